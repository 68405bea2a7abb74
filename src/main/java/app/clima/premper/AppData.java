/*
 * Holds app-wide static lookups and loaders: it maps screen names to activity classes and sheet
 * names to the shared DataSheet fields, loads drawables from asset, external-file or HTTP URLs,
 * and caches typefaces by font name. Remote sheet loading runs in two stages. loadData_bdCiudades
 * fetches a JSON array on a background thread. Then, on the main thread,
 * updateDataSheetFromGoogleSheetData converts it into the row format DataSheet uses, replaces the
 * rows only when something differs, and the sheet's listeners are notified. getLocalizedString
 * reads through localizationSheetDataSheet, which must hold a LocalizationSheetDataSheet by then.
 */
package app.clima.premper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppData {
    /**
     * Callback for loadDrawableFromUrl. async is false when the call happens before
     * loadDrawableFromUrl returns (asset, documents or unknown scheme) and true when it comes
     * later from the network path.
     */
    public interface OnLoadingDrawableFinishedListener {
        void onLoadingDrawableFinished(Drawable drawable, boolean async);
    }
    
    /**
     * Cache of loaded typefaces keyed by the exact fontName given to getTypeface; an entry is
     * added only after a successful load and is never removed.
     */
    private static HashMap<String, Typeface> mTypefaces = new HashMap<String, Typeface>();
    
    /**
     * Returns a new empty map on every call, so changes a caller makes don't reach other callers.
     */
    public static HashMap<String, String> getDataSlotValues() {
        HashMap<String, String> hash = new HashMap<String, String>();
        
        return hash;
    }
    
    /**
     * The map is rebuilt on each call and all its keys are lowercase, while the lookup lowercases
     * screenName, so "Menu" and "MENU" both give MenuActivity. An unknown name is logged and null
     * is returned; a null screenName throws NullPointerException from toLowerCase.
     */
    public static Class activityClassByScreenName(String screenName) {
        HashMap<String, Class> hash = new HashMap<String, Class>();
        hash.put("el paraiso", ElParaisoActivity.class);
        hash.put("intibuca", IntibucaActivity.class);
        hash.put("copan", CopanActivity.class);
        hash.put("santa barbara", SantaBarbaraActivity.class);
        hash.put("menu", MenuActivity.class);
        hash.put("comayagua", ComayaguaActivity.class);
        hash.put("francisco morazan", FranciscoMorazanActivity.class);
        hash.put("ocotepeque", OcotepequeActivity.class);
        hash.put("la paz", LaPazActivity.class);
        hash.put("meteorologicos", MeteorologicosActivity.class);
        hash.put("datos por departamentos", DatosPorDepartamentosActivity.class);
        hash.put("sobre agromet", SobreAgrometActivity.class);
        hash.put("valle", ValleActivity.class);
        hash.put("yoro", YoroActivity.class);
        hash.put("mapas", MapasActivity.class);
        hash.put("ciudad", CiudadActivity.class);
        hash.put("lempira", LempiraActivity.class);
        hash.put("agromet", AgrometActivity.class);
        hash.put("mapa resultado", MapaResultadoActivity.class);
        hash.put("olancho", OlanchoActivity.class);
        hash.put("cortes", CortesActivity.class);
        hash.put("gracias", GraciasActivity.class);
        hash.put("choluteca", CholutecaActivity.class);
        hash.put("colon", ColonActivity.class);
        hash.put("atlantida", AtlantidaActivity.class);
        hash.put("agronomicos", AgronomicosActivity.class);

        Class cls = hash.get(screenName.toLowerCase());
        if (cls == null) {
            Log.d("", "** AppData.activityClassByScreenName(): no match for '" + screenName + "'");
        }
        return cls;
    }

    /**
     * Sheet instances shared across the app; getDataSheetByName returns whatever a field holds at
     * call time, which is null until it has been assigned.
     */
    public static DataSheet atlantidalistDataSheet;
    public static DataSheet cholutecaListDataSheet;
    public static DataSheet listCiudadesDataSheet;
    public static DataSheet listMapaDataSheet;
    public static DataSheet comayaguaListDataSheet;
    public static DataSheet copanListDataSheet;
    public static DataSheet colonListDataSheet;
    public static DataSheet cortesListDataSheet;
    public static DataSheet franciscoMListDataSheet;
    public static DataSheet graciasListDataSheet;
    public static DataSheet intibucaListDataSheet;
    public static DataSheet laPazListDataSheet;
    public static DataSheet lempiraListDataSheet;
    public static DataSheet localizationSheetDataSheet;
    public static DataSheet ocotepequeListDataSheet;
    public static DataSheet olanchoListDataSheet;
    public static DataSheet paraisoListDataSheet;
    public static DataSheet santaListDataSheet;
    public static DataSheet valleListDataSheet;
    public static DataSheet yoroListDataSheet;
    
    /**
     * Unlike activityClassByScreenName, matching here is exact and case-sensitive: "La paz list"
     * matches, but "la paz list" falls through and throws. Separators differ between names
     * ("gracias - list", "atlantida -list"), so callers must pass them verbatim.
     */
    public static DataSheet getDataSheetByName(String name) throws Exception
    {
        switch (name) {
            case "list ciudades": return listCiudadesDataSheet;
            case "list mapa": return listMapaDataSheet;
            case "choluteca list": return cholutecaListDataSheet;
            case "comayagua list": return comayaguaListDataSheet;
            case "copan list": return copanListDataSheet;
            case "cortes list": return cortesListDataSheet;
            case "paraiso list": return paraisoListDataSheet;
            case "francisco M list": return franciscoMListDataSheet;
            case "intibuca list": return intibucaListDataSheet;
            case "La paz list": return laPazListDataSheet;
            case "Lempira list": return lempiraListDataSheet;
            case "ocotepeque list": return ocotepequeListDataSheet;
            case "Olancho list": return olanchoListDataSheet;
            case "santa list": return santaListDataSheet;
            case "valle list": return valleListDataSheet;
            case "Localization sheet": return localizationSheetDataSheet;
            case "yoro list": return yoroListDataSheet;
            case "gracias - list": return graciasListDataSheet;
            case "colon - list": return colonListDataSheet;
            case "atlantida -list": return atlantidalistDataSheet;
        }
        throw new Exception(String.format("No data sheet found with name '%s'.", name));
    }
    
    /**
     * Chooses a branch by URL prefix; only the http branch does its work off the calling thread.
     */
    public static void loadDrawableFromUrl(final Context context, final String url, final OnLoadingDrawableFinishedListener listener) {
        if (url.startsWith("asset://")) {
            Resources res = context.getResources();
            String drawableId = url.substring("asset://".length(), url.length() - 4);
            int resId = res.getIdentifier("drawable/" + drawableId, null, context.getPackageName());
            listener.onLoadingDrawableFinished(res.getDrawable(resId), false);
        } else if (url.startsWith("documents://")) {
            // The rest of the URL is a path relative to the app's external files directory; if
            // Drawable.createFromPath can't decode the file, its null result goes to the listener.
            String filename = context.getExternalFilesDir(null).getPath()
                    + File.separator
                    + url.substring("documents://".length());
            listener.onLoadingDrawableFinished(Drawable.createFromPath(filename), false);
        } else if (url.startsWith("http")) {
            // Only the prefix is checked, so both http and https URLs land here; the bitmap is
            // decoded on the background thread.
            new AsyncTask<String, Object, Object>() {
                @Override
                protected Bitmap doInBackground(String... strings) {
                    try {
                        URL url = new URL(strings[0]);
                        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                        int statusCode = connection.getResponseCode();
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            final Bitmap imageBitmap = BitmapFactory.decodeStream(connection.getInputStream());
                            
                            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), imageBitmap);
                            
                            // Posting to the main looper runs the callback on the UI thread, where
                            // views may be touched; an exception thrown by the listener is caught
                            // and printed there.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listener.onLoadingDrawableFinished(drawable, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while connecting or decoding reports a null drawable.
                        listener.onLoadingDrawableFinished(null, true);
                    }
                    return null;
                }
            }.execute(url);
        } else {
            // Any other scheme yields null before the method returns.
            listener.onLoadingDrawableFinished(null, false);
        }
    }
    
    /**
     * On a miss it loads assets/fonts/<fontName>. If that fails, the exception is printed, nothing
     * is cached and null is returned, so the next call with the same name tries again.
     */
    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = mTypefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                mTypefaces.put(fontName, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    /**
     * Each call stamps a new random id on the sheet, so when loads overlap, only the newest goes
     * on to connect. Older loads whose background work starts after that return null without any
     * network traffic.
     */
    public static void loadData_bdCiudades(String ciudadId, final DataSheet dataSheet) {
        final UUID loadId = UUID.randomUUID();
        dataSheet.setLatestLoadId(loadId);
        AsyncTask<String, String, JSONArray> asyncTask = new AsyncTask<String, String, JSONArray>() {
            @Override
            protected JSONArray doInBackground(String... strings) {
                if (! dataSheet.getLatestLoadId().equals(loadId)) {
                    Log.d("", "load " + loadId + " was outdated (sheet " +
                            dataSheet.getSheetId() + ")");
                    // result wouldn't be used anyway, so let's not even bother connecting
                    return null;
                }
                try {
                    URL url = new URL(strings[0]);
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    int statusCode = connection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        String message = connection.getResponseMessage();
                        // Reads the body in chunks of up to 1024 chars until read stops returning
                        // data, then parses the whole text as a JSON array of row objects. A body
                        // that isn't an array throws, the stack trace is printed and null is
                        // returned.
                        InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                        StringBuilder sb = new StringBuilder();
                        char chars[] = new char[1024];
                        int bytesRead;
                        while ((bytesRead = reader.read(chars)) > 0) {
                            sb.append(chars, 0, bytesRead);
                        }
                        return new JSONArray(sb.toString());
                    } else {
                        Log.d("", "** could not load data from Google Sheets: error " +
                                connection.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONArray data_gsheet) {
                try {
                    if (updateDataSheetFromGoogleSheetData(dataSheet, data_gsheet)) {
                        dataSheet.notifyRowsModified();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute("http://apibridge.neonto.com/api/gsheet/" + ciudadId);
    }

    /**
     * Turns each JSON row into a map from column key to a {type, value} pair, e.g.
     * {"id":"7","img-foto":"a.png","nombre":"X"} becomes id → (id, "7"), foto → (image, "a.png"),
     * nombre → (text, "X"). Returns whether the result differs from the current rows, and swaps
     * the rows in only then. Every value is cast to String, so a number or nested object throws
     * ClassCastException to the caller.
     */
    private static boolean updateDataSheetFromGoogleSheetData(DataSheet dataSheet, JSONArray data_gsheet) throws Exception {
        ArrayList<HashMap<String, HashMap<String, Object>>> listana = dataSheet.getRows();
        ArrayList<HashMap<String, HashMap<String, Object>>> data_plz =
                new ArrayList<HashMap<String, HashMap<String, Object>>>(data_gsheet.length());

        boolean hubo_cambios = false;
        // A different row count marks a change at once, which also means the per-cell comparison
        // below, indexing listana by ri, runs only when both lists have the same length.
        if (listana.size() != data_gsheet.length()) {
            hubo_cambios = true;
        }
        
        for (int ri = 0; ri < data_gsheet.length(); ++ri) {
            JSONObject renglon_gs = (JSONObject) data_gsheet.get(ri);
            HashMap<String, HashMap<String, Object>> renglon_plz = new HashMap<String, HashMap<String, Object>>();
            Iterator<String> it_k = renglon_gs.keys();
            while (it_k.hasNext()) {
                String key = it_k.next();
                Object val = renglon_gs.get(key);
                if (key.equals("id")) {
                    HashMap<String, Object> d = new HashMap<String, Object>();
                    d.put("type", "id");
                    d.put("value", (String)val);
                    renglon_plz.put("id", d);
                } else if (key.startsWith("img-")) {
                    // Strips the prefix, so "img-foto" is stored, and compared below, under the
                    // key "foto".
                    key = key.substring(4);
                    HashMap<String, Object> d = new HashMap<String, Object>();
                    d.put("type", "image");
                    d.put("value", (String)val);
                    renglon_plz.put(key, d);
                } else {
                    HashMap<String, Object> d = new HashMap<String, Object>();
                    d.put("type", "text");
                    d.put("value", (String)val);
                    renglon_plz.put(key, d);
                }
                
                // detectar si hubo cambios, solo si ya detectamos que no hubo cambios hasta ahora
                if (! hubo_cambios) {
                    // A missing old cell, a different type or a different value each count as a
                    // change.
                    HashMap<String, HashMap<String, Object>> renglon_viejo = listana.get(ri);
                    HashMap<String, Object> valor_viejo = renglon_viejo.get(key);
                    if (valor_viejo == null ||
                            !renglon_plz.get(key).get("type").equals(valor_viejo.get("type")) ||
                            !renglon_plz.get(key).get("value").equals(valor_viejo.get("value"))) {
                        hubo_cambios = true;
                    }
                }
            }
            data_plz.add(renglon_plz);
        }

        if (hubo_cambios) {
            dataSheet.setRows(data_plz);
        }
        
        return hubo_cambios;
    }

    public static String getLocalizedString(String key, String defaultValue) {
        // The cast requires the shared field to hold a LocalizationSheetDataSheet; a key with no
        // entry falls back to defaultValue.
        LocalizationSheetDataSheet dataSheet = (LocalizationSheetDataSheet)localizationSheetDataSheet;
        String translation = dataSheet.getLocalizedStringForKey(key);
        if (translation == null) {
            translation = defaultValue;
        }
        return translation;
    }
}
