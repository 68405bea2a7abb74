/*
 * Adapts rows of a DataSheet into list rows, each an EstencylDepartamentosView that is reused when
 * possible, filled from one sheet row, widened to the parent and sized to its content height. An
 * optional filteredRows array maps list positions to sheet row indices, and getCount, getItem,
 * getItemId and getView all read it. Per-element layout descriptors go to every row view:
 * caller-supplied overrides when set, otherwise a fixed default table rebuilt on each getView
 * call. getColumnWidth derives a width from the shorter screen side of the owner fragment's
 * activity.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sheet, the filter array and the override map are all held by reference and read on each
 * adapter call, so changing them affects the next rows drawn.
 */
public class IntibucaListAdapter extends BaseAdapter {
    private Fragment mOwner;
    /**
     * The owner fragment must be attached to an activity, because Fragment.getActivity returns
     * null otherwise.
     */
    private Activity getActivity() { return (Activity)mOwner.getActivity(); }
    /**
     * Holds sheet row indices in display order: with {4, 7} the count is 2 and position 1 shows
     * sheet row 7. When null, positions map straight to sheet rows.
     */
    public int[] filteredRows;
    private DataSheet mDataSheet;
    /**
     * Maps each element name to a map whose "layoutDescs" key holds its descriptor list, the same
     * shape as the defaults built in getView.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    public IntibucaListAdapter(Fragment owner)
    {
        mOwner = owner;
    }

    /**
     * A filter array wins even when it is empty, giving a count of 0. With neither a filter nor a
     * sheet, the list is empty rather than failing.
     */
    public int getCount() {
        if (filteredRows != null) {
            return filteredRows.length;
        } else if (mDataSheet != null) {
            return mDataSheet.getRows().size();
        }
        return 0;
    }

    /**
     * Needs a sheet to be set. An empty filter array is treated like no filter here, but getCount
     * then reports 0, so no position reaches this call.
     */
    public HashMap<String, HashMap<String, Object>> getItem(int position)
    {
        return (HashMap) mDataSheet.getRows().get((filteredRows != null && filteredRows.length > 0) ? filteredRows[position] : position);
    }

