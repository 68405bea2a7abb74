/*
 * Keeps six built-in rows of text fields and copies every saved row to a remote row endpoint over
 * HTTP. A save goes to the parent class first. It is then turned into a JSON payload whose plain
 * values sit in a "row" object. Any Bitmap values are uploaded on their own threads first, and the
 * payload waits in mImageUploadPayloads until each of those uploads has reported back on the main
 * looper. Finished payloads join the shared mPendingCloudUploads queue. A timer drains that queue
 * one payload per tick on background threads, and failed sends are put back in the queue.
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

public class ColonListDataSheet extends DataSheet
{
    //--- vars

    private ArrayList<JSONObject> mPendingCloudUploads;
    /**
     * Calls processPendingCloudUpload from its own thread every 15 seconds; it is cancelled in
     * finalize.
     */
    private Timer mCloudUploadTimer;
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Maps an image upload id, written as a decimal string, to the payload waiting on that image.
     * Several ids point at the same payload when one save holds several images.
     * imageUploadComplete removes each entry once its upload finishes.
     */
    private HashMap<String, JSONObject> mImageUploadPayloads = new HashMap<String, JSONObject>();


    //--- object lifecycle

    public ColonListDataSheet(Context context)
    {
        // writeDefaultRowData then assigns mRows, so after construction the sheet holds the six
        // built-in rows.
        super(context, "colonList");

        writeDefaultRowData();

        // The queue must exist before the timer starts, because the first run has zero delay and
        // reads the queue at once.
        mPendingCloudUploads = new ArrayList<JSONObject>();
        mCloudUploadTimer = new Timer();
        // Fixed-rate schedule: the first run starts right away, then one every 15000 ms. Each run
        // sends at most one queued payload.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 15000);
    }
    
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Stops the timer thread so no more queue runs are scheduled.
        mCloudUploadTimer.cancel();
    }

    /**
     * The log lines in both upload methods also print this name.
     */
    @Override
    public String getName() { return "colon - list"; }


    //--- init

    @Override
    protected void writeDefaultRowData()
    {
        // Builds six rows. Each row maps a field key to a map holding a "type" and a string
        // "value". Every row has the same seven keys: the row id has type "id" and the other six
        // fields have type "text".
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();

        HashMap<String, HashMap<String, Object>> row;
        HashMap<String, Object> data;

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "7");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Bonito Oriental");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "24");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_KEY/og41i0o/cokwr");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "70 – 80");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "32");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "39");
        row.put("etp", data);

        rows.add(row);

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "7");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Limón");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "24");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_KEY/og41i0o/cpzh4");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "60 – 70");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "32");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "38");
        row.put("etp", data);

        rows.add(row);

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "7");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Santa Rosa de Aguán");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "24");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_KEY/og41i0o/cre1l");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "50 – 60");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "32");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "38");
        row.put("etp", data);

        rows.add(row);

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "7");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Sonaguera");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "24");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_KEY/og41i0o/chk2m");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "60 – 70");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "32");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "38");
        row.put("etp", data);

        rows.add(row);

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "7");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Tocoa");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "24");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_KEY/og41i0o/ciyn3");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "60 – 70");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "32");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "38");
        row.put("etp", data);

        rows.add(row);

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "7");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Trujillo");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "24");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_KEY/og41i0o/ckd7g");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "50 – 60");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "32");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "38");
        row.put("etp", data);

        rows.add(row);

        // Replaces the sheet's row list as a whole rather than appending to it.
        mRows = rows;
    }


    //--- cloud data upload

    @Override
    public void saveRowWithValues(HashMap<String, Object> values)
    {
        // The parent stores the row first, and the cloud copy is then built from the same values
        // map.
        super.saveRowWithValues(values);
        sendCloudUpdateForRowData(values);
    }

    /**
     * Turns one saved row into an upload payload. String and Number values go straight into
     * rowJson, and each Bitmap value starts its own image upload. Any other type, including null,
     * is dropped. With no images the payload is queued and a send is tried at once; otherwise it
     * is parked until imageUploadComplete has seen every upload id.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData)
    {
        // Maps each started upload id to the field key its image came from. imageUploadComplete
        // uses that key to name the "img-" field in the row.
        JSONObject pendingUploads = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject rowJson = new JSONObject();

        // Iterate through known fields and check the type of value we have.
        for (Map.Entry<String, Object> entry : rowData.entrySet())
        {
            Object value = entry.getValue();

            // Strings and numbers can go into the JSON directly,
            // but images have to be uploaded to the cloud first.
            boolean isString = value instanceof String;
            boolean isNumber = value instanceof Number;
            if (!isString && !isNumber)
            {
                if (value instanceof Bitmap)
                {
                    try
                    {
                        int uploadId = startUploadForImage((Bitmap)value);
                        pendingUploads.put(Integer.toString(uploadId), entry.getKey());
                        // The payload is registered under this id before its "row" and
                        // "pendingImageUploads" keys are filled in. Both keys are added to this
                        // same object after the loop, and imageUploadComplete reads them, so they
                        // must be in place before that completion runs. The completion is posted
                        // to the main looper.
                        mImageUploadPayloads.put(Integer.toString(uploadId), payload);
                    }
                    catch (Exception e) { e.printStackTrace(); }
                    // The Bitmap itself never goes into rowJson. Only its resulting URL is added
                    // later, under "img-" plus the field key.
                    continue; // we're done here
                }
                else { continue; } //unknown type, skip
            }

            // String or Number.
            // Proceed to add the field to the data JSON to be uploaded later.
            // Check for numeric content and add the ' prefix.
            if (isNumber || ((String)value).matches("[0-9\\.\\-+]+"))
            {
                // Worked cases: the Integer 32 becomes "'32", the string "24" becomes "'24" and
                // "-1.5" also matches. "70 – 80" contains spaces and a dash outside the character
                // class, so it stays unchanged. After this step every value is a String.
                value = (Object)("'" + value.toString());
            }
            try { rowJson.put(entry.getKey(), value); }
            catch (Exception e) { e.printStackTrace(); }
        } // for each row data field

        // The row object goes in before the payload is either queued or parked, so both paths
        // carry it.
        try { payload.put("row", rowJson); }
        catch (Exception e) { e.printStackTrace(); return; }

        // If there is no image to be uploaded, we are done here. The upload
        // payload can go right into the cloud data queue.
        if (pendingUploads.length() == 0)
        {
            // Sends at once instead of waiting up to 15 seconds for the timer. That call takes the
            // head of the queue, which may be an older payload rather than this one.
            addPendingCloudUploadForRowData(payload);
            processPendingCloudUpload();
        }

        // Else we have to wait for the image upload(s) to complete first.
        else
        {
            // Stored on the payload itself so that each completion can find the remaining ids. It
            // is removed again before the payload is queued for sending.
            try { payload.put("pendingImageUploads", pendingUploads); }
            catch (Exception e) { e.printStackTrace(); return; }
            // Each payload waiting on images is held in mImageUploadPayloads under its upload
            // ids. A later save with images replaces this reference only.
            mRowWithImageUploadsInProgress = payload;
        }
    }

    /**
     * Starts a background upload of one image and returns its id at once, before the upload
     * finishes. The id is a random int. The result, a URL or null, is later delivered with that id
     * to imageUploadComplete on the main thread.
     */
    private int startUploadForImage(Bitmap image) throws Exception
    {
        final int uploadId = new Random().nextInt();
        final Bitmap bitmap = image;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Prepare the byte array.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 65 out of 100, fully in memory, before the request is
                // built.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 65, stream);
                HttpClient httpClient = new DefaultHttpClient();
                try {

                    // Prepare and start request.
                    HttpPost httpRequest = new HttpPost("https://neonto.cloud/api/content");
                    httpRequest.setEntity(new ByteArrayEntity(stream.toByteArray()));
                    httpRequest.setHeader("Content-Type", "image/jpeg");
                    // This blocking call is allowed here because it runs on the thread started
                    // above, not on the main thread.
                    HttpResponse httpResponse = httpClient.execute(httpRequest);

                    // Load response.
                    InputStreamReader isr = new InputStreamReader(httpResponse.getEntity().getContent());
                    StringBuilder responseBuilder = new StringBuilder();
                    char[] buffer = new char[1024];
                    int numCharsRead = 0;
                    // Reads 1024 chars at a time and stops when read returns -1 at the end of the
                    // stream.
                    while ((numCharsRead = isr.read(buffer)) > 0)
                    {
                        responseBuilder.append(buffer, 0, numCharsRead);
                    }
                    String response = responseBuilder.toString();

                    // Parse the response to catch the upload URL.
                    JSONObject responseJson = null;
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Any status of 300 or above counts as failure: the body is only logged and
                    // cdnUrl ends up null. Below 300 the body must be JSON, or the constructor
                    // throws and the catch below reports null instead.
                    if (statusCode > 299)
                    {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status "
                                + statusCode + ", error response was: " + response);
                    }
                    else { responseJson = new JSONObject(response); }
                    // opt gives null when the key is absent, so a success response without cdnUrl
                    // also yields null. If the value is not a string, the cast throws and control
                    // lands in the catch.
                    final String cdnUrl = (responseJson != null ? (String)responseJson.opt("cdnUrl") : null);

                    // Send back to main thread to process upload completion.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // Completion runs on the main looper. If the request throws before this point,
                    // the catch below posts it with a null URL.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try { imageUploadComplete(uploadId, cdnUrl); }
                            catch (Exception e) { e.printStackTrace(); }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Reports the failure with a null URL so the payload's pending count
                            // still drops and the row can be sent without this image.
                            try { imageUploadComplete(uploadId, null); }
                            catch (Exception e) { e.printStackTrace(); }
                        }
                    });
                }
                finally { httpClient.getConnectionManager().shutdown(); }
            }
        }).start();

        return uploadId;
    }

    /**
     * Runs on the main thread once per finished image. It takes the payload that owns uploadId
     * out of mImageUploadPayloads.
     */
    private void imageUploadComplete(int uploadId, String cdnUrl) throws Exception
    {
        Log.d("", "image upload complete, id " + uploadId + ": " + cdnUrl);

        // Removing the entry means each id is handled once. The payload object is still shared
        // with any other ids from the same save.
        JSONObject payload = mImageUploadPayloads.remove(Integer.toString(uploadId));
        JSONObject row = (JSONObject)payload.get("row");
        JSONObject pendingUploads = (JSONObject)payload.get("pendingImageUploads");
        // Remove upload from pending list and insert.
        String key = (String)pendingUploads.get(Integer.toString(uploadId));
        // Removing the id shrinks the count checked below. Example: with two images in one save,
        // the first completion leaves one id, so the log branch runs; the second completion
        // empties the list and the row is queued.
        pendingUploads.remove(Integer.toString(uploadId));
        // A failed upload adds no field. A field key "photo" with a URL yields an "img-photo"
        // entry in the row.
        if (cdnUrl != null) { row.put("img-" + key, cdnUrl); }

        if (pendingUploads.length() < 1)
        {
            // All pending image uploads finished.
            // Move this data payload to the regular one which is processed
            // asynchronously, and trigger that upload process.
            payload.remove("pendingImageUploads");
            // The "pendingImageUploads" key was removed just above, so the queued JSON holds only
            // "row".
            addPendingCloudUploadForRowData(payload);
            processPendingCloudUpload();
        }
        else
        {
            // Still waiting for another upload to finish.
            Log.d("", "... " + pendingUploads.length() + " uploads still pending for row upload");
        }
    }

    private void addPendingCloudUploadForRowData(JSONObject rowData)
    {
        // A null payload is ignored rather than queued.
        if (rowData == null) { return; }
        // The timer thread, the main thread and the upload threads all use this list, so every
        // access locks on it.
        synchronized (mPendingCloudUploads)
        {
            mPendingCloudUploads.add(rowData);
        }
    }

    /**
     * Sends the oldest queued payload, if there is one, as JSON on a new thread. Each call handles
     * at most one payload. Calls from the timer and from saves can overlap, so several sends may
     * be in flight at once. A 200 reply simply drops the payload from memory.
     */
    private void processPendingCloudUpload()
    {
        final JSONObject payload;
        synchronized (mPendingCloudUploads)
        {
            // Any pending uploads? Nothing to do then.
            if (mPendingCloudUploads.size() < 1) { return; }

            // Take the next upload package out of the pending list, and start uploading it.
            payload = mPendingCloudUploads.get(0);
            // The payload is taken off the queue before sending and is put back on a non-200
            // status or an exception.
            mPendingCloudUploads.remove(0);
        }

        // Every payload goes to this same fixed endpoint.
        final String uploadURL = "https://apibridge.neonto.com/api/gsheet/YOUR_BRIDGE_ID/rows";

        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpClient httpClient = new DefaultHttpClient();
                try
                {
                    HttpPost httpRequest = new HttpPost(uploadURL);
                    // The whole payload, a "row" object of field strings, is sent as one UTF-8
                    // JSON string.
                    httpRequest.setEntity(new StringEntity(payload.toString(), "UTF-8"));
                    httpRequest.setHeader("Content-Type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(httpRequest);

                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Only 200 counts as success. A 4xx status puts the payload at the end of the
                    // queue. Any other status puts it back at the front, so it is retried first on
                    // a later call. If the request throws, the payload is also put back at the front.
                    if (statusCode >= 400 && statusCode < 500)
                    {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + httpResponse.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads)
                        {
                            // Appending lets other rows be tried before this one on later runs,
                            // while this row is still kept for retry.
                            mPendingCloudUploads.add(payload);
                        }
                    }
                    else if (statusCode != 200)
                    {
                        // File this row data back in the put queue, will be processed later.
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + httpResponse.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads)
                        {
                            mPendingCloudUploads.add(0, payload);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    synchronized (mPendingCloudUploads)
                    {
                        mPendingCloudUploads.add(0, payload);
                    }
                }
                finally { httpClient.getConnectionManager().shutdown(); }
            }
        }).start();
    }
}
