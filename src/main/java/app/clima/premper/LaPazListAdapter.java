/*
 * Feeds the rows of a DataSheet into an Android list, one EstencylDepartamentosView per visible
 * row. A list position is mapped to a sheet row either directly or through the filteredRows index
 * array, and getItem, getItemId and getView all share that mapping. getView reuses or builds the
 * row view, fills it from the sheet, stretches its first child to the parent's width, hands it a
 * table of per-element layout descriptors and sizes it to its content. setDataSheet must be called
 * before the list asks for items. A row view's content change makes the adapter call
 * notifyDataSetChanged.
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

public class LaPazListAdapter extends BaseAdapter {

    /**
     * Passed to each newly built row view's constructor and used by getColumnWidth to reach the
     * activity, so that method needs the fragment to be attached.
     */
    private Fragment mOwner;
    /**
     * Stays null until setDataSheet is called; getCount then reports zero rows, but getItem and
     * getView read it without a check, so it must be set before the list requests any item.
     */
    private DataSheet mDataSheet;
    /**
     * When set, this caller-supplied table goes to every row view instead of the one getView
     * builds; it is keyed the same way, element name to a map holding a "layoutDescs" list.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Optional mapping from list position to sheet row index: position i shows row
     * filteredRows[i]. With {4, 0}, getCount returns 2 and position 1 shows sheet row 0. Null
     * shows every row in sheet order; an empty array yields a count of zero, so no position is
     * requested.
     */
    public int[] filteredRows;


    public LaPazListAdapter(Fragment owner) {
        super();
        mOwner = owner;
    }


    private Activity getActivity() {
        return mOwner.getActivity();
    }


    @Override
    public int getCount() {
        // A non-null filter decides the count even when empty; the sheet's own size is used only
        // when there is no filter.
        if (filteredRows != null) {
            return filteredRows.length;
        }
        return mDataSheet != null ? mDataSheet.getRows().size() : 0;
    }


    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int position) {
        // The stored row is cast to the shape the sheet writes, column name to a field map, after
        // the position has gone through filteredRows when it has entries.
        return (HashMap<String, HashMap<String, Object>>) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
    }


    @Override
    public long getItemId(int position) {
        // Returns the sheet row index rather than the list position, so an id names the same row
        // under any filter; with filteredRows {4, 0}, position 0 has id 4.
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
    }


    @Override
    public View getView (int position, View view, ViewGroup parent)
    {
        // The recycled view, or null on first use; it is cast before the type check, so a recycled
        // view must already implement AdapterView.
        AdapterView adapterView = (AdapterView) view;

        // A view is reused only if it is an EstencylDepartamentosView; null or any other view is
        // replaced by a new one.
        if (adapterView == null  ||  ! EstencylDepartamentosView.class.isInstance(adapterView))
        {
            try
            {
                // Built reflectively through the Fragment constructor; any failure is rethrown
                // unchecked because getView cannot declare checked exceptions.
                adapterView = EstencylDepartamentosView.class.getConstructor(Fragment.class).newInstance(mOwner);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }

            // Attached only to newly built views; recycled views keep the listener from when they
            // were built. A change makes the list re-query the count and visible rows.
            adapterView.setOnContentChangeListener(new AdapterView.OnContentChangeListener()
            {
                @Override
                public void onContentChange ()
                {
                    notifyDataSetChanged();
                }
            });
        }

        // Same mapping as getItem, except that a non-null filter is indexed even when empty;
        // getCount is zero then, so no position arrives here.
        adapterView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);

        // The content view flows and is sized by its parent. The parent could either be an
        // activity window or a list view in which row items are made as wide as the list view.
        // So we set the width of the content view to be as wide as its parent.

        ViewGroup adapterViewGroup = ((ViewGroup) adapterView);
        // The first child is taken as the content view and must already carry layout params, since
        // they are read and changed in place.
        View contentView = adapterViewGroup.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);


        // The default table is rebuilt on every getView call and is not used when
        // mOverrideElementLayoutDescriptors is set. Each element name maps to a one-entry map
        // under "layoutDescs" holding four LayoutDesc objects whose leading integers run 10, 2,
        // 12, 8 for every element.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();

