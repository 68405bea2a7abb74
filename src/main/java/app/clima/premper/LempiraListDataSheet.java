/*
 * Keeps a data sheet seeded with fourteen fixed rows and, each time a row is saved, posts that row
 * as JSON to a remote endpoint in the background. String and number values go straight into the
 * outgoing row. Bitmap values are first uploaded as JPEG on worker threads, and each returned URL
 * is written into the same row as an "img-" cell. The row is queued only once every upload for it
 * has ended. Queued rows sit in a list guarded by its own monitor and are sent one per call, from
 * a save, from a finished image set, or from a Timer tick every 15 seconds. Image completions are
 * posted back to the main looper, and that is where the upload-id map is read and changed.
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
 * Subclass of DataSheet that overrides the default rows, the save hook and the name. Queued rows
 * and upload ids are held only in memory fields of this instance.
 */
public class LempiraListDataSheet extends DataSheet {
    /**
     * The latest row whose image uploads are still running. It holds "row" plus
     * "pendingImageUploads", which maps upload id to column key.
     */
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Maps an upload id, written as a decimal string, to the outgoing row object that waits for
     * it. A row with two images has two keys pointing at the same object, so each completion edits
     * that one shared object. imageUploadComplete removes the key it handles.
     */
    private HashMap<String, JSONObject> mRowsByImageUploadId = new HashMap<String, JSONObject>();
    /**
     * Rows waiting to be sent, oldest first. A row that fails with a 4xx status goes to the end, one
     * that fails with any other non-200 status goes back to index 0.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;
    /**
     * A Timer runs its tasks on one background thread, so timer-driven calls to
     * processPendingCloudUpload never overlap each other. They can still overlap calls made from
     * the main thread or from send threads.
     */
    private Timer mCloudUploadTimer;

