/*
 * Shows a screen with a background shape, a header bar, a localized caption, a back button that
 * closes the host activity, and a list backed by a shared data sheet. onCreateView binds the
 * views, registers change listeners on the localization and list sheets, and puts off placement
 * until the first global layout. repositionElements then builds per-element layout descriptors,
 * lets an optional override map replace them, and hands each list to applyLayoutToView. That
 * method picks the descriptor for the window's orientation and size class and scales it into pixel
 * margins and sizes. The fields hold the views, the adapter and the listeners, so later callbacks
 * and onDestroy can reach them.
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

public class ComayaguaFragment extends Fragment {
    private ComayaguaBackgroundShapeView mBackgroundShape;
    private ComayaguaRectangleView mRectangle;
    private Button mBackButton;
    private ListView mList;
    private TextView mTextBlock;
    private ComayaguaListAdapter mListAdapter;
    /**
     * Outer key is an element name such as "backgroundShape" or "list_contentOverrides"; the inner
     * map's "layoutDescs" entry, when present, replaces that element's built-in descriptor list in
     * repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListSheetChangeListener;
    /**
     * Elements in this set keep their current text when localization changes;
     * updateLocalizedValues skips them.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_comayagua, container, false);
        mBackgroundShape = (ComayaguaBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (ComayaguaRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);

        getActivity().getBaseContext();
        // onCreateView can run again on the same fragment instance, so the previous listener is
        // dropped first; otherwise each view recreation would add another registration and updates
        // would fire more than once.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        // Initial text is read straight away, because the listener only reacts to later sheet
        // changes.
        mTextBlock.setText(AppData.getLocalizedString("neonto_comayagua_textblock_84594", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_comayagua_backbutton_434036", ""));

        // A null transformation method shows the label exactly as localized instead of any
        // all-caps styling the button theme applies.
        mBackButton.setTransformationMethod(null);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The adapter takes the fragment and the list sheet; it is also kept in mListAdapter
        // because repositionElements passes list overrides to it, so that method must not run
        // before this point.
        final ComayaguaListAdapter comayaguaListAdapter = new ComayaguaListAdapter(this);
        comayaguaListAdapter.setDataSheet(AppData.comayaguaListDataSheet);

        mList.setAdapter(comayaguaListAdapter);
        mListAdapter = comayaguaListAdapter;
        // Same reasoning as the localization listener: remove the old registration so a recreated
        // view gets exactly one.
        if (mListSheetChangeListener != null) {
            AppData.comayaguaListDataSheet.removeListener(mListSheetChangeListener);
        }
        mListSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                comayaguaListAdapter.notifyDataSetChanged();
            }
        };
        AppData.comayaguaListDataSheet.addListener(mListSheetChangeListener);
        // Placement needs real container dimensions, which exist only after the first layout pass,
        // so repositionElements waits for it.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so placement runs once per layout request and not on
                // every later layout; API 16 renamed the removal method, so older versions use the
                // earlier name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });

        return rootView;

    }

    /**
     * Called by the localization sheet listener, so it can run whenever the sheet changes while
     * the fragment is registered.
     */
    public void updateLocalizedValues() {
        // The text updates are posted to the UI thread, whichever thread the sheet notifies from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_comayagua_textblock_84594", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_comayagua_backbutton_434036", ""));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both sheet listeners so the shared sheets stop calling back into this
        // fragment and its adapter after it is destroyed.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        AppData.comayaguaListDataSheet.removeListener(mListSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // With no view yet there is nothing to place; onCreateView's own layout listener will do
        // the first placement.
        final View rootView = getView();
		if (rootView != null) {
			ViewTreeObserver vto = rootView.getViewTreeObserver();
			// Waits for the layout that follows the configuration change, so the container size
			// read in repositionElements reflects the new orientation.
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
     * This repositions immediately if the views are created, which needs the fragment attached to
     * an activity. If the view is not created yet, the overrides are applied on the view's first
     * layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Linear search returning the first descriptor with the given format, or null when the list
     * has none; duplicates after the first are ignored.
     */
    static private LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc d : list) {
            if (d.format == format) {
                return d;
            }
        }
        return null;
    }

    /**
     * Scales a descriptor authored for a reference screen to the current window. For a 1080x1920
     * window at 480 dpi, format 12 is refused because the density is not below 320, so format 10
     * at 720x1280 is used if present and both scale factors are 1.5. The horizontal flag controls
     * whether layout width is written and the vertical flag whether layout height is written;
     * margins are written either way.
     */
    private void applyLayoutToView(View view, DisplayMetrics windowMetrics, List<LayoutDesc> layoutDescs,
            boolean applyHorizontalLayout, boolean applyVerticalLayout) {
        int windowWidth = windowMetrics.widthPixels;
        int windowHeight = windowMetrics.heightPixels;
        int windowDensity = windowMetrics.densityDpi;
        LayoutDesc layout = null;
        float referenceWidth = 0;
        float referenceHeight = 0;
        // Pick the largest reference format that fits the window and has a layout
        boolean portraitOrientation = (windowHeight > windowWidth);
        if (portraitOrientation) {
            // Each branch runs the lookup only after its size test passes, and the first branch
            // whose format exists wins; the final else takes format 1 or 2 with no size test and
            // may still leave layout null.
            if (windowWidth>768 && windowDensity<320 && null!=(layout= layoutDescInListForFormat(layoutDescs, 12))) {
                referenceWidth = 1080; referenceHeight = 1920;
            } else if (windowWidth>480 && null!=(layout= layoutDescInListForFormat(layoutDescs, 10))) {
                referenceWidth = 720; referenceHeight = 1280;
            } else if (windowWidth>240 && null!=(layout= layoutDescInListForFormat(layoutDescs, 8))) {
                referenceWidth = 480; referenceHeight = 800;
            } else {layout= layoutDescInListForFormat(layoutDescs, 2); referenceWidth = 240; referenceHeight = 320;}
        } else {
            if (windowWidth>1280 && null!=(layout= layoutDescInListForFormat(layoutDescs, 11))) {
                referenceWidth = 1920; referenceHeight = 1080;
            } else if (windowWidth>800 && null!=(layout= layoutDescInListForFormat(layoutDescs, 9))) {
                referenceWidth = 1280; referenceHeight = 720;
            } else if (windowWidth>320 && null!=(layout= layoutDescInListForFormat(layoutDescs, 7))) {
                referenceWidth = 800; referenceHeight = 480;
            } else {layout= layoutDescInListForFormat(layoutDescs, 1); referenceWidth = 320; referenceHeight = 240;}
        }
        // The built-in lists hold only formats 2, 8, 10 and 12, so in a landscape window the
        // search ends on format 1 and, unless an override supplies landscape formats, the view
        // keeps its current layout and only this debug line is logged.
        if (null == layout) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }
        // Integer window size divided by a float reference gives a float ratio; horizontal
        // positions, widths and keyline-free edges all use the horizontal ratio.
        float scalingFactor = windowWidth / referenceWidth;
        float verticalScalingFactor = windowHeight / referenceHeight;
        float referenceScalingFactor = scalingFactor;
        int left= (int)(layout.x*scalingFactor);
        // -1 marks an edge with no value (a descriptor field of negative infinity) and is written
        // as-is into the margins below.
        int top = -1;
        if (layout.t != Float.NEGATIVE_INFINITY) top = (int)(layout.t*scalingFactor);
        // With a keyline offset, the keyline point t+o moves by the vertical ratio while the
        // offset itself keeps the horizontal ratio. Example: t=10, o=20, vertical 2, horizontal
        // 1.5 gives 30*2 - 20*1.5 = 30.
        if (layout.offsetToHorizontalKeylineT!=Float.NEGATIVE_INFINITY) top=(int)((layout.t+layout.offsetToHorizontalKeylineT)*verticalScalingFactor - layout.offsetToHorizontalKeylineT*referenceScalingFactor);
        int bottom = -1;
        if (layout.b != Float.NEGATIVE_INFINITY) bottom = (int)(layout.b*scalingFactor);
        // Mirror of the top case, measured from the bottom edge: the keyline at b-o scales
        // vertically and the offset is added back at the horizontal ratio.
        if (layout.offsetToHorizontalKeylineB !=Float.NEGATIVE_INFINITY) bottom=(int)((layout.b-layout.offsetToHorizontalKeylineB)*verticalScalingFactor + layout.offsetToHorizontalKeylineB*referenceScalingFactor);
        int width = (int)(layout.w*scalingFactor);
        int height;
        // When both edges are pinned, height fills what is left; at 720x1280 with top 75 and
        // bottom 0 the height is 1280-0-75 = 1205.
        if (top != -1 && bottom!=-1) height=windowHeight-bottom-top;
        else if (applyVerticalLayout) height = (int)(layout.h*scalingFactor);
        else {
            // Without vertical layout, the view measures itself at the fixed width with unbounded
            // height, so a text block's height follows its wrapped content.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
        }
        // Only these three parent layout types are handled; a view with any other layout params
        // gets no margins or size from this method.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = top;
            layoutParams.bottomMargin = bottom;
            layoutParams.leftMargin = left;
            if(applyHorizontalLayout) layoutParams.width = width;
            if(applyVerticalLayout) layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = (int) layout.offsetInFlow;
            layoutParams.leftMargin = left;
            if(applyHorizontalLayout) layoutParams.width = width;
            if(applyVerticalLayout) layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = top;
            layoutParams.bottomMargin = bottom;
            layoutParams.leftMargin = left;
            if(applyHorizontalLayout) layoutParams.width = width;
            if(applyVerticalLayout) layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
        // Views that support content transforms expose this method; others are skipped
        Method applyLayoutAndContentTransformMethod = null;
        // getMethod finds only public methods with this exact signature; the exception for a view
        // without one is swallowed so such views are simply skipped.
        try { applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", new Class[] { int.class, int.class, String.class, float.class }); } catch(Exception e) { }
        if (null != applyLayoutAndContentTransformMethod) {
            try { applyLayoutAndContentTransformMethod.invoke(view, new Object[] { (int)width, (int)height, layout.contentTransformMatricesString, scalingFactor }); } catch(Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * The display metrics supply density and a fallback size; the container's own width and height
     * replace the size once they are positive, which is not the case before the first layout.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View containerView = getView();
        if (containerView != null) {
            if (containerView.getWidth()>0) {
                metrics.widthPixels = containerView.getWidth();
            }
            if (containerView.getHeight()>0) {
                metrics.heightPixels = containerView.getHeight();
            }
        }
        // Each element below follows the same steps: build the built-in descriptors, replace the
        // whole list if the override map has one for that element name, then apply it.
        List<LayoutDesc> layoutDescs; HashMap<String, ArrayList<LayoutDesc>> overrideDict;
        // backgroundShape
        overrideDict = null;
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0f, -48f, 0f, 720f, 1328f));
        layoutDescs.add(new LayoutDesc(2, 0f, -21f, 0f, 240f, 341f));
        layoutDescs.add(new LayoutDesc(12, 0f, -60f, 0f, 1080f, 1980f));
        layoutDescs.add(new LayoutDesc(8, 0f, -34f, 0f, 480f, 834f));
        if (mOverrideElementLayoutDescriptors!=null) overrideDict = mOverrideElementLayoutDescriptors.get("backgroundShape");
        if (null != overrideDict) {
            List<LayoutDesc> overrideLayoutDescs = overrideDict.get("layoutDescs");
            if (null != overrideLayoutDescs) {
                layoutDescs = overrideLayoutDescs;
            }
        }
        applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);

        // rectangle
        overrideDict = null;
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0f, -48f, Float.NEGATIVE_INFINITY, 720f, 123.33f));
        layoutDescs.add(new LayoutDesc(2, 0f, -21f, Float.NEGATIVE_INFINITY, 240f, 53.60f));
        layoutDescs.add(new LayoutDesc(12, 0f, -60f, Float.NEGATIVE_INFINITY, 1080f, 155.55f));
        layoutDescs.add(new LayoutDesc(8, 0f, -34f, Float.NEGATIVE_INFINITY, 480f, 87.46f));
        if (mOverrideElementLayoutDescriptors!=null) overrideDict = mOverrideElementLayoutDescriptors.get("rectangle");
        if (null != overrideDict) {
            List<LayoutDesc> overrideLayoutDescs = overrideDict.get("layoutDescs");
            if (null != overrideLayoutDescs) {
                layoutDescs = overrideLayoutDescs;
            }
        }
        applyLayoutToView(mRectangle, metrics, layoutDescs, true, true);

        // textBlock
        overrideDict = null;
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 72f, 10f, Float.NEGATIVE_INFINITY, 499.71f, 51f));
        layoutDescs.add(new LayoutDesc(2, 24f, 4f, Float.NEGATIVE_INFINITY, 217.2f, 25f));
        layoutDescs.add(new LayoutDesc(12, 108f, 13f, Float.NEGATIVE_INFINITY, 630.28f, 63f));
        layoutDescs.add(new LayoutDesc(8, 48f, 7f, Float.NEGATIVE_INFINITY, 354.37f, 38f));
        if (mOverrideElementLayoutDescriptors!=null) overrideDict = mOverrideElementLayoutDescriptors.get("textBlock");
        if (null != overrideDict) {
            List<LayoutDesc> overrideLayoutDescs = overrideDict.get("layoutDescs");
            if (null != overrideLayoutDescs) {
                layoutDescs = overrideLayoutDescs;
            }
        }
        // Horizontal only: the text block's width is set, and its height is left to the view and
        // only measured for the content transform call.
        applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false);

        // backButton
        overrideDict = null;
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 17f, 7f, Float.NEGATIVE_INFINITY, 45.34f, 51f));
        layoutDescs.add(new LayoutDesc(2, 8f, 3f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 22f, 9f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 12f, 5f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));
        if (mOverrideElementLayoutDescriptors!=null) overrideDict = mOverrideElementLayoutDescriptors.get("backButton");
        if (null != overrideDict) {
            List<LayoutDesc> overrideLayoutDescs = overrideDict.get("layoutDescs");
            if (null != overrideLayoutDescs) {
                layoutDescs = overrideLayoutDescs;
            }
        }
        applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);

        // list
        overrideDict = null;
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0f, 75f, 0f, 720f, 1205f));
        layoutDescs.add(new LayoutDesc(2, 0f, 33f, 0f, 240f, 287f));
        layoutDescs.add(new LayoutDesc(12, 0f, 95f, 0f, 1080f, 1825f));
        layoutDescs.add(new LayoutDesc(8, 0f, 53f, 0f, 480f, 747f));
        if (mOverrideElementLayoutDescriptors!=null) overrideDict = mOverrideElementLayoutDescriptors.get("list");
        if (null != overrideDict) {
            List<LayoutDesc> overrideLayoutDescs = overrideDict.get("layoutDescs");
            if (null != overrideLayoutDescs) {
                layoutDescs = overrideLayoutDescs;
            }
        }
        applyLayoutToView(mList, metrics, layoutDescs, true, true);
        // Passes the "list_contentOverrides" entry, or null when there is no override map, so the
        // adapter can place row contents; the cast through the raw HashMap is needed because the
        // entry's declared type is the inner map type.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }
}
