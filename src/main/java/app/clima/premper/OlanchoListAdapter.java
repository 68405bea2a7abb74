/*
 * Supplies list rows for a fragment's list: each position is turned into a data-sheet row index, a
 * row view is built or reused, and the row's values are copied into it. `getView` then sets
 * per-element layout descriptors and sizes the row to its content. `filteredRows` and `mDataSheet`
 * decide both how many rows there are and which data-sheet rows appear, so `getCount`, `getItem`,
 * `getItemId` and `getView` all follow the same position-to-row mapping. Layout descriptors come
 * from a table built inside `getView`, unless a table has been supplied through the setter.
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

public class OlanchoListAdapter extends BaseAdapter
{
    /**
     * Fragment handed to each new row view's constructor; `getActivity` reads display metrics
     * through it.
     */
    private Fragment mOwner;
    private DataSheet mDataSheet;

    /**
     * Maps list positions to data-sheet row indexes; when null, positions are used as row indexes
     * directly.
     */
    public int[] filteredRows;

    /**
     * Stays null unless the setter is called; while null, `getView` applies its own built-in
     * descriptor table.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    public OlanchoListAdapter(Fragment owner)
    {
        mOwner = owner;
    }

    private Activity getActivity()
    {
        return mOwner.getActivity();
    }

    /**
     * Counts in order of preference: the filter's length, then the data sheet's row count, then 0
     * when there is no data sheet.
     */
    public int getCount()
    {
        return (filteredRows != null ? filteredRows.length : (mDataSheet != null ? mDataSheet.getRows().size() : 0));
    }

    /**
     * Index 3 with `filteredRows` {7, 2, 9, 4} returns data-sheet row 4. A null or empty filter
     * uses the position as the row index.
     */
    public HashMap<String, HashMap<String, Object>> getItem(int i)
    {
        return (HashMap)mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i);
    }

    /**
     * The id is the data-sheet row index, not the list position, so ids stay tied to rows when a
     * filter reorders them.
     */
    public long getItemId(int i)
    {
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i;
    }

    public View getView(int i, View view, ViewGroup viewGroup)
    {
        AdapterView rowView = (AdapterView)view;
        // A recycled view is reused only if it is an `EstencylDepartamentosView`; any other view,
        // or none, causes a new one to be built.
        if (rowView == null || !EstencylDepartamentosView.class.isInstance(rowView)) {
            try {
                // Built by reflection through its single-argument `Fragment` constructor. Every
                // new row gets the owner fragment.
                rowView = (AdapterView)EstencylDepartamentosView.class.getConstructor(new Class[]{ Fragment.class }).newInstance(new Object[]{ mOwner });
            } catch (Exception e) {
                e.printStackTrace();
                // If construction fails, the error is rethrown with its original cause.
                throw new RuntimeException("Could not construct row view", e);
            }
            // The listener is attached only to newly built rows. Recycled rows keep the listener
            // they were given when first built.
            rowView.setOnContentChangeListener(new AdapterView.OnContentChangeListener()
            {
                public void onContentChange()
                {
                    // the row's content changed, so refresh the list
                    notifyDataSetChanged();
                }
            });
        }

        // Filled from the data-sheet row mapped by `filteredRows`, or from row `i` when there is
        // no filter.
        rowView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[i] : i);

        // The row's first child is stretched to the list's width before layout descriptors and
        // sizing are applied.
        View _layoutRoot = ((ViewGroup)rowView).getChildAt(0);
        ViewGroup.LayoutParams _layoutParams = _layoutRoot.getLayoutParams();
        _layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        _layoutRoot.setLayoutParams(_layoutParams);

        // Maps each element name to a one-entry map whose key is `layoutDescs`, holding four
        // `LayoutDesc` entries. The table is rebuilt on every call, even when an override table
        // replaces it.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> llda = new HashMap<>();
        ArrayList<LayoutDesc> lda;

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 286.000000f, 294.000000f, Float.NEGATIVE_INFINITY, 117.600000f, 50.000000f));
        lda.add(new LayoutDesc(2, 105.000000f, 128.000000f, Float.NEGATIVE_INFINITY, 51.110000f, 26.000000f));
        lda.add(new LayoutDesc(12, 371.000000f, 371.000000f, Float.NEGATIVE_INFINITY, 148.330000f, 62.000000f));
        lda.add(new LayoutDesc(8, 201.000000f, 208.000000f, Float.NEGATIVE_INFINITY, 83.400000f, 38.000000f));
        HashMap<String, ArrayList<LayoutDesc>> ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("minCopy3", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 537.000000f, 301.000000f, Float.NEGATIVE_INFINITY, 69.180000f, 46.000000f));
        lda.add(new LayoutDesc(2, 165.000000f, 131.000000f, Float.NEGATIVE_INFINITY, 30.070000f, 24.000000f));
        lda.add(new LayoutDesc(12, 688.000000f, 379.000000f, Float.NEGATIVE_INFINITY, 87.250000f, 56.000000f));
        lda.add(new LayoutDesc(8, 379.000000f, 213.000000f, Float.NEGATIVE_INFINITY, 49.060000f, 35.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("textCopy2", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 226.000000f, 302.000000f, Float.NEGATIVE_INFINITY, 69.180000f, 46.000000f));
        lda.add(new LayoutDesc(2, 69.000000f, 131.000000f, Float.NEGATIVE_INFINITY, 39.330000f, 24.000000f));
        lda.add(new LayoutDesc(12, 295.000000f, 381.000000f, Float.NEGATIVE_INFINITY, 87.250000f, 56.000000f));
        lda.add(new LayoutDesc(8, 159.000000f, 214.000000f, Float.NEGATIVE_INFINITY, 49.060000f, 35.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("textCopy", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 499.690000f, 443.000000f, Float.NEGATIVE_INFINITY, 191.310000f, 50.000000f));
        lda.add(new LayoutDesc(2, 146.850000f, 192.000000f, Float.NEGATIVE_INFINITY, 83.150000f, 26.000000f));
        lda.add(new LayoutDesc(12, 795.710000f, 558.000000f, Float.NEGATIVE_INFINITY, 241.290000f, 62.000000f));
        lda.add(new LayoutDesc(8, 325.340000f, 314.000000f, Float.NEGATIVE_INFINITY, 135.660000f, 38.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("minCopy2", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 551.550000f, 368.000000f, Float.NEGATIVE_INFINITY, 139.450000f, 50.000000f));
        lda.add(new LayoutDesc(2, 169.390000f, 160.000000f, Float.NEGATIVE_INFINITY, 60.610000f, 26.000000f));
        lda.add(new LayoutDesc(12, 861.110000f, 464.000000f, Float.NEGATIVE_INFINITY, 175.890000f, 62.000000f));
        lda.add(new LayoutDesc(8, 362.110000f, 261.000000f, Float.NEGATIVE_INFINITY, 98.890000f, 38.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("minCopy", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 573.400000f, 294.000000f, Float.NEGATIVE_INFINITY, 117.600000f, 50.000000f));
        lda.add(new LayoutDesc(2, 178.890000f, 128.000000f, Float.NEGATIVE_INFINITY, 51.110000f, 26.000000f));
        lda.add(new LayoutDesc(12, 888.670000f, 371.000000f, Float.NEGATIVE_INFINITY, 148.330000f, 62.000000f));
        lda.add(new LayoutDesc(8, 377.600000f, 208.000000f, Float.NEGATIVE_INFINITY, 83.400000f, 38.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("min", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 514.950000f, 224.000000f, Float.NEGATIVE_INFINITY, 176.050000f, 50.000000f));
        lda.add(new LayoutDesc(2, 153.480000f, 97.000000f, Float.NEGATIVE_INFINITY, 76.520000f, 26.000000f));
        lda.add(new LayoutDesc(12, 814.960000f, 282.000000f, Float.NEGATIVE_INFINITY, 222.040000f, 62.000000f));
        lda.add(new LayoutDesc(8, 336.160000f, 159.000000f, Float.NEGATIVE_INFINITY, 124.840000f, 38.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("ppt", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 43.000000f, 224.000000f, Float.NEGATIVE_INFINITY, 208.950000f, 313.000000f));
        lda.add(new LayoutDesc(2, 14.000000f, 97.000000f, Float.NEGATIVE_INFINITY, 90.820000f, 140.000000f));
        lda.add(new LayoutDesc(12, 65.000000f, 282.000000f, Float.NEGATIVE_INFINITY, 263.540000f, 393.000000f));
        lda.add(new LayoutDesc(8, 29.000000f, 159.000000f, Float.NEGATIVE_INFINITY, 148.170000f, 224.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("text2", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 43.000000f, 121.000000f, Float.NEGATIVE_INFINITY, 446.290000f, 45.000000f));
        lda.add(new LayoutDesc(2, 14.000000f, 53.000000f, Float.NEGATIVE_INFINITY, 193.980000f, 23.000000f));
        lda.add(new LayoutDesc(12, 65.000000f, 153.000000f, Float.NEGATIVE_INFINITY, 562.900000f, 55.000000f));
        lda.add(new LayoutDesc(8, 29.000000f, 86.000000f, Float.NEGATIVE_INFINITY, 316.480000f, 34.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("text", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 14.000000f, 277.000000f, Float.NEGATIVE_INFINITY, 692.000000f, 75.750000f));
        lda.add(new LayoutDesc(2, 5.000000f, 120.000000f, Float.NEGATIVE_INFINITY, 230.000000f, 32.930000f));
        lda.add(new LayoutDesc(12, 22.000000f, 349.000000f, Float.NEGATIVE_INFINITY, 1036.000000f, 95.550000f));
        lda.add(new LayoutDesc(8, 10.000000f, 196.000000f, Float.NEGATIVE_INFINITY, 460.000000f, 53.720000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("rectangle2", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 14.000000f, 421.000000f, Float.NEGATIVE_INFINITY, 692.000000f, 75.750000f));
        lda.add(new LayoutDesc(2, 5.000000f, 183.000000f, Float.NEGATIVE_INFINITY, 230.000000f, 32.930000f));
        lda.add(new LayoutDesc(12, 22.000000f, 531.000000f, Float.NEGATIVE_INFINITY, 1036.000000f, 95.550000f));
        lda.add(new LayoutDesc(8, 10.000000f, 299.000000f, Float.NEGATIVE_INFINITY, 460.000000f, 53.720000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("rectangleCopy", ldaH1);

        lda = new ArrayList<>();
        lda.add(new LayoutDesc(10, 14.000000f, 82.000000f, Float.NEGATIVE_INFINITY, 692.000000f, 107.230000f));
        lda.add(new LayoutDesc(2, 5.000000f, 36.000000f, Float.NEGATIVE_INFINITY, 230.000000f, 46.610000f));
        lda.add(new LayoutDesc(12, 22.000000f, 104.000000f, Float.NEGATIVE_INFINITY, 1036.000000f, 135.250000f));
        lda.add(new LayoutDesc(8, 10.000000f, 58.000000f, Float.NEGATIVE_INFINITY, 460.000000f, 76.040000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("rectangle", ldaH1);

        lda = new ArrayList<>();
        // `backgroundShape` is the only element whose fourth `LayoutDesc` argument is finite.
        // Every other element passes `Float.NEGATIVE_INFINITY` there.
        lda.add(new LayoutDesc(10, 14.000000f, 85.000000f, 45.000000f, 692.000000f, 435.000000f));
        lda.add(new LayoutDesc(2, 5.000000f, 37.000000f, 20.000000f, 230.000000f, 189.000000f));
        lda.add(new LayoutDesc(12, 22.000000f, 107.000000f, 57.000000f, 1036.000000f, 549.000000f));
        lda.add(new LayoutDesc(8, 10.000000f, 60.000000f, 32.000000f, 460.000000f, 309.000000f));
        ldaH1 = new HashMap<>();
        ldaH1.put("layoutDescs", lda);
        llda.put("backgroundShape", ldaH1);

        // An override table replaces the built-in one entirely. Elements missing from the override
        // get no entry from the built-in table.
        rowView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : llda);
        // Runs last, once values, width and descriptors are in place, so the height is measured
        // from the final content.
        rowView.sizeToFitContentHeight();

        return (View)rowView;
    }

    public DataSheet getDataSheet()
    {
        return mDataSheet;
    }

    public void setDataSheet(DataSheet newValue)
    {
        mDataSheet = newValue;
    }

    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> newValue)
    {
        mOverrideElementLayoutDescriptors = newValue;
    }

    /**
     * Derives a column width from the smaller screen side, so portrait and landscape give the same
     * result.
     */
    public int getColumnWidth()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Integer math: on a 1080×1920 display, 1080 × 213 = 230040, and 230040 / 720 = 319.5,
        // which is truncated to 319 px.
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 213 / 720;
    }
}
