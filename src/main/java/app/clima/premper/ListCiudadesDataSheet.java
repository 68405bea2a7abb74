/*
 * Keeps eighteen built-in city rows as the sheet's starting data and queues each row saved later
 * for upload to a remote rows endpoint as JSON. A save goes to the base sheet first. Its String
 * and Number values then form a {"row": ...} payload, while each Bitmap is posted as a JPEG on its
 * own thread. The payload waits until all of its images report back, gaining an "img-" URL for
 * each success. Finished payloads join a FIFO guarded by the list's own lock, and each
 * processPendingCloudUpload call sends one entry on a new thread: after a save, after a row's last
 * image, and every 15 seconds.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Extends DataSheet and uses two of its members: the mRows field, which writeDefaultRowData
 * replaces, and saveRowWithValues, which runs before any upload work. The key passed to the base
 * constructor is "listCiudades", while getName returns "list ciudades", which appears in the log
 * lines of the two upload methods.
 */
public class ListCiudadesDataSheet extends DataSheet {

    /**
     * Drives the retry loop. Its single background thread calls processPendingCloudUpload every
     * 15000 ms from construction on, so a row left in the queue after a failure is tried again on
     * a later tick even when no new row is saved. It is cancelled only in finalize.
     */
    private Timer mCloudUploadTimer;
    /**
     * This is the latest row waiting for image uploads, shaped as {"row": {column: value},
     * "pendingImageUploads": {uploadId: column}}. The map empties as each upload reports back.
     */
    private JSONObject mRowWithImageUploadsInProgress;
    /**
     * Maps each image upload id, as the decimal string from Integer.toString, to the payload of
     * the row that started it, so an id of -42 is stored under "-42". Every id of one row points
     * to the same JSONObject, so whichever upload finishes last finds a payload that already holds
     * the other images' URLs. It is a plain HashMap with no lock; completions reach it on the main
     * thread because they are posted to the main looper.
     */
    private HashMap<String, JSONObject> mRowDataByImageUploadID = new HashMap<String, JSONObject>();
    /**
     * This is a FIFO of row payloads waiting to be posted. Index 0 is sent next, new rows and 4xx
     * rejected rows go to the end, and other failed rows go back to index 0. It is read and changed
     * from the main thread, the timer thread and the upload threads.
     */
    private ArrayList<JSONObject> mPendingCloudUploads;


