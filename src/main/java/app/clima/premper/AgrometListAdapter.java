/*
 * Feeds a list with one row view per data-sheet row, optionally through filteredRows, which maps
 * list position i to data row filteredRows[i]. getView reuses a recycled row of the expected class
 * or builds one through its public Fragment constructor. It fills the row from mDataSheet,
 * stretches the row's first child to the list width, hands it a per-element table of layout
 * descriptors and lets it size itself to its content height. Each new row reports content changes
 * through notifyDataSetChanged, which makes the list call getView again. setDataSheet and
 * setOverrideElementLayoutDescriptors only store their values; neither notifies the list.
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

public class AgrometListAdapter extends BaseAdapter {

    /**
     * Null gives a count of zero unless filteredRows is set.
     */
    private DataSheet mDataSheet;
    private Fragment mOwner;
    /**
     * When non-null, replaces the built-in descriptor table for every row as a whole; entries are
     * not merged.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Public and read on every call; an empty array gives zero rows, and each entry must be a
     * valid index into the data sheet's rows.
     */
    public int[] filteredRows;

    private Activity getActivity() {
        // Fragment.getActivity returns null while the owner is detached, so getColumnWidth works
        // only while it is attached.
        return mOwner.getActivity();
    }

    public AgrometListAdapter(Fragment owner) {
        mOwner = owner;
    }

    @Override
    public int getCount() {
        if (filteredRows != null)
            return filteredRows.length;
        return (mDataSheet != null) ? mDataSheet.getRows().size() : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int position) {
        // Example: with filteredRows {4, 7}, position 1 returns data row 7.
        return (HashMap) mDataSheet.getRows().get((filteredRows == null || filteredRows.length <=0) ? position : filteredRows[position]);
    }

    @Override
    public long getItemId(int position) {
        // TODO: currently this is the same as the row number.
        // modify so that it becomes the value stored in the datasheet.
        return (filteredRows == null || filteredRows.length <=0) ? position : filteredRows[position];
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // reuse the recycled view only if it is of the expected item type
        AdapterView adapterView = (AdapterView) convertView;
        // A recycled view of any other type is dropped and a fresh row is created.
        if (adapterView == null || !(StencylCitiesView.class.isInstance(adapterView))) {
            AdapterView lvItem = null;
            // The item is created through its Fragment constructor. Any failure logs the trace and
            // is rethrown with its original cause.
            try {
                Class<?> listViewItemClass = StencylCitiesView.class;
                // getConstructor finds only a public constructor whose parameter is declared
                // exactly as Fragment.
                Constructor<?> c = listViewItemClass
                        .getConstructor(Fragment.class);
                lvItem = (AdapterView) c.newInstance(mOwner);
            } catch (Exception e) {
                e.printStackTrace();
                // The cause is kept so the real construction error appears in the stack trace.
                throw new RuntimeException("Could not construct row view", e);
            }

            // A change inside any row refreshes the whole list, so every visible row is rebound
            // through getView.
            lvItem.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {

                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
            adapterView = lvItem;
        }

        // Here only a null filteredRows means no mapping; an empty array is never reached because
        // getCount is then 0.
        adapterView.takeValuesFromDataSheet(mDataSheet, (filteredRows == null) ? position : filteredRows[position]);
        // The row must be a ViewGroup whose first child already has layout params; only that
        // child's width is forced to MATCH_PARENT, its height is kept.
        View outerView = ((ViewGroup) adapterView)
                .getChildAt(0);

        ViewGroup.LayoutParams lp = outerView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        outerView.setLayoutParams(lp);

        // Default table, rebuilt on every call even when the override will replace it. Each
        // element name maps to a one-entry map whose key "layoutDescs" holds four descriptors,
        // with first arguments 10, 2, 12 and 8 in that order.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> elementsLayout = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 0, 0, 0, 720, 413));
            descriptors
                    .add(new LayoutDesc(2, 0, 0, 0, 240, 179));
            descriptors
                    .add(new LayoutDesc(12, 0, 0, 0, 1080, 521));
            descriptors
                    .add(new LayoutDesc(8, 0, 0, 0, 480, 293));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("hotspot", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            // The text and icon elements pass Float.NEGATIVE_INFINITY as the third argument, where
            // the full-size shapes pass 0.
            descriptors
                    .add(new LayoutDesc(10, 624.5f, Float.NEGATIVE_INFINITY, 62, 59.5f, 51));
            descriptors
                    .add(new LayoutDesc(2, 202.14f, Float.NEGATIVE_INFINITY, 27, 25.86f, 22.17f));
            descriptors
                    .add(new LayoutDesc(12, 950.95f, Float.NEGATIVE_INFINITY, 78, 75.05f, 64.33f));
            descriptors
                    .add(new LayoutDesc(8, 413.8f, Float.NEGATIVE_INFINITY, 44, 42.2f, 36.17f));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("iconButton", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 372, Float.NEGATIVE_INFINITY, 134, 82.97f, 51));
            descriptors
                    .add(new LayoutDesc(2, 158, Float.NEGATIVE_INFINITY, 55, 36.06f, 25));
            descriptors
                    .add(new LayoutDesc(12, 478, Float.NEGATIVE_INFINITY, 171, 104.65f, 63));
            descriptors
                    .add(new LayoutDesc(8, 262, Float.NEGATIVE_INFINITY, 94, 58.84f, 38));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("textBlockCopy3", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 285, Float.NEGATIVE_INFINITY, 134, 82.97f, 45));
            descriptors
                    .add(new LayoutDesc(2, 120, Float.NEGATIVE_INFINITY, 55, 36.06f, 24));
            descriptors
                    .add(new LayoutDesc(12, 368, Float.NEGATIVE_INFINITY, 171, 104.65f, 55));
            descriptors
                    .add(new LayoutDesc(8, 201, Float.NEGATIVE_INFINITY, 94, 58.84f, 34));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("textBlockCopy2", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 123, Float.NEGATIVE_INFINITY, 134, 82.97f, 51));
            descriptors
                    .add(new LayoutDesc(2, 50, Float.NEGATIVE_INFINITY, 55, 36.06f, 25));
            descriptors
                    .add(new LayoutDesc(12, 163, Float.NEGATIVE_INFINITY, 171, 104.65f, 63));
            descriptors
                    .add(new LayoutDesc(8, 85, Float.NEGATIVE_INFINITY, 94, 58.84f, 38));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("textBlockCopy", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 36, Float.NEGATIVE_INFINITY, 134, 82.97f, 45));
            descriptors
                    .add(new LayoutDesc(2, 12, Float.NEGATIVE_INFINITY, 55, 36.06f, 24));
            descriptors
                    .add(new LayoutDesc(12, 54, Float.NEGATIVE_INFINITY, 171, 104.65f, 55));
            descriptors
                    .add(new LayoutDesc(8, 24, Float.NEGATIVE_INFINITY, 94, 58.84f, 34));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("textBlock2", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 36, Float.NEGATIVE_INFINITY, 56, 648, 84));
            descriptors
                    .add(new LayoutDesc(2, 12, Float.NEGATIVE_INFINITY, 21, 216, 40));
            descriptors
                    .add(new LayoutDesc(12, 54, Float.NEGATIVE_INFINITY, 72, 972, 105));
            descriptors
                    .add(new LayoutDesc(8, 24, Float.NEGATIVE_INFINITY, 38, 432, 61));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("textBlock", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            // rectangle and image carry identical descriptors, as do hotspot and backgroundShape.
            descriptors
                    .add(new LayoutDesc(10, 0, 0, 4, 720, 409));
            descriptors
                    .add(new LayoutDesc(2, 0, 0, 2, 240, 177));
            descriptors
                    .add(new LayoutDesc(12, 0, 0, 5, 1080, 516));
            descriptors
                    .add(new LayoutDesc(8, 0, 0, 3, 480, 290));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("rectangle", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 0, 0, 4, 720, 409));
            descriptors
                    .add(new LayoutDesc(2, 0, 0, 2, 240, 177));
            descriptors
                    .add(new LayoutDesc(12, 0, 0, 5, 1080, 516));
            descriptors
                    .add(new LayoutDesc(8, 0, 0, 3, 480, 290));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("image", element);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> element = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> descriptors = new ArrayList<LayoutDesc>();
            descriptors
                    .add(new LayoutDesc(10, 0, 0, 0, 720, 413));
            descriptors
                    .add(new LayoutDesc(2, 0, 0, 0, 240, 179));
            descriptors
                    .add(new LayoutDesc(12, 0, 0, 0, 1080, 521));
            descriptors
                    .add(new LayoutDesc(8, 0, 0, 0, 480, 293));
            element.put("layoutDescs", descriptors);
            elementsLayout.put("backgroundShape", element);
        }

        // A non-null override replaces the whole table, so any element it leaves out gets no
        // descriptor from here.
        adapterView.setOverrideElementLayoutDescriptors((mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors : elementsLayout);

        adapterView.sizeToFitContentHeight();
        return (View) adapterView;
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    public void setDataSheet(DataSheet dataSheet) {
        // Only stores the reference; call notifyDataSetChanged afterwards for the list to show the
        // new rows.
        mDataSheet = dataSheet;
    }

    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        // Applies to rows bound after the call; rows already on screen keep their descriptors
        // until rebound.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }

    /**
     * Smaller display dimension times 49/720 in integer arithmetic, multiplied first so the
     * fraction is not truncated away: 1080 px gives 52920 / 720 = 73.
     */
    public int getColumnWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.min(dm.widthPixels, dm.heightPixels) * 49 / 720;
    }
}