//region Layout descriptors for: "minCopy3"
HashMap<String, ArrayList<LayoutDesc>> overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
// Both working variables are reassigned to new objects at the start of each region; adding to an
// old list instead would make several elements share one list.
ArrayList<LayoutDesc> layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 286f, 294f, Float.NEGATIVE_INFINITY, 117.6f, 50f));
layoutDescsForElement.add(new LayoutDesc(2, 105f, 128f, Float.NEGATIVE_INFINITY, 51.11f, 26f));
layoutDescsForElement.add(new LayoutDesc(12, 371f, 371f, Float.NEGATIVE_INFINITY, 148.33f, 62f));
layoutDescsForElement.add(new LayoutDesc(8, 201f, 208f, Float.NEGATIVE_INFINITY, 83.4f, 38f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("minCopy3", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "textCopy2"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 537f, 301f, Float.NEGATIVE_INFINITY, 69.18f, 46f));
layoutDescsForElement.add(new LayoutDesc(2, 165f, 131f, Float.NEGATIVE_INFINITY, 30.07f, 24f));
layoutDescsForElement.add(new LayoutDesc(12, 688f, 379f, Float.NEGATIVE_INFINITY, 87.25f, 56f));
layoutDescsForElement.add(new LayoutDesc(8, 379f, 213f, Float.NEGATIVE_INFINITY, 49.06f, 35f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("textCopy2", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "textCopy"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 226f, 302f, Float.NEGATIVE_INFINITY, 69.18f, 46f));
layoutDescsForElement.add(new LayoutDesc(2, 69f, 131f, Float.NEGATIVE_INFINITY, 39.33f, 24f));
layoutDescsForElement.add(new LayoutDesc(12, 295f, 381f, Float.NEGATIVE_INFINITY, 87.25f, 56f));
layoutDescsForElement.add(new LayoutDesc(8, 159f, 214f, Float.NEGATIVE_INFINITY, 49.06f, 35f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("textCopy", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "minCopy2"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 499.69f, 443f, Float.NEGATIVE_INFINITY, 191.31f, 50f));
layoutDescsForElement.add(new LayoutDesc(2, 146.85f, 192f, Float.NEGATIVE_INFINITY, 83.15f, 26f));
layoutDescsForElement.add(new LayoutDesc(12, 795.71f, 558f, Float.NEGATIVE_INFINITY, 241.29f, 62f));
layoutDescsForElement.add(new LayoutDesc(8, 325.34f, 314f, Float.NEGATIVE_INFINITY, 135.66f, 38f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("minCopy2", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "minCopy"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 551.55f, 368f, Float.NEGATIVE_INFINITY, 139.45f, 50f));
layoutDescsForElement.add(new LayoutDesc(2, 169.39f, 160f, Float.NEGATIVE_INFINITY, 60.61f, 26f));
layoutDescsForElement.add(new LayoutDesc(12, 861.11f, 464f, Float.NEGATIVE_INFINITY, 175.89f, 62f));
layoutDescsForElement.add(new LayoutDesc(8, 362.11f, 261f, Float.NEGATIVE_INFINITY, 98.89f, 38f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("minCopy", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "min"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 573.4f, 294f, Float.NEGATIVE_INFINITY, 117.6f, 50f));
layoutDescsForElement.add(new LayoutDesc(2, 178.89f, 128f, Float.NEGATIVE_INFINITY, 51.11f, 26f));
layoutDescsForElement.add(new LayoutDesc(12, 888.67f, 371f, Float.NEGATIVE_INFINITY, 148.33f, 62f));
layoutDescsForElement.add(new LayoutDesc(8, 377.6f, 208f, Float.NEGATIVE_INFINITY, 83.4f, 38f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("min", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "ppt"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 514.95f, 224f, Float.NEGATIVE_INFINITY, 176.05f, 50f));
layoutDescsForElement.add(new LayoutDesc(2, 153.48f, 97f, Float.NEGATIVE_INFINITY, 76.52f, 26f));
layoutDescsForElement.add(new LayoutDesc(12, 814.96f, 282f, Float.NEGATIVE_INFINITY, 222.04f, 62f));
layoutDescsForElement.add(new LayoutDesc(8, 336.16f, 159f, Float.NEGATIVE_INFINITY, 124.84f, 38f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("ppt", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "text2"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 43f, 224f, Float.NEGATIVE_INFINITY, 208.95f, 313f));
layoutDescsForElement.add(new LayoutDesc(2, 14f, 97f, Float.NEGATIVE_INFINITY, 90.82f, 140f));
layoutDescsForElement.add(new LayoutDesc(12, 65f, 282f, Float.NEGATIVE_INFINITY, 263.54f, 393f));
layoutDescsForElement.add(new LayoutDesc(8, 29f, 159f, Float.NEGATIVE_INFINITY, 148.17f, 224f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("text2", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "text"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 43f, 121f, Float.NEGATIVE_INFINITY, 446.29f, 45f));
layoutDescsForElement.add(new LayoutDesc(2, 14f, 53f, Float.NEGATIVE_INFINITY, 193.98f, 23f));
layoutDescsForElement.add(new LayoutDesc(12, 65f, 153f, Float.NEGATIVE_INFINITY, 562.9f, 55f));
layoutDescsForElement.add(new LayoutDesc(8, 29f, 86f, Float.NEGATIVE_INFINITY, 316.48f, 34f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("text", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "rectangle2"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 14f, 277f, Float.NEGATIVE_INFINITY, 692f, 75.75f));
layoutDescsForElement.add(new LayoutDesc(2, 5f, 120f, Float.NEGATIVE_INFINITY, 230f, 32.93f));
layoutDescsForElement.add(new LayoutDesc(12, 22f, 349f, Float.NEGATIVE_INFINITY, 1036f, 95.55f));
layoutDescsForElement.add(new LayoutDesc(8, 10f, 196f, Float.NEGATIVE_INFINITY, 460f, 53.72f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("rectangle2", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "rectangleCopy"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 14f, 421f, Float.NEGATIVE_INFINITY, 692f, 75.75f));
layoutDescsForElement.add(new LayoutDesc(2, 5f, 183f, Float.NEGATIVE_INFINITY, 230f, 32.93f));
layoutDescsForElement.add(new LayoutDesc(12, 22f, 531f, Float.NEGATIVE_INFINITY, 1036f, 95.55f));
layoutDescsForElement.add(new LayoutDesc(8, 10f, 299f, Float.NEGATIVE_INFINITY, 460f, 53.72f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("rectangleCopy", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "rectangle"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
layoutDescsForElement.add(new LayoutDesc(10, 14f, 82f, Float.NEGATIVE_INFINITY, 692f, 107.23f));
layoutDescsForElement.add(new LayoutDesc(2, 5f, 36f, Float.NEGATIVE_INFINITY, 230f, 46.61f));
layoutDescsForElement.add(new LayoutDesc(12, 22f, 104f, Float.NEGATIVE_INFINITY, 1036f, 135.25f));
layoutDescsForElement.add(new LayoutDesc(8, 10f, 58f, Float.NEGATIVE_INFINITY, 460f, 76.04f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("rectangle", overrideElementDescsForView);
//endregion

//region Layout descriptors for: "backgroundShape"
overrideElementDescsForView = new HashMap<String, ArrayList<LayoutDesc>>();
layoutDescsForElement = new ArrayList<LayoutDesc>();
// Only this element passes a finite fourth argument; every other element passes
// Float.NEGATIVE_INFINITY there.
layoutDescsForElement.add(new LayoutDesc(10, 14f, 85f, 45f, 692f, 435f));
layoutDescsForElement.add(new LayoutDesc(2, 5f, 37f, 20f, 230f, 189f));
layoutDescsForElement.add(new LayoutDesc(12, 22f, 107f, 57f, 1036f, 549f));
layoutDescsForElement.add(new LayoutDesc(8, 10f, 60f, 32f, 460f, 309f));
overrideElementDescsForView.put("layoutDescs", layoutDescsForElement);
overrideElementLayoutDescriptors.put("backgroundShape", overrideElementDescsForView);
//endregion

        adapterView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrideElementLayoutDescriptors);
        // Runs last, after the row's values, content width and descriptors are all in place.
        adapterView.sizeToFitContentHeight();
        return (View) adapterView;
    }


    public DataSheet getDataSheet() {
        return mDataSheet;
    }
    /**
     * Only stores the reference; the list is not told, so a caller replacing the sheet must call
     * notifyDataSetChanged for the new rows to show.
     */
    public void setDataSheet(DataSheet dataSheet) {
        mDataSheet = dataSheet;
    }
    /**
     * Null brings back the table built inside getView; the map is kept as given and read on the
     * next getView call.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }
    /**
     * Takes the display's shorter side in pixels and scales it by 213/720 in integer arithmetic,
     * multiplying first so the fraction is not lost: a 1080 x 1920 display gives 1080 * 213 =
     * 230040, which divided by 720 truncates to 319.
     */
    public int getColumnWidth() {
        DisplayMetrics displayMetrics;

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 213) / 720;
    }
}
