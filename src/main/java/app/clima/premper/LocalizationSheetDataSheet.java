/*
 * Holds a table of display strings, one row per string key with a field per language code, and
 * answers lookups by key and device language. Rows come from the superclass (loaded by persistence
 * name, replaced, saved, updated or deleted) or from the built-in default table written here.
 * After each of these changes the class rebuilds a private key-to-row index, so lookups read the
 * current rows. A lookup first tries the device language's column and falls back to the "en"
 * column when that gives null or an empty string.
 */
package app.clima.premper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the row list in the inherited mRows field and adds only a lookup index over it. The
 * superclass does the storing and editing of rows; each override below lets the superclass finish
 * its change and then derives the index again from mRows.
 */
public class LocalizationSheetDataSheet extends DataSheet {
    /**
     * Index from a row's key text to the row map itself, so a lookup is one hash probe instead of
     * a scan of mRows. The values are the same map objects held in mRows, so a field edited in
     * place inside a row shows here too, while adding, removing or re-keying rows needs a rebuild.
     * The field has no initializer, so Java does not overwrite a value assigned to it while the
     * superclass constructor runs.
     */
    private HashMap<String, HashMap<String, HashMap<String, Object>>> mKeyMap;

    /**
     * Builds the sheet for a context, which lookups later read through the inherited mContext to
     * find the device language. The index exists by the time the constructor returns, because the
     * load below ends by building it.
     */
    public LocalizationSheetDataSheet(Context context) {
        // Passes the sheet name to the superclass. The persistence name used on the next call is a
        // separate literal, so renaming one does not rename the other.
        super(context, "localizationSheet");

        // This call dispatches to the override in this class, so refreshKeyMap runs before
        // construction ends and getLocalizedStringForKey can probe mKeyMap without a null check.
        loadRowsWithPersistenceName("localizationsheet");
    }

