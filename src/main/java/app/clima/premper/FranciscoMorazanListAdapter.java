/*
 * Feeds the rows of a DataSheet into a list, with one EstencylDepartamentosView for each visible
 * row. An optional index array can pick which sheet rows appear and in what order. getCount,
 * getItem, getItemId and getView each map a list position either straight to a sheet row or
 * through filteredRows. getView reuses or builds a row view, loads its values from the sheet,
 * stretches it to full width, gives it a map of per-element layout descriptors and then lets it
 * size itself. When a row view reports a content change, the adapter tells the list to rebind its
 * rows. Set the sheet before the list asks for items, because getItem reads it without a null
 * check.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class FranciscoMorazanListAdapter extends BaseAdapter {

    // member vars
    private Fragment mOwner;
    /**
     * The sheet whose rows are shown; while it is null, getCount reports zero rows.
     */
    private DataSheet mDataSheet;
    /**
     * Descriptors supplied by the caller, keyed by element name and then by "layoutDescs"; when
     * non-null they replace the defaults that getView builds for every row.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Optional map from list position to sheet row index: {4, 0, 7} shows sheet rows 4, 0 and 7 at
     * positions 0, 1 and 2. Null shows every sheet row in order; an empty array shows no rows,
     * because getCount then returns zero.
     */
    public int[] filteredRows;

    // local (private) methods

    private Activity getActivity() {
        // The activity is read from the owning fragment at call time, so it is null while the
        // fragment is not attached.
        return mOwner.getActivity();
    }

    // public methods
    public FranciscoMorazanListAdapter(Fragment callingFragment) {
        super();
        // Only the fragment is stored here; the data sheet and the filter are set afterwards
        // through setDataSheet and the public field.
        mOwner = callingFragment;
    }

    @Override
    public int getCount() {
        // A non-null filter takes precedence even when it is empty, so an empty array hides every
        // row instead of falling back to the full sheet.
        if (filteredRows != null) {
            return filteredRows.length;
        } else {
            return mDataSheet != null ? mDataSheet.getRows().size() : 0;
        }
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int i) {
        // The position goes through filteredRows only when that array has entries; otherwise it is
        // used directly as the sheet row index. The cast is unchecked, so a row of another shape
        // only fails where its contents are used.
        return (HashMap<String, HashMap<String, Object>>) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i);
    }

    @Override
    public long getItemId(int position) {
        // The id is the sheet row index, not the list position: with the filter {4, 0, 7},
        // position 1 has id 0.
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Either a recycled view from the list or null on first use; the cast assumes that any
        // convertView passed back was produced by this adapter.
        AdapterView view = (AdapterView) convertView;

        // A convertView of any other class is not reused, and a fresh row view is built instead.
        if (view == null || !EstencylDepartamentosView.class.isInstance(view)) {
            try {
                // The view is built through its Fragment constructor. If that fails, the stack
                // trace is printed and the failure is rethrown with its original cause.
                Constructor<?> viewClassConstructor = EstencylDepartamentosView.class.getConstructor(Fragment.class);
                view = (AdapterView) viewClassConstructor.newInstance(mOwner);
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }

            // The listener is attached only to newly built views; a recycled view keeps the
            // listener it got when created, and that listener still points at this adapter.
            view.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    // Makes the list ask again for the count and the views, so a row whose content
                    // changed is rebound and resized.
                    notifyDataSetChanged();
                }
            });
        }

        // This line uses filteredRows whenever it is non-null, while getItem also requires it to
        // be non-empty; position stays within bounds because getCount returns the filter length.
        view.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);

        // make sure the row always takes the full display width
        View rootView = ((ViewGroup) view).getChildAt(0);
        // The row is treated as a ViewGroup whose first child carries the layout params; a row
        // with no children or no params would fail here.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = (FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);

        // define element size overrides
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors = new HashMap<>();

        // define overrides for each element
        HashMap<String, ArrayList<LayoutDesc>> minCopy3Overrides = new HashMap<>();
        ArrayList<LayoutDesc> minCopy3LayoutArray = new ArrayList<>();
        minCopy3LayoutArray.add(new LayoutDesc(10, 286.00f, 294.00f, Float.NEGATIVE_INFINITY, 117.6f, 50.00f));
        minCopy3LayoutArray.add(new LayoutDesc(2, 105.00f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
        minCopy3LayoutArray.add(new LayoutDesc(12, 371.00f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
        minCopy3LayoutArray.add(new LayoutDesc(8, 201.00f, 208.00f, Float.NEGATIVE_INFINITY, 83.4f, 38.00f));
        minCopy3Overrides.put("layoutDescs", minCopy3LayoutArray);
        overrideElementLayoutDescriptors.put("minCopy3", minCopy3Overrides);
        HashMap<String, ArrayList<LayoutDesc>> textCopy2Overrides = new HashMap<>();
        ArrayList<LayoutDesc> textCopy2LayoutArray = new ArrayList<>();
        textCopy2LayoutArray.add(new LayoutDesc(10, 537.00f, 301.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
        textCopy2LayoutArray.add(new LayoutDesc(2, 165.00f, 131.00f, Float.NEGATIVE_INFINITY, 30.07f, 24.00f));
        textCopy2LayoutArray.add(new LayoutDesc(12, 688.00f, 379.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
        textCopy2LayoutArray.add(new LayoutDesc(8, 379.00f, 213.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
        textCopy2Overrides.put("layoutDescs", textCopy2LayoutArray);
        overrideElementLayoutDescriptors.put("textCopy2", textCopy2Overrides);
        HashMap<String, ArrayList<LayoutDesc>> textCopyOverrides = new HashMap<>();
        ArrayList<LayoutDesc> textCopyLayoutArray = new ArrayList<>();
        textCopyLayoutArray.add(new LayoutDesc(10, 226.00f, 302.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
        textCopyLayoutArray.add(new LayoutDesc(2, 69.00f, 131.00f, Float.NEGATIVE_INFINITY, 39.33f, 24.00f));
        textCopyLayoutArray.add(new LayoutDesc(12, 295.00f, 381.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
        textCopyLayoutArray.add(new LayoutDesc(8, 159.00f, 214.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
        textCopyOverrides.put("layoutDescs", textCopyLayoutArray);
        overrideElementLayoutDescriptors.put("textCopy", textCopyOverrides);
        HashMap<String, ArrayList<LayoutDesc>> minCopy2Overrides = new HashMap<>();
        ArrayList<LayoutDesc> minCopy2LayoutArray = new ArrayList<>();
        minCopy2LayoutArray.add(new LayoutDesc(10, 499.69f, 443.00f, Float.NEGATIVE_INFINITY, 191.31f, 50.00f));
        minCopy2LayoutArray.add(new LayoutDesc(2, 146.85f, 192.00f, Float.NEGATIVE_INFINITY, 83.15f, 26.00f));
        minCopy2LayoutArray.add(new LayoutDesc(12, 795.71f, 558.00f, Float.NEGATIVE_INFINITY, 241.29f, 62.00f));
        minCopy2LayoutArray.add(new LayoutDesc(8, 325.34f, 314.00f, Float.NEGATIVE_INFINITY, 135.66f, 38.00f));
        minCopy2Overrides.put("layoutDescs", minCopy2LayoutArray);
        overrideElementLayoutDescriptors.put("minCopy2", minCopy2Overrides);
        HashMap<String, ArrayList<LayoutDesc>> minCopyOverrides = new HashMap<>();
        ArrayList<LayoutDesc> minCopyLayoutArray = new ArrayList<>();
        minCopyLayoutArray.add(new LayoutDesc(10, 551.55f, 368.00f, Float.NEGATIVE_INFINITY, 139.45f, 50.00f));
        minCopyLayoutArray.add(new LayoutDesc(2, 169.39f, 160.00f, Float.NEGATIVE_INFINITY, 60.61f, 26.00f));
        minCopyLayoutArray.add(new LayoutDesc(12, 861.11f, 464.00f, Float.NEGATIVE_INFINITY, 175.89f, 62.00f));
        minCopyLayoutArray.add(new LayoutDesc(8, 362.11f, 261.00f, Float.NEGATIVE_INFINITY, 98.89f, 38.00f));
        minCopyOverrides.put("layoutDescs", minCopyLayoutArray);
        overrideElementLayoutDescriptors.put("minCopy", minCopyOverrides);
        HashMap<String, ArrayList<LayoutDesc>> minOverrides = new HashMap<>();
        ArrayList<LayoutDesc> minLayoutArray = new ArrayList<>();
        minLayoutArray.add(new LayoutDesc(10, 573.40f, 294.00f, Float.NEGATIVE_INFINITY, 117.6f, 50.00f));
        minLayoutArray.add(new LayoutDesc(2, 178.89f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
        minLayoutArray.add(new LayoutDesc(12, 888.67f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
        minLayoutArray.add(new LayoutDesc(8, 377.60f, 208.00f, Float.NEGATIVE_INFINITY, 83.4f, 38.00f));
        minOverrides.put("layoutDescs", minLayoutArray);
        overrideElementLayoutDescriptors.put("min", minOverrides);
        HashMap<String, ArrayList<LayoutDesc>> pptOverrides = new HashMap<>();
        ArrayList<LayoutDesc> pptLayoutArray = new ArrayList<>();
        pptLayoutArray.add(new LayoutDesc(10, 514.95f, 224.00f, Float.NEGATIVE_INFINITY, 176.05f, 50.00f));
        pptLayoutArray.add(new LayoutDesc(2, 153.48f, 97.00f, Float.NEGATIVE_INFINITY, 76.52f, 26.00f));
        pptLayoutArray.add(new LayoutDesc(12, 814.96f, 282.00f, Float.NEGATIVE_INFINITY, 222.04f, 62.00f));
        pptLayoutArray.add(new LayoutDesc(8, 336.16f, 159.00f, Float.NEGATIVE_INFINITY, 124.84f, 38.00f));
        pptOverrides.put("layoutDescs", pptLayoutArray);
        overrideElementLayoutDescriptors.put("ppt", pptOverrides);
        HashMap<String, ArrayList<LayoutDesc>> text2Overrides = new HashMap<>();
        ArrayList<LayoutDesc> text2LayoutArray = new ArrayList<>();
        text2LayoutArray.add(new LayoutDesc(10, 43.00f, 224.00f, Float.NEGATIVE_INFINITY, 208.95f, 313.00f));
        text2LayoutArray.add(new LayoutDesc(2, 14.00f, 97.00f, Float.NEGATIVE_INFINITY, 90.82f, 140.00f));
        text2LayoutArray.add(new LayoutDesc(12, 65.00f, 282.00f, Float.NEGATIVE_INFINITY, 263.54f, 393.00f));
        text2LayoutArray.add(new LayoutDesc(8, 29.00f, 159.00f, Float.NEGATIVE_INFINITY, 148.17f, 224.00f));
        text2Overrides.put("layoutDescs", text2LayoutArray);
        overrideElementLayoutDescriptors.put("text2", text2Overrides);
        HashMap<String, ArrayList<LayoutDesc>> textOverrides = new HashMap<>();
        ArrayList<LayoutDesc> textLayoutArray = new ArrayList<>();
        textLayoutArray.add(new LayoutDesc(10, 43.00f, 121.00f, Float.NEGATIVE_INFINITY, 446.29f, 45.00f));
        textLayoutArray.add(new LayoutDesc(2, 14.00f, 53.00f, Float.NEGATIVE_INFINITY, 193.98f, 23.00f));
        textLayoutArray.add(new LayoutDesc(12, 65.00f, 153.00f, Float.NEGATIVE_INFINITY, 562.9f, 55.00f));
        textLayoutArray.add(new LayoutDesc(8, 29.00f, 86.00f, Float.NEGATIVE_INFINITY, 316.48f, 34.00f));
        textOverrides.put("layoutDescs", textLayoutArray);
        overrideElementLayoutDescriptors.put("text", textOverrides);
        HashMap<String, ArrayList<LayoutDesc>> rectangle2Overrides = new HashMap<>();
        ArrayList<LayoutDesc> rectangle2LayoutArray = new ArrayList<>();
        rectangle2LayoutArray.add(new LayoutDesc(10, 14.00f, 277.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
        rectangle2LayoutArray.add(new LayoutDesc(2, 5.00f, 120.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
        rectangle2LayoutArray.add(new LayoutDesc(12, 22.00f, 349.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
        rectangle2LayoutArray.add(new LayoutDesc(8, 10.00f, 196.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
        rectangle2Overrides.put("layoutDescs", rectangle2LayoutArray);
        overrideElementLayoutDescriptors.put("rectangle2", rectangle2Overrides);
        HashMap<String, ArrayList<LayoutDesc>> rectangleCopyOverrides = new HashMap<>();
        ArrayList<LayoutDesc> rectangleCopyLayoutArray = new ArrayList<>();
        rectangleCopyLayoutArray.add(new LayoutDesc(10, 14.00f, 421.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
        rectangleCopyLayoutArray.add(new LayoutDesc(2, 5.00f, 183.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
        rectangleCopyLayoutArray.add(new LayoutDesc(12, 22.00f, 531.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
        rectangleCopyLayoutArray.add(new LayoutDesc(8, 10.00f, 299.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
        rectangleCopyOverrides.put("layoutDescs", rectangleCopyLayoutArray);
        overrideElementLayoutDescriptors.put("rectangleCopy", rectangleCopyOverrides);
        HashMap<String, ArrayList<LayoutDesc>> rectangleOverrides = new HashMap<>();
        ArrayList<LayoutDesc> rectangleLayoutArray = new ArrayList<>();
        rectangleLayoutArray.add(new LayoutDesc(10, 14.00f, 82.00f, Float.NEGATIVE_INFINITY, 692.00f, 107.23f));
        rectangleLayoutArray.add(new LayoutDesc(2, 5.00f, 36.00f, Float.NEGATIVE_INFINITY, 230.00f, 46.61f));
        rectangleLayoutArray.add(new LayoutDesc(12, 22.00f, 104.00f, Float.NEGATIVE_INFINITY, 1036.00f, 135.25f));
        rectangleLayoutArray.add(new LayoutDesc(8, 10.00f, 58.00f, Float.NEGATIVE_INFINITY, 460.00f, 76.04f));
        rectangleOverrides.put("layoutDescs", rectangleLayoutArray);
        overrideElementLayoutDescriptors.put("rectangle", rectangleOverrides);
        HashMap<String, ArrayList<LayoutDesc>> backgroundShapeOverrides = new HashMap<>();
        ArrayList<LayoutDesc> backgroundShapeLayoutArray = new ArrayList<>();
        // backgroundShape is the only element that passes a finite fourth argument; every other
        // element passes Float.NEGATIVE_INFINITY there.
        backgroundShapeLayoutArray.add(new LayoutDesc(10, 14.00f, 85.00f, 45.00f, 692.00f, 435.00f));
        backgroundShapeLayoutArray.add(new LayoutDesc(2, 5.00f, 37.00f, 20.00f, 230.00f, 189.00f));
        backgroundShapeLayoutArray.add(new LayoutDesc(12, 22.00f, 107.00f, 57.00f, 1036.00f, 549.00f));
        backgroundShapeLayoutArray.add(new LayoutDesc(8, 10.00f, 60.00f, 32.00f, 460.00f, 309.00f));
        backgroundShapeOverrides.put("layoutDescs", backgroundShapeLayoutArray);
        overrideElementLayoutDescriptors.put("backgroundShape", backgroundShapeOverrides);

        // use overrides if defined
        view.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrideElementLayoutDescriptors);
        // Sizing is called last, after the sheet values, the full width and the descriptors have
        // all been applied to this view.
        view.sizeToFitContentHeight();

        // Cast back to View, because the local variable is typed as AdapterView.
        return (View) view;
    }

    public DataSheet getDataSheet() {
        // Returns the reference last passed to setDataSheet, or null if none was set.
        return mDataSheet;
    }

    public void setDataSheet(DataSheet dataSheet) {
        // This does not notify the list; call notifyDataSetChanged after replacing the sheet so
        // the rows are rebound.
        this.mDataSheet = dataSheet;
    }

    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        // The map is kept by reference and read on each getView, so later changes show up on rows
        // bound after them; passing null restores the built-in defaults.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }

    public int getColumnWidth() {
        DisplayMetrics displaymetrics = new android.util.DisplayMetrics();
        // Requires an attached fragment, since the window manager is reached through getActivity.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        // Using the shorter screen side gives the same width in portrait and landscape. Integer
        // math truncates: a 1080×1920 screen gives 1080*213/720 = 319 pixels, with 319.5 cut down.
        int screenHeight = displaymetrics.heightPixels;
        // column width
        return Math.min(screenWidth, screenHeight) * 213 / 720;
    }
}
