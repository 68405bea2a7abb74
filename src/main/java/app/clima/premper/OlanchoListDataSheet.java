/*
 * Holds the Olancho list's rows and mirrors each saved row to a remote sheet over HTTP. A save
 * stores the row locally, then builds a JSON `row` object from its string and number values. Any
 * bitmap values are uploaded first on background threads, and their completions run on the main
 * looper. Once a row has no image uploads left, it joins `mPendingCloudUploads`. That queue is
 * shared by the timer thread, the upload threads and the callers, and it is drained one row per
 * call to `processPendingCloudUpload`. Rows that fail to send are put back in the queue.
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

public class OlanchoListDataSheet extends DataSheet
{
    /**
     * Runs `processPendingCloudUpload` on its own thread every 15 s. It is cancelled only in
     * `finalize`.
     */
    private Timer mCloudUploadTimer;
    /**
     * FIFO of `{"row": ...}` wrappers ready to send. All access is synchronized on the list itself
     * because several threads touch it.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Upload id (as a decimal string) to the wrapper waiting on that image. Each entry is removed
     * when its upload completes.
     */
    private HashMap<String, JSONObject> mRowsByImageUploadId = new HashMap<String, JSONObject>();

    public OlanchoListDataSheet(Context context)
    {
        super(context, "olanchoList");
        // Seeds `mRows` with the default row before the upload queue exists; seeding does not
        // touch the queue.
        writeDefaultRowData();

        mPendingCloudUploads = new ArrayList<>();

        mCloudUploadTimer = new Timer();
        // First run is immediate (delay 0) and then every 15000 ms. Each tick sends at most one
        // queued row.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run()
            {
                processPendingCloudUpload();
            }
        }, 0, 15 /* seconds */ * 1000);
    }

    @Override
    protected  void finalize() throws Throwable
    {
        super.finalize();
        mCloudUploadTimer.cancel();
    }

    /**
     * Replaces `mRows` with one row. Each column is a cell map holding a `type` and a `value`;
     * every value is a string, and the `id` column has type `id`.
     */
    protected void writeDefaultRowData()
    {
        ArrayList rows = new ArrayList<>();

        {
            HashMap<String, HashMap<String, Object>> row = new HashMap<>();

            {
                HashMap<String, Object> cell = new HashMap<>();
                cell.put("type", "text");
                cell.put("value", "11");
                row.put("viento", cell);
            }

            {
                HashMap<String, Object> cell = new HashMap<>();
                cell.put("type", "text");
                cell.put("value", "Catacamas, Juticalpa, Guayape");
                row.put("city", cell);
            }

            {
                HashMap<String, Object> cell = new HashMap<>();
                cell.put("type", "text");
                cell.put("value", "21");
                row.put("min", cell);
            }

            {
                HashMap<String, Object> cell = new HashMap<>();
                cell.put("type", "id");
                cell.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/ojhdfyk/cokwr");
                row.put("id", cell);
            }

            {
                HashMap<String, Object> cell = new HashMap<>();
                cell.put("type", "text");
                cell.put("value", "50 – 60");
                row.put("ppt", cell);
            }

            {
                HashMap<String, Object> cell = new HashMap<>();
                cell.put("type", "text");
                cell.put("value", "31");
                row.put("max", cell);
            }

            {
                HashMap<String, Object> cell = new HashMap<>();
                cell.put("type", "text");
                cell.put("value", "39");
                row.put("etp", cell);
            }

            rows.add(row);
        }

        mRows = rows;
    }

    public void saveRowWithValues(HashMap<String, Object> newRowData)
    {
        // Local save comes first, so the row is stored even if the cloud update later fails or is
        // dropped.
        super.saveRowWithValues(newRowData);
        sendCloudUpdateForRowData(newRowData);
    }

    /**
     * Builds `rowWrapper` = `{"row": {...}}`. Values that are neither strings, numbers nor bitmaps
     * are left out of the uploaded row.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData)
    {
        final JSONObject imageUploads = new JSONObject(), rowWrapper = new JSONObject(), row = new JSONObject();

        for (Map.Entry<String, Object> e: rowData.entrySet()) {
            Object value = e.getValue();
            if (value instanceof String || value instanceof Number) {
                // Numbers and all-numeric strings get a leading apostrophe: 21 becomes "'21" and
                // "-3.5" becomes "'-3.5". "50 – 60" contains spaces and an en dash, so it is sent
                // unchanged.
                if (value instanceof Number || ((String)value).matches("[0-9\\.\\-+]+")) {
                    value = "'" + value.toString();
                }
                try {
                    row.put(e.getKey(), value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (value instanceof Bitmap) {
                try {
                    // The upload thread starts before `pendingImageUploads` is attached. Its
                    // completion is posted to the main looper, so when this method runs on the
                    // main thread, the callback only sees the finished wrapper.
                    int uploadId = startUploadForImage((Bitmap) value);
                    imageUploads.put(Integer.toString(uploadId), e.getKey());
                    mRowsByImageUploadId.put(Integer.toString(uploadId), rowWrapper);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        try {
            rowWrapper.put("row", row);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // A row without images is queued and a send is started at once, rather than waiting for
        // the next timer tick.
        if (imageUploads.length() == 0) {
            addPendingCloudUploadForRowData(rowWrapper);
            processPendingCloudUpload();
        }
        else {
            try {
                rowWrapper.put("pendingImageUploads", imageUploads);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            // Each row waiting on images is found by its upload ids in mRowsByImageUploadId.
            // Saving another row with images replaces this reference.
            mRowWithImageUploadsInProgress = rowWrapper;
        }
    }

    /**
     * Returns the upload id immediately. The HTTP work and the completion callback happen later.
     */
    private int startUploadForImage(final Bitmap image) throws Exception
    {
        // A random int that may be negative; it is used only as a lookup key, in string form.
        final int randomId = (new Random()).nextInt();

        // upload on a background thread, then report the result on the UI thread
        (new Thread(new Runnable() {
            public void run()
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 65, then sent as the raw request body.
                image.compress(Bitmap.CompressFormat.JPEG, 65, stream);

                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://uploads.example/api/content");
                    httpPost.setEntity(new ByteArrayEntity(stream.toByteArray()));
                    httpPost.setHeader("Content-Type", "image/jpeg");
                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    InputStreamReader responseReader = new InputStreamReader(httpResponse.getEntity().getContent());
                    StringBuilder responseBody = new StringBuilder();
                    char[] cbuf = new char[1024];
                    int rc;
                    while ((rc = responseReader.read(cbuf)) > 0) {
                        responseBody.append(cbuf, 0, rc);
                    }

                    JSONObject jsonResponse = null;
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Any status of 300 or above leaves `jsonResponse` null, so the callback
                    // receives a null URL.
                    if (statusCode > 299) {
                        Log.d("", "** data sheet '"+ OlanchoListDataSheet.this.getName() +"': startUploadForImage() status "+ statusCode +", error response was: "+ responseBody.toString());
                    }
                    else {
                        // A 2xx body that is not valid JSON throws here and falls through to the
                        // catch block, which also reports a null URL.
                        jsonResponse = new JSONObject(responseBody.toString());
                    }

                    // A missing `cdnUrl` key also produces null, through `opt`.
                    final String cdnUrl = jsonResponse != null ? (String) jsonResponse.opt("cdnUrl") : null;
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run()
                        {
                            try {
                                // Completion is posted to the main looper, so
                                // `mRowsByImageUploadId` and each wrapper's `pendingImageUploads`
                                // are only changed on that thread.
                                imageUploadComplete(randomId, cdnUrl);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    // On any failure the upload is still completed, with a null URL, so the row
                    // does not wait on it forever.
                    ex.printStackTrace();
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run()
                        {
                            try {
                                imageUploadComplete(randomId, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        })).start();

        return randomId;
    }

    /**
     * Counts an image as done whether or not it succeeded. The row is queued once its last pending
     * upload finishes.
     */
    private void imageUploadComplete(int uploadId, String cdnUrl) throws Exception
    {
        Log.d("", "image upload complete, id "+ uploadId +": "+ cdnUrl);

        // The id must still be mapped. A second completion for the same id would find no wrapper
        // here.
        JSONObject rowData = mRowsByImageUploadId.remove(Integer.toString(uploadId));
        JSONObject row = (JSONObject)(rowData.get("row"));
        JSONObject pendingImageUploads = (JSONObject)(rowData.get("pendingImageUploads"));
        String imgColumn = (String) pendingImageUploads.get(Integer.toString(uploadId));
        pendingImageUploads.remove(Integer.toString(uploadId));

        // Only successful uploads add a column: column `photo` gets `img-photo` = URL. Failed
        // images are simply absent from the row.
        if (cdnUrl != null) {
            row.put("img-"+ imgColumn, cdnUrl);
        }

        // With every upload accounted for, the bookkeeping key is stripped, so only `{"row": ...}`
        // is queued and sent.
        if (pendingImageUploads.length() < 1) {
            rowData.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(rowData);
            processPendingCloudUpload();
        }
        else {
            Log.d("", "... "+ pendingImageUploads.length() +" uploads still pending for row upload");
        }
    }

    private void addPendingCloudUploadForRowData(JSONObject rowData)
    {
        // A null wrapper is ignored, so nothing null ever enters the queue.
        if (rowData == null) {
            return;
        }
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowData);
        }
    }

    /**
     * Takes the head row under the lock and sends it on a new thread. Calls made from the timer,
     * after a save and after image completion can therefore send rows concurrently.
     */
    private void processPendingCloudUpload()
    {
        final JSONObject row;
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1) {
                return;
            }

            // The row is taken off the queue before sending, and a non-200 reply or an exception
            // puts it back.
            row = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        (new Thread(new Runnable() {
            public void run()
            {
                // The wrapper is posted as UTF-8 JSON. The row leaves the queue before the request
                // and is re-added on failure, so two concurrent calls never send the same row.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://bridge.example/api/gsheet/SHEET_ID_PLACEHOLDER/rows");
                    httpPost.setEntity(new StringEntity(row.toString(), "UTF-8"));
                    httpPost.setHeader("Content-Type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // A 4xx reply moves the row to the end of the queue, so other rows are tried
                    // before it is retried.
                    if (statusCode >= 400 && statusCode < 500) {
                        Log.d("", "** data sheet '"+ OlanchoListDataSheet.this.getName() +"': processPendingCloudUpload() rejected, adding row to end of queue ("+ statusCode +", "+ httpResponse.getStatusLine().getReasonPhrase() +")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(row);
                        }
                    } else if (statusCode != 200) {
                        Log.d("", "** data sheet '"+ OlanchoListDataSheet.this.getName() +"': processPendingCloudUpload() failed, adding row back to queue ("+ statusCode +", "+ httpResponse.getStatusLine().getReasonPhrase() +")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, row);
                        }
                    }
                } catch (Exception ex) {
                    // Network or other exceptions also put the row back at the front.
                    ex.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, row);
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        })).start();
    }

    @Override
    public String getName()
    {
        // Used in the log messages of both upload paths.
        return "Olancho list";
    }

}
