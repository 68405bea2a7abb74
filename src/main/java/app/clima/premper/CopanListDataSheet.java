/*
 * Keeps the "copanList" sheet, seeded with one built-in row, and sends each saved row to remote
 * services as JSON. saveRowWithValues stores the row through the superclass, then builds an upload
 * record: strings and numbers go into its "row" object, and each Bitmap is posted on its own
 * thread while the record waits in mImageUploadPayloads. imageUploadComplete runs on the main
 * thread, adds each image URL to the row, and queues the record once its last image has finished.
 * A Timer started in the constructor calls processPendingCloudUpload every 15 seconds. Each call
 * posts the head of mPendingCloudUploads on a new thread and puts it back on failure.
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

/* Default data sheet class implementation for a DataSheet */
public class CopanListDataSheet extends DataSheet {

    /**
     * Queue of upload records waiting to be posted. Caller, timer and worker threads all touch it,
     * and each access after construction is inside synchronized on the list itself.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Key is an upload id as a decimal string, value the whole upload record. A row with two
     * images is stored under two keys that point to the same record, so its "pendingImageUploads"
     * map is shared by both completions.
     */
    private HashMap<String, JSONObject> mImageUploadPayloads = new HashMap<String, JSONObject>();
    /**
     * Its thread runs processPendingCloudUpload on each tick until cancel is called.
     */
    private Timer mCloudUploadTimer;

    public CopanListDataSheet(Context context) {
        super(context, "copanList");
        writeDefaultRowData();
        // Created before the timer is scheduled, because with a zero delay the first tick may read
        // this list at once.
        mPendingCloudUploads = new ArrayList<JSONObject>();
        mCloudUploadTimer = new Timer();
        // First tick at 0 ms, then one every 15000 ms; a tick on an empty queue returns without
        // doing any work.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 15000);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Stops the timer thread that drives processPendingCloudUpload.
        mCloudUploadTimer.cancel();
    }

    /**
     * Builds one row keyed by column name; each cell is a map with "type" and "value", and numbers
     * such as 57 and 37.5 are stored as text.
     */
    @Override protected void writeDefaultRowData() {
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        HashMap<String, HashMap<String, Object>> rowCellMap = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> cell = null;

        cell = new HashMap();
        cell.put("type", "text");
        cell.put("value", "57");
        rowCellMap.put("viento", cell);

        cell = new HashMap();
        cell.put("type", "text");
        cell.put("value", "El Paraiso");
        rowCellMap.put("city", cell);

        cell = new HashMap();
        cell.put("type", "text");
        cell.put("value", "18º");
        rowCellMap.put("min", cell);

        cell = new HashMap();
        cell.put("type", "id");
        cell.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/WORKSHEET_ID/ROW_ID");
        rowCellMap.put("id", cell);

        cell = new HashMap();
        cell.put("type", "text");
        cell.put("value", "0-10");
        rowCellMap.put("ppt", cell);

        cell = new HashMap();
        cell.put("type", "image");
        cell.put("value", "asset://datasheet_copanlist_row0_image.png");
        rowCellMap.put("image", cell);

        cell = new HashMap();
        cell.put("type", "text");
        cell.put("value", "26º");
        rowCellMap.put("max", cell);

        cell = new HashMap();
        cell.put("type", "text");
        cell.put("value", "37.5");
        rowCellMap.put("etp", cell);

        rows.add(rowCellMap);
        // Replaces the whole row list rather than appending to it.
        mRows = rows;
    }

    public void saveRowWithValues(HashMap<String, Object> cellValues) {
        // The local save happens first; the upload record is built afterwards from the same
        // cellValues.
        super.saveRowWithValues(cellValues);
        sendCloudUpdateForRowData(cellValues);
    }

