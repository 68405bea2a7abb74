/*
 * Builds a screen with a background shape, a rectangle, a localized text block, a back button and
 * a list fed by a shared data sheet, then sizes and places each of these views in code.
 * onCreateView binds the views, registers change listeners on the localization and list data
 * sheets, and defers repositionElements until the first global layout so that real sizes are
 * known. onConfigurationChanged repeats that deferral. repositionElements builds descriptor lists
 * for each view, optionally replaced by caller overrides, and applyLayoutToView picks one by
 * orientation and window width, scales it and writes margins and sizes into the view's layout
 * params.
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

public class GraciasFragment extends Fragment {

    /**
     * Views bound in onCreateView stay null until then, and both repositionElements and
     * updateLocalizedValues dereference them.
     */
    private GraciasBackgroundShapeView mBackgroundShape;
    private GraciasRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;
    /**
     * Set in onCreateView and used at the end of repositionElements, so repositionElements must
     * not run before onCreateView.
     */
    private GraciasListAdapter mListAdapter;

    /**
     * Views in this set keep their current text when the localization sheet changes, because
     * updateLocalizedValues skips them.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Both listeners are held in fields so the same instances can be passed to removeListener
     * later.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListSheetChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_gracias, container, false);

        mBackgroundShape = (GraciasBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (GraciasRectangleView)rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
        mList = (ListView)rootView.findViewById(R.id.mList);

        getActivity().getBaseContext();

        // A listener from an earlier view of this same fragment instance is removed first, because
        // otherwise it is only removed in onDestroy. Without this step, a recreated view would
        // register a second listener.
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

        // The initial text is read directly with an empty default, and later sheet changes go
        // through updateLocalizedValues.
        this.mTextBlock.setText(AppData.getLocalizedString("neonto_choluteca2_textblock_953502", ""));

        this.mBackButton.setText(AppData.getLocalizedString("neonto_choluteca2_backbutton_1011758", ""));
        // A null transformation method shows the localized label exactly as given instead of
        // applying the button's default text transform.
        this.mBackButton.setTransformationMethod(null);
        this.mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        // set up the list
        final GraciasListAdapter graciasListAdapter = new GraciasListAdapter(this);
        graciasListAdapter.setDataSheet(AppData.graciasListDataSheet);
        mList.setAdapter(graciasListAdapter);
        mListAdapter = graciasListAdapter;

        // Each sheet change calls notifyDataSetChanged so the ListView queries the adapter again.
        // The listener captures the local adapter rather than the field.
        mListSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                graciasListAdapter.notifyDataSetChanged();
            }
        };
        AppData.graciasListDataSheet.addListener(mListSheetChangeListener);

        // (re)position the elements once everything is laid out.
        // the initial view can come with a size of 0x0 which hinders the desired layout adjustments.

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener removes itself before repositioning so that it fires once.
                // Otherwise every later layout pass would run repositionElements again, and its
                // setLayoutParams calls would request yet another layout. The removal method was
                // renamed in API 16, which is why the version is checked.
                ViewTreeObserver obs = rootView.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                }
                else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }

        });
        return rootView;
    }

    /**
     * Called from the localization sheet listener. The work is posted to the UI thread so the text
     * views are only changed there, whichever thread the sheet notifies from.
     */
    public void updateLocalizedValues() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!GraciasFragment.this.mDataSheetUpdatedElems.contains(mTextBlock)) {
                    GraciasFragment.this.mTextBlock.setText(AppData.getLocalizedString("neonto_choluteca2_textblock_953502", ""));
                }

                if (!GraciasFragment.this.mDataSheetUpdatedElems.contains(mBackButton)) {
                    GraciasFragment.this.mBackButton.setText(AppData.getLocalizedString("neonto_choluteca2_backbutton_1011758", ""));
                }
            }
        });
    }

    /**
     * The list listener follows the view's lifetime and the localization listener follows the
     * fragment's, which matches where each one is added.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // The list sheet is held through AppData. The listener is added again in onCreateView.
        AppData.graciasListDataSheet.removeListener(mListSheetChangeListener);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Since onCreateView may have replaced the listener, this removes only the most recent
        // instance.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // (re)position the elements once the new configuration has been installed.
        // same as in onCreateView, we need to wait for the next layout.

        final View view = getView();
        // When no view exists yet, nothing is scheduled here; the listener set up in onCreateView
        // covers the first layout.
        if (view != null) {

            ViewTreeObserver vto = view.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    ViewTreeObserver obs = view.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    }
                    else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                    repositionElements();
                }

            });
        }
    }

    /**
     * Keyed first by element name as looked up in repositionElements, then by "layoutDescs". A
     * list found there replaces that element's built-in list entirely.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * This repositions immediately if onCreateView has found the views, which needs an activity
     * attached. If the view is not created yet, the overrides are applied on the view's first
     * layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {

        // The field is read on every reposition, so setting it before the view exists still takes
        // effect at the first layout.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * A linear scan that returns the first descriptor with the given format, or null. When there
     * are duplicates the earlier one wins, and an empty list yields null.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {

        for (LayoutDesc layoutDesc : layoutDescs) {
            if (layoutDesc.format == format) {
                return layoutDesc;
            }
        }
        return null;
    }

    /**
     * Chooses a descriptor for the window's orientation and width, scales its design values into
     * pixels and writes them into the view's layout params. When no descriptor fits, it only logs.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean adjustWidth, boolean adjustHeight) {

        float sx;
        float sy;
        LayoutDesc layoutDesc;
        int windowWidthPixels = metrics.widthPixels;
        int windowHeightPixels = metrics.heightPixels;
        int windowDensityDpi = metrics.densityDpi;
        // A square window counts as landscape because the comparison is strict.
        boolean isPortrait = windowHeightPixels > windowWidthPixels;

        // search for a suitable layout descriptor and compute the overall scale factor depending on orientation
        if (isPortrait) {
            // Tiers are tried from largest to smallest, and a tier is taken only if the width
            // passes and its format is present. Example: 1080 by 1920 at 480 dpi skips format 12
            // because the density is not below 320, then matches format 10 with sx = 1080/720 =
            // 1.5 and sy = 1920/1280 = 1.5.
            if (windowWidthPixels > 768 && windowDensityDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                sx = windowWidthPixels / 1080.0f;
                sy = windowHeightPixels / 1920.0f;
            }
            else if (windowWidthPixels > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                sx = windowWidthPixels / 720.0f;
                sy = windowHeightPixels / 1280.0f;
            }
            else if (windowWidthPixels > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                sx = windowWidthPixels / 480.0f;
                sy = windowHeightPixels / 800.0f;
            }
            else { // fall back to the smallest portrait format
                // The fallback is used regardless of width and may still find nothing, which
                // leaves layoutDesc null.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                sx = windowWidthPixels / 240.0f;
                sy = windowHeightPixels / 320.0f;
            }
        }
        else {
            // Landscape works like portrait with swapped reference sizes and no density test.
            // Example: 1280 by 720 fails width > 1280, passes width > 800, and with format 9
            // present gets sx = 1 and sy = 1.
            if (windowWidthPixels > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                sx = windowWidthPixels / 1920.0f;
                sy = windowHeightPixels / 1080.0f;
            }
            else if (windowWidthPixels > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                sx = windowWidthPixels / 1280.0f;
                sy = windowHeightPixels / 720.0f;
            }
            else if (windowWidthPixels > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                sx = windowWidthPixels / 800.0f;
                sy = windowHeightPixels / 480.0f;
            }
            else { // fall back to the smallest landscape format
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                sx = windowWidthPixels / 320.0f;
                sy = windowHeightPixels / 240.0f;
            }
        }

        // A view with no matching descriptor keeps its current layout params.
        if (layoutDesc == null) {

            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidthPixels, windowHeightPixels));
            return;
        }

        // via the following computations, we determine real x, t, b, w, h values for the view and set and apply layout parameters accordingly

        int x = (int)(layoutDesc.x * sx);
        // -1 marks an unset edge. It is still written into the margins below as -1 when the
        // descriptor leaves t or b unset.
        int t = -1;
        // Plain vertical offsets scale by sx, the same factor as widths.
        if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
            t = (int)(layoutDesc.t * sx);
        }
        // With a keyline offset, the keyline position t + offset is scaled by sy and the distance
        // back to the edge by sx. Example: t = 100, offset = 20, sx = 1, sy = 2 gives 120 * 2 - 20
        // = 220.
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            t = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * sy - layoutDesc.offsetToHorizontalKeylineT * sx);
        }
        int b = -1;
        if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
            b = (int)(layoutDesc.b * sx);
        }
        // The bottom edge mirrors this: the keyline at b - offset scales by sy and the offset
        // scales by sx.
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            b = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * sy + layoutDesc.offsetToHorizontalKeylineB * sx);
        }
        int w = (int)(layoutDesc.w * sx);
        int h;
        // With both edges set, the height is whatever remains of the window. Example: height 1920,
        // t = 120, b = 0 gives h = 1800. If t + b exceeds the height, h goes negative.
        if (t != -1 && b != -1) {
            h = windowHeightPixels - b - t;
        }
        else{
            // Without adjustHeight, the view is measured at exactly the scaled width with no
            // height limit. That measured height is only passed to applyLayoutAndContentTransform,
            // since the params height stays unchanged.
            if (adjustHeight == true) {
                h = (int)(layoutDesc.h * sx);
            }
            else {
                // optimally, we'd just get the view's LayoutParams height but when using WRAP_CONTENT it's initially negative
                view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                h = view.getMeasuredHeight();
            }
        }

        // Only these three layout param types are handled. Under any other parent the params are
        // left alone, but the reflection step below still runs.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = x;
            if (adjustWidth == true) layoutParams.width = w;
            if (adjustHeight == true) layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            // In a linear flow, the top margin is the descriptor's offsetInFlow, unscaled, and t
            // and b are not used.
            layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
            layoutParams.leftMargin = x;
            if (adjustWidth == true) layoutParams.width = w;
            if (adjustHeight == true) layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = x;
            if (adjustWidth == true) layoutParams.width = w;
            if (adjustHeight == true) layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        }

        // views that provide applyLayoutAndContentTransform also get the computed size, content transforms and scale
        Method m = null;
        // getMethod finds only public methods, including inherited ones. A view without a matching
        // signature throws here, and the empty catch leaves m null so that view is skipped.
        try {
            m = view.getClass().getMethod("applyLayoutAndContentTransform", new Class[] {int.class, int.class, String.class, float.class});
        }
        catch (Exception e) {}
        if (m != null) {
            try {
                // The view receives the final width and height, the descriptor's transform string
                // and the horizontal scale. Failures are printed rather than rethrown, so
                // repositionElements goes on to lay out the remaining views.
                m.invoke(view, w, h, layoutDesc.contentTransformMatricesString, sx);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out each view in a fixed order. It needs an attached activity for the window metrics,
     * and onCreateView must already have run.
     */
    private void repositionElements() {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // get our real size, measured via the view
        View fragmentView = getView();
        if (fragmentView != null) {
            // Width and height are replaced separately and only when positive, so a 0x0 view
            // before its first layout falls back to the display size. Once the view is measured,
            // the scale follows the fragment's own bounds rather than the whole screen.
            if (fragmentView.getWidth() > 0) metrics.widthPixels = fragmentView.getWidth();
            if (fragmentView.getHeight() > 0) metrics.heightPixels = fragmentView.getHeight();
        }

        ArrayList<LayoutDesc> layoutDescs;

        // update layout for Background Shape sub-view
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));

        // An override replaces the whole list for this element; its entries are not merged with
        // the built-in ones above.
        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundShape");
            if (elementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> overrideLayoutDescIn = elementLayoutDescriptors.get("layoutDescs");
                if (overrideLayoutDescIn != null) {
                    layoutDescs = overrideLayoutDescIn;
                }
            }
        }
        // Both flags are true, so the computed width and height are written into the params.
        applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true); // adjustWidth YES - adjustHeight YES

        // update layout for Rectangle sub-view
        layoutDescs = new ArrayList<LayoutDesc>();
        // NEGATIVE_INFINITY is the value applyLayoutToView treats as unset, so it skips the
        // scaling that argument would otherwise get.
        layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, Float.NEGATIVE_INFINITY, 720.0f, 123.330002f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, Float.NEGATIVE_INFINITY, 240.0f, 53.599998f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, Float.NEGATIVE_INFINITY, 1080.0f, 155.550003f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, Float.NEGATIVE_INFINITY, 480.0f, 87.459999f));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("rectangle");
            if (elementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> overrideLayoutDescIn = elementLayoutDescriptors.get("layoutDescs");
                if (overrideLayoutDescIn != null) {
                    layoutDescs = overrideLayoutDescIn;
                }
            }
        }
        applyLayoutToView(mRectangle, metrics, layoutDescs, true, true); // adjustWidth YES - adjustHeight YES

        // update layout for Text Block sub-view
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 106.0f, 11.0f, Float.NEGATIVE_INFINITY, 499.709991f, 51.0f));
        layoutDescs.add(new LayoutDesc(2, 46.0f, 5.0f, Float.NEGATIVE_INFINITY, 217.199997f, 25.0f));
        layoutDescs.add(new LayoutDesc(12, 134.0f, 14.0f, Float.NEGATIVE_INFINITY, 630.280029f, 63.0f));
        layoutDescs.add(new LayoutDesc(8, 75.0f, 8.0f, Float.NEGATIVE_INFINITY, 354.369995f, 38.0f));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textBlock");
            if (elementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> overrideLayoutDescIn = elementLayoutDescriptors.get("layoutDescs");
                if (overrideLayoutDescIn != null) {
                    layoutDescs = overrideLayoutDescIn;
                }
            }
        }
        // Because adjustHeight is false, the text block's height comes from measuring the view and
        // is not written into its params.
        applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false); // adjustWidth YES - adjustHeight no

        // update layout for Back Button sub-view
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 17.0f, 7.0f, Float.NEGATIVE_INFINITY, 45.340000f, 51.0f));
        layoutDescs.add(new LayoutDesc(2, 8.0f, 3.0f, Float.NEGATIVE_INFINITY, 19.710001f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 22.0f, 9.0f, Float.NEGATIVE_INFINITY, 57.189999f, 64.330002f));
        layoutDescs.add(new LayoutDesc(8, 12.0f, 5.0f, Float.NEGATIVE_INFINITY, 32.150002f, 36.169998f));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backButton");
            if (elementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> overrideLayoutDescIn = elementLayoutDescriptors.get("layoutDescs");
                if (overrideLayoutDescIn != null) {
                    layoutDescs = overrideLayoutDescIn;
                }
            }
        }
        applyLayoutToView(mBackButton, metrics, layoutDescs, true, true); // adjustWidth YES - adjustHeight YES

        // update layout for List of cholutecans sub-view
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 85.0f, 0.0f, 720.0f, 1195.0f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 13.0f, 0.0f, 240.0f, 307.0f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 138.0f, 0.0f, 1080.0f, 1782.0f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 49.0f, 0.0f, 480.0f, 751.0f));

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("list");
            if (elementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> overrideLayoutDescIn = elementLayoutDescriptors.get("layoutDescs");
                if (overrideLayoutDescIn != null) {
                    layoutDescs = overrideLayoutDescIn;
                }
            }
        }
        // The list is laid out before its adapter receives its own overrides in the next
        // statement.
        applyLayoutToView(mList, metrics, layoutDescs, true, true); // adjustWidth YES - adjustHeight YES

        // update sub-elements of the list's adapter
        // The nested map is cast without checks. If "list_contentOverrides" is absent, or there
        // are no overrides at all, the adapter receives null.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }

}
