/*
 * Holds nine built-in weather rows for a data sheet and sends each saved row as JSON to a remote
 * rows endpoint. Bitmap values in a saved row are first uploaded on their own background threads.
 * Each result is posted to the main thread, where it adds an "img-" column with the returned URL;
 * once a row's last upload is done, the row is queued. The queue is a list guarded by
 * synchronizing on itself. A 15 second timer and every save each try to post the head of the queue
 * on a new thread, and failed posts are put back at the front or the back.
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
 * A DataSheet registered under the key "valleList" whose rows come from code, not from storage.
 */
public class ValleListDataSheet extends DataSheet
{
  /**
   * The latest row whose images are still uploading, shaped as {"row": {...},
   * "pendingImageUploads": {taskId: columnKey}}. Each completion finds its own row in
   * mImageUploadPayloads.
   */
  private JSONObject mRowWithImageUploadsInProgress;
  /**
   * Payload of each row whose images are still uploading, keyed by image upload task id string.
   */
  private HashMap<String, JSONObject> mImageUploadPayloads = new HashMap<String, JSONObject>();
  /**
   * Row payloads waiting to be posted. Index 0 is sent next, a send that gets a 4xx status is put
   * at the end, and a send that gets any other non-200 status is put back at index 0.
   */
  private ArrayList<JSONObject> mPendingCloudUploads;
  /**
   * Runs processPendingCloudUpload on the timer's own thread; it is cancelled only in finalize.
   */
  private Timer mCloudUploadTimer;