    private void sendCloudUpdateForRowData(HashMap<String, Object> cellValues) {
        // Record shape: {"row": {...}}, plus "pendingImageUploads" mapping upload id to cell key
        // while images are still in flight.
        JSONObject uploadRecord = new JSONObject();
        JSONObject pendingImageUploadsObj = new JSONObject();
        JSONObject rowObj = new JSONObject();

        for (Map.Entry<String, Object> cell : cellValues.entrySet()) {
            Object theValue = cell.getValue();
            // Values of other types, and null values, are left out of the upload record.
            if ((theValue instanceof String) || (theValue instanceof Number)) {
                // Examples: Number 57 becomes "'57"; "37.5" and "0-10" match the pattern and
                // become "'37.5" and "'0-10"; "18º" and "El Paraiso" do not match and are sent
                // unchanged.
                if ((theValue instanceof Number) || (((String) theValue).matches("[0-9\\.\\-+]+"))) {
                    // make sure numeric data/values are sent as text to avoid automatic conversions
                    theValue = "'" + theValue.toString();
                }
                try {
                    rowObj.put(cell.getKey(), theValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (theValue instanceof Bitmap) {
                // images are not part of the row upload record; each one is uploaded separately and
                // remembered by its upload id, the row follows once the CDN URLs are known (as img- keys)
                try {
                    // The same uploadRecord object is stored for each image of this row, so every
                    // completion edits one shared record.
                    int uploadId = startUploadForImage((Bitmap) theValue);
                    pendingImageUploadsObj.put(Integer.toString(uploadId), cell.getKey());
                    mImageUploadPayloads.put(Integer.toString(uploadId), uploadRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // rowObj is complete by now; it is attached after the loop as the record's "row" key.
            uploadRecord.put("row", rowObj);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Without images the record is queued and an upload is started at once instead of waiting
        // for the next timer tick.
        if (pendingImageUploadsObj.length() == 0) {
            addPendingCloudUploadForRowData(uploadRecord);
            processPendingCloudUpload();
        } else {
            try {
                uploadRecord.put("pendingImageUploads", pendingImageUploadsObj);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Each such record is held in mImageUploadPayloads under its upload ids.
            mRowWithImageUploadsInProgress = uploadRecord;
        }
    }

    // uploads the image as JPEG in the background and returns a random id under which
    // imageUploadComplete() later reports the returned CDN URL
    private int startUploadForImage(final Bitmap bm) throws Exception {
        // Any int, negative included; it becomes the key as a decimal string such as "-42".
        final int uploadId = new Random().nextInt();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // JPEG at quality 65 on a 0 to 100 scale, held in memory before posting.
                bm.compress(Bitmap.CompressFormat.JPEG, 65, bos);

                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost("https://neonto.cloud/api/content");
                    ByteArrayEntity content = new ByteArrayEntity(bos.toByteArray());
                    post.setEntity(content);
                    post.setHeader("Content-Type", "image/jpeg");
                    HttpResponse resp = client.execute(post);
                    InputStreamReader respContentStream = new InputStreamReader(resp.getEntity().getContent());
                    StringBuilder respString = new StringBuilder();
                    char[] buffer = new char[1024];
                    int read;
                    // Reads until read returns -1 at the end of the stream.
                    while ((read = respContentStream.read(buffer)) > 0) {
                        respString.append(buffer, 0, read);
                    }

                    String respContentValue = respString.toString();
                    int respStatusCode = resp.getStatusLine().getStatusCode();
                    JSONObject resultObj = null;
                    
                    // Any status above 299 leaves resultObj null, so the completion below reports
                    // a null URL; a 2xx body that is not JSON throws and takes the catch path,
                    // which also reports null.
                    if (respStatusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + respStatusCode + ", error response was: " + respContentValue);
                    } else {
                        resultObj = new JSONObject(respContentValue);
                    }
                    // opt returns null when "cdnUrl" is absent.
                    final String cdnUrl = resultObj != null ? (String) resultObj.opt("cdnUrl") : null;
                    // report the result on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(uploadId, cdnUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure still reports completion, with a null URL, so the row is not left
                    // waiting; it is later sent without that image's key.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(uploadId, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } finally {
                    // Runs on both paths and releases the client's connections.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();

        return uploadId;
    }
    
    /**
     * Runs on the main thread through the Handler posts; for a cell named "image" with URL u, the
     * row gains "img-image": u.
     */
    private void imageUploadComplete(int uploadId, String cdnUrl) throws Exception {
        Log.d("", "image upload complete, id " + uploadId + ": " + cdnUrl);
        // Removed so the id is handled once; the record itself lives on through any other ids
        // still pending.
        JSONObject pendingUpload = mImageUploadPayloads.remove(Integer.toString(uploadId));
        JSONObject row = (JSONObject) pendingUpload.get("row");
        JSONObject pending = (JSONObject) pendingUpload.get("pendingImageUploads");
        String associatedCellKey = (String) pending.get(Integer.toString(uploadId));
        pending.remove(Integer.toString(uploadId));
        if (cdnUrl != null) {
            row.put("img-" + associatedCellKey, cdnUrl);
        }
        // Example: ids A and B pending; after A one remains and only a log line is written, after
        // B the map is empty and the record is queued.
        if (pending.length() < 1) {
            // all image uploads done, queue the row upload
            pendingUpload.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(pendingUpload);
            processPendingCloudUpload();
        } else {
            Log.d("", "... " + pending.length() + " uploads still pending for row upload");
        }
    }
    
    private void addPendingCloudUploadForRowData(JSONObject rowData) {
        // A null record is ignored rather than queued.
        if (rowData == null) {
            return;
        }
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowData);
        }
    }

    /**
     * Takes only the head of the queue per call. A 4xx reply puts it at the end of the queue. Any
     * other non-200 reply puts it back at the front so order is kept and the next tick retries it.
     * Thrown exceptions are logged and the row is put back at the front as well.
     */
    private void processPendingCloudUpload() {
        final JSONObject rowUpload;
        // The head is removed under the lock before any network work, so a concurrent call takes
        // the next record instead of the same one; a timer tick and an immediate call can thus
        // have two records in flight, finishing in either order.
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1) {
                return;
            }

            rowUpload = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                try {
                    // Posts the record as UTF-8 JSON; by now it holds only "row".
                    HttpPost post = new HttpPost("https://apibridge.neonto.com/api/gsheet/APP_ID/rows");
                    StringEntity content = new StringEntity(rowUpload.toString(), "UTF-8");
                    post.setEntity(content);
                    post.setHeader("Content-Type", "application/json");
                    HttpResponse resp = client.execute(post);
                    int respStatusCode = resp.getStatusLine().getStatusCode();
                    
                    if (respStatusCode >= 400 && respStatusCode < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + respStatusCode + ", " + resp.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(rowUpload);
                        }
                    } else if (respStatusCode != 200) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + respStatusCode + ", " + resp.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, rowUpload);
                        }
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, rowUpload);
                    }
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
    
    /**
     * Used in log messages; it differs from the "copanList" name passed to the superclass.
     */
    @Override
    public String getName() {
        return "copan list";
    }
}
