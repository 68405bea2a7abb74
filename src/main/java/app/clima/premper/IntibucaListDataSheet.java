/*
 * Supplies nine default rows as local data and mirrors each saved row to a remote row-upload
 * endpoint as JSON. saveRowWithValues stores the row through the base class, then
 * sendCloudUpdateForRowData turns strings and numbers into a row object and starts one background
 * upload per bitmap. Rows without bitmaps are queued at once. Rows with bitmaps wait until
 * imageUploadComplete, run on the main looper, has heard back from every upload for that row. The
 * shared queue mPendingCloudUploads is drained one row per call of processPendingCloudUpload, both
 * right after queuing and every 15 seconds from a timer, and failed posts are put back for later
 * ticks.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Work here runs on several threads: the caller of saveRowWithValues, the timer thread, and
 * short-lived upload and post threads. Every access to mPendingCloudUploads after construction is
 * wrapped in synchronized on the list itself.
 */
public class IntibucaListDataSheet extends DataSheet {
    /**
     * Holds the last row whose image uploads are still running. Each save that includes bitmaps
     * assigns it anew; imageUploadComplete looks up each upload's row in mRowsByImageUploadId.
     */
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Maps each image upload id, as a decimal string, to the wrapper {"row": ...,
     * "pendingImageUploads": ...} waiting on it. A row with two bitmaps has two keys pointing at
     * the same wrapper, and each key is removed when its upload reports back.
     */
    private HashMap<String, JSONObject> mRowsByImageUploadId = new HashMap<String, JSONObject>();
    /**
     * First-in-first-out queue of row payloads ready to post. The head is taken off before posting,
     * put at the end on a 4xx reply and put back at the front on any other reply that is not 200.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    /**
     * Runs processPendingCloudUpload every 15 seconds on the timer's own thread, so rows put back
     * after a failed post are retried even when no new save arrives.
     */
    private Timer mCloudUploadTimer;

    public IntibucaListDataSheet(Context context) {
        super(context, "intibucaList");

        // Fills the inherited mRows before the upload queue and timer exist; it touches neither of
        // them.
        writeDefaultRowData();

        // Must be created before the timer is scheduled, because the first tick has zero delay and
        // reads this list at once.
        mPendingCloudUploads = new ArrayList<JSONObject>();

        mCloudUploadTimer = new Timer();
        // A fixed-rate schedule keeps ticks 15 seconds apart on average, so a late tick may be
        // followed quickly by the next; each tick posts at most one queued row.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 1000 * 15 /* seconds */);
    }

