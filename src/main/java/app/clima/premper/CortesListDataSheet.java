/*
 * Supplies a fixed set of seven weather rows as the sheet's default data and mirrors each saved
 * row to a remote rows endpoint as JSON. Saving a row first runs the superclass save, then builds
 * a "row" object from the string and number values; each bitmap value is uploaded on its own
 * background thread, and the row waits, keyed by each upload's random id, until every image reply
 * has come back on the main thread. Finished rows join a shared queue guarded by this object's
 * monitor. A timer started in the constructor drains that queue one row every 15 seconds, and each
 * save or final image completion also drains one row at once. Failed posts put the row back into
 * the queue.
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
import java.util.Iterator;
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
 * Keeps the superclass's local row storage and adds the remote mirroring described above; the
 * sheet is registered under the key "cortesList".
 */
public class CortesListDataSheet extends DataSheet {

    /**
     * Drives the periodic drain; it is cancelled only in finalize.
     */
    private Timer mCloudUploadTimer;
    /**
     * Queue of JSON request bodies waiting to be posted, oldest at index 0; every access holds
     * this object's monitor, since the timer thread, the caller of saveRowWithValues and the post
     * threads all touch it.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    /**
     * Points at the most recent row that was parked to wait for image uploads.
     */
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Maps each image upload's request id, as a decimal string, to the request object of the row
     * it belongs to; several ids can point at the same object, and each entry is removed when its
     * upload reports back.
     */
    private HashMap<String, JSONObject> mRowsByImageUploadId = new HashMap<>();


    /**
     * Fills the default rows before the queue exists, then creates the queue and starts the timer
     * with no initial delay, so the first drain runs at once on an empty queue and later ones
     * follow every 15000 ms.
     */
    public CortesListDataSheet(Context context) {
        super(context, "cortesList");

        writeDefaultRowData();

        mPendingCloudUploads = new ArrayList<>();
        mCloudUploadTimer = new Timer();
        // The task runs on the Timer's single background thread, but each run only hands a post to
        // a new thread, so a slow network call does not hold up the next tick.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 15000);
    }

