/*
 * Supplies list rows built from a DataSheet. Each list position is mapped, through the optional
 * filteredRows index array, to a data sheet row, and getView fills a reusable
 * EstencylDepartamentosView with that row's values. The owner Fragment is passed to every newly
 * built row view and is also the route to the Activity for display metrics. Each row view also
 * receives a table of per-element layout descriptors, either the one given to
 * setOverrideElementLayoutDescriptors or a built-in default. Until setDataSheet is called, the
 * count is zero unless filteredRows is set.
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

public class CortesListAdapter extends BaseAdapter {
    /**
     * Null until setDataSheet; getCount treats null as an empty sheet when filteredRows is also
     * null.
     */
    private DataSheet mDataSheet;
    /**
     * When non-null, getView hands this whole table to each row view in place of the defaults. The
     * outer key is an element name; in the defaults, the inner key is "layoutDescs".
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    private Fragment mOwner;
    /**
     * Maps list positions to data sheet row indices, and null means position i is row i. With {4,
     * 7}, the count is 2 and position 1 reads row 7.
     */
    public int[] filteredRows;

    /**
     * Keeps the owner, which getView passes to each row view constructor and getActivity uses to
     * reach the Activity.
     */
    public CortesListAdapter(Fragment owner) {
        super();
        mOwner = owner;
    }

    private Activity getActivity() {
        return mOwner.getActivity();
    }

    /**
     * filteredRows wins whenever it is non-null, even when empty, which gives a count of zero.
     */
    public int getCount() {
        if (filteredRows != null) {
            return filteredRows.length;
        }
        return mDataSheet != null ? mDataSheet.getRows().size() : 0;
    }

    /**
     * Returns the data sheet row through a raw cast, so the inner map types are not checked here.
     * An empty filteredRows falls back to position i, although getCount reports zero in that case.
     */
    public HashMap<String, HashMap<String, Object>> getItem(int i) {
        return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i);
    }

    /**
     * The id is the data sheet row index, not the list position, so with filteredRows {4, 7}
     * position 1 gets id 7.
     */
    public long getItemId(int i) {
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i;
    }

    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // The cast assumes any convertView is a row view of this app's AdapterView type. The same
        // object is later used as a ViewGroup and returned as a View.
        AdapterView recycledView = (AdapterView) convertView;
        // A convertView of another type cannot be reused, so a fresh row view is built through its
        // Fragment constructor. Any construction failure is rethrown with its cause.
        if (recycledView == null || !EstencylDepartamentosView.class.isInstance(recycledView)) {
            try {
                recycledView = EstencylDepartamentosView.class.getConstructor(new Class[]{Fragment.class}).newInstance(new Object[]{mOwner});
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }
            // Only newly built views get this listener; a recycled view keeps the one attached
            // when it was built. A content change calls notifyDataSetChanged, so the list asks for
            // its rows again.
            recycledView.setOnContentChangeListener(new app.clima.premper.AdapterView.OnContentChangeListener() {
                public void onContentChange() {
                    CortesListAdapter.this.notifyDataSetChanged();
                }
            });
        }

        // Here the index is resolved with a null test only, so with filteredRows {4, 7} position 0
        // fills from data sheet row 4.
        recycledView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[i] : i);

        // The row's first child is set to MATCH_PARENT width, so it spans the list whatever width
        // its own layout gave it.
        android.view.View rootView = ((ViewGroup) recycledView).getChildAt(0);
        android.view.ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(lp);

        // Default per-element layout descriptors, used when no override has been set
        {
            // The table is rebuilt on every call and goes unused when an override is present. Each
            // element name maps, under "layoutDescs", to four LayoutDesc entries whose first
            // arguments are 10, 2, 12 and 8, in that order.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> defaultElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();

            HashMap<String, ArrayList<LayoutDesc>> minCopy3Descs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> minCopy3LayoutDescs = new ArrayList<LayoutDesc>();
            minCopy3LayoutDescs.add(new LayoutDesc(10, 286.0f, 294.0f, Float.NEGATIVE_INFINITY, 117.6f, 50.0f));
            minCopy3LayoutDescs.add(new LayoutDesc(2, 105.0f, 128.0f, Float.NEGATIVE_INFINITY, 51.11f, 26.0f));
            minCopy3LayoutDescs.add(new LayoutDesc(12, 371.0f, 371.0f, Float.NEGATIVE_INFINITY, 148.33f, 62.0f));
            minCopy3LayoutDescs.add(new LayoutDesc(8, 201.0f, 208.0f, Float.NEGATIVE_INFINITY, 83.4f, 38.0f));
            minCopy3Descs.put("layoutDescs", minCopy3LayoutDescs);
            defaultElementLayoutDescriptors.put("minCopy3", minCopy3Descs);

            HashMap<String, ArrayList<LayoutDesc>> textCopy2Descs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> textCopy2LayoutDescs = new ArrayList<LayoutDesc>();
            textCopy2LayoutDescs.add(new LayoutDesc(10, 537.0f, 301.0f, Float.NEGATIVE_INFINITY, 69.18f, 46.0f));
            textCopy2LayoutDescs.add(new LayoutDesc(2, 165.0f, 131.0f, Float.NEGATIVE_INFINITY, 30.07f, 24.0f));
            textCopy2LayoutDescs.add(new LayoutDesc(12, 688.0f, 379.0f, Float.NEGATIVE_INFINITY, 87.25f, 56.0f));
            textCopy2LayoutDescs.add(new LayoutDesc(8, 379.0f, 213.0f, Float.NEGATIVE_INFINITY, 49.06f, 35.0f));
            textCopy2Descs.put("layoutDescs", textCopy2LayoutDescs);
            defaultElementLayoutDescriptors.put("textCopy2", textCopy2Descs);

            HashMap<String, ArrayList<LayoutDesc>> textCopyDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> textCopyLayoutDescs = new ArrayList<LayoutDesc>();
            textCopyLayoutDescs.add(new LayoutDesc(10, 226.0f, 302.0f, Float.NEGATIVE_INFINITY, 69.18f, 46.0f));
            textCopyLayoutDescs.add(new LayoutDesc(2, 69.0f, 131.0f, Float.NEGATIVE_INFINITY, 39.33f, 24.0f));
            textCopyLayoutDescs.add(new LayoutDesc(12, 295.0f, 381.0f, Float.NEGATIVE_INFINITY, 87.25f, 56.0f));
            textCopyLayoutDescs.add(new LayoutDesc(8, 159.0f, 214.0f, Float.NEGATIVE_INFINITY, 49.06f, 35.0f));
            textCopyDescs.put("layoutDescs", textCopyLayoutDescs);
            defaultElementLayoutDescriptors.put("textCopy", textCopyDescs);

            HashMap<String, ArrayList<LayoutDesc>> minCopy2Descs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> minCopy2LayoutDescs = new ArrayList<LayoutDesc>();
            minCopy2LayoutDescs.add(new LayoutDesc(10, 499.69f, 443.0f, Float.NEGATIVE_INFINITY, 191.31f, 50.0f));
            minCopy2LayoutDescs.add(new LayoutDesc(2, 146.85f, 192.0f, Float.NEGATIVE_INFINITY, 83.15f, 26.0f));
            minCopy2LayoutDescs.add(new LayoutDesc(12, 795.71f, 558.0f, Float.NEGATIVE_INFINITY, 241.29f, 62.0f));
            minCopy2LayoutDescs.add(new LayoutDesc(8, 325.34f, 314.0f, Float.NEGATIVE_INFINITY, 135.66f, 38.0f));
            minCopy2Descs.put("layoutDescs", minCopy2LayoutDescs);
            defaultElementLayoutDescriptors.put("minCopy2", minCopy2Descs);

            HashMap<String, ArrayList<LayoutDesc>> minCopyDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> minCopyLayoutDescs = new ArrayList<LayoutDesc>();
            minCopyLayoutDescs.add(new LayoutDesc(10, 551.55f, 368.0f, Float.NEGATIVE_INFINITY, 139.45f, 50.0f));
            minCopyLayoutDescs.add(new LayoutDesc(2, 169.39f, 160.0f, Float.NEGATIVE_INFINITY, 60.61f, 26.0f));
            minCopyLayoutDescs.add(new LayoutDesc(12, 861.11f, 464.0f, Float.NEGATIVE_INFINITY, 175.89f, 62.0f));
            minCopyLayoutDescs.add(new LayoutDesc(8, 362.11f, 261.0f, Float.NEGATIVE_INFINITY, 98.89f, 38.0f));
            minCopyDescs.put("layoutDescs", minCopyLayoutDescs);
            defaultElementLayoutDescriptors.put("minCopy", minCopyDescs);

            HashMap<String, ArrayList<LayoutDesc>> minDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> minLayoutDescs = new ArrayList<LayoutDesc>();
            minLayoutDescs.add(new LayoutDesc(10, 573.4f, 294.0f, Float.NEGATIVE_INFINITY, 117.6f, 50.0f));
            minLayoutDescs.add(new LayoutDesc(2, 178.89f, 128.0f, Float.NEGATIVE_INFINITY, 51.11f, 26.0f));
            minLayoutDescs.add(new LayoutDesc(12, 888.67f, 371.0f, Float.NEGATIVE_INFINITY, 148.33f, 62.0f));
            minLayoutDescs.add(new LayoutDesc(8, 377.6f, 208.0f, Float.NEGATIVE_INFINITY, 83.4f, 38.0f));
            minDescs.put("layoutDescs", minLayoutDescs);
            defaultElementLayoutDescriptors.put("min", minDescs);

            HashMap<String, ArrayList<LayoutDesc>> pptDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> pptLayoutDescs = new ArrayList<LayoutDesc>();
            pptLayoutDescs.add(new LayoutDesc(10, 514.95f, 224.0f, Float.NEGATIVE_INFINITY, 176.05f, 50.0f));
            pptLayoutDescs.add(new LayoutDesc(2, 153.48f, 97.0f, Float.NEGATIVE_INFINITY, 76.52f, 26.0f));
            pptLayoutDescs.add(new LayoutDesc(12, 814.96f, 282.0f, Float.NEGATIVE_INFINITY, 222.04f, 62.0f));
            pptLayoutDescs.add(new LayoutDesc(8, 336.16f, 159.0f, Float.NEGATIVE_INFINITY, 124.84f, 38.0f));
            pptDescs.put("layoutDescs", pptLayoutDescs);
            defaultElementLayoutDescriptors.put("ppt", pptDescs);

            HashMap<String, ArrayList<LayoutDesc>> text2Descs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> text2LayoutDescs = new ArrayList<LayoutDesc>();
            text2LayoutDescs.add(new LayoutDesc(10, 43.0f, 224.0f, Float.NEGATIVE_INFINITY, 208.95f, 313.0f));
            text2LayoutDescs.add(new LayoutDesc(2, 14.0f, 97.0f, Float.NEGATIVE_INFINITY, 90.82f, 140.0f));
            text2LayoutDescs.add(new LayoutDesc(12, 65.0f, 282.0f, Float.NEGATIVE_INFINITY, 263.54f, 393.0f));
            text2LayoutDescs.add(new LayoutDesc(8, 29.0f, 159.0f, Float.NEGATIVE_INFINITY, 148.17f, 224.0f));
            text2Descs.put("layoutDescs", text2LayoutDescs);
            defaultElementLayoutDescriptors.put("text2", text2Descs);

            HashMap<String, ArrayList<LayoutDesc>> textDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> textLayoutDescs = new ArrayList<LayoutDesc>();
            textLayoutDescs.add(new LayoutDesc(10, 43.0f, 121.0f, Float.NEGATIVE_INFINITY, 446.29f, 45.0f));
            textLayoutDescs.add(new LayoutDesc(2, 14.0f, 53.0f, Float.NEGATIVE_INFINITY, 193.98f, 23.0f));
            textLayoutDescs.add(new LayoutDesc(12, 65.0f, 153.0f, Float.NEGATIVE_INFINITY, 562.9f, 55.0f));
            textLayoutDescs.add(new LayoutDesc(8, 29.0f, 86.0f, Float.NEGATIVE_INFINITY, 316.48f, 34.0f));
            textDescs.put("layoutDescs", textLayoutDescs);
            defaultElementLayoutDescriptors.put("text", textDescs);

            HashMap<String, ArrayList<LayoutDesc>> rectangle2Descs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> rectangle2LayoutDescs = new ArrayList<LayoutDesc>();
            rectangle2LayoutDescs.add(new LayoutDesc(10, 14.0f, 277.0f, Float.NEGATIVE_INFINITY, 692.0f, 75.75f));
            rectangle2LayoutDescs.add(new LayoutDesc(2, 5.0f, 120.0f, Float.NEGATIVE_INFINITY, 230.0f, 32.93f));
            rectangle2LayoutDescs.add(new LayoutDesc(12, 22.0f, 349.0f, Float.NEGATIVE_INFINITY, 1036.0f, 95.55f));
            rectangle2LayoutDescs.add(new LayoutDesc(8, 10.0f, 196.0f, Float.NEGATIVE_INFINITY, 460.0f, 53.72f));
            rectangle2Descs.put("layoutDescs", rectangle2LayoutDescs);
            defaultElementLayoutDescriptors.put("rectangle2", rectangle2Descs);

            HashMap<String, ArrayList<LayoutDesc>> rectangleCopyDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> rectangleCopyLayoutDescs = new ArrayList<LayoutDesc>();
            rectangleCopyLayoutDescs.add(new LayoutDesc(10, 14.0f, 421.0f, Float.NEGATIVE_INFINITY, 692.0f, 75.75f));
            rectangleCopyLayoutDescs.add(new LayoutDesc(2, 5.0f, 183.0f, Float.NEGATIVE_INFINITY, 230.0f, 32.93f));
            rectangleCopyLayoutDescs.add(new LayoutDesc(12, 22.0f, 531.0f, Float.NEGATIVE_INFINITY, 1036.0f, 95.55f));
            rectangleCopyLayoutDescs.add(new LayoutDesc(8, 10.0f, 299.0f, Float.NEGATIVE_INFINITY, 460.0f, 53.72f));
            rectangleCopyDescs.put("layoutDescs", rectangleCopyLayoutDescs);
            defaultElementLayoutDescriptors.put("rectangleCopy", rectangleCopyDescs);

            HashMap<String, ArrayList<LayoutDesc>> rectangleDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> rectangleLayoutDescs = new ArrayList<LayoutDesc>();
            rectangleLayoutDescs.add(new LayoutDesc(10, 14.0f, 82.0f, Float.NEGATIVE_INFINITY, 692.0f, 107.23f));
            rectangleLayoutDescs.add(new LayoutDesc(2, 5.0f, 36.0f, Float.NEGATIVE_INFINITY, 230.0f, 46.61f));
            rectangleLayoutDescs.add(new LayoutDesc(12, 22.0f, 104.0f, Float.NEGATIVE_INFINITY, 1036.0f, 135.25f));
            rectangleLayoutDescs.add(new LayoutDesc(8, 10.0f, 58.0f, Float.NEGATIVE_INFINITY, 460.0f, 76.04f));
            rectangleDescs.put("layoutDescs", rectangleLayoutDescs);
            defaultElementLayoutDescriptors.put("rectangle", rectangleDescs);

            HashMap<String, ArrayList<LayoutDesc>> backgroundShapeDescs = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
            // backgroundShape is the only element here whose fourth LayoutDesc argument is finite;
            // every other entry passes Float.NEGATIVE_INFINITY in that position.
            backgroundShapeLayoutDescs.add(new LayoutDesc(10, 14.0f, 85.0f, 45.0f, 692.0f, 435.0f));
            backgroundShapeLayoutDescs.add(new LayoutDesc(2, 5.0f, 37.0f, 20.0f, 230.0f, 189.0f));
            backgroundShapeLayoutDescs.add(new LayoutDesc(12, 22.0f, 107.0f, 57.0f, 1036.0f, 549.0f));
            backgroundShapeLayoutDescs.add(new LayoutDesc(8, 10.0f, 60.0f, 32.0f, 460.0f, 309.0f));
            backgroundShapeDescs.put("layoutDescs", backgroundShapeLayoutDescs);
            defaultElementLayoutDescriptors.put("backgroundShape", backgroundShapeDescs);

            // The override is used whole instead of being merged, so an override table that lacks
            // an element name supplies nothing from the defaults for that element.
            recycledView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : defaultElementLayoutDescriptors);
        }

        // Sizing runs last, after the data sheet values and the descriptor table are both set on
        // the row view.
        recycledView.sizeToFitContentHeight();
        return (View) recycledView;
    }

    /**
     * Returns the current sheet, which may be null before setDataSheet.
     */
    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * Only stores the reference; it does not call notifyDataSetChanged.
     */
    public void setDataSheet(DataSheet dataSheet) {
        mDataSheet = dataSheet;
    }

    /**
     * getView reads this field on every call, so the new table reaches rows as they are next
     * bound. Passing null restores the defaults.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }

    /**
     * Gives a width that depends only on the shorter screen side, so it stays the same across
     * orientation changes.
     */
    public int getColumnWidth()
    {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the owner's Activity, so the fragment must be attached when this runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Multiplying before dividing keeps integer precision. For a 1080 by 1920 display: min is
        // 1080, 1080 * 213 = 230040, and 230040 / 720 = 319 after truncation.
        return Math.min(dm.widthPixels, dm.heightPixels) * 213 / 720;
    }
}
