/*
 * Feeds a list view with rows from a DataSheet, optionally through filteredRows, which maps each
 * list position to a data-sheet row index. getCount, getItem and getItemId all read that mapping
 * when it is set. getView builds or reuses an EstencylDepartamentosView row, loads the mapped
 * row's values, stretches its first child to full width, gives it per-element layout descriptors
 * and sizes it to its content. setDataSheet should run before the list asks for rows, since
 * getItem and getView read mDataSheet without a null check. A content change inside any row calls
 * notifyDataSetChanged, so the whole list redraws.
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

public class AtlantidaListAdapter extends BaseAdapter {
    private DataSheet mDataSheet;
    /**
     * Maps list positions to data-sheet row indices; when null, positions are used as row indices
     * directly.
     */
    public int[] filteredRows;
    /**
     * Descriptors supplied through setOverrideElementLayoutDescriptors, keyed by element name and
     * then by "layoutDescs"; when non-null they replace the defaults that getView builds.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Owning fragment, passed to each new row's constructor and used to reach the Activity for
     * display metrics.
     */
    private Fragment mOwner;

    public AtlantidaListAdapter(Fragment owner) {
        this.mOwner = owner;
    }

    private Activity getActivity() {
        return this.mOwner.getActivity();
    }

    @Override
    public int getCount() {
        // A non-null filter wins even when empty, so an empty filteredRows shows no rows rather
        // than all of them. With neither filter nor data sheet the list is empty.
        if (filteredRows != null)
            return this.filteredRows.length;
        else if (this.mDataSheet != null)
            return this.mDataSheet.getRows().size();
        else
            return 0;
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int i) {
        // Translates the list position through filteredRows, then returns the raw row cast to a
        // nested map; with filteredRows {4, 7}, position 1 returns data-sheet row 7.
        return (HashMap) this.mDataSheet.getRows().get((filteredRows != null && filteredRows.length > 0) ? filteredRows[i] : i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the data-sheet row index, not the list position, so with filteredRows {4, 7}
        // position 0 has id 4.
        return (filteredRows != null && filteredRows.length > 0) ? filteredRows[i] : i;
    }

    @Override
    public View getView(final int i, View reusableRowView, ViewGroup viewGroup) {
        AdapterView row = (AdapterView) reusableRowView;
        // A recycled view is reused only if it is an EstencylDepartamentosView; no view, or any
        // other kind, leads to a fresh row.
        if (row == null || !(EstencylDepartamentosView.class.isInstance(row))) {
            try {
                // Built reflectively through the constructor that takes a Fragment. If it fails,
                // the stack trace is printed and the failure is rethrown with its cause.
                row = (AdapterView) EstencylDepartamentosView.class.getConstructor(Fragment.class).newInstance(this.mOwner);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Could not construct row view", e);
            }

            // Refresh the list when the row content changes
            row.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                // Registered only on newly built rows, so a recycled row keeps the listener it
                // already has and is not given a second one.
                @Override
                public void onContentChange() {
                    AtlantidaListAdapter.this.notifyDataSetChanged();
                }
            });
        }

        // Loads the row from the data-sheet row mapped from position i; this reads filteredRows[i]
        // whenever the array is non-null, without the length check used in getItem.
        row.takeValuesFromDataSheet(this.mDataSheet, (this.filteredRows != null) ? this.filteredRows[i] : i);

        // Expects the row to be a ViewGroup whose first child already has layout params; that
        // child is forced to MATCH_PARENT width so the row body spans the list.
        View body = ((ViewGroup) row).getChildAt(0);
        ViewGroup.LayoutParams lp = body.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        body.setLayoutParams(lp);

        // Default descriptors, rebuilt on every call: each element name maps to a one-entry map
        // whose "layoutDescs" list holds four LayoutDesc entries, with first arguments 10, 2, 12
        // and 8 in that order.
        HashMap overrideElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();

        HashMap minCopy3LayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList minCopy3LayoutDescList = new ArrayList<LayoutDesc>();

        // minCopy3 matches "min" below in every argument except the second.
        minCopy3LayoutDescList.add(new LayoutDesc(10, 286f, 294f, Float.NEGATIVE_INFINITY, 117.6f, 50f));
        minCopy3LayoutDescList.add(new LayoutDesc(2, 105f, 128f, Float.NEGATIVE_INFINITY, 51.11f, 26f));
        minCopy3LayoutDescList.add(new LayoutDesc(12, 371f, 371f, Float.NEGATIVE_INFINITY, 148.33f, 62f));
        minCopy3LayoutDescList.add(new LayoutDesc(8, 201f, 208f, Float.NEGATIVE_INFINITY, 83.4f, 38f));

        minCopy3LayoutDesc.put("layoutDescs", minCopy3LayoutDescList);
        overrideElementLayoutDescriptors.put("minCopy3", minCopy3LayoutDesc);

        HashMap textCopy2LayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList textCopy2LayoutDescList = new ArrayList<LayoutDesc>();

        textCopy2LayoutDescList.add(new LayoutDesc(10, 537f, 301f, Float.NEGATIVE_INFINITY, 69.18f, 46f));
        textCopy2LayoutDescList.add(new LayoutDesc(2, 165f, 131f, Float.NEGATIVE_INFINITY, 30.07f, 24f));
        textCopy2LayoutDescList.add(new LayoutDesc(12, 688f, 379f, Float.NEGATIVE_INFINITY, 87.25f, 56f));
        textCopy2LayoutDescList.add(new LayoutDesc(8, 379f, 213f, Float.NEGATIVE_INFINITY, 49.06f, 35f));

        textCopy2LayoutDesc.put("layoutDescs", textCopy2LayoutDescList);
        overrideElementLayoutDescriptors.put("textCopy2", textCopy2LayoutDesc);

        HashMap textCopyLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList textCopyLayoutDescList = new ArrayList<LayoutDesc>();

        textCopyLayoutDescList.add(new LayoutDesc(10, 226f, 302f, Float.NEGATIVE_INFINITY, 69.18f, 46f));
        textCopyLayoutDescList.add(new LayoutDesc(2, 69f, 131f, Float.NEGATIVE_INFINITY, 39.33f, 24f));
        textCopyLayoutDescList.add(new LayoutDesc(12, 295f, 381f, Float.NEGATIVE_INFINITY, 87.25f, 56f));
        textCopyLayoutDescList.add(new LayoutDesc(8, 159f, 214f, Float.NEGATIVE_INFINITY, 49.06f, 35f));

        textCopyLayoutDesc.put("layoutDescs", textCopyLayoutDescList);
        overrideElementLayoutDescriptors.put("textCopy", textCopyLayoutDesc);

        HashMap minCopy2LayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList minCopy2LayoutDescList = new ArrayList<LayoutDesc>();

        minCopy2LayoutDescList.add(new LayoutDesc(10, 499.69f, 443f, Float.NEGATIVE_INFINITY, 191.31f, 50f));
        minCopy2LayoutDescList.add(new LayoutDesc(2, 146.85f, 192f, Float.NEGATIVE_INFINITY, 83.15f, 26f));
        minCopy2LayoutDescList.add(new LayoutDesc(12, 795.71f, 558f, Float.NEGATIVE_INFINITY, 241.29f, 62f));
        minCopy2LayoutDescList.add(new LayoutDesc(8, 325.34f, 314f, Float.NEGATIVE_INFINITY, 135.66f, 38f));

        minCopy2LayoutDesc.put("layoutDescs", minCopy2LayoutDescList);
        overrideElementLayoutDescriptors.put("minCopy2", minCopy2LayoutDesc);

        HashMap minCopyLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList minCopyLayoutDescList = new ArrayList<LayoutDesc>();

        minCopyLayoutDescList.add(new LayoutDesc(10, 551.55f, 368f, Float.NEGATIVE_INFINITY, 139.45f, 50f));
        minCopyLayoutDescList.add(new LayoutDesc(2, 169.39f, 160f, Float.NEGATIVE_INFINITY, 60.61f, 26f));
        minCopyLayoutDescList.add(new LayoutDesc(12, 861.11f, 464f, Float.NEGATIVE_INFINITY, 175.89f, 62f));
        minCopyLayoutDescList.add(new LayoutDesc(8, 362.11f, 261f, Float.NEGATIVE_INFINITY, 98.89f, 38f));

        minCopyLayoutDesc.put("layoutDescs", minCopyLayoutDescList);
        overrideElementLayoutDescriptors.put("minCopy", minCopyLayoutDesc);

        HashMap minLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList minLayoutDescList = new ArrayList<LayoutDesc>();

        minLayoutDescList.add(new LayoutDesc(10, 573.4f, 294f, Float.NEGATIVE_INFINITY, 117.6f, 50f));
        minLayoutDescList.add(new LayoutDesc(2, 178.89f, 128f, Float.NEGATIVE_INFINITY, 51.11f, 26f));
        minLayoutDescList.add(new LayoutDesc(12, 888.67f, 371.00f, Float.NEGATIVE_INFINITY, 148.33f, 62f));
        minLayoutDescList.add(new LayoutDesc(8, 377.6f, 208f, Float.NEGATIVE_INFINITY, 83.4f, 38f));

        minLayoutDesc.put("layoutDescs", minLayoutDescList);
        overrideElementLayoutDescriptors.put("min", minLayoutDesc);

        HashMap pptLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList pptLayoutDescList = new ArrayList<LayoutDesc>();

        pptLayoutDescList.add(new LayoutDesc(10, 514.95f, 224f, Float.NEGATIVE_INFINITY, 176.05f, 50f));
        pptLayoutDescList.add(new LayoutDesc(2, 153.48f, 97f, Float.NEGATIVE_INFINITY, 76.52f, 26f));
        pptLayoutDescList.add(new LayoutDesc(12, 814.96f, 282.00f, Float.NEGATIVE_INFINITY, 222.04f, 62f));
        pptLayoutDescList.add(new LayoutDesc(8, 336.16f, 159f, Float.NEGATIVE_INFINITY, 124.84f, 38f));

        pptLayoutDesc.put("layoutDescs", pptLayoutDescList);
        overrideElementLayoutDescriptors.put("ppt", pptLayoutDesc);

        HashMap text2LayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList text2LayoutDescList = new ArrayList<LayoutDesc>();

        text2LayoutDescList.add(new LayoutDesc(10, 43f, 224f, Float.NEGATIVE_INFINITY, 208.95f, 313f));
        text2LayoutDescList.add(new LayoutDesc(2, 14f, 97f, Float.NEGATIVE_INFINITY, 90.82f, 140f));
        text2LayoutDescList.add(new LayoutDesc(12, 65f, 282.00f, Float.NEGATIVE_INFINITY, 263.54f, 393f));
        text2LayoutDescList.add(new LayoutDesc(8, 29f, 159f, Float.NEGATIVE_INFINITY, 148.17f, 224f));

        text2LayoutDesc.put("layoutDescs", text2LayoutDescList);
        overrideElementLayoutDescriptors.put("text2", text2LayoutDesc);

        HashMap textLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList textLayoutDescList = new ArrayList<LayoutDesc>();

        textLayoutDescList.add(new LayoutDesc(10, 43f, 121f, Float.NEGATIVE_INFINITY, 446.29f, 45f));
        textLayoutDescList.add(new LayoutDesc(2, 14f, 53f, Float.NEGATIVE_INFINITY, 193.98f, 23f));
        textLayoutDescList.add(new LayoutDesc(12, 65f, 153.00f, Float.NEGATIVE_INFINITY, 562.9f, 55f));
        textLayoutDescList.add(new LayoutDesc(8, 29f, 86f, Float.NEGATIVE_INFINITY, 316.48f, 34f));

        textLayoutDesc.put("layoutDescs", textLayoutDescList);
        overrideElementLayoutDescriptors.put("text", textLayoutDesc);

        HashMap rectangle2LayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList rectangle2LayoutDescList = new ArrayList<LayoutDesc>();

        // rectangle2 and rectangleCopy share every argument except the third.
        rectangle2LayoutDescList.add(new LayoutDesc(10, 14f, 277f, Float.NEGATIVE_INFINITY, 692f, 75.75f));
        rectangle2LayoutDescList.add(new LayoutDesc(2, 5f, 120f, Float.NEGATIVE_INFINITY, 230f, 32.93f));
        rectangle2LayoutDescList.add(new LayoutDesc(12, 22f, 349.00f, Float.NEGATIVE_INFINITY, 1036f, 95.55f));
        rectangle2LayoutDescList.add(new LayoutDesc(8, 10f, 196f, Float.NEGATIVE_INFINITY, 460f, 53.72f));

        rectangle2LayoutDesc.put("layoutDescs", rectangle2LayoutDescList);
        overrideElementLayoutDescriptors.put("rectangle2", rectangle2LayoutDesc);

        HashMap rectangleCopyLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList rectangleCopyLayoutDescList = new ArrayList<LayoutDesc>();

        rectangleCopyLayoutDescList.add(new LayoutDesc(10, 14f, 421f, Float.NEGATIVE_INFINITY, 692f, 75.75f));
        rectangleCopyLayoutDescList.add(new LayoutDesc(2, 5f, 183f, Float.NEGATIVE_INFINITY, 230f, 32.93f));
        rectangleCopyLayoutDescList.add(new LayoutDesc(12, 22f, 531.00f, Float.NEGATIVE_INFINITY, 1036f, 95.55f));
        rectangleCopyLayoutDescList.add(new LayoutDesc(8, 10f, 299f, Float.NEGATIVE_INFINITY, 460f, 53.72f));

        rectangleCopyLayoutDesc.put("layoutDescs", rectangleCopyLayoutDescList);
        overrideElementLayoutDescriptors.put("rectangleCopy", rectangleCopyLayoutDesc);

        HashMap rectangleLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList rectangleLayoutDescList = new ArrayList<LayoutDesc>();

        rectangleLayoutDescList.add(new LayoutDesc(10, 14f, 82f, Float.NEGATIVE_INFINITY, 692f, 107.23f));
        rectangleLayoutDescList.add(new LayoutDesc(2, 5f, 36f, Float.NEGATIVE_INFINITY, 230f, 46.61f));
        rectangleLayoutDescList.add(new LayoutDesc(12, 22f, 104.00f, Float.NEGATIVE_INFINITY, 1036f, 135.25f));
        rectangleLayoutDescList.add(new LayoutDesc(8, 10f, 58f, Float.NEGATIVE_INFINITY, 460f, 76.04f));

        rectangleLayoutDesc.put("layoutDescs", rectangleLayoutDescList);
        overrideElementLayoutDescriptors.put("rectangle", rectangleLayoutDesc);

        HashMap backgroundShapeLayoutDesc = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList backgroundShapeLayoutDescList = new ArrayList<LayoutDesc>();

        // Of all the elements, backgroundShape alone passes a finite fourth argument instead of
        // Float.NEGATIVE_INFINITY.
        backgroundShapeLayoutDescList.add(new LayoutDesc(10, 14f, 85f, 45f, 692f, 435f));
        backgroundShapeLayoutDescList.add(new LayoutDesc(2, 5f, 37f, 20f, 230f, 189f));
        backgroundShapeLayoutDescList.add(new LayoutDesc(12, 22f, 107.00f, 57f, 1036f, 549f));
        backgroundShapeLayoutDescList.add(new LayoutDesc(8, 10f, 60f, 32f, 460f, 309f));

        backgroundShapeLayoutDesc.put("layoutDescs", backgroundShapeLayoutDescList);
        overrideElementLayoutDescriptors.put("backgroundShape", backgroundShapeLayoutDesc);

        // A map set through setOverrideElementLayoutDescriptors takes precedence; the defaults
        // built above are used only while that field is null and are discarded otherwise.
        row.setOverrideElementLayoutDescriptors((this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors : overrideElementLayoutDescriptors);

        // Called last, after the row holds its values, its full-width body and its descriptors.
        row.sizeToFitContentHeight();
        return (View) row;
    }

    public DataSheet getDataSheet() {
        return this.mDataSheet;
    }

    /**
     * Does not notify the list; callers need notifyDataSetChanged for the new sheet to appear.
     */
    public void setDataSheet(DataSheet dataSheet) {
        this.mDataSheet = dataSheet;
    }

    /**
     * Affects only rows bound after this call; passing null brings back the built-in defaults in
     * getView.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descs) {
        this.mOverrideElementLayoutDescriptors = descs;
    }

    public int getColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Requires the owning fragment to be attached, since its Activity supplies the window
        // manager.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the smaller screen side so the result stays the same in either orientation.
        int smallDim = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Integer math, multiplied before dividing so 213/720 is not truncated to zero; for a 1080
        // by 1920 display, 1080 * 213 = 230040, and 230040 / 720 gives 319.
        return smallDim * 213 / 720;
    }
}
