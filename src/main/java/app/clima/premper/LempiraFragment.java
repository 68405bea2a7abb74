/*
 * Builds the screen's content from a layout, wires its texts to the localization data sheet and
 * its list to the list data sheet, and then sizes and places each view itself. Change listeners
 * registered in onCreateView are replaced if the view is recreated and removed in onDestroy. After
 * the first layout, and after each configuration change, repositionElements picks each element's
 * descriptor list, either built-in or from overrides, and hands it to applyLayoutToView, which
 * turns it into margins and sizes scaled to the fragment's root view. Overrides are also forwarded
 * to the list adapter.
 */
package app.clima.premper;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LempiraFragment extends Fragment {
    private ListView mList;
    private LempiraListAdapter mListAdapter;
    private LempiraBackgroundShapeView mBackgroundShape;
    private LempiraRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;

    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListSheetChangeListener;
    /**
     * Views in this set keep their current text when localization data changes.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();
    /**
     * Keyed by element name, then by "layoutDescs" for that element's descriptor list; the
     * "list_contentOverrides" entry is forwarded to the list adapter instead.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_lempira, container, false);

        mBackgroundShape =  (LempiraBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);

        mRectangle =  (LempiraRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock =  (TextView) rootView.findViewById(R.id.mTextBlock);

        mBackButton =  (Button) rootView.findViewById(R.id.mBackButton);

        mList = (ListView) rootView.findViewById(R.id.mList);



        getActivity().getBaseContext();


        // If onCreateView runs again on the same fragment instance, the previous listener is
        // removed first, so one change does not trigger several updates.
        if (mLocalizationSheetChangeListener != null) AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                LempiraFragment.this.updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // Sets the initial texts directly; later localization changes arrive through
        // updateLocalizedValues.
        mTextBlock.setText(AppData.getLocalizedString("neonto_lempira_textblock_967444", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_lempira_backbutton_355251", ""));
        // Clearing the transformation shows the localized text exactly as given, not altered by a
        // theme transformation such as all caps.
        mBackButton.setTransformationMethod(null);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { LempiraFragment.this.getActivity().finish(); }
        });


        {
            // The local reference is captured by the change listener below, so data sheet changes
            // refresh this adapter.
            LempiraListAdapter listAdapter = mListAdapter = new LempiraListAdapter(this);
            listAdapter.setDataSheet(AppData.lempiraListDataSheet);
            mList.setAdapter(listAdapter);

            // Same replace-before-add rule as the localization listener.
            if (mListSheetChangeListener != null) AppData.lempiraListDataSheet.removeListener(mListSheetChangeListener);
            mListSheetChangeListener = new DataSheet.OnChangeListener() {
                @Override
                public void dataSheetUpdated(DataSheet dataSheet) {
                    listAdapter.notifyDataSetChanged();
                }
            };
            AppData.lempiraListDataSheet.addListener(mListSheetChangeListener);
        }



        {
            // Positioning waits for the first global layout, when the root view has real
            // dimensions that repositionElements can use instead of the display size.
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so repositioning runs once, not on every later
                    // layout pass; the removal method was renamed at API 16, hence the version
                    // check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    repositionElements();
                }
            });
        }


        return rootView;
    }
    public void updateLocalizedValues() {
        // Posts the update to the UI thread, because view text must be changed there whatever
        // thread reports the data sheet change.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                if(!mDataSheetUpdatedElems.contains(mTextBlock))mTextBlock.setText(AppData.getLocalizedString("neonto_lempira_textblock_967444", ""));
                if(!mDataSheetUpdatedElems.contains(mBackButton))mBackButton.setText(AppData.getLocalizedString("neonto_lempira_backbutton_355251", ""));
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners so the shared data sheets stop calling into this fragment
        // after it is destroyed.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mListSheetChangeListener != null) AppData.lempiraListDataSheet.removeListener(mListSheetChangeListener);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the view is laid out again with new dimensions, so
        // repositioning is deferred to the next layout, with the same one-shot listener as in
        // onCreateView.
        final View rootView = this.getView();
        if(rootView != null) {
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    repositionElements();
                }
            });
        }
    }
    /**
     * Repositions immediately if onCreateView has set the views, which needs the fragment attached
     * to an activity. If the view is not created yet, the overrides are applied on the view's first
     * layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        if (getView() != null) repositionElements();
    }
    /**
     * Returns the first descriptor whose format matches, so with duplicates the earlier one wins;
     * null when there is none.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> array, int format) {
        for(LayoutDesc dsc : array) if(dsc.format == format) return dsc;
        return null;
    }

    /**
     * Picks the reference layout that fits the available size, then turns the chosen descriptor
     * into margins and a size on the view's layout params; when no descriptor fits, it logs and
     * leaves the view unchanged.
     */
    private void applyLayoutToView(View v, DisplayMetrics displayMetrics, List<LayoutDesc> defaultLayouts, boolean overrideWidth, boolean overrideHeight) {
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int density = displayMetrics.densityDpi;
        // Orientation comes from the given dimensions, not the system configuration; a square area
        // counts as landscape because the test is strictly height > width.
        int orientation = (height > width) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        // Horizontal and vertical scale relative to the chosen reference layout
        float uiScale;
        float uiScaleY;
        LayoutDesc layoutDesc = null;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each branch is taken only when its size test passes and a descriptor for that format
            // exists; otherwise the next smaller one is tried. Example: portrait 1080 by 1920 at
            // density 480 fails the first test (density is not below 320) and takes format 10,
            // giving uiScale 1080/720 = 1.5 and uiScaleY 1920/1280 = 1.5.
            if (width > 768 && density < 320 && (layoutDesc = layoutDescInListForFormat(defaultLayouts, 12)) != null) { uiScale = width / 1080.0f; uiScaleY = height / 1920.0f; }
            else if(width > 480 && (layoutDesc = layoutDescInListForFormat(defaultLayouts, 10)) != null) { uiScale = width / 720.0f; uiScaleY = height / 1280.0f; }
            else if(width > 240 && (layoutDesc = layoutDescInListForFormat(defaultLayouts, 8)) != null) { uiScale = width / 480.0f; uiScaleY = height / 800.0f; }
            else{ uiScale = width / 240.0f; uiScaleY = height / 320.0f; layoutDesc = layoutDescInListForFormat(defaultLayouts, 2); }
        }
        else{
            // Landscape asks for formats 11, 9, 7 and 1; the built-in lists in repositionElements
            // contain only 2, 8, 10 and 12, so in landscape a view is placed only if overrides
            // supply these formats.
            if (width > 1280 && (layoutDesc = layoutDescInListForFormat(defaultLayouts, 11)) != null) { uiScale = width / 1920.0f; uiScaleY = height / 1080.0f; }
            else if(width > 800 && (layoutDesc = layoutDescInListForFormat(defaultLayouts, 9)) != null) { uiScale = width / 1280.0f; uiScaleY = height / 720.0f; }
            else if(width > 320 && (layoutDesc = layoutDescInListForFormat(defaultLayouts, 7)) != null) { uiScale = width / 800.0f; uiScaleY = height / 480.0f; }
            else{ uiScale = width / 320.0f; uiScaleY = height / 240.0f; layoutDesc = layoutDescInListForFormat(defaultLayouts, 1); }
        }

        // Reached when even the smallest format is missing; the view keeps its current params and
        // applyLayoutAndContentTransform is not called.
        if(layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), width, height)); return;
            
        }

        int leftMargin = (int)(layoutDesc.x * uiScale);
        // -1 marks a margin as unset; the -Float.POSITIVE_INFINITY value in a descriptor field
        // means the same for that field.
        int topMargin = -1;
        int bottomMargin = -1;
        int finalWidth = (int)(layoutDesc.w * uiScale);
        int finalHeight = -1;

        // Horizontal values and plain top and bottom offsets scale with uiScale, the width ratio.
        if(layoutDesc.t != -Float.POSITIVE_INFINITY) { topMargin = (int)(layoutDesc.t * uiScale); }
        // With a keyline offset k, the point t + k scales with the height ratio while k itself
        // scales with the width ratio. Example: t 100, k 20, uiScaleY 1.6, uiScale 1.5 gives 120 ×
        // 1.6 − 20 × 1.5 = 162.
        if(layoutDesc.offsetToHorizontalKeylineT != -Float.POSITIVE_INFINITY) { topMargin = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * uiScaleY - layoutDesc.offsetToHorizontalKeylineT*uiScale); }
        if(layoutDesc.b != -Float.POSITIVE_INFINITY) { bottomMargin = (int)(layoutDesc.b * uiScale); }
        // Mirror of the top case, measured from the bottom: the keyline at b − k follows the
        // height ratio and k follows the width ratio.
        if(layoutDesc.offsetToHorizontalKeylineB != -Float.POSITIVE_INFINITY) { bottomMargin = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * uiScaleY + layoutDesc.offsetToHorizontalKeylineB*uiScale); }
        
        // With both edges pinned, the height fills the gap, e.g. 1920 − 50 − 100 = 1770. Otherwise
        // it comes from the descriptor when the height is overridden, or from measuring at the
        // exact final width with an unspecified height (spec 0).
        if(topMargin != -1 && bottomMargin != -1) finalHeight = height - bottomMargin - topMargin;
        else if(overrideHeight) finalHeight = (int)(layoutDesc.h * uiScale);
        else {v.measure(View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY), 0); finalHeight = v.getMeasuredHeight(); }
        
        // Relative and frame layouts take the computed top and bottom margins. A linear layout
        // instead places the view by its offset in the flow and gets no bottom margin.
        if(v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)(v.getLayoutParams());
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            // Width and height are written only when overridden, so text that sizes itself keeps
            // its wrap behaviour.
            if(overrideWidth) layoutParams.width = finalWidth;
            if(overrideHeight) layoutParams.height = finalHeight;
            v.setLayoutParams(layoutParams);
        }
        else if(v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)(v.getLayoutParams());
            layoutParams.topMargin = (int)(layoutDesc.offsetInFlow);
            layoutParams.leftMargin = leftMargin;
            if(overrideWidth) layoutParams.width = finalWidth;
            if(overrideHeight) layoutParams.height = finalHeight;
            v.setLayoutParams(layoutParams);
        }
        else if(v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)(v.getLayoutParams());
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            if(overrideWidth) layoutParams.width = finalWidth;
            if(overrideHeight) layoutParams.height = finalHeight;
            v.setLayoutParams(layoutParams);
        }
        // Custom shape views receive their final size through this optional method
        Method m = null;
        // getMethod finds only public methods; views without this method, such as the text, button
        // and list here, are skipped silently.
        try { m = v.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class); } catch(Exception e) {}
        // finalHeight is always set by one of the branches above, so custom views receive a real
        // size here, not -1.
        if(m != null) { try { m.invoke(v, finalWidth, finalHeight, layoutDesc.contentTransformMatricesString, uiScale); } catch(Exception e) { e.printStackTrace(); } }

    }
    private void repositionElements() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Starts from the display's metrics, which also supply the density used in format
        // selection.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        View superView = this.getView();
        if(superView != null) {
            // Once the root view is laid out, its own size replaces the display size, so elements
            // are scaled to the area the fragment actually occupies.
            if(superView.getWidth() > 0) displayMetrics.widthPixels = superView.getWidth();
            if(superView.getHeight() > 0) displayMetrics.heightPixels = superView.getHeight();
        }
        

        // Each element below gets a built-in descriptor list per reference format. An override
        // list, if present, replaces the whole list rather than merging with it.
        ArrayList<LayoutDesc> defaultLayouts;

        defaultLayouts = new ArrayList<>();
        defaultLayouts.add(new LayoutDesc(10, 0, -48, 0, 720, 1328));
        defaultLayouts.add(new LayoutDesc(2, 0, -21, 0, 240, 341));
        defaultLayouts.add(new LayoutDesc(12, 0, -60, 0, 1080, 1980));
        defaultLayouts.add(new LayoutDesc(8, 0, -34, 0, 480, 834));
        {
            HashMap<String, ArrayList<LayoutDesc>> map;
            ArrayList<LayoutDesc> array;
            if(mOverrideElementLayoutDescriptors != null)
                if((map = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null)
                    if((array = map.get("layoutDescs")) != null)
                        defaultLayouts = array;
        }
        // Background and rectangle take both width and height from the descriptors, and the custom
        // views then receive that size for drawing.
        applyLayoutToView(mBackgroundShape, displayMetrics, defaultLayouts, true, true);

        defaultLayouts = new ArrayList<>();
        defaultLayouts.add(new LayoutDesc(10, 0, -48, -Float.POSITIVE_INFINITY, 720, 123.33f));
        defaultLayouts.add(new LayoutDesc(2, 0, -21, -Float.POSITIVE_INFINITY, 240, 53.6f));
        defaultLayouts.add(new LayoutDesc(12, 0, -60, -Float.POSITIVE_INFINITY, 1080, 155.55f));
        defaultLayouts.add(new LayoutDesc(8, 0, -34, -Float.POSITIVE_INFINITY, 480, 87.46f));
        {
            HashMap<String, ArrayList<LayoutDesc>> map;
            ArrayList<LayoutDesc> array;
            if(mOverrideElementLayoutDescriptors != null)
                if((map = mOverrideElementLayoutDescriptors.get("rectangle")) != null)
                    if((array = map.get("layoutDescs")) != null)
                        defaultLayouts = array;
        }
        applyLayoutToView(mRectangle, displayMetrics, defaultLayouts, true, true);

        defaultLayouts = new ArrayList<>();
        defaultLayouts.add(new LayoutDesc(10, 101, 11, -Float.POSITIVE_INFINITY, 499.71f, 51));
        defaultLayouts.add(new LayoutDesc(2, 34, 5, -Float.POSITIVE_INFINITY, 217.2f, 25));
        defaultLayouts.add(new LayoutDesc(12, 151, 14, -Float.POSITIVE_INFINITY, 630.28f, 63));
        defaultLayouts.add(new LayoutDesc(8, 67, 8, -Float.POSITIVE_INFINITY, 354.37f, 38));
        {
            HashMap<String, ArrayList<LayoutDesc>> map;
            ArrayList<LayoutDesc> array;
            if(mOverrideElementLayoutDescriptors != null)
                if((map = mOverrideElementLayoutDescriptors.get("textBlock")) != null)
                    if((array = map.get("layoutDescs")) != null)
                        defaultLayouts = array;
        }
        // The text block keeps its own height, which comes from measuring its text at the computed
        // width.
        applyLayoutToView(mTextBlock, displayMetrics, defaultLayouts, true, false);

        defaultLayouts = new ArrayList<>();
        defaultLayouts.add(new LayoutDesc(10, 17, 7, -Float.POSITIVE_INFINITY, 45.34f, 51));
        defaultLayouts.add(new LayoutDesc(2, 8, 3, -Float.POSITIVE_INFINITY, 19.71f, 22.17f));
        defaultLayouts.add(new LayoutDesc(12, 22, 9, -Float.POSITIVE_INFINITY, 57.19f, 64.33f));
        defaultLayouts.add(new LayoutDesc(8, 12, 5, -Float.POSITIVE_INFINITY, 32.15f, 36.17f));
        {
            HashMap<String, ArrayList<LayoutDesc>> map;
            ArrayList<LayoutDesc> array;
            if(mOverrideElementLayoutDescriptors != null)
                if((map = mOverrideElementLayoutDescriptors.get("backButton")) != null)
                    if((array = map.get("layoutDescs")) != null)
                        defaultLayouts = array;
        }
        applyLayoutToView(mBackButton, displayMetrics, defaultLayouts, true, true);

        defaultLayouts = new ArrayList<>();
        defaultLayouts.add(new LayoutDesc(10, 0, 75, 0, 720, 1205));
        defaultLayouts.add(new LayoutDesc(2, 0, 33, 0, 240, 287));
        defaultLayouts.add(new LayoutDesc(12, 0, 95, 0, 1080, 1825));
        defaultLayouts.add(new LayoutDesc(8, 0, 53, 0, 480, 747));
        {
            HashMap<String, ArrayList<LayoutDesc>> map;
            ArrayList<LayoutDesc> array;
            if(mOverrideElementLayoutDescriptors != null)
                if((map = mOverrideElementLayoutDescriptors.get("list")) != null)
                    if((array = map.get("layoutDescs")) != null)
                        defaultLayouts = array;
        }
        // Needs onCreateView to have run: the views and mListAdapter are created there, and
        // getActivity() must be non-null for the metrics.
        applyLayoutToView(mList, displayMetrics, defaultLayouts, true, true);
        // Hands the list's item overrides to the adapter, or null when there are none; the double
        // cast only changes the generic type of the map.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));


    }
}
