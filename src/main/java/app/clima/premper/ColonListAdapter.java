/*
 * Supplies the rows of a DataSheet to a list, each drawn by an EstencylDepartamentosView built
 * from the owning Fragment. getCount, getItem, getItemId and getView share one row mapping: when
 * the public filteredRows array is set, list position i stands for sheet row filteredRows[i],
 * otherwise for row i. getView fills a row view from the sheet, widens its first child to the full
 * width, gives it a table of per-element layout descriptors and then sizes it to its content. The
 * data sheet comes in through its setter, and with none set the count is zero.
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

public class ColonListAdapter extends BaseAdapter {

    /**
     * Element-name table that, when non-null, getView passes to every row view in place of its
     * built-in defaults. Its inner map uses the key "layoutDescs" for the descriptor list, as the
     * defaults do.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Maps list positions to sheet row indices: for example {4, 7} shows rows 4 and 7 as positions
     * 0 and 1. Null shows every row in sheet order. It is public and read on each call, so the
     * list sees a change only once notifyDataSetChanged runs.
     */
    public int[] filteredRows;

    private DataSheet mDataSheet;
    /**
     * Supplies the Activity for display metrics and is passed to each new row view's constructor.
     */
    private Fragment mOwner;

    public ColonListAdapter(Fragment owner) {
        mOwner = owner;
    }

    private Activity getActivity() {
        return mOwner.getActivity();
    }

    @Override
    public int getCount() {
        // An empty filteredRows array gives a count of zero even when the sheet has rows, because
        // the filter is checked first.
        if (filteredRows != null) return filteredRows.length;
        if (mDataSheet != null) return mDataSheet.getRows().size();
        else return 0;
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int i) {
        // The row object from getRows is cast unchecked to this nested map type. An empty filter
        // array falls back to the plain position here, though getCount reports zero in that case.
        return (HashMap<String, HashMap<String, Object>>)mDataSheet.getRows().get((filteredRows != null && filteredRows.length > 0) ? filteredRows[i] : i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the sheet row index, so a row keeps the same id whichever filter is in force.
        return (filteredRows != null && filteredRows.length > 0) ? filteredRows[i] : i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        AdapterView itemView = (AdapterView)convertView;
        // A recycled view is reused only when it is an EstencylDepartamentosView. A null view, or
        // a view of any other class, leads to a fresh one.
        if (itemView == null || !EstencylDepartamentosView.class.isInstance(itemView)) {
            try {
                // Created through its Fragment constructor. If construction fails, the error is
                // printed and rethrown with its original cause.
                itemView = (AdapterView)EstencylDepartamentosView.class.getConstructor(Fragment.class).newInstance(mOwner);
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }

            // Registered only on newly created views, so a recycled view keeps the listener from
            // its creation. A content change inside any row refreshes the whole list through
            // notifyDataSetChanged.
            itemView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
        }
        // Given the sheet row index, not the list position, so a filtered list binds the right
        // row. Unlike getItem, any non-null filter is indexed directly here; getCount's zero keeps
        // an empty filter from reaching this line.
        itemView.takeValuesFromDataSheet(mDataSheet, (filteredRows != null) ? filteredRows[i] : i);

        // Stretch the content view to the full width of the item
        View contentView = ((ViewGroup)itemView).getChildAt(0);
        // The child's existing layout params are changed and set back, so its height and other
        // settings are kept and setLayoutParams asks for a new layout.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);

        // Default descriptor table, rebuilt on every call. Each element key gets four LayoutDesc
        // entries whose first arguments are 10, 2, 12 and 8 in that order. The fourth argument is
        // negative infinity for every element except backgroundShape.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> dds = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();

         HashMap<String, ArrayList<LayoutDesc>> minCopyLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_minCopy = new ArrayList<LayoutDesc>();
         layouts_minCopy.add(new LayoutDesc(10,286.00f, 294.00f,Float.NEGATIVE_INFINITY,117.6f,50.00f));
         layouts_minCopy.add(new LayoutDesc(2,105.00f, 128.00f,Float.NEGATIVE_INFINITY,51.11f,26.00f));
         layouts_minCopy.add(new LayoutDesc(12,371.00f, 371.00f,Float.NEGATIVE_INFINITY,148.33f,62.00f));
         layouts_minCopy.add(new LayoutDesc(8,201.00f, 208.00f,Float.NEGATIVE_INFINITY,83.4f,38.00f));
         minCopyLayouts.put("layoutDescs", layouts_minCopy);
         // The key stored in the table, not the local variable's name, identifies the element:
         // this list is filed as "minCopy3".
         dds.put("minCopy3", minCopyLayouts);

         HashMap<String, ArrayList<LayoutDesc>> textCopy2Layouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_textCopy2 = new ArrayList<LayoutDesc>();
         layouts_textCopy2.add(new LayoutDesc(10,537.00f, 301.00f,Float.NEGATIVE_INFINITY,69.18f,46.00f));
         layouts_textCopy2.add(new LayoutDesc(2,165.00f, 131.00f,Float.NEGATIVE_INFINITY,30.07f,24.00f));
         layouts_textCopy2.add(new LayoutDesc(12,688.00f, 379.00f,Float.NEGATIVE_INFINITY,87.25f,56.00f));
         layouts_textCopy2.add(new LayoutDesc(8,379.00f, 213.00f,Float.NEGATIVE_INFINITY,49.06f,35.00f));
         textCopy2Layouts.put("layoutDescs", layouts_textCopy2);
         dds.put("textCopy2", textCopy2Layouts);

         HashMap<String, ArrayList<LayoutDesc>> textCopyLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_textCopy = new ArrayList<LayoutDesc>();
         layouts_textCopy.add(new LayoutDesc(10,226.00f, 302.00f,Float.NEGATIVE_INFINITY,69.18f,46.00f));
         layouts_textCopy.add(new LayoutDesc(2,69.00f, 131.00f,Float.NEGATIVE_INFINITY,39.33f,24.00f));
         layouts_textCopy.add(new LayoutDesc(12,295.00f, 381.00f,Float.NEGATIVE_INFINITY,87.25f,56.00f));
         layouts_textCopy.add(new LayoutDesc(8,159.00f, 214.00f,Float.NEGATIVE_INFINITY,49.06f,35.00f));
         textCopyLayouts.put("layoutDescs", layouts_textCopy);
         dds.put("textCopy", textCopyLayouts);

         HashMap<String, ArrayList<LayoutDesc>> minCopy2Layouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_minCopy2 = new ArrayList<LayoutDesc>();
         layouts_minCopy2.add(new LayoutDesc(10,499.69f, 443.00f,Float.NEGATIVE_INFINITY,191.31f,50.00f));
         layouts_minCopy2.add(new LayoutDesc(2,146.85f, 192.00f,Float.NEGATIVE_INFINITY,83.15f,26.00f));
         layouts_minCopy2.add(new LayoutDesc(12,795.71f, 558.00f,Float.NEGATIVE_INFINITY,241.29f,62.00f));
         layouts_minCopy2.add(new LayoutDesc(8,325.34f, 314.00f,Float.NEGATIVE_INFINITY,135.66f,38.00f));
         minCopy2Layouts.put("layoutDescs", layouts_minCopy2);
         dds.put("minCopy2", minCopy2Layouts);

         HashMap<String, ArrayList<LayoutDesc>> minCopyLayouts_ = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_minCopy1 = new ArrayList<LayoutDesc>();
         layouts_minCopy1.add(new LayoutDesc(10,551.55f, 368.00f,Float.NEGATIVE_INFINITY,139.45f,50.00f));
         layouts_minCopy1.add(new LayoutDesc(2,169.39f, 160.00f,Float.NEGATIVE_INFINITY,60.61f,26.00f));
         layouts_minCopy1.add(new LayoutDesc(12,861.11f, 464.00f,Float.NEGATIVE_INFINITY,175.89f,62.00f));
         layouts_minCopy1.add(new LayoutDesc(8,362.11f, 261.00f,Float.NEGATIVE_INFINITY,98.89f,38.00f));
         minCopyLayouts_.put("layoutDescs", layouts_minCopy1);
         // Filed as "minCopy", although the list is named layouts_minCopy1 and the map
         // minCopyLayouts_.
         dds.put("minCopy", minCopyLayouts_);

         HashMap<String, ArrayList<LayoutDesc>> minLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_min = new ArrayList<LayoutDesc>();
         layouts_min.add(new LayoutDesc(10,573.40f, 294.00f,Float.NEGATIVE_INFINITY,117.6f,50.00f));
         layouts_min.add(new LayoutDesc(2,178.89f, 128.00f,Float.NEGATIVE_INFINITY,51.11f,26.00f));
         layouts_min.add(new LayoutDesc(12,888.67f, 371.00f,Float.NEGATIVE_INFINITY,148.33f,62.00f));
         layouts_min.add(new LayoutDesc(8,377.6f, 208.00f,Float.NEGATIVE_INFINITY,83.4f,38.00f));
         minLayouts.put("layoutDescs", layouts_min);
         dds.put("min", minLayouts);

         HashMap<String, ArrayList<LayoutDesc>> pptLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_ppt = new ArrayList<LayoutDesc>();
         layouts_ppt.add(new LayoutDesc(10,514.95f, 224.00f,Float.NEGATIVE_INFINITY,176.05f,50.00f));
         layouts_ppt.add(new LayoutDesc(2,153.48f, 97.00f,Float.NEGATIVE_INFINITY,76.52f,26.00f));
         layouts_ppt.add(new LayoutDesc(12,814.96f, 282.00f,Float.NEGATIVE_INFINITY,222.04f,62.00f));
         layouts_ppt.add(new LayoutDesc(8,336.16f, 159.00f,Float.NEGATIVE_INFINITY,124.84f,38.00f));
         pptLayouts.put("layoutDescs", layouts_ppt);
         dds.put("ppt", pptLayouts);

         HashMap<String, ArrayList<LayoutDesc>> textLayouts2 = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_text2 = new ArrayList<LayoutDesc>();
         layouts_text2.add(new LayoutDesc(10,43.00f, 224.00f,Float.NEGATIVE_INFINITY,208.95f,313.00f));
         layouts_text2.add(new LayoutDesc(2,14.00f, 97.00f,Float.NEGATIVE_INFINITY,90.82f,140.00f));
         layouts_text2.add(new LayoutDesc(12,65.00f, 282.00f,Float.NEGATIVE_INFINITY,263.54f,393.00f));
         layouts_text2.add(new LayoutDesc(8,29.00f, 159.00f,Float.NEGATIVE_INFINITY,148.17f,224.00f));
         textLayouts2.put("layoutDescs", layouts_text2);
         // text2 and text share the same second arguments, 43, 14, 65 and 29, but differ in the
         // third, fifth and sixth arguments.
         dds.put("text2", textLayouts2);

         HashMap<String, ArrayList<LayoutDesc>> textLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_text = new ArrayList<LayoutDesc>();
         layouts_text.add(new LayoutDesc(10,43.00f, 121.00f,Float.NEGATIVE_INFINITY,446.29f,45.00f));
         layouts_text.add(new LayoutDesc(2,14.00f, 53.00f,Float.NEGATIVE_INFINITY,193.98f,23.00f));
         layouts_text.add(new LayoutDesc(12,65.00f, 153.00f,Float.NEGATIVE_INFINITY,562.9f,55.00f));
         layouts_text.add(new LayoutDesc(8,29.00f, 86.00f,Float.NEGATIVE_INFINITY,316.48f,34.00f));
         textLayouts.put("layoutDescs", layouts_text);
         dds.put("text", textLayouts);

         HashMap<String, ArrayList<LayoutDesc>> rectangleLayouts2 = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_rectangle2 = new ArrayList<LayoutDesc>();
         layouts_rectangle2.add(new LayoutDesc(10,14.00f, 277.00f,Float.NEGATIVE_INFINITY,692.0f,75.75f));
         layouts_rectangle2.add(new LayoutDesc(2,5.00f, 120.00f,Float.NEGATIVE_INFINITY,230.0f,32.93f));
         layouts_rectangle2.add(new LayoutDesc(12,22.00f, 349.00f,Float.NEGATIVE_INFINITY,1036.0f,95.55f));
         layouts_rectangle2.add(new LayoutDesc(8,10.00f, 196.00f,Float.NEGATIVE_INFINITY,460.0f,53.72f));
         rectangleLayouts2.put("layoutDescs", layouts_rectangle2);
         dds.put("rectangle2", rectangleLayouts2);

         HashMap<String, ArrayList<LayoutDesc>> rectangleLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_rectanglec = new ArrayList<LayoutDesc>();
         layouts_rectanglec.add(new LayoutDesc(10,14.00f, 421.00f,Float.NEGATIVE_INFINITY,692.0f,75.75f));
         layouts_rectanglec.add(new LayoutDesc(2,5.00f, 183.00f,Float.NEGATIVE_INFINITY,230.0f,32.93f));
         layouts_rectanglec.add(new LayoutDesc(12,22.00f, 531.00f,Float.NEGATIVE_INFINITY,1036.0f,95.55f));
         layouts_rectanglec.add(new LayoutDesc(8,10.00f, 299.00f,Float.NEGATIVE_INFINITY,460.0f,53.72f));
         rectangleLayouts.put("layoutDescs", layouts_rectanglec);
         // rectangleLayouts is filed under "rectangleCopy", while rectangle2Layouts below is filed
         // under "rectangle".
         dds.put("rectangleCopy", rectangleLayouts);

         HashMap<String, ArrayList<LayoutDesc>> rectangle2Layouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_rectangle = new ArrayList<LayoutDesc>();
         layouts_rectangle.add(new LayoutDesc(10,14.00f, 82.00f,Float.NEGATIVE_INFINITY,692.0f,107.23f));
         layouts_rectangle.add(new LayoutDesc(2,5.00f, 36.00f,Float.NEGATIVE_INFINITY,230.0f,46.61f));
         layouts_rectangle.add(new LayoutDesc(12,22.00f, 104.00f,Float.NEGATIVE_INFINITY,1036.0f,135.25f));
         layouts_rectangle.add(new LayoutDesc(8,10.00f, 58.00f,Float.NEGATIVE_INFINITY,460.0f,76.04f));
         rectangle2Layouts.put("layoutDescs", layouts_rectangle);
         // "rectangle" and "rectangleCopy" differ only in the third and sixth arguments. Their
         // second and fifth arguments are equal entry by entry.
         dds.put("rectangle", rectangle2Layouts);

         HashMap<String, ArrayList<LayoutDesc>> backgroundShapeLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
         ArrayList<LayoutDesc> layouts_backgroundShape = new ArrayList<LayoutDesc>();
         // backgroundShape is the only element here with a finite fourth argument: 45, 20, 57 and
         // 32, in the same order of first arguments as every other list.
         layouts_backgroundShape.add(new LayoutDesc(10,14.00f, 85.00f,45f,692.0f,435.00f));
         layouts_backgroundShape.add(new LayoutDesc(2,5.00f, 37.00f,20f,230.0f,189.00f));
         layouts_backgroundShape.add(new LayoutDesc(12,22.00f, 107.00f,57f,1036.0f,549.00f));
         layouts_backgroundShape.add(new LayoutDesc(8,10.00f, 60.00f,32f,460.0f,309.00f));
         backgroundShapeLayouts.put("layoutDescs", layouts_backgroundShape);
         dds.put("backgroundShape", backgroundShapeLayouts);

        // An override table replaces the defaults entirely, with no merging. An element missing
        // from the override gets no entry from dds.
        itemView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : dds);

        // Called last, after the sheet values and the descriptor table are in place.
        itemView.sizeToFitContentHeight();

        return (View)itemView;
    }

    /**
     * Returns the sheet last set, or null before setDataSheet is called.
     */
    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * The list is not notified here. A new sheet shows once notifyDataSetChanged runs or the list
     * asks for its rows again.
     */
    public void setDataSheet(DataSheet dataSheet) {
        mDataSheet = dataSheet;
    }

    /**
     * Read on each getView call, so rows pick up a new table as they are next bound. Passing null
     * restores the built-in defaults.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> od) {
        mOverrideElementLayoutDescriptors = od;
    }

    /**
     * Returns 213/720 of the display's shorter side in pixels. The owning Fragment must be
     * attached, because its Activity supplies the window manager.
     */
    public int getColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        // Taking the smaller side makes the result the same in portrait and landscape.
        int minDimensionSize = (int)(Math.min(metrics.widthPixels, metrics.heightPixels));
        // Multiplying before dividing keeps integer precision. For example, a 1080 by 1920 display
        // gives 1080 * 213 = 230040, and 230040 / 720 = 319.5, truncated to 319.
        return minDimensionSize * 213/720;
    }
}
