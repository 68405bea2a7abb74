/*
 * Builds a screen with a background shape, a rectangle, a text block, a back button and a list,
 * and keeps them in step with two shared data sheets: a localization sheet supplies the text, and
 * a list sheet feeds the list adapter. Each child view is placed by picking a LayoutDesc that
 * matches the screen's orientation and width, then scaling it to the real pixel size. That
 * placement needs the views bound by onCreateView and the fragment's own size, so it runs from a
 * one-shot global-layout listener, again after configuration changes, and whenever callers pass
 * override descriptors. Sheet listeners are registered in onCreateView and removed in
 * onDestroyView and onDestroy.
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

public class CopanFragment extends Fragment {
    /**
     * Views in this set keep their current text when the localization sheet changes;
     * updateLocalizedValues skips them.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Kept across view re-creation so onCreateView can unregister the previous instance before
     * adding a new one.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * Registered per view in onCreateView and removed in onDestroyView, because it refers to the
     * adapter of that view.
     */
    private DataSheet.OnChangeListener mCopanListChangeListener;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_copan, container, false);

        // get references to the UI elements
        mBackgroundShape = (CopanBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (CopanRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);

        this.getActivity().getBaseContext();

        // data sheets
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

        // initial syncing of elements configured to localization sheet
        mTextBlock.setText(AppData.getLocalizedString("neonto_copan_textblock_932776", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_copan_backbutton_490778", ""));

        // disable the button's text transformation (such as all caps)
        mBackButton.setTransformationMethod(null);

        // event handlers
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This finishes the whole hosting activity, not just this fragment.
                CopanFragment.this.getActivity().finish();
            }
        });

        // setup mList
        final CopanListAdapter listAdapter = new CopanListAdapter(this);
        listAdapter.setDataSheet(AppData.copanListDataSheet);

        mList.setAdapter(listAdapter);
        // Kept in a field so repositionElements can hand the list content overrides to the
        // adapter.
        mListAdapter = listAdapter;

        // refresh the list when its data sheet changes
        mCopanListChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                // Unlike updateLocalizedValues, this does not switch to the UI thread before
                // touching the adapter.
                listAdapter.notifyDataSetChanged();
            }
        };
        AppData.copanListDataSheet.addListener(mCopanListChangeListener);

        // first call to reposition elements once our dimensions are known.
        // (after onCreateView, our dimensions are still unknown so we need onGlobalLayout())
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; repositionElements changes
                // layout params, which triggers another layout pass and would call it again. The
                // removal method was renamed at API 16, so older devices use the deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // By now the root view has a real width and height, which repositionElements uses
                // instead of the display size.
                repositionElements();
            }
        });

        return rootView;
    }

    /**
     * Runs when the localization sheet reports a change, possibly off the main thread, so the text
     * updates are posted to the UI thread.
     */
    public void updateLocalizedValues() {
        // UI updates have to happen on the main thread -> runOnUiThread()
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock))
                    mTextBlock.setText(AppData.getLocalizedString("neonto_copan_textblock_932776", ""));
                if (!mDataSheetUpdatedElems.contains(mBackButton))
                    mBackButton.setText(AppData.getLocalizedString("neonto_copan_backbutton_490778", ""));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the list listener is dropped with the view; the localization listener stays until
        // onDestroy.
        AppData.copanListDataSheet.removeListener(mCopanListChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the localization listener most recently registered by onCreateView.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // on cfg change it is necessary to delay calls to repositionElements() until after we know our own dimensions
        final View rootView = getView();
        // The root view is null if no view exists yet or it was already destroyed; then nothing is
        // scheduled, and the next onCreateView adds its own layout listener.
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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

    private CopanBackgroundShapeView mBackgroundShape;
    private CopanRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;
    private CopanListAdapter mListAdapter;

    /**
     * Outer keys are element names ("backgroundShape", "rectangle", "textBlock", "backButton",
     * "list") whose inner "layoutDescs" entry replaces that element's defaults;
     * "list_contentOverrides" is passed to the list adapter.
     */
    private HashMap<String, HashMap< String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /** Set the "overrideLayoutDescriptors" for the elements and then immediately repositions all the elements.
     *
     * The contents are a HashMap of HashMaps of lists of LayoutDesc. Here's an example:
     *
     *     [overrideLayoutDescriptors
     *         [list
     *             [layoutDescs:[LayoutDesc LayoutDesc LayoutDesc LayoutDesc]]
     *         ]
     *         [list_contentOverrides
     *             ...overrides handed to the list adapter...
     *         ]
     *     ]
     *
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap< String, ArrayList<LayoutDesc>>> overrideLayoutDescriptors) {
        // Without a view the map is only stored, and it takes effect on the first
        // repositionElements after the view is laid out.
        mOverrideElementLayoutDescriptors = overrideLayoutDescriptors;
        if (getView() != null) {
            repositionElements();
        }
    }

    // helper to find the LayoutDesc in the array for a given format
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc ld : layoutDescs)
            if (ld.format == format)
                return ld;
        return null;
    }

    /**
     * Chooses a reference format by orientation and width and scales its values to this screen. A
     * square screen counts as landscape. Each branch assigns ld inside its condition, so a missing
     * format falls through to the next smaller one. Example: portrait 1080*1920 at 480 dpi skips
     * format 12 because dpi is not below 320, then takes format 10 if present, giving factors
     * 1080/720 = 1.5 and 1920/1280 = 1.5. The same screen at 240 dpi takes format 12 with factors
     * 1.0.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight) {
        LayoutDesc ld;
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int dpi = displayMetrics.densityDpi;
        float similarLayoutScaleFactorX; // the horizontal factor we need to apply to the LayoutDesc values to make them match this device
        float similarLayoutScaleFactorY; // ditto, but vertical
        boolean isPortrait = screenHeight > screenWidth;

        if (isPortrait) {
            if (screenWidth > 768 && dpi < 320 && (ld = layoutDescInListForFormat(layoutDescs, 12)) != null) { // format 12, 1080*1920
                similarLayoutScaleFactorX = (float) screenWidth / 1080.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 1920.0f;
            } else if (screenWidth > 480 && (ld = layoutDescInListForFormat(layoutDescs, 10)) != null) { // format 10, 720*1280
                similarLayoutScaleFactorX = (float) screenWidth / 720.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 1280.0f;
            } else if (screenWidth > 240 && (ld = layoutDescInListForFormat(layoutDescs, 8)) != null) { // format 8, 480*800
                similarLayoutScaleFactorX = (float) screenWidth / 480.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 800.0f;
            } else { // format 2, 240*320. If we have to, scale to it.
                // The last fallback is looked up without a width check and can still be null.
                ld = layoutDescInListForFormat(layoutDescs, 2);
                similarLayoutScaleFactorX = (float) screenWidth / 240.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 320.0f;
            }
        } else {
            if (screenWidth > 1280 && (ld = layoutDescInListForFormat(layoutDescs, 11)) != null) { // format 11, 1920*1080
                similarLayoutScaleFactorX = (float) screenWidth / 1920.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 1080.0f;
            } else if (screenWidth > 800 && (ld = layoutDescInListForFormat(layoutDescs, 9)) != null) { // format 9, 1280*720
                similarLayoutScaleFactorX = (float) screenWidth / 1280.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 720.0f;
            } else if (screenWidth > 320 && (ld = layoutDescInListForFormat(layoutDescs, 7)) != null) { // format 7, 800*480
                similarLayoutScaleFactorX = (float) screenWidth / 800.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 480.0f;
            } else { // format 1, 320*240. If we have to, scale to it.
                ld = layoutDescInListForFormat(layoutDescs, 1);
                similarLayoutScaleFactorX = (float) screenWidth / 320.0f;
                similarLayoutScaleFactorY = (float) screenHeight / 240.0f;
            }
        }

        // With no matching format the view keeps whatever layout it already had.
        if (ld == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
            return;
        }

        // margins and other offsets are proportional to screen width;
        // keyline offsets additionally use the vertical factor
        int leftMargin = (int)(ld.x * similarLayoutScaleFactorX);
        // -1 marks a side with no margin; t and b use NEGATIVE_INFINITY to mean unset.
        int topMargin = -1;
        if (ld.t != Float.NEGATIVE_INFINITY) {
            topMargin = (int)(ld.t * similarLayoutScaleFactorX);
        }
        // offsetToHorizontalKeylineT (vertical offset from top)
        if (ld.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // The span from the top down to the keyline scales vertically, and the element's
            // offset from the keyline scales horizontally. Example: t=100, offset=50, X=1.5, Y=2
            // gives 150*2 - 50*1.5 = 225.
            topMargin = (int)((ld.t + ld.offsetToHorizontalKeylineT) * similarLayoutScaleFactorY - ld.offsetToHorizontalKeylineT * similarLayoutScaleFactorX);
        }

        int bottomMargin = -1;
        if (ld.b != Float.NEGATIVE_INFINITY) {
            bottomMargin = (int)(ld.b * similarLayoutScaleFactorX);
        }
        // offsetToHorizontalKeylineB (vertical offset from bottom)
        if (ld.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top case: (b - offset) scales vertically and the offset horizontally,
            // so an element keeps its distance from a bottom keyline.
            bottomMargin = (int)((ld.b - ld.offsetToHorizontalKeylineB) * similarLayoutScaleFactorY + ld.offsetToHorizontalKeylineB * similarLayoutScaleFactorX);
        }

        int width = (int)(ld.w * similarLayoutScaleFactorX);
        int height;
        if (topMargin != -1 && bottomMargin != -1) {
            // Pinned to both edges, the view fills the space between them; e.g. screenHeight 1920
            // with top 112 and bottom 0 gives 1808. A bottom margin of 0 still counts as set.
            height = screenHeight - bottomMargin - topMargin;
        } else if (applyHeight) {
            // use the height proportional to the screen width
            height = (int)(ld.h * similarLayoutScaleFactorX);
        } else {
            // pick "natural height" (use measure procedure on the view to determine)
            int desiredWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // Measuring at the exact target width with no height limit yields the height the
            // content needs, such as wrapped text.
            int desiredHeightMeasureSpec = View.MeasureSpec.UNSPECIFIED;
            view.measure(desiredWidthMeasureSpec, desiredHeightMeasureSpec);
            height = view.getMeasuredHeight();
        }

        // Relative and frame parents get absolute margins, a linear parent gets the flow offset as
        // its top margin, and other parent types keep their params while still getting the
        // transform call below.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

            lp.topMargin = topMargin;
            lp.bottomMargin = bottomMargin;
            lp.leftMargin = leftMargin;

            if (applyWidth)
                lp.width = width;

            if (applyHeight)
                lp.height = height;

            // Setting the params again is what requests a new layout with the changed values.
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();

            lp.topMargin = (int)ld.offsetInFlow;
            lp.leftMargin = leftMargin;

            if (applyWidth)
                lp.width = width;

            if (applyHeight)
                lp.height = height;

            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();

            lp.topMargin = topMargin;
            lp.bottomMargin = bottomMargin;
            lp.leftMargin = leftMargin;

            if (applyWidth)
                lp.width = width;

            if (applyHeight)
                lp.height = height;

            view.setLayoutParams(lp);
        }

        // check if view supports applyLayoutAndContentTransform method with layoutDesc.contentTransformMatricesString
        Method applyLayoutAndContentTransformMethod = null;
        // getMethod finds only public methods with exactly (int, int, String, float); any lookup
        // failure is swallowed and treated as not supported.
        try { applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class); } catch (Exception e) {}

        // if so, call it
        if (applyLayoutAndContentTransformMethod != null) {
            try {
                // Receives the computed width and height even when applyWidth or applyHeight left
                // them off the layout params.
                applyLayoutAndContentTransformMethod.invoke(view, width, height, ld.contentTransformMatricesString, similarLayoutScaleFactorX);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out the five elements in a fixed order. Each element has four portrait defaults
     * (formats 2, 8, 10, 12), which an override list replaces whole rather than merging. The
     * defaults hold no landscape formats (1, 7, 9, 11), so in landscape each element is logged and
     * left unchanged unless an override supplies one.
     */
    private void repositionElements() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // if we have our own dimensions known (on layout we might not for example, but we do after onGlobalLayout), override the screen dimensions with ours.
        View rootView = getView();
        if (rootView != null) {
            // Before layout the root size is 0, and the full display size is used instead.
            if (rootView.getWidth() > 0)
                displayMetrics.widthPixels = rootView.getWidth();
            if (rootView.getHeight() > 0)
                displayMetrics.heightPixels = rootView.getHeight();
        }

        ArrayList<LayoutDesc> backgroundShapeElemLayoutDescs = new ArrayList<LayoutDesc>();
        backgroundShapeElemLayoutDescs.add(new LayoutDesc(10, 0, -48, 0, 720, 1328));
        backgroundShapeElemLayoutDescs.add(new LayoutDesc(2, 0, -21, 0, 240, 341));
        backgroundShapeElemLayoutDescs.add(new LayoutDesc(12, 0, -60, 0, 1080, 1980));
        backgroundShapeElemLayoutDescs.add(new LayoutDesc(8, 0, -34, 0, 480, 834));

        // An override list missing the format this screen picks leaves the element unplaced
        // instead of falling back to the defaults.
        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> tmp = mOverrideElementLayoutDescriptors.get("backgroundShape");
            if (tmp != null && tmp.get("layoutDescs") != null)
                backgroundShapeElemLayoutDescs = tmp.get("layoutDescs");
        }

        applyLayoutToView(mBackgroundShape, displayMetrics, backgroundShapeElemLayoutDescs, true, true);

        ArrayList<LayoutDesc> rectangleElemLayoutDescs = new ArrayList<LayoutDesc>();
        rectangleElemLayoutDescs.add(new LayoutDesc(10, 0, -48, Float.NEGATIVE_INFINITY, 720, 123.33f));
        rectangleElemLayoutDescs.add(new LayoutDesc(2, 0, -21, Float.NEGATIVE_INFINITY, 240, 53.60f));
        rectangleElemLayoutDescs.add(new LayoutDesc(12, 0, -60, Float.NEGATIVE_INFINITY, 1080, 155.55f));
        rectangleElemLayoutDescs.add(new LayoutDesc(8, 0, -34, Float.NEGATIVE_INFINITY, 480, 87.46f));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> tmp = mOverrideElementLayoutDescriptors.get("rectangle");
            if (tmp != null && tmp.get("layoutDescs") != null)
                rectangleElemLayoutDescs = tmp.get("layoutDescs");
        }

        applyLayoutToView(mRectangle, displayMetrics, rectangleElemLayoutDescs, true, true);

        // skip using setHeight() for the following elements, use natural height
        ArrayList<LayoutDesc> textBlockElemLayoutDescs = new ArrayList<LayoutDesc>();
        textBlockElemLayoutDescs.add(new LayoutDesc(10, 70, 9, Float.NEGATIVE_INFINITY, 524.69f, 51));
        textBlockElemLayoutDescs.add(new LayoutDesc(2, 31, 4, Float.NEGATIVE_INFINITY, 228.06f, 25));
        textBlockElemLayoutDescs.add(new LayoutDesc(12, 89, 12, Float.NEGATIVE_INFINITY, 661.79f, 63));
        textBlockElemLayoutDescs.add(new LayoutDesc(8, 50, 6, Float.NEGATIVE_INFINITY, 372.08f, 38));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> tmp = mOverrideElementLayoutDescriptors.get("textBlock");
            if (tmp != null && tmp.get("layoutDescs") != null)
                textBlockElemLayoutDescs = tmp.get("layoutDescs");
        }

        // Height is not applied, so the text block takes the natural height that applyLayoutToView
        // measures.
        applyLayoutToView(mTextBlock, displayMetrics, textBlockElemLayoutDescs, true, false);

        ArrayList<LayoutDesc> backButtonElemLayoutDescs = new ArrayList<LayoutDesc>();
        backButtonElemLayoutDescs.add(new LayoutDesc(10, 17, 7, Float.NEGATIVE_INFINITY, 45.34f, 51));
        backButtonElemLayoutDescs.add(new LayoutDesc(2, 8, 3, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        backButtonElemLayoutDescs.add(new LayoutDesc(12, 22, 9, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        backButtonElemLayoutDescs.add(new LayoutDesc(8, 12, 5, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> tmp = mOverrideElementLayoutDescriptors.get("backButton");
            if (tmp != null && tmp.get("layoutDescs") != null)
                backButtonElemLayoutDescs = tmp.get("layoutDescs");
        }

        applyLayoutToView(mBackButton, displayMetrics, backButtonElemLayoutDescs, true, true);

        ArrayList<LayoutDesc> listElemLayoutDescs = new ArrayList<LayoutDesc>();
        listElemLayoutDescs.add(new LayoutDesc(10, 0, 75, 0, 720, 1205));
        listElemLayoutDescs.add(new LayoutDesc(2, 0, 33, 0, 240, 287));
        listElemLayoutDescs.add(new LayoutDesc(12, 0, 95, 0, 1080, 1825));
        listElemLayoutDescs.add(new LayoutDesc(8, 0, 53, 0, 480, 747));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> tmp = mOverrideElementLayoutDescriptors.get("list");
            if (tmp != null && tmp.get("layoutDescs") != null)
                listElemLayoutDescs = tmp.get("layoutDescs");
        }

        applyLayoutToView(mList, displayMetrics, listElemLayoutDescs, true, true);

        // The adapter is given null when there are no overrides or no list_contentOverrides entry.
        HashMap<String, ArrayList<LayoutDesc>> tmp = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null;
        // The double cast is unchecked, so whatever the caller stored under list_contentOverrides
        // reaches the adapter with its contents unverified.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) tmp);

    }
}
