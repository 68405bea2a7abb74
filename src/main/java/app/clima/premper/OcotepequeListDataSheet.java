/*
 * Keeps a fixed set of city weather rows as this sheet's defaults, and after each local save sends
 * a JSON copy of the saved row to a remote rows endpoint. A saved row with no bitmaps goes
 * straight into the queue mPendingCloudUploads. A row with bitmaps waits until each image has been
 * JPEG-compressed and posted on its own thread, then reported back on the main thread through
 * imageUploadComplete; each returned URL is added as an "img-<cell>" value, and the row is queued
 * once no uploads remain. processPendingCloudUpload takes one row from the head of the queue per
 * call and posts it on a worker thread, which may put the row back after a failure. The queue is
 * shared by the caller's thread, the timer thread and these worker threads, so every access locks
 * on the list itself.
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

/**
 * Data sheet registered under the key "ocotepequeList" passed to the superclass, while getName
 * returns a different, spaced label used in log messages.
 */
public class OcotepequeListDataSheet extends DataSheet {

    /**
     * Started in the constructor with no initial delay and a 15000 ms period, and cancelled in
     * finalize.
     */
    private Timer mCloudUploadTimer;
    /**
     * FIFO of row envelopes shaped {"row": {...}} waiting to be posted; the head is taken first,
     * and worker threads may re-insert a failed row at the head or the tail.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Key is the decimal string of an image upload id, and the value is the envelope of the row
     * waiting on that image; a row with two bitmaps gets two keys pointing to the same envelope
     * object, and imageUploadComplete removes each key as its image reports.
     */
    private HashMap<String, JSONObject> mRowsByImageUploadId = new HashMap<String, JSONObject>();

