/*
 * Builds the map list screen: it inflates the layout, fills in a title text and a back button that
 * finishes the activity, and shows a list of rows from AppData.listMapaDataSheet through
 * MapasListAdapter. Listeners on the localization sheet and the list sheet refresh the texts and
 * the rows; each onCreateView replaces them and onDestroy removes them. Elements are placed in
 * code rather than by the XML. After the first layout pass, and after each configuration change, a
 * one-shot global layout listener calls repositionElements. That method picks each element's
 * layout descriptors, or the caller's overrides, and applyLayoutToView scales them to the root
 * view's size and writes margins and sizes. Any overrides under "list_contentOverrides" are passed
 * on to the adapter for its rows.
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

public class MapasFragment extends Fragment {

    private MapasBackgroundShapeView mBackgroundShape;
    private MapasRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;
    private MapasListAdapter mListAdapter;

    /**
     * updateLocalizedValues skips any view in this set, so such a view keeps its current text
     * instead of getting the localized string.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Keyed by element name, then by "layoutDescs"; a present entry replaces that element's
     * built-in descriptor list in repositionElements, and the "list_contentOverrides" entry goes
     * to the list adapter. Null means built-ins everywhere.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Kept as fields so the exact instances can be removed from the static AppData sheets again in
     * onCreateView and onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListMapaDataSheetChangeListener;


    public MapasFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_mapas, container, false);

        mBackgroundShape = (MapasBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (MapasRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);

        getActivity().getBaseContext();

        // If onCreateView runs again on the same fragment, the earlier listener would otherwise
        // stay registered and every update would run twice.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        // Text is set once below and again on every localization sheet change through
        // updateLocalizedValues.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet ds) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTextBlock.setText(AppData.getLocalizedString("neonto_mapas_textblock_519256", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_mapas_backbutton_589799", ""));

        //ignore uppercase flag
        mBackButton.setTransformationMethod(null);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        // Declared final so the list-sheet listener below can call notifyDataSetChanged on this
        // instance.
        final MapasListAdapter mapasListAdapter = new MapasListAdapter(this);
        mapasListAdapter.setDataSheet(AppData.listMapaDataSheet);
        mList.setAdapter(mapasListAdapter);
        mListAdapter = mapasListAdapter;

        if (mListMapaDataSheetChangeListener != null) {
            AppData.listMapaDataSheet.removeListener(mListMapaDataSheetChangeListener);
        }
        mListMapaDataSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet ds) {
                mapasListAdapter.notifyDataSetChanged();
            };
        };
        AppData.listMapaDataSheet.addListener(mListMapaDataSheetChangeListener);


        // repositionElements reads sizes from rootView, and these are only nonzero after the first
        // layout pass; the listener removes itself first so later layouts don't reposition again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16)
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                repositionElements();
            }});


        return rootView;
    }

    public void updateLocalizedValues() {

        // runOnUiThread keeps the text setters on the UI thread whichever thread calls this; when
        // called on the UI thread it runs at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_mapas_textblock_519256", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_mapas_backbutton_589799", ""));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The AppData sheets are static and hold these listeners, so without removal they would
        // keep calling into a destroyed fragment.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        AppData.listMapaDataSheet.removeListener(mListMapaDataSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // getView is null before onCreateView and after the view is destroyed; nothing is
        // scheduled then, and the next onCreateView positions elements itself.
        final View rootView = this.getView();
        if (rootView != null) {
            // The new dimensions are only known after the next layout, so repositioning waits for
            // it and runs once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16)
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    repositionElements();
                }
            });
        }
    }




    /**
     * Without a view there is nothing to lay out; the stored overrides are then applied when the
     * first layout pass calls repositionElements.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Returns the first descriptor whose format matches, so with duplicates the earlier entry
     * wins; returns null when none matches.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layouts, int format) {
        for(LayoutDesc layoutDesc : layouts) {
            if(layoutDesc.format == format) return layoutDesc;
        }
        return null;
    }

    /**
     * Chooses one descriptor by orientation and width, scales it to the window, and writes margins
     * into the view's layout params; setWidth and setHeight decide whether width and height are
     * written too.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean setWidth, boolean setHeight) {

        int resolutionX = metrics.widthPixels;
        int resolutionY = metrics.heightPixels;
        int density = metrics.densityDpi;
        LayoutDesc layoutDesc;
        float sx, sy;

        // Portrait tries formats 12, 10 and 8 from widest down, each tied to a reference size, and
        // takes one only if the width passes its threshold and the list holds it. Example:
        // 1080x1920 at densityDpi 480 fails the density test for 12 and takes 10, so sx = 1080/720
        // = 1.5 and sy = 1920/1280 = 1.5.
        boolean isPortrait = resolutionY > resolutionX;
        if(isPortrait) {
            if (resolutionX > 768 && density < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) { sx = (float)resolutionX/1080; sy = (float)resolutionY/1920; } //back to 768
            else if (resolutionX > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) { sx = (float)resolutionX/720; sy = (float)resolutionY/1280; } //back to 480
            else if (resolutionX > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) { sx = (float)resolutionX/480; sy = (float)resolutionY/800; } //previous resolution
            else { sx = (float)resolutionX/240; sy = (float)resolutionY/320; layoutDesc = layoutDescInListForFormat(layoutDescs, 2); } //min
        }
        else {
            // Landscape mirrors this with formats 11, 9, 7 and 1 and swapped reference sizes, such
            // as 1920x1080 for 11; no density test applies here.
            if (resolutionX > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) { sx = (float)resolutionX/1920; sy = (float)resolutionY/1080; } //back to 1280
            else if (resolutionX > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) { sx = (float)resolutionX/1280; sy = (float)resolutionY/720; } //back to 800
            else if (resolutionX > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) { sx = (float)resolutionX/800; sy = (float)resolutionY/480; } //previous resolution
            else { sx = (float)resolutionX/320; sy = (float)resolutionY/240; layoutDesc = layoutDescInListForFormat(layoutDescs, 1); } //min
        }

        // Reached when even the last-resort format is absent from the list; the view then keeps
        // whatever layout it already had.
        if (layoutDesc == null) { Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), resolutionX, resolutionY)); return; }

        // Horizontal values and the plain t and b edges scale by sx alone; with sx 1.5, an x of 17
        // gives a left margin of 25 after truncation.
        int left = (int)(layoutDesc.x*sx);
        // NEGATIVE_INFINITY marks an unanchored edge and turns into -1, which the height logic
        // below also uses to test whether both edges are set.
        int top = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.t*sx) : -1;
        // With a keyline offset, the point t + offset scales by sy and the offset is then taken
        // back at sx, so the gap to the keyline follows the width while the keyline itself follows
        // the height.
        if(layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) top = (int) ((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT)*sy - layoutDesc.offsetToHorizontalKeylineT*sx);
        int bottom = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.b*sx) : -1;
        // Same scheme for the bottom edge, mirrored: (b - offset) scales by sy and the offset is
        // added back at sx.
        if(layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) bottom = (int) ((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB)*sy + layoutDesc.offsetToHorizontalKeylineB*sx);
        int width = (int)(layoutDesc.w*sx);
        int height;
        // When both edges are anchored, the height fills the space between them; for example 1920
        // - 0 - 0 = 1920 with zero margins.
        if (top != -1 && bottom != -1)
            height = resolutionY - bottom - top;
        else if (setHeight) {
            height = (int)(layoutDesc.h*sx);
        } else {
            // With no fixed height, the view measures itself at the scaled width with an
            // unspecified height spec (0), and its measured height is used.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
            height = view.getMeasuredHeight();
        }

        // Only these three params types are handled, and any other type leaves the params
        // untouched; in a LinearLayout, offsetInFlow gives the top margin because flow order
        // places the view, not edges.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = top;
            layoutParams.bottomMargin = bottom;
            layoutParams.leftMargin = left;
            if (setWidth) layoutParams.width = width;
            if (setHeight) layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
            layoutParams.leftMargin = left;
            if (setWidth) layoutParams.width = width;
            if (setHeight) layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = top;
            layoutParams.bottomMargin = bottom;
            layoutParams.leftMargin = left;
            if (setWidth) layoutParams.width = width;
            if (setHeight) layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }

        // A view class that declares a public applyLayoutAndContentTransform(int, int, String,
        // float) also gets the final size, its transform string and sx; for other classes
        // getMethod throws, and the exception is ignored.
        Method m = null;
        try { m = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class); }
        catch (Exception e) { }
        if(m != null) {
            try {
                m.invoke(view, width, height, layoutDesc.contentTransformMatricesString, sx);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void repositionElements() {

        // Starts from the display metrics and swaps in the root view's own size once it has one,
        // so the layout follows the fragment's area rather than the whole screen; density still
        // comes from the display.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View rootView = this.getView();
        if(rootView != null) {
            if(rootView.getWidth() > 0) metrics.widthPixels = rootView.getWidth();
            if(rootView.getHeight() > 0) metrics.heightPixels = rootView.getHeight();
        }

        List<LayoutDesc> layoutDescs;
        // An element's built-in list is replaced as a whole when the overrides hold its name with
        // a "layoutDescs" key; the two lists are never merged.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideDescs = mOverrideElementLayoutDescriptors;

        //backgroundShape: Shape
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0, -48, 0, 720, 1328));
        layoutDescs.add(new LayoutDesc(2, 0, -21, 0, 240, 341));
        layoutDescs.add(new LayoutDesc(12, 0, -60, 0, 1080, 1980));
        layoutDescs.add(new LayoutDesc(8, 0, -34, 0, 480, 834));
        if(overrideDescs != null && overrideDescs.get("backgroundShape") != null && overrideDescs.get("backgroundShape").get("layoutDescs") != null) layoutDescs = overrideDescs.get("backgroundShape").get("layoutDescs");
        applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);

        //rectangle: Shape
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0, -48, Float.NEGATIVE_INFINITY, 720, 123.33f));
        layoutDescs.add(new LayoutDesc(2, 0, -21, Float.NEGATIVE_INFINITY, 240, 53.6f));
        layoutDescs.add(new LayoutDesc(12, 0, -60, Float.NEGATIVE_INFINITY, 1080, 155.55f));
        layoutDescs.add(new LayoutDesc(8, 0, -34, Float.NEGATIVE_INFINITY, 480, 87.46f));
        if(overrideDescs != null && overrideDescs.get("rectangle") != null && overrideDescs.get("rectangle").get("layoutDescs") != null) layoutDescs = overrideDescs.get("rectangle").get("layoutDescs");
        applyLayoutToView(mRectangle, metrics, layoutDescs, true, true);

        //textBlock: TextView
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0, 11, Float.NEGATIVE_INFINITY, 720, 51));
        layoutDescs.add(new LayoutDesc(2, 0, 5, Float.NEGATIVE_INFINITY, 240, 25));
        layoutDescs.add(new LayoutDesc(12, 0, 14, Float.NEGATIVE_INFINITY, 1080, 63));
        layoutDescs.add(new LayoutDesc(8, 0, 8, Float.NEGATIVE_INFINITY, 480, 38));
        if(overrideDescs != null && overrideDescs.get("textBlock") != null && overrideDescs.get("textBlock").get("layoutDescs") != null) layoutDescs = overrideDescs.get("textBlock").get("layoutDescs");
        // setHeight is false for the text block, so its height comes from measuring its content
        // unless both top and bottom are set.
        applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false);

        //backButton: Button
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 17, 7, Float.NEGATIVE_INFINITY, 45.34f, 51));
        layoutDescs.add(new LayoutDesc(2, 8, 3, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 22, 9, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 12, 5, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));
        if(overrideDescs != null && overrideDescs.get("backButton") != null && overrideDescs.get("backButton").get("layoutDescs") != null) layoutDescs = overrideDescs.get("backButton").get("layoutDescs");
        applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);

        //list: ListView
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0, 85, 0, 720, 1195));
        layoutDescs.add(new LayoutDesc(2, 0, 13, 0, 240, 307));
        layoutDescs.add(new LayoutDesc(12, 0, 138, 0, 1080, 1782));
        layoutDescs.add(new LayoutDesc(8, 0, 49, 0, 480, 751));
        if(overrideDescs != null && overrideDescs.get("list") != null && overrideDescs.get("list").get("layoutDescs") != null) layoutDescs = overrideDescs.get("list").get("layoutDescs");
        applyLayoutToView(mList, metrics, layoutDescs, true, true);

        // The nested map is cast unchecked. No overrides, or a missing entry, becomes null, which
        // sends the adapter back to its built-in row layouts.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (overrideDescs != null ? overrideDescs.get("list_contentOverrides") : null));

    }



}// MapasFragment
