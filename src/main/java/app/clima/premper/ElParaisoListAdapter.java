/*
 * Supplies list rows built from a DataSheet, either in order or through the filteredRows index
 * map, to an Android list. getView reuses a recycled EstencylDepartamentosView or builds a new one
 * for the owner Fragment, loads it with the row's values and widens its first child to the full
 * row width. It then gives the row a per-element layout table and sizes the row to its content
 * height. That table is either the one set through setOverrideElementLayoutDescriptors or one
 * built fresh in every getView call. setDataSheet must come before any row is requested, because
 * getItem and getView read the sheet directly, and a content change reported by any row makes the
 * adapter call notifyDataSetChanged.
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

public class ElParaisoListAdapter extends BaseAdapter {

    /**
     * The Fragment handed to each new row view's constructor; getActivity also goes through it to
     * reach the display metrics.
     */
    private Fragment mOwner;
    private DataSheet mDataSheet;
    /**
     * When non-null, this table is given to every row in place of the one built in getView; the
     * adapter keeps the reference it was given.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    public ElParaisoListAdapter(Fragment owner) {
        mOwner = owner;
    }

    private Activity getActivity() {
        return mOwner.getActivity();
    }

    /**
     * When non-null, list position i shows data-sheet row filteredRows[i] and the count is the
     * array length; for example {4, 7} gives two rows, and position 1 shows sheet row 7.
     */
    public int[] filteredRows;

    @Override
    public int getCount() {
        // Chooses the filtered length first, then the sheet's row count, and returns 0 when
        // neither is set.
        return filteredRows != null ? filteredRows.length : (mDataSheet != null ? mDataSheet.getRows().size() : 0);
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int index) {
        // Maps the position to a sheet row and returns that row's map; an empty filteredRows falls
        // back to using the position directly. mDataSheet must already be set.
        return mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[index] : index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the underlying sheet row index, not the list position, so with filteredRows
        // {4, 7} position 1 reports id 7.
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[index] : index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A non-null convertView must be an AdapterView for this cast to succeed; the check below
        // then decides whether it can be reused.
        AdapterView view = (AdapterView)convertView;

        // A recycled view is reused only if it is an EstencylDepartamentosView; otherwise a new
        // row is built.
        if (view == null || !EstencylDepartamentosView.class.isInstance(view)) {
            try {
                // Built through its Fragment constructor. If that fails, the trace is printed and
                // the failure is rethrown with its original cause.
                Constructor viewCtor = EstencylDepartamentosView.class.getConstructor(Fragment.class);
                view = (AdapterView)viewCtor.newInstance(mOwner);
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }

            // The listener is attached only to newly built rows, so a recycled row keeps the
            // single listener it already has instead of gaining another one on each reuse.
            view.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
        }

        // Binds the row by its underlying sheet index, the same value getItemId returns.
        view.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[index] : index);

        ViewGroup viewGroup = (ViewGroup)view;

        // The first child must already have layout params; forcing its width to MATCH_PARENT lets
        // it span the whole row.
        View docViewsParent = viewGroup.getChildAt(0);
        ViewGroup.LayoutParams params = docViewsParent.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        docViewsParent.setLayoutParams(params);

        // Maps each element name to a map whose only key is "layoutDescs". Each list holds four
        // LayoutDesc entries whose first arguments are 10, 2, 12 and 8, in that order, and the
        // table is rebuilt on every call.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> contentDescriptors = new HashMap<>();

        // content descriptor for minCopy3
        HashMap<String, ArrayList<LayoutDesc>> minCopy3Descriptors = new HashMap<>();
        ArrayList<LayoutDesc> minCopy3LayoutDescriptors = new ArrayList<>();
        // minCopy3 matches min in every argument except the second.
        minCopy3LayoutDescriptors.add(new LayoutDesc(10, 286.00f, 294.00f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
        minCopy3LayoutDescriptors.add(new LayoutDesc(2, 105.00f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
        minCopy3LayoutDescriptors.add(new LayoutDesc(12, 371.00f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
        minCopy3LayoutDescriptors.add(new LayoutDesc(8, 201.00f, 208.00f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
        minCopy3Descriptors.put("layoutDescs", minCopy3LayoutDescriptors);
        contentDescriptors.put("minCopy3", minCopy3Descriptors);

        // content descriptor for textCopy2
        HashMap<String, ArrayList<LayoutDesc>> textCopy2Descriptors = new HashMap<>();
        ArrayList<LayoutDesc> textCopy2LayoutDescriptors = new ArrayList<>();
        textCopy2LayoutDescriptors.add(new LayoutDesc(10, 537.00f, 301.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
        textCopy2LayoutDescriptors.add(new LayoutDesc(2, 165.00f, 131.00f, Float.NEGATIVE_INFINITY, 30.07f, 24.00f));
        textCopy2LayoutDescriptors.add(new LayoutDesc(12, 688.00f, 379.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
        textCopy2LayoutDescriptors.add(new LayoutDesc(8, 379.00f, 213.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
        textCopy2Descriptors.put("layoutDescs", textCopy2LayoutDescriptors);
        contentDescriptors.put("textCopy2", textCopy2Descriptors);

        // content descriptor for textCopy
        HashMap<String, ArrayList<LayoutDesc>> textCopyDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> textCopyLayoutDescriptors = new ArrayList<>();
        textCopyLayoutDescriptors.add(new LayoutDesc(10, 226.00f, 302.00f, Float.NEGATIVE_INFINITY, 69.18f, 46.00f));
        textCopyLayoutDescriptors.add(new LayoutDesc(2, 69.00f, 131.00f, Float.NEGATIVE_INFINITY, 39.33f, 24.00f));
        textCopyLayoutDescriptors.add(new LayoutDesc(12, 295.00f, 381.00f, Float.NEGATIVE_INFINITY, 87.25f, 56.00f));
        textCopyLayoutDescriptors.add(new LayoutDesc(8, 159.00f, 214.00f, Float.NEGATIVE_INFINITY, 49.06f, 35.00f));
        textCopyDescriptors.put("layoutDescs", textCopyLayoutDescriptors);
        contentDescriptors.put("textCopy", textCopyDescriptors);

        // content descriptor for minCopy2
        HashMap<String, ArrayList<LayoutDesc>> minCopy2Descriptors = new HashMap<>();
        ArrayList<LayoutDesc> minCopy2LayoutDescriptors = new ArrayList<>();
        minCopy2LayoutDescriptors.add(new LayoutDesc(10, 499.69f, 443.00f, Float.NEGATIVE_INFINITY, 191.31f, 50.00f));
        minCopy2LayoutDescriptors.add(new LayoutDesc(2, 146.85f, 192.00f, Float.NEGATIVE_INFINITY, 83.15f, 26.00f));
        minCopy2LayoutDescriptors.add(new LayoutDesc(12, 795.71f, 558.00f, Float.NEGATIVE_INFINITY, 241.29f, 62.00f));
        minCopy2LayoutDescriptors.add(new LayoutDesc(8, 325.34f, 314.00f, Float.NEGATIVE_INFINITY, 135.66f, 38.00f));
        minCopy2Descriptors.put("layoutDescs", minCopy2LayoutDescriptors);
        contentDescriptors.put("minCopy2", minCopy2Descriptors);

        // content descriptor for minCopy
        HashMap<String, ArrayList<LayoutDesc>> minCopyDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> minCopyLayoutDescriptors = new ArrayList<>();
        minCopyLayoutDescriptors.add(new LayoutDesc(10, 551.55f, 368.00f, Float.NEGATIVE_INFINITY, 139.45f, 50.00f));
        minCopyLayoutDescriptors.add(new LayoutDesc(2, 169.39f, 160.00f, Float.NEGATIVE_INFINITY, 60.61f, 26.00f));
        minCopyLayoutDescriptors.add(new LayoutDesc(12, 861.11f, 464.00f, Float.NEGATIVE_INFINITY, 175.89f, 62.00f));
        minCopyLayoutDescriptors.add(new LayoutDesc(8, 362.11f, 261.00f, Float.NEGATIVE_INFINITY, 98.89f, 38.00f));
        minCopyDescriptors.put("layoutDescs", minCopyLayoutDescriptors);
        contentDescriptors.put("minCopy", minCopyDescriptors);

        // content descriptor for min
        HashMap<String, ArrayList<LayoutDesc>> minDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> minLayoutDescriptors = new ArrayList<>();
        minLayoutDescriptors.add(new LayoutDesc(10, 573.40f, 294.00f, Float.NEGATIVE_INFINITY, 117.60f, 50.00f));
        minLayoutDescriptors.add(new LayoutDesc(2, 178.89f, 128.00f, Float.NEGATIVE_INFINITY, 51.11f, 26.00f));
        minLayoutDescriptors.add(new LayoutDesc(12, 888.67f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62.00f));
        minLayoutDescriptors.add(new LayoutDesc(8, 377.60f, 208.00f, Float.NEGATIVE_INFINITY, 83.40f, 38.00f));
        minDescriptors.put("layoutDescs", minLayoutDescriptors);
        contentDescriptors.put("min", minDescriptors);

        // content descriptor for ppt
        HashMap<String, ArrayList<LayoutDesc>> pptDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> pptLayoutDescriptors = new ArrayList<>();
        pptLayoutDescriptors.add(new LayoutDesc(10, 514.95f, 224.00f, Float.NEGATIVE_INFINITY, 176.05f, 50.00f));
        pptLayoutDescriptors.add(new LayoutDesc(2, 153.48f, 97.00f, Float.NEGATIVE_INFINITY, 76.52f, 26.00f));
        pptLayoutDescriptors.add(new LayoutDesc(12, 814.96f, 282.00f, Float.NEGATIVE_INFINITY, 222.04f, 62.00f));
        pptLayoutDescriptors.add(new LayoutDesc(8, 336.16f, 159.00f, Float.NEGATIVE_INFINITY, 124.84f, 38.00f));
        pptDescriptors.put("layoutDescs", pptLayoutDescriptors);
        contentDescriptors.put("ppt", pptDescriptors);

        // content descriptor for text2
        HashMap<String, ArrayList<LayoutDesc>> text2Descriptors = new HashMap<>();
        ArrayList<LayoutDesc> text2LayoutDescriptors = new ArrayList<>();
        text2LayoutDescriptors.add(new LayoutDesc(10, 43.00f, 224.00f, Float.NEGATIVE_INFINITY, 208.95f, 313.00f));
        text2LayoutDescriptors.add(new LayoutDesc(2, 14.00f, 97.00f, Float.NEGATIVE_INFINITY, 90.82f, 140.00f));
        text2LayoutDescriptors.add(new LayoutDesc(12, 65.00f, 282.00f, Float.NEGATIVE_INFINITY, 263.54f, 393.00f));
        text2LayoutDescriptors.add(new LayoutDesc(8, 29.00f, 159.00f, Float.NEGATIVE_INFINITY, 148.17f, 224.00f));
        text2Descriptors.put("layoutDescs", text2LayoutDescriptors);
        contentDescriptors.put("text2", text2Descriptors);

        // content descriptor for text
        HashMap<String, ArrayList<LayoutDesc>> textDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> textLayoutDescriptors = new ArrayList<>();
        textLayoutDescriptors.add(new LayoutDesc(10, 43.00f, 121.00f, Float.NEGATIVE_INFINITY, 446.29f, 45.00f));
        textLayoutDescriptors.add(new LayoutDesc(2, 14.00f, 53.00f, Float.NEGATIVE_INFINITY, 193.98f, 23.00f));
        textLayoutDescriptors.add(new LayoutDesc(12, 65.00f, 153.00f, Float.NEGATIVE_INFINITY, 562.90f, 55.00f));
        textLayoutDescriptors.add(new LayoutDesc(8, 29.00f, 86.00f, Float.NEGATIVE_INFINITY, 316.48f, 34.00f));
        textDescriptors.put("layoutDescs", textLayoutDescriptors);
        contentDescriptors.put("text", textDescriptors);

        // content descriptor for rectangle2
        HashMap<String, ArrayList<LayoutDesc>> rectangle2Descriptors = new HashMap<>();
        ArrayList<LayoutDesc> rectangle2LayoutDescriptors = new ArrayList<>();
        // rectangle2 and rectangleCopy match in every argument except the third.
        rectangle2LayoutDescriptors.add(new LayoutDesc(10, 14.00f, 277.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
        rectangle2LayoutDescriptors.add(new LayoutDesc(2, 5.00f, 120.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
        rectangle2LayoutDescriptors.add(new LayoutDesc(12, 22.00f, 349.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
        rectangle2LayoutDescriptors.add(new LayoutDesc(8, 10.00f, 196.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
        rectangle2Descriptors.put("layoutDescs", rectangle2LayoutDescriptors);
        contentDescriptors.put("rectangle2", rectangle2Descriptors);

        // content descriptor for rectangleCopy
        HashMap<String, ArrayList<LayoutDesc>> rectangleCopyDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> rectangleCopyLayoutDescriptors = new ArrayList<>();
        rectangleCopyLayoutDescriptors.add(new LayoutDesc(10, 14.00f, 421.00f, Float.NEGATIVE_INFINITY, 692.00f, 75.75f));
        rectangleCopyLayoutDescriptors.add(new LayoutDesc(2, 5.00f, 183.00f, Float.NEGATIVE_INFINITY, 230.00f, 32.93f));
        rectangleCopyLayoutDescriptors.add(new LayoutDesc(12, 22.00f, 531.00f, Float.NEGATIVE_INFINITY, 1036.00f, 95.55f));
        rectangleCopyLayoutDescriptors.add(new LayoutDesc(8, 10.00f, 299.00f, Float.NEGATIVE_INFINITY, 460.00f, 53.72f));
        rectangleCopyDescriptors.put("layoutDescs", rectangleCopyLayoutDescriptors);
        contentDescriptors.put("rectangleCopy", rectangleCopyDescriptors);

        // content descriptor for rectangle
        HashMap<String, ArrayList<LayoutDesc>> rectangleDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> rectangleLayoutDescriptors = new ArrayList<>();
        rectangleLayoutDescriptors.add(new LayoutDesc(10, 14.00f, 82.00f, Float.NEGATIVE_INFINITY, 692.00f, 107.23f));
        rectangleLayoutDescriptors.add(new LayoutDesc(2, 5.00f, 36.00f, Float.NEGATIVE_INFINITY, 230.00f, 46.61f));
        rectangleLayoutDescriptors.add(new LayoutDesc(12, 22.00f, 104.00f, Float.NEGATIVE_INFINITY, 1036.00f, 135.25f));
        rectangleLayoutDescriptors.add(new LayoutDesc(8, 10.00f, 58.00f, Float.NEGATIVE_INFINITY, 460.00f, 76.04f));
        rectangleDescriptors.put("layoutDescs", rectangleLayoutDescriptors);
        contentDescriptors.put("rectangle", rectangleDescriptors);

        // content descriptor for backgroundShape
        HashMap<String, ArrayList<LayoutDesc>> backgroundShapeDescriptors = new HashMap<>();
        ArrayList<LayoutDesc> backgroundShapeLayoutDescriptors = new ArrayList<>();
        // backgroundShape is the only element whose fourth argument is finite; every other entry
        // passes Float.NEGATIVE_INFINITY there.
        backgroundShapeLayoutDescriptors.add(new LayoutDesc(10, 14.00f, 85.00f, 45.00f, 692.00f, 435.00f));
        backgroundShapeLayoutDescriptors.add(new LayoutDesc(2, 5.00f, 37.00f, 20.00f, 230.00f, 189.00f));
        backgroundShapeLayoutDescriptors.add(new LayoutDesc(12, 22.00f, 107.00f, 57.00f, 1036.00f, 549.00f));
        backgroundShapeLayoutDescriptors.add(new LayoutDesc(8, 10.00f, 60.00f, 32.00f, 460.00f, 309.00f));
        backgroundShapeDescriptors.put("layoutDescs", backgroundShapeLayoutDescriptors);
        contentDescriptors.put("backgroundShape", backgroundShapeDescriptors);

        // An override table, once set, takes the place of the table built above for every row.
        view.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : contentDescriptors);
        // Runs last, after the row has its values and its layout table.
        view.sizeToFitContentHeight();

        return (View)view;
    }

    /**
     * Returns the sheet that getCount, getItem and getView read from.
     */
    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the caller must trigger
     * a refresh for rows already on screen.
     */
    public void setDataSheet(DataSheet dataSheet) {
        mDataSheet = dataSheet;
    }

    /**
     * Only stores the table; rows pick it up the next time getView binds them.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptor) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptor;
    }

    /**
     * Returns a width in pixels equal to the shorter display side times 213/720, using integer
     * arithmetic. The owner fragment must be attached to an Activity.
     */
    public int getColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Multiplying before dividing keeps precision: with a 1080 by 1920 display, 1080 * 213 =
        // 230040 and 230040 / 720 truncates to 319.
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 213 / 720;
    }
}
