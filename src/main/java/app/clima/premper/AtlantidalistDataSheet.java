/*
 * Keeps eight built-in forecast rows as the sheet's defaults and sends each saved row to a remote
 * sheet endpoint as JSON. A saved row becomes a payload. Any bitmap cells are uploaded first on
 * their own threads, and the payload joins the queue only when every upload for it has reported
 * back on the main thread. A 15-second timer and each new enqueue drain the queue one item per
 * call, each post running on a new thread. Failed posts go back to the head or the tail of the
 * queue depending on the status. The queue is shared across threads and guarded by this object's
 * monitor.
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

public class AtlantidalistDataSheet extends DataSheet
{
    public AtlantidalistDataSheet(Context context)
    {
        // The key passed here differs from the string getName returns, and the log lines below use
        // getName.
        super(context, "atlantidalist");

        // Loads the eight built-in rows into mRows while the sheet is being constructed.
        writeDefaultRowData();

		// The queue must exist before the timer is scheduled, because the first tick fires at once
		// (delay 0) on the timer thread and reads it.
		mPendingCloudUploads = new ArrayList<JSONObject>();

        mCloudUploadTimer = new Timer();
        // Ticks every 15000 ms starting immediately, and each tick posts at most one queued
        // payload, so a backlog of n rows takes about n ticks unless saves trigger extra calls.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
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
        // Cancels the upload timer so no further ticks run for this sheet.
        mCloudUploadTimer.cancel();
    }

	@Override
    protected void writeDefaultRowData()
    {
        // Each row maps a column name to a cell map holding "type" and "value". The "id" column
        // has type "id" and every other column "text", and all values are strings, numbers
        // included.
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        
		HashMap<String, HashMap<String, Object>> row0 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> a00 = new HashMap<String, Object>();
        a00.put("type", "text");
        a00.put("value", "7");
        row0.put("viento", a00);

        HashMap<String, Object> a01 = new HashMap<String, Object>();
        a01.put("type", "text");
        a01.put("value", "Arizona");
        row0.put("city", a01);

        HashMap<String, Object> a02 = new HashMap<String, Object>();
        a02.put("type", "text");
        a02.put("value", "24");
        row0.put("min", a02);

        HashMap<String, Object> a03 = new HashMap<String, Object>();
        a03.put("type", "id");
        a03.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/cokwr");
        row0.put("id", a03);

        HashMap<String, Object> a04 = new HashMap<String, Object>();
        a04.put("type", "text");
        a04.put("value", "70 – 80");
        row0.put("ppt", a04);

        HashMap<String, Object> a05 = new HashMap<String, Object>();
        a05.put("type", "text");
        a05.put("value", "32");
        row0.put("max", a05);

        HashMap<String, Object> a06 = new HashMap<String, Object>();
        a06.put("type", "text");
        a06.put("value", "38");
        row0.put("etp", a06);

        // Rows keep insertion order, so row0 through row7 end up at indexes 0 to 7.
        rows.add(row0);
		
		HashMap<String, HashMap<String, Object>> row1 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> b10 = new HashMap<String, Object>();
        b10.put("type", "text");
        b10.put("value", "7");
        row1.put("viento", b10);

        HashMap<String, Object> b11 = new HashMap<String, Object>();
        b11.put("type", "text");
        b11.put("value", "El Porvenir");
        row1.put("city", b11);

        HashMap<String, Object> b12 = new HashMap<String, Object>();
        b12.put("type", "text");
        b12.put("value", "24");
        row1.put("min", b12);

        HashMap<String, Object> b13 = new HashMap<String, Object>();
        b13.put("type", "id");
        b13.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/cpzh4");
        row1.put("id", b13);

        HashMap<String, Object> b14 = new HashMap<String, Object>();
        b14.put("type", "text");
        b14.put("value", "80 – 90");
        row1.put("ppt", b14);

        HashMap<String, Object> b15 = new HashMap<String, Object>();
        b15.put("type", "text");
        b15.put("value", "32");
        row1.put("max", b15);

        HashMap<String, Object> b16 = new HashMap<String, Object>();
        b16.put("type", "text");
        b16.put("value", "38");
        row1.put("etp", b16);

        rows.add(row1);
		
		HashMap<String, HashMap<String, Object>> row2 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> c20 = new HashMap<String, Object>();
        c20.put("type", "text");
        c20.put("value", "7");
        row2.put("viento", c20);

        HashMap<String, Object> c21 = new HashMap<String, Object>();
        c21.put("type", "text");
        c21.put("value", "Esparta");
        row2.put("city", c21);

        HashMap<String, Object> c22 = new HashMap<String, Object>();
        c22.put("type", "text");
        c22.put("value", "24");
        row2.put("min", c22);

        HashMap<String, Object> c23 = new HashMap<String, Object>();
        c23.put("type", "id");
        c23.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/cre1l");
        row2.put("id", c23);

        HashMap<String, Object> c24 = new HashMap<String, Object>();
        c24.put("type", "text");
        c24.put("value", "70 – 80");
        row2.put("ppt", c24);

        HashMap<String, Object> c25 = new HashMap<String, Object>();
        c25.put("type", "text");
        c25.put("value", "32");
        row2.put("max", c25);

        HashMap<String, Object> c26 = new HashMap<String, Object>();
        c26.put("type", "text");
        c26.put("value", "38");
        row2.put("etp", c26);

        rows.add(row2);
		
		HashMap<String, HashMap<String, Object>> row3 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> d30 = new HashMap<String, Object>();
        d30.put("type", "text");
        d30.put("value", "7");
        row3.put("viento", d30);

        HashMap<String, Object> d31 = new HashMap<String, Object>();
        d31.put("type", "text");
        d31.put("value", "La Ceiba");
        row3.put("city", d31);

        HashMap<String, Object> d32 = new HashMap<String, Object>();
        d32.put("type", "text");
        d32.put("value", "24");
        row3.put("min", d32);

        HashMap<String, Object> d33 = new HashMap<String, Object>();
        d33.put("type", "id");
        d33.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/chk2m");
        row3.put("id", d33);

        HashMap<String, Object> d34 = new HashMap<String, Object>();
        d34.put("type", "text");
        d34.put("value", "70 – 80");
        row3.put("ppt", d34);

        HashMap<String, Object> d35 = new HashMap<String, Object>();
        d35.put("type", "text");
        d35.put("value", "32");
        row3.put("max", d35);

        HashMap<String, Object> d36 = new HashMap<String, Object>();
        d36.put("type", "text");
        d36.put("value", "38");
        row3.put("etp", d36);

        rows.add(row3);
		
		HashMap<String, HashMap<String, Object>> row4 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> e40 = new HashMap<String, Object>();
        e40.put("type", "text");
        e40.put("value", "7");
        row4.put("viento", e40);

        HashMap<String, Object> e41 = new HashMap<String, Object>();
        e41.put("type", "text");
        e41.put("value", "La Másica");
        row4.put("city", e41);

        HashMap<String, Object> e42 = new HashMap<String, Object>();
        e42.put("type", "text");
        e42.put("value", "24");
        row4.put("min", e42);

        HashMap<String, Object> e43 = new HashMap<String, Object>();
        e43.put("type", "id");
        e43.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/ciyn3");
        row4.put("id", e43);

        HashMap<String, Object> e44 = new HashMap<String, Object>();
        e44.put("type", "text");
        e44.put("value", "60 – 70");
        row4.put("ppt", e44);

        HashMap<String, Object> e45 = new HashMap<String, Object>();
        e45.put("type", "text");
        e45.put("value", "32");
        row4.put("max", e45);

        HashMap<String, Object> e46 = new HashMap<String, Object>();
        e46.put("type", "text");
        e46.put("value", "38");
        row4.put("etp", e46);

        rows.add(row4);
		
		HashMap<String, HashMap<String, Object>> row5 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> f50 = new HashMap<String, Object>();
        f50.put("type", "text");
        f50.put("value", "7");
        row5.put("viento", f50);

        HashMap<String, Object> f51 = new HashMap<String, Object>();
        f51.put("type", "text");
        f51.put("value", "San Francisco");
        row5.put("city", f51);

        HashMap<String, Object> f52 = new HashMap<String, Object>();
        f52.put("type", "text");
        f52.put("value", "24");
        row5.put("min", f52);

        HashMap<String, Object> f53 = new HashMap<String, Object>();
        f53.put("type", "id");
        f53.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/ckd7g");
        row5.put("id", f53);

        HashMap<String, Object> f54 = new HashMap<String, Object>();
        f54.put("type", "text");
        f54.put("value", "70 – 80");
        row5.put("ppt", f54);

        HashMap<String, Object> f55 = new HashMap<String, Object>();
        f55.put("type", "text");
        f55.put("value", "32");
        row5.put("max", f55);

        HashMap<String, Object> f56 = new HashMap<String, Object>();
        f56.put("type", "text");
        f56.put("value", "38");
        row5.put("etp", f56);

        rows.add(row5);
		
		HashMap<String, HashMap<String, Object>> row6 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> g60 = new HashMap<String, Object>();
        g60.put("type", "text");
        g60.put("value", "7");
        row6.put("viento", g60);

        HashMap<String, Object> g61 = new HashMap<String, Object>();
        g61.put("type", "text");
        g61.put("value", "San Juan Pueblo");
        row6.put("city", g61);

        HashMap<String, Object> g62 = new HashMap<String, Object>();
        g62.put("type", "text");
        g62.put("value", "24");
        row6.put("min", g62);

        HashMap<String, Object> g63 = new HashMap<String, Object>();
        g63.put("type", "id");
        g63.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/clrrx");
        row6.put("id", g63);

        HashMap<String, Object> g64 = new HashMap<String, Object>();
        g64.put("type", "text");
        g64.put("value", "70 – 80");
        row6.put("ppt", g64);

        HashMap<String, Object> g65 = new HashMap<String, Object>();
        g65.put("type", "text");
        g65.put("value", "32");
        row6.put("max", g65);

        HashMap<String, Object> g66 = new HashMap<String, Object>();
        g66.put("type", "text");
        g66.put("value", "38");
        row6.put("etp", g66);

        rows.add(row6);
		
		HashMap<String, HashMap<String, Object>> row7 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> h70 = new HashMap<String, Object>();
        h70.put("type", "text");
        h70.put("value", "7");
        row7.put("viento", h70);

        HashMap<String, Object> h71 = new HashMap<String, Object>();
        h71.put("type", "text");
        h71.put("value", "Tela");
        row7.put("city", h71);

        HashMap<String, Object> h72 = new HashMap<String, Object>();
        h72.put("type", "text");
        h72.put("value", "24");
        row7.put("min", h72);

        HashMap<String, Object> h73 = new HashMap<String, Object>();
        h73.put("type", "id");
        h73.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/oo1qnm4/cyevm");
        row7.put("id", h73);

        HashMap<String, Object> h74 = new HashMap<String, Object>();
        h74.put("type", "text");
        h74.put("value", "50 – 60");
        row7.put("ppt", h74);

        HashMap<String, Object> h75 = new HashMap<String, Object>();
        h75.put("type", "text");
        h75.put("value", "32");
        row7.put("max", h75);

        HashMap<String, Object> h76 = new HashMap<String, Object>();
        h76.put("type", "text");
        h76.put("value", "38");
        row7.put("etp", h76);

        rows.add(row7);
		
        // Replaces whatever mRows held with the freshly built list rather than merging into it.
        mRows = rows;
    }

    @Override
    public void saveRowWithValues(HashMap<String, Object> rowValues)
    {
        // The same map is handed to the cloud path after the base class save returns.
        super.saveRowWithValues(rowValues);

        sendCloudUpdateForRowData(rowValues);
    }

    /**
     * Accessed from the timer thread, upload worker threads and callers. Every access below holds
     * this object's monitor, apart from the constructor's assignment.
     */
    private Timer mCloudUploadTimer = null;
	private ArrayList<JSONObject> mPendingCloudUploads = null;
	
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowValues)
    {
        // Maps each upload id, as a decimal string, to the column that held the bitmap.
        JSONObject pendingImageUploads = new JSONObject();

        // The payload wraps the row as {"row": {...}}. While images are uploading it also carries
        // a "pendingImageUploads" object.
        JSONObject rowDataJson = new JSONObject();
        JSONObject payload = new JSONObject();

        for (Map.Entry<String, Object> rowValue : rowValues.entrySet())
        {
            Object value = rowValue.getValue();
            
            // Only String and Number values become cells. Bitmaps start uploads, and anything
            // else, null included, falls through and is dropped.
            if (value instanceof String || value instanceof Number)
            {
                // Numbers, and strings made only of digits, dots, minus and plus, get a leading
                // quote: 24 becomes "'24" and "-3.5" becomes "'-3.5". "70 – 80" stays as it is
                // because of its spaces and dash.
                if (value instanceof Number || ((String)value).matches("[0-9\\.\\-+]+"))
                {
                    // prefix numeric values with a quote so the sheet keeps them as text
                    value = "'" + value.toString();
                }

                try {
                    // A failed put only logs, so that cell is left out while the rest of the row
                    // still goes.
                    rowDataJson.put(rowValue.getKey(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (value instanceof Bitmap)
            {
                try {
                    // The id comes back before the upload finishes. The same payload object is
                    // stored under every id from this row, so each callback edits one shared row.
                    int id = startUploadForImage((Bitmap)value);
                    pendingImageUploads.put(Integer.toString(id), rowValue.getKey());
                    mImageUploadPayloads.put(Integer.toString(id), payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // unknown type, skip...
            }
        }

        try {
            // rowDataJson is held by reference, so cells added to it later by imageUploadComplete
            // show up in this payload.
            payload.put("row", rowDataJson);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // With no bitmaps the payload is queued and one queue item is posted right away. That item
        // is the oldest queued payload, not necessarily this one.
        if (pendingImageUploads.length() == 0)
        {
            addPendingCloudUploadForRowData(payload);
            processPendingCloudUpload();
        }
        else
        {
            try {
                // imageUploadComplete reads this object from the payload to learn which column
                // each id fills and when no ids remain.
                payload.put("pendingImageUploads", pendingImageUploads);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Each upload id maps to its own payload in mImageUploadPayloads. imageUploadComplete
            // looks it up and completes it.
            mRowWithImageUploadsInProgress = payload;
        }
    }

    private JSONObject mRowWithImageUploadsInProgress;

    /**
     * Keyed by upload id as a decimal string. Each entry is removed when its upload reports back.
     */
    private HashMap<String, JSONObject> mImageUploadPayloads = new HashMap<String, JSONObject>();

    /**
     * Returns a random id at once. A new thread compresses the bitmap to JPEG at quality 65, posts
     * it, and calls imageUploadComplete(id, url) on the main thread. url is null for a status
     * above 299, a missing "cdnUrl", or when the request, JSON parse or cast throws.
     */
    private int startUploadForImage(final Bitmap image) throws Exception
    {
        // Can be any int, negative ones included, and its decimal string is the key for this
        // upload in both maps.
        final int randomId = new Random().nextInt();

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 65, bos);

                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://neonto.cloud/api/content");
                    // The body is the raw JPEG bytes with no other wrapping.
                    httpPost.setEntity(new ByteArrayEntity(bos.toByteArray()));
                    httpPost.setHeader("Content-Type", "image/jpeg");

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    InputStreamReader streamReader = new InputStreamReader(httpResponse.getEntity().getContent());
                    StringBuilder buffer = new StringBuilder();
                    char[] readBuffer = new char[1024];
                    int bytesRead;
                    // Reads the response in 1024-char chunks until read signals end of stream with
                    // -1.
                    while ((bytesRead = streamReader.read(readBuffer)) > 0)
                    {
                        buffer.append(readBuffer, 0, bytesRead);
                    }

                    final String responseBody = buffer.toString();
                    // The body is read in full before the status is checked, so an error body can
                    // be logged.
                    int status = httpResponse.getStatusLine().getStatusCode();
                    JSONObject data = null;
                    if (status > 299)
                    {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + status + ", error response was: " + responseBody);
                    }
                    else
                    {
                        data = new JSONObject(responseBody);
                    }

                    final String cloudContentUrl = (data != null) ? (String)data.opt("cdnUrl") : null;

                    // Posting to the main looper runs every callback on one thread, so two
                    // callbacks never edit the payload maps at the same time.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            try {
                                imageUploadComplete(randomId, cloudContentUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // An exception anywhere in the request still reports back with a null url, so
                    // the row's pending count still drops and the row can still be queued.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            try {
                                imageUploadComplete(randomId, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                finally
                {
                    // Releases the client's connections on every path, success or failure.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();

        return randomId;
    }

    private void imageUploadComplete(int uploadId, String url) throws Exception
    {
        Log.d("", "image upload complete, id " + uploadId + ": " + url);

        // Takes the payload for this id out of the map.
        JSONObject payload = mImageUploadPayloads.remove(Integer.toString(uploadId));

        JSONObject rowData = (JSONObject)payload.get("row");
        JSONObject pendingImageUploads = (JSONObject)payload.get("pendingImageUploads");

        // Finds the column this image belonged to and then drops the id, so the length checked
        // below counts only the uploads still running.
        String columnName = (String)pendingImageUploads.get(Integer.toString(uploadId));
        pendingImageUploads.remove(Integer.toString(uploadId));

        if (url != null)
        {
            // A successful upload adds a cell named "img-" plus the column, so column "photo"
            // gives "img-photo". A failed upload adds nothing, and the row is still sent.
            rowData.put("img-" + columnName, url);
        }

        // Only the last callback for a row queues it. With two images, the first callback leaves
        // one pending and logs, and the second queues the row.
        if (pendingImageUploads.length() < 1)
        {
            // all uploads complete
            payload.remove("pendingImageUploads");

            addPendingCloudUploadForRowData(payload);

            // Posts the head of the queue, which may be an older payload than this one.
            processPendingCloudUpload();
        }
        else
        {
            Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
        }
    }

    private synchronized void addPendingCloudUploadForRowData(JSONObject payload)
    {
        // A null payload is ignored, so the queue never holds null.
        if (payload == null)
        {
            return;
        }

        mPendingCloudUploads.add(payload);
    }

    /**
     * Takes the head of the queue and posts it on a new thread, returning at once. A 4xx status
     * puts the row at the end of the queue. Any other status than 200, including other 2xx codes,
     * puts it back at index 0 to be retried first. An exception, e.g. no network, also puts it
     * back at index 0.
     */
    private synchronized void processPendingCloudUpload()
    {
        if (mPendingCloudUploads.size() < 1)
        {
            // nothing to do
            return;
        }

        // The item is taken out before the post starts, so a timer tick and a save arriving close
        // together each take a different item.
        final JSONObject upload = mPendingCloudUploads.get(0);
        mPendingCloudUploads.remove(0);

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://apibridge.neonto.com/api/gsheet/YOUR_SHEET_ID/rows");
                    // Sends the whole payload, including its "row" object, as UTF-8 JSON.
                    httpPost.setEntity(new StringEntity(upload.toString(), "UTF-8"));
                    httpPost.setHeader("Content-Type", "application/json");

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    int status = httpResponse.getStatusLine().getStatusCode();
                    // A 4xx status goes to the tail, so a rejected row does not block the rows
                    // behind it while it is still retried on later ticks.
                    if (status >= 400 && status < 500)
                    {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + status + ", " + httpResponse.getStatusLine().getReasonPhrase() + ")");
                        // The worker runs outside the method's lock, so it takes the same monitor
                        // before touching the queue.
                        synchronized (AtlantidalistDataSheet.this) {
                            mPendingCloudUploads.add(upload);
                        }
                    }
                    else if (status != 200)
                    {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + status + ", " + httpResponse.getStatusLine().getReasonPhrase() + ")");

                        synchronized (AtlantidalistDataSheet.this) {
                            // Any other non-200 status goes back to the head, so order is kept and
                            // this row is tried again before newer ones.
                            mPendingCloudUploads.add(0, upload);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    synchronized (AtlantidalistDataSheet.this) {
                        // A thrown request puts the row back at the head, the same as a non-200
                        // status.
                        mPendingCloudUploads.add(0, upload);
                    }
                }
                finally
                {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    @Override
    public String getName()
    {
        // Log lines use this value, and it differs from the key passed to the base constructor.
        return "atlantida -list";
    }
}