    /**
     * Cancels the timer so no further drain ticks run after the sheet is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mCloudUploadTimer.cancel();
    }

    /**
     * Builds seven rows, each mapping a column name to a cell map with a "type" and a string
     * "value"; every row has the same seven columns, viento, city, min, id, ppt, max and etp, and
     * the finished list replaces mRows as a whole.
     */
    @Override
    protected void writeDefaultRowData() {
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<>();

        HashMap<String, HashMap<String, Object>> row1 = new HashMap<>();

        HashMap<String, Object> rowDatum1 = new HashMap<>();
        rowDatum1.put("type", "text");
        rowDatum1.put("value", "12");
        row1.put("viento", rowDatum1);

        HashMap<String, Object> rowDatum2 = new HashMap<>();
        rowDatum2.put("type", "text");
        rowDatum2.put("value", "Choloma");
        row1.put("city", rowDatum2);

        HashMap<String, Object> rowDatum3 = new HashMap<>();
        rowDatum3.put("type", "text");
        rowDatum3.put("value", "23");
        row1.put("min", rowDatum3);

        HashMap<String, Object> rowDatum4 = new HashMap<>();
        // The id cell is typed "id" instead of "text"; its value is the row's remote feed address,
        // whose last path segment differs per row.
        rowDatum4.put("type", "id");
        rowDatum4.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/o2txct6/cokwr");
        row1.put("id", rowDatum4);

        HashMap<String, Object> rowDatum5 = new HashMap<>();
        rowDatum5.put("type", "text");
        rowDatum5.put("value", "60 \u2013 70");
        row1.put("ppt", rowDatum5);

        HashMap<String, Object> rowDatum6 = new HashMap<>();
        rowDatum6.put("type", "text");
        rowDatum6.put("value", "33");
        row1.put("max", rowDatum6);

        HashMap<String, Object> rowDatum7 = new HashMap<>();
        rowDatum7.put("type", "text");
        rowDatum7.put("value", "42");
        row1.put("etp", rowDatum7);

        rows.add(row1);

        HashMap<String, HashMap<String, Object>> row2 = new HashMap<>();

        HashMap<String, Object> rowDatum1a = new HashMap<>();
        rowDatum1a.put("type", "text");
        rowDatum1a.put("value", "12");
        row2.put("viento", rowDatum1a);

        HashMap<String, Object> rowDatum2a = new HashMap<>();
        rowDatum2a.put("type", "text");
        rowDatum2a.put("value", "La Lima");
        row2.put("city", rowDatum2a);

        HashMap<String, Object> rowDatum3a = new HashMap<>();
        rowDatum3a.put("type", "text");
        rowDatum3a.put("value", "23");
        row2.put("min", rowDatum3a);

        HashMap<String, Object> rowDatum4a = new HashMap<>();
        rowDatum4a.put("type", "id");
        rowDatum4a.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/o2txct6/cpzh4");
        row2.put("id", rowDatum4a);

        HashMap<String, Object> rowDatum5a = new HashMap<>();
        rowDatum5a.put("type", "text");
        rowDatum5a.put("value", "40 \u2013 50");
        row2.put("ppt", rowDatum5a);

        HashMap<String, Object> rowDatum6a = new HashMap<>();
        rowDatum6a.put("type", "text");
        rowDatum6a.put("value", "33");
        row2.put("max", rowDatum6a);

        HashMap<String, Object> rowDatum7a = new HashMap<>();
        rowDatum7a.put("type", "text");
        rowDatum7a.put("value", "42");
        row2.put("etp", rowDatum7a);

        rows.add(row2);

        HashMap<String, HashMap<String, Object>> row3 = new HashMap<>();

        HashMap<String, Object> rowDatum1b = new HashMap<>();
        rowDatum1b.put("type", "text");
        rowDatum1b.put("value", "12");
        row3.put("viento", rowDatum1b);

        HashMap<String, Object> rowDatum2b = new HashMap<>();
        rowDatum2b.put("type", "text");
        rowDatum2b.put("value", "Omoa");
        row3.put("city", rowDatum2b);

        HashMap<String, Object> rowDatum3b = new HashMap<>();
        rowDatum3b.put("type", "text");
        rowDatum3b.put("value", "23");
        row3.put("min", rowDatum3b);

        HashMap<String, Object> rowDatum4b = new HashMap<>();
        rowDatum4b.put("type", "id");
        rowDatum4b.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/o2txct6/cre1l");
        row3.put("id", rowDatum4b);

        HashMap<String, Object> rowDatum5b = new HashMap<>();
        rowDatum5b.put("type", "text");
        rowDatum5b.put("value", "60 \u2013 70");
        row3.put("ppt", rowDatum5b);

        HashMap<String, Object> rowDatum6b = new HashMap<>();
        rowDatum6b.put("type", "text");
        rowDatum6b.put("value", "33");
        row3.put("max", rowDatum6b);

        HashMap<String, Object> rowDatum7b = new HashMap<>();
        rowDatum7b.put("type", "text");
        rowDatum7b.put("value", "41");
        row3.put("etp", rowDatum7b);

        rows.add(row3);

        HashMap<String, HashMap<String, Object>> row4 = new HashMap<>();

        HashMap<String, Object> rowDatum1c = new HashMap<>();
        rowDatum1c.put("type", "text");
        rowDatum1c.put("value", "12");
        row4.put("viento", rowDatum1c);

        HashMap<String, Object> rowDatum2c = new HashMap<>();
        rowDatum2c.put("type", "text");
        rowDatum2c.put("value", "San Antonio de Cort\u00e9s");
        row4.put("city", rowDatum2c);

        HashMap<String, Object> rowDatum3c = new HashMap<>();
        rowDatum3c.put("type", "text");
        rowDatum3c.put("value", "19");
        row4.put("min", rowDatum3c);

        HashMap<String, Object> rowDatum4c = new HashMap<>();
        rowDatum4c.put("type", "id");
        rowDatum4c.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/o2txct6/chk2m");
        row4.put("id", rowDatum4c);

        HashMap<String, Object> rowDatum5c = new HashMap<>();
        rowDatum5c.put("type", "text");
        rowDatum5c.put("value", "40 \u2013 50");
        row4.put("ppt", rowDatum5c);

        HashMap<String, Object> rowDatum6c = new HashMap<>();
        rowDatum6c.put("type", "text");
        rowDatum6c.put("value", "29");
        row4.put("max", rowDatum6c);

        HashMap<String, Object> rowDatum7c = new HashMap<>();
        rowDatum7c.put("type", "text");
        rowDatum7c.put("value", "39");
        row4.put("etp", rowDatum7c);

        rows.add(row4);

        HashMap<String, HashMap<String, Object>> row5 = new HashMap<>();

        HashMap<String, Object> rowDatum1d = new HashMap<>();
        rowDatum1d.put("type", "text");
        rowDatum1d.put("value", "13");
        row5.put("viento", rowDatum1d);

        HashMap<String, Object> rowDatum2d = new HashMap<>();
        rowDatum2d.put("type", "text");
        rowDatum2d.put("value", "San Manuel");
        row5.put("city", rowDatum2d);

        HashMap<String, Object> rowDatum3d = new HashMap<>();
        rowDatum3d.put("type", "text");
        rowDatum3d.put("value", "23");
        row5.put("min", rowDatum3d);

        HashMap<String, Object> rowDatum4d = new HashMap<>();
        rowDatum4d.put("type", "id");
        rowDatum4d.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/o2txct6/ciyn3");
        row5.put("id", rowDatum4d);

        HashMap<String, Object> rowDatum5d = new HashMap<>();
        rowDatum5d.put("type", "text");
        rowDatum5d.put("value", "40 \u2013 50");
        row5.put("ppt", rowDatum5d);

        HashMap<String, Object> rowDatum6d = new HashMap<>();
        rowDatum6d.put("type", "text");
        rowDatum6d.put("value", "33");
        row5.put("max", rowDatum6d);

        HashMap<String, Object> rowDatum7d = new HashMap<>();
        rowDatum7d.put("type", "text");
        rowDatum7d.put("value", "41");
        row5.put("etp", rowDatum7d);

        rows.add(row5);

        HashMap<String, HashMap<String, Object>> row6 = new HashMap<>();

        HashMap<String, Object> rowDatum1e = new HashMap<>();
        rowDatum1e.put("type", "text");
        rowDatum1e.put("value", "12");
        row6.put("viento", rowDatum1e);

        HashMap<String, Object> rowDatum2e = new HashMap<>();
        rowDatum2e.put("type", "text");
        rowDatum2e.put("value", "Santa Cruz de Yojoa");
        row6.put("city", rowDatum2e);

        HashMap<String, Object> rowDatum3e = new HashMap<>();
        rowDatum3e.put("type", "text");
        rowDatum3e.put("value", "20");
        row6.put("min", rowDatum3e);

        HashMap<String, Object> rowDatum4e = new HashMap<>();
        rowDatum4e.put("type", "id");
        rowDatum4e.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/o2txct6/ckd7g");
        row6.put("id", rowDatum4e);

        HashMap<String, Object> rowDatum5e = new HashMap<>();
        rowDatum5e.put("type", "text");
        rowDatum5e.put("value", "40 \u2013 50");
        row6.put("ppt", rowDatum5e);

        HashMap<String, Object> rowDatum6e = new HashMap<>();
        rowDatum6e.put("type", "text");
        rowDatum6e.put("value", "30");
        row6.put("max", rowDatum6e);

        HashMap<String, Object> rowDatum7e = new HashMap<>();
        rowDatum7e.put("type", "text");
        rowDatum7e.put("value", "41");
        row6.put("etp", rowDatum7e);

        rows.add(row6);

        HashMap<String, HashMap<String, Object>> row7 = new HashMap<>();

        HashMap<String, Object> rowDatum1f = new HashMap<>();
        rowDatum1f.put("type", "text");
        rowDatum1f.put("value", "12");
        row7.put("viento", rowDatum1f);

        HashMap<String, Object> rowDatum2f = new HashMap<>();
        rowDatum2f.put("type", "text");
        rowDatum2f.put("value", "Villanueva");
        row7.put("city", rowDatum2f);

        HashMap<String, Object> rowDatum3f = new HashMap<>();
        rowDatum3f.put("type", "text");
        rowDatum3f.put("value", "23");
        row7.put("min", rowDatum3f);

        HashMap<String, Object> rowDatum4f = new HashMap<>();
        rowDatum4f.put("type", "id");
        rowDatum4f.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/o2txct6/clrrx");
        row7.put("id", rowDatum4f);

        HashMap<String, Object> rowDatum5f = new HashMap<>();
        rowDatum5f.put("type", "text");
        rowDatum5f.put("value", "40 \u2013 50");
        row7.put("ppt", rowDatum5f);

        HashMap<String, Object> rowDatum6f = new HashMap<>();
        rowDatum6f.put("type", "text");
        rowDatum6f.put("value", "33");
        row7.put("max", rowDatum6f);

        HashMap<String, Object> rowDatum7f = new HashMap<>();
        rowDatum7f.put("type", "text");
        rowDatum7f.put("value", "42");
        row7.put("etp", rowDatum7f);

        rows.add(row7);

        mRows = rows;
    }

