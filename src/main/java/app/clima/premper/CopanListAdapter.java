/*
 * Supplies list rows from a DataSheet: getCount, getItem and getItemId turn a list position into a
 * sheet row index, through filteredRows when it is set. getView fills an EstencylDepartamentosView
 * with that row's values and stretches its first child to full width. It then passes the view a
 * per-element table of LayoutDesc lists (a caller-set map or a built-in default) and finally sizes
 * the view to its content. Each newly built row view reports content changes back, which makes the
 * adapter tell its list to redraw. With no sheet and no filter the list is empty, and
 * getColumnWidth needs the owning Fragment to be attached to an Activity.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// this adapter retrieves row data from a DataSheet given by the Fragment that owns it
// All rows from the DataSheet will be queried unless the adapter's filteredRows array is set
@SuppressWarnings("all")
public class CopanListAdapter extends BaseAdapter {

    /**
     * Passed to the constructor of every new row view and used to reach the Activity for display
     * metrics.
     */
    private Fragment mOwner;
    /**
     * Null until setDataSheet is called; getCount then reports 0 unless filteredRows is set.
     */
    private DataSheet mDataSheet;
    /**
     * Maps an element name to a map whose "layoutDescs" key holds that element's LayoutDesc list;
     * when non-null it replaces the built-in table in getView.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Sheet row indices in display order: with {4, 7}, position 0 shows row 4 and position 1 shows
     * row 7. Callers assign it directly, and a change is seen only when the list next asks the
     * adapter.
     */
    public int[] filteredRows;

    public CopanListAdapter(Fragment owner) {
        super();
        mOwner = owner;
    }

    private Activity getActivity() {
        return mOwner.getActivity();
    }

    /**
     * A non-null filter decides the count even when it is empty, so an empty array shows no rows
     * although the sheet has some.
     */
    public int getCount() {
        return filteredRows != null
               ? filteredRows.length
               : mDataSheet != null
                 ? mDataSheet.getRows().size()
                 : 0;
    }

    /**
     * Maps through the filter only when it is non-empty; otherwise the position is used directly
     * as the row index.
     */
    public HashMap<String, HashMap<String, Object>> getItem(int position) {
        return mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0
                                        ? filteredRows[position]
                                        : position);
    }

    /**
     * Returns the sheet row index, not the list position, so a row keeps its id while the filter
     * reorders it.
     */
    public long getItemId(int position) {
        return filteredRows != null && filteredRows.length > 0
               ? filteredRows[position]
               : position;
    }


    /**
     * Reuses convertView only when it is already an EstencylDepartamentosView. Otherwise a new one
     * is built through its Fragment constructor, and a failure is rethrown with its cause.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view from the list is kept only if it passes the type check below.
        AdapterView v = (AdapterView) convertView;

        if ((v == null)
                || !(v instanceof EstencylDepartamentosView)) {
            try {
                v = (AdapterView) EstencylDepartamentosView.class
                    .getConstructor(new Class[] { Fragment.class })
                    .newInstance(mOwner);
            } catch (Exception e) {
                // The stack trace is printed before rethrowing, so it reaches the log even if the
                // RuntimeException is caught further up.
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }

            // Attached only when a view is created, so a recycled view keeps the listener it got
            // then; a content change inside any row makes the list rebuild its visible rows
            // through getView.
            v.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });

        }

        // The row index follows the filter whenever it is non-null: with filteredRows {4, 7},
        // position 1 loads sheet row 7.
        v.takeValuesFromDataSheet(mDataSheet,
                                  filteredRows != null ? filteredRows[position] : position);

        // set up the main subview of the layout
        // this will force the layout to use the full width given to it

        View vv = (View) ((ViewGroup) v).getChildAt(0);
        
        // The existing params object is changed and then set back; setLayoutParams is what
        // requests a new layout pass with the new width.
        ViewGroup.LayoutParams lp = vv.getLayoutParams();
        lp.width = -1 /* match parent */;
        vv.setLayoutParams(lp);

        // Default table: element name to a map with the single key "layoutDescs" holding four
        // LayoutDesc objects. It is built on each call and then used only when no override map has
        // been set.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> def = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        HashMap<String, ArrayList<LayoutDesc>> e;
        ArrayList<LayoutDesc> als;
        LayoutDesc ld;


        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        // Every element's list holds four descriptors whose leading arguments are 10, 2, 12 and 8
        // in that order; the fourth argument is Float.NEGATIVE_INFINITY for each element except
        // backgroundShape.
        ld = new LayoutDesc(
                10,
                286.0f,
                294.0f,
                Float.NEGATIVE_INFINITY,
                117.6f,
                50.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                105.0f,
                128.0f,
                Float.NEGATIVE_INFINITY,
                51.11f,
                26.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                371.0f,
                371.0f,
                Float.NEGATIVE_INFINITY,
                148.33f,
                62.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                201.0f,
                208.0f,
                Float.NEGATIVE_INFINITY,
                83.4f,
                38.0f);


        als.add(ld);

        // The list is wrapped under "layoutDescs" before the wrapper is stored under the element
        // name.
        e.put("layoutDescs", als);

        def.put("minCopy3", e);




        // Fresh map and list objects for each element; reusing the previous ones would leave every
        // key pointing at the last element's list.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                537.0f,
                301.0f,
                Float.NEGATIVE_INFINITY,
                69.18f,
                46.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                165.0f,
                131.0f,
                Float.NEGATIVE_INFINITY,
                30.07f,
                24.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                688.0f,
                379.0f,
                Float.NEGATIVE_INFINITY,
                87.25f,
                56.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                379.0f,
                213.0f,
                Float.NEGATIVE_INFINITY,
                49.06f,
                35.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("textCopy2", e);




        // Same pattern as textCopy2: the two differ in every second argument, in the fifth
        // argument of the descriptor led by 2, and by at most two units in the third.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                226.0f,
                302.0f,
                Float.NEGATIVE_INFINITY,
                69.18f,
                46.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                69.0f,
                131.0f,
                Float.NEGATIVE_INFINITY,
                39.33f,
                24.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                295.0f,
                381.0f,
                Float.NEGATIVE_INFINITY,
                87.25f,
                56.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                159.0f,
                214.0f,
                Float.NEGATIVE_INFINITY,
                49.06f,
                35.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("textCopy", e);




        // minCopy2 uses fractional second arguments, while its sixth arguments (50, 26, 62, 38)
        // match those of minCopy and min.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                499.69f,
                443.0f,
                Float.NEGATIVE_INFINITY,
                191.31f,
                50.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                146.85f,
                192.0f,
                Float.NEGATIVE_INFINITY,
                83.15f,
                26.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                795.71f,
                558.0f,
                Float.NEGATIVE_INFINITY,
                241.29f,
                62.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                325.34f,
                314.0f,
                Float.NEGATIVE_INFINITY,
                135.66f,
                38.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("minCopy2", e);




        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                551.55f,
                368.0f,
                Float.NEGATIVE_INFINITY,
                139.45f,
                50.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                169.39f,
                160.0f,
                Float.NEGATIVE_INFINITY,
                60.61f,
                26.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                861.11f,
                464.0f,
                Float.NEGATIVE_INFINITY,
                175.89f,
                62.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                362.11f,
                261.0f,
                Float.NEGATIVE_INFINITY,
                98.89f,
                38.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("minCopy", e);




        // min has the same third, fifth and sixth arguments as minCopy3 and differs from it only
        // in the second.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                573.4f,
                294.0f,
                Float.NEGATIVE_INFINITY,
                117.6f,
                50.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                178.89f,
                128.0f,
                Float.NEGATIVE_INFINITY,
                51.11f,
                26.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                888.67f,
                371.0f,
                Float.NEGATIVE_INFINITY,
                148.33f,
                62.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                377.6f,
                208.0f,
                Float.NEGATIVE_INFINITY,
                83.4f,
                38.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("min", e);




        // ppt shares its sixth arguments (50, 26, 62, 38) with the min entries but has its own
        // third and fifth values.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                514.95f,
                224.0f,
                Float.NEGATIVE_INFINITY,
                176.05f,
                50.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                153.48f,
                97.0f,
                Float.NEGATIVE_INFINITY,
                76.52f,
                26.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                814.96f,
                282.0f,
                Float.NEGATIVE_INFINITY,
                222.04f,
                62.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                336.16f,
                159.0f,
                Float.NEGATIVE_INFINITY,
                124.84f,
                38.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("ppt", e);




        // text2 shares its third arguments (224, 97, 282, 159) with ppt but has far larger sixth
        // arguments.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                43.0f,
                224.0f,
                Float.NEGATIVE_INFINITY,
                208.95f,
                313.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                14.0f,
                97.0f,
                Float.NEGATIVE_INFINITY,
                90.82f,
                140.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                65.0f,
                282.0f,
                Float.NEGATIVE_INFINITY,
                263.54f,
                393.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                29.0f,
                159.0f,
                Float.NEGATIVE_INFINITY,
                148.17f,
                224.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("text2", e);




        // text has the same second arguments as text2 (43, 14, 65, 29) but different third, fifth
        // and sixth values.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                43.0f,
                121.0f,
                Float.NEGATIVE_INFINITY,
                446.29f,
                45.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                14.0f,
                53.0f,
                Float.NEGATIVE_INFINITY,
                193.98f,
                23.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                65.0f,
                153.0f,
                Float.NEGATIVE_INFINITY,
                562.9f,
                55.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                29.0f,
                86.0f,
                Float.NEGATIVE_INFINITY,
                316.48f,
                34.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("text", e);




        // rectangle2 and rectangleCopy share their second, fifth and sixth arguments and the same
        // ordering of leading values.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                14.0f,
                277.0f,
                Float.NEGATIVE_INFINITY,
                692.0f,
                75.75f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                5.0f,
                120.0f,
                Float.NEGATIVE_INFINITY,
                230.0f,
                32.93f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                22.0f,
                349.0f,
                Float.NEGATIVE_INFINITY,
                1036.0f,
                95.55f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                10.0f,
                196.0f,
                Float.NEGATIVE_INFINITY,
                460.0f,
                53.72f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("rectangle2", e);




        // rectangleCopy matches rectangle2 in all but the third argument of each descriptor.
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                14.0f,
                421.0f,
                Float.NEGATIVE_INFINITY,
                692.0f,
                75.75f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                5.0f,
                183.0f,
                Float.NEGATIVE_INFINITY,
                230.0f,
                32.93f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                22.0f,
                531.0f,
                Float.NEGATIVE_INFINITY,
                1036.0f,
                95.55f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                10.0f,
                299.0f,
                Float.NEGATIVE_INFINITY,
                460.0f,
                53.72f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("rectangleCopy", e);




        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                14.0f,
                82.0f,
                Float.NEGATIVE_INFINITY,
                692.0f,
                107.23f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                5.0f,
                36.0f,
                Float.NEGATIVE_INFINITY,
                230.0f,
                46.61f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                22.0f,
                104.0f,
                Float.NEGATIVE_INFINITY,
                1036.0f,
                135.25f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                10.0f,
                58.0f,
                Float.NEGATIVE_INFINITY,
                460.0f,
                76.04f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("rectangle", e);




        // backgroundShape is the only element here whose fourth arguments are finite (45, 20, 57,
        // 32).
        e = new HashMap<String, ArrayList<LayoutDesc>>();

        als = new ArrayList<LayoutDesc>();

        ld = new LayoutDesc(
                10,
                14.0f,
                85.0f,
                45.0f,
                692.0f,
                435.0f);


        als.add(ld);

        ld = new LayoutDesc(
                2,
                5.0f,
                37.0f,
                20.0f,
                230.0f,
                189.0f);


        als.add(ld);

        ld = new LayoutDesc(
                12,
                22.0f,
                107.0f,
                57.0f,
                1036.0f,
                549.0f);


        als.add(ld);

        ld = new LayoutDesc(
                8,
                10.0f,
                60.0f,
                32.0f,
                460.0f,
                309.0f);


        als.add(ld);

        e.put("layoutDescs", als);

        def.put("backgroundShape", e);




        // The choice is all or nothing: with an override set, no entry of def is passed on, even
        // for element names the override lacks.
        v.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : def);

        // Runs after the values and descriptors are in place, on the same view that is then
        // returned.
        v.sizeToFitContentHeight();


        // The returned object is the one reused or built above, now filled for this position.
        return (View) v;
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * Only stores the reference; no change notification is sent from here.
     */
    public void setDataSheet(DataSheet ds) {
        mDataSheet = ds;
    }

    /**
     * Read on every later getView call; passing null goes back to the built-in table.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> map) {
        mOverrideElementLayoutDescriptors = map;
    }


    /**
     * Example: a 1080 by 1920 display gives shortest 1080, and 1080 * 213 / 720 = 230040 / 720 =
     * 319 after integer division.
     */
    public int getColumnWidth() {
        // column width is a fixed share of the display's shorter side
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay()
        .getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Taking the shorter side gives the same width in portrait and landscape.
        int shortest = width < height ? width : height;
        // Multiplying before dividing keeps integer precision; dividing first would give 1080 /
        // 720 = 1, then 213.
        return (shortest * 213 / 720);
    }
}
