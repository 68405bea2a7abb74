/*
 * Supplies the rows of a DataSheet to an Android list, optionally through a filter array that maps
 * visible positions to underlying row indices. getCount, getItem, getItemId and getView each
 * resolve a position through filteredRows first, so the filter and the data sheet must be set
 * consistently before the list asks for rows. getView reuses or reflectively creates an
 * EstencylDepartamentosView and binds it to the resolved row. It then stretches the view's first
 * child to full width, hands the view element layout descriptors and sizes it to its content. A
 * caller-supplied descriptor map replaces the built-in one for every row, and getColumnWidth
 * derives a pixel width from the screen metrics of the owning fragment's activity.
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

/**
 * State is the data sheet, an optional row filter, the owning fragment and an optional descriptor
 * override; none of the setters calls notifyDataSetChanged, and only a row view's content-change
 * callback does.
 */
public class YoroListAdapter extends BaseAdapter {
    /**
     * Source of row data; while it is null and no filter is set, getCount reports 0 and no rows
     * are requested.
     */
    private DataSheet mDataSheet;
    /**
     * Public, so callers assign it directly. When non-null, each entry is an index into the
     * sheet's rows and its length replaces the sheet's row count; for example {4, 7} shows two
     * rows, with position 1 reading row 7. An empty array gives a count of 0.
     */
    public int[] filteredRows;
    /**
     * Passed to every newly created row view, and used to reach the activity for display metrics.
     */
    private Fragment mOwner;
    /**
     * Callers need the fragment attached to an activity, since getColumnWidth dereferences this
     * result directly.
     */
    private Activity getActivity() { return mOwner.getActivity(); }
    /**
     * Same shape as the default map built in getView: element name to a map of descriptor lists.
     * When non-null, it is handed to every row view in place of those defaults.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Only the owner is set; the data sheet and the filter stay null until assigned, so the list
     * starts empty.
     */
    public YoroListAdapter(Fragment owner) {
        this.mOwner = owner;
    }

    public int getCount() {
        // A filter, even an empty one, takes priority over the data sheet's row count.
        if (filteredRows != null) return filteredRows.length;
        return mDataSheet != null ? mDataSheet.getRows().size() : 0;
    }

    public HashMap<String, HashMap<String, Object>> getItem(int i) {
        // Maps the visible position to the underlying row; an empty filter leaves i unchanged, but
        // getCount is then 0, so no position should arrive.
        if (filteredRows != null && filteredRows.length > 0) i = filteredRows[i];
        // Needs mDataSheet to be set even when a filter is present, because the filter only
        // supplies indices.
        return mDataSheet.getRows().get(i);
    }

    public long getItemId(int i) {
        // The id is the underlying row index, so a row keeps its id when filtering moves its
        // position; with filter {4, 7}, position 1 has id 7.
        if (filteredRows != null && filteredRows.length > 0) return filteredRows[i];
        return i;
    }

