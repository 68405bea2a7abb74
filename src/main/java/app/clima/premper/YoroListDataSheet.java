/*
 * Holds eight fixed rows of city figures as this sheet's default data, and sends every saved row
 * to a remote endpoint as JSON. saveRowWithValues passes each row to sendCloudUpdateForRowData.
 * That method turns text and number fields into a JSON row and starts one background upload for
 * each Bitmap field. Rows without images go straight into the shared mPendingCloudUploads queue;
 * rows with images wait until imageUploadComplete, run on the main thread, has seen each of their
 * image ids come back. processPendingCloudUpload posts the queue head on a worker thread and
 * re-queues it on failure, and a timer calls it every 15 seconds.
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

public class YoroListDataSheet extends DataSheet {

    /**
     * The order matters: the queue list must exist before the timer is scheduled, because the
     * first tick has zero delay and processPendingCloudUpload locks on mPendingCloudUploads right
     * away.
     */
    public YoroListDataSheet(Context context) {
        super(context, "yoroList");

        // Replaces whatever rows the base constructor left in mRows with the eight built-in rows.
        writeDefaultRowData();

        this.mPendingCloudUploads = new ArrayList<>();
        this.mCloudUploadTimer = new Timer();
        // retry queued row uploads every 15 seconds
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 15000);
    }

    /**
     * Finalize; stops the cloud upload timer.
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        // The base finalizer runs first. Timer.cancel then stops any further ticks but lets a task
        // that is already running finish.
        super.finalize();

        mCloudUploadTimer.cancel();
    }

    /**
     * Write default row data.
     */
    @Override
    protected void writeDefaultRowData() {
        // Each row is a map from column name to a cell map holding a "type" and a "value". The
        // cell values are all strings, numbers included.
        final String sheetId = "YOUR_SPREADSHEET_ID";
        String tmpCellId;
        String tmpCellValue;
        String tmpCellType;
        ArrayList<HashMap<String, HashMap<String, Object>>> newRowsArray = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        HashMap<String, HashMap<String, Object>> tmpRow;
        HashMap<String, Object> tmpCell;

        // tmpCellId is the row key used only to build this row's "id" cell.
        tmpCellId = "cokwr";
        tmpRow = new HashMap<>();
        
        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "10";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);
        
        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "El Negrito";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "23";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        // The "id" cell is the only cell typed "id". Its value joins the feed base, sheetId, a
        // fixed segment and the row key, so for this row it ends in "/cokwr".
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        // Ranges are kept as a single text value with an en dash, not as two numbers.
        tmpCellValue = "40 – 50";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "35";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "46";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        // Rows are appended in this order, and the order here is the default row order.
        newRowsArray.add(tmpRow);

        tmpCellId = "cpzh4";
        tmpRow = new HashMap<>();

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "11";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "El Progreso";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "23";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40 – 50";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "33";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "42";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        newRowsArray.add(tmpRow);

        tmpCellId = "cre1l";
        tmpRow = new HashMap<>();

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "10";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "Morazán";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "23";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40 – 50";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "35";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "44";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        newRowsArray.add(tmpRow);

        tmpCellId = "chk2m";
        tmpRow = new HashMap<>();

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "9";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "Olanchito";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "23";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40 – 50";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "35";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "42";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        newRowsArray.add(tmpRow);

        tmpCellId = "ciyn3";
        tmpRow = new HashMap<>();

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "11";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "Santa Rita";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "23";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40 – 50";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "33";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "42";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        newRowsArray.add(tmpRow);

        tmpCellId = "ckd7g";
        tmpRow = new HashMap<>();

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "10";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "Sulaco";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "20";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40 – 50";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "32";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        newRowsArray.add(tmpRow);

        tmpCellId = "clrrx";
        tmpRow = new HashMap<>();

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "9";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "Victoria";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "21";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        // This row's ppt range differs from the other seven, which all hold "40 – 50".
        tmpCellValue = "30 – 40";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "33";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "41";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        newRowsArray.add(tmpRow);

        tmpCellId = "cyevm";
        tmpRow = new HashMap<>();

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "11";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("viento", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "Yoro";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("city", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "20";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("min", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "id";
        tmpCellValue = "https://spreadsheets.google.com/feeds/list/" + sheetId + "/o67ogbc/" + tmpCellId;
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("id", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40 – 50";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("ppt", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "32";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("max", tmpCell);

        tmpCell = new HashMap<>();
        tmpCellType = "text";
        tmpCellValue = "40";
        tmpCell.put("type", tmpCellType);
        tmpCell.put("value", tmpCellValue);
        tmpRow.put("etp", tmpCell);

        newRowsArray.add(tmpRow);

        // Assigning a new list, rather than adding to the old one, drops any rows that were in
        // mRows before.
        mRows = newRowsArray;
    }

    @Override
    public String getName() {
        // This name appears in the upload log messages below.
        return "yoro list";
    }

    @Override
    public void saveRowWithValues(HashMap<String, Object> newRowValues) {
        // The base class handles the row first. The same map is then read again to build the cloud
        // upload, so the caller should not change it during this call.
        super.saveRowWithValues(newRowValues);

        sendCloudUpdateForRowData(newRowValues);
    }

    /**
     * row waiting for its image uploads to finish before being queued
     */
    private JSONObject mRowWithImageUploadsInProgress;

    /**
     * Maps each image upload id, as a decimal string, to the upload object waiting for that image.
     * A row with two images has two keys pointing to the same object, and imageUploadComplete
     * removes each key once its image reports back.
     */
    private HashMap<String, JSONObject> mRowsWithImageUploadsById = new HashMap<String, JSONObject>();

    /**
     * m pending cloud uploads
     */
    private ArrayList<JSONObject> mPendingCloudUploads;

    /**
     * timer that periodically retries pending cloud uploads
     */
    private Timer mCloudUploadTimer;

    /**
     * Builds an upload object of the form {"row": {...}} from the saved values. Text and number
     * fields go straight into "row". Each Bitmap field starts an upload and is recorded in
     * "pendingImageUploads" as image id to field name. The object is queued now only if no images
     * were started; otherwise imageUploadComplete queues it.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> newRowValues) {
        Bitmap tmpImage;
        Object tmpValue;
        String tmpStrValue;
        JSONObject tmpCloudUploadObject = new JSONObject();
        JSONObject tmpRowData = new JSONObject();
        JSONObject tmpImageUploads = new JSONObject();

        for (Map.Entry<String, Object> tmpFieldData : newRowValues.entrySet()) {
            tmpValue = tmpFieldData.getValue();

            if (!(tmpValue instanceof Bitmap)) {
                // Values that are neither String nor Number, null included, fail both instanceof
                // tests and are left out of the upload.
                if ((tmpValue instanceof String) || (tmpValue instanceof Number)) {
                    // prefix numeric values with an apostrophe so they are stored as text
                    if (tmpValue instanceof Number) {
                        // A Number is always prefixed: Integer 5 becomes "'5".
                        tmpValue = "'" + tmpValue.toString();
                    } else {
                        tmpStrValue = (String)tmpValue;
                        // A String is prefixed only when it is made up entirely of digits, dots,
                        // minus and plus signs. For example, "12.5" becomes "'12.5", "-" becomes
                        // "'-", and "12 km" is left as is.
                        if (tmpStrValue.matches("[0-9\\.\\-+]+")) {
                            tmpValue = "'" + tmpValue;
                        }
                    }

                    try {
                        tmpRowData.put(tmpFieldData.getKey(), tmpValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Skips the image branch below for every non-Bitmap value, including values that
                // were dropped.
                continue;
            }

            tmpImage = (Bitmap)tmpValue;

            try {
                // The id is returned as soon as the worker thread starts, before the upload has
                // finished. Both maps are filled here so the completion callback can find the
                // field name and its row.
                String tmpImageId = Integer.toString(startUploadForImage(tmpImage));
                tmpImageUploads.put(tmpImageId, tmpFieldData.getKey());
                // Every image of this row maps to the same tmpCloudUploadObject, so each
                // completion updates one shared "row" object.
                mRowsWithImageUploadsById.put(tmpImageId, tmpCloudUploadObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // "row" is set even when no text fields were added, so imageUploadComplete can always
            // read it.
            tmpCloudUploadObject.put("row", tmpRowData);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // An empty tmpImageUploads means either no Bitmap fields or every startUploadForImage call
        // threw. In both cases the row is queued and a send is started at once.
        if (tmpImageUploads.length() == 0) {
            addPendingCloudUploadForRowData(tmpCloudUploadObject);
            processPendingCloudUpload();
        } else {
            try {
                // Holds the image ids still outstanding. imageUploadComplete takes ids out and
                // queues the row when none are left.
                tmpCloudUploadObject.put("pendingImageUploads", tmpImageUploads);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A later row with images replaces this one here, but each row's callbacks look up
            // their ids in mRowsWithImageUploadsById.
            mRowWithImageUploadsInProgress = tmpCloudUploadObject;
        }
    }

    /**
     * Start upload for image int.
     *
     * @param image the image
     * @return the int
     * @throws Exception the exception
     */
    private int startUploadForImage(final Bitmap image) throws Exception {
        // The id is any int, negative values included, and is used as a map key in decimal form.
        // For example, -42 becomes the key "-42".
        final int randomId = new Random().nextInt();

        Thread workerThread = new Thread(new Runnable(){
            public void run() {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 65 on the 0–100 scale, and does so on the worker
                // thread, not the caller's.
                image.compress(Bitmap.CompressFormat.JPEG, 65, byteStream);
                HttpClient tmpHttpClient;

                String tmpUrlStr = "https://neonto.cloud/api/content";
                // create HTTP client object
                tmpHttpClient = new DefaultHttpClient();
                InputStreamReader reader;
                try {
                    HttpPost tmpHttpPost = new HttpPost(tmpUrlStr);
                    tmpHttpPost.setEntity(new ByteArrayEntity(byteStream.toByteArray()));
                    tmpHttpPost.setHeader("Content-Type", "image/jpeg");
                    HttpResponse tmpHttpResponse = tmpHttpClient.execute(tmpHttpPost);
                    reader = new InputStreamReader(tmpHttpResponse.getEntity().getContent());
                    StringBuilder builder = new StringBuilder();
                    char[] buf = new char[1024];
                    int numRead;
                    // read returns -1 at end of stream, which ends the loop. Each chunk is
                    // appended up to the count actually read.
                    while (0 < (numRead = reader.read(buf))) {
                        builder.append(buf, 0, numRead);
                    }
                    final String result = builder.toString();
                    final int statusCode = tmpHttpResponse.getStatusLine().getStatusCode();
                    JSONObject jsonResp = null;
                    // Any status above 299, redirects included, is logged and leaves jsonResp
                    // null. That gives a null cdnUrl, which imageUploadComplete treats as a failed
                    // image.
                    if (statusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + result);
                    } else {
                        jsonResp = new JSONObject(result);
                    }
                    // opt returns null when "cdnUrl" is missing. A value that is not a String
                    // makes the cast throw, and the catch below then reports a null URL.
                    final String cdnUrl = jsonResp != null ? (String)jsonResp.opt("cdnUrl") : null;

                    // The result is handed to the main thread, so all imageUploadComplete calls,
                    // and their changes to the maps and JSON objects, run there one at a time and
                    // not on the upload threads.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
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
                    e.printStackTrace();
                    // Failures of any kind still report back with a null URL, so the row's pending
                    // count still drops and the row can still be queued.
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
                    // Runs after the callback has been posted. The posted Runnable does not use
                    // the client.
                    tmpHttpClient.getConnectionManager().shutdown();
                }
            }
        });
        workerThread.start();

        // This id is the only link between the worker's callback and the row, through
        // mRowsWithImageUploadsById and pendingImageUploads.
        return randomId;
    }

    /**
     * Image upload complete.
     *
     * @param imageId the image id
     * @param uploadedImageUri the uploaded image URL, or null if the upload failed
     * @throws Exception the exception
     */
    private void imageUploadComplete(int imageId, String uploadedImageUri) throws Exception{
        Log.d("", "image upload complete, id " + imageId + ": " + uploadedImageUri);

        // Removing the id means each image id is handled once. An unknown id gives null here, and
        // the next line then throws.
        JSONObject tmpUploadObject = mRowsWithImageUploadsById.remove(Integer.toString(imageId));
        JSONObject rowData = (JSONObject)tmpUploadObject.get("row");
        JSONObject pendingUploads = (JSONObject)tmpUploadObject.get("pendingImageUploads");
        // The id must still be pending under its row. Otherwise get throws, and the posted
        // Runnable catches and logs the exception.
        String tmpFieldName = (String)pendingUploads.get(Integer.toString(imageId));

        pendingUploads.remove(Integer.toString(imageId));

        if (null != uploadedImageUri) {
            // A successful image adds a field named "img-" plus the original field name, for
            // example "img-photo". A failed image adds nothing, so that field is missing from the
            // row.
            rowData.put("img-" + tmpFieldName, uploadedImageUri);
        }

        // Example: for a row with two images, the first completion leaves one id and only logs.
        // The second leaves none, so the row is queued and sent.
        if (pendingUploads.length() < 1) {
            // Removed so the posted JSON carries only "row".
            tmpUploadObject.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(tmpUploadObject);
            processPendingCloudUpload();
        } else {
            Log.d("", "... " + pendingUploads.length() + " uploads still pending for row upload");
        }
    }

    /**
     * add pending cloud upload for row data
     *
     * @param newRowData
     */
    private void addPendingCloudUploadForRowData (JSONObject newRowData) {
        // Null rows are ignored, so the queue never holds null.
        if (null == newRowData) {
            return;
        }

        // The list is shared by the caller's thread, the timer thread and the upload worker
        // threads, which all lock on it before touching it.
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(newRowData);
        }
    }

    /**
     * process pending cloud upload
     */
    private void processPendingCloudUpload() {
        // Each call sends at most one row. Further rows go out on later calls from the timer or
        // from new saves, and calls can overlap, so several sends can be in flight at once.
        final JSONObject upload;
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1) {
                return;
            }

            // The head is taken out under the lock, and the lock is released before any network
            // I/O, so other threads can enqueue while the request runs.
            upload = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }

        Thread workerThread = new Thread(new Runnable(){
            public void run() {
                HttpClient tmpHttpClient;
                String tmpUrlStr = "https://apibridge.neonto.com/api/gsheet/YOUR_APIBRIDGE_SHEET_ID/rows";
                // create HTTP client object
                tmpHttpClient = new DefaultHttpClient();
                try {
                    HttpPost tmpHttpPost = new HttpPost(tmpUrlStr);
                    // The body is the whole upload object, {"row": {...}}, encoded as UTF-8 JSON.
                    tmpHttpPost.setEntity(new StringEntity(upload.toString(), "UTF-8"));
                    tmpHttpPost.setHeader("Content-Type", "application/json");
                    HttpResponse tmpHttpResponse = tmpHttpClient.execute(tmpHttpPost);
                    int statusCode = tmpHttpResponse.getStatusLine().getStatusCode();
                    // Only an exact 200 counts as success. A 4xx status puts the row at the end of
                    // the queue. Any other status, 201 included, puts the row back at the head so
                    // the queue keeps its order.
                    if (statusCode >= 400 && statusCode < 500) {
                        // A rejected row goes to the tail, so the rows queued behind it are tried
                        // before it on later calls.
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + tmpHttpResponse.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(upload);
                        }
                    } else if (200 != statusCode) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + tmpHttpResponse.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, upload);
                        }
                    }
                } catch (Exception e) {
                    // On an exception the row is put back at the head, so it is sent again.
                    e.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, upload);
                    }
                } finally {
                    // Shut down on every path, after the row has either been sent or put back in
                    // the queue.
                    tmpHttpClient.getConnectionManager().shutdown();
                }
            }
        });
        workerThread.start();
    }
}