    public LempiraListDataSheet(Context context) {
        // The DataSheet constructor runs first, with the sheet key.
        super(context, "lempiraList");
        // writeDefaultRowData then assigns mRows, replacing whatever the field held after the
        // superclass constructor.
        writeDefaultRowData();

        // The queue must exist before the timer is scheduled, because the first tick has no delay
        // and locks on this list at once; a null list there would throw.
        mPendingCloudUploads = new ArrayList<JSONObject>();
        mCloudUploadTimer = new Timer();
        // Delay 0 and period 15_000 ms make the first tick fire right away and later ticks about
        // every 15 seconds. Each tick starts at most one send, so with every send succeeding, 4
        // queued rows start sending at roughly 0, 15, 30 and 45 seconds.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                processPendingCloudUpload();
            }
        }, 0, 15_000);
    }

    @Override
    protected void finalize() throws Throwable {
        // Cancelling the Timer drops its scheduled ticks. A tick that is already running is
        // allowed to finish, so one last send thread may still start.
        super.finalize();
        mCloudUploadTimer.cancel();
    }

    /**
     * Builds the default data in memory as a list of rows, each a map from column key to a cell
     * map holding "type" and "value". Every row here has the same seven keys (viento, city, min,
     * id, ppt, max, etp). Only the "id" cell has type "id"; the others have type "text", and every
     * value is a String, numbers included.
     */
    @Override
    protected void writeDefaultRowData() {
        ArrayList rows = new ArrayList<HashMap<String,HashMap<String,Object>>>();

        // Row 0. rows.add keeps insertion order, so this row is index 0 in mRows.
        HashMap<String, HashMap<String,Object>> row0 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_vienton0 = new HashMap<String, Object>();
        cellParam_vienton0.put("type", "text");
        cellParam_vienton0.put("value", "10");
        row0.put("viento", cellParam_vienton0);
        HashMap<String, Object> cellParam_city0 = new HashMap<String, Object>();
        cellParam_city0.put("type", "text");
        cellParam_city0.put("value", "Belén");
        row0.put("city", cellParam_city0);
        HashMap<String, Object> cellParam_min0 = new HashMap<String, Object>();
        cellParam_min0.put("type", "text");
        cellParam_min0.put("value", "19");
        row0.put("min", cellParam_min0);
        HashMap<String, Object> cellParam_id0 = new HashMap<String, Object>();
        // Only this cell in each row uses type "id". Its value is a fixed identifier string rather
        // than a display value.
        cellParam_id0.put("type", "id");
        cellParam_id0.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cokwr");
        row0.put("id", cellParam_id0);
        HashMap<String, Object> cellParam_ppt0 = new HashMap<String, Object>();
        cellParam_ppt0.put("type", "text");
        // "ppt" values are ranges written as text with spaces and an en dash, e.g. "60 – 70". If
        // such a value were saved, sendCloudUpdateForRowData would not prefix it, since those
        // characters fail its digit-only pattern.
        cellParam_ppt0.put("value", "60 – 70");
        row0.put("ppt", cellParam_ppt0);
        HashMap<String, Object> cellParam_max0 = new HashMap<String, Object>();
        cellParam_max0.put("type", "text");
        cellParam_max0.put("value", "29");
        row0.put("max", cellParam_max0);
        HashMap<String, Object> cellParam_etp0 = new HashMap<String, Object>();
        cellParam_etp0.put("type", "text");
        cellParam_etp0.put("value", "39");
        row0.put("etp", cellParam_etp0);
        rows.add(row0);

        // Rows 1 to 13 repeat row 0's seven keys with their own city, min, max, ppt and etp
        // values. viento is "10" in every row.
        HashMap<String, HashMap<String,Object>> row1 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento1 = new HashMap<String, Object>();
        cellParam_viento1.put("type", "text");
        cellParam_viento1.put("value", "10");
        row1.put("viento", cellParam_viento1);
        HashMap<String, Object> cellParam_city1 = new HashMap<String, Object>();
        cellParam_city1.put("type", "text");
        cellParam_city1.put("value", "Candelaria");
        row1.put("city", cellParam_city1);
        HashMap<String, Object> cellParam_min1 = new HashMap<String, Object>();
        cellParam_min1.put("type", "text");
        cellParam_min1.put("value", "20");
        row1.put("min", cellParam_min1);
        HashMap<String, Object> cellParam_id1 = new HashMap<String, Object>();
        cellParam_id1.put("type", "id");
        cellParam_id1.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cpzh4");
        row1.put("id", cellParam_id1);
        HashMap<String, Object> cellParam_ppt1 = new HashMap<String, Object>();
        cellParam_ppt1.put("type", "text");
        cellParam_ppt1.put("value", "50 – 60");
        row1.put("ppt", cellParam_ppt1);
        HashMap<String, Object> cellParam_max1 = new HashMap<String, Object>();
        cellParam_max1.put("type", "text");
        cellParam_max1.put("value", "30");
        row1.put("max", cellParam_max1);
        HashMap<String, Object> cellParam_etp1 = new HashMap<String, Object>();
        cellParam_etp1.put("type", "text");
        cellParam_etp1.put("value", "38");
        row1.put("etp", cellParam_etp1);
        rows.add(row1);

        HashMap<String, HashMap<String,Object>> row2 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento2 = new HashMap<String, Object>();
        cellParam_viento2.put("type", "text");
        cellParam_viento2.put("value", "10");
        row2.put("viento", cellParam_viento2);
        HashMap<String, Object> cellParam_city2 = new HashMap<String, Object>();
        cellParam_city2.put("type", "text");
        cellParam_city2.put("value", "Erandique");
        row2.put("city", cellParam_city2);
        HashMap<String, Object> cellParam_min2 = new HashMap<String, Object>();
        cellParam_min2.put("type", "text");
        cellParam_min2.put("value", "17");
        row2.put("min", cellParam_min2);
        HashMap<String, Object> cellParam_id2 = new HashMap<String, Object>();
        cellParam_id2.put("type", "id");
        cellParam_id2.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cre1l");
        row2.put("id", cellParam_id2);
        HashMap<String, Object> cellParam_ppt2 = new HashMap<String, Object>();
        cellParam_ppt2.put("type", "text");
        cellParam_ppt2.put("value", "50 – 60");
        row2.put("ppt", cellParam_ppt2);
        HashMap<String, Object> cellParam_max2 = new HashMap<String, Object>();
        cellParam_max2.put("type", "text");
        cellParam_max2.put("value", "27");
        row2.put("max", cellParam_max2);
        HashMap<String, Object> cellParam_etp2 = new HashMap<String, Object>();
        cellParam_etp2.put("type", "text");
        cellParam_etp2.put("value", "38");
        row2.put("etp", cellParam_etp2);
        rows.add(row2);

        HashMap<String, HashMap<String,Object>> row3 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento3 = new HashMap<String, Object>();
        cellParam_viento3.put("type", "text");
        cellParam_viento3.put("value", "10");
        row3.put("viento", cellParam_viento3);
        HashMap<String, Object> cellParam_city3 = new HashMap<String, Object>();
        cellParam_city3.put("type", "text");
        cellParam_city3.put("value", "Gracias");
        row3.put("city", cellParam_city3);
        HashMap<String, Object> cellParam_min3 = new HashMap<String, Object>();
        cellParam_min3.put("type", "text");
        cellParam_min3.put("value", "20");
        row3.put("min", cellParam_min3);
        HashMap<String, Object> cellParam_id3 = new HashMap<String, Object>();
        cellParam_id3.put("type", "id");
        cellParam_id3.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/chk2m");
        row3.put("id", cellParam_id3);
        HashMap<String, Object> cellParam_ppt3 = new HashMap<String, Object>();
        cellParam_ppt3.put("type", "text");
        cellParam_ppt3.put("value", "50 – 60");
        row3.put("ppt", cellParam_ppt3);
        HashMap<String, Object> cellParam_max3 = new HashMap<String, Object>();
        cellParam_max3.put("type", "text");
        cellParam_max3.put("value", "29");
        row3.put("max", cellParam_max3);
        HashMap<String, Object> cellParam_etp3 = new HashMap<String, Object>();
        cellParam_etp3.put("type", "text");
        cellParam_etp3.put("value", "38");
        row3.put("etp", cellParam_etp3);
        rows.add(row3);

        HashMap<String, HashMap<String,Object>> row4 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento4 = new HashMap<String, Object>();
        cellParam_viento4.put("type", "text");
        cellParam_viento4.put("value", "10");
        row4.put("viento", cellParam_viento4);
        HashMap<String, Object> cellParam_city4 = new HashMap<String, Object>();
        cellParam_city4.put("type", "text");
        cellParam_city4.put("value", "Gualcince");
        row4.put("city", cellParam_city4);
        HashMap<String, Object> cellParam_min4 = new HashMap<String, Object>();
        cellParam_min4.put("type", "text");
        cellParam_min4.put("value", "17");
        row4.put("min", cellParam_min4);
        HashMap<String, Object> cellParam_id4 = new HashMap<String, Object>();
        cellParam_id4.put("type", "id");
        cellParam_id4.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/ciyn3");
        row4.put("id", cellParam_id4);
        HashMap<String, Object> cellParam_ppt4 = new HashMap<String, Object>();
        cellParam_ppt4.put("type", "text");
        cellParam_ppt4.put("value", "50 – 60");
        row4.put("ppt", cellParam_ppt4);
        HashMap<String, Object> cellParam_max4 = new HashMap<String, Object>();
        cellParam_max4.put("type", "text");
        cellParam_max4.put("value", "27");
        row4.put("max", cellParam_max4);
        HashMap<String, Object> cellParam_etp4 = new HashMap<String, Object>();
        cellParam_etp4.put("type", "text");
        cellParam_etp4.put("value", "38");
        row4.put("etp", cellParam_etp4);
        rows.add(row4);

        HashMap<String, HashMap<String,Object>> row5 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento5 = new HashMap<String, Object>();
        cellParam_viento5.put("type", "text");
        cellParam_viento5.put("value", "10");
        row5.put("viento", cellParam_viento5);
        HashMap<String, Object> cellParam_city5 = new HashMap<String, Object>();
        cellParam_city5.put("type", "text");
        cellParam_city5.put("value", "La Campa");
        row5.put("city", cellParam_city5);
        HashMap<String, Object> cellParam_min5 = new HashMap<String, Object>();
        cellParam_min5.put("type", "text");
        cellParam_min5.put("value", "17");
        row5.put("min", cellParam_min5);
        HashMap<String, Object> cellParam_id5 = new HashMap<String, Object>();
        cellParam_id5.put("type", "id");
        cellParam_id5.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/ckd7g");
        row5.put("id", cellParam_id5);
        HashMap<String, Object> cellParam_ppt5 = new HashMap<String, Object>();
        cellParam_ppt5.put("type", "text");
        cellParam_ppt5.put("value", "70 – 80");
        row5.put("ppt", cellParam_ppt5);
        HashMap<String, Object> cellParam_max5 = new HashMap<String, Object>();
        cellParam_max5.put("type", "text");
        cellParam_max5.put("value", "27");
        row5.put("max", cellParam_max5);
        HashMap<String, Object> cellParam_etp5 = new HashMap<String, Object>();
        cellParam_etp5.put("type", "text");
        cellParam_etp5.put("value", "38");
        row5.put("etp", cellParam_etp5);
        rows.add(row5);

        HashMap<String, HashMap<String,Object>> row6 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento6 = new HashMap<String, Object>();
        cellParam_viento6.put("type", "text");
        cellParam_viento6.put("value", "10");
        row6.put("viento", cellParam_viento6);
        HashMap<String, Object> cellParam_city6 = new HashMap<String, Object>();
        cellParam_city6.put("type", "text");
        cellParam_city6.put("value", "La Iguala");
        row6.put("city", cellParam_city6);
        HashMap<String, Object> cellParam_min6 = new HashMap<String, Object>();
        cellParam_min6.put("type", "text");
        cellParam_min6.put("value", "19");
        row6.put("min", cellParam_min6);
        HashMap<String, Object> cellParam_id6 = new HashMap<String, Object>();
        cellParam_id6.put("type", "id");
        cellParam_id6.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/clrrx");
        row6.put("id", cellParam_id6);
        HashMap<String, Object> cellParam_ppt6 = new HashMap<String, Object>();
        cellParam_ppt6.put("type", "text");
        cellParam_ppt6.put("value", "50 – 60");
        row6.put("ppt", cellParam_ppt6);
        HashMap<String, Object> cellParam_max6 = new HashMap<String, Object>();
        cellParam_max6.put("type", "text");
        cellParam_max6.put("value", "29");
        row6.put("max", cellParam_max6);
        HashMap<String, Object> cellParam_etp6 = new HashMap<String, Object>();
        cellParam_etp6.put("type", "text");
        cellParam_etp6.put("value", "39");
        row6.put("etp", cellParam_etp6);
        rows.add(row6);

        HashMap<String, HashMap<String,Object>> row7 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento7 = new HashMap<String, Object>();
        cellParam_viento7.put("type", "text");
        cellParam_viento7.put("value", "10");
        row7.put("viento", cellParam_viento7);
        HashMap<String, Object> cellParam_city7 = new HashMap<String, Object>();
        cellParam_city7.put("type", "text");
        cellParam_city7.put("value", "La Unión");
        row7.put("city", cellParam_city7);
        HashMap<String, Object> cellParam_min7 = new HashMap<String, Object>();
        cellParam_min7.put("type", "text");
        cellParam_min7.put("value", "18");
        row7.put("min", cellParam_min7);
        HashMap<String, Object> cellParam_id7 = new HashMap<String, Object>();
        cellParam_id7.put("type", "id");
        cellParam_id7.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cyevm");
        row7.put("id", cellParam_id7);
        HashMap<String, Object> cellParam_ppt7 = new HashMap<String, Object>();
        cellParam_ppt7.put("type", "text");
        cellParam_ppt7.put("value", "50 – 60");
        row7.put("ppt", cellParam_ppt7);
        HashMap<String, Object> cellParam_max7 = new HashMap<String, Object>();
        cellParam_max7.put("type", "text");
        cellParam_max7.put("value", "27");
        row7.put("max", cellParam_max7);
        HashMap<String, Object> cellParam_etp7 = new HashMap<String, Object>();
        cellParam_etp7.put("type", "text");
        cellParam_etp7.put("value", "38");
        row7.put("etp", cellParam_etp7);
        rows.add(row7);

        HashMap<String, HashMap<String,Object>> row8 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento8 = new HashMap<String, Object>();
        cellParam_viento8.put("type", "text");
        cellParam_viento8.put("value", "10");
        row8.put("viento", cellParam_viento8);
        HashMap<String, Object> cellParam_city8 = new HashMap<String, Object>();
        cellParam_city8.put("type", "text");
        cellParam_city8.put("value", "Lepaera");
        row8.put("city", cellParam_city8);
        HashMap<String, Object> cellParam_min8 = new HashMap<String, Object>();
        cellParam_min8.put("type", "text");
        cellParam_min8.put("value", "19");
        row8.put("min", cellParam_min8);
        HashMap<String, Object> cellParam_id8 = new HashMap<String, Object>();
        cellParam_id8.put("type", "id");
        cellParam_id8.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cztg3");
        row8.put("id", cellParam_id8);
        HashMap<String, Object> cellParam_ppt8 = new HashMap<String, Object>();
        cellParam_ppt8.put("type", "text");
        cellParam_ppt8.put("value", "50 – 60");
        row8.put("ppt", cellParam_ppt8);
        HashMap<String, Object> cellParam_max8 = new HashMap<String, Object>();
        cellParam_max8.put("type", "text");
        cellParam_max8.put("value", "28");
        row8.put("max", cellParam_max8);
        HashMap<String, Object> cellParam_etp8 = new HashMap<String, Object>();
        cellParam_etp8.put("type", "text");
        cellParam_etp8.put("value", "38");
        row8.put("etp", cellParam_etp8);
        rows.add(row8);

        HashMap<String, HashMap<String,Object>> row9 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento9 = new HashMap<String, Object>();
        cellParam_viento9.put("type", "text");
        cellParam_viento9.put("value", "10");
        row9.put("viento", cellParam_viento9);
        HashMap<String, Object> cellParam_city9 = new HashMap<String, Object>();
        cellParam_city9.put("type", "text");
        cellParam_city9.put("value", "Piraera");
        row9.put("city", cellParam_city9);
        HashMap<String, Object> cellParam_min9 = new HashMap<String, Object>();
        cellParam_min9.put("type", "text");
        cellParam_min9.put("value", "20");
        row9.put("min", cellParam_min9);
        HashMap<String, Object> cellParam_id9 = new HashMap<String, Object>();
        cellParam_id9.put("type", "id");
        cellParam_id9.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/d180g");
        row9.put("id", cellParam_id9);
        HashMap<String, Object> cellParam_ppt9 = new HashMap<String, Object>();
        cellParam_ppt9.put("type", "text");
        cellParam_ppt9.put("value", "40 – 50");
        row9.put("ppt", cellParam_ppt9);
        HashMap<String, Object> cellParam_max9 = new HashMap<String, Object>();
        cellParam_max9.put("type", "text");
        cellParam_max9.put("value", "30");
        row9.put("max", cellParam_max9);
        HashMap<String, Object> cellParam_etp9 = new HashMap<String, Object>();
        cellParam_etp9.put("type", "text");
        cellParam_etp9.put("value", "38");
        row9.put("etp", cellParam_etp9);
        rows.add(row9);

        HashMap<String, HashMap<String,Object>> row10 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento10 = new HashMap<String, Object>();
        cellParam_viento10.put("type", "text");
        cellParam_viento10.put("value", "10");
        row10.put("viento", cellParam_viento10);
        HashMap<String, Object> cellParam_city10 = new HashMap<String, Object>();
        cellParam_city10.put("type", "text");
        cellParam_city10.put("value", "San Andrés");
        row10.put("city", cellParam_city10);
        HashMap<String, Object> cellParam_min10 = new HashMap<String, Object>();
        cellParam_min10.put("type", "text");
        cellParam_min10.put("value", "14");
        row10.put("min", cellParam_min10);
        HashMap<String, Object> cellParam_id10 = new HashMap<String, Object>();
        cellParam_id10.put("type", "id");
        cellParam_id10.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/d2mkx");
        row10.put("id", cellParam_id10);
        HashMap<String, Object> cellParam_ppt10 = new HashMap<String, Object>();
        cellParam_ppt10.put("type", "text");
        cellParam_ppt10.put("value", "50 – 60");
        row10.put("ppt", cellParam_ppt10);
        HashMap<String, Object> cellParam_max10 = new HashMap<String, Object>();
        cellParam_max10.put("type", "text");
        cellParam_max10.put("value", "24");
        row10.put("max", cellParam_max10);
        HashMap<String, Object> cellParam_etp10 = new HashMap<String, Object>();
        cellParam_etp10.put("type", "text");
        cellParam_etp10.put("value", "37");
        row10.put("etp", cellParam_etp10);
        rows.add(row10);

        HashMap<String, HashMap<String,Object>> row11 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento11 = new HashMap<String, Object>();
        cellParam_viento11.put("type", "text");
        cellParam_viento11.put("value", "10");
        row11.put("viento", cellParam_viento11);
        HashMap<String, Object> cellParam_city11 = new HashMap<String, Object>();
        cellParam_city11.put("type", "text");
        cellParam_city11.put("value", "San Marcos de Caiquín");
        row11.put("city", cellParam_city11);
        HashMap<String, Object> cellParam_min11 = new HashMap<String, Object>();
        cellParam_min11.put("type", "text");
        cellParam_min11.put("value", "16");
        row11.put("min", cellParam_min11);
        HashMap<String, Object> cellParam_id11 = new HashMap<String, Object>();
        cellParam_id11.put("type", "id");
        cellParam_id11.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cssly");
        row11.put("id", cellParam_id11);
        HashMap<String, Object> cellParam_ppt11 = new HashMap<String, Object>();
        cellParam_ppt11.put("type", "text");
        cellParam_ppt11.put("value", "70 – 80");
        row11.put("ppt", cellParam_ppt11);
        HashMap<String, Object> cellParam_max11 = new HashMap<String, Object>();
        cellParam_max11.put("type", "text");
        cellParam_max11.put("value", "26");
        row11.put("max", cellParam_max11);
        HashMap<String, Object> cellParam_etp11 = new HashMap<String, Object>();
        cellParam_etp11.put("type", "text");
        cellParam_etp11.put("value", "38");
        row11.put("etp", cellParam_etp11);
        rows.add(row11);

        HashMap<String, HashMap<String,Object>> row12 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento12 = new HashMap<String, Object>();
        cellParam_viento12.put("type", "text");
        cellParam_viento12.put("value", "10");
        row12.put("viento", cellParam_viento12);
        HashMap<String, Object> cellParam_city12 = new HashMap<String, Object>();
        cellParam_city12.put("type", "text");
        cellParam_city12.put("value", "San Sebastián");
        row12.put("city", cellParam_city12);
        HashMap<String, Object> cellParam_min12 = new HashMap<String, Object>();
        cellParam_min12.put("type", "text");
        cellParam_min12.put("value", "15");
        row12.put("min", cellParam_min12);
        HashMap<String, Object> cellParam_id12 = new HashMap<String, Object>();
        cellParam_id12.put("type", "id");
        cellParam_id12.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cu76f");
        row12.put("id", cellParam_id12);
        HashMap<String, Object> cellParam_ppt12 = new HashMap<String, Object>();
        cellParam_ppt12.put("type", "text");
        cellParam_ppt12.put("value", "80 – 90");
        row12.put("ppt", cellParam_ppt12);
        HashMap<String, Object> cellParam_max12 = new HashMap<String, Object>();
        cellParam_max12.put("type", "text");
        cellParam_max12.put("value", "25");
        row12.put("max", cellParam_max12);
        HashMap<String, Object> cellParam_etp12 = new HashMap<String, Object>();
        cellParam_etp12.put("type", "text");
        cellParam_etp12.put("value", "37");
        row12.put("etp", cellParam_etp12);
        rows.add(row12);

        HashMap<String, HashMap<String,Object>> row13 = new HashMap<String, HashMap<String,Object>>();
        HashMap<String, Object> cellParam_viento13 = new HashMap<String, Object>();
        cellParam_viento13.put("type", "text");
        cellParam_viento13.put("value", "10");
        row13.put("viento", cellParam_viento13);
        HashMap<String, Object> cellParam_city13 = new HashMap<String, Object>();
        cellParam_city13.put("type", "text");
        cellParam_city13.put("value", "Santa Cruz");
        row13.put("city", cellParam_city13);
        HashMap<String, Object> cellParam_min13 = new HashMap<String, Object>();
        cellParam_min13.put("type", "text");
        cellParam_min13.put("value", "15");
        row13.put("min", cellParam_min13);
        HashMap<String, Object> cellParam_id13 = new HashMap<String, Object>();
        cellParam_id13.put("type", "id");
        cellParam_id13.put("value", "https://spreadsheets.google.com/feeds/list/1TfiySPTrv5k4F6lRZ0-s0TnBIfMM5lUT43u8I_kGoIk/onrfh3n/cvlqs");
        row13.put("id", cellParam_id13);
        HashMap<String, Object> cellParam_ppt13 = new HashMap<String, Object>();
        cellParam_ppt13.put("type", "text");
        cellParam_ppt13.put("value", "50 – 60");
        row13.put("ppt", cellParam_ppt13);
        HashMap<String, Object> cellParam_max13 = new HashMap<String, Object>();
        cellParam_max13.put("type", "text");
        cellParam_max13.put("value", "25");
        row13.put("max", cellParam_max13);
        HashMap<String, Object> cellParam_etp13 = new HashMap<String, Object>();
        cellParam_etp13.put("type", "text");
        cellParam_etp13.put("value", "38");
        row13.put("etp", cellParam_etp13);
        rows.add(row13);

        // Assigns the fourteen rows in index order 0 to 13. Nothing here merges them with earlier
        // contents of mRows.
        mRows = rows;
    }

    @Override
    public void saveRowWithValues(HashMap<String, Object> values) {
        // The local save in DataSheet runs first and the cloud send second, both with the same
        // map. The send only reads the map and does not change it.
        super.saveRowWithValues(values);
        sendCloudUpdateForRowData(values);
    }

    /**
     * Builds {"row": {...}} from the saved values. With no Bitmap values it queues the row and
     * tries a send at once. With one or more, it starts each upload, attaches the map of upload id
     * to column key under "pendingImageUploads", and leaves the queuing to imageUploadComplete.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> values) {
        JSONObject imagesToUpload = new JSONObject();
        // This one object is what gets queued. For image rows it is also what mRowsByImageUploadId
        // points to, so later edits made by completions end up in the JSON that is sent.
        JSONObject rowToUpload = new JSONObject(); // { row: row }
        JSONObject rowObject = new JSONObject();


        // Null values, and values that are not a String, Number or Bitmap, match no branch and are
        // left out of the upload.
        for (Map.Entry<String, Object> v : values.entrySet()) {
            Object value = v.getValue();

            if (value instanceof String || value instanceof Number) {
                // Numbers, and strings made only of digits, dots, minus and plus signs, get a
                // leading apostrophe. For example 19 or "19" becomes "'19" and "-2.5" becomes
                // "'-2.5", while "Belén" or "60 – 70" are kept as they are.
                if ((value instanceof Number) || ((String)value).matches("[0-9\\.\\-+]+"))
                    value = "'" + value.toString();
                try {
                    // An exception here is printed and only this column is dropped; the loop goes
                    // on with the other values.
                    rowObject.put(v.getKey(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (value instanceof Bitmap) {
                try {
                    // Returns a random id at once while the JPEG upload runs on a new thread.
                    int uploadId = startUploadForImage((Bitmap) value);
                    // Maps the id's decimal text to the column key; for example, id 42 for column
                    // "photo" gives "42" → "photo". imageUploadComplete later uses that key to
                    // name the "img-" cell.
                    imagesToUpload.put(Integer.toString(uploadId), v.getKey());
                    // Every image of this row points at the same rowToUpload, so whichever upload
                    // ends last finds the pending map empty and queues the row.
                    mRowsByImageUploadId.put(Integer.toString(uploadId), rowToUpload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // The row object is attached after the loop, so it holds every text column gathered
            // above. If this put fails, nothing is queued for this save.
            rowToUpload.put("row", rowObject);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // imagesToUpload is empty when no Bitmap value got an upload id recorded, so the row is
        // already complete.
        if (imagesToUpload.length() == 0) {
            addPendingCloudUploadForRowData(rowToUpload);
            // Tries a send now instead of waiting up to 15 seconds for a timer tick. The call
            // takes the oldest queued row, which may be an earlier row rather than this one.
            processPendingCloudUpload();
        }
        else {
            try {
                // imageUploadComplete reads this key from the same object, so the key must be
                // present before any completion for these ids is handled.
                rowToUpload.put("pendingImageUploads", imagesToUpload);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Every row waiting for images is held in mRowsByImageUploadId under its upload ids,
            // and each finished upload is looked up there. This field keeps the latest one.
            mRowWithImageUploadsInProgress = rowToUpload;
        }
    }

    /**
     * Starts one image upload on a new thread and returns its id at once. The result comes back
     * later through imageUploadComplete on the main thread, with a URL or with null.
     */
    private int startUploadForImage(Bitmap image) throws Exception {
        // Any int from Random can be returned, negative values included. Because the id is used as
        // a string key, "-7" and "7" are distinct keys.
        int randomId = new Random().nextInt();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 65 into memory, on this worker thread rather than
                // the caller's.
                image.compress(Bitmap.CompressFormat.JPEG, 65, buffer);

                // A new client is made for each upload and closed in the finally block below, so
                // no connection is shared between uploads.
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://neonto.cloud/api/content");
                    // The request body is the raw JPEG bytes, with no form wrapping.
                    httpPost.setEntity(new ByteArrayEntity(buffer.toByteArray()));
                    httpPost.setHeader("Content-Type", "image/jpeg");
                    HttpResponse response = client.execute(httpPost);

                    // The whole body is read before the status is checked, so error text is
                    // available for the log. An InputStreamReader with no charset uses the
                    // platform default.
                    InputStreamReader isr = new InputStreamReader(response.getEntity().getContent());
                    char[] cbuf = new char[1024];
                    int numRead;
                    StringBuilder builder = new StringBuilder();
                    // Appends 1024-char chunks until read returns -1 at the end of the body.
                    while ((numRead = isr.read(cbuf)) > 0) {
                        builder.append(cbuf, 0, numRead);
                    }

                    final String responseString = builder.toString();
                    int statusCode = response.getStatusLine().getStatusCode();

                    JSONObject o = null;
                    // Any status of 300 or more counts as failure and leaves o null, which makes
                    // cdnUrl null. A 2xx body that is not valid JSON throws into the catch below,
                    // which also reports null.
                    if (statusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + responseString);
                    } else {
                        o = new JSONObject(responseString);
                    }

                    // opt returns null when "cdnUrl" is absent. A value that is not a String makes
                    // the cast throw, and the catch block turns that into a null completion.
                    final String cdnUrl = (o != null) ? (String) o.opt("cdnUrl") : null;
                    // Posting to the main looper puts imageUploadComplete on the main thread, so
                    // completions run one after another there and never overlap.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // randomId is the value that was returned to
                                // sendCloudUpdateForRowData, which is how the completion finds its
                                // row in mRowsByImageUploadId.
                                imageUploadComplete(randomId, cdnUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    // An exception here posts a completion with a null URL for this id.
                    e.printStackTrace();
                    // Same hand-off as the success path, but with a null URL, so the id still
                    // counts as finished and the row is not left waiting for it.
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
                    // Shuts down this upload's connection manager on every path through the try
                    // block.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();

        // Returned while the upload thread may still be running.
        return randomId;
    }

    /**
     * Runs on the main thread once an image upload ends. Precondition: a row must be mapped to
     * this upload id; otherwise the lookups below throw. A null URL means no image cell is added
     * for that column, but the id still counts as finished. When the last pending id is removed,
     * the row is queued and a send is tried. For example, with two images the first completion
     * only logs that one upload is still pending, and the second queues the row.
     */
    private void imageUploadComplete(int uploadId, String cdnUrl) throws Exception {
        Log.d("", "image upload complete, id " + uploadId + ": " + cdnUrl);
        // Removing the entry means this id maps to nothing afterward, so it is handled at most
        // once.
        JSONObject json = mRowsByImageUploadId.remove(Integer.toString(uploadId));
        JSONObject rowObject = (JSONObject)json.get("row");
        JSONObject pendingImageUploads = (JSONObject)json.get("pendingImageUploads");
        // The column key recorded for this id when its upload started, e.g. "photo".
        String key = (String)pendingImageUploads.get(Integer.toString(uploadId));
        pendingImageUploads.remove(Integer.toString(uploadId));

        // A URL for column "photo" is stored as "img-photo" next to the text columns. When the URL
        // is null, nothing is written for that image.
        if (cdnUrl != null)
            rowObject.put("img-"+key, cdnUrl);
        if (pendingImageUploads.length() < 1) {
            // Dropped so the queued JSON is only {"row": {...}}, the same shape as rows without
            // images.
            json.remove("pendingImageUploads");
            // Queues the finished row and tries a send now, just as sendCloudUpdateForRowData does
            // for rows with no images.
            addPendingCloudUploadForRowData(json);
            processPendingCloudUpload();
        }
        else
            Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
    }

    /**
     * Appends at the tail, so a newly finished row goes behind rows already waiting, including
     * rows sent back by a 4xx response.
     */
    private void addPendingCloudUploadForRowData(JSONObject json) {
        // Null is ignored rather than queued. Every other add in this class re-adds a row taken
        // from the list, so the queue never holds null.
        if (json == null)
            return;
        // Locks on the list itself. Every read and change of mPendingCloudUploads after
        // construction uses this same monitor, since the timer thread, the main thread and send
        // threads all touch it.
        synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(json);
        }
    }

    /**
     * Sends at most one queued row per call, always the oldest. The row is taken off the queue
     * before the request starts. On a 4xx status it goes to the end of the queue. On any other
     * status than 200 it goes back to the front, so the next attempt retries it first. If the
     * request throws, the row also goes back to the front.
     */
    private void processPendingCloudUpload() {
        final JSONObject pending;
        // The peek and the removal happen under one lock, so two concurrent calls never take the
        // same row.
        synchronized (mPendingCloudUploads) {
            if (mPendingCloudUploads.size() < 1)
                return;
            pending = mPendingCloudUploads.get(0);
            // The row leaves the queue before its request starts, so while it is in flight another
            // call can take and send the next row. Rows can therefore reach the server in a
            // different order than they were queued.
            mPendingCloudUploads.remove(0);
        }

        // Each call gets its own thread, so several sends can be in flight at once when calls come
        // close together.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh client is made for each send and shut down in the finally block.
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://apibridge.neonto.com/api/gsheet/YOUR_APP_ID/rows");
                    // The body is the queued object as UTF-8 JSON, e.g.
                    // {"row":{"city":"Gracias","min":"'20"}}.
                    httpPost.setEntity(new StringEntity(pending.toString(), "UTF-8"));
                    httpPost.setHeader("Content-Type", "application/json");
                    HttpResponse response = client.execute(httpPost);

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Example: after taking A the queue is [B, C]. A 404 for A gives [B, C, A], so
                    // B and C go first; a 503 gives [A, B, C].
                    if (statusCode >= 400 && statusCode < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(pending);
                        }
                    } else if (statusCode != 200) {
                        // Only 200 counts as success. Any other status outside 400–499, such as
                        // 201, 302 or 500, puts the row back at the front.
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized (mPendingCloudUploads) {
                            mPendingCloudUploads.add(0, pending); // try upload again later
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A thrown exception also puts the row back at the front. There is no retry
                    // count, so the row is offered again on every later call until it gets a 200
                    // or a 4xx.
                    synchronized (mPendingCloudUploads) {
                        mPendingCloudUploads.add(0, pending);
                    }
                } finally {
                    // Releases this send's connection manager whatever the outcome.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * The display name used in this class's log messages. It differs from the "lempiraList" key
     * passed to the DataSheet constructor.
     */
    @Override
    public String getName() {
        return "Lempira list";
    }
}