    /**
     * Stores the row locally through the superclass first, then hands the same value map to the
     * remote path; nothing here waits on the network.
     */
    @Override
    public void saveRowWithValues(HashMap<String, Object> values) {
        super.saveRowWithValues(values);
        sendCloudUpdateForRowData(values);
    }

    /**
     * Returns right after queuing or parking the row; a value that cannot be put into the JSON is
     * printed and skipped, and a failure to wrap the row drops the whole remote send.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> values) {
        /*
         * save local row value map to "cloud" server, uploading any bitmap values to the content
         * server first; input is a hashmap mapping row names to values as native objects (string,
         * number or bitmap); the row is sent as:
         *
         *     { "row": { <rowDatum="value">, ... } }
         */

        JSONObject pendingImageUploads = new JSONObject();
        // apiRequestObj is the body posted later; it wraps rowObj under "row" and, while images
        // are outstanding, also carries "pendingImageUploads", a map from request id to column
        // name.
        JSONObject apiRequestObj = new JSONObject();
        JSONObject rowObj = new JSONObject();

        // Values of any other type, null included, are left out of the posted row.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();

            if ((value instanceof String) || (value instanceof Number)) {
                // Numbers, and strings made only of digits, dots, minus and plus signs, get a
                // leading apostrophe, so 12 goes out as "'12" and "-3.5" as "'-3.5", while "60 –
                // 70" has spaces and a dash and is sent unchanged.
                if ((value instanceof Number) || ((String)value).matches("[0-9\\.\\-\\+]+")) {
                    value = "'" + value.toString();  // force store a text value that includes only numbers
                }

                try {
                    rowObj.put(entry.getKey(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (value instanceof Bitmap) {
                try {
                    // Each bitmap starts its own upload thread here; the returned id is what ties
                    // the later reply back to this column.
                    int requestId = startUploadForImage((Bitmap) value);
                    // The image column is not written to rowObj now; imageUploadComplete adds it
                    // later as "img-" plus the column name once a URL comes back.
                    pendingImageUploads.put(Integer.toString(requestId), entry.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            apiRequestObj.put("row", rowObj);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // With no images the row is queued and one drain is tried at once, instead of waiting up
        // to 15 seconds for the next tick.
        if (pendingImageUploads.length() == 0) {
            addPendingCloudUploadForRowData(apiRequestObj);
            processPendingCloudUpload();
        } else {
            try {
                apiRequestObj.put("pendingImageUploads", pendingImageUploads);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // imageUploadComplete finds the row by request id in mRowsByImageUploadId, not from its arguments.
            mRowWithImageUploadsInProgress = apiRequestObj;
            // Registers every outstanding id against the same request object, so whichever reply
            // arrives last finds the pending map empty and releases the row.
            Iterator<String> requestIds = pendingImageUploads.keys();
            while (requestIds.hasNext())
                mRowsByImageUploadId.put(requestIds.next(), apiRequestObj);
        }
    }

    /**
     * Starts the upload and returns its id at once; the outcome arrives later through
     * imageUploadComplete on the main thread, with a null URL when the upload fails.
     */
    private int startUploadForImage(Bitmap image) throws Exception {
        final int randomId = new Random().nextInt();

        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compresses the bitmap in memory to JPEG at quality 65 on the upload thread, so
                // the caller's thread does no encoding.
                image.compress(Bitmap.CompressFormat.JPEG, 65, baos);

                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost("https://neonto.cloud/api/content");
                    ByteArrayEntity entity = new ByteArrayEntity(baos.toByteArray());
                    post.setEntity(entity);
                    post.setHeader("Content-Type", "image/jpeg");
                    // Posts the raw JPEG bytes as the request body; the reply is expected to be
                    // JSON carrying a "cdnUrl" field.
                    HttpResponse response = client.execute(post);

                    InputStreamReader sr = new InputStreamReader(response.getEntity().getContent());
                    StringBuilder strReply = new StringBuilder();
                    char buf[] = new char[1024];

                    // Reads the whole reply in 1024-char chunks; a read of -1 at end of stream
                    // ends the loop, and so would a read of 0.
                    while (true) {
                        int count = sr.read(buf);
                        if (count <= 0)
                            break;
                        strReply.append(buf, 0, count);
                    }
                    sr.close();

                    String responseBody = strReply.toString();
                    int statusCode = response.getStatusLine().getStatusCode();
                    JSONObject apiReply = null;

                    // A status above 299 is logged with its body and leaves apiReply null; any
                    // status up to 299 goes to the JSON parser.
                    if (statusCode > 299) { // an http status code of between 200 and 299 indicates success
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + responseBody);
                    } else {
                        // A body that is not valid JSON throws here and is handled by the catch
                        // below.
                        apiReply = new JSONObject(responseBody);
                    }

                    // cdnUrl stays null when the status failed or the reply has no "cdnUrl" key,
                    // since opt returns null for a missing key; a non-string value makes the cast
                    // throw, which also leads to the catch below.
                    final String cdnUrl = (apiReply != null) ? ((String)apiReply.opt("cdnUrl")) : null;

                    // Completion is posted to the main looper, so every call to
                    // imageUploadComplete runs on that one thread and the id map is only changed
                    // there.
                    Handler uiRunQueue = new Handler(Looper.getMainLooper());
                    uiRunQueue.post(new Runnable() {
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
                    // Any exception still reports completion with a null URL, so the row's pending
                    // entry for this id is cleared and the row is not held back by it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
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
                    // Releases the client's connections whether or not the post worked.
                    client.getConnectionManager().shutdown();
                }
            }
        });
        uploadThread.start();

        return randomId;
    }

    /**
     * Takes the row out of the id map, drops the id from the row's pending set and adds
     * "img-<column>" only when a URL came back. For example, images in columns "photo" and "map"
     * give two ids: the first reply leaves one pending and only logs, the second empties the set,
     * strips the key and queues the row.
     */
    private void imageUploadComplete(int requestId, String cdnUrl) throws Exception {
        Log.d("", "image upload complete, id " + requestId + ": " + cdnUrl);

        JSONObject rowUpload = mRowsByImageUploadId.remove(Integer.toString(requestId));
        JSONObject rowObj = (JSONObject) rowUpload.get("row");
        JSONObject pendingImageUploads = (JSONObject) rowUpload.get("pendingImageUploads");
        String rowName = (String) pendingImageUploads.get(Integer.toString(requestId));

        pendingImageUploads.remove(Integer.toString(requestId));

        if (cdnUrl != null) {
            rowObj.put("img-" + rowName, cdnUrl);
        }

        // The helper key is removed before queuing so it is not posted as part of the row body.
        if (pendingImageUploads.length() < 1) {
            rowUpload.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(rowUpload);
            processPendingCloudUpload();
        } else {
            Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
        }
    }

    /**
     * Null is ignored; any other body joins the back of the queue.
     */
    private synchronized void addPendingCloudUploadForRowData(JSONObject obj) {
        if (obj == null)
            return;

        mPendingCloudUploads.add(obj);
    }

    /**
     * Takes the oldest row off the queue under the lock and posts it on a new thread, so each call
     * sends at most one row; it is called by the timer, by a save with no images and by the last
     * image completion of a row.
     */
    private synchronized void processPendingCloudUpload() {
        if (mPendingCloudUploads.size() < 1)
            return;

        final JSONObject obj = mPendingCloudUploads.get(0);
        // Removed before the post starts, so a second call made while this post is in flight sends
        // the next row rather than this one.
        mPendingCloudUploads.remove(0);

        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost("https://apibridge.neonto.com/api/gsheet/SHEET_APP_ID/rows");
                    StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
                    post.setEntity(entity);
                    post.setHeader("Content-Type", "application/json");
                    HttpResponse response = client.execute(post);

                    int statusCode = response.getStatusLine().getStatusCode();
                    // A 4xx reply puts the row at the back of the queue, so other rows are tried
                    // before it again.
                    if (statusCode >= 400 && statusCode < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (CortesListDataSheet.this) {
                            mPendingCloudUploads.add(obj);
                        }
                    } else if (statusCode != 200) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        // Re-inserted at the front so the next tick retries it before newer rows.
                        // A thrown exception puts the row back the same way.
                        synchronized (CortesListDataSheet.this) {
                            mPendingCloudUploads.add(0, obj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (CortesListDataSheet.this) {
                        mPendingCloudUploads.add(0, obj);
                    }
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        });
        uploadThread.start();
    }

    /**
     * The returned name is the one shown in this class's log messages.
     */
    @Override
    public String getName() {
        return "cortes list";
    }
}