  /**
   * The queue must exist before the timer is scheduled, because the first run has a delay of 0 and
   * may start right away.
   */
  public ValleListDataSheet(Context appContext)
  {
    super(appContext, "valleList");
    writeDefaultRowData();
    
    mPendingCloudUploads = new ArrayList<JSONObject>();

    mCloudUploadTimer = new Timer();
    // The period is 1000 * 15 = 15000 ms. Each run posts at most one row, so a backlog of 4 rows
    // takes about 4 ticks unless saves also trigger sends.
    mCloudUploadTimer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          processPendingCloudUpload();
        }
      },
      0,
      1000 * 15);
  }

  /**
   * Stops the upload timer when this sheet is finalized; after that only saves and image
   * completions start sends.
   */
  protected void finalize() throws Throwable
  {
    super.finalize();
    mCloudUploadTimer.cancel();
  }

  /**
   * Builds nine rows, each a map from column key to a cell map with "type" and "value". Every
   * value is a String, and the "id" cell is typed "id" while the other six are "text".
   */
  protected void writeDefaultRowData()
  {
    ArrayList<HashMap<String, HashMap<String, Object>>> rows =
      new ArrayList<HashMap<String, HashMap<String, Object>>>();
      
     // Every row repeats the same seven columns: viento, city, min, id, ppt, max and etp.
     HashMap<String, HashMap<String, Object>> row1 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row1viento = new HashMap<String, Object>();
     row1viento.put("type", "text");
     row1viento.put("value", "9");
     row1.put("viento", row1viento);
     HashMap<String, Object> row1city = new HashMap<String, Object>();
     row1city.put("type", "text");
     row1city.put("value", "Atíma");
     row1.put("city", row1city);
     HashMap<String, Object> row1min = new HashMap<String, Object>();
     row1min.put("type", "text");
     row1min.put("value", "20");
     row1.put("min", row1min);
     HashMap<String, Object> row1id = new HashMap<String, Object>();
     row1id.put("type", "id");
     row1id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/cokwr");
     row1.put("id", row1id);
     HashMap<String, Object> row1ppt = new HashMap<String, Object>();
     row1ppt.put("type", "text");
     row1ppt.put("value", "50 – 60");
     row1.put("ppt", row1ppt);
     HashMap<String, Object> row1max = new HashMap<String, Object>();
     row1max.put("type", "text");
     row1max.put("value", "29");
     row1.put("max", row1max);
     HashMap<String, Object> row1etp = new HashMap<String, Object>();
     row1etp.put("type", "text");
     row1etp.put("value", "39");
     row1.put("etp", row1etp);
     rows.add(row1);

     HashMap<String, HashMap<String, Object>> row2 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row2viento = new HashMap<String, Object>();
     row2viento.put("type", "text");
     row2viento.put("value", "12");
     row2.put("viento", row2viento);
     HashMap<String, Object> row2city = new HashMap<String, Object>();
     row2city.put("type", "text");
     row2city.put("value", "Azacualpa");
     row2.put("city", row2city);
     HashMap<String, Object> row2min = new HashMap<String, Object>();
     row2min.put("type", "text");
     row2min.put("value", "21");
     row2.put("min", row2min);
     HashMap<String, Object> row2id = new HashMap<String, Object>();
     row2id.put("type", "id");
     row2id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/cpzh4");
     row2.put("id", row2id);
     HashMap<String, Object> row2ppt = new HashMap<String, Object>();
     row2ppt.put("type", "text");
     row2ppt.put("value", "40 – 50");
     row2.put("ppt", row2ppt);
     HashMap<String, Object> row2max = new HashMap<String, Object>();
     row2max.put("type", "text");
     row2max.put("value", "31");
     row2.put("max", row2max);
     HashMap<String, Object> row2etp = new HashMap<String, Object>();
     row2etp.put("type", "text");
     row2etp.put("value", "41");
     row2.put("etp", row2etp);
     rows.add(row2);

     HashMap<String, HashMap<String, Object>> row3 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row3viento = new HashMap<String, Object>();
     row3viento.put("type", "text");
     row3viento.put("value", "8");
     row3.put("viento", row3viento);
     HashMap<String, Object> row3city = new HashMap<String, Object>();
     row3city.put("type", "text");
     row3city.put("value", "Ilama");
     row3.put("city", row3city);
     HashMap<String, Object> row3min = new HashMap<String, Object>();
     row3min.put("type", "text");
     row3min.put("value", "24");
     row3.put("min", row3min);
     HashMap<String, Object> row3id = new HashMap<String, Object>();
     row3id.put("type", "id");
     row3id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/cre1l");
     row3.put("id", row3id);
     HashMap<String, Object> row3ppt = new HashMap<String, Object>();
     row3ppt.put("type", "text");
     row3ppt.put("value", "20 – 30");
     row3.put("ppt", row3ppt);
     HashMap<String, Object> row3max = new HashMap<String, Object>();
     row3max.put("type", "text");
     row3max.put("value", "33");
     row3.put("max", row3max);
     HashMap<String, Object> row3etp = new HashMap<String, Object>();
     row3etp.put("type", "text");
     row3etp.put("value", "41");
     row3.put("etp", row3etp);
     rows.add(row3);
     
     HashMap<String, HashMap<String, Object>> row4 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row4viento = new HashMap<String, Object>();
     row4viento.put("type", "text");
     row4viento.put("value", "12");
     row4.put("viento", row4viento);
     HashMap<String, Object> row4city = new HashMap<String, Object>();
     row4city.put("type", "text");
     row4city.put("value", "Macuelizo");
     row4.put("city", row4city);
     HashMap<String, Object> row4min = new HashMap<String, Object>();
     row4min.put("type", "text");
     row4min.put("value", "22");
     row4.put("min", row4min);
     HashMap<String, Object> row4id = new HashMap<String, Object>();
     row4id.put("type", "id");
     row4id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/chk2m");
     row4.put("id", row4id);
     HashMap<String, Object> row4ppt = new HashMap<String, Object>();
     row4ppt.put("type", "text");
     row4ppt.put("value", "50 – 60");
     row4.put("ppt", row4ppt);
     HashMap<String, Object> row4max = new HashMap<String, Object>();
     row4max.put("type", "text");
     row4max.put("value", "32");
     row4.put("max", row4max);
     HashMap<String, Object> row4etp = new HashMap<String, Object>();
     row4etp.put("type", "text");
     row4etp.put("value", "41");
     row4.put("etp", row4etp);
     rows.add(row4);
     
     HashMap<String, HashMap<String, Object>> row5 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row5viento = new HashMap<String, Object>();
     row5viento.put("type", "text");
     row5viento.put("value", "12");
     row5.put("viento", row5viento);
     HashMap<String, Object> row5city = new HashMap<String, Object>();
     row5city.put("type", "text");
     row5city.put("value", "Petoa");
     row5.put("city", row5city);
     HashMap<String, Object> row5min = new HashMap<String, Object>();
     row5min.put("type", "text");
     row5min.put("value", "22");
     row5.put("min", row5min);
     HashMap<String, Object> row5id = new HashMap<String, Object>();
     row5id.put("type", "id");
     row5id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/ciyn3");
     row5.put("id", row5id);
     HashMap<String, Object> row5ppt = new HashMap<String, Object>();
     row5ppt.put("type", "text");
     row5ppt.put("value", "40 – 50");
     row5.put("ppt", row5ppt);
     HashMap<String, Object> row5max = new HashMap<String, Object>();
     row5max.put("type", "text");
     row5max.put("value", "32");
     row5.put("max", row5max);
     HashMap<String, Object> row5etp = new HashMap<String, Object>();
     row5etp.put("type", "text");
     row5etp.put("value", "41");
     row5.put("etp", row5etp);
     rows.add(row5);
     
     HashMap<String, HashMap<String, Object>> row6 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row6viento = new HashMap<String, Object>();
     row6viento.put("type", "text");
     row6viento.put("value", "12");
     row6.put("viento", row6viento);
     HashMap<String, Object> row6city = new HashMap<String, Object>();
     row6city.put("type", "text");
     row6city.put("value", "Quimistán");
     row6.put("city", row6city);
     HashMap<String, Object> row6min = new HashMap<String, Object>();
     row6min.put("type", "text");
     row6min.put("value", "22");
     row6.put("min", row6min);
     HashMap<String, Object> row6id = new HashMap<String, Object>();
     row6id.put("type", "id");
     row6id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/ckd7g");
     row6.put("id", row6id);
     HashMap<String, Object> row6ppt = new HashMap<String, Object>();
     row6ppt.put("type", "text");
     row6ppt.put("value", "40 – 50");
     row6.put("ppt", row6ppt);
     HashMap<String, Object> row6max = new HashMap<String, Object>();
     row6max.put("type", "text");
     row6max.put("value", "32");
     row6.put("max", row6max);
     HashMap<String, Object> row6etp = new HashMap<String, Object>();
     row6etp.put("type", "text");
     row6etp.put("value", "41");
     row6.put("etp", row6etp);
     rows.add(row6);
     
     HashMap<String, HashMap<String, Object>> row7 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row7viento = new HashMap<String, Object>();
     row7viento.put("type", "text");
     row7viento.put("value", "12");
     row7.put("viento", row7viento);
     HashMap<String, Object> row7city = new HashMap<String, Object>();
     row7city.put("type", "text");
     row7city.put("value", "San Marcos");
     row7.put("city", row7city);
     HashMap<String, Object> row7min = new HashMap<String, Object>();
     row7min.put("type", "text");
     row7min.put("value", "22");
     row7.put("min", row7min);
     HashMap<String, Object> row7id = new HashMap<String, Object>();
     row7id.put("type", "id");
     row7id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/clrrx");
     row7.put("id", row7id);
     HashMap<String, Object> row7ppt = new HashMap<String, Object>();
     row7ppt.put("type", "text");
     row7ppt.put("value", "50 – 60");
     row7.put("ppt", row7ppt);
     HashMap<String, Object> row7max = new HashMap<String, Object>();
     row7max.put("type", "text");
     row7max.put("value", "32");
     row7.put("max", row7max);
     HashMap<String, Object> row7etp = new HashMap<String, Object>();
     row7etp.put("type", "text");
     row7etp.put("value", "41");
     row7.put("etp", row7etp);
     rows.add(row7);
     
     HashMap<String, HashMap<String, Object>> row8 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row8viento = new HashMap<String, Object>();
     row8viento.put("type", "text");
     row8viento.put("value", "9");
     row8.put("viento", row8viento);
     HashMap<String, Object> row8city = new HashMap<String, Object>();
     row8city.put("type", "text");
     row8city.put("value", "San Nicolás");
     row8.put("city", row8city);
     HashMap<String, Object> row8min = new HashMap<String, Object>();
     row8min.put("type", "text");
     row8min.put("value", "21");
     row8.put("min", row8min);
     HashMap<String, Object> row8id = new HashMap<String, Object>();
     row8id.put("type", "id");
     row8id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/cyevm");
     row8.put("id", row8id);
     HashMap<String, Object> row8ppt = new HashMap<String, Object>();
     row8ppt.put("type", "text");
     row8ppt.put("value", "40 – 50");
     row8.put("ppt", row8ppt);
     HashMap<String, Object> row8max = new HashMap<String, Object>();
     row8max.put("type", "text");
     row8max.put("value", "30");
     row8.put("max", row8max);
     HashMap<String, Object> row8etp = new HashMap<String, Object>();
     row8etp.put("type", "text");
     row8etp.put("value", "40");
     row8.put("etp", row8etp);
     rows.add(row8);
     
     HashMap<String, HashMap<String, Object>> row9 = new HashMap<String, HashMap<String, Object>>();
     HashMap<String, Object> row9viento = new HashMap<String, Object>();
     row9viento.put("type", "text");
     row9viento.put("value", "9");
     row9.put("viento", row9viento);
     HashMap<String, Object> row9city = new HashMap<String, Object>();
     row9city.put("type", "text");
     row9city.put("value", "Santa Rita");
     row9.put("city", row9city);
     HashMap<String, Object> row9min = new HashMap<String, Object>();
     row9min.put("type", "text");
     row9min.put("value", "21");
     row9.put("min", row9min);
     HashMap<String, Object> row9id = new HashMap<String, Object>();
     row9id.put("type", "id");
     row9id.put("value", "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY_PLACEHOLDER/oq88z1g/cztg3");
     row9.put("id", row9id);
     HashMap<String, Object> row9ppt = new HashMap<String, Object>();
     row9ppt.put("type", "text");
     row9ppt.put("value", "40 – 50");
     row9.put("ppt", row9ppt);
     HashMap<String, Object> row9max = new HashMap<String, Object>();
     row9max.put("type", "text");
     row9max.put("value", "30");
     row9.put("max", row9max);
     HashMap<String, Object> row9etp = new HashMap<String, Object>();
     row9etp.put("type", "text");
     row9etp.put("value", "40");
     row9.put("etp", row9etp);
     rows.add(row9);
    

     // Replaces mRows as a whole, dropping any rows it held before.
     mRows = rows;
  }

  /**
   * The superclass stores the row first, then the same map is turned into a cloud payload.
   */
  @Override
  public void saveRowWithValues(HashMap<String, Object> dataSheetRow)
  {
    super.saveRowWithValues(dataSheetRow);
    sendCloudUpdateForRowData(dataSheetRow);
  }
  
  /**
   * Builds {"row": {...}} from the row map. Only String, Number and Bitmap values are used; any
   * other value, null included, is left out of the payload.
   */
  private void sendCloudUpdateForRowData(HashMap<String, Object> dataSheetRow)
  {
    JSONObject pendingImageUploads = new JSONObject();
    JSONObject payload = new JSONObject();
    JSONObject row = new JSONObject();
    for (Map.Entry<String, Object> entry : dataSheetRow.entrySet()) {
      Object rowValue = entry.getValue();
      
      // Numbers and numeric-looking strings get a leading apostrophe. Example: "29" becomes "'29"
      // and Integer 5 becomes "'5", while "50 – 60" has spaces and a dash, fails the pattern and
      // is sent unchanged. The pattern needs at least one character, so "" is sent as is, but "--"
      // or "1.2.3" are prefixed.
      if (rowValue instanceof String || rowValue instanceof Number) {
        if (rowValue instanceof Number ||
            ((String)rowValue).matches("[0-9\\.\\-+]+"))
        {
          rowValue = "\'" + rowValue.toString();
        }
        
        try {
          row.put(entry.getKey(), rowValue);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      } 
      else if (rowValue instanceof Bitmap) {
        // The upload starts at once. Its id maps to the column key and to this payload object, so
        // the completion can find both the column and the row to fill in.
        try {
          int taskId = startUploadForImage((Bitmap) rowValue);
          pendingImageUploads.put(Integer.toString(taskId), entry.getKey());
          mImageUploadPayloads.put(Integer.toString(taskId), payload);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    
    // "row" is added after the loop. If this put fails, the row is neither queued nor marked as
    // waiting.
    try {
      payload.put("row", row);
    } catch (Exception ex) {
      ex.printStackTrace();
      return;
    }
    
    // Is there any image uploading to wait for? If not, we can
    // just add the row data to the pending row uploads immediately.

    if (pendingImageUploads.length() == 0) {
      // Sends the queue's head, which is this row only if the queue was empty.
      addPendingCloudUploadForRowData(payload);
      processPendingCloudUpload();
    }
    else {  // each row with image uploads waits for its own uploads
      try {
        // The pending map lives inside the payload so imageUploadComplete can shrink it one id at
        // a time.
        payload.put("pendingImageUploads", pendingImageUploads);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
      mRowWithImageUploadsInProgress = payload;
    }
  }

  /**
   * Returns a random id before any upload work is done. The compress and POST run on a new thread,
   * and the result comes back through imageUploadComplete on the main thread under the same id.
   */
  private int startUploadForImage(Bitmap image) throws Exception
  {
    // Any int can be drawn, negative values included; the id is only used as a string key.
    final int randomId = new Random().nextInt();
    
    new Thread(new Runnable() {
      public void run() {
        ByteArrayOutputStream imageData = new ByteArrayOutputStream();
        // JPEG quality 65 on the 0 to 100 scale.
        image.compress(Bitmap.CompressFormat.JPEG, 65, imageData);
        
        HttpClient httpclient = new DefaultHttpClient();
        try {
          HttpPost httppost = new HttpPost("https://neonto.cloud/api/content");
          ByteArrayEntity arrayEntity = new ByteArrayEntity(imageData.toByteArray());
          httppost.setEntity(arrayEntity);
          httppost.setHeader("Content-Type", "image/jpeg");
          HttpResponse response = httpclient.execute(httppost);
  
          InputStreamReader isr = new InputStreamReader(response.getEntity().getContent());
          StringBuilder out = new StringBuilder();
          char[] buffer = new char[1024];
          int numRead;
          // Reads the whole body into a string using the platform default charset, so the error
          // body can be logged below.
          while ((numRead = isr.read(buffer)) > 0) {
            out.append(buffer, 0, numRead);
          }
          final String responseOutput = out.toString();
  
          JSONObject json = null;
          int responseCode = response.getStatusLine().getStatusCode();
          // Any status above 299, redirects included, counts as failure. json stays null, so the
          // completion gets a null URL.
          if (responseCode > 299) {
            String msg = "** data sheet '" + getName() +
              "': startUploadForImage() status " + responseCode +
              ", error response was: " + responseOutput;
            Log.d("", msg);
          }
          else {
            // A 2xx body that is not valid JSON throws here and takes the catch path, which also
            // reports a null URL.
            json = new JSONObject(responseOutput);
          }
          
          // opt gives null when "cdnUrl" is missing. A non-string value fails the cast and ends in
          // the catch below.
          String cdnUrl = (json != null)
            ? (String)json.opt("cdnUrl")
            : null;
            
          // Copied into a final local so the posted Runnable can read it.
          final String finalCdnUrl = cdnUrl;
          
          // Completions run one at a time on the main thread. If the request, the read or the
          // parse throws, the callback is posted with a null URL instead.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
              try {
                // Exceptions from the completion are printed here, so they never reach the main
                // looper.
                imageUploadComplete(randomId, finalCdnUrl);
              }
              catch (Exception ex) {
                ex.printStackTrace();
              }
            }
          });
        }
        catch (Exception ex) {
          // A failed upload still completes with a null URL, so the row is sent without that image
          // column instead of waiting forever.
          ex.printStackTrace();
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
          // Runs on every path and shuts down this request's client connections.
          httpclient.getConnectionManager().shutdown();
        }
      }
    }).start();

    return randomId;
  }

  /**
   * Records one finished image upload. When the last pending id is removed, the row is queued and
   * a send is tried. The payload that owns taskId is looked up by its id.
   */
  private void imageUploadComplete(int taskId, String cdnUrl) throws Exception
  {
    // This log and the completion steps below run on the main thread, posted from
    // startUploadForImage.
    Log.d("", "image upload complete, id " + taskId + ": " + cdnUrl);
    
    // The id is removed before use, so the same id cannot complete twice. An unknown id yields
    // null here, and the next line throws a NullPointerException that the caller prints.
    JSONObject payload = mImageUploadPayloads.remove(Integer.toString(taskId));
    JSONObject row = (JSONObject)payload.get("row");
    JSONObject pendingImageUploads = (JSONObject)payload.get("pendingImageUploads");
    
    String columnKey = (String)pendingImageUploads.get(Integer.toString(taskId));
    pendingImageUploads.remove(Integer.toString(taskId));
    
    // Example: column "photo" becomes key "img-photo". With a null URL the column is left out.
    if (cdnUrl != null)
      row.put("img-" + columnKey, cdnUrl);
      
    // With two images, the first completion leaves a length of 1 and only logs. The second
    // completion drops "pendingImageUploads" so only "row" is posted, queues the payload and tries
    // a send.
    if (pendingImageUploads.length() < 1) {
      payload.remove("pendingImageUploads");
      addPendingCloudUploadForRowData(payload);
      processPendingCloudUpload();
    }
    else {
      Log.d("", "... " + pendingImageUploads.length() + " uploads still pending for row upload");
    }
  }

  /**
   * Appends to the end under the same lock that processPendingCloudUpload takes; null is ignored.
   */
  private void addPendingCloudUploadForRowData(JSONObject json)
  {
    if (json == null)
      return;
      
    synchronized (mPendingCloudUploads) {
      mPendingCloudUploads.add(json);
    }
  }

  /**
   * Called from the timer thread and from the main thread. Each call removes the head under the
   * lock, so every row is handed to exactly one caller, and starts at most one send thread.
   * Several sends can be in flight at once, so rows may reach the server out of queue order.
   */
  private void processPendingCloudUpload()
  {
    final JSONObject obj;
    synchronized (mPendingCloudUploads) {
      if (mPendingCloudUploads.size() < 1)
        return;
      
      obj = mPendingCloudUploads.get(0);
      // While a row is being sent it is not in the queue, so a concurrent call takes the next row.
      mPendingCloudUploads.remove(0);
    }
    
    new Thread(new Runnable() {
      public void run() {
        HttpClient httpclient = new DefaultHttpClient();
        try {
          HttpPost httppost = new HttpPost("https://apibridge.neonto.com/api/gsheet/APP_ID_PLACEHOLDER/rows");
          // The body is the payload's JSON text encoded as UTF-8.
          StringEntity params = new StringEntity(obj.toString(), "UTF-8");
          httppost.setEntity(params);
          httppost.setHeader("Content-Type", "application/json");
          HttpResponse response = httpclient.execute(httppost);
  
          int statusCode = response.getStatusLine().getStatusCode();
          // A 4xx status puts the row at the end of the queue. Any other status than 200,
          // including other 2xx codes, puts the row back at the front so it is retried before
          // newer rows. An exception such as no network also puts the row back.
          if (statusCode >= 400 && statusCode < 500) {
            String msg = "** data sheet '" + getName() +
                         "': processPendingCloudUpload() rejected, adding row to end of queue " +
                         "(" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")";
            Log.d("", msg);
            synchronized (mPendingCloudUploads) {
              // Other queued rows are tried before this one again.
              mPendingCloudUploads.add(obj);
            }
          } else if (statusCode != 200) {
            String msg = "** data sheet '" + getName() +
                         "': processPendingCloudUpload() failed, adding row back to queue " +
                         "(" + statusCode + ", " + response.getStatusLine().getReasonPhrase() + ")";
            Log.d("", msg);
            synchronized (mPendingCloudUploads) {
              // Back at the head, this row is the next one taken.
              mPendingCloudUploads.add(0, obj);
            }
          }
        }
        catch (Exception ex) {
          // Request failures, such as no connection, keep the row at the front for the next tick.
          ex.printStackTrace();
          synchronized (mPendingCloudUploads) {
            mPendingCloudUploads.add(0, obj);
          }
        }
        finally {
          httpclient.getConnectionManager().shutdown();
        }
      }
    }).start();
  }

  /**
   * Used in the log messages above; it differs from the "valleList" key passed to the superclass.
   */
  @Override
  public String getName()
  {
    return "valle list";
  }
}