    /**
     * The queue must exist before the timer is scheduled, because the first tick runs at delay 0
     * on the timer thread and locks on mPendingCloudUploads; a null list there would make the
     * synchronized block throw.
     */
    public OcotepequeListDataSheet(Context context) {
        super(context, "ocotepequeList");
        writeDefaultRowData();
        mPendingCloudUploads = new ArrayList<JSONObject>();
        // Each tick sends at most one row, so five queued rows take about five ticks to drain
        // unless saves or image completions trigger extra calls in between.
        mCloudUploadTimer = new Timer();
        // retry pending row uploads every 15 seconds
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 15000);
    }

    @Override
    protected void finalize() throws Throwable {
        // The superclass finalizer runs first, then the timer is cancelled so no further ticks
        // call processPendingCloudUpload.
        super.finalize();
        mCloudUploadTimer.cancel();
    }

    @Override
    protected void writeDefaultRowData() {
        // Builds fourteen rows, one per city in alphabetical order; each row maps a column key to
        // a cell map holding "type" and "value". This local shadows the field of the same name and
        // is assigned to it only at the end.
        ArrayList<HashMap<String,HashMap<String,Object>>> mRows = new ArrayList<HashMap<String,HashMap<String,Object>>>();
        HashMap<String,HashMap<String,Object>> rowData;
        // A new map is created before each cell so that each cell owns its properties; reusing one
        // map would make every cell in the row show the values put last.
        HashMap<String,Object> cellProps;

        // Each row has the same seven cells: viento, city, min, id, ppt, max and etp. Every value
        // is a String, including numbers such as "23" and ranges such as "70 – 80".
        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Concepción");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "23");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        // Only the "id" cell has type "id" instead of "text", and its value is an address unique
        // to this row.
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cokwr");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "31");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "39");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        // Every following block repeats the same seven keys in the same order; only the values
        // change from city to city.
        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Dolores Merendón");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "19");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cpzh4");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "27");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "37");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Encarnación");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "22");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cre1l");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "60 – 70");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "30");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "38");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "8");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "La Labor");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "22");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/chk2m");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "60 – 70");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "30");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "38");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "8");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Lucerna");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "23");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/ciyn3");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "31");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "39");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "8");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Mercedes");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "20");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/ckd7g");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "60 – 70");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "28");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "37");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Ocotepeque");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "23");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/clrrx");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "31");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "39");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "8");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "San Fernando");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "20");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cyevm");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "60 – 70");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "28");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "37");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "San Francisco del Valle");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "22");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cztg3");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "30");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "38");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "San Jorge");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "22");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/d180g");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "60 – 70");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "30");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "38");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "10");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "San Marcos de Ocotepeque");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "19");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/d2mkx");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "28");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "38");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Santa Fe");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "23");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cssly");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "31");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "39");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "12");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Sensenti");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "19");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cu76f");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "28");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "38");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        rowData = new HashMap<String, HashMap<String, Object>>();
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "7");
        rowData.put("viento", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "Sinuapa");
        rowData.put("city", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "23");
        rowData.put("min", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "id");
        cellProps.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/o16x8dz/cvlqs");
        rowData.put("id", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "70 – 80");
        rowData.put("ppt", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "31");
        rowData.put("max", cellProps);
        cellProps = new HashMap<String, Object>();
        cellProps.put("type", "text");
        cellProps.put("value", "39");
        rowData.put("etp", cellProps);
        mRows.add(rowData);

        // Replaces the field wholesale, so calling this again resets the sheet to these fourteen
        // rows instead of appending to it.
        this.mRows = mRows;
    }

    @Override
    public void saveRowWithValues(HashMap<String,Object> rowData) {
        super.saveRowWithValues(rowData);
        sendCloudUpdateForRowData(rowData);
    }

    /**
     * Converts one saved row into an envelope and either queues it now or parks it until its
     * images are uploaded. Values that are not a Number, String or Bitmap, including nulls, fail
     * every instanceof test and are left out of the payload.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> rowData) {
        JSONObject imagesToUpload = new JSONObject();
        JSONObject rowJSON = new JSONObject();
        JSONObject rowValuesJSON = new JSONObject();

        //build up JSON object for JSON-y values
        for (Map.Entry<String,Object> entry : rowData.entrySet()) {
            Object value = entry.getValue();

            // Numbers are sent as text with a leading apostrophe: an Integer 23 becomes "'23" and
            // a Double 1.5 becomes "'1.5".
            if (value instanceof Number) {
                value = "'" + value.toString();
                try {
                    rowValuesJSON.put(entry.getKey(), value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (value instanceof String) {
                // Only strings made entirely of digits, dots, minus and plus signs get the
                // apostrophe: "-1.5" becomes "'-1.5", while "70 – 80" is sent unchanged because of
                // its spaces and dash. An empty string does not match the pattern and is sent as
                // is.
                if (((String)value).matches("[0-9\\.\\-+]+")) {
                    value = "'" + ((String)value);
                }
                try {
                    rowValuesJSON.put(entry.getKey(), value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (value instanceof Bitmap) {
                try {
                    // The upload starts at once and only its id comes back. The result is posted
                    // to the main thread, so when this method runs on the main thread both map
                    // entries are in place before imageUploadComplete can look them up.
                    int imageId = startUploadForImage((Bitmap)value);
                    imagesToUpload.put(Integer.toString(imageId), entry.getKey());
                    // The envelope is registered before its "row" key is set, which works because
                    // the same object is later filled in and read by imageUploadComplete.
                    mRowsByImageUploadId.put(Integer.toString(imageId), rowJSON);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        try {
            // Envelope shape is {"row": {column: value}}; rows with images also carry
            // "pendingImageUploads" until every image has reported.
            rowJSON.put("row", rowValuesJSON);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        //if we have no images to upload, submit row now
        if (imagesToUpload.length() == 0) {
            addPendingCloudUploadForRowData(rowJSON);
            // Triggers a send right away instead of waiting up to 15 seconds for the next timer
            // tick.
            processPendingCloudUpload();
        } else {
            try {
                rowJSON.put("pendingImageUploads", imagesToUpload);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            // A row with images is held, not queued, until every image callback has reported.
            // Each such row is held in mRowsByImageUploadId under its upload ids; this reference
            // keeps only the latest one.
            mRowWithImageUploadsInProgress = rowJSON;
        }
    }

    /**
     * Returns a random int id, which may be negative, as soon as the worker thread starts; the URL
     * arrives later through imageUploadComplete. Both the success and failure branches of the
     * request post that callback to the main thread, with a null URL on failure.
     */
    private int startUploadForImage(final Bitmap image) throws Exception {
        final int randomId = (new Random()).nextInt();
        new Thread(new Runnable() {

            @Override
            public void run() {
                //jpeg-compress the image at 65% quality
                ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
                // Compression happens in memory before the request, so the whole JPEG is held in a
                // byte array and sent as a single entity.
                image.compress(Bitmap.CompressFormat.JPEG, 65, byteOutStream);

                HttpClient httpClient = new DefaultHttpClient();
                try {
                    // The body is the raw JPEG bytes, not a multipart form.
                    HttpPost httpPost = new HttpPost("https://neonto.cloud/api/content");
                    httpPost.setEntity(new ByteArrayEntity(byteOutStream.toByteArray()));
                    httpPost.setHeader("Content-Type", "image/jpeg");
                    HttpResponse response = httpClient.execute(httpPost);

                    //read the response
                    InputStreamReader isReader = new InputStreamReader(response.getEntity().getContent());
                    StringBuilder responseStringBuilder = new StringBuilder();
                    char[] characterBuffer = new char[1024];
                    int readLength = 0;
                    // Reads 1024-character chunks until read returns -1 at end of stream, keeping
                    // the whole body for either parsing or logging.
                    while ((readLength = isReader.read(characterBuffer)) > 0) {
                        responseStringBuilder.append(characterBuffer, 0, readLength);
                    }
                    String responseString = responseStringBuilder.toString();

                    int statusCode = response.getStatusLine().getStatusCode();
                    JSONObject responseJSON = null;
                    // A status above 299 logs the error body and leaves responseJSON null, so
                    // cdnUrl is null and the row is later sent without a URL for this image
                    // instead of failing.
                    if (statusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + responseString);
                    } else {
                        //parse response as JSON
                        responseJSON = new JSONObject(responseString);
                    }

                    // opt returns null when "cdnUrl" is absent; a non-String value makes the cast
                    // throw, which lands in the catch below and reports null.
                    final String cdnUrl = responseJSON != null ? ((String)responseJSON.opt("cdnUrl")) : null;

                    //run the rest on the main thread
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // The callback runs on the main thread, so imageUploadComplete's reads and
                    // edits of mRowsByImageUploadId and the envelope happen there.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageUploadComplete(randomId, cdnUrl);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A network, parsing or cast failure still reports the id with a null URL, so
                    // the row waiting on it can still be queued.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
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
                    // Runs on both success and failure, releasing the connection created for this
                    // one request.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
        return randomId;
    }

    /**
     * Settles one image of a waiting row. For example, with pending {"7": "photo", "9": "map"}: a
     * callback for 7 with URL U adds "img-photo": U to the row and logs that 1 upload is still
     * pending; a later callback for 9 with null adds nothing, empties the pending set and queues
     * the row. An id with no map entry makes the following line throw, which the posting runnable
     * catches and prints.
     */
    private void imageUploadComplete(int id, String cdnUrl) throws Exception {
        Log.d("", "image upload complete, id " + id + ": " + cdnUrl);
        JSONObject rowWithImageUploadsInProgress = mRowsByImageUploadId.remove(Integer.toString(id));
        JSONObject rowUpdates = (JSONObject)rowWithImageUploadsInProgress.get("row");
        JSONObject uploadsPending = (JSONObject)rowWithImageUploadsInProgress.get("pendingImageUploads");
        String cellName = (String)uploadsPending.get(Integer.toString(id));
        // The key is removed whether or not a URL came back, so a failed image never blocks its
        // row.
        uploadsPending.remove(Integer.toString(id));
        if (cdnUrl != null) {
            rowUpdates.put("img-" + cellName, cdnUrl);
        }

        if (uploadsPending.length() < 1) {
            // Removed so that the posted payload carries only the "row" object.
            rowWithImageUploadsInProgress.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(rowWithImageUploadsInProgress);
            // Sends right away instead of waiting for the next timer tick.
            processPendingCloudUpload();
        } else {
            Log.d("", "... " + uploadsPending.length() + " uploads still pending for row upload");
        }
    }

    /**
     * Null envelopes are ignored. The lock is needed because worker threads and the timer thread
     * modify the same list.
     */
    private void addPendingCloudUploadForRowData(JSONObject rowJSON) {
        if (rowJSON == null) {
            return;
        }
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(rowJSON);
        }
    }

    /**
     * Takes the head row under the lock, then posts it on a new thread outside the lock so the
     * network call never holds it. Concurrent calls can run several posts in parallel, but each
     * gets a different row because the removal is locked.
     */
    private void processPendingCloudUpload() {
        final JSONObject newUpload;
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1) {
                return;
            }
            newUpload = mPendingCloudUploads.get(0);
            mPendingCloudUploads.remove(0);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://apibridge.neonto.com/api/gsheet//rows");
                    // The whole envelope is posted as UTF-8 JSON, so any key still present on the
                    // envelope would be sent too.
                    httpPost.setEntity(new StringEntity(newUpload.toString(), "UTF-8"));
                    httpPost.setHeader("Content-Type", "application/json");
                    HttpResponse response = httpClient.execute(httpPost);

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only status 200 counts as success. A 4xx code puts the row at the end of the
                    // queue. Any other code, including other 2xx codes, puts the row back at the
                    // head of the queue, so it is retried before newer rows on the next call.
                    if (statusCode >= 400 && statusCode < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(newUpload);
                        }
                    } else if (statusCode != 200) {
                        //upload failed, we'll re-add it to the list and try again later
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, newUpload);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    synchronized (mPendingCloudUploads) {
                        // Exceptions such as network errors put the row back at the head, the same
                        // as a non-4xx failure, so it is the first row tried on the next call.
                        mPendingCloudUploads.add(0, newUpload);
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    @Override
    public String getName() {
        return "ocotepeque list";
    }
}
