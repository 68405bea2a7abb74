/*
 * Keeps a sheet of weather rows, seeds it with nine fixed rows, and sends each saved row to a
 * remote rows endpoint over HTTP. A save turns the row into a JSON object. Text and numbers go
 * straight in, while each Bitmap is first posted as a JPEG on its own thread, and the returned URL
 * is added when the main looper delivers the result. Finished row objects go into a shared queue
 * that is locked on the list itself. processPendingCloudUpload sends one queued item per call on a
 * new thread, and a timer calls it every 15 seconds so failed rows are retried.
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

public class SantaListDataSheet extends DataSheet {
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Keys are the decimal string of each upload's random id; every id started for one save points
     * to that save's single row object, so results from several images collect in one place.
     */
    private HashMap<String, JSONObject> mRowUploadsByImageId = new HashMap<>();
    /**
     * FIFO queue of row objects ready to post; the timer thread, the upload threads and the save
     * path all touch it, so every access synchronizes on the list.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    private Timer mCloudUploadTimer;

    public SantaListDataSheet(Context context) {
        super(context, "santaList");

        writeDefaultRowData();

        // The queue must exist before the timer is scheduled, because a delay of 0 runs the first
        // processPendingCloudUpload at once on the timer thread.
        mPendingCloudUploads = new ArrayList<>();
        mCloudUploadTimer = new Timer();
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 15 * 1000);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        mCloudUploadTimer.cancel();
    }

    // adds a plain text cell to the given row
    private static void addCell(HashMap<String, HashMap<String, Object>> rowData, String name, String value) {
        // Each cell is a map with "type" and "value"; a later call with the same name replaces the
        // earlier cell in the row.
        HashMap<String, Object> cellData = new HashMap<>();
        cellData.put("type", "text");
        cellData.put("value", value);
        rowData.put(name, cellData);
    }

    /**
     * Builds nine rows, each with text cells viento, city, min, ppt, max and etp plus an "id" cell
     * whose type is "id" and whose value is a feed URL.
     */
    @Override
    protected void writeDefaultRowData() {
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<>();
        HashMap<String, HashMap<String, Object>> rowData;
        HashMap<String, Object> cellData;

        rowData = new HashMap<>();
        addCell(rowData, "viento", "9");
        addCell(rowData, "city", "Atíma");
        addCell(rowData, "min", "20");
        // The id cell is built by hand because addCell always sets the type to "text".
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/cokwr");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "50 – 60");
        addCell(rowData, "max", "29");
        addCell(rowData, "etp", "39");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "12");
        addCell(rowData, "city", "Azacualpa");
        addCell(rowData, "min", "21");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/cpzh4");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "40 – 50");
        addCell(rowData, "max", "31");
        addCell(rowData, "etp", "41");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "8");
        addCell(rowData, "city", "Ilama");
        addCell(rowData, "min", "24");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/cre1l");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "20 – 30");
        addCell(rowData, "max", "33");
        addCell(rowData, "etp", "41");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "12");
        addCell(rowData, "city", "Macuelizo");
        addCell(rowData, "min", "22");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/chk2m");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "50 – 60");
        addCell(rowData, "max", "32");
        addCell(rowData, "etp", "41");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "12");
        addCell(rowData, "city", "Petoa");
        addCell(rowData, "min", "22");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/ciyn3");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "40 – 50");
        addCell(rowData, "max", "32");
        addCell(rowData, "etp", "41");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "12");
        addCell(rowData, "city", "Quimistán");
        addCell(rowData, "min", "22");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/ckd7g");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "40 – 50");
        addCell(rowData, "max", "32");
        addCell(rowData, "etp", "41");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "12");
        addCell(rowData, "city", "San Marcos");
        addCell(rowData, "min", "22");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/clrrx");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "50 – 60");
        addCell(rowData, "max", "32");
        addCell(rowData, "etp", "41");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "9");
        addCell(rowData, "city", "San Nicolás");
        addCell(rowData, "min", "21");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/cyevm");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "40 – 50");
        addCell(rowData, "max", "30");
        addCell(rowData, "etp", "40");
        rows.add(rowData);

        rowData = new HashMap<>();
        addCell(rowData, "viento", "9");
        addCell(rowData, "city", "Santa Rita");
        addCell(rowData, "min", "21");
        cellData = new HashMap<>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/oq88z1g/cztg3");
        rowData.put("id", cellData);
        addCell(rowData, "ppt", "40 – 50");
        addCell(rowData, "max", "30");
        addCell(rowData, "etp", "40");
        rows.add(rowData);

        // Assigning a new list replaces whatever rows mRows held before rather than appending to
        // them.
        mRows = rows;
    }

    /**
     * The local save in the base class comes first; the cloud send that follows cannot change the
     * local result.
     */
    @Override
    public void saveRowWithValues(HashMap<String, Object> rowData) {
        super.saveRowWithValues(rowData);
        sendCloudUpdateForRowData(rowData);
    }

    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData) {
        // search for bitmaps on rowData and extract the image-name keys for each one, while
        // also filling the row data object with the plain values
        final JSONObject rowUpload = new JSONObject();
        JSONObject uploadToDo = new JSONObject();
        JSONObject rowToSubmit = new JSONObject();
        // Entries that are neither String, Number nor Bitmap, including null values, are left out
        // of the upload without any message.
        for (Map.Entry<String, Object> entry : rowData.entrySet()) {
            Object obj = entry.getValue();

            // Numbers always get a leading apostrophe, and strings only when wholly numeric:
            // Integer 29 becomes "'29", "-3.5" becomes "'-3.5", while "50 – 60" fails the pattern
            // (spaces and dash) and is sent unchanged.
            if ((obj instanceof String) || (obj instanceof Number)) {
                if (obj instanceof Number) {
                    obj = "'" + obj.toString();
                } else {
                    String strval = (String) obj;
                    // The + in the pattern needs at least one character, so an empty string does
                    // not match and is sent as is.
                    if (strval.matches("[0-9\\.\\-+]+")) {
                        obj = "'" + strval;
                    }
                }
                try {
                    rowToSubmit.put(entry.getKey(), obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }

            if (obj instanceof Bitmap) {
                try {
                    // If starting an upload throws, that image is skipped and the row is still
                    // sent without it.
                    int newImageId = startUploadForImage((Bitmap) obj);
                    uploadToDo.put(Integer.toString(newImageId), entry.getKey());
                    mRowUploadsByImageId.put(Integer.toString(newImageId), rowUpload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
        }

        try {
            rowUpload.put("row", rowToSubmit);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here means nothing is queued, so this save never reaches the remote sheet.
            return;
        }

        if (uploadToDo.length() == 0) {
            // did not have any images that needed to be uploaded
            addPendingCloudUploadForRowData(rowUpload);
            // This sends whatever is at the head of the queue, which may be an older row rather
            // than the one just added.
            processPendingCloudUpload();
        } else {
            // started one or more image uploads, need to add this object to the
            // pending upload queue when those are complete
            try {
                rowUpload.put("pendingImageUploads", uploadToDo);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The row object waits here and in mRowUploadsByImageId until imageUploadComplete has
            // seen every id in pendingImageUploads.
            mRowWithImageUploadsInProgress = rowUpload;
        }
    }

    /**
     * Returns the random id at once while the upload runs on a new thread; the result is posted to
     * the main looper, so imageUploadComplete and its map access run on the main thread.
     */
    private int startUploadForImage(final Bitmap image) throws Exception {
        final int randomId = new Random().nextInt();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // JPEG at quality 65; the bytes are held in memory and posted as the whole request
                // body.
                image.compress(Bitmap.CompressFormat.JPEG, 65, bos);
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://neonto.cloud/api/content");
                    httpPost.setEntity(new ByteArrayEntity(bos.toByteArray()));
                    httpPost.setHeader("Content-Type", "image/jpeg");
                    final HttpResponse response = httpClient.execute(httpPost);
                    InputStreamReader in = new InputStreamReader(response.getEntity().getContent());
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[1024];
                    int bytesRead;
                    // read returns -1 at end of stream, so the loop stops there after appending
                    // each chunk.
                    while ((bytesRead = in.read(buf)) > 0) {
                        sb.append(buf, 0, bytesRead);
                    }
                    final String responseText = sb.toString();
                    int statusCode = response.getStatusLine().getStatusCode();
                    JSONObject responseJson = null;
                    // Any status above 299 only logs, leaving responseJson null, so the completion
                    // below gets a null URL.
                    if (statusCode > 299) {
                        Log.d("", "** data sheet '" + SantaListDataSheet.this.getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + responseText);
                    } else {
                        responseJson = new JSONObject(responseText);
                    }

                    // opt gives null when "cdnUrl" is absent; a value that is not a String makes
                    // the cast throw, and the catch below then posts a null URL.
                    final String cdnUrl = (responseJson != null) ? (String) responseJson.opt("cdnUrl") : null;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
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
                    // If the request throws, the completion is posted with a null cdnUrl, so this
                    // id still leaves pendingImageUploads.
                    e.printStackTrace();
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
                    // Runs on success and failure alike, closing the connections this thread's
                    // client opened.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
        return randomId;
    }

    // the id parameter is the same randomId generated in startUploadForImage()
    private void imageUploadComplete(int id, String cdnUrl) throws Exception {
        Log.d("", "image upload complete, id " + id + ": " + cdnUrl);

        // The entry is removed, so each id is looked up only once.
        JSONObject uploadObj = mRowUploadsByImageId.remove(Integer.toString(id));
        JSONObject rowData = (JSONObject) uploadObj.get("row");
        JSONObject uploads = (JSONObject) uploadObj.get("pendingImageUploads");
        String imgName = (String) uploads.get(Integer.toString(id));
        uploads.remove(Integer.toString(id));
        // A returned URL lands in column "img-" plus the original key, e.g. key "photo" gives
        // "img-photo"; with a null URL the row still goes ahead without that column.
        if (cdnUrl != null) {
            rowData.put("img-" + imgName, cdnUrl);
        }

        // Once the last id is gone the marker key is dropped, so the posted object holds only
        // "row".
        if (uploads.length() < 1) {
            uploadObj.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(uploadObj);
            processPendingCloudUpload();
        } else {
            Log.d("", "... " + uploads.length() + " uploads still pending for row upload");
        }
    }

    private void addPendingCloudUploadForRowData(JSONObject rowData) {
        // A null row is ignored instead of being queued.
        if (rowData == null) {
            return;
        }
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowData);
        }
    }

    /**
     * Each call sends at most one item; the head is taken and removed inside the lock, and the
     * network call runs outside it so the queue is not blocked meanwhile. Calls from the timer and
     * from saves can overlap, sending different items in parallel.
     */
    private void processPendingCloudUpload() {
        final JSONObject obj;
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1) {
                return;
            }
            obj = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://apibridge.neonto.com/api/gsheet/SHEET_BRIDGE_ID/rows");
                    // The body is the whole queued object, e.g. {"row":{...}}, encoded as UTF-8.
                    StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
                    httpPost.setEntity(entity);
                    httpPost.setHeader("Content-Type", "application/json");
                    HttpResponse response = httpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only 200 counts as success; a 4xx puts the row at the end of the queue and
                    // anything else, e.g. 201, puts it back at the front so it is retried first.
                    // An exception during the request also puts it back.
                    if (statusCode >= 400 && statusCode < 500) {
                        Log.d("", "** data sheet '" + SantaListDataSheet.this.getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(obj);
                        }
                    } else if (statusCode != 200) {
                        Log.d("", "** data sheet '" + SantaListDataSheet.this.getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, obj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, obj);
                    }
                } finally {
                    // Closes this request's connections whatever the outcome, including after a
                    // requeue.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    @Override
    public String getName() {
        return "santa list";
    }
}
