/*
 * Keeps a table of eleven built-in rows and, whenever a row is saved, also sends that row to a
 * remote HTTP endpoint as JSON. saveRowWithValues stores the row locally through the superclass
 * and then builds a {"row": ...} payload. Bitmap values are first uploaded as JPEGs on background
 * threads, and the payload waits in mRowsByImageUploadID until every one of those uploads has
 * reported back on the main looper. Finished payloads go into the shared queue
 * mPendingCloudUploads. processPendingCloudUpload drains that queue one row per call, both right
 * after a payload is queued and from a timer every 15 seconds, and a failed post puts the row back
 * in the queue so a later tick retries it.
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

public class CholutecaListDataSheet extends DataSheet {

    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Maps each image upload id to the payload object waiting for it. Several ids can point to the
     * same payload when a row has more than one image, and imageUploadComplete removes each entry
     * when its upload reports back.
     */
    private HashMap<Integer, JSONObject> mRowsByImageUploadID = new HashMap<Integer, JSONObject>();
    /**
     * FIFO of finished payloads waiting to be posted. Every access locks on the list itself,
     * because the timer thread and the per-row posting threads change it as well as the thread
     * that saves rows.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    /**
     * Calls processPendingCloudUpload on the timer's own background thread until it is cancelled
     * in finalize.
     */
    private Timer mCloudUploadTimer;

    public CholutecaListDataSheet(Context context)
    {
        super(context, "cholutecaList");
        // Fills mRows with the built-in rows as soon as the superclass is set up, replacing
        // whatever mRows held.
        writeDefaultRowData();

        // The queue must exist before the timer is scheduled. With a zero delay the first tick can
        // run at once, and processPendingCloudUpload synchronizes on this list, which would throw
        // on null.
        mPendingCloudUploads = new ArrayList<JSONObject>();
        mCloudUploadTimer = new Timer();
        // Delay 0 and period 15000 ms: the first drain attempt runs immediately, then each tick
        // takes at most one queued row. These ticks come on top of the drains triggered directly
        // after a save.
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
        // Stops the timer thread so no further ticks run for this sheet.
        mCloudUploadTimer.cancel();
    }

    @Override
    protected void writeDefaultRowData() {
        HashMap<String, Object> curFieldData;
        HashMap<String, HashMap<String, Object>> curRow;
        ArrayList<HashMap<String, HashMap<String, Object>>> allRows = new ArrayList<HashMap<String, HashMap<String, Object>>>();

        // Each row gets fresh maps, and curFieldData is reassigned before every put, so no field
        // map is shared between columns or rows.
        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "6");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Apacilagua");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "24");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/cokwr");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "110 - 120");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "32");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "6");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Choluteca");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "25");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/cpzh4");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "110 - 120");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "33");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "7");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Concepción de María");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "24");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/cre1l");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "140 - 150");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "32");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "7");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "El Corpus");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "23");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/chk2m");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "150 - 160");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "31");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "7");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "El Triunfo");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "25");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/ciyn3");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "130 - 140");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "33");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "5");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Marcovia");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "25");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/ckd7g");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "110 - 120");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "33");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "7");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Morolica");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "24");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/clrrx");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "110 - 120");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "32");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "6");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Namasigüe");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "25");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/cyevm");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "130 - 140");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "33");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "6");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Orocuina");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "25");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/cztg3");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "110 - 120");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "33");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "7");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "Pespire");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "25");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/d180g");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "110 - 120");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "33");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "38");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        curRow = new HashMap<String, HashMap<String, Object>>();
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "8");
        curRow.put("viento", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "San Marcos de Colón");
        curRow.put("city", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "19");
        curRow.put("min", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "id");
        curFieldData.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/oyo309t/d2mkx");
        curRow.put("id", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "160 - 170");
        curRow.put("ppt", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "27");
        curRow.put("max", curFieldData);
        curFieldData = new HashMap<String, Object>();
        curFieldData.put("type", "text");
        curFieldData.put("value", "36");
        curRow.put("etp", curFieldData);
        allRows.add(curRow);

        // Replaces the inherited row list wholesale, so any rows present before this call are
        // discarded.
        mRows = allRows;
    }

    @Override
    public void saveRowWithValues(HashMap<String, Object> valuesToSave)
    {
        // The local save runs first, then the same values map is converted and sent. The network
        // work happens on background threads, so this call does not wait for the server.
        super.saveRowWithValues(valuesToSave);
        sendCloudUpdateForRowData(valuesToSave);
    }

    /**
     * Converts one saved row into a payload of the form {"row": {...}}. It either queues the
     * payload right away or, when the row contains Bitmaps, parks it until all of its image
     * uploads finish. Only String, Number and Bitmap values are carried over; values of any other
     * type, and null values, are left out of the payload.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData)
    {
        // Maps an upload id, written as a decimal string, to the column key of the image that
        // upload carries.
        JSONObject pendingImageUploads = new JSONObject();
        JSONObject jsonData = new JSONObject();
        JSONObject jsonRow = new JSONObject();

        for (Map.Entry<String, Object> attrEntry : rowData.entrySet())
        {
            Object attrValue = attrEntry.getValue();
            if (attrValue instanceof String || attrValue instanceof Number)
            {
                // Numbers, and strings made only of digits, dots, minus and plus signs, get a
                // leading apostrophe: 24 or "24" becomes "'24" and "-3.5" becomes "'-3.5". "110 -
                // 120" has spaces, so it fails the pattern and is sent unchanged. An empty string
                // also fails, because the pattern needs at least one character.
                if (attrValue instanceof Number || ((String) attrValue).matches("[0-9\\.\\-+]+"))
                    attrValue = "'" + attrValue.toString();

                try {
                    jsonRow.put(attrEntry.getKey(), attrValue);
                } catch(Exception e) {
                    e.printStackTrace();
                }

            } else if (attrValue instanceof Bitmap)
            {
                try {
                    // Starts the upload and gets its id at once. The same jsonData object is
                    // registered under every id, so all completions and this method work on one
                    // shared payload. If starting the upload throws, that image is simply left out
                    // of the payload.
                    int imgUploadID = startUploadForImage((Bitmap) attrValue);
                    pendingImageUploads.put(Integer.toString(imgUploadID), attrEntry.getKey());
                    mRowsByImageUploadID.put(imgUploadID, jsonData);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // The row is attached even when images are pending, because imageUploadComplete reads
            // "row" from this same object to add the image URLs.
            jsonData.put("row", jsonRow);
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }

        // Nothing to wait for when every value was text or a number, or when no image upload could
        // be started.
        if (pendingImageUploads.length() == 0)
        {
            //--- No images, submit this row data directly ---//
            addPendingCloudUploadForRowData(jsonData);
            // Drains one row now instead of waiting up to 15 seconds for the timer. Because the
            // queue is FIFO, this may post a row that was queued earlier than this one.
            processPendingCloudUpload();

        } else {
            //--- Wait for all image uploads before submitting this row data ---//
            try {
                // imageUploadComplete expects this key on the shared payload. Its calls are posted
                // to the main looper, so when this method itself runs on the main thread they
                // cannot run before this put.
                jsonData.put("pendingImageUploads", pendingImageUploads);
            } catch(Exception e) {
                e.printStackTrace();
                return;
            }
            // Each save that contains images assigns this field anew. imageUploadComplete looks up
            // the row for each upload id in mRowsByImageUploadID.
            mRowWithImageUploadsInProgress = jsonData;
        }
    }

    /**
     * Returns a random int id, which may be negative, at once and uploads the bitmap on a new
     * thread. For each id, one call to imageUploadComplete is posted to the main looper. That call
     * gets the cdnUrl on success, and null on an error status, a parse error or any other
     * exception.
     */
    private int startUploadForImage(final Bitmap image) throws Exception
    {
        final int randomId = new Random().nextInt();

        new Thread(new Runnable() {
            public void run() {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compresses the bitmap as JPEG at quality 65 into memory, and the whole byte
                // array is then sent as the raw request body.
                image.compress(Bitmap.CompressFormat.JPEG, 65, stream);

                // A new client is created for each upload, and its connection manager is shut down
                // in the finally block whichever way the request ends.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost reqPOST = new HttpPost("https://neonto.cloud/api/content");

                    reqPOST.setEntity(new ByteArrayEntity(stream.toByteArray()));
                    reqPOST.setHeader("Content-Type", "image/jpeg");

                    HttpResponse postResponse = httpClient.execute(reqPOST);
                    InputStreamReader streamReader = new InputStreamReader(postResponse.getEntity().getContent());
                    StringBuilder sbResponseText = new StringBuilder();
                    int numRead;
                    char[] buffer = new char[1024];
                    // Reads the response body in chunks of up to 1024 chars until read returns no
                    // characters, so the full text is collected before any parsing.
                    for (;;) {
                        numRead = streamReader.read(buffer);
                        if (numRead > 0)
                            sbResponseText.append(buffer, 0, numRead);
                        else
                            break;
                    }

                    String responseText = sbResponseText.toString();

                    final JSONObject contentInfo;
                    int statusCode = postResponse.getStatusLine().getStatusCode();
                    // Any status from 300 up counts as an error. The body is only logged, and the
                    // callback receives a null URL, so the row is later sent without this image.
                    if (statusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + Integer.toString(statusCode) + ", error response was: " + responseText);

                        contentInfo = null;

                    } else {

                        // On success the body must be a JSON object. Otherwise the parse throws,
                        // which is handled by the outer catch, and the callback gets a null URL.
                        contentInfo = new JSONObject(responseText);
                    }

                    // opt yields null when the response has no "cdnUrl" key, and the callback
                    // treats that like a failure. A non-string value makes the cast throw, which
                    // lands in the catch below.
                    final String cdnUrl = (contentInfo != null) ? (String) contentInfo.opt("cdnUrl") : null;

                    // The result is handed to the main looper, so every imageUploadComplete call,
                    // and the map changes it makes, run on that one thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(randomId, cdnUrl);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch(Exception e) {
                    // An exception here is treated like a failed upload, so the row is not left
                    // waiting on this image.
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(randomId, null);
                            } catch(Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();

        // The id is returned before the upload finishes. Its entry must be stored in the row's
        // pending set before imageUploadComplete runs for it.
        return randomId;
    }

    /**
     * Runs on the main looper once for each upload id. It removes the id from both
     * mRowsByImageUploadID and the payload's pending set, stores the URL under "img-" plus the
     * column key, and queues the payload once the pending set is empty. Example: a row with image
     * columns "a" and "b" gets ids 7 and -12. When 7 completes with a URL, "img-a" is set and one
     * upload is logged as still pending. When -12 completes with null, "img-b" is skipped and the
     * payload is queued with only "img-a".
     */
    private void imageUploadComplete(int uploadID, String newImgCdnUrl) throws Exception
    {
        Log.d("", "image upload complete, id " + uploadID + ": " + newImgCdnUrl);
        // Because the entry is removed here, an id is handled once. A second call with the same id
        // finds no payload and throws at the next line, and the posting Runnable catches and
        // prints that exception.
        JSONObject cloudPayloadData = mRowsByImageUploadID.remove(uploadID);
        JSONObject rowData = (JSONObject) cloudPayloadData.get("row");
        JSONObject pendingUploads = (JSONObject) cloudPayloadData.get("pendingImageUploads");
        String attrName = (String) pendingUploads.get(Integer.toString(uploadID));

        pendingUploads.remove(Integer.toString(uploadID));

        if (newImgCdnUrl != null)
            rowData.put("img-" + attrName, newImgCdnUrl);   //...image attributes are named "img-[columnName]"

        if (pendingUploads.length() < 1)
        {
            // Strips the bookkeeping key so that only {"row": ...} is posted.
            cloudPayloadData.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(cloudPayloadData);
            // Starts posting the oldest queued row right away rather than at the next timer tick.
            processPendingCloudUpload();

        } else {
            Log.d("", "... " + pendingUploads.length() + " uploads still pending for row upload");
        }
    }

    /**
     * Appends to the tail of the queue under the queue lock; a null payload is ignored.
     */
    private void addPendingCloudUploadForRowData(JSONObject rowData)
    {
        if (rowData == null)
            return;

        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowData);
        }
    }

    /**
     * Takes the head of the queue under the lock and posts it on a new thread, so each call sends
     * at most one row and returns without waiting. Example: with queue [A, B], A is removed. A 500
     * reply makes the queue [A, B] again, a 404 makes it [B, A], and a 200 leaves [B].
     */
    private void processPendingCloudUpload()
    {
        final JSONObject rowData;
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1)
                return;

            // Get and remove happen inside one synchronized block, so the timer thread and a
            // direct call cannot both take the same row.
            rowData = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        new Thread(new Runnable() {
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost reqPOST = new HttpPost("https://apibridge.neonto.com/api/gsheet/PROJECT_ID/rows");

                    // The payload is sent as a UTF-8 JSON string, for example
                    // {"row":{"city":"Choluteca","min":"'25"}} after the apostrophe prefixing done
                    // when the payload was built.
                    reqPOST.setEntity(new StringEntity(rowData.toString(), "UTF-8"));
                    reqPOST.setHeader("Content-Type", "application/json");

                    HttpResponse postResponse = httpClient.execute(reqPOST);

                    int statusCode = postResponse.getStatusLine().getStatusCode();
                    // Only exactly 200 counts as success here, whereas the image upload accepts
                    // any status up to 299. A 4xx code puts the row at the end of the queue, any
                    // other code puts it back at the head of the queue for the next timer tick.
                    if (statusCode >= 400 && statusCode < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + Integer.toString(statusCode) + ", " + postResponse.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(rowData);
                        }
                    } else if (statusCode != 200) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + Integer.toString(statusCode) + ", " + postResponse.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, rowData); //...put it back at the head of the queue
                        }
                    }

                } catch(Exception e) {
                    // An exception during the request is logged and the row is put back at the
                    // head of the queue for the next timer tick.
                    e.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, rowData);
                    }
                } finally {
                    // Shuts down this request's own client; each row post creates and disposes of
                    // its own client.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    @Override
    public String getName()
    {
        // This display name appears in the log messages above. It differs from the key passed to
        // the superclass in the constructor.
        return "choluteca list";
    }
}
