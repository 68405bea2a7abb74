/*
 * Holds the rows of the "laPazList" sheet, seeds three default rows and mirrors each saved row to
 * a remote endpoint as JSON over HTTP. saveRowWithValues stores the row locally, then turns its
 * values into an upload object; strings and numbers go in directly, while each Bitmap is posted on
 * its own thread and its returned URL is added once every image of that row has reported back.
 * Finished upload objects wait in a queue drained one entry per call, both at once and from a
 * timer every 15 seconds, with failed sends put back.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LaPazListDataSheet extends DataSheet {

    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Image upload id to the upload object of the row that owns the image; several ids can point
     * at one object. Entries are added while the upload is built and removed one by one as each
     * image reports back on the main thread.
     */
    private HashMap<Integer, JSONObject> mImageUploadRows = new HashMap<Integer, JSONObject>();
    /**
     * Upload objects ready to send, oldest first. The timer thread, sending threads and calling
     * threads all touch it, so every access locks on the list itself.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    private Timer mCloudUploadTimer;


    public LaPazListDataSheet(Context context) {
        super(context, "laPazList");
        // Seeds mRows after the superclass constructor has run; the queue and timer are created
        // afterwards, and the seeding does not touch them.
        writeDefaultRowData();
        mPendingCloudUploads = new ArrayList<JSONObject>();
        mCloudUploadTimer = new Timer();
        // The first run fires at once on the timer's thread, then every 15000 ms. Each run sends
        // at most one entry, so a backlog of five rows needs five ticks, about a minute, unless
        // new saves start extra sends.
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


    @Override
    protected void writeDefaultRowData() {
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        HashMap<String, HashMap<String, Object>> row;
        HashMap<String, Object> data;

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "11");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Marcala");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "15");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oxkp65e/cokwr");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "30 \u2013 40");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "26");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "37");
        row.put("etp", data);
        rows.add(row);

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "11");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Puringla");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "17");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oxkp65e/cpzh4");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "30 \u2013 40");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "28");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "38");
        row.put("etp", data);
        rows.add(row);

        row = new HashMap<String, HashMap<String, Object>>();
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "11");
        row.put("viento", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "Tutule");
        row.put("city", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "15");
        row.put("min", data);
        data = new HashMap<String, Object>();
        data.put("type", "id");
        data.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oxkp65e/cre1l");
        row.put("id", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "30 \u2013 40");
        row.put("ppt", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "26");
        row.put("max", data);
        data = new HashMap<String, Object>();
        data.put("type", "text");
        data.put("value", "37");
        row.put("etp", data);
        rows.add(row);


        mRows = rows;
    }


    @Override
    public void saveRowWithValues(HashMap<String, Object> values) {
        super.saveRowWithValues(values);
        sendCloudUpdateForRowData(values);
    }


    /**
     * Builds one upload object, {"row": {...}} plus "pendingImageUploads" when images exist;
     * values that are neither String, Number nor Bitmap are left out. For {"city": "Tutule",
     * "min": "15", "photo": bitmap} the row becomes {"city": "Tutule", "min": "'15"} and the map
     * {"<image id>": "photo"}.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> data) {
        JSONObject map = new JSONObject(),
                uploadInfo = new JSONObject(),
                row = new JSONObject();
        String key;
        Object field;

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            key = entry.getKey();
            field = entry.getValue();
            if (field instanceof String  ||  field instanceof Number) {
                // Numeric-looking values get a leading quote so the sheet stores them as text
                if (field instanceof Number  ||  ((String) field).matches("[0-9\\.\\-+]+"))
                    field = "'" + field.toString();
                try { row.put(key, field); } catch (Exception ex) { ex.printStackTrace(); }
            }
            else if (field instanceof Bitmap) {
                // The upload thread starts before the id is recorded, but its result is posted to
                // the main looper, so when this method runs on the main thread the id, its key and
                // the pendingImageUploads map are in place before any completion runs. A failure
                // here drops only that image.
                try { int imageId = startUploadForImage((Bitmap) field); map.put(Integer.toString(imageId), key); mImageUploadRows.put(imageId, uploadInfo); } catch (Exception ex) { ex.printStackTrace(); }
            }
        }
        // If the row cannot be attached, nothing is queued and the method stops.
        try { uploadInfo.put("row", row); } catch (Exception ex) { ex.printStackTrace(); return; }

        // With no images the row is queued and a send started at once instead of waiting for the
        // next timer tick.
        if (map.length() == 0) {
            addPendingCloudUploadForRowData(uploadInfo);
            processPendingCloudUpload();
        }
        else {
            // Rows with images are not queued here; imageUploadComplete queues them once the last
            // image has reported.
            try { uploadInfo.put("pendingImageUploads", map); } catch (Exception ex) { ex.printStackTrace(); return; }
            // Each upload id maps to its own row; this reference holds the latest row with
            // images.
            mRowWithImageUploadsInProgress = uploadInfo;
        }
    }


    /**
     * Returns a random id straight away while the image is compressed and posted on a new thread;
     * the id is how the later completion finds its row and key.
     */
    private int startUploadForImage(Bitmap image) throws Exception
        {
            final int randomId = new Random().nextInt();

            new Thread(new Runnable() {
                public void run() {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Encodes as JPEG at quality 65 into memory; those bytes form the request
                    // body.
                    image.compress(Bitmap.CompressFormat.JPEG, 65, bos);
                    DefaultHttpClient client = new DefaultHttpClient();
                    try
                    {
                        final String cdnUrl;
                        HttpPost request = new HttpPost("https://neonto.cloud/api/content");
                        request.setEntity(new ByteArrayEntity(bos.toByteArray()));
                        request.setHeader("Content-Type", "image/jpeg");
                        HttpResponse response = client.execute(request);

                        InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
                        StringBuilder responseContent = new StringBuilder();
                        char[] buffer = new char[1024];
                        // Reads the whole body before checking the status, so an error reply can
                        // be logged in full.
                        for (int cbRead; (cbRead = reader.read(buffer)) > 0; ) {
                            responseContent.append(buffer, 0, cbRead);
                        }

                        int status = response.getStatusLine().getStatusCode();
                        JSONObject json = null;
                        // A status above 299 leaves cdnUrl null; a 2xx body is parsed and its
                        // "cdnUrl" field used, which is also null when absent.
                        if (status > 299)
                            Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + status + ", error response was: " + responseContent.toString());
                        else
                            json = new JSONObject(responseContent.toString());
                        cdnUrl = (json != null ? (String) json.opt("cdnUrl") : null);

                        // Completion runs on the main thread, so mImageUploadRows and the row
                        // objects are changed there rather than on this worker.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    imageUploadComplete(randomId, cdnUrl);
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        // A thrown request still reports back, with a null URL, so the row is sent
                        // without that image instead of waiting for it.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    imageUploadComplete(randomId, null);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    finally {
                        // Runs on every path, closing the client's connections.
                        client.getConnectionManager().shutdown();
                    }
                }
            }).start();

            return randomId;
        }


    /**
     * Removes the id, reads the element key recorded for it and, if a URL came back, adds it to
     * the row as "img-" plus that key, so key "photo" gives "img-photo"; a failed image just
     * leaves its field out. An unrecorded id makes uploadInfo null and the next line throws, which
     * the posting runnable catches.
     */
    private void imageUploadComplete(int id, String cdnUrl) throws Exception
    {
        Log.d("", "image upload complete, id " + id + ": " + cdnUrl);

        JSONObject uploadInfo = mImageUploadRows.remove(id);
        JSONObject row = (JSONObject) uploadInfo.get("row");
        JSONObject map = (JSONObject) uploadInfo.get("pendingImageUploads");
        String key = (String) map.get(Integer.toString(id));

        map.remove(Integer.toString(id));
        if (cdnUrl != null)
            row.put("img-" + key, cdnUrl);
        // The last pending image removes the map so only the row is sent, then the object is
        // queued and a send started.
        if (map.length() < 1) {
            uploadInfo.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(uploadInfo);
            processPendingCloudUpload();
        }
        else
            Log.d("", "... " + map.length() + " uploads still pending for row upload");
    }


    private void addPendingCloudUploadForRowData(JSONObject row) {
        // A null upload is ignored; any other goes to the tail of the queue.
        if (row == null)
            return;
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(row);
        }
    }


    /**
     * Takes the oldest upload and removes it before sending. A 4xx reply puts it at the end of the
     * queue. Any other non-200 reply puts it back at the head for the next timer run, as does a
     * request that throws.
     */
    private void processPendingCloudUpload() {
        final JSONObject upload;
        // Taking and removing the head under one lock means two callers, such as the timer and a
        // save, never send the same entry; the network call then runs outside the lock.
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1)
                return;
            upload = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        // Each call sends on its own thread, so several entries can be in flight and finish out of
        // order. A 200 reply simply drops the entry.
        new Thread(new Runnable() {
            public void run() {
                DefaultHttpClient client = new DefaultHttpClient();
                try
                {
                    // The body is the whole upload object; by now it holds only the "row" key,
                    // because pendingImageUploads is removed before an image row is queued and
                    // never added to rows without images.
                    HttpPost request = new HttpPost("https://apibridge.neonto.com/api/gsheet/PROJECT_ID/rows");
                    request.setEntity(new StringEntity(upload.toString(), "UTF-8"));
                    request.setHeader("Content-Type", "application/json");
                    HttpResponse response = client.execute(request);
                    int status = response.getStatusLine().getStatusCode();

                    if (status >= 400 && status < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + status + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(upload);
                        }
                    } else if (status != 200) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + status + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, upload);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, upload);
                    }
                }
                finally {
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }


    @Override
    public String getName() {
        return "La paz list";
    }
}