    /**
     * The id is the sheet row index, not the list position, so a row keeps its id when the filter
     * reorders or hides other rows.
     */
    public long getItemId(int position)
    {
        return (filteredRows != null && filteredRows.length > 0) ? filteredRows[position] : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled EstencylDepartamentosView is reused. Any other view, or none, causes a
        // new row view to be built.
        AdapterView av = (AdapterView)convertView;
        if (av == null || !EstencylDepartamentosView.class.isInstance(av)) {
            try
            {
                // The view is created reflectively through its (Fragment) constructor. Any failure
                // is printed and rethrown with its original cause.
                av = (AdapterView) EstencylDepartamentosView.class.getConstructor(Fragment.class).newInstance(mOwner);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                throw new RuntimeException("Could not construct row view", e);
            }
            // A content change in any row asks the list to redraw, so heights from
            // sizeToFitContentHeight are measured again. Recycled views keep the listener set when
            // they were created.
            av.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
        }
        
        // Uses the filter whenever it is non-null, matching getCount, and hands the view the whole
        // sheet with the resolved row index instead of a copied row.
        av.takeValuesFromDataSheet(mDataSheet, (filteredRows != null) ? filteredRows[position] : position);
        ViewGroup cv = (ViewGroup)av;
        // The row view must have at least one child with layout params already set. That first
        // child is stretched to the parent's width.
        View child = cv.getChildAt(0);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        child.setLayoutParams(lp);
        // Default per-element layouts, used when no override descriptors were set
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> dd = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            // The default table has thirteen element names, each with four LayoutDesc entries
            // whose first arguments run 10, 2, 12, 8 in that order.
            HashMap<String, ArrayList<LayoutDesc>> ele;
            ArrayList<LayoutDesc> lay;
                // ele and lay are reassigned to fresh objects before every put, so no two element
                // names share a map or list.
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 286.00f, 294.00f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
                    lay.add(new LayoutDesc(2, 105.00f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
                    lay.add(new LayoutDesc(12, 371.00f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
                    lay.add(new LayoutDesc(8, 201.00f, 208.00f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
                    ele.put("layoutDescs", lay);
                dd.put("minCopy3", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 537.00f, 301.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
                    lay.add(new LayoutDesc(2, 165.00f, 131.00f, Float.NEGATIVE_INFINITY, 30.07f, 24.00f));
                    lay.add(new LayoutDesc(12, 688.00f, 379.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
                    lay.add(new LayoutDesc(8, 379.00f, 213.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
                    ele.put("layoutDescs", lay);
                dd.put("textCopy2", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 226.00f, 302.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
                    lay.add(new LayoutDesc(2, 69.00f, 131.00f, Float.NEGATIVE_INFINITY, 39.33f, 24.00f));
                    lay.add(new LayoutDesc(12, 295.00f, 381.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
                    lay.add(new LayoutDesc(8, 159.00f, 214.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
                    ele.put("layoutDescs", lay);
                dd.put("textCopy", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 499.69f, 443.00f, Float.NEGATIVE_INFINITY, 191.31f, 50.00f));
                    lay.add(new LayoutDesc(2, 146.85f, 192.00f, Float.NEGATIVE_INFINITY, 83.15f, 26.00f));
                    lay.add(new LayoutDesc(12, 795.71f, 558.00f, Float.NEGATIVE_INFINITY, 241.29f, 62.00f));
                    lay.add(new LayoutDesc(8, 325.34f, 314.00f, Float.NEGATIVE_INFINITY, 135.66f, 38.00f));
                    ele.put("layoutDescs", lay);
                dd.put("minCopy2", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 551.55f, 368.00f, Float.NEGATIVE_INFINITY, 139.45f, 50.00f));
                    lay.add(new LayoutDesc(2, 169.39f, 160.00f, Float.NEGATIVE_INFINITY, 60.61f, 26.00f));
                    lay.add(new LayoutDesc(12, 861.11f, 464.00f, Float.NEGATIVE_INFINITY, 175.89f, 62.00f));
                    lay.add(new LayoutDesc(8, 362.11f, 261.00f, Float.NEGATIVE_INFINITY, 98.89f, 38.00f));
                    ele.put("layoutDescs", lay);
                dd.put("minCopy", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 573.40f, 294.00f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
                    lay.add(new LayoutDesc(2, 178.89f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
                    lay.add(new LayoutDesc(12, 888.67f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
                    lay.add(new LayoutDesc(8, 377.60f, 208.00f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
                    ele.put("layoutDescs", lay);
                dd.put("min", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 514.95f, 224.00f, Float.NEGATIVE_INFINITY, 176.05f, 50.00f));
                    lay.add(new LayoutDesc(2, 153.48f, 97.00f, Float.NEGATIVE_INFINITY, 76.52f, 26.00f));
                    lay.add(new LayoutDesc(12, 814.96f, 282.00f, Float.NEGATIVE_INFINITY, 222.04f, 62.00f));
                    lay.add(new LayoutDesc(8, 336.16f, 159.00f, Float.NEGATIVE_INFINITY, 124.84f, 38.00f));
                    ele.put("layoutDescs", lay);
                dd.put("ppt", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 43.00f, 224.00f, Float.NEGATIVE_INFINITY, 208.95f, 313.00f));
                    lay.add(new LayoutDesc(2, 14.00f, 97.00f, Float.NEGATIVE_INFINITY, 90.82f, 140.00f));
                    lay.add(new LayoutDesc(12, 65.00f, 282.00f, Float.NEGATIVE_INFINITY, 263.54f, 393.00f));
                    lay.add(new LayoutDesc(8, 29.00f, 159.00f, Float.NEGATIVE_INFINITY, 148.17f, 224.00f));
                    ele.put("layoutDescs", lay);
                dd.put("text2", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 43.00f, 121.00f, Float.NEGATIVE_INFINITY, 446.29f, 45.00f));
                    lay.add(new LayoutDesc(2, 14.00f, 53.00f, Float.NEGATIVE_INFINITY, 193.98f, 23.00f));
                    lay.add(new LayoutDesc(12, 65.00f, 153.00f, Float.NEGATIVE_INFINITY, 562.90f, 55.00f));
                    lay.add(new LayoutDesc(8, 29.00f, 86.00f, Float.NEGATIVE_INFINITY, 316.48f, 34.00f));
                    ele.put("layoutDescs", lay);
                dd.put("text", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 14.00f, 277.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
                    lay.add(new LayoutDesc(2, 5.00f, 120.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
                    lay.add(new LayoutDesc(12, 22.00f, 349.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
                    lay.add(new LayoutDesc(8, 10.00f, 196.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
                    ele.put("layoutDescs", lay);
                dd.put("rectangle2", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 14.00f, 421.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
                    lay.add(new LayoutDesc(2, 5.00f, 183.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
                    lay.add(new LayoutDesc(12, 22.00f, 531.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
                    lay.add(new LayoutDesc(8, 10.00f, 299.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
                    ele.put("layoutDescs", lay);
                dd.put("rectangleCopy", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    lay.add(new LayoutDesc(10, 14.00f, 82.00f, Float.NEGATIVE_INFINITY, 692.00f, 107.23f));
                    lay.add(new LayoutDesc(2, 5.00f, 36.00f, Float.NEGATIVE_INFINITY, 230.00f, 46.61f));
                    lay.add(new LayoutDesc(12, 22.00f, 104.00f, Float.NEGATIVE_INFINITY, 1036.00f, 135.25f));
                    lay.add(new LayoutDesc(8, 10.00f, 58.00f, Float.NEGATIVE_INFINITY, 460.00f, 76.04f));
                    ele.put("layoutDescs", lay);
                dd.put("rectangle", ele);
                ele = new HashMap<String, ArrayList<LayoutDesc>>();
                    lay = new ArrayList<LayoutDesc>();
                    // backgroundShape is the only default element whose fourth argument is a
                    // finite number; every other entry passes Float.NEGATIVE_INFINITY there.
                    lay.add(new LayoutDesc(10, 14.00f, 85.00f, 45.00f, 692.00f, 435.00f));
                    lay.add(new LayoutDesc(2, 5.00f, 37.00f, 20.00f, 230.00f, 189.00f));
                    lay.add(new LayoutDesc(12, 22.00f, 107.00f, 57.00f, 1036.00f, 549.00f));
                    lay.add(new LayoutDesc(8, 10.00f, 60.00f, 32.00f, 460.00f, 309.00f));
                    ele.put("layoutDescs", lay);
                dd.put("backgroundShape", ele);
        // Overrides replace the default table as a whole, with no merge per element: an override
        // map holding only "text" gives this adapter no entry for the other twelve names.
        av.setOverrideElementLayoutDescriptors((mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors : dd);
        // Called last, after the row's values and descriptors are applied.
        av.sizeToFitContentHeight();
        return (View)av;
    }
    /**
     * Returns the same sheet object that was set, or null before setDataSheet.
     */
    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * Does not call notifyDataSetChanged, so a list already showing this adapter keeps its old
     * rows until that is called. Any filter array still indexes the new sheet and must match its
     * row count.
     */
    public void setDataSheet(DataSheet dataSheet) {
        this.mDataSheet = dataSheet;
    }

    /**
     * Takes effect for rows built from the next getView call on. Passing null restores the
     * built-in defaults.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        this.mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }

    /**
     * Uses the shorter screen side so the result stays the same in portrait and landscape.
     */
    public int getColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // On a 1080 by 1920 pixel display this picks 1080.
        int minScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int columnWidth;
        
            // Integer math truncates: 1080 * 213 = 230040, divided by 720 gives 319.5, returned as
            // 319.
            columnWidth = minScreenWidth * 213 / 720;
        return columnWidth;
    }
}
