/*
 * Keeps a fixed set of six default rows for a data sheet and, whenever a row is saved, mirrors it
 * to a remote row endpoint as JSON. Saving first runs the inherited save, then builds an upload
 * object whose "row" node holds the text and number values. Any Bitmap values are posted as JPEG
 * images on their own threads, and the row waits in mImageUploadRows until every image callback
 * has arrived on the main thread. Finished rows go into mPendingCloudUploads, a list guarded by
 * synchronizing on itself and shared with a timer thread that takes one row per tick every 15
 * seconds. Each take removes the head row and posts it on a new thread, putting it back on the
 * queue when the post does not succeed.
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

public class ComayaguaListDataSheet extends DataSheet {

    //
    // private properties
    //
    // cloud upload timer
	private Timer mCloudUploadTimer;
    // row with image uploads in progress
    private JSONObject mRowWithImageUploadsInProgress;
    // pending cloud uploads
    private ArrayList<JSONObject> mPendingCloudUploads;
    // rows with image uploads in progress, by upload id
    private HashMap<String, JSONObject> mImageUploadRows = new HashMap<String, JSONObject>();


	//
	// constructor, overrides
	//
	public ComayaguaListDataSheet(Context context) {
		// The default rows are written only after the DataSheet constructor has finished with this
		// sheet name.
		super(context, "comayaguaList");

        writeDefaultRowData();

        // create array for pending cloud uploads, initialize cloud upload timer
        mPendingCloudUploads = new ArrayList<JSONObject>();
        // The timer has its own background thread; with a first delay of 0 and a period of 15 *
        // 1000 ms it calls processPendingCloudUpload at once and then every 15 seconds, which is
        // what retries rows put back after a failed post.
        mCloudUploadTimer = new Timer();
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread, not the main thread, which is why the queue is
                // only touched inside synchronized blocks.
                processPendingCloudUpload();
            }
        }, 0, 15 * 1000);
	}

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Cancelling ends the timer thread and its 15-second polling.
        mCloudUploadTimer.cancel();
    }


    //
    // override writeDefaultRowData()
    //
    @Override
    protected void writeDefaultRowData() {
        // Builds six rows, each with the same seven fields: viento, city, min, id, ppt, max and
        // etp. Every field maps to a cell with a "type" and a "value"; all values are strings,
        // numbers included, and the finished list replaces mRows as a whole.
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        // row 1
        HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "6");
        row.put("viento",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "Ajuterique");
        row.put("city",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "19");
        row.put("min",cell);
        cell = new HashMap<String, Object>();
        // The id cell is the only one typed "id"; its value is a URL rather than display text.
        cell.put("type", "id");
        cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o5bn8hf/cokwr");
        row.put("id",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30 \u2013 40");
        row.put("ppt",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30");
        row.put("max",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "40");
        row.put("etp",cell);
        rows.add(row);
        // row 2
        row = new HashMap<String, HashMap<String, Object>>();
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "8");
        row.put("viento",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "El Rosario");
        row.put("city",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "19");
        row.put("min",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "id");
        cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o5bn8hf/cpzh4");
        row.put("id",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30 \u2013 40");
        row.put("ppt",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30");
        row.put("max",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "40");
        row.put("etp",cell);
        rows.add(row);
        // row 3
        row = new HashMap<String, HashMap<String, Object>>();
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "9");
        row.put("viento",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "Humuya");
        row.put("city",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "19");
        row.put("min",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "id");
        cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o5bn8hf/cre1l");
        row.put("id",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "20 \u2013 30");
        row.put("ppt",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30");
        row.put("max",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "40");
        row.put("etp",cell);
        rows.add(row);
        // row 4
        row = new HashMap<String, HashMap<String, Object>>();
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "6");
        row.put("viento",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "La Libertad");
        row.put("city",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "20");
        row.put("min",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "id");
        cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o5bn8hf/chk2m");
        row.put("id",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "40 \u2013 50");
        row.put("ppt",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "31");
        row.put("max",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "41");
        row.put("etp",cell);
        rows.add(row);
        // row 5
        row = new HashMap<String, HashMap<String, Object>>();
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "9");
        row.put("viento",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "Laman\u00ed");
        row.put("city",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "19");
        row.put("min",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "id");
        cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o5bn8hf/ciyn3");
        row.put("id",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "20 \u2013 30");
        row.put("ppt",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30");
        row.put("max",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "40");
        row.put("etp",cell);
        rows.add(row);
        // row 6
        row = new HashMap<String, HashMap<String, Object>>();
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "10");
        row.put("viento",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "Lejaman\u00ed");
        row.put("city",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "19");
        row.put("min",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "id");
        cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o5bn8hf/ckd7g");
        row.put("id",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30 \u2013 40");
        row.put("ppt",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "30");
        row.put("max",cell);
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "40");
        row.put("etp",cell);
        rows.add(row);
        // set rows
        mRows = rows;
    }


    //
    // override saveRowWithValues()
    //
    @Override
    public void saveRowWithValues (HashMap<String, Object> rowValues) {
        // std implementation first
        super.saveRowWithValues(rowValues);

        // send cloud update
        sendCloudUpdateForRowData(rowValues);
    }


    //
    // cloud upload tracking, processing
    //
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData) {
        // build up cloud upload values, store any images which are to be uploaded first
        JSONObject rowImageUploads = new JSONObject();
        // cloudUploadValues collects the plain values that become the "row" node; cloudUpload is
        // the object that is finally queued and posted, and the image callbacks reach it through
        // mImageUploadRows.
        JSONObject cloudUploadValues = new JSONObject();
        JSONObject cloudUpload = new JSONObject();
        for (Map.Entry<String, Object> entry : rowData.entrySet()) {
            // Values that are neither String, Number nor Bitmap, null included, match no branch
            // and are left out of the upload.
            Object rowValue = entry.getValue();
            if ((rowValue instanceof String) || (rowValue instanceof Number)) {
                // numbers and numerical strings are sent prefixed with '
                if ((rowValue instanceof Number) || (((String) rowValue).matches("[0-9\\.\\-+]+"))) {
                    // Example: 19 or "19" becomes "'19" and "-3.5" becomes "'-3.5", while "30 –
                    // 40" keeps its form because the space and dash fall outside the pattern; an
                    // empty string also stays as it is, since the pattern needs at least one
                    // character.
                    rowValue = "'" + rowValue.toString();
                }
                try {
                    // A failed put drops only this one value; the loop carries on with the other
                    // fields.
                    cloudUploadValues.put(entry.getKey(), rowValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (rowValue instanceof Bitmap) {
                try {
                    // The upload starts at once on its own thread, and the returned random id is
                    // what links its later callback back to this row.
                    int imageUploadId = startUploadForImage((Bitmap) rowValue);
                    // rowImageUploads maps the upload id, as a string, to the field name, so the
                    // callback knows which field the URL belongs to.
                    rowImageUploads.put(Integer.toString(imageUploadId), entry.getKey());
                    // The whole cloudUpload object is registered, not just its values, because
                    // imageUploadComplete reads both its "row" and "pendingImageUploads" nodes.
                    mImageUploadRows.put(Integer.toString(imageUploadId), cloudUpload);
                }
                catch (Exception e) {
                    // If starting the upload throws, the field is left out and the row is not held
                    // back for it.
                    e.printStackTrace();
                }
            }
        }
        try {
            cloudUpload.put("row", cloudUploadValues);
        }
        catch(Exception e) {
            e.printStackTrace();
            // Returning here means the row is never queued.
            return;
        }
        // if no image uploads are to be performed, add pending cloud upload and process immediately
        if (rowImageUploads.length() == 0) {
            // With no images the row is complete now, so it is queued and a post is started
            // straight away instead of waiting up to 15 seconds for the timer.
            addPendingCloudUploadForRowData(cloudUpload);
            processPendingCloudUpload();
        }
        // if image uploads are to be performed, add pending image uploads info to row data upload and keep it as the row in progress
        // when the last imageUploadComplete() is hit, the pending image uploads node gets removed and the entire upload is queued
        else {
            try {
                // imageUploadComplete reads this node to find each field name and to count what is
                // left, so it has to be in the object before any callback is handled.
                cloudUpload.put("pendingImageUploads", rowImageUploads);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // This reference holds the latest row with images; each callback finds its own row by
            // upload id. The row is queued only after its last image callback.
            mRowWithImageUploadsInProgress = cloudUpload;
        }
    }


    //
    // image uploads
    //
    private int startUploadForImage(final Bitmap image) throws Exception {
        // A new Random per call gives an id from the full int range; the id serves only as a key
        // in mImageUploadRows and rowImageUploads.
        final Random rand = new Random();
        final int uploadId = rand.nextInt();
        Thread t = new Thread(new Runnable() {
            public void run() {
                // try to compress image to be uploaded
                ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
                // JPEG compression at quality 65 happens on this worker thread, so its cost stays
                // off the caller.
                image.compress(Bitmap.CompressFormat.JPEG, 65, byteOutStream);
                // create byte array entity and set up post request to CDN upload endpoint
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    // The body is the raw JPEG bytes with an image/jpeg content type; no form
                    // encoding or field name is sent.
                    HttpPost httppost = new HttpPost("https://neonto.cloud/api/content");
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(byteOutStream.toByteArray());
                    httppost.setEntity(byteArrayEntity);
                    httppost.setHeader("Content-Type", "image/jpeg");
                    // get response and parse received CDN url
                    HttpResponse response = httpclient.execute(httppost);
                    // The body is read in full before the status is checked, so an error reply can
                    // be logged whole.
                    InputStreamReader is = new InputStreamReader(response.getEntity().getContent());
                    StringBuilder sb = new StringBuilder();
                    char[] b = new char[1024];
                    int nRead;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((nRead = is.read(b, 0, b.length)) > 0) {
                        sb.append(b, 0, nRead);
                    }
                    String responseContent = sb.toString();
                    int responseStatusCode = response.getStatusLine().getStatusCode();
                    JSONObject projectResponseJSON = null;
                    // Any status of 300 or above counts as a failed upload: it is logged and the
                    // URL stays null, but the callback is still posted so the row is not left
                    // waiting.
                    if (responseStatusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + responseStatusCode + ", error response was: " + responseContent);
                    }
                    else {
                        projectResponseJSON = new JSONObject(responseContent);
                    }
                    // notify main thread about complete upload
                    final String cdnUrl = (projectResponseJSON != null) ? (String) projectResponseJSON.opt("cdnUrl") : null;
                    // Posting to the main looper puts every call to imageUploadComplete, and so
                    // every change to mImageUploadRows and the pendingImageUploads nodes, on one
                    // thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(uploadId, cdnUrl);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    // On a network or parse exception the image counts as finished without a URL.
                    e.printStackTrace();
                    // Posting here as well releases the row's wait for this image when the upload
                    // fails.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(uploadId, null);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                finally {
                    // The client's connections are shut down on both the success and the failure
                    // path.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        });
        t.start();
        return uploadId;
    }
    /**
     * Runs on the main thread once per image upload. It finds the waiting row by upload id, stores
     * the URL under "img-" plus the field name (a field "photo" becomes "img-photo"), and ticks
     * the id off the row's pendingImageUploads. When the last one is ticked off, that node is
     * removed so it is not sent, and the row is queued and posted. A null URL leaves the field out
     * but still counts as done.
     */
    private void imageUploadComplete(int uploadId, String contentUrl) throws Exception {
        Log.d("", "image upload complete, id " + uploadId + ": " + contentUrl);
        // remove means each id is looked up once, and the map holds only rows whose uploads are
        // still running.
        JSONObject row = mImageUploadRows.remove(Integer.toString(uploadId));
        JSONObject cloudUploadValues = (JSONObject) row.get("row");
        JSONObject pendingImageUploads = (JSONObject) row.get("pendingImageUploads");
        String imageKey = (String) pendingImageUploads.get(Integer.toString(uploadId));
        pendingImageUploads.remove(Integer.toString(uploadId));
        if (contentUrl != null) {
            cloudUploadValues.put("img-"+imageKey, contentUrl);
        }

        // if no pending uploads left, add this upload to pending cloud uploads queue
        if (pendingImageUploads.length() < 1) {
            row.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(row);
            processPendingCloudUpload();
        }
        else {
            Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
        }

    }
    /**
     * A null row is ignored, so the queue never holds null.
     */
    private void addPendingCloudUploadForRowData (JSONObject rowData) {
        if (rowData == null) {
            return;
        }
        // Locking on the list itself is shared with processPendingCloudUpload and its post
        // threads, which add and remove rows from other threads.
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowData);
        }
    }
    /**
     * Takes at most one row per call, the head of the queue, and posts it on a new thread. The
     * callers are the timer every 15 seconds and the two places that have just queued a row, so
     * calls can overlap and more than one post may be in flight at once.
     */
    private void processPendingCloudUpload() {
        final JSONObject rowUpload;
        synchronized (mPendingCloudUploads) {
            // sanity check
            if (mPendingCloudUploads.size() < 1) {
                // An empty queue is a common case on timer ticks.
                return;
            }

            // consume row from array of pending uploads and remove from queue
            rowUpload = mPendingCloudUploads.get(0);
            // The row is removed before the post. On a 4xx reply it goes to the end of the queue.
            // On another non-200 reply or when the post throws it goes back to the front, ahead
            // of newer rows, for the next call.
            mPendingCloudUploads.remove(0);
        }

        // perform upload of row update
        Thread t = new Thread(new Runnable() {
            public  void run() {
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    // The body is the whole queued object, with its "row" node, sent as UTF-8
                    // JSON.
                    HttpPost req = new HttpPost("https://apibridge.neonto.com/api/gsheet/PROJECT_ID_PLACEHOLDER/rows");
                    StringEntity stringEntity = new StringEntity(rowUpload.toString(), "UTF-8");
                    req.setEntity(stringEntity);
                    req.setHeader("Content-Type", "application/json");
                    HttpResponse response = httpclient.execute(req);
                    int responseStatusCode = response.getStatusLine().getStatusCode();
                    // Example: 404 takes this branch and the row goes to the back; 503 or 302
                    // takes the next one; only 200 lets the row leave the queue for good.
                    if (responseStatusCode >= 400 && responseStatusCode < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + responseStatusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(rowUpload);
                        }
                    } else if (responseStatusCode != 200) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + responseStatusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, rowUpload);
                        }
                    }
                }
                catch (Exception e) {
                    // A thrown exception, such as no network, puts the row back at the front so
                    // that a later call retries it.
                    e.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, rowUpload);
                    }
                }
                finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        });
        t.start();
    }


    //
    // getName() for description
    //
    @Override
    public String getName() {
        // This name appears in the log lines of the upload code.
        return "comayagua list";
    }
}
