/*
 * Serves the rows of a DataSheet to a list view, either in sheet order or through filteredRows,
 * which maps each visible position to a sheet row index. For each position, getView reuses or
 * builds an EstencylDepartamentosView row, fills it from the sheet row, and stretches its first
 * child to full width. It then hands the row a table of layout descriptors, either the override
 * map or a built-in default table, and sizes the row to its content height. When a row reports
 * that its content changed, the adapter calls notifyDataSetChanged, so the list asks again for
 * counts and views. getCount reports zero until setDataSheet supplies a sheet.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class ValleListAdapter extends BaseAdapter{
    /**
     * Owner fragment: getActivity goes through it, and getView passes it to every new row view's
     * constructor.
     */
    private Fragment mOwner;
    private DataSheet mDataSheet;
    /**
     * Maps an element name to a map whose "layoutDescs" key holds that element's descriptors. When
     * non-null, it replaces the whole default table for every row, rather than being merged with
     * it element by element.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * When non-null, visible position i shows sheet row filteredRows[i], and the count equals the
     * array's length. For example, {4, 7} shows only rows 4 and 7, and an empty array shows no
     * rows.
     */
    public int[] filteredRows;

    public ValleListAdapter(Fragment owner) {
        mOwner = owner;
    }

    /**
     * Used only by getColumnWidth to reach the window manager.
     */
    private Activity getActivity()
    {
        return mOwner.getActivity();
    }

    @Override
    public int getCount() {
        // A non-null filter takes precedence even when it is empty, giving a count of 0 rather
        // than the sheet's full size.
        if (filteredRows != null)
            return filteredRows.length;
        return mDataSheet != null ? mDataSheet.getRows().size() : 0;
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int position) {
        // Position 1 with filteredRows {4, 7} returns sheet row 7. The raw cast assumes every
        // sheet row is a map of this shape.
        return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ?filteredRows[position] : position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the sheet row index rather than the visible position, so an item keeps the
        // same id when the filter changes.
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
    }



    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // The isInstance check makes a recycled view of any other type get replaced rather than
        // reused.
        AdapterView itemView = (AdapterView)convertView;
        if (itemView == null || !EstencylDepartamentosView.class.isInstance(itemView))
        {
            try {
                // The reflective lookup needs a public constructor on the row class that takes a
                // single Fragment.
                Constructor<?> ctor = EstencylDepartamentosView.class.getConstructor(Fragment.class);
                // Any failure while constructing the row is printed and rethrown with its original
                // cause.
                itemView = (AdapterView)ctor.newInstance(mOwner);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }
            // The listener is attached only when a view is created. A recycled view keeps its
            // listener, which points back at this same adapter.
            itemView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
        }
        // The row receives the sheet row index, mapped through the filter the same way getCount
        // does, so that it reads the right row of the sheet.
        itemView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[i] : i);


        // Assumes the row is a ViewGroup whose first child already has layout params. Only the
        // width is forced to fill the row; the height is left for sizeToFitContentHeight.
        View frame = ((ViewGroup)itemView).getChildAt(0);
        ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        frame.setLayoutParams(layoutParams);


        // The default table is rebuilt on every getView call, even when an override makes it
        // unused. Each element name maps to a one-entry map under "layoutDescs" that holds four
        // descriptors, whose first arguments are 10, 2, 12 and 8 in that order.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> defaults = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        HashMap<String, ArrayList<LayoutDesc>> layoutDescs;
        ArrayList<LayoutDesc>layouts;

        // Default per-element layout descriptors, used when no override is set
        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        // Every element except backgroundShape passes Float.NEGATIVE_INFINITY as the fourth
        // descriptor value.
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 286.00f, 294f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
        layouts.add(new LayoutDesc(2, 105.00f, 128f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
        layouts.add(new LayoutDesc(12, 371.00f, 371f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
        layouts.add(new LayoutDesc(8, 201.00f, 208f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("minCopy3", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 537.00f, 301f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
        layouts.add(new LayoutDesc(2, 165.00f, 131f, Float.NEGATIVE_INFINITY, 30.07f, 24.00f));
        layouts.add(new LayoutDesc(12, 688.00f, 379f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
        layouts.add(new LayoutDesc(8, 379.00f, 213f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("textCopy2", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 226.00f, 302f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
        layouts.add(new LayoutDesc(2, 69.00f, 131f, Float.NEGATIVE_INFINITY, 39.33f, 24.00f));
        layouts.add(new LayoutDesc(12, 295.00f, 381f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
        layouts.add(new LayoutDesc(8, 159.00f, 214f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("textCopy", layoutDescs);



        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 499.69f, 443f, Float.NEGATIVE_INFINITY, 191.31f, 50.00f));
        layouts.add(new LayoutDesc(2, 146.85f, 192f, Float.NEGATIVE_INFINITY, 83.15f, 26.00f));
        layouts.add(new LayoutDesc(12, 795.71f, 558f, Float.NEGATIVE_INFINITY, 241.29f, 62.00f));
        layouts.add(new LayoutDesc(8, 325.34f, 314f, Float.NEGATIVE_INFINITY, 135.66f, 38.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("minCopy2", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 551.55f, 368f, Float.NEGATIVE_INFINITY, 139.45f, 50.00f));
        layouts.add(new LayoutDesc(2, 169.39f, 160f, Float.NEGATIVE_INFINITY, 60.61f, 26.00f));
        layouts.add(new LayoutDesc(12, 861.11f, 464f, Float.NEGATIVE_INFINITY, 175.89f, 62.00f));
        layouts.add(new LayoutDesc(8, 362.11f, 261f, Float.NEGATIVE_INFINITY, 98.89f, 38.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("minCopy", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 573.40f, 294f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
        layouts.add(new LayoutDesc(2, 178.89f, 128f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
        layouts.add(new LayoutDesc(12, 888.67f, 371f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
        layouts.add(new LayoutDesc(8, 377.60f, 208f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("min", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 514.95f, 224f, Float.NEGATIVE_INFINITY, 176.05f, 50.00f));
        layouts.add(new LayoutDesc(2, 153.48f, 97f, Float.NEGATIVE_INFINITY, 76.52f, 26.00f));
        layouts.add(new LayoutDesc(12, 814.96f, 282f, Float.NEGATIVE_INFINITY, 222.04f, 62.00f));
        layouts.add(new LayoutDesc(8, 336.16f, 159f, Float.NEGATIVE_INFINITY, 124.84f, 38.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("ppt", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 43.00f, 224f, Float.NEGATIVE_INFINITY, 208.95f, 313.00f));
        layouts.add(new LayoutDesc(2, 14.00f, 97f, Float.NEGATIVE_INFINITY, 90.82f, 140.00f));
        layouts.add(new LayoutDesc(12, 65.00f, 282f, Float.NEGATIVE_INFINITY, 263.54f, 393.00f));
        layouts.add(new LayoutDesc(8, 29.00f, 159f, Float.NEGATIVE_INFINITY, 148.17f, 224.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("text2", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 43.00f, 121f, Float.NEGATIVE_INFINITY, 446.29f, 45.00f));
        layouts.add(new LayoutDesc(2, 14.00f, 53f, Float.NEGATIVE_INFINITY, 193.98f, 23.00f));
        layouts.add(new LayoutDesc(12, 65.00f, 153f, Float.NEGATIVE_INFINITY, 562.90f, 55.00f));
        layouts.add(new LayoutDesc(8, 29.00f, 86f, Float.NEGATIVE_INFINITY, 316.48f, 34.00f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("text", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 14.00f, 277f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
        layouts.add(new LayoutDesc(2, 5.00f, 120f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
        layouts.add(new LayoutDesc(12, 22.00f, 349f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
        layouts.add(new LayoutDesc(8, 10.00f, 196f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("rectangle2", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 14.00f, 421f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
        layouts.add(new LayoutDesc(2, 5.00f, 183f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
        layouts.add(new LayoutDesc(12, 22.00f, 531f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
        layouts.add(new LayoutDesc(8, 10.00f, 299f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("rectangleCopy", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        layouts.add(new LayoutDesc(10, 14.00f, 82f, Float.NEGATIVE_INFINITY, 692.00f, 107.23f));
        layouts.add(new LayoutDesc(2, 5.00f, 36f, Float.NEGATIVE_INFINITY, 230.00f, 46.61f));
        layouts.add(new LayoutDesc(12, 22.00f, 104f, Float.NEGATIVE_INFINITY, 1036.00f, 135.25f));
        layouts.add(new LayoutDesc(8, 10.00f, 58f, Float.NEGATIVE_INFINITY, 460.00f, 76.04f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("rectangle", layoutDescs);

        layoutDescs = new HashMap<String, ArrayList<LayoutDesc>>();
        layouts = new ArrayList<LayoutDesc>();
        // backgroundShape is the only element whose descriptors give a finite fourth value.
        layouts.add(new LayoutDesc(10, 14.00f, 85f, 45f, 692.00f, 435f));
        layouts.add(new LayoutDesc(2, 5.00f, 37f, 20f, 230.00f, 189f));
        layouts.add(new LayoutDesc(12, 22.00f, 107f, 57f, 1036.00f, 549f));
        layouts.add(new LayoutDesc(8, 10.00f, 60f, 32f, 460.00f, 309f));
        layoutDescs.put("layoutDescs", layouts);
        defaults.put("backgroundShape", layoutDescs);

        // An override that lacks some element names gets no default descriptors for those
        // elements, because the choice between override and defaults is all-or-nothing.
        itemView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : defaults);

        // Sizing runs after the data and the descriptors are set, so the measured height reflects
        // this row's current content and layout.
        itemView.sizeToFitContentHeight();


        return (View) itemView;
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * Only stores the sheet; views already on screen show it after the next notifyDataSetChanged
     * or layout pass. filteredRows is not cleared here, so its indices must still be valid in the
     * new sheet.
     */
    public void setDataSheet(DataSheet dataSheet) {

        mDataSheet = dataSheet;
    }

    /**
     * Like setDataSheet, this stores the map and nothing else. getView reads it on each call, so
     * it reaches rows as they are rebound.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors)
    {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }

    public int getColumnWidth()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Uses the shorter screen side, so the width does not change with rotation. Multiplying
        // before dividing keeps the fraction from truncating to zero. For a 1080 by 1920 display,
        // 1080 * 213 = 230040, and 230040 / 720 = 319 in integer division.
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 213 / 720;
    }
}