    /**
     * Cancelling the timer stops further ticks once the sheet is finalized; a post already running
     * on its own thread is not stopped by this.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        mCloudUploadTimer.cancel();
    }

    /**
     * Builds nine rows, each a map from column key to a cell map holding "type" and "value". Every
     * row has the same seven keys; "id" cells are typed "id" and the rest "text". All values are
     * strings, the numeric ones included.
     */
    @Override
    protected void writeDefaultRowData() {
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "9"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "Colomoncagua"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "19"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/cokwr"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                // A range such as "30 – 40" has spaces and a dash outside the character class
                // tested in sendCloudUpdateForRowData, so if saved through that method it would be
                // sent without the apostrophe prefix.
                cellData.put("value", "30 – 40"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "29"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "38"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "10"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "Dolores"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "18"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/cpzh4"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "50 – 60"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "28"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "39"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "11"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "Intibucá"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "14"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/cre1l"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "50 – 60"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "24"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "37"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "8"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "Jesús de Otoro"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "21"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/chk2m"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "40 – 50"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "31"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "38"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "11"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "La Esperanza"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "14"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/ciyn3"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "40 – 50"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "24"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "37"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "10"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "San Francisco de Opalaca"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "15"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/ckd7g"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "50 – 60"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "25"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "37"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "10"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "San Juan"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "17"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/clrrx"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "50 – 60"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "27"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "38"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "10"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "San Miguelito"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "17"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/cyevm"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "50 – 60"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "27"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "38"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }
        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "11"); // wind
                row.put("viento", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "Yamaranguila"); // city
                row.put("city", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "14"); // min
                row.put("min", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "id");
                cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/on4jahn/cztg3"); // id
                row.put("id", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "50 – 60"); // ppt
                row.put("ppt", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "24"); // max
                row.put("max", cellData);
            }
            {
                HashMap<String, Object> cellData = new HashMap<String, Object>();
                cellData.put("type", "text");
                cellData.put("value", "37"); // etp
                row.put("etp", cellData);
            }
            rows.add(row);
        }

        // Replaces the list rather than appending to it, so calling this again resets the table to
        // these nine rows.
        mRows = rows;
    }

    /**
     * Stores the row locally through the base class first, then queues the remote copy. The remote
     * step only starts background threads, so this returns before any network reply.
     */
    @Override
    public void saveRowWithValues(HashMap<String, Object> rowData) {
        super.saveRowWithValues(rowData);

        sendCloudUpdateForRowData(rowData);
    }

    /**
     * Builds the wrapper {"row": {...}} from rowData. Each Bitmap starts an image upload whose id
     * is recorded, and any value that is not a String, Number or Bitmap, null included, is
     * dropped. With no bitmaps the wrapper is queued and a post is tried at once; otherwise it
     * waits in mRowsByImageUploadId until imageUploadComplete has seen every upload.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData) {
        JSONObject pendingImageUploads = new JSONObject();
        JSONObject rowObject = new JSONObject();
        JSONObject rowWithPendingImageUploads = new JSONObject();

        for (Map.Entry<String, Object> entry : rowData.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String || value instanceof Number) {
                // Numeric-looking values get a leading apostrophe so the sheet stores them as text
                if (value instanceof Number || ((String) value).matches("[0-9\\.\\-+]+")) {
                    // For example, the Number 29 and the String "29" both become "'29", and "-3.5"
                    // becomes "'-3.5", while "abc" stays as it is. matches must cover the whole
                    // string, so "12a" is also left alone.
                    value = "'" + value.toString();
                }

                // put throws for a null key; that entry is logged and skipped while the loop goes
                // on with the rest of the row.
                try {
                    rowObject.put(entry.getKey(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (value instanceof Bitmap) {
                try {
                    // The upload runs on its own thread; only its id comes back here, and the
                    // outcome arrives later through imageUploadComplete.
                    int uploadId = startUploadForImage((Bitmap) value);
                    // Maps id string to column key, e.g. {"-12345": "photo"}, so the completion
                    // can tell which column the returned URL belongs to.
                    pendingImageUploads.put(Integer.toString(uploadId), entry.getKey());
                    // Every bitmap of this row maps to the same wrapper object, so all its
                    // completions update one shared row.
                    mRowsByImageUploadId.put(Integer.toString(uploadId), rowWithPendingImageUploads);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Gives the posted body the shape {"row": {...}}; if this put fails the method returns
            // and nothing is queued.
            rowWithPendingImageUploads.put("row", rowObject);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Length 0 means no bitmap upload was started, either because the row had none or because
        // every start threw.
        if (pendingImageUploads.length() == 0) {
            addPendingCloudUploadForRowData(rowWithPendingImageUploads);

            // Posts right away instead of waiting up to 15 seconds for a tick. This takes the head
            // of the queue, which may be an older row rather than this one.
            processPendingCloudUpload();
        }
        else {
            try {
                // imageUploadComplete reads this key. The completions are posted to the main
                // looper, so when this method runs on the main thread none of them can arrive
                // before this put.
                rowWithPendingImageUploads.put("pendingImageUploads", pendingImageUploads);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            mRowWithImageUploadsInProgress = rowWithPendingImageUploads;
        }
    }

    /**
     * Returns a random int id at once and uploads the bitmap on a new thread. Once the request is
     * under way, both the normal path and any exception post an imageUploadComplete call for that
     * id, with the cdnUrl value on success and null otherwise.
     */
    private int startUploadForImage(final Bitmap image) throws Exception {
        final int randomId = new Random().nextInt();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 65 out of 100. The whole compressed image is held in
                // memory and sent as the raw request body with an image/jpeg type.
                image.compress(Bitmap.CompressFormat.JPEG, 65, imageBytes);

                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost request = new HttpPost("https://neonto.cloud/api/content");
                    request.setEntity(new ByteArrayEntity(imageBytes.toByteArray()));
                    request.setHeader("Content-Type", "image/jpeg");

                    HttpResponse response = client.execute(request);

                    // Reads the whole body in chunks of up to 1024 chars using the platform
                    // default charset; the loop ends when read returns -1 at end of stream.
                    InputStreamReader responseReader = new InputStreamReader(response.getEntity().getContent());
                    StringBuilder sb = new StringBuilder();
                    char[] cbuf = new char[1024];
                    int length;
                    while ((length = responseReader.read(cbuf)) > 0) {
                        sb.append(cbuf, 0, length);
                    }
                    String responseString = sb.toString();

                    final JSONObject responseObject;
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Any status from 300 up is logged with its body and treated as no URL. Lower
                    // codes are parsed as JSON, and a body that is not JSON throws into the catch
                    // below, which also reports null.
                    if (statusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + responseString);
                        responseObject = null;
                    }
                    else {
                        responseObject = new JSONObject(responseString);
                    }

                    // opt returns null when "cdnUrl" is absent; a value that is not a String makes
                    // the cast throw, which also ends in the catch path with null.
                    final String cdnUrl = responseObject != null ? (String) responseObject.opt("cdnUrl") : null;
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(randomId, cdnUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(randomId, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } finally {
                    // Shuts down the client's connections after the request, whether it succeeded
                    // or threw.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();

        return randomId;
    }

    /**
     * Settles one upload: removes the id from both maps, stores a non-null URL under "img-" plus
     * the column key, and once no ids remain strips the bookkeeping key and queues the row.
     * Example: a row with bitmaps in "photo" and "sign" logs one upload still pending after the
     * first reply. After the second it is queued with "img-photo" and "img-sign" set, minus any
     * whose upload gave null.
     */
    private void imageUploadComplete(int uploadId, String cdnUrl) throws Exception {
        Log.d("", "image upload complete, id " + uploadId + ": " + cdnUrl);

        // remove both fetches and forgets the wrapper. A second call with the same id finds null
        // and throws, and the posting Runnable catches and logs that.
        JSONObject rowWithPendingImageUploads = mRowsByImageUploadId.remove(Integer.toString(uploadId));
        JSONObject rowObject = (JSONObject) rowWithPendingImageUploads.get("row");
        JSONObject pendingImageUploads = (JSONObject) rowWithPendingImageUploads.get("pendingImageUploads");

        String key = (String) pendingImageUploads.get(Integer.toString(uploadId));

        pendingImageUploads.remove(Integer.toString(uploadId));

        // A failed upload adds nothing, so the row is still sent, just without that image column.
        if (cdnUrl != null) {
            rowObject.put("img-" + key, cdnUrl);
        }

        if (pendingImageUploads.length() < 1) {
            // Removed so the posted JSON carries only the "row" object.
            rowWithPendingImageUploads.remove("pendingImageUploads");

            // Same path as a row without bitmaps: queue it, then try a post immediately.
            addPendingCloudUploadForRowData(rowWithPendingImageUploads);

            processPendingCloudUpload();
        }
        else {
            Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
        }
    }

    /**
     * Appends at the tail under the list's lock, since the timer thread and post threads take from
     * and put back into the same list; a null wrapper is ignored.
     */
    private void addPendingCloudUploadForRowData(JSONObject rowWithPendingImageUploads) {
        if (rowWithPendingImageUploads == null) {
            return;
        }

        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowWithPendingImageUploads);
        }
    }

    /**
     * With an empty queue this returns without starting a thread. Each call sends at most one row,
     * so a backlog of five rows drains over the next five calls, from saves or 15-second ticks.
     */
    private void processPendingCloudUpload() {
        final JSONObject pendingUpload;
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1) {
                return;
            }

            // Taking the row off before the post means two overlapping calls never send the same
            // row at once; a failed post has to put it back itself.
            pendingUpload = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost request = new HttpPost("https://apibridge.neonto.com/api/gsheet/YOUR_APP_ID/rows");
                    // Sends the wrapper as UTF-8 JSON, e.g.
                    // {"row":{"city":"Dolores","min":"'18"}}, with any "img-" URLs already inside.
                    StringEntity body = new StringEntity(pendingUpload.toString(), "UTF-8");
                    request.setEntity(body);
                    request.setHeader("Content-Type", "application/json");
                    HttpResponse response = httpClient.execute(request);

                    int responseCode = response.getStatusLine().getStatusCode();

                    if (responseCode >= 400 && responseCode < 500) {
                        // A rejected row goes to the tail so it does not block the rows behind it;
                        // it is still retried on later calls.
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + responseCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(pendingUpload);
                        }
                    } else if (responseCode != 200) {
                        // Any code other than 200, such as 201 or a 5xx, returns the row to the
                        // head so it is tried first next time; a 200 drops it for good.
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + responseCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, pendingUpload);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A network or other exception also returns the row to the head, so that row
                    // is retried first on the next call.
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, pendingUpload);
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * Returns the label used in this class's log messages; it differs from the "intibucaList"
     * string passed to the base constructor.
     */
    @Override
    public String getName() {
        return "intibuca list";
    }
}
