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
 * Data sheet "franciscoMList", seeded with five default rows. Every saved row is also sent to the
 * cloud. A row carrying images is held back until every one of its image uploads has reported
 * back, and is then queued like any other row.
 */
public class FranciscoMListDataSheet
    extends DataSheet
{
    public FranciscoMListDataSheet (Context context) {

        // initialize with data sheet name
        super(context, "franciscoMList");

        // pre-populate with default data
        writeDefaultRowData();

        // initialize empty queue of data updates ready to be sent to cloud
        mPendingCloudUploads = new ArrayList<>();

        // initialize a periodic timer that processes any pending cloud updates (or waits until updates have been queued)
        mCloudUploadTimer = new Timer();
        // The first run has zero delay, so the queue must already exist when this is scheduled.
        // Runs happen on the Timer's own thread, not the main thread. Each run sends at most one
        // queued request, so four waiting requests need about 45 s of ticks (0, 15, 30, 45 s)
        // unless saves trigger extra runs.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // regularly process cloud update requests
                processPendingCloudUpload();
            }
        }, 0, 15000);   // every 15 seconds
    }

    private Timer mCloudUploadTimer;    // handles repetitive processing of pending cloud update requests
    private ArrayList<JSONObject> mPendingCloudUploads;  // outgoing queue of data sheet row updates (that will be sent to cloud)
    /**
     * A single slot that each save with images assigns. imageUploadComplete reads the "row" and
     * "pendingImageUploads" members of the request it finds in mImageUploadRequests instead.
     */
    private JSONObject mRowWithImageUploadsInProgress;  // currently pending row data update (waiting for image uploads to finish until data can be sent to cloud)
    private HashMap<String, JSONObject> mImageUploadRequests = new HashMap<>();

    @Override
    protected void finalize()
    throws
    Throwable
    {

        // Cancelling stops future runs; a run already in progress still finishes.
        super.finalize();

        // shutdown cloud service update timer
        mCloudUploadTimer.cancel();
    }


//////////
// MARK: - Default row data
//////

    @Override
    protected void writeDefaultRowData () {

        // Each row maps a column key to a cell of "type" and "value". Every row has the same seven
        // keys: viento, city, min, id, ppt, max, etp. All values are strings, numbers included.
        ArrayList<HashMap<String,HashMap<String,Object>>> rows = new ArrayList<HashMap<String,HashMap<String,Object>>>();
        {
            HashMap<String, HashMap<String, Object>> row1 = new HashMap<String, HashMap<String, Object>>();

            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "9");
                row1.put("viento", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "El Porvenir");
                row1.put("city", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "19");
                row1.put("min", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "id");
                cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/ownfoo2/cokwr");
                row1.put("id", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                // Ranges such as "40 – 50" contain spaces and a non-ASCII dash, so on upload they
                // fail the numeric pattern and are sent without the apostrophe prefix.
                cell.put("value", "40 – 50");
                row1.put("ppt", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "30");
                row1.put("max", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "40");
                row1.put("etp", cell);
            }

            rows.add(row1);
        }

        {
            HashMap<String, HashMap<String, Object>> row2 = new HashMap<String, HashMap<String, Object>>();

            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "10");
                row2.put("viento", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "Orica");
                row2.put("city", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "18");
                row2.put("min", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "id");
                cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/ownfoo2/cpzh4");
                row2.put("id", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "30 – 40");
                row2.put("ppt", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "29");
                row2.put("max", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "39");
                row2.put("etp", cell);
            }

            rows.add(row2);
        }

        {
            HashMap<String, HashMap<String, Object>> row3 = new HashMap<String, HashMap<String, Object>>();

            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "9");
                row3.put("viento", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "San Ignacio");
                row3.put("city", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "19");
                row3.put("min", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "id");
                cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/ownfoo2/cre1l");
                row3.put("id", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "30 – 40");
                row3.put("ppt", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "30");
                row3.put("max", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "39");
                row3.put("etp", cell);
            }

            rows.add(row3);
        }

        {
            HashMap<String, HashMap<String, Object>> row4 = new HashMap<String, HashMap<String, Object>>();

            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "10");
                row4.put("viento", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "Valle de Guaimaca");
                row4.put("city", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "18");
                row4.put("min", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "id");
                cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/ownfoo2/chk2m");
                row4.put("id", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "30 – 40");
                row4.put("ppt", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "29");
                row4.put("max", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "39");
                row4.put("etp", cell);
            }

            rows.add(row4);
        }

        {
            HashMap<String, HashMap<String, Object>> row5 = new HashMap<String, HashMap<String, Object>>();

            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "9");
                row5.put("viento", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "Valle de Talanga");
                row5.put("city", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "18");
                row5.put("min", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "id");
                cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/ownfoo2/ciyn3");
                row5.put("id", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "20 – 30");
                row5.put("ppt", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "29");
                row5.put("max", cell);
            }
            {
                HashMap<String, Object> cell = new HashMap<String, Object>();
                cell.put("type", "text");
                cell.put("value", "39");
                row5.put("etp", cell);
            }

            rows.add(row5);
        }

        // Replaces any rows held before. This runs from the constructor before the upload queue
        // and timer exist, so it must not touch them.
        mRows = rows;
    }