    public View getView(final int index, View view, ViewGroup viewGroup) {

        // The recycled view is cast before its concrete type is checked, so any recycled view
        // passed here is expected to be an AdapterView.
        AdapterView adapterView = (AdapterView)view;
        // Only an EstencylDepartamentosView is reused; null or any other type leads to a new
        // instance, so a row never keeps a view of another class.
        if (adapterView == null || !EstencylDepartamentosView.class.isInstance(adapterView)) {
            try {
                // getConstructor finds only a public constructor taking a Fragment; if none
                // exists, or construction throws, the catch below rethrows.
                adapterView = (AdapterView) EstencylDepartamentosView.class
                        .getConstructor(Fragment.class)
                        .newInstance(mOwner);
            } catch (Exception e) {
                e.printStackTrace();
                // If the view cannot be created, the trace is printed and the failure is rethrown
                // with its original cause.
                throw new RuntimeException("Could not construct row view", e);
            }

            // Registered only on newly created views, so a recycled view keeps the listener it was
            // given at creation. A content change makes the list rebind its visible rows through
            // getView.
            adapterView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });

        }

        // Binds using the underlying row index, the same mapping getItem uses; with filter {4, 7},
        // index 1 binds row 7.
        adapterView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[index] : index);

        {
            // Expects the row view to have a first child that already has layout params, or this
            // block throws.
            View elementView = ((ViewGroup) adapterView).getChildAt(0);
            ViewGroup.LayoutParams layoutParms = elementView.getLayoutParams();
            // Forced on every bind, so the element spans the full list width whether the view is
            // new or recycled.
            layoutParms.width = ViewGroup.LayoutParams.MATCH_PARENT;
            elementView.setLayoutParams(layoutParms);
        }
        
        // The defaults are rebuilt on every getView call, even when an override map will be used
        // instead. Each element name maps to a map whose single key "layoutDescs" holds four
        // LayoutDesc objects, with first arguments 10, 2, 12 and 8 in that order.
        HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> overrideLayout = 
        		new HashMap<String, HashMap<String,ArrayList<LayoutDesc>>>();
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    // Arguments follow the LayoutDesc constructor order. The fourth is negative
                    // infinity here and in every block except backgroundShape, which gives finite
                    // values in that slot.
                    layoutDescs.add(new LayoutDesc(10, 286.00f, 294.00f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
                    layoutDescs.add(new LayoutDesc(2, 105.00f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
                    layoutDescs.add(new LayoutDesc(12, 371.00f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
                    layoutDescs.add(new LayoutDesc(8, 201.00f, 208.00f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                // Keys are element names; put overwrites, so a repeated name would replace the
                // earlier entry.
                overrideLayout.put("minCopy3", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 537.00f, 301.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
                    layoutDescs.add(new LayoutDesc(2, 165.00f, 131.00f, Float.NEGATIVE_INFINITY, 30.07f, 24.00f));
                    layoutDescs.add(new LayoutDesc(12, 688.00f, 379.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
                    layoutDescs.add(new LayoutDesc(8, 379.00f, 213.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("textCopy2", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 226.00f, 302.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
                    layoutDescs.add(new LayoutDesc(2, 69.00f, 131.00f, Float.NEGATIVE_INFINITY, 39.33f, 24.00f));
                    layoutDescs.add(new LayoutDesc(12, 295.00f, 381.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
                    layoutDescs.add(new LayoutDesc(8, 159.00f, 214.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("textCopy", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 499.69f, 443.00f, Float.NEGATIVE_INFINITY, 191.31f, 50.00f));
                    layoutDescs.add(new LayoutDesc(2, 146.85f, 192.00f, Float.NEGATIVE_INFINITY, 83.15f, 26.00f));
                    layoutDescs.add(new LayoutDesc(12, 795.71f, 558.00f, Float.NEGATIVE_INFINITY, 241.29f, 62.00f));
                    layoutDescs.add(new LayoutDesc(8, 325.34f, 314.00f, Float.NEGATIVE_INFINITY, 135.66f, 38.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("minCopy2", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 551.55f, 368.00f, Float.NEGATIVE_INFINITY, 139.45f, 50.00f));
                    layoutDescs.add(new LayoutDesc(2, 169.39f, 160.00f, Float.NEGATIVE_INFINITY, 60.61f, 26.00f));
                    layoutDescs.add(new LayoutDesc(12, 861.11f, 464.00f, Float.NEGATIVE_INFINITY, 175.89f, 62.00f));
                    layoutDescs.add(new LayoutDesc(8, 362.11f, 261.00f, Float.NEGATIVE_INFINITY, 98.89f, 38.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("minCopy", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 573.40f, 294.00f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
                    layoutDescs.add(new LayoutDesc(2, 178.89f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
                    layoutDescs.add(new LayoutDesc(12, 888.67f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
                    layoutDescs.add(new LayoutDesc(8, 377.60f, 208.00f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                // Differs from minCopy3 only in the second argument of each of its four entries.
                overrideLayout.put("min", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 514.95f, 224.00f, Float.NEGATIVE_INFINITY, 176.05f, 50.00f));
                    layoutDescs.add(new LayoutDesc(2, 153.48f, 97.00f, Float.NEGATIVE_INFINITY, 76.52f, 26.00f));
                    layoutDescs.add(new LayoutDesc(12, 814.96f, 282.00f, Float.NEGATIVE_INFINITY, 222.04f, 62.00f));
                    layoutDescs.add(new LayoutDesc(8, 336.16f, 159.00f, Float.NEGATIVE_INFINITY, 124.84f, 38.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("ppt", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 43.00f, 224.00f, Float.NEGATIVE_INFINITY, 208.95f, 313.00f));
                    layoutDescs.add(new LayoutDesc(2, 14.00f, 97.00f, Float.NEGATIVE_INFINITY, 90.82f, 140.00f));
                    layoutDescs.add(new LayoutDesc(12, 65.00f, 282.00f, Float.NEGATIVE_INFINITY, 263.54f, 393.00f));
                    layoutDescs.add(new LayoutDesc(8, 29.00f, 159.00f, Float.NEGATIVE_INFINITY, 148.17f, 224.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("text2", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 43.00f, 121.00f, Float.NEGATIVE_INFINITY, 446.29f, 45.00f));
                    layoutDescs.add(new LayoutDesc(2, 14.00f, 53.00f, Float.NEGATIVE_INFINITY, 193.98f, 23.00f));
                    layoutDescs.add(new LayoutDesc(12, 65.00f, 153.00f, Float.NEGATIVE_INFINITY, 562.90f, 55.00f));
                    layoutDescs.add(new LayoutDesc(8, 29.00f, 86.00f, Float.NEGATIVE_INFINITY, 316.48f, 34.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("text", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 14.00f, 277.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
                    layoutDescs.add(new LayoutDesc(2, 5.00f, 120.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
                    layoutDescs.add(new LayoutDesc(12, 22.00f, 349.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
                    layoutDescs.add(new LayoutDesc(8, 10.00f, 196.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("rectangle2", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 14.00f, 421.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
                    layoutDescs.add(new LayoutDesc(2, 5.00f, 183.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
                    layoutDescs.add(new LayoutDesc(12, 22.00f, 531.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
                    layoutDescs.add(new LayoutDesc(8, 10.00f, 299.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                // Matches rectangle2 except for the third argument of each entry.
                overrideLayout.put("rectangleCopy", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 14.00f, 82.00f, Float.NEGATIVE_INFINITY, 692.00f, 107.23f));
                    layoutDescs.add(new LayoutDesc(2, 5.00f, 36.00f, Float.NEGATIVE_INFINITY, 230.00f, 46.61f));
                    layoutDescs.add(new LayoutDesc(12, 22.00f, 104.00f, Float.NEGATIVE_INFINITY, 1036.00f, 135.25f));
                    layoutDescs.add(new LayoutDesc(8, 10.00f, 58.00f, Float.NEGATIVE_INFINITY, 460.00f, 76.04f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                overrideLayout.put("rectangle", layoutElement);
            }
                        {
                HashMap<String, ArrayList<LayoutDesc>> layoutElement = 
                        new HashMap<String,ArrayList<LayoutDesc>>();
                {
                    ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
                    layoutDescs.add(new LayoutDesc(10, 14.00f, 85.00f, 45.00f, 692.00f, 435.00f));
                    layoutDescs.add(new LayoutDesc(2, 5.00f, 37.00f, 20.00f, 230.00f, 189.00f));
                    layoutDescs.add(new LayoutDesc(12, 22.00f, 107.00f, 57.00f, 1036.00f, 549.00f));
                    layoutDescs.add(new LayoutDesc(8, 10.00f, 60.00f, 32.00f, 460.00f, 309.00f));
                    layoutElement.put("layoutDescs", layoutDescs);
                }
                // The only element whose fourth argument is finite in all four entries.
                overrideLayout.put("backgroundShape", layoutElement);
            }
                        // The override replaces the defaults wholesale rather than merging with
                        // them, so an element name missing from the override map gets no
                        // descriptors from this adapter.
                        adapterView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrideLayout);
        
        // Runs after the values, the width and the descriptors are applied, so it works on the row
        // as it will be shown.
        adapterView.sizeToFitContentHeight();

        // The same object goes back to the list, which may later pass it in again as the recycled
        // view.
        return (View) adapterView;
    
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * The list is not notified here; new rows appear after the next notifyDataSetChanged or
     * re-layout. An existing filter stays and then indexes the new sheet's rows.
     */
    public void setDataSheet(DataSheet dataSheet) {
        mDataSheet = dataSheet;
    }

    /**
     * Takes effect for rows bound after this call; passing null restores the built-in defaults.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        this.mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }

    /**
     * Needs the owning fragment attached to an activity, since getActivity's result is
     * dereferenced without a check.
     */
    public int getColumnWidth() {
        // The metrics object is filled in place by getMetrics.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Column width scales with the shorter screen side
        int h = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
        // Integer arithmetic truncates: on a 1080 by 1920 screen the shorter side 1080 gives 1080
        // * 213 / 720 = 319, and a 720 side gives exactly 213.
        return h * 213 / 720;
    }
}
