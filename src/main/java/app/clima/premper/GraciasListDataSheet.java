/*
 * Holds a four-row default table (columns city, min, max, viento, ppt, etp and id) as a named data
 * sheet, and sends each saved row to a remote rows endpoint as JSON. A save first goes to the
 * superclass. The row is then turned into a JSON body. Any Bitmap cells are first uploaded as
 * JPEGs on their own threads, and the returned URLs are added to the row once every upload for it
 * has reported back. Finished bodies go into a shared queue. A 15-second timer and each save drain
 * that queue one row at a time, and failed posts are put back for a later try.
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

public class GraciasListDataSheet extends DataSheet {

    /**
     * Calls processPendingCloudUpload on the timer's own background thread, once straight away and
     * then every 15000 ms, so a queued row is retried even when no new save happens.
     */
    private Timer mCloudUploadTimer;
    /**
     * Queue of finished JSON bodies waiting to be posted, oldest first. Every access is
     * synchronized on this list because the timer thread, the saving thread and the posting
     * threads all use it.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;

    /**
     * Holds the body of the most recent row that started image uploads.
     */
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Maps each upload id, as a decimal string, to the JSON body of its row. Several ids can point
     * at one body, and each entry is removed when its upload reports back.
     */
    private HashMap<String, JSONObject> mRowsByImageUploadId = new HashMap<String, JSONObject>();

    public GraciasListDataSheet(Context context) {
        super(context, "graciasList");
        this.writeDefaultRowData();
        this.mPendingCloudUploads = new ArrayList<JSONObject>();
        this.mCloudUploadTimer = new Timer();
        // A delay of 0 makes the first drain run at once. Fixed-rate scheduling aims to keep 15 s
        // between the start times of the runs.
        this.mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GraciasListDataSheet.this.processPendingCloudUpload();
            }
        }, 0, 15000);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Ends the timer's background thread, so no further drains are started by it.
        this.mCloudUploadTimer.cancel();
    }

    @Override
    protected void writeDefaultRowData() {
        // Builds four rows. Each row maps a column key to a cell map with a "type" and a "value",
        // and every value is a string. The "id" cell has type "id" and holds a feed URL for its
        // row instead of display text.
        ArrayList<HashMap<String, HashMap<String, Object>>> defaultRows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        HashMap<String, HashMap<String, Object>> rowDefinition;
        HashMap<String, Object> cellData;

        //
        // row page 0: Brus Laguna
        //

        rowDefinition = new HashMap<String, HashMap<String, Object>>();

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "15");
        rowDefinition.put("viento", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "Brus Laguna");
        rowDefinition.put("city", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "24");
        rowDefinition.put("min", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o34gcw7/cokwr");
        rowDefinition.put("id", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "80 – 90");
        rowDefinition.put("ppt", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "31");
        rowDefinition.put("max", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "38");
        rowDefinition.put("etp", cellData);

        defaultRows.add(rowDefinition);

        //
        // row page 1: Puerto Lempira
        //

        rowDefinition = new HashMap<String, HashMap<String, Object>>();

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "14");
        rowDefinition.put("viento", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "Puerto Lempira");
        rowDefinition.put("city", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "25");
        rowDefinition.put("min", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o34gcw7/cpzh4");
        rowDefinition.put("id", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "90 – 100");
        rowDefinition.put("ppt", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "31");
        rowDefinition.put("max", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "38");
        rowDefinition.put("etp", cellData);

        defaultRows.add(rowDefinition);

        //
        // row page 2: Raya
        //

        rowDefinition = new HashMap<String, HashMap<String, Object>>();

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "14");
        rowDefinition.put("viento", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "Raya");
        rowDefinition.put("city", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "24");
        rowDefinition.put("min", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o34gcw7/cre1l");
        rowDefinition.put("id", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "90 – 100");
        rowDefinition.put("ppt", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "31");
        rowDefinition.put("max", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "38");
        rowDefinition.put("etp", cellData);

        defaultRows.add(rowDefinition);


        //
        // row page 3: Wampusirpi
        //

        rowDefinition = new HashMap<String, HashMap<String, Object>>();

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "15");
        rowDefinition.put("viento", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "Wampusirpi");
        rowDefinition.put("city", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "24");
        rowDefinition.put("min", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "id");
        cellData.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o34gcw7/chk2m");
        rowDefinition.put("id", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "80 – 90");
        rowDefinition.put("ppt", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "30");
        rowDefinition.put("max", cellData);

        cellData = new HashMap<String, Object>();
        cellData.put("type", "text");
        cellData.put("value", "38");
        rowDefinition.put("etp", cellData);

        defaultRows.add(rowDefinition);



        // Replaces whatever the inherited mRows held with these four rows, in page order 0 to 3.
        this.mRows = defaultRows;
    }

    @Override
    public String getName() {
        return "gracias - list";
    }

    @Override
    public void saveRowWithValues(HashMap<String, Object> rowData) {
        // The local save runs first, so the cloud send works from the same values the superclass
        // was given.
        super.saveRowWithValues(rowData);

        this.sendCloudUpdateForRowData(rowData);
    }

    /**
     * String and Number values go into "row". Each Bitmap starts an upload and is tracked in
     * "pendingImageUploads" by its upload id. Values of any other type are not sent. A row without
     * images is queued and sent at once. A row with images is held in
     * mRowsByImageUploadId until every upload reports back.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData) {

        // Maps upload id to column key for each image started for this row.
        JSONObject pendingImageUploadsJSON = new JSONObject();
        JSONObject rowDataJSON = new JSONObject();

        // The request body is {"row": {...}}. It also carries "pendingImageUploads" while image
        // uploads are still running.
        JSONObject rootJSON = new JSONObject();

        for (Map.Entry<String, Object> rowVal : rowData.entrySet()) {

            Object val = rowVal.getValue();

            // For example, {"city":"Raya","min":24} gives the row {"city":"Raya","min":"'24"}. The
            // String "-3.5" also matches the pattern and becomes "'-3.5". "80 – 90" does not
            // match, because it contains spaces and an en dash, so it is sent as it is.
            if (val instanceof String || val instanceof Number) {

                try {

                    // prefix numeric-looking values so the sheet stores them as text
                    if (val instanceof Number || (((String) val).matches("[0-9\\.\\-+]+")))
                        val = "'" + val.toString();

                    rowDataJSON.put(rowVal.getKey(), val);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if(val instanceof Bitmap) {

                try {

                    String imageKey = rowVal.getKey();
                    // The upload runs on its own thread. Only the random id comes back here, and
                    // the result arrives later through imageUploadComplete.
                    int uploadKey = this.startUploadForImage((Bitmap)val);
                    pendingImageUploadsJSON.put(Integer.toString(uploadKey), imageKey);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // If the "row" member cannot be attached, the body is dropped and nothing is queued.
            rootJSON.put("row", rowDataJSON);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // With no images the body is already complete, so it is queued and a drain starts now
        // instead of waiting for the next timer tick.
        if(pendingImageUploadsJSON.length() == 0) {
            this.addPendingCloudUploadForRowData(rootJSON);
            this.processPendingCloudUpload();
        } else {
            try {
                rootJSON.put("pendingImageUploads", pendingImageUploadsJSON);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            this.mRowWithImageUploadsInProgress = rootJSON;
            // Every upload id of this row points at the same rootJSON. Each completion therefore
            // edits one shared pendingImageUploads object, and the last one to arrive finds it
            // empty and queues the row.
            Iterator<String> uploadIds = pendingImageUploadsJSON.keys();
            while (uploadIds.hasNext())
                this.mRowsByImageUploadId.put(uploadIds.next(), rootJSON);
        }


    }

    private int startUploadForImage(final Bitmap image) throws Exception {

        // Can be any int value, including a negative one. It is returned at once while the upload
        // carries on in the new thread.
        final int randomId = (new Random()).nextInt();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The JPEG bytes at quality 65 become the whole request body, sent with an
                // image/jpeg content type.
                image.compress(Bitmap.CompressFormat.JPEG, 65, stream);
                byte[] byteArray = stream.toByteArray();

                HttpClient client = new DefaultHttpClient();
                try {

                    HttpPost post = new HttpPost("https://neonto.cloud/api/content");

                    ByteArrayEntity entity = new ByteArrayEntity(byteArray);
                    post.setEntity(entity);
                    post.setHeader("Content-Type", "image/jpeg");

                    HttpResponse response = client.execute(post);

                    InputStreamReader r = new InputStreamReader(response.getEntity().getContent());

                    StringBuilder responseBuffer = new StringBuilder();
                    char result[] = new char[1024];
                    int read;
                    // Reads the whole response in chunks of up to 1024 chars and stops when read
                    // returns -1 at the end of the stream.
                    while((read = r.read(result)) > 0){
                        responseBuffer.append(result,0, read);
                    }
                    r.close();

                    String responseStr = responseBuffer.toString();

                    JSONObject responseJSON = null;
                    int status = response.getStatusLine().getStatusCode();
                    // Any status above 299 is logged and leaves responseJSON null. The upload is
                    // then reported with a null URL instead of raising an exception.
                    if(status > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + status + ", error response was: " + responseStr);
                    } else {
                        responseJSON = new JSONObject(responseStr);
                    }

                    // cdnUrl is null when the status failed or the response JSON has no "cdnUrl"
                    // member, since opt returns null for a missing key.
                    final String cdnUrl = responseJSON != null ? (String)responseJSON.opt("cdnUrl") : null;

                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The completion is posted to the main looper, so
                                // imageUploadComplete and its map updates run on the main thread,
                                // not on this upload thread.
                                imageUploadComplete(randomId, cdnUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    // On a network or parse failure the row still gets a completion with a null
                    // URL, so it is not held back for good.
                    e.printStackTrace();
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(randomId, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } finally {
                    // Releases the client's connections whether or not the upload worked.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();

        return randomId;
    }

    private void imageUploadComplete(int uploadKey, String cdnUrl) throws Exception {

        Log.d("", "image upload complete, id " + uploadKey + ": " + cdnUrl);

        // rowJSON and the pending map fetched here are the same objects the queued body will
        // carry, so the edits below change what is later posted.
        JSONObject rootJSON = this.mRowsByImageUploadId.remove(Integer.toString(uploadKey));
        JSONObject rowJSON = (JSONObject)rootJSON.get("row");
        JSONObject currentPendingImageUploadsJSON = (JSONObject)rootJSON.get("pendingImageUploads");

        String imgKey = (String)currentPendingImageUploadsJSON.get(Integer.toString(uploadKey));
        currentPendingImageUploadsJSON.remove(Integer.toString(uploadKey));

        // A failed upload adds no column. For example, a cell "photo" whose upload returned URL u
        // becomes "img-photo": u in the row.
        if(cdnUrl != null)
            rowJSON.put("img-" + imgKey, cdnUrl);

        // With two images, the first completion leaves one entry and only logs. The second empties
        // the map, drops "pendingImageUploads" from the body and queues the row with both img-
        // columns.
        if(currentPendingImageUploadsJSON.length() < 1) {
            rootJSON.remove("pendingImageUploads");
            this.addPendingCloudUploadForRowData(rootJSON);
            this.processPendingCloudUpload();
        } else {
            Log.d("", "... " + currentPendingImageUploadsJSON.length() + " uploads still pending for row upload");
        }
    }

    private void addPendingCloudUploadForRowData(JSONObject rowData) {

        // A null body is ignored and never enters the queue.
        if(rowData == null)
            return;

        synchronized (this.mPendingCloudUploads) {
            this.mPendingCloudUploads.add(rowData);
        }
    }

    /**
     * Takes the oldest row and posts it on a new thread. A 4xx status puts it at the back and any
     * other status than 200 puts it back at the front, for a later timer tick or save. An
     * exception also puts the row back at the front.
     */
    private void processPendingCloudUpload() {

        final JSONObject pendingRowUpload;
        // The row is taken off inside the lock, so the timer and a save draining at the same
        // moment never take the same row.
        synchronized (this.mPendingCloudUploads) {
            if(this.mPendingCloudUploads.size() < 1)
                return;

            pendingRowUpload = this.mPendingCloudUploads.get(0);
            this.mPendingCloudUploads.remove(0);
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                try {
                    // Posts a single row per call, with the JSON body encoded as UTF-8.
                    HttpPost post = new HttpPost("https://apibridge.neonto.com/api/gsheet/YOUR_APP_ID/rows");

                    StringEntity entity = new StringEntity(pendingRowUpload.toString(), "UTF-8");
                    post.setEntity(entity);
                    post.setHeader("Content-Type", "application/json");

                    HttpResponse response = client.execute(post);
                    int status = response.getStatusLine().getStatusCode();

                    // Putting a 4xx row at the back lets the rows behind it be tried first.
                    // Putting other non-200 rows back at the front keeps the original order.
                    if(status >= 400 && status < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + status + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(pendingRowUpload);
                        }
                    } else if(status != 200) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + status + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, pendingRowUpload);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, pendingRowUpload);
                    }
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        })).start();
    }
}