//////////
// MARK: - Row data support, Cloud support
//////

    // override row save/update actions

    @Override
    public void saveRowWithValues (HashMap<String,Object> modifiedRowData) {

        // process update request locally
        super.saveRowWithValues(modifiedRowData);

        // send data update request to cloud
        sendCloudUpdateForRowData(modifiedRowData);
    }

    // cloud communication

    private void sendCloudUpdateForRowData (HashMap<String,Object> modifiedRowData) {

        JSONObject pendingImageUploads = new JSONObject();
        JSONObject rowJson = new JSONObject();
        JSONObject updateRequest = new JSONObject();

        // process individual row values (includes uploading any newly received images)
        {
            // A null value is neither String nor Number and not a Bitmap, so it is left out of the
            // update without any message. The same applies to any other type.
            for (Map.Entry<String, Object> rowEntry : modifiedRowData.entrySet()) {
                Object value = rowEntry.getValue();

                // values that are neither strings nor numbers are not sent as row fields; images get uploaded
                if (!(value instanceof String) && !(value instanceof Number)) {

                    if (value instanceof Bitmap) {
                        // upload newly received image, add to list of pending uploads
                        try {
                            int uploadId = startUploadForImage((Bitmap) value);
                            // Maps the upload id, as a decimal string, to the column key, so the
                            // completion can tell which column its CDN url belongs to.
                            pendingImageUploads.put(Integer.toString(uploadId), rowEntry.getKey());
                            mImageUploadRequests.put(Integer.toString(uploadId), updateRequest);
                        } catch (Exception ex) {
                            // If starting the upload throws, that column is left out of the update
                            // altogether.
                            ex.printStackTrace();
                        }
                    }

                    continue;
                }

                // collect value & add to update request

                // if string value looks like number, add prefix that tells Google Apps Script to store value as string (and not number)
                if ((value instanceof Number) || ((String) value).matches("[0-9\\.\\-+]+"))
                    // prepend with apostrophe (required by API to force-store as string in Google sheet)
                    value = "'" + value.toString();

                // add value to row update structure
                try {
                    // By now "19" has become "'19", "-3.5" has become "'-3.5" and a Number 7 has
                    // become "'7". "El Porvenir" passes unchanged. An empty string also passes
                    // unchanged, because the pattern needs at least one character.
                    rowJson.put(rowEntry.getKey(), value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // row successfully collected for update submission
        try {
            // If this fails, nothing is sent, although the local save has already happened.
            updateRequest.put("row", rowJson);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // wait for images to update before sending row data update request to cloud
        if (pendingImageUploads.length() == 0) {
            // no images pending, send row data to cloud
            addPendingCloudUploadForRowData(updateRequest);
            // Runs on the caller's thread and takes the head of the queue. That may be an older
            // request rather than the one just added.
            processPendingCloudUpload();    // trigger immediate attempt to process pending updates with cloud CSM
        }
        else {
            // there is at least one image upload pending, queue row data update and do not submit to cloud, yet
            try {
                // The bookkeeping travels inside the request. imageUploadComplete strips it before
                // queuing, so it is never posted.
                updateRequest.put("pendingImageUploads", pendingImageUploads);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }

            // The request is not queued yet; the last image completion queues it.
            mRowWithImageUploadsInProgress = updateRequest;
        }
    }

    /**
     * Returns a random int id at once while the upload runs on a new thread. A completion for this
     * id is posted to the main thread after any HTTP response, with a null url on an error status.
     * If the request or parsing throws, a completion with a null url is posted, so the held row
     * does not keep waiting for this id.
     */
    private int startUploadForImage (final Bitmap image)
    throws
    Exception
    {

        final int randomId = new Random().nextInt();

        // start thread that uploads newly received image to our cloud instance (on thread, so UI is not blocked during upload)
        new Thread(new Runnable() {
            @Override
            public void run() {

                // COMPRESS IMAGE TO .JPG DATA

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG quality is on a 0–100 scale; 65 trades size against fidelity.
                image.compress(Bitmap.CompressFormat.JPEG, 65, stream);

                // upload image and read back its CDN url

                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost request = new HttpPost("https://neonto.cloud/api/content");
                    request.setEntity(new ByteArrayEntity(stream.toByteArray()));
                    request.setHeader("Content-Type", "image/jpeg");
                    HttpResponse response = client.execute(request);

                    InputStreamReader in = new InputStreamReader(response.getEntity().getContent());

                    StringBuilder responseJsonBuilder = new StringBuilder();
                    {
                        int read;
                        final char[] buffer = new char[1024];

                        // The whole body is read before the status is checked, so an error body
                        // can be logged. read returns -1 at end of stream.
                        while ((read = in.read(buffer)) > 0) {
                            responseJsonBuilder.append(buffer, 0, read);
                        }
                    }

                    String responseJson = responseJsonBuilder.toString();
                    int status = response.getStatusLine().getStatusCode();
                    JSONObject uploadInfo = null;
                    // Any status above 299, redirects included, counts as failure and leaves
                    // cdnUrl null.
                    if (status > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + status + ", error response was: " + responseJson);
                    }
                    else {
                        uploadInfo = new JSONObject(responseJson);
                    }

                    // A response without "cdnUrl" yields null, handled the same as a failed
                    // upload.
                    final String cdnUrl = ((uploadInfo != null) ? (String) uploadInfo.opt("cdnUrl") : null);

                    // trigger image upload complete action
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            // Completions run one at a time on the main looper, so updates to the
                            // pending-upload map never interleave.
                            try {
                                imageUploadComplete(randomId, cdnUrl);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(randomId, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                finally {
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();

        // image upload runs in background thread, return upload id
        return randomId;
    }

    /**
     * Example: the pending map is {"123":"photo","-45":"logo"}. Completion 123 with a url adds
     * "img-photo" and leaves one upload pending. Completion -45 with a null url adds nothing, the
     * count drops to 0, and the row is queued. An id missing from the map makes get throw, and the
     * caller prints the exception.
     */
    private void imageUploadComplete (int uploadId, String imageCdnUrl)
    throws
    Exception
    {

        Log.d("", "image upload complete, id " + uploadId + ": " + imageCdnUrl);

        JSONObject upload = mImageUploadRequests.remove(Integer.toString(uploadId));
        JSONObject uploadRow = (JSONObject) upload.get("row");
        JSONObject uploadedImages = (JSONObject) upload.get("pendingImageUploads");

        // if we have completed image upload, assign new image CDN url to row update
        String key = (String) uploadedImages.get(Integer.toString(uploadId));
        // Removed before the count check, so a failed upload with a null url still counts as
        // finished.
        uploadedImages.remove(Integer.toString(uploadId));

        if (imageCdnUrl != null) {
            // Image columns are sent under an "img-" prefix; the bare column key is never sent for
            // an image.
            uploadRow.put("img-" + key, imageCdnUrl);
        }

        if (uploadedImages.length() < 1) {
            // all images for row-upload ready, send row data to cloud
            upload.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(upload);
            processPendingCloudUpload();
        }
        else {
            // there are still more images pending for uploading to cloud, wait for next upload to finish
            Log.d("", "... " + uploadedImages.length() + " uploads still pending for row upload");
        }
    }

    /**
     * A null request is ignored; others are appended at the tail.
     */
    private void addPendingCloudUploadForRowData (JSONObject rowUpdateRequest) {

        if (rowUpdateRequest == null) return;

        // row data ready to be sent to cloud, queue up
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowUpdateRequest);
        }
    }

    /**
     * Queue order is first in, first out. The head is removed before the network call, so a later
     * tick cannot pick it up twice.
     */
    private void processPendingCloudUpload () {

        final JSONObject request;
        synchronized (mPendingCloudUploads) {
            // get next pending data upload request (unless there are none)
            if (mPendingCloudUploads.size() < 1) return;    // nothing to update

            request = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        // start network operation off UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {

              HttpClient client = new DefaultHttpClient();
              try {
                    // connect to cloud for update submission
                    HttpPost post = new HttpPost("https://apibridge.neonto.com/api/gsheet/YOUR_APP_ID/rows");
                    post.setEntity(new StringEntity(request.toString(), "UTF-8"));
                    post.setHeader("Content-Type", "application/json");
                    HttpResponse response = client.execute(post);

                    // verify request could be processed
                    int status = response.getStatusLine().getStatusCode();
                    if (status >= 400 && status < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + status + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(request);
                        }
                    } else if (status != 200) {

                        // request failed, queue row upload to retry again later
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + status + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        // A status other than 200 and 4xx, like an exception, puts the request back at
                        // the head, so it is retried before newer rows. A 201 also counts as failure here.
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, request);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, request);
                    }
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

//////////
// MARK: - Overrides
//////

    @Override
    public String getName ()
    {

        // This display name differs from the "franciscoMList" passed to the superclass. It is the
        // one used in log messages, so the two are not interchangeable.
        return ("francisco M list");
    }
}
