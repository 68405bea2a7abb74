package app.clima.premper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds the six seeded rows in memory and mirrors each saved row to the cloud as a JSON body of
 * the form {"row": {...}}.
 */
public class ParaisoListDataSheet extends DataSheet
{
    // A data sheet with a cloud back-end; row updates are sent to the cloud
    // asynchronously through an upload queue that is retried every 15 seconds.
    // Images in a row are uploaded first, and the row is queued once they are done
    // (the uploaded row gets an 'img-*' field pointing to the cdn url of each image).

    private java.util.ArrayList<org.json.JSONObject> mPendingCloudUploads;
    /**
     * The timer runs on its own thread. processPendingCloudUpload is called from there and also
     * from the main thread after saves and image completions.
     */
    private Timer mCloudUploadTimer;
    /**
     * The latest row that waits for images. imageUploadComplete finds each waiting row by its
     * upload id in mImageUploadRows.
     */
    private org.json.JSONObject mRowWithImageUploadsInProgress;
    private HashMap<String, org.json.JSONObject> mImageUploadRows = new HashMap<String, org.json.JSONObject>();

    public ParaisoListDataSheet(Context context)
    {
        // "paraisoList" is the sheet name passed to the base class. getName returns a separate
        // label that is used only in log messages.
        super(context, "paraisoList");

        // Seeds mRows before the upload timer is created.
        writeDefaultRowData();

        // set up our data upload queue
        mPendingCloudUploads = new java.util.ArrayList<org.json.JSONObject>();

        // set up a timer to process the cloud upload queue every 15 seconds
        mCloudUploadTimer = new Timer();
        // A delay of 0 runs the first tick at once on the timer thread. Each tick sends at most
        // one queued row, so a backlog of 4 rows takes about 60 s unless saves trigger extra
        // sends.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                processPendingCloudUpload();
            }
        }, 0, 15000);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        mCloudUploadTimer.cancel();
    }
    /**
     * Each row maps a field name to a {type, value} map. "id" fields have type "id" and hold the
     * row's feed URL; every other field is "text". Numeric values are kept as strings.
     */
    protected void writeDefaultRowData()
    {

        java.util.ArrayList<java.util.HashMap<String, HashMap<String, Object>>> rows = new java.util.ArrayList<java.util.HashMap<String,HashMap<String, Object>>>();

        java.util.HashMap<String, HashMap<String, Object>> row;
        java.util.HashMap<String, Object> col;

        row = new java.util.HashMap<String, HashMap<String, Object>>();

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "15");
        row.put("viento", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "Güinope");
        row.put("city", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "15");
        row.put("min", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "id");
        col.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o7kzruv/cokwr");
        row.put("id", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        // The range is stored as text with an en dash, so it is never parsed as a number.
        col.put("value", "20 – 30");
        row.put("ppt", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "25");
        row.put("max", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "37");
        row.put("etp", col);

        rows.add(row);

        row = new java.util.HashMap<String, HashMap<String, Object>>();

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "15");
        row.put("viento", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "Manzaragua");
        row.put("city", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "15");
        row.put("min", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "id");
        col.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o7kzruv/cpzh4");
        row.put("id", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "20 – 30");
        row.put("ppt", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "25");
        row.put("max", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "37");
        row.put("etp", col);

        rows.add(row);

        row = new java.util.HashMap<String, HashMap<String, Object>>();

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "11");
        row.put("viento", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "Morocelí");
        row.put("city", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "20");
        row.put("min", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "id");
        col.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o7kzruv/cre1l");
        row.put("id", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "30 – 40");
        row.put("ppt", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "30");
        row.put("max", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "37");
        row.put("etp", col);

        rows.add(row);
        row = new java.util.HashMap<String, HashMap<String, Object>>();

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "11");
        row.put("viento", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "Oropolí");
        row.put("city", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "21");
        row.put("min", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "id");
        col.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o7kzruv/chk2m");
        row.put("id", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "30 – 40");
        row.put("ppt", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "31");
        row.put("max", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "38");
        row.put("etp", col);

        rows.add(row);

        row = new java.util.HashMap<String, HashMap<String, Object>>();
        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "11");
        row.put("viento", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "Teupasenti");
        row.put("city", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "19");
        row.put("min", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "id");
        col.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o7kzruv/ciyn3");
        row.put("id", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "20 – 30");
        row.put("ppt", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "29");
        row.put("max", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "38");
        row.put("etp", col);

        rows.add(row);

        row = new java.util.HashMap<String, HashMap<String, Object>>();
        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "11");
        row.put("viento", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "Valle de Jamastrán");
        row.put("city", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "20");
        row.put("min", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "id");
        col.put("value", "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/o7kzruv/ckd7g");
        row.put("id", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "30 – 40");
        row.put("ppt", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "30");
        row.put("max", col);

        col = new java.util.HashMap<String, Object>();
        col.put("type", "text");
        col.put("value", "39");
        row.put("etp", col);

        rows.add(row);

        // Replaces mRows as a whole; nothing held before is merged in.
        mRows = rows;
    }

    /**
     * The row is saved locally first. The cloud send runs after that, and its failure does not
     * undo the local save.
     */
    public void saveRowWithValues(java.util.HashMap<String, Object> rowFieldNamesAndValues)
    {
        super.saveRowWithValues(rowFieldNamesAndValues);
        sendCloudUpdateForRowData(rowFieldNamesAndValues);
    }

    /**
     * Strings and numbers are copied into the payload. Bitmaps are uploaded separately, and the
     * row is held until they finish. Values of any other type are dropped.
     */
    private void sendCloudUpdateForRowData(java.util.HashMap<String, Object> rowData)
    {

        org.json.JSONObject imageUploadsInProgress = new org.json.JSONObject();
        org.json.JSONObject cloudPayload = new org.json.JSONObject();
        org.json.JSONObject rowDataToUpload = new org.json.JSONObject();

        for (java.util.Map.Entry<String, Object> entry : rowData.entrySet())
        {
            Object value = entry.getValue();

            // strings/numbers go into the row; bitmaps are uploaded, anything else is ignored
            if ((! (value instanceof String)) && (! (value instanceof Number)))
            {
                if (value instanceof android.graphics.Bitmap)
                {
                    // images - start the upload and remember its id with the field name
                    try
                    {
                        // The uploader id becomes a JSON key so the completion callback can map it
                        // back to this field name. If the upload fails to start, the exception is
                        // caught and the image field is left out.
                        int uploaderId = startUploadForImage((android.graphics.Bitmap)value);
                        imageUploadsInProgress.put(Integer.toString(uploaderId), entry.getKey());
                    }
                    catch (Exception exc)
                    {
                        exc.printStackTrace();
                    }
                }
                continue;
            }

            // prefix numbers and numeric-looking strings with an apostrophe
            if ((value instanceof Number) || ((String)value).matches("[0-9\\.\\-+]+"))
            {
                value = "\'" + value.toString();
            }

            // add to our data dictionary payload
            try { rowDataToUpload.put(entry.getKey(), value); }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }

        // set up the data dictionary for the upload job (or save as an in-progress upload if still loading images first)
        try { cloudPayload.put("row", rowDataToUpload); }
        catch (Exception exc)
        {
            exc.printStackTrace();
            return;
        }

        // The count is also zero when every bitmap failed to start uploading. In that case the row
        // goes out without its images.
        if (imageUploadsInProgress.length() == 0)
        {
            // no images for this row - queue it right away
            addPendingCloudUploadForRowData(cloudPayload);
            // Sends at once instead of waiting up to 15 s for the next tick.
            processPendingCloudUpload();
        }
        else
        {
            // we still have images to upload for this row; the row is queued when all image uploads are done
            try { cloudPayload.put("pendingImageUploads", imageUploadsInProgress); }
            catch (Exception exc)
            {
                exc.printStackTrace();
                return;
            }

            // we will apply this later, when all image upload dependencies are resolved
            mRowWithImageUploadsInProgress = cloudPayload;
            java.util.Iterator<String> uploadIds = imageUploadsInProgress.keys();
            while (uploadIds.hasNext()) { mImageUploadRows.put(uploadIds.next(), cloudPayload); }
        }
    }

    /**
     * Returns the id at once and uploads on a new thread; the result is posted to the main looper.
     * If the request throws, a completion without a URL is posted for this id.
     */
    private int startUploadForImage(android.graphics.Bitmap img) throws Exception
    {
        final android.graphics.Bitmap image = img;
        // The id can be negative; it is only used as a string key.
        final int randomId = (new java.util.Random()).nextInt();


        // run the upload on a background thread
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Compresses to JPEG at quality 65 on the background thread, away from the UI.
                image.compress(android.graphics.Bitmap.CompressFormat.JPEG, 65, baos);

                HttpClient httpClient = new DefaultHttpClient();
                try
                {
                    String routePath = "/api/content";


                    HttpPost httpPostRequest = new HttpPost("https://neonto.cloud" + routePath);

                    // the jpeg data is the request payload
                    ByteArrayEntity end = new ByteArrayEntity(baos.toByteArray());
                    httpPostRequest.setEntity(end);
                    httpPostRequest.setHeader("Content-Type", "image/jpeg");

                    HttpResponse httpResponse = httpClient.execute(httpPostRequest);
                    InputStreamReader in = new InputStreamReader(httpResponse.getEntity().getContent());

                    // collect and build result string, and decode it after
                    StringBuilder result = new StringBuilder();
                    int read;
                    int bufLen = 1024;
                    char[] buf = new char[bufLen];
                    // read returns -1 at end of stream, which ends the loop.
                    while ((read = in.read(buf)) > 0) { result.append(buf, 0, read); }
                    String jsonOutput = result.toString();

                    // decode response (with error check etc)
                    int statusCode = httpResponse.getStatusLine().getStatusCode();

                    org.json.JSONObject jsonObject = null;
                    // For statuses above 299 the body is only logged and cdnUrl stays null. The
                    // completion is still posted, so the row is not left waiting.
                    if (statusCode > 299)
                    {
                        android.util.Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + jsonOutput);
                    }
                    else jsonObject = new org.json.JSONObject(jsonOutput);

                    // pick out the cdn url of the uploaded file
                    final String cdnUrl = (jsonObject != null) ? (String)jsonObject.opt("cdnUrl") : null;

                    // notify upload complete on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        public void run() {
                            try {
                                imageUploadComplete(randomId, cdnUrl);
                            }
                            catch (Exception exc) { exc.printStackTrace(); }
                        }
                    });
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        public void run() {
                            try {
                                imageUploadComplete(randomId, null);
                            }
                            catch (Exception e) { e.printStackTrace(); }
                        }
                    });
                }
                finally { httpClient.getConnectionManager().shutdown(); }
            }
        }).start();

        return randomId;
    }

    /**
     * Throws if no row is held for the id. The caller on the main
     * thread catches the exception.
     */
    private void imageUploadComplete(int uploadId, String cdnUrl) throws Exception
    {
        android.util.Log.d("", "image upload complete, id " + uploadId + ": " + cdnUrl);

        // pull up the row in progress, with its data and pending image upload collections
        org.json.JSONObject rowWithImageWeAreWaitingToProcess = mImageUploadRows.remove(Integer.toString(uploadId));
        org.json.JSONObject rowDataWaitingForImageUploads = (org.json.JSONObject)rowWithImageWeAreWaitingToProcess.get("row");
        org.json.JSONObject pendingImageUploads = (org.json.JSONObject)rowWithImageWeAreWaitingToProcess.get("pendingImageUploads");

        // the field name this upload belongs to
        String key = (String)pendingImageUploads.get(Integer.toString(uploadId));

        // remove this task now before we continue - it will help us
        // determine if we are waiting for other tasks to complete
        pendingImageUploads.remove(Integer.toString(uploadId));

        // A null URL leaves the field out. With a URL, a field "photo" becomes "img-photo".
        if (cdnUrl != null) { rowDataWaitingForImageUploads.put("img-" + key, cdnUrl); }

        // are we still waiting for other uploads?
        if (pendingImageUploads.length() < 1)
        {
            // all images done - queue the row for the cloud upload
            rowWithImageWeAreWaitingToProcess.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(rowWithImageWeAreWaitingToProcess);
            processPendingCloudUpload();
        }
        else android.util.Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
    }

    private void addPendingCloudUploadForRowData(org.json.JSONObject rowData)
    {
        // a pending cloud upload is a json dictionary right now
        if (rowData == null) return;
        // New rows and rejected (4xx) sends go to the tail; other failed sends are put back at the head.
        synchronized (mPendingCloudUploads) { mPendingCloudUploads.add(rowData); }
    }

    private void processPendingCloudUpload()
    {
        // anything to do?
        final org.json.JSONObject obj;
        synchronized (mPendingCloudUploads)
        {
            if (mPendingCloudUploads.size() < 1) return;

            // take the first queued upload
            obj = mPendingCloudUploads.get(0);
            // The row is removed before the request starts, so a tick that starts meanwhile picks the
            // next row instead of resending this one.
            mPendingCloudUploads.remove(0);
        }


        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                HttpClient httpClient = new DefaultHttpClient();
                try
                {
                    String routePath = "/api/gsheet/YOUR_SHEET_ID/rows";

                    HttpPost httpPostRequest = new HttpPost("https://apibridge.neonto.com" + routePath);
                    StringEntity identityData = new StringEntity(obj.toString(), "UTF-8");
                    httpPostRequest.setEntity(identityData);
                    httpPostRequest.setHeader("Content-Type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(httpPostRequest);

                    // on rejection (4xx), put the row at the end of the queue; on other failure, put it back at the front
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, re-queues the row. A thrown exception also re-queues the row.
                    if (statusCode >= 400 && statusCode < 500)
                    {
                        android.util.Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + httpResponse.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) { mPendingCloudUploads.add(obj); }
                    }
                    else if (statusCode != 200)
                    {
                        android.util.Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + httpResponse.getStatusLine().getReasonPhrase() + ")");
                        // Re-inserting at the head keeps the original order; the row is retried on
                        // the next tick or the next save.
                        synchronized (mPendingCloudUploads) { mPendingCloudUploads.add(0, obj); }
                    }
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    synchronized (mPendingCloudUploads) { mPendingCloudUploads.add(0, obj); }
                }
                finally { httpClient.getConnectionManager().shutdown(); }
            }
        }).start();
    }

    public String getName()
    {
        return "paraiso list";
    }
}