    /**
     * Builds the sheet, loads the built-in rows and starts the upload timer. The order matters:
     * the queue must exist before the timer is scheduled, because with a zero delay the first tick
     * may run on the timer thread right away.
     */
    public ListCiudadesDataSheet(Context context) {
        // Hands the sheet key to DataSheet; this key is not the same string as the display name
        // returned by getName.
        super(context, "listCiudades");
        // Fills mRows with the eighteen default rows before any upload machinery exists.
        // writeDefaultRowData queues nothing, so none of these rows is sent to the server.
        writeDefaultRowData();

        // Created before the timer because processPendingCloudUpload locks on this list.
        // Synchronizing on a null field throws NullPointerException, and an exception thrown from
        // a TimerTask ends the Timer thread, which would stop every later retry tick.
        mPendingCloudUploads = new ArrayList<JSONObject>();
        mCloudUploadTimer = new Timer();
        // Uses fixed-rate scheduling with delay 0 and period 15000 ms: the first run is immediate,
        // then one follows every 15 seconds. Each run sends at most one queued row, so with four
        // rows waiting and no saves, the ticks at 0, 15, 30 and 45 seconds take one each. If a
        // tick runs late, fixed-rate timing runs the missed ticks in quick succession.
        mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // Runs on the timer's thread, not the main thread. The queue lock inside keeps
                // this in step with saves and with upload threads that put failed rows back.
                processPendingCloudUpload();
            }
        }, 0, 15000);
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Cancelling stops future ticks, but a tick already running is allowed to finish. Upload
        // threads already started are separate threads and keep running to the end of their
        // request.
        mCloudUploadTimer.cancel();
    }


    @Override
    protected void writeDefaultRowData() {
        // Rows are appended in index order, so list position 0 is row #0 (Roatán) and position 17
        // is row #17 (Tegucigalpa). Any code that reads mRows by position sees this order.
        final ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<>();

        {  // row #0
            // Each cell is built in its own block so its variable goes out of scope right after
            // the cell is stored. The row map ends with twelve cells. Because it is a HashMap, the
            // order of these blocks does not fix any column order.
            final HashMap<String, HashMap<String, Object>> ci__rows__0 = new HashMap<>();
            {
                // The id cell holds a URL string whose last path part differs in each row. It is
                // the only cell in the row whose type is "id".
                HashMap<String, Object> ci__rows__0__id = new HashMap<>();
                ci__rows__0__id.put("type", "id");
                ci__rows__0__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cokwr");
                ci__rows__0.put("id", ci__rows__0__id);
            }
            {
                HashMap<String, Object> ci__rows__0__viento = new HashMap<>();
                ci__rows__0__viento.put("type", "text");
                // Stored as the text "26 Km/h". If a row with this value were saved through
                // saveRowWithValues, the space and letters would fail the digits-only pattern, and
                // it would be sent without the leading apostrophe.
                ci__rows__0__viento.put("value", "26 Km/h");
                ci__rows__0.put("viento", ci__rows__0__viento);
            }
            {
                HashMap<String, Object> ci__rows__0__faselunar = new HashMap<>();
                ci__rows__0__faselunar.put("type", "text");
                ci__rows__0__faselunar.put("value", "Luna nueva");
                ci__rows__0.put("faselunar", ci__rows__0__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__0__temp = new HashMap<>();
                ci__rows__0__temp.put("type", "text");
                // "temp" is an empty string here and in all the other default rows, unlike "max"
                // and "min", which carry values in every row.
                ci__rows__0__temp.put("value", "");
                ci__rows__0.put("temp", ci__rows__0__temp);
            }
            {
                HashMap<String, Object> ci__rows__0__max = new HashMap<>();
                ci__rows__0__max.put("type", "text");
                // Temperatures are kept as strings, not numbers: "30" here and "26" for "min".
                // Saved through saveRowWithValues, "30" matches the digits-only pattern and would
                // go out as "'30".
                ci__rows__0__max.put("value", "30");
                ci__rows__0.put("max", ci__rows__0__max);
            }
            {
                HashMap<String, Object> ci__rows__0__imagen = new HashMap<>();
                ci__rows__0__imagen.put("type", "image");
                // The image cell points at a bundled asset whose file name carries the row index,
                // here row0. Rows #12 and #13 are the two rows whose image value is empty instead.
                ci__rows__0__imagen.put("value", "asset://datasheet_listciudades_row0_imagen.png");
                ci__rows__0.put("imagen", ci__rows__0__imagen);
            }
            {
                HashMap<String, Object> ci__rows__0__city = new HashMap<>();
                ci__rows__0__city.put("type", "text");
                ci__rows__0__city.put("value", "Roatán");
                ci__rows__0.put("city", ci__rows__0__city);
            }
            {
                HashMap<String, Object> ci__rows__0__atardecer = new HashMap<>();
                ci__rows__0__atardecer.put("type", "text");
                // Times are text with a space and letters, such as "06:11 p.m.", so they never
                // match the digits-only pattern in sendCloudUpdateForRowData and would be sent as
                // written.
                ci__rows__0__atardecer.put("value", "06:11 p.m.");
                ci__rows__0.put("atardecer", ci__rows__0__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__0__golfo = new HashMap<>();
                ci__rows__0__golfo.put("type", "text");
                // The "golfo" value "3 a 7", the "marcaribe" value "1 a 3" and the "faselunar"
                // value "Luna nueva" are identical in all eighteen rows.
                ci__rows__0__golfo.put("value", "3 a 7");
                ci__rows__0.put("golfo", ci__rows__0__golfo);
            }
            {
                HashMap<String, Object> ci__rows__0__amanecer = new HashMap<>();
                ci__rows__0__amanecer.put("type", "text");
                ci__rows__0__amanecer.put("value", "05:30 a.m.");
                ci__rows__0.put("amanecer", ci__rows__0__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__0__marcaribe = new HashMap<>();
                ci__rows__0__marcaribe.put("type", "text");
                ci__rows__0__marcaribe.put("value", "1 a 3");
                ci__rows__0.put("marcaribe", ci__rows__0__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__0__min = new HashMap<>();
                ci__rows__0__min.put("type", "text");
                ci__rows__0__min.put("value", "26");
                ci__rows__0.put("min", ci__rows__0__min);
            }
            // Each finished row map is appended once; nothing later in this method changes it.
            rows.add(ci__rows__0);
        }
        {  // row #1
            // Row #1 (Guanaja) matches row #0 in every column except city, id, image asset and
            // "min", which is "24" instead of "26".
            final HashMap<String, HashMap<String, Object>> ci__rows__1 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__1__id = new HashMap<>();
                ci__rows__1__id.put("type", "id");
                ci__rows__1__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cpzh4");
                ci__rows__1.put("id", ci__rows__1__id);
            }
            {
                HashMap<String, Object> ci__rows__1__viento = new HashMap<>();
                ci__rows__1__viento.put("type", "text");
                ci__rows__1__viento.put("value", "26 Km/h");
                ci__rows__1.put("viento", ci__rows__1__viento);
            }
            {
                HashMap<String, Object> ci__rows__1__faselunar = new HashMap<>();
                ci__rows__1__faselunar.put("type", "text");
                ci__rows__1__faselunar.put("value", "Luna nueva");
                ci__rows__1.put("faselunar", ci__rows__1__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__1__temp = new HashMap<>();
                ci__rows__1__temp.put("type", "text");
                ci__rows__1__temp.put("value", "");
                ci__rows__1.put("temp", ci__rows__1__temp);
            }
            {
                HashMap<String, Object> ci__rows__1__max = new HashMap<>();
                ci__rows__1__max.put("type", "text");
                ci__rows__1__max.put("value", "30");
                ci__rows__1.put("max", ci__rows__1__max);
            }
            {
                HashMap<String, Object> ci__rows__1__imagen = new HashMap<>();
                ci__rows__1__imagen.put("type", "image");
                ci__rows__1__imagen.put("value", "asset://datasheet_listciudades_row1_imagen.png");
                ci__rows__1.put("imagen", ci__rows__1__imagen);
            }
            {
                HashMap<String, Object> ci__rows__1__city = new HashMap<>();
                ci__rows__1__city.put("type", "text");
                ci__rows__1__city.put("value", "Guanaja");
                ci__rows__1.put("city", ci__rows__1__city);
            }
            {
                HashMap<String, Object> ci__rows__1__atardecer = new HashMap<>();
                ci__rows__1__atardecer.put("type", "text");
                ci__rows__1__atardecer.put("value", "06:11 p.m.");
                ci__rows__1.put("atardecer", ci__rows__1__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__1__golfo = new HashMap<>();
                ci__rows__1__golfo.put("type", "text");
                ci__rows__1__golfo.put("value", "3 a 7");
                ci__rows__1.put("golfo", ci__rows__1__golfo);
            }
            {
                HashMap<String, Object> ci__rows__1__amanecer = new HashMap<>();
                ci__rows__1__amanecer.put("type", "text");
                ci__rows__1__amanecer.put("value", "05:30 a.m.");
                ci__rows__1.put("amanecer", ci__rows__1__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__1__marcaribe = new HashMap<>();
                ci__rows__1__marcaribe.put("type", "text");
                ci__rows__1__marcaribe.put("value", "1 a 3");
                ci__rows__1.put("marcaribe", ci__rows__1__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__1__min = new HashMap<>();
                ci__rows__1__min.put("type", "text");
                ci__rows__1__min.put("value", "24");
                ci__rows__1.put("min", ci__rows__1__min);
            }
            rows.add(ci__rows__1);
        }
        {  // row #2
            // Rows #2 through #5 share "18 Km/h" in "viento" and "05:32 a.m." in "amanecer". They
            // differ in city, id, image, "max" and "min", which are "31" and "21" here.
            final HashMap<String, HashMap<String, Object>> ci__rows__2 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__2__id = new HashMap<>();
                ci__rows__2__id.put("type", "id");
                ci__rows__2__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cre1l");
                ci__rows__2.put("id", ci__rows__2__id);
            }
            {
                HashMap<String, Object> ci__rows__2__viento = new HashMap<>();
                ci__rows__2__viento.put("type", "text");
                ci__rows__2__viento.put("value", "18 Km/h");
                ci__rows__2.put("viento", ci__rows__2__viento);
            }
            {
                HashMap<String, Object> ci__rows__2__faselunar = new HashMap<>();
                ci__rows__2__faselunar.put("type", "text");
                ci__rows__2__faselunar.put("value", "Luna nueva");
                ci__rows__2.put("faselunar", ci__rows__2__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__2__temp = new HashMap<>();
                ci__rows__2__temp.put("type", "text");
                ci__rows__2__temp.put("value", "");
                ci__rows__2.put("temp", ci__rows__2__temp);
            }
            {
                HashMap<String, Object> ci__rows__2__max = new HashMap<>();
                ci__rows__2__max.put("type", "text");
                ci__rows__2__max.put("value", "31");
                ci__rows__2.put("max", ci__rows__2__max);
            }
            {
                HashMap<String, Object> ci__rows__2__imagen = new HashMap<>();
                ci__rows__2__imagen.put("type", "image");
                ci__rows__2__imagen.put("value", "asset://datasheet_listciudades_row2_imagen.png");
                ci__rows__2.put("imagen", ci__rows__2__imagen);
            }
            {
                HashMap<String, Object> ci__rows__2__city = new HashMap<>();
                ci__rows__2__city.put("type", "text");
                ci__rows__2__city.put("value", "La Ceiba");
                ci__rows__2.put("city", ci__rows__2__city);
            }
            {
                HashMap<String, Object> ci__rows__2__atardecer = new HashMap<>();
                ci__rows__2__atardecer.put("type", "text");
                ci__rows__2__atardecer.put("value", "06:11 p.m.");
                ci__rows__2.put("atardecer", ci__rows__2__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__2__golfo = new HashMap<>();
                ci__rows__2__golfo.put("type", "text");
                ci__rows__2__golfo.put("value", "3 a 7");
                ci__rows__2.put("golfo", ci__rows__2__golfo);
            }
            {
                HashMap<String, Object> ci__rows__2__amanecer = new HashMap<>();
                ci__rows__2__amanecer.put("type", "text");
                ci__rows__2__amanecer.put("value", "05:32 a.m.");
                ci__rows__2.put("amanecer", ci__rows__2__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__2__marcaribe = new HashMap<>();
                ci__rows__2__marcaribe.put("type", "text");
                ci__rows__2__marcaribe.put("value", "1 a 3");
                ci__rows__2.put("marcaribe", ci__rows__2__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__2__min = new HashMap<>();
                ci__rows__2__min.put("type", "text");
                ci__rows__2__min.put("value", "21");
                ci__rows__2.put("min", ci__rows__2__min);
            }
            rows.add(ci__rows__2);
        }
        {  // row #3
            // Row #3 (Tela) and row #4 (Trujillo) have the same "max" of "32" and "min" of "24";
            // only city, id and image asset tell them apart.
            final HashMap<String, HashMap<String, Object>> ci__rows__3 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__3__id = new HashMap<>();
                ci__rows__3__id.put("type", "id");
                ci__rows__3__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/chk2m");
                ci__rows__3.put("id", ci__rows__3__id);
            }
            {
                HashMap<String, Object> ci__rows__3__viento = new HashMap<>();
                ci__rows__3__viento.put("type", "text");
                ci__rows__3__viento.put("value", "18 Km/h");
                ci__rows__3.put("viento", ci__rows__3__viento);
            }
            {
                HashMap<String, Object> ci__rows__3__faselunar = new HashMap<>();
                ci__rows__3__faselunar.put("type", "text");
                ci__rows__3__faselunar.put("value", "Luna nueva");
                ci__rows__3.put("faselunar", ci__rows__3__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__3__temp = new HashMap<>();
                ci__rows__3__temp.put("type", "text");
                ci__rows__3__temp.put("value", "");
                ci__rows__3.put("temp", ci__rows__3__temp);
            }
            {
                HashMap<String, Object> ci__rows__3__max = new HashMap<>();
                ci__rows__3__max.put("type", "text");
                ci__rows__3__max.put("value", "32");
                ci__rows__3.put("max", ci__rows__3__max);
            }
            {
                HashMap<String, Object> ci__rows__3__imagen = new HashMap<>();
                ci__rows__3__imagen.put("type", "image");
                ci__rows__3__imagen.put("value", "asset://datasheet_listciudades_row3_imagen.png");
                ci__rows__3.put("imagen", ci__rows__3__imagen);
            }
            {
                HashMap<String, Object> ci__rows__3__city = new HashMap<>();
                ci__rows__3__city.put("type", "text");
                ci__rows__3__city.put("value", "Tela");
                ci__rows__3.put("city", ci__rows__3__city);
            }
            {
                HashMap<String, Object> ci__rows__3__atardecer = new HashMap<>();
                ci__rows__3__atardecer.put("type", "text");
                ci__rows__3__atardecer.put("value", "06:11 p.m.");
                ci__rows__3.put("atardecer", ci__rows__3__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__3__golfo = new HashMap<>();
                ci__rows__3__golfo.put("type", "text");
                ci__rows__3__golfo.put("value", "3 a 7");
                ci__rows__3.put("golfo", ci__rows__3__golfo);
            }
            {
                HashMap<String, Object> ci__rows__3__amanecer = new HashMap<>();
                ci__rows__3__amanecer.put("type", "text");
                ci__rows__3__amanecer.put("value", "05:32 a.m.");
                ci__rows__3.put("amanecer", ci__rows__3__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__3__marcaribe = new HashMap<>();
                ci__rows__3__marcaribe.put("type", "text");
                ci__rows__3__marcaribe.put("value", "1 a 3");
                ci__rows__3.put("marcaribe", ci__rows__3__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__3__min = new HashMap<>();
                ci__rows__3__min.put("type", "text");
                ci__rows__3__min.put("value", "24");
                ci__rows__3.put("min", ci__rows__3__min);
            }
            rows.add(ci__rows__3);
        }
        {  // row #4
            // Row #4 (Trujillo) keeps the "06:11 p.m." "atardecer" shared by rows #0 through #5
            // and by row #17.
            final HashMap<String, HashMap<String, Object>> ci__rows__4 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__4__id = new HashMap<>();
                ci__rows__4__id.put("type", "id");
                ci__rows__4__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/ciyn3");
                ci__rows__4.put("id", ci__rows__4__id);
            }
            {
                HashMap<String, Object> ci__rows__4__viento = new HashMap<>();
                ci__rows__4__viento.put("type", "text");
                ci__rows__4__viento.put("value", "18 Km/h");
                ci__rows__4.put("viento", ci__rows__4__viento);
            }
            {
                HashMap<String, Object> ci__rows__4__faselunar = new HashMap<>();
                ci__rows__4__faselunar.put("type", "text");
                ci__rows__4__faselunar.put("value", "Luna nueva");
                ci__rows__4.put("faselunar", ci__rows__4__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__4__temp = new HashMap<>();
                ci__rows__4__temp.put("type", "text");
                ci__rows__4__temp.put("value", "");
                ci__rows__4.put("temp", ci__rows__4__temp);
            }
            {
                HashMap<String, Object> ci__rows__4__max = new HashMap<>();
                ci__rows__4__max.put("type", "text");
                ci__rows__4__max.put("value", "32");
                // A saved "32" would go out as "'32". This default stays plain because default
                // rows never pass through the upload path.
                ci__rows__4.put("max", ci__rows__4__max);
            }
            {
                HashMap<String, Object> ci__rows__4__imagen = new HashMap<>();
                ci__rows__4__imagen.put("type", "image");
                ci__rows__4__imagen.put("value", "asset://datasheet_listciudades_row4_imagen.png");
                ci__rows__4.put("imagen", ci__rows__4__imagen);
            }
            {
                HashMap<String, Object> ci__rows__4__city = new HashMap<>();
                ci__rows__4__city.put("type", "text");
                ci__rows__4__city.put("value", "Trujillo");
                ci__rows__4.put("city", ci__rows__4__city);
            }
            {
                HashMap<String, Object> ci__rows__4__atardecer = new HashMap<>();
                ci__rows__4__atardecer.put("type", "text");
                ci__rows__4__atardecer.put("value", "06:11 p.m.");
                ci__rows__4.put("atardecer", ci__rows__4__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__4__golfo = new HashMap<>();
                ci__rows__4__golfo.put("type", "text");
                ci__rows__4__golfo.put("value", "3 a 7");
                ci__rows__4.put("golfo", ci__rows__4__golfo);
            }
            {
                HashMap<String, Object> ci__rows__4__amanecer = new HashMap<>();
                ci__rows__4__amanecer.put("type", "text");
                ci__rows__4__amanecer.put("value", "05:32 a.m.");
                ci__rows__4.put("amanecer", ci__rows__4__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__4__marcaribe = new HashMap<>();
                ci__rows__4__marcaribe.put("type", "text");
                ci__rows__4__marcaribe.put("value", "1 a 3");
                ci__rows__4.put("marcaribe", ci__rows__4__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__4__min = new HashMap<>();
                ci__rows__4__min.put("type", "text");
                ci__rows__4__min.put("value", "24");
                ci__rows__4.put("min", ci__rows__4__min);
            }
            rows.add(ci__rows__4);
        }
        {  // row #5
            // Row #5 (Puerto Cortés) closes the run of rows with "18 Km/h"; its "min" is "22".
            final HashMap<String, HashMap<String, Object>> ci__rows__5 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__5__id = new HashMap<>();
                ci__rows__5__id.put("type", "id");
                ci__rows__5__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/ckd7g");
                ci__rows__5.put("id", ci__rows__5__id);
            }
            {
                HashMap<String, Object> ci__rows__5__viento = new HashMap<>();
                ci__rows__5__viento.put("type", "text");
                ci__rows__5__viento.put("value", "18 Km/h");
                ci__rows__5.put("viento", ci__rows__5__viento);
            }
            {
                HashMap<String, Object> ci__rows__5__faselunar = new HashMap<>();
                ci__rows__5__faselunar.put("type", "text");
                ci__rows__5__faselunar.put("value", "Luna nueva");
                ci__rows__5.put("faselunar", ci__rows__5__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__5__temp = new HashMap<>();
                ci__rows__5__temp.put("type", "text");
                ci__rows__5__temp.put("value", "");
                ci__rows__5.put("temp", ci__rows__5__temp);
            }
            {
                HashMap<String, Object> ci__rows__5__max = new HashMap<>();
                ci__rows__5__max.put("type", "text");
                ci__rows__5__max.put("value", "31");
                ci__rows__5.put("max", ci__rows__5__max);
            }
            {
                HashMap<String, Object> ci__rows__5__imagen = new HashMap<>();
                ci__rows__5__imagen.put("type", "image");
                ci__rows__5__imagen.put("value", "asset://datasheet_listciudades_row5_imagen.png");
                ci__rows__5.put("imagen", ci__rows__5__imagen);
            }
            {
                HashMap<String, Object> ci__rows__5__city = new HashMap<>();
                ci__rows__5__city.put("type", "text");
                ci__rows__5__city.put("value", "Puerto Cortés");
                ci__rows__5.put("city", ci__rows__5__city);
            }
            {
                HashMap<String, Object> ci__rows__5__atardecer = new HashMap<>();
                ci__rows__5__atardecer.put("type", "text");
                ci__rows__5__atardecer.put("value", "06:11 p.m.");
                ci__rows__5.put("atardecer", ci__rows__5__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__5__golfo = new HashMap<>();
                ci__rows__5__golfo.put("type", "text");
                ci__rows__5__golfo.put("value", "3 a 7");
                ci__rows__5.put("golfo", ci__rows__5__golfo);
            }
            {
                HashMap<String, Object> ci__rows__5__amanecer = new HashMap<>();
                ci__rows__5__amanecer.put("type", "text");
                ci__rows__5__amanecer.put("value", "05:32 a.m.");
                ci__rows__5.put("amanecer", ci__rows__5__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__5__marcaribe = new HashMap<>();
                ci__rows__5__marcaribe.put("type", "text");
                ci__rows__5__marcaribe.put("value", "1 a 3");
                ci__rows__5.put("marcaribe", ci__rows__5__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__5__min = new HashMap<>();
                ci__rows__5__min.put("type", "text");
                ci__rows__5__min.put("value", "22");
                ci__rows__5.put("min", ci__rows__5__min);
            }
            rows.add(ci__rows__5);
        }
        {  // row #6
            // Row #6 (San Pedro Sula) is the only row with "10 Km/h", and the only one with "06:15
            // p.m." in "atardecer" and "05:37 a.m." in "amanecer".
            final HashMap<String, HashMap<String, Object>> ci__rows__6 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__6__id = new HashMap<>();
                ci__rows__6__id.put("type", "id");
                ci__rows__6__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/clrrx");
                ci__rows__6.put("id", ci__rows__6__id);
            }
            {
                HashMap<String, Object> ci__rows__6__viento = new HashMap<>();
                ci__rows__6__viento.put("type", "text");
                ci__rows__6__viento.put("value", "10 Km/h");
                ci__rows__6.put("viento", ci__rows__6__viento);
            }
            {
                HashMap<String, Object> ci__rows__6__faselunar = new HashMap<>();
                ci__rows__6__faselunar.put("type", "text");
                ci__rows__6__faselunar.put("value", "Luna nueva");
                ci__rows__6.put("faselunar", ci__rows__6__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__6__temp = new HashMap<>();
                ci__rows__6__temp.put("type", "text");
                ci__rows__6__temp.put("value", "");
                ci__rows__6.put("temp", ci__rows__6__temp);
            }
            {
                HashMap<String, Object> ci__rows__6__max = new HashMap<>();
                ci__rows__6__max.put("type", "text");
                ci__rows__6__max.put("value", "33");
                ci__rows__6.put("max", ci__rows__6__max);
            }
            {
                HashMap<String, Object> ci__rows__6__imagen = new HashMap<>();
                ci__rows__6__imagen.put("type", "image");
                ci__rows__6__imagen.put("value", "asset://datasheet_listciudades_row6_imagen.png");
                ci__rows__6.put("imagen", ci__rows__6__imagen);
            }
            {
                HashMap<String, Object> ci__rows__6__city = new HashMap<>();
                ci__rows__6__city.put("type", "text");
                ci__rows__6__city.put("value", "San Pedro Sula");
                ci__rows__6.put("city", ci__rows__6__city);
            }
            {
                HashMap<String, Object> ci__rows__6__atardecer = new HashMap<>();
                ci__rows__6__atardecer.put("type", "text");
                ci__rows__6__atardecer.put("value", "06:15 p.m.");
                ci__rows__6.put("atardecer", ci__rows__6__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__6__golfo = new HashMap<>();
                ci__rows__6__golfo.put("type", "text");
                ci__rows__6__golfo.put("value", "3 a 7");
                ci__rows__6.put("golfo", ci__rows__6__golfo);
            }
            {
                HashMap<String, Object> ci__rows__6__amanecer = new HashMap<>();
                ci__rows__6__amanecer.put("type", "text");
                ci__rows__6__amanecer.put("value", "05:37 a.m.");
                ci__rows__6.put("amanecer", ci__rows__6__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__6__marcaribe = new HashMap<>();
                ci__rows__6__marcaribe.put("type", "text");
                ci__rows__6__marcaribe.put("value", "1 a 3");
                ci__rows__6.put("marcaribe", ci__rows__6__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__6__min = new HashMap<>();
                ci__rows__6__min.put("type", "text");
                ci__rows__6__min.put("value", "24");
                ci__rows__6.put("min", ci__rows__6__min);
            }
            rows.add(ci__rows__6);
        }
        {  // row #7
            // Row #7 (Puerto Lempira) holds the earliest times of the table, "05:59 p.m." and
            // "05:21 a.m.". They are plain strings, so nothing here parses, compares or checks
            // them.
            final HashMap<String, HashMap<String, Object>> ci__rows__7 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__7__id = new HashMap<>();
                ci__rows__7__id.put("type", "id");
                ci__rows__7__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cyevm");
                ci__rows__7.put("id", ci__rows__7__id);
            }
            {
                HashMap<String, Object> ci__rows__7__viento = new HashMap<>();
                ci__rows__7__viento.put("type", "text");
                ci__rows__7__viento.put("value", "22 Km/h");
                ci__rows__7.put("viento", ci__rows__7__viento);
            }
            {
                HashMap<String, Object> ci__rows__7__faselunar = new HashMap<>();
                ci__rows__7__faselunar.put("type", "text");
                ci__rows__7__faselunar.put("value", "Luna nueva");
                ci__rows__7.put("faselunar", ci__rows__7__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__7__temp = new HashMap<>();
                ci__rows__7__temp.put("type", "text");
                ci__rows__7__temp.put("value", "");
                ci__rows__7.put("temp", ci__rows__7__temp);
            }
            {
                HashMap<String, Object> ci__rows__7__max = new HashMap<>();
                ci__rows__7__max.put("type", "text");
                ci__rows__7__max.put("value", "29");
                ci__rows__7.put("max", ci__rows__7__max);
            }
            {
                HashMap<String, Object> ci__rows__7__imagen = new HashMap<>();
                ci__rows__7__imagen.put("type", "image");
                ci__rows__7__imagen.put("value", "asset://datasheet_listciudades_row7_imagen.png");
                ci__rows__7.put("imagen", ci__rows__7__imagen);
            }
            {
                HashMap<String, Object> ci__rows__7__city = new HashMap<>();
                ci__rows__7__city.put("type", "text");
                ci__rows__7__city.put("value", "Puerto Lempira");
                ci__rows__7.put("city", ci__rows__7__city);
            }
            {
                HashMap<String, Object> ci__rows__7__atardecer = new HashMap<>();
                ci__rows__7__atardecer.put("type", "text");
                ci__rows__7__atardecer.put("value", "05:59 p.m.");
                ci__rows__7.put("atardecer", ci__rows__7__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__7__golfo = new HashMap<>();
                ci__rows__7__golfo.put("type", "text");
                ci__rows__7__golfo.put("value", "3 a 7");
                ci__rows__7.put("golfo", ci__rows__7__golfo);
            }
            {
                HashMap<String, Object> ci__rows__7__amanecer = new HashMap<>();
                ci__rows__7__amanecer.put("type", "text");
                ci__rows__7__amanecer.put("value", "05:21 a.m.");
                ci__rows__7.put("amanecer", ci__rows__7__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__7__marcaribe = new HashMap<>();
                ci__rows__7__marcaribe.put("type", "text");
                ci__rows__7__marcaribe.put("value", "1 a 3");
                ci__rows__7.put("marcaribe", ci__rows__7__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__7__min = new HashMap<>();
                ci__rows__7__min.put("type", "text");
                ci__rows__7__min.put("value", "26");
                ci__rows__7.put("min", ci__rows__7__min);
            }
            rows.add(ci__rows__7);
        }
        {  // row #8
            // Rows #8 (Catacamas) and #9 (Danli) share "16 Km/h", "06:07 p.m." and "05:29 a.m.".
            // Their "max" and "min" differ: "30" and "20" here, "28" and "18" in row #9.
            final HashMap<String, HashMap<String, Object>> ci__rows__8 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__8__id = new HashMap<>();
                ci__rows__8__id.put("type", "id");
                ci__rows__8__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cztg3");
                ci__rows__8.put("id", ci__rows__8__id);
            }
            {
                HashMap<String, Object> ci__rows__8__viento = new HashMap<>();
                ci__rows__8__viento.put("type", "text");
                ci__rows__8__viento.put("value", "16 Km/h");
                ci__rows__8.put("viento", ci__rows__8__viento);
            }
            {
                HashMap<String, Object> ci__rows__8__faselunar = new HashMap<>();
                ci__rows__8__faselunar.put("type", "text");
                ci__rows__8__faselunar.put("value", "Luna nueva");
                ci__rows__8.put("faselunar", ci__rows__8__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__8__temp = new HashMap<>();
                ci__rows__8__temp.put("type", "text");
                ci__rows__8__temp.put("value", "");
                ci__rows__8.put("temp", ci__rows__8__temp);
            }
            {
                HashMap<String, Object> ci__rows__8__max = new HashMap<>();
                ci__rows__8__max.put("type", "text");
                ci__rows__8__max.put("value", "30");
                ci__rows__8.put("max", ci__rows__8__max);
            }
            {
                HashMap<String, Object> ci__rows__8__imagen = new HashMap<>();
                ci__rows__8__imagen.put("type", "image");
                ci__rows__8__imagen.put("value", "asset://datasheet_listciudades_row8_imagen.png");
                ci__rows__8.put("imagen", ci__rows__8__imagen);
            }
            {
                HashMap<String, Object> ci__rows__8__city = new HashMap<>();
                ci__rows__8__city.put("type", "text");
                ci__rows__8__city.put("value", "Catacamas");
                ci__rows__8.put("city", ci__rows__8__city);
            }
            {
                HashMap<String, Object> ci__rows__8__atardecer = new HashMap<>();
                ci__rows__8__atardecer.put("type", "text");
                ci__rows__8__atardecer.put("value", "06:07 p.m.");
                ci__rows__8.put("atardecer", ci__rows__8__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__8__golfo = new HashMap<>();
                ci__rows__8__golfo.put("type", "text");
                ci__rows__8__golfo.put("value", "3 a 7");
                ci__rows__8.put("golfo", ci__rows__8__golfo);
            }
            {
                HashMap<String, Object> ci__rows__8__amanecer = new HashMap<>();
                ci__rows__8__amanecer.put("type", "text");
                ci__rows__8__amanecer.put("value", "05:29 a.m.");
                ci__rows__8.put("amanecer", ci__rows__8__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__8__marcaribe = new HashMap<>();
                ci__rows__8__marcaribe.put("type", "text");
                ci__rows__8__marcaribe.put("value", "1 a 3");
                ci__rows__8.put("marcaribe", ci__rows__8__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__8__min = new HashMap<>();
                ci__rows__8__min.put("type", "text");
                ci__rows__8__min.put("value", "20");
                ci__rows__8.put("min", ci__rows__8__min);
            }
            rows.add(ci__rows__8);
        }
        {  // row #9
            // Row #9 (Danli) is the first of three consecutive rows whose "min" is "18".
            final HashMap<String, HashMap<String, Object>> ci__rows__9 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__9__id = new HashMap<>();
                ci__rows__9__id.put("type", "id");
                ci__rows__9__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/d180g");
                ci__rows__9.put("id", ci__rows__9__id);
            }
            {
                HashMap<String, Object> ci__rows__9__viento = new HashMap<>();
                ci__rows__9__viento.put("type", "text");
                ci__rows__9__viento.put("value", "16 Km/h");
                ci__rows__9.put("viento", ci__rows__9__viento);
            }
            {
                HashMap<String, Object> ci__rows__9__faselunar = new HashMap<>();
                ci__rows__9__faselunar.put("type", "text");
                ci__rows__9__faselunar.put("value", "Luna nueva");
                ci__rows__9.put("faselunar", ci__rows__9__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__9__temp = new HashMap<>();
                ci__rows__9__temp.put("type", "text");
                ci__rows__9__temp.put("value", "");
                ci__rows__9.put("temp", ci__rows__9__temp);
            }
            {
                HashMap<String, Object> ci__rows__9__max = new HashMap<>();
                ci__rows__9__max.put("type", "text");
                ci__rows__9__max.put("value", "28");
                ci__rows__9.put("max", ci__rows__9__max);
            }
            {
                HashMap<String, Object> ci__rows__9__imagen = new HashMap<>();
                ci__rows__9__imagen.put("type", "image");
                ci__rows__9__imagen.put("value", "asset://datasheet_listciudades_row9_imagen.png");
                ci__rows__9.put("imagen", ci__rows__9__imagen);
            }
            {
                HashMap<String, Object> ci__rows__9__city = new HashMap<>();
                ci__rows__9__city.put("type", "text");
                ci__rows__9__city.put("value", "Danli");
                ci__rows__9.put("city", ci__rows__9__city);
            }
            {
                HashMap<String, Object> ci__rows__9__atardecer = new HashMap<>();
                ci__rows__9__atardecer.put("type", "text");
                ci__rows__9__atardecer.put("value", "06:07 p.m.");
                ci__rows__9.put("atardecer", ci__rows__9__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__9__golfo = new HashMap<>();
                ci__rows__9__golfo.put("type", "text");
                ci__rows__9__golfo.put("value", "3 a 7");
                ci__rows__9.put("golfo", ci__rows__9__golfo);
            }
            {
                HashMap<String, Object> ci__rows__9__amanecer = new HashMap<>();
                ci__rows__9__amanecer.put("type", "text");
                ci__rows__9__amanecer.put("value", "05:29 a.m.");
                ci__rows__9.put("amanecer", ci__rows__9__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__9__marcaribe = new HashMap<>();
                ci__rows__9__marcaribe.put("type", "text");
                ci__rows__9__marcaribe.put("value", "1 a 3");
                ci__rows__9.put("marcaribe", ci__rows__9__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__9__min = new HashMap<>();
                ci__rows__9__min.put("type", "text");
                // A value such as "18" from this table, saved back unchanged, would reach the
                // server as "'18". An Integer 18 would become the same string.
                ci__rows__9__min.put("value", "18");
                ci__rows__9.put("min", ci__rows__9__min);
            }
            rows.add(ci__rows__9);
        }
        {  // row #10
            // The city "Sta. Rosa De Copán" contains a non-ASCII letter. The upload body is
            // encoded as UTF-8 in processPendingCloudUpload, so such text would keep its accent
            // when a row is sent.
            final HashMap<String, HashMap<String, Object>> ci__rows__10 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__10__id = new HashMap<>();
                ci__rows__10__id.put("type", "id");
                ci__rows__10__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/d2mkx");
                ci__rows__10.put("id", ci__rows__10__id);
            }
            {
                HashMap<String, Object> ci__rows__10__viento = new HashMap<>();
                ci__rows__10__viento.put("type", "text");
                ci__rows__10__viento.put("value", "16 Km/h");
                ci__rows__10.put("viento", ci__rows__10__viento);
            }
            {
                HashMap<String, Object> ci__rows__10__faselunar = new HashMap<>();
                ci__rows__10__faselunar.put("type", "text");
                ci__rows__10__faselunar.put("value", "Luna nueva");
                ci__rows__10.put("faselunar", ci__rows__10__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__10__temp = new HashMap<>();
                ci__rows__10__temp.put("type", "text");
                ci__rows__10__temp.put("value", "");
                ci__rows__10.put("temp", ci__rows__10__temp);
            }
            {
                HashMap<String, Object> ci__rows__10__max = new HashMap<>();
                ci__rows__10__max.put("type", "text");
                ci__rows__10__max.put("value", "27");
                ci__rows__10.put("max", ci__rows__10__max);
            }
            {
                HashMap<String, Object> ci__rows__10__imagen = new HashMap<>();
                ci__rows__10__imagen.put("type", "image");
                ci__rows__10__imagen.put("value", "asset://datasheet_listciudades_row10_imagen.png");
                ci__rows__10.put("imagen", ci__rows__10__imagen);
            }
            {
                HashMap<String, Object> ci__rows__10__city = new HashMap<>();
                ci__rows__10__city.put("type", "text");
                ci__rows__10__city.put("value", "Sta. Rosa De Copán");
                ci__rows__10.put("city", ci__rows__10__city);
            }
            {
                HashMap<String, Object> ci__rows__10__atardecer = new HashMap<>();
                ci__rows__10__atardecer.put("type", "text");
                ci__rows__10__atardecer.put("value", "06:18 p.m.");
                ci__rows__10.put("atardecer", ci__rows__10__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__10__golfo = new HashMap<>();
                ci__rows__10__golfo.put("type", "text");
                ci__rows__10__golfo.put("value", "3 a 7");
                ci__rows__10.put("golfo", ci__rows__10__golfo);
            }
            {
                HashMap<String, Object> ci__rows__10__amanecer = new HashMap<>();
                ci__rows__10__amanecer.put("type", "text");
                ci__rows__10__amanecer.put("value", "05:41 a.m.");
                ci__rows__10.put("amanecer", ci__rows__10__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__10__marcaribe = new HashMap<>();
                ci__rows__10__marcaribe.put("type", "text");
                ci__rows__10__marcaribe.put("value", "1 a 3");
                ci__rows__10.put("marcaribe", ci__rows__10__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__10__min = new HashMap<>();
                ci__rows__10__min.put("type", "text");
                ci__rows__10__min.put("value", "18");
                ci__rows__10.put("min", ci__rows__10__min);
            }
            rows.add(ci__rows__10);
        }
        {  // row #11
            // Rows #10, #11 and #12 share "06:18 p.m." and "05:41 a.m.". Row #11 (Ocotepeque) also
            // repeats row #10's "16 Km/h" and "min" of "18", and differs only in "max" ("29"
            // against "27").
            final HashMap<String, HashMap<String, Object>> ci__rows__11 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__11__id = new HashMap<>();
                ci__rows__11__id.put("type", "id");
                ci__rows__11__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cssly");
                ci__rows__11.put("id", ci__rows__11__id);
            }
            {
                HashMap<String, Object> ci__rows__11__viento = new HashMap<>();
                ci__rows__11__viento.put("type", "text");
                ci__rows__11__viento.put("value", "16 Km/h");
                ci__rows__11.put("viento", ci__rows__11__viento);
            }
            {
                HashMap<String, Object> ci__rows__11__faselunar = new HashMap<>();
                ci__rows__11__faselunar.put("type", "text");
                ci__rows__11__faselunar.put("value", "Luna nueva");
                ci__rows__11.put("faselunar", ci__rows__11__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__11__temp = new HashMap<>();
                ci__rows__11__temp.put("type", "text");
                ci__rows__11__temp.put("value", "");
                ci__rows__11.put("temp", ci__rows__11__temp);
            }
            {
                HashMap<String, Object> ci__rows__11__max = new HashMap<>();
                ci__rows__11__max.put("type", "text");
                ci__rows__11__max.put("value", "29");
                ci__rows__11.put("max", ci__rows__11__max);
            }
            {
                HashMap<String, Object> ci__rows__11__imagen = new HashMap<>();
                ci__rows__11__imagen.put("type", "image");
                ci__rows__11__imagen.put("value", "asset://datasheet_listciudades_row11_imagen.png");
                ci__rows__11.put("imagen", ci__rows__11__imagen);
            }
            {
                HashMap<String, Object> ci__rows__11__city = new HashMap<>();
                ci__rows__11__city.put("type", "text");
                ci__rows__11__city.put("value", "Ocotepeque");
                ci__rows__11.put("city", ci__rows__11__city);
            }
            {
                HashMap<String, Object> ci__rows__11__atardecer = new HashMap<>();
                ci__rows__11__atardecer.put("type", "text");
                ci__rows__11__atardecer.put("value", "06:18 p.m.");
                ci__rows__11.put("atardecer", ci__rows__11__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__11__golfo = new HashMap<>();
                ci__rows__11__golfo.put("type", "text");
                ci__rows__11__golfo.put("value", "3 a 7");
                ci__rows__11.put("golfo", ci__rows__11__golfo);
            }
            {
                HashMap<String, Object> ci__rows__11__amanecer = new HashMap<>();
                ci__rows__11__amanecer.put("type", "text");
                ci__rows__11__amanecer.put("value", "05:41 a.m.");
                ci__rows__11.put("amanecer", ci__rows__11__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__11__marcaribe = new HashMap<>();
                ci__rows__11__marcaribe.put("type", "text");
                ci__rows__11__marcaribe.put("value", "1 a 3");
                ci__rows__11.put("marcaribe", ci__rows__11__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__11__min = new HashMap<>();
                ci__rows__11__min.put("type", "text");
                ci__rows__11__min.put("value", "18");
                ci__rows__11.put("min", ci__rows__11__min);
            }
            rows.add(ci__rows__11);
        }
        {  // row #12
            // Row #12 (La Esperanza) builds its cells in a different order from the rows above.
            // This has no effect because the row is a HashMap, and it still has the same twelve
            // columns.
            final HashMap<String, HashMap<String, Object>> ci__rows__12 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__12__viento = new HashMap<>();
                ci__rows__12__viento.put("type", "text");
                ci__rows__12__viento.put("value", "16 Km/h");
                ci__rows__12.put("viento", ci__rows__12__viento);
            }
            {
                HashMap<String, Object> ci__rows__12__city = new HashMap<>();
                ci__rows__12__city.put("type", "text");
                ci__rows__12__city.put("value", "La Esperanza");
                ci__rows__12.put("city", ci__rows__12__city);
            }
            {
                HashMap<String, Object> ci__rows__12__min = new HashMap<>();
                ci__rows__12__min.put("type", "text");
                ci__rows__12__min.put("value", "16");
                ci__rows__12.put("min", ci__rows__12__min);
            }
            {
                HashMap<String, Object> ci__rows__12__id = new HashMap<>();
                ci__rows__12__id.put("type", "id");
                ci__rows__12__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cu76f");
                ci__rows__12.put("id", ci__rows__12__id);
            }
            {
                HashMap<String, Object> ci__rows__12__faselunar = new HashMap<>();
                ci__rows__12__faselunar.put("type", "text");
                ci__rows__12__faselunar.put("value", "Luna nueva");
                ci__rows__12.put("faselunar", ci__rows__12__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__12__atardecer = new HashMap<>();
                ci__rows__12__atardecer.put("type", "text");
                ci__rows__12__atardecer.put("value", "06:18 p.m.");
                ci__rows__12.put("atardecer", ci__rows__12__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__12__temp = new HashMap<>();
                ci__rows__12__temp.put("type", "text");
                ci__rows__12__temp.put("value", "");
                ci__rows__12.put("temp", ci__rows__12__temp);
            }
            {
                HashMap<String, Object> ci__rows__12__golfo = new HashMap<>();
                ci__rows__12__golfo.put("type", "text");
                ci__rows__12__golfo.put("value", "3 a 7");
                ci__rows__12.put("golfo", ci__rows__12__golfo);
            }
            {
                HashMap<String, Object> ci__rows__12__marcaribe = new HashMap<>();
                ci__rows__12__marcaribe.put("type", "text");
                ci__rows__12__marcaribe.put("value", "1 a 3");
                ci__rows__12.put("marcaribe", ci__rows__12__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__12__max = new HashMap<>();
                ci__rows__12__max.put("type", "text");
                ci__rows__12__max.put("value", "23");
                ci__rows__12.put("max", ci__rows__12__max);
            }
            {
                HashMap<String, Object> ci__rows__12__amanecer = new HashMap<>();
                ci__rows__12__amanecer.put("type", "text");
                ci__rows__12__amanecer.put("value", "05:41 a.m.");
                ci__rows__12.put("amanecer", ci__rows__12__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__12__imagen = new HashMap<>();
                ci__rows__12__imagen.put("type", "image");
                // This image cell's value is an empty string, unlike the rows that name a bundled
                // asset. Rows #12 and #13 are the only two like this.
                ci__rows__12__imagen.put("value", "");
                ci__rows__12.put("imagen", ci__rows__12__imagen);
            }
            rows.add(ci__rows__12);
        }
        {  // row #13
            // Row #13 (Yoro) follows the same reordered layout as row #12 and also has an empty
            // image value. Its "12 Km/h" is shared only with row #14.
            final HashMap<String, HashMap<String, Object>> ci__rows__13 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__13__viento = new HashMap<>();
                ci__rows__13__viento.put("type", "text");
                ci__rows__13__viento.put("value", "12 Km/h");
                ci__rows__13.put("viento", ci__rows__13__viento);
            }
            {
                HashMap<String, Object> ci__rows__13__city = new HashMap<>();
                ci__rows__13__city.put("type", "text");
                ci__rows__13__city.put("value", "Yoro");
                ci__rows__13.put("city", ci__rows__13__city);
            }
            {
                HashMap<String, Object> ci__rows__13__min = new HashMap<>();
                ci__rows__13__min.put("type", "text");
                ci__rows__13__min.put("value", "17");
                ci__rows__13.put("min", ci__rows__13__min);
            }
            {
                HashMap<String, Object> ci__rows__13__id = new HashMap<>();
                ci__rows__13__id.put("type", "id");
                ci__rows__13__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cvlqs");
                ci__rows__13.put("id", ci__rows__13__id);
            }
            {
                HashMap<String, Object> ci__rows__13__faselunar = new HashMap<>();
                ci__rows__13__faselunar.put("type", "text");
                ci__rows__13__faselunar.put("value", "Luna nueva");
                ci__rows__13.put("faselunar", ci__rows__13__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__13__atardecer = new HashMap<>();
                ci__rows__13__atardecer.put("type", "text");
                ci__rows__13__atardecer.put("value", "06:12 p.m.");
                ci__rows__13.put("atardecer", ci__rows__13__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__13__temp = new HashMap<>();
                ci__rows__13__temp.put("type", "text");
                ci__rows__13__temp.put("value", "");
                ci__rows__13.put("temp", ci__rows__13__temp);
            }
            {
                HashMap<String, Object> ci__rows__13__golfo = new HashMap<>();
                ci__rows__13__golfo.put("type", "text");
                ci__rows__13__golfo.put("value", "3 a 7");
                ci__rows__13.put("golfo", ci__rows__13__golfo);
            }
            {
                HashMap<String, Object> ci__rows__13__marcaribe = new HashMap<>();
                ci__rows__13__marcaribe.put("type", "text");
                ci__rows__13__marcaribe.put("value", "1 a 3");
                ci__rows__13.put("marcaribe", ci__rows__13__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__13__max = new HashMap<>();
                ci__rows__13__max.put("type", "text");
                ci__rows__13__max.put("value", "30");
                ci__rows__13.put("max", ci__rows__13__max);
            }
            {
                HashMap<String, Object> ci__rows__13__amanecer = new HashMap<>();
                ci__rows__13__amanecer.put("type", "text");
                ci__rows__13__amanecer.put("value", "05:34 a.m.");
                ci__rows__13.put("amanecer", ci__rows__13__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__13__imagen = new HashMap<>();
                ci__rows__13__imagen.put("type", "image");
                ci__rows__13__imagen.put("value", "");
                ci__rows__13.put("imagen", ci__rows__13__imagen);
            }
            rows.add(ci__rows__13);
        }
        {  // row #14
            // Row #14 (Comayagua) returns to the usual block order and shares "06:12 p.m." and
            // "05:34 a.m." with row #13.
            final HashMap<String, HashMap<String, Object>> ci__rows__14 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__14__id = new HashMap<>();
                ci__rows__14__id.put("type", "id");
                ci__rows__14__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/cx0b9");
                ci__rows__14.put("id", ci__rows__14__id);
            }
            {
                HashMap<String, Object> ci__rows__14__viento = new HashMap<>();
                ci__rows__14__viento.put("type", "text");
                ci__rows__14__viento.put("value", "12 Km/h");
                ci__rows__14.put("viento", ci__rows__14__viento);
            }
            {
                HashMap<String, Object> ci__rows__14__faselunar = new HashMap<>();
                ci__rows__14__faselunar.put("type", "text");
                ci__rows__14__faselunar.put("value", "Luna nueva");
                ci__rows__14.put("faselunar", ci__rows__14__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__14__temp = new HashMap<>();
                ci__rows__14__temp.put("type", "text");
                ci__rows__14__temp.put("value", "");
                ci__rows__14.put("temp", ci__rows__14__temp);
            }
            {
                HashMap<String, Object> ci__rows__14__max = new HashMap<>();
                ci__rows__14__max.put("type", "text");
                ci__rows__14__max.put("value", "32");
                ci__rows__14.put("max", ci__rows__14__max);
            }
            {
                HashMap<String, Object> ci__rows__14__imagen = new HashMap<>();
                ci__rows__14__imagen.put("type", "image");
                ci__rows__14__imagen.put("value", "asset://datasheet_listciudades_row14_imagen.png");
                ci__rows__14.put("imagen", ci__rows__14__imagen);
            }
            {
                HashMap<String, Object> ci__rows__14__city = new HashMap<>();
                ci__rows__14__city.put("type", "text");
                ci__rows__14__city.put("value", "Comayagua");
                ci__rows__14.put("city", ci__rows__14__city);
            }
            {
                HashMap<String, Object> ci__rows__14__atardecer = new HashMap<>();
                ci__rows__14__atardecer.put("type", "text");
                ci__rows__14__atardecer.put("value", "06:12 p.m.");
                ci__rows__14.put("atardecer", ci__rows__14__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__14__golfo = new HashMap<>();
                ci__rows__14__golfo.put("type", "text");
                ci__rows__14__golfo.put("value", "3 a 7");
                ci__rows__14.put("golfo", ci__rows__14__golfo);
            }
            {
                HashMap<String, Object> ci__rows__14__amanecer = new HashMap<>();
                ci__rows__14__amanecer.put("type", "text");
                ci__rows__14__amanecer.put("value", "05:34 a.m.");
                ci__rows__14.put("amanecer", ci__rows__14__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__14__marcaribe = new HashMap<>();
                ci__rows__14__marcaribe.put("type", "text");
                ci__rows__14__marcaribe.put("value", "1 a 3");
                ci__rows__14.put("marcaribe", ci__rows__14__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__14__min = new HashMap<>();
                ci__rows__14__min.put("type", "text");
                ci__rows__14__min.put("value", "19");
                ci__rows__14.put("min", ci__rows__14__min);
            }
            rows.add(ci__rows__14);
        }
        {  // row #15
            // Rows #15 (Amapala) and #16 (Choluteca) carry the highest "max" values of the table,
            // "36" and "37". They also share "06:10 p.m." and "05:36 a.m.".
            final HashMap<String, HashMap<String, Object>> ci__rows__15 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__15__id = new HashMap<>();
                ci__rows__15__id.put("type", "id");
                ci__rows__15__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/d9ney");
                ci__rows__15.put("id", ci__rows__15__id);
            }
            {
                HashMap<String, Object> ci__rows__15__viento = new HashMap<>();
                ci__rows__15__viento.put("type", "text");
                ci__rows__15__viento.put("value", "16 Km/h");
                ci__rows__15.put("viento", ci__rows__15__viento);
            }
            {
                HashMap<String, Object> ci__rows__15__faselunar = new HashMap<>();
                ci__rows__15__faselunar.put("type", "text");
                ci__rows__15__faselunar.put("value", "Luna nueva");
                ci__rows__15.put("faselunar", ci__rows__15__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__15__temp = new HashMap<>();
                ci__rows__15__temp.put("type", "text");
                ci__rows__15__temp.put("value", "");
                ci__rows__15.put("temp", ci__rows__15__temp);
            }
            {
                HashMap<String, Object> ci__rows__15__max = new HashMap<>();
                ci__rows__15__max.put("type", "text");
                ci__rows__15__max.put("value", "36");
                ci__rows__15.put("max", ci__rows__15__max);
            }
            {
                HashMap<String, Object> ci__rows__15__imagen = new HashMap<>();
                ci__rows__15__imagen.put("type", "image");
                ci__rows__15__imagen.put("value", "asset://datasheet_listciudades_row15_imagen.png");
                ci__rows__15.put("imagen", ci__rows__15__imagen);
            }
            {
                HashMap<String, Object> ci__rows__15__city = new HashMap<>();
                ci__rows__15__city.put("type", "text");
                ci__rows__15__city.put("value", "Amapala");
                ci__rows__15.put("city", ci__rows__15__city);
            }
            {
                HashMap<String, Object> ci__rows__15__atardecer = new HashMap<>();
                ci__rows__15__atardecer.put("type", "text");
                ci__rows__15__atardecer.put("value", "06:10 p.m.");
                ci__rows__15.put("atardecer", ci__rows__15__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__15__golfo = new HashMap<>();
                ci__rows__15__golfo.put("type", "text");
                ci__rows__15__golfo.put("value", "3 a 7");
                ci__rows__15.put("golfo", ci__rows__15__golfo);
            }
            {
                HashMap<String, Object> ci__rows__15__amanecer = new HashMap<>();
                ci__rows__15__amanecer.put("type", "text");
                ci__rows__15__amanecer.put("value", "05:36 a.m.");
                ci__rows__15.put("amanecer", ci__rows__15__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__15__marcaribe = new HashMap<>();
                ci__rows__15__marcaribe.put("type", "text");
                ci__rows__15__marcaribe.put("value", "1 a 3");
                ci__rows__15.put("marcaribe", ci__rows__15__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__15__min = new HashMap<>();
                ci__rows__15__min.put("type", "text");
                ci__rows__15__min.put("value", "24");
                ci__rows__15.put("min", ci__rows__15__min);
            }
            rows.add(ci__rows__15);
        }
        {  // row #16
            // Row #16 (Choluteca) has "min" "26", the same as rows #0 and #7.
            final HashMap<String, HashMap<String, Object>> ci__rows__16 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__16__id = new HashMap<>();
                ci__rows__16__id.put("type", "id");
                ci__rows__16__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/db1zf");
                ci__rows__16.put("id", ci__rows__16__id);
            }
            {
                HashMap<String, Object> ci__rows__16__viento = new HashMap<>();
                ci__rows__16__viento.put("type", "text");
                ci__rows__16__viento.put("value", "16 Km/h");
                ci__rows__16.put("viento", ci__rows__16__viento);
            }
            {
                HashMap<String, Object> ci__rows__16__faselunar = new HashMap<>();
                ci__rows__16__faselunar.put("type", "text");
                ci__rows__16__faselunar.put("value", "Luna nueva");
                ci__rows__16.put("faselunar", ci__rows__16__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__16__temp = new HashMap<>();
                ci__rows__16__temp.put("type", "text");
                ci__rows__16__temp.put("value", "");
                ci__rows__16.put("temp", ci__rows__16__temp);
            }
            {
                HashMap<String, Object> ci__rows__16__max = new HashMap<>();
                ci__rows__16__max.put("type", "text");
                ci__rows__16__max.put("value", "37");
                ci__rows__16.put("max", ci__rows__16__max);
            }
            {
                HashMap<String, Object> ci__rows__16__imagen = new HashMap<>();
                ci__rows__16__imagen.put("type", "image");
                ci__rows__16__imagen.put("value", "asset://datasheet_listciudades_row16_imagen.png");
                ci__rows__16.put("imagen", ci__rows__16__imagen);
            }
            {
                HashMap<String, Object> ci__rows__16__city = new HashMap<>();
                ci__rows__16__city.put("type", "text");
                ci__rows__16__city.put("value", "Choluteca");
                ci__rows__16.put("city", ci__rows__16__city);
            }
            {
                HashMap<String, Object> ci__rows__16__atardecer = new HashMap<>();
                ci__rows__16__atardecer.put("type", "text");
                ci__rows__16__atardecer.put("value", "06:10 p.m.");
                ci__rows__16.put("atardecer", ci__rows__16__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__16__golfo = new HashMap<>();
                ci__rows__16__golfo.put("type", "text");
                ci__rows__16__golfo.put("value", "3 a 7");
                ci__rows__16.put("golfo", ci__rows__16__golfo);
            }
            {
                HashMap<String, Object> ci__rows__16__amanecer = new HashMap<>();
                ci__rows__16__amanecer.put("type", "text");
                ci__rows__16__amanecer.put("value", "05:36 a.m.");
                ci__rows__16.put("amanecer", ci__rows__16__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__16__marcaribe = new HashMap<>();
                ci__rows__16__marcaribe.put("type", "text");
                ci__rows__16__marcaribe.put("value", "1 a 3");
                ci__rows__16.put("marcaribe", ci__rows__16__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__16__min = new HashMap<>();
                ci__rows__16__min.put("type", "text");
                ci__rows__16__min.put("value", "26");
                ci__rows__16.put("min", ci__rows__16__min);
            }
            rows.add(ci__rows__16);
        }
        {  // row #17
            // Row #17 (Tegucigalpa) is the last row, with the lowest "min" of the table, "15".
            // After it the list holds eighteen rows.
            final HashMap<String, HashMap<String, Object>> ci__rows__17 = new HashMap<>();
            {
                HashMap<String, Object> ci__rows__17__id = new HashMap<>();
                ci__rows__17__id.put("type", "id");
                ci__rows__17__id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/od6/dcgjs");
                ci__rows__17.put("id", ci__rows__17__id);
            }
            {
                HashMap<String, Object> ci__rows__17__viento = new HashMap<>();
                ci__rows__17__viento.put("type", "text");
                ci__rows__17__viento.put("value", "14 Km/h");
                ci__rows__17.put("viento", ci__rows__17__viento);
            }
            {
                HashMap<String, Object> ci__rows__17__faselunar = new HashMap<>();
                ci__rows__17__faselunar.put("type", "text");
                ci__rows__17__faselunar.put("value", "Luna nueva");
                ci__rows__17.put("faselunar", ci__rows__17__faselunar);
            }
            {
                HashMap<String, Object> ci__rows__17__temp = new HashMap<>();
                ci__rows__17__temp.put("type", "text");
                ci__rows__17__temp.put("value", "");
                ci__rows__17.put("temp", ci__rows__17__temp);
            }
            {
                HashMap<String, Object> ci__rows__17__max = new HashMap<>();
                ci__rows__17__max.put("type", "text");
                ci__rows__17__max.put("value", "28");
                ci__rows__17.put("max", ci__rows__17__max);
            }
            {
                HashMap<String, Object> ci__rows__17__imagen = new HashMap<>();
                ci__rows__17__imagen.put("type", "image");
                ci__rows__17__imagen.put("value", "asset://datasheet_listciudades_row17_imagen.png");
                ci__rows__17.put("imagen", ci__rows__17__imagen);
            }
            {
                HashMap<String, Object> ci__rows__17__city = new HashMap<>();
                ci__rows__17__city.put("type", "text");
                ci__rows__17__city.put("value", "Tegucigalpa");
                ci__rows__17.put("city", ci__rows__17__city);
            }
            {
                HashMap<String, Object> ci__rows__17__atardecer = new HashMap<>();
                ci__rows__17__atardecer.put("type", "text");
                ci__rows__17__atardecer.put("value", "06:11 p.m.");
                ci__rows__17.put("atardecer", ci__rows__17__atardecer);
            }
            {
                HashMap<String, Object> ci__rows__17__golfo = new HashMap<>();
                ci__rows__17__golfo.put("type", "text");
                ci__rows__17__golfo.put("value", "3 a 7");
                ci__rows__17.put("golfo", ci__rows__17__golfo);
            }
            {
                HashMap<String, Object> ci__rows__17__amanecer = new HashMap<>();
                ci__rows__17__amanecer.put("type", "text");
                ci__rows__17__amanecer.put("value", "05:36 a.m.");
                ci__rows__17.put("amanecer", ci__rows__17__amanecer);
            }
            {
                HashMap<String, Object> ci__rows__17__marcaribe = new HashMap<>();
                ci__rows__17__marcaribe.put("type", "text");
                ci__rows__17__marcaribe.put("value", "1 a 3");
                ci__rows__17.put("marcaribe", ci__rows__17__marcaribe);
            }
            {
                HashMap<String, Object> ci__rows__17__min = new HashMap<>();
                ci__rows__17__min.put("type", "text");
                ci__rows__17__min.put("value", "15");
                ci__rows__17.put("min", ci__rows__17__min);
            }
            rows.add(ci__rows__17);
        }

        // Assigned once, after every row is built, so mRows goes straight from its previous list
        // to the full eighteen-row list. The previous list is replaced, not merged.
        mRows = rows;
    }


    /**
     * Saves through the base sheet first, then starts the cloud upload for the same values. The
     * upload path never touches what the base sheet stored, so a network failure leaves the saved
     * row in place and only the queued payload waits for a retry.
     */
    public void saveRowWithValues(final HashMap<String, Object> newRow) {
        super.saveRowWithValues(newRow);
        // newRow is read during this call. Later puts into or removals from that map do not change
        // the payload already built.
        sendCloudUpdateForRowData(newRow);
    }


    /**
     * Builds the {"row": {...}} payload from one saved row. Strings and Numbers go in directly.
     * Each Bitmap starts its own upload, and values of any other type, including null, are left
     * out. With no images the payload is queued and sent now; otherwise it waits in
     * mRowDataByImageUploadID under each of its upload ids.
     */
    private void sendCloudUpdateForRowData(HashMap<String, Object> newRow) {
        // rowData is the object eventually queued. valuesToUpload becomes its "row" member, and
        // pendingImageUploads maps each upload id to the column it belongs to.
        JSONObject rowData = new JSONObject();
        JSONObject valuesToUpload = new JSONObject();
        JSONObject pendingImageUploads = new JSONObject();

        // Iteration follows HashMap order, so images start uploading in no particular column
        // order.
        for(Map.Entry<String, Object> entry: newRow.entrySet()) {
            Object value = entry.getValue();
            // Any other type, such as a Boolean or a null value, matches neither branch and is
            // left out of the payload without any log line.
            if(value instanceof java.lang.String || value instanceof Number) {
                // The pattern must match the whole string and needs at least one character. For
                // example, Integer 24 becomes "'24", and "-1.5" and "3+4" become "'-1.5" and
                // "'3+4". Values like "26 Km/h" and "05:30 a.m." stay unchanged, and "" is not
                // prefixed.
                if(value instanceof Number || ((String)value).matches("[0-9\\.\\-+]+"))
                    // Add single-quote to ensure the server interprets this as a string in the google spreadsheet
                    value = "'" + value.toString(); 
                // After the prefix step, every value stored here is a String. A null key, which
                // HashMap allows, makes put throw, and then only that column is skipped.
                try { valuesToUpload.put(entry.getKey(), value); } catch(Exception e) { e.printStackTrace(); }
            }
            else if(value instanceof android.graphics.Bitmap) {
                // Each Bitmap column gets its own upload, so a row with two images starts two
                // threads with two ids.
                try {
                    // Returns as soon as the thread is started, before any bytes are sent, so the
                    // id is known here before its result can arrive.
                    int imageUploadID = startUploadForImage((Bitmap)value);
                    // Records which column the id belongs to. imageUploadComplete uses it to name
                    // the URL key, so an id with column "imagen" later yields "img-imagen".
                    pendingImageUploads.put(Integer.toString(imageUploadID), entry.getKey());
                    // Every id of this row maps to the same rowData object, so all completions
                    // update one shared payload.
                    mRowDataByImageUploadID.put(Integer.toString(imageUploadID), rowData);
                }
                catch(Exception e) { e.printStackTrace(); }
            }
        }

        // At this point rowData holds only "row". A failure here returns before anything is
        // queued.
        try { rowData.put("row", valuesToUpload); } catch(Exception e) { e.printStackTrace(); return; }
        // pendingImageUploads stays empty when the row had no Bitmap values, or when starting each
        // of its images threw.
        if(pendingImageUploads.length() == 0) {
            addPendingCloudUploadForRowData(rowData);
            // Sends the oldest queued entry. That is this row only if the queue was empty before;
            // otherwise this row waits behind earlier ones and leaves on a later call or timer
            // tick.
            processPendingCloudUpload();
        }
        else {
            // Stores the same JSONObject that imageUploadComplete later shrinks one id at a time.
            // When it is empty, that method removes it again before queueing the row.
            try { rowData.put("pendingImageUploads", pendingImageUploads); } catch(Exception e) { e.printStackTrace(); return; }
            // The row is parked and not queued. imageUploadComplete reads it from
            // mRowDataByImageUploadID by id and queues it once every image id has reported back.
            // Completions are posted to the main looper, so when this method runs on the main
            // thread the map entries are set before any of those callbacks can run.
            mRowWithImageUploadsInProgress = rowData;
        }
    }


    /**
     * Starts a background upload of one image and returns its id at once. The worker compresses
     * the Bitmap to JPEG and posts the bytes. It reads "cdnUrl" from a 2xx JSON reply, then hands
     * the id and URL to imageUploadComplete on the main thread; any failure it catches reports
     * null instead of a URL.
     */
    private int startUploadForImage(final Bitmap image) throws Exception {
        // The id can be any int, negative included, drawn from a fresh Random. It is final so the
        // worker thread can capture it and report it back.
        final int randomId = new Random().nextInt();

        new Thread(new Runnable() {
            public void run() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Encodes the whole image as JPEG at quality 65 into an in-memory buffer, so the
                // full request body is ready before the connection is opened.
                image.compress(Bitmap.CompressFormat.JPEG, 65, bos);

                // A fresh client is created for each upload. The finally block shuts its
                // connection manager down whether the request succeeded or threw.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    // The image goes to a fixed content endpoint, not the rows endpoint used by
                    // processPendingCloudUpload.
                    HttpPost httpPost = new HttpPost("https://neonto.cloud/api/content");
                    // The raw JPEG bytes are the whole body, and the header labels them as
                    // image/jpeg.
                    httpPost.setEntity(new ByteArrayEntity(bos.toByteArray()));
                    httpPost.setHeader("Content-Type", "image/jpeg");
                    // Blocks this worker thread until the response arrives; the thread that called
                    // startUploadForImage is not held up.
                    HttpResponse response = httpClient.execute(httpPost);

                    // No charset is given, so the reply is decoded with the platform default
                    // charset.
                    InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
                    StringBuilder sb = new StringBuilder();
                    // Reads in 1024-char chunks until read returns -1. A 2500-char body arrives as
                    // 1024, 1024 and 452 chars.
                    char[] charData = new char[1024];
                    int len = 0;
                    while((len = reader.read(charData)) > 0)
                        sb.append(charData, 0, len);
                    String responseData = sb.toString();

                    JSONObject jsonResponse = null;
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Any status above 299 (3xx, 4xx or 5xx) is logged with the body and leaves
                    // jsonResponse null, which gives a null URL below.
                    if(statusCode > 299) {
                        Log.d("", "** data sheet '" + getName() + "': startUploadForImage() status " + statusCode + ", error response was: " + responseData);
                    } else {
                        // A 2xx body that is not valid JSON throws here, and the catch below
                        // reports null for this id instead.
                        jsonResponse = new JSONObject(responseData);
                    }
                    // opt returns null when "cdnUrl" is absent, so a 2xx reply without it also
                    // yields null. A non-String value fails the cast and ends in the catch path.
                    final String cdnUrl = jsonResponse != null ? (String)jsonResponse.opt("cdnUrl") : null;

                    // The result is posted to the main looper, so imageUploadComplete and its map
                    // access run on the main thread, not on this worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            // An exception inside imageUploadComplete, such as one from an id with
                            // no map entry, is printed here and goes no further.
                            try { imageUploadComplete(randomId, cdnUrl); } catch(Exception e) { e.printStackTrace(); }
                        }
                    });
                }
                catch(Exception e) {
                    e.printStackTrace();
                    // A network or parse failure still reports the id, with a null URL, so the row
                    // can be sent without this image rather than staying parked.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            try { imageUploadComplete(randomId, null); } catch(Exception e) { e.printStackTrace(); }
                        }
                    });
                }
                finally { httpClient.getConnectionManager().shutdown(); }
            }
        }).start();

        // Returned while the upload thread may still be running.
        return randomId;
    }


    /**
     * Records one finished image upload against the parked row. When the last pending id is gone,
     * the row is queued and sent. The row is found through the id in mRowDataByImageUploadID.
     */
    private void imageUploadComplete(int imageUploadID, String cdnUrl) throws Exception {
        // Logs every completion, so a null URL here marks an upload that failed or got no
        // "cdnUrl".
        Log.d("", "image upload complete, id " + imageUploadID + ": " + cdnUrl);
        // Uses remove rather than get, so each id is taken out once. A second report for the same
        // id finds null, the next line throws, and the posting Runnable catches it.
        JSONObject rowData = mRowDataByImageUploadID.remove(Integer.toString(imageUploadID));
        // This "row" object is the one queued later, so URLs put into it here travel with the row.
        JSONObject rowValues = (JSONObject) rowData.get("row");
        JSONObject pendingImageUploads = (JSONObject) rowData.get("pendingImageUploads");
        // Looks up the column the id was started for, for example "imagen".
        String rowKey = (String) pendingImageUploads.get(Integer.toString(imageUploadID));
        // Removing the id shrinks the count that decides when the row is complete.
        pendingImageUploads.remove(Integer.toString(imageUploadID));

        // A null URL, from a failed upload or a reply without "cdnUrl", adds nothing, and the row
        // is still sent later without that image.
        if(cdnUrl != null) {
            // The column name gets an "img-" prefix, so column "imagen" becomes key "img-imagen"
            // and the URL never overwrites a text value stored under the plain column name.
            String rowValueKey = "img-" + rowKey;
            rowValues.put(rowValueKey, cdnUrl);
        }

        // Worked case: a row with images in columns a and b has ids 7 and -3 pending. The first
        // report removes "7" and leaves length 1, so it logs one pending upload. The second
        // removes "-3", reaching length 0, and the row is queued.
        if(pendingImageUploads.length() < 1) {
            // Removed so the sent payload holds only "row".
            rowData.remove("pendingImageUploads");
            addPendingCloudUploadForRowData(rowData);
            // Sends the oldest queued entry, which is not necessarily this row.
            processPendingCloudUpload();
        }
        else {
            // Logs the remaining count, then waits; the row is queued only when the last id
            // reports back.
            Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
        }
    }


    /**
     * Appends a finished payload to the end of the queue; a null payload is ignored.
     */
    private void addPendingCloudUploadForRowData(JSONObject newRowData) {
        if(newRowData == null) return;
        // The list is shared with the timer thread and the upload threads, so every change to it
        // happens under the list's own lock.
        synchronized(mPendingCloudUploads) { mPendingCloudUploads.add(newRowData); }
    }


    /**
     * Takes the oldest entry off the queue and posts it on a new thread; an empty queue makes it
     * return at once. It sends at most one row per call. A 200 reply drops the row as done, a 4xx
     * appends it to the end, and any other status or an exception puts it back at the front.
     */
    private void processPendingCloudUpload() {
        final JSONObject obj;
        synchronized(mPendingCloudUploads) {
            // Checking and removing under one lock keeps two callers, such as the timer and a
            // save, from taking the same entry.
            if(mPendingCloudUploads.size() < 1) return;
            obj = mPendingCloudUploads.get(0);
            // The entry leaves the queue before the request is made. While it is in flight, a
            // parallel call takes the next row, and a failed row is put back only after its own
            // request ends.
            mPendingCloudUploads.remove(0);
        }

        // Network work runs off the calling thread, which can be the main thread during a save or
        // an image completion.
        new Thread(new Runnable() {
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    // Rows go to a fixed rows endpoint. The body is the whole payload, for example
                    // {"row":{"city":"Tela","max":"'32"}}.
                    HttpPost httpPost = new HttpPost("https://apibridge.neonto.com/api/gsheet/YOUR_SHEET_ID/rows");
                    // The JSON text is encoded as UTF-8, so accented city names such as "Roatán"
                    // are sent as multibyte characters.
                    HttpEntity entity = new StringEntity(obj.toString(), "UTF-8");
                    httpPost.setEntity(entity);
                    httpPost.setHeader("Content-Type", "application/json");
                    HttpResponse response = httpClient.execute(httpPost);
                    // The status code alone decides what happens to the row; the response body is
                    // never read.
                    int statusCode = response.getStatusLine().getStatusCode();
                    // A 4xx (400 to 499) goes to the end of the queue so it does not hold up rows
                    // behind it. It is tried again once every earlier row has had its turn.
                    if(statusCode >= 400 && statusCode < 500) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized(mPendingCloudUploads) { mPendingCloudUploads.add(obj); }
                    } else if(statusCode != 200) {
                        Log.d("", "** data sheet '" + getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")");
                        synchronized(mPendingCloudUploads) { mPendingCloudUploads.add(0, obj); }    // add row back to front of list for a retry later
                    }
                } catch(Exception e) {
                    // An exception during the request or while reading its status also puts the
                    // row back at the front, so it is the next one taken on the following tick or
                    // save.
                    e.printStackTrace();
                    synchronized(mPendingCloudUploads) { mPendingCloudUploads.add(0, obj); }
                } finally { httpClient.getConnectionManager().shutdown(); }
            }
        }).start();
    }


    /**
     * In this class the name appears only in the log lines of startUploadForImage and
     * processPendingCloudUpload.
     */
    public String getName() {
        return "list ciudades";
    }

}