    /**
     * Replaces the rows with the built-in table and rebuilds the index. Each row maps a field name
     * to a small field map holding a "type" and a "value". The rows written here set two fields:
     * "key", with the lookup text, and "en", with the display text. The list is built in a local
     * variable and mRows is not touched until the whole table is complete.
     */
    @Override
    protected void writeDefaultRowData() {
        // Rows are added in insertion order, which becomes the order of mRows. That order matters
        // to index-based calls such as updateRow and deleteRow, but not to key lookups unless two
        // rows share a key.
        ArrayList<HashMap<String, HashMap<String, Object>>> rowData = new ArrayList<HashMap<String, HashMap<String, Object>>>();

        // One row: field name to field map. Only "key" and "en" are set, so a lookup for any other
        // language code finds no field in these rows and returns null.
        HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();

        // refreshKeyMap reads row.get("key").get("value") and casts it to String. A row must
        // therefore have a "key" field whose "value" is a String or null; a row with no "key"
        // field makes the rebuild throw NullPointerException.
        HashMap<String, Object> keyField = new HashMap<String, Object>();
        // The "type" entry is stored next to the value, but no method in this class reads it.
        keyField.put("type", "text");
        keyField.put("value", "neonto_agromet_iconbutton_134678");
        row.put("key", keyField);
        // Display text for the "en" column. The lookup reads only this field's "value" entry.
        HashMap<String, Object> enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // An empty value counts as missing to the one-argument lookup, which then retries with
        // "en". That retry hits this same empty string, so callers get "" for this key, not null.
        enField.put("value", "");
        row.put("en", enField);
        // The row map is added to the list by reference. Later blocks reuse the variable name but
        // not this map object.
        rowData.add(row);

        // A new map is made for each row instead of clearing the previous one. Clearing would also
        // change the row already in the list, and every row would end up sharing one map that
        // holds the last key and text.
        row = new HashMap<String, HashMap<String, Object>>();

        // Field maps are also new for each row. Reusing one would give several rows the same key
        // text, and the index would then keep only the row added last for that key.
        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_stencylcities_hotspot_9439");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_stencylcities_iconbutton_201439");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_stencylcities_textblockcopy3_835230");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // "0" is a non-empty string, so it is returned as it is and does not trigger the "en"
        // fallback. With device language "es", for example, the first lookup returns null because
        // these rows have no "es" field, and the retry on "en" returns "0".
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_stencylcities_textblockcopy2_695280");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // The same text, such as "Min" here and again later, appears under several keys. Each key
        // is its own index entry, so changing the text of one row changes lookups for that key
        // only.
        enField.put("value", "Min");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_stencylcities_textblockcopy_117054");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_stencylcities_textblock2_412263");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Max");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_stencylcities_textblock_680208");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // The values are plain literals with no formatting placeholders, so callers get the exact
        // characters written here, with no substitution step in this class.
        enField.put("value", "Tegucigalpa");
        row.put("en", enField);
        rowData.add(row);

        // The rows from here on follow the same two-field pattern under a different key prefix.
        // Key prefixes only group the rows here; the index treats each full key string as an
        // opaque value.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy18_67332");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Golfo de Fonseca");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy17_165828");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Mar Caribe");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy16_675550");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Fase Lunar");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy15_580270");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Viento");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy14_804232");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Humedad");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy13_799407");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // Accented letters in literals such as this one are compiled from the source text. The
        // file has to be read with the encoding it was saved in, or the stored strings will not
        // come out as written.
        enField.put("value", "Sensación térmica");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy12_725408");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy11_773695");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy10_76435");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy9_783470");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy8_292286");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy7_700529");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy6_144881");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy5_367504");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy3_105164");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy2_497462");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Min");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblockcopy_927810");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "0");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblock2_457076");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Max");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_textblock_756625");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Tegucigalpa");
        row.put("en", enField);
        rowData.add(row);

        // Button-style keys in this table carry empty "en" text. For these, the one-argument
        // lookup returns "" after its fallback, and a lookup of a key that was never added returns
        // null. Callers can use that to tell an empty entry from an unknown key.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ciudad_backbutton_708860");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        // A run of keys with empty text follows. Each still gets its own index entry, so a lookup
        // finds the row and returns "", even though the row holds no visible text.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_hotspotcopy4_992266");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_hotspotcopy7_220005");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_hotspotcopy6_446369");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_hotspotcopy5_522127");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_hotspotcopy_618500");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_hotspot_988957");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        // The menu's text rows start here. Their values are non-empty, so the device-language miss
        // falls through to these strings.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy12_812003");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Perspectiva decadal");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy10_958278");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // The \n escape puts a line break inside the stored text, so the returned string has two
        // lines: "DESCARGAR " with a trailing space, then "REPORTE". Lookups return it unchanged,
        // and any line handling is left to the caller.
        enField.put("value", "DESCARGAR \nREPORTE");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy2_633789");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Reporte agrometeorológico");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_hotspotcopy3_549485");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy11_245765");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "AgroMET Honduras");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy9_989765");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "departamento");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy8_322892");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // Two separate keys hold the two halves of a phrase, this one and the one that follows. A
        // lookup returns one half at a time, so each half has to be looked up by its own key.
        enField.put("value", "Datos por");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy7_448227");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "meteorológicos");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy6_686441");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Comentarios");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy3_239701");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "agronómicos");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy5_796624");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Mapas");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy4_876696");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "meteorológicos");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblockcopy_1019644");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Comentarios");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblock_167537");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Pronóstico");
        row.put("en", enField);
        rowData.add(row);

        // Rows for another screen's back button, icon button and title. The first two have empty
        // text and the title has non-empty text, the same shape as the groups that follow.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_agronomicos_backbutton_569469");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_agronomicos_iconbutton_148739");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_agronomicos_textblock_833884");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Comentarios Agronómicos");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_meteorologicos_backbutton_766825");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_meteorologicos_iconbutton_47494");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_meteorologicos_textblock_576447");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Comentarios Meteorológicos");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_sobreagromet_backbutton_950486");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_sobreagromet_iconbutton_239291");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_sobreagromet_textblock_752001");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Sobre AgroMET");
        row.put("en", enField);
        rowData.add(row);

        // A hotspot key with empty text, followed by a text key. Keys that share a screen prefix
        // are still looked up one by one; no method here lists the keys for a prefix.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_mapa_hotspot_89668");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_mapa_textblock_67260");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // Three dots make an ordinary three-character string. It is non-empty, so it is returned
        // and not replaced by the fallback.
        enField.put("value", "...");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_mapas_backbutton_589799");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_mapas_iconbutton_702464");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_mapas_textblock_519256");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Mapas");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_maparesultado_backbutton_101050");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        // This key belongs to a screen group that has only a back-button row in this table. A
        // lookup of any other key with that prefix returns null unless loaded rows add one.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_backbutton_396673");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbutton_1030223");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblock_962658");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Datos por Departamento");
        row.put("en", enField);
        rowData.add(row);

        // The link and icon keys in this group hold empty text. The department names sit in the
        // text-block rows that follow them in the list.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudad_913308");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbutton2_491893");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblock2_161150");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Atlántida");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudad2_651394");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy_66439");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy_840340");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Choluteca");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudad3_418390");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy2_459007");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy2_279712");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Colón");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy_893091");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy3_590095");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy3_689644");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Comayagua");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy2_441209");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy4_904148");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy4_432867");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Cortés");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy3_949191");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy5_626320");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy5_121616");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Copán");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy4_781113");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy6_835187");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy6_745677");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "El Paraíso");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy5_37272");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy7_288022");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy7_779061");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Francisco Morazán");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy6_917690");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy8_983319");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy8_31084");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Gracias a Dios");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy7_676898");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy9_610191");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy9_934262");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Intibucá");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy8_102295");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy10_340539");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy10_467879");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "La Paz");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy9_420903");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy11_746698");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy11_337808");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Lempira");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy10_408662");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy12_776999");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy12_289160");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Ocotepeque");
        row.put("en", enField);
        rowData.add(row);

        // Per-department screens start here, each with a back button, an icon button and a title
        // row. The titles repeat names found earlier under different keys, and the index keeps the
        // two apart because the full key strings differ.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca_backbutton_592050");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca_iconbutton_578496");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca_textblock_303115");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Choluteca");
        row.put("en", enField);
        rowData.add(row);

        // Short labels like "min" and "max" here are lowercase, while similar labels earlier are
        // capitalized. Lookups are exact and return whichever case the row stores.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_mincopy3_403096");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "min");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_textcopy2_538799");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "min");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_textcopy_573682");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "max");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_mincopy2_473736");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "viento");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_mincopy_657832");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // "ETP" is stored as given. The key and the language code are both matched exactly through
        // HashMap, with no case folding.
        enField.put("value", "ETP");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_min_766947");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "min");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_ppt_803628");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // The trailing space after "PPT" is part of the stored value and comes back in lookups, so
        // the string's length is 4, not 3.
        enField.put("value", "PPT ");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_text2_964507");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        // The six \n escapes give a seven-line string: "PPT ", "", "Tº (ºC)", "", "ETP (mm)", "",
        // "Viento (km/h)". The label lines are separated by empty lines, and the whole string is
        // returned as one value.
        enField.put("value", "PPT \n\nTº (ºC)\n\nETP (mm)\n\nViento (km/h)");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_estencyldepartamentos_text_807383");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Ciudad");
        row.put("en", enField);
        rowData.add(row);

        // Another back-button, icon-button and title group. Because the map is rebuilt from the
        // list, inserting a block like this at any point in the method indexes it without further
        // changes.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_comayagua_backbutton_434036");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_comayagua_iconbutton_363994");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_comayagua_textblock_84594");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Comayagua");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_copan_backbutton_490778");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_copan_iconbutton_936050");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_copan_textblock_932776");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Copán");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_cortes_backbutton_440102");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_cortes_iconbutton_833789");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_cortes_textblock_1000472");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Cortés");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_elparaiso_backbutton_891892");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_elparaiso_iconbutton_924382");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_elparaiso_textblock_596295");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "El Paraíso");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_franciscomorazan_backbutton_351586");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_franciscomorazan_iconbutton_213620");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_franciscomorazan_textblock_48790");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Francisco Morazán");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_intibuca_backbutton_593355");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_intibuca_iconbutton_135575");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_intibuca_textblock_638234");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Intibucá");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_lapaz_backbutton_85009");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_lapaz_iconbutton_76594");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_lapaz_textblock_560561");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "La Paz");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_lempira_backbutton_355251");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_lempira_iconbutton_829038");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_lempira_textblock_967444");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Lempira");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ocotepeque_backbutton_394048");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ocotepeque_iconbutton_442185");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_ocotepeque_textblock_882556");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Ocotepeque");
        row.put("en", enField);
        rowData.add(row);

        // The title text stored under this key is what lookups return for it. The index uses the
        // key string only and never compares it to the text.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_olancho_backbutton_546549");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_olancho_iconbutton_66140");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_olancho_textblock_713459");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Yoro");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_santabarbara_backbutton_364761");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_santabarbara_iconbutton_966830");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_santabarbara_textblock_180888");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Santa Bárbara");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_valle_backbutton_598795");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_valle_iconbutton_665277");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_valle_textblock_873885");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Valle");
        row.put("en", enField);
        rowData.add(row);

        // A single icon key with empty text. A lookup of it returns "" and does not fall back to
        // another row.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_intro_iconbutton_745521");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        // From here, several keys differ only in their trailing number. The whole string is the
        // index key, so each is a separate entry with its own text.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblock3_584934");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Olancho");
        row.put("en", enField);
        rowData.add(row);

        // Empty text under a text-block key: the one-argument lookup returns "" here, the same as
        // for the button keys, not null.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_menu_textblock2_116787");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy11_155767");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy13_514236");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblock3_354160");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Yoro");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy11_877090");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy13_554899");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblock3_9299");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Yoro");
        row.put("en", enField);
        rowData.add(row);

        // This key and two later ones with the same prefix differ only in their numeric suffix, so
        // they remain three separate index entries. Their values keep trailing spaces, which make
        // the string length greater than zero, so lookups return the padded text and no fallback
        // happens.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy13_315639");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Valle        ");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy12_555728");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy10_839662");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy13_1014484");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Valle        ");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy12_842025");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy10_673964");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy13_1033731");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Valle        ");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy12_920236");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy10_928578");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblock3_255864");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Santa Bárbara");
        row.put("en", enField);
        rowData.add(row);

        // Link, icon and name rows appear here in groups of three. Deleting one row of a group
        // through deleteRow removes only that key from the index; the other two stay findable.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy11_831627");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy13_1037253");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy12_729678");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Valle");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy12_122347");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy14_87089");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy14_424640");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Yoro");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy13_495764");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy15_590346");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy14_600120");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Colón");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy13_196223");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy15_415464");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        // The name "Colón" is stored under several keys in this table. Editing it through
        // updateRow on one row leaves the other keys' text as it was.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy16_1009722");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Colón");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy15_1041115");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy17_105850");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_textblockcopy16_843790");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Colón");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_enlace_ciudadcopy15_477979");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_datospordepartamentos_iconbuttoncopy17_661763");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        // Screen groups from here on have a back button and a title row, with no icon-button row.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca2_backbutton_1011758");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca2_textblock_953502");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Gracias a Dios");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca3_backbutton_467629");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca3_textblock_196794");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Choluteca");
        row.put("en", enField);
        rowData.add(row);

        // This key shares its prefix with the earlier back-button key in this group but has a
        // different suffix. Both rows stay in the index as separate entries.
        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca3_backbutton_386209");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca3_textblock_986511");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Colón");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca4_backbutton_860767");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_choluteca4_textblock_881138");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Atlántida");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_comayagua2_backbutton_724918");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "");
        row.put("en", enField);
        rowData.add(row);

        row = new HashMap<String, HashMap<String, Object>>();

        keyField = new HashMap<String, Object>();
        keyField.put("type", "text");
        keyField.put("value", "neonto_comayagua2_textblock_651655");
        row.put("key", keyField);
        enField = new HashMap<String, Object>();
        enField.put("type", "text");
        enField.put("value", "Choluteca");
        row.put("en", enField);
        rowData.add(row);

        // Assigns the inherited list directly instead of going through setRows, so the setRows
        // override does not run and the index has to be rebuilt explicitly below. Nothing in this
        // method saves the rows.
        mRows = rowData;

        // Without this call mKeyMap would still describe the previous rows. Lookups would then
        // return old text, or null for keys that exist only in the new table.
        refreshKeyMap();
    }

    /**
     * Loads rows through the superclass, then rebuilds the index from whatever mRows holds
     * afterwards. The constructor depends on this override. If the superclass call throws, the
     * rebuild does not run and the previous index stays in place.
     */
    @Override
    public void loadRowsWithPersistenceName(String persistenceName) {
        super.loadRowsWithPersistenceName(persistenceName);

        // Runs after the superclass has replaced mRows. Calling it first would index rows that are
        // about to be discarded.
        refreshKeyMap();
    }

    /**
     * Hands the new list to the superclass, then re-indexes. Each row in it must meet the
     * rebuild's rule, a "key" field whose value is a String or null, or the rebuild throws after
     * the superclass call has returned.
     */
    @Override
    public void setRows(ArrayList<HashMap<String, HashMap<String, Object>>> rows) {
        super.setRows(rows);

        refreshKeyMap();
    }

    /**
     * Passes a flat map of values to the superclass to store as a row, then rebuilds the whole
     * index, so a key saved this way can be looked up at once. The rebuild is one full pass over
     * the rows per save.
     */
    @Override
    public void saveRowWithValues(HashMap<String, Object> values) {
        super.saveRowWithValues(values);

        refreshKeyMap();
    }

    /**
     * Lets the superclass change the row at rowIndex, then rebuilds. The index is rebuilt from
     * scratch rather than patched, so a change to a row's "key" value takes effect at once. If a
     * row's key changes from A to B, a lookup of A afterwards returns null (unless another row
     * still has A), and B returns that row's text.
     */
    @Override
    public void updateRow(int rowIndex, HashMap<String, Object> values) {
        super.updateRow(rowIndex, values);

        refreshKeyMap();
    }

    /**
     * Removes the row at rowIndex in the superclass, then rebuilds. The index maps keys to row
     * objects, not positions, so later rows shifting to lower indices needs no adjustment. Only
     * the deleted row's key disappears, unless another row has the same key, in which case that
     * row is now the one found.
     */
    @Override
    public void deleteRow(int rowIndex) {
        super.deleteRow(rowIndex);

        refreshKeyMap();
    }

    /**
     * Returns the text for key in the device's current language, falling back to the "en" column.
     * The result is the language's text if it is non-empty; otherwise the "en" text, which may
     * itself be "" or null. It is also null when the key is not in the index.
     */
    public String getLocalizedStringForKey(String key) {
        // Takes the language part of the configuration's locale, such as "en" or "es", without any
        // region. A device set to Spanish in any region still gives "es", which matches a field
        // named by language alone.
        String languageCode = mContext.getResources().getConfiguration().locale.getLanguage();

        // Tries the device language first. With only the default rows and a device language other
        // than "en", this returns null, because those rows have no other language field.
        String result = getLocalizedStringForKey(key, languageCode);

        // Fall back to the "en" column when the device language has no usable text
        if (result == null || result.length() <= 0) {
            // When the device language is itself "en", this repeats the same lookup and returns
            // the same null or empty result.
            result = getLocalizedStringForKey(key, "en");
        }

        // May be null: the key was never indexed, or it has neither the device-language field nor
        // the "en" field.
        return result;
    }

    /**
     * Looks up one key in one language column, with no fallback. Returns null when no row has the
     * key, when the row has no field named languageCode, or when that field has no "value";
     * otherwise it returns the stored text, "" included. The value is cast to String, so a
     * non-String value stored under "value" makes this throw ClassCastException.
     */
    public String getLocalizedStringForKey(String key, String languageCode) {
        String result = null;

        // One hash lookup on the index, which must be current; the overrides above rebuild it
        // after each change they route to the superclass. HashMap accepts a null key, so a null
        // argument finds a row whose key value was null.
        HashMap<String, HashMap<String, Object>> hashMapForKey = mKeyMap.get(key);
        // A missing key ends here, with result still null.
        if (hashMapForKey != null) {
            // containsKey checks only that a field with this language name exists in the row. It
            // says nothing about the field's contents.
            if (hashMapForKey.containsKey(languageCode)) {
                // Reads the "value" entry of the language field. A field that exists but has no
                // "value" entry gives null.
                result = (String)hashMapForKey.get(languageCode).get("value");
            }
        }

        return result;
    }

    /**
     * Rebuilds the index from mRows in one pass. Rows are visited in list order and put
     * overwrites, so when two rows share a key the later one wins. For example, with rows at
     * positions 3 and 10 both keyed X, a lookup of X returns row 10's text.
     */
    private void refreshKeyMap() {
        // A new map also drops keys whose rows have been deleted or re-keyed. Updating the old map
        // in place would leave those entries behind.
        mKeyMap = new HashMap<String, HashMap<String, HashMap<String, Object>>>();

        // mRows must be non-null here. With an empty list the index ends up empty and every lookup
        // returns null.
        for (HashMap<String, HashMap<String, Object>> row : mRows) {
            // Each row needs a "key" field; a row without one makes this line throw
            // NullPointerException. The cast requires the key's value to be a String or null.
            String rowKey = (String)row.get("key").get("value");

            // Stores the row object itself, the same one held in mRows.
            mKeyMap.put(rowKey, row);
        }
    }

    /**
     * Display name of the sheet. It is a separate literal from both the sheet name and the
     * persistence name passed during construction.
     */
    @Override
    public String getName() {
        return "Localization sheet";
    }
}
