/*
 * Builds a screen with a background shape, a coloured bar, a text block, a back button and a web
 * view that loads a remote page. The two texts come from the shared localization data sheet and
 * are refreshed through a listener that is registered in onCreateView and removed in onDestroy.
 * After the first layout pass, and again after each configuration change, repositionElements gives
 * each view a list of layout descriptors. applyLayoutToView then picks one descriptor by
 * orientation and width, scales it to the root view's real size and writes the result into the
 * view's layout params. Override lists from setOverrideElementLayoutDescriptors replace the
 * built-in list for each element.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AgronomicosFragment extends Fragment {

    private AgronomicosRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private WebView mWebcontent;
    private AgronomicosBackgroundShapeView mBackgroundShape;
    /**
     * Views listed here keep their current text when the localization sheet changes;
     * updateLocalizedValues skips them.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Outer key is the element name ("backgroundShape", "rectangle", "textBlock", "backButton",
     * "webcontent"), inner key is "layoutDescs"; a null map or a missing key falls back to the
     * built-in list for that element.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>
            mOverrideElementLayoutDescriptors;
    /**
     * Kept as a field so that the exact instance that was added to the sheet can later be removed.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    public AgronomicosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_agronomicos, container, false);

        mBackgroundShape = (AgronomicosBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (AgronomicosRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mWebcontent = (WebView) rootView.findViewById(R.id.mWebcontent);


        getActivity().getBaseContext();
        // onCreateView can run again on the same fragment instance when its view is recreated, so
        // the previous listener is dropped before a new one is added; otherwise each recreation
        // would add one more callback.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                AgronomicosFragment.this.updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTextBlock.setText(AppData.getLocalizedString("neonto_agronomicos_textblock_833884",""));
        mBackButton.setText(AppData.getLocalizedString("neonto_agronomicos_backbutton_569469",""));
        // Clears the button's text transformation, such as a theme's all-caps, so the localized
        // string shows with its own casing.
        mBackButton.setTransformationMethod(null);

        mBackButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        mWebcontent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebcontent.setWebViewClient(new WebViewClient());
        mWebcontent.loadUrl("https://sag.gob.hn/comentarios-agronomicos");

        // Views report zero size until the first layout, so repositioning waits for that pass; the
        // listener removes itself so it runs once, not on every later layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists only from API 16; older versions
                        // offer the same call under the deprecated name.
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        AgronomicosFragment.this.repositionElements();
                    }
                }
        );

        return rootView;
    }

    public void updateLocalizedValues() {
        // The data sheet may call back from any thread, and view text may be changed only on the
        // UI thread, so the update is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock))
                    mTextBlock.setText(AppData.getLocalizedString("neonto_agronomicos_textblock_833884",""));
                if (!mDataSheetUpdatedElems.contains(mBackButton))
                    mBackButton.setText(AppData.getLocalizedString("neonto_agronomicos_backbutton_569469",""));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener in onCreateView, so the sheet stops calling into a destroyed
        // fragment.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final View rootView = getView();
        if (rootView != null) {
            // Same one-shot pattern as in onCreateView, so the new layout is computed from the
            // size the root takes after the configuration change, not the old one.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= 16) {
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            AgronomicosFragment.this.repositionElements();
                        }
                    }
            );
        }
    }

    /**
     * Applies the new descriptors at once if the views are created; otherwise the overrides are
     * applied on the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescs) {
        mOverrideElementLayoutDescriptors = layoutDescs;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Returns the first descriptor whose format matches, or null when none does; a null list would
     * throw on iteration.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc desc : layoutDescs)
            if (desc.format == format)
                return desc;
        return null;
    }

    private void applyLayoutToView(View v, DisplayMetrics dm, List<LayoutDesc> layoutDescs,
                                   boolean constrainWidth, boolean constrainHeight) {
        // repositionElements has already replaced these with the root view's size when that size
        // is known.
        int width = dm.widthPixels,
                height = dm.heightPixels;
        LayoutDesc desc;
        float scaleW, scaleH;

        // Portrait tries formats 12, 10 and 8, each against a reference size, then falls back to
        // 2; a lookup that finds nothing moves on to the next branch. Example: 1080*1920 at 480
        // dpi skips 12 because of the density test, matches 10, and gives scaleW = 1080/720 = 1.5
        // and scaleH = 1920/1280 = 1.5.
        if (height > width) {
            // Format 12 is used only on wide screens of lower density (under 320 dpi).
            if (width > 768 && dm.densityDpi < 320 && (desc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                scaleW = width / 1080.0f;
                scaleH = height / 1920.0f;
            } else if (width > 480 && (desc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scaleW = width / 720.0f;
                scaleH = height / 1280.0f;
            } else if (width > 240 && (desc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                scaleW = width / 480.0f;
                scaleH = height / 800.0f;
            } else {
                desc = layoutDescInListForFormat(layoutDescs, 2);
                scaleW = width / 240.0f;
                scaleH = height / 320.0f;
            }
        }
        else {
            // Landscape looks for formats 11, 9, 7 and then 1. The built-in lists hold only 2, 8,
            // 10 and 12, so here a view finds a descriptor only if overrides supply one.
            if (width > 1280 && (desc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scaleW = width / 1920.0f;
                scaleH = height / 1080.0f;
            } else if (width > 800 && (desc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scaleW = width / 1280.0f;
                scaleH = height / 720.0f;
            } else if (width > 320 && (desc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scaleW = width / 800.0f;
                scaleH = height / 480.0f;
            } else {
                desc = layoutDescInListForFormat(layoutDescs, 1);
                scaleW = width / 320.0f;
                scaleH = height / 240.0f;
            }
        }
        // With no descriptor, the view's params are left unchanged and the reflective content
        // update is skipped as well.
        if (desc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), width, height));
            return;
        }

        // -1 marks a top or bottom margin that is not set
        int l = (int) (desc.x * scaleW);
        // Vertical margins scale with the width factor, so with scaleW 1.5 a desc.t of 15 becomes
        // 22 after truncation.
        int t = desc.t != Float.NEGATIVE_INFINITY ? (int) (desc.t * scaleW) : -1;
        // A keyline offset splits the margin: the point t + offset follows the height scale and
        // the offset itself follows the width scale. Example: t 100, offset 20, scaleH 2, scaleW
        // 1.5 gives 120*2 - 20*1.5 = 210.
        if (desc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            t = (int) ((desc.t + desc.offsetToHorizontalKeylineT) * scaleH - desc.offsetToHorizontalKeylineT * scaleW);
        }
        int b = desc.b != Float.NEGATIVE_INFINITY ? (int) (desc.b * scaleW) : -1;
        if (desc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top rule for the bottom margin: b - offset scales with height and the
            // offset scales with width.
            b = (int) ((desc.b - desc.offsetToHorizontalKeylineB) * scaleH + desc.offsetToHorizontalKeylineB * scaleW);
        }
        int widthPx = (int) (desc.w * scaleW),
                heightPx;
        // With both margins set, the view stretches between them: height 1920, t -72, b 0 gives
        // 1920 - 0 + 72 = 1992. Otherwise the height is desc.h scaled by the width factor, or it
        // is measured.
        if (t != -1 && b != -1)
            heightPx = height - b - t;
        else if (constrainHeight)
            heightPx = (int) (desc.h * scaleW);
        else {
            // Measures at the scaled width with unconstrained height, which yields the content's
            // natural height, such as wrapped text.
            v.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            heightPx = v.getMeasuredHeight();
        }

        // For RelativeLayout and FrameLayout params, -1 means no top or bottom margin set. Params
        // of any other type are left untouched, but the reflective call below still runs.
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = l;
            if (constrainWidth)
                layoutParams.width = widthPx;
            if (constrainHeight)
                layoutParams.height = heightPx;
            v.setLayoutParams(layoutParams);
        }
        else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            // Inside a LinearLayout, the top margin is the descriptor's offset in the flow and no
            // bottom margin is written.
            layoutParams.topMargin = (int)desc.offsetInFlow;
            layoutParams.leftMargin = l;
            if (constrainWidth)
                layoutParams.width = widthPx;
            if (constrainHeight)
                layoutParams.height = heightPx;
            v.setLayoutParams(layoutParams);
        }
        else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = l;
            if (constrainWidth)
                layoutParams.width = widthPx;
            if (constrainHeight)
                layoutParams.height = heightPx;
            v.setLayoutParams(layoutParams);
        }
        // Views that draw scaled content expose this optional method
        Method mutationFunc = null;
        try {
            // getMethod finds only public methods; when the view has none, the exception is
            // swallowed and mutationFunc stays null.
            mutationFunc = v.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
        }
        catch (Exception e) {
        }
        if (mutationFunc != null) {
            try {
                // Passes the final pixel size, the descriptor's transform string and the width
                // scale; AgronomicosRectangleView uses only the size, to scale its drawing.
                mutationFunc.invoke(v, widthPx, heightPx, desc.contentTransformMatricesString, scaleW);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void repositionElements() {
        // Starts from the whole display's size, which stands in for the root size when the root
        // has not been laid out yet and reports 0.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View rootView = getView();
        if (rootView != null) {
            if (rootView.getWidth() > 0)
                dm.widthPixels = rootView.getWidth();
            if (rootView.getHeight() > 0)
                dm.heightPixels = rootView.getHeight();
        }
        ArrayList<LayoutDesc> backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
        backgroundShapeLayoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
        backgroundShapeLayoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
        backgroundShapeLayoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
        backgroundShapeLayoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));
        // Each element uses its override list in full when one is present; the built-in and
        // override lists are never merged.
        HashMap<String, ArrayList<LayoutDesc>> backgroundShapeLayoutDescsOver = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("backgroundShape") : null;
        ArrayList<LayoutDesc> backgroundShapeOverrideDescs = backgroundShapeLayoutDescsOver != null ? backgroundShapeLayoutDescsOver.get("layoutDescs") : null;
        applyLayoutToView(mBackgroundShape, dm, backgroundShapeOverrideDescs != null ? backgroundShapeOverrideDescs : backgroundShapeLayoutDescs, true, true);
        ArrayList<LayoutDesc> rectangleLayoutDescs = new ArrayList<LayoutDesc>();
        rectangleLayoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, Float.NEGATIVE_INFINITY, 720.0f, 123.33f));
        rectangleLayoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, Float.NEGATIVE_INFINITY, 240.0f, 53.6f));
        rectangleLayoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, Float.NEGATIVE_INFINITY, 1080.0f, 155.55f));
        rectangleLayoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, Float.NEGATIVE_INFINITY, 480.0f, 87.46f));
        HashMap<String, ArrayList<LayoutDesc>> rectangleLayoutDescsOver = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("rectangle") : null;
        ArrayList<LayoutDesc> rectangleOverrideDescs = rectangleLayoutDescsOver != null ? rectangleLayoutDescsOver.get("layoutDescs") : null;
        applyLayoutToView(mRectangle, dm, rectangleOverrideDescs != null ? rectangleOverrideDescs : rectangleLayoutDescs, true, true);
        ArrayList<LayoutDesc> textBlockLayoutDescs = new ArrayList<LayoutDesc>();
        textBlockLayoutDescs.add(new LayoutDesc(10, 0.0f, 15.0f, Float.NEGATIVE_INFINITY, 720.0f, 51.0f));
        textBlockLayoutDescs.add(new LayoutDesc(2, 0.0f, 6.0f, Float.NEGATIVE_INFINITY, 240.0f, 25.0f));
        textBlockLayoutDescs.add(new LayoutDesc(12, 0.0f, 19.0f, Float.NEGATIVE_INFINITY, 1080.0f, 63.0f));
        textBlockLayoutDescs.add(new LayoutDesc(8, 0.0f, 11.0f, Float.NEGATIVE_INFINITY, 480.0f, 38.0f));
        HashMap<String, ArrayList<LayoutDesc>> textBlockLayoutDescsOver = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("textBlock") : null;
        ArrayList<LayoutDesc> textBlockOverrideDescs = textBlockLayoutDescsOver != null ? textBlockLayoutDescsOver.get("layoutDescs") : null;
        // Height is not constrained here, so the text block keeps its params height and its
        // measured natural height goes only to the reflective call.
        applyLayoutToView(mTextBlock, dm, textBlockOverrideDescs != null ? textBlockOverrideDescs : textBlockLayoutDescs, true, false);
        ArrayList<LayoutDesc> backButtonLayoutDescs = new ArrayList<LayoutDesc>();
        backButtonLayoutDescs.add(new LayoutDesc(10, 17.0f, 7.0f, Float.NEGATIVE_INFINITY, 45.34f, 51.0f));
        backButtonLayoutDescs.add(new LayoutDesc(2, 8.0f, 3.0f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        backButtonLayoutDescs.add(new LayoutDesc(12, 22.0f, 9.0f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        backButtonLayoutDescs.add(new LayoutDesc(8, 12.0f, 5.0f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> backButtonLayoutDescsOver = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("backButton") : null;
        ArrayList<LayoutDesc> backButtonOverrideDescs = backButtonLayoutDescsOver != null ? backButtonLayoutDescsOver.get("layoutDescs") : null;
        applyLayoutToView(mBackButton, dm, backButtonOverrideDescs != null ? backButtonOverrideDescs : backButtonLayoutDescs, true, true);
        ArrayList<LayoutDesc> webcontentLayoutDescs = new ArrayList<LayoutDesc>();
        webcontentLayoutDescs.add(new LayoutDesc(10, 0.0f, 85.0f, 0.0f, 720.0f, 1195.0f));
        webcontentLayoutDescs.add(new LayoutDesc(2, 0.0f, 13.0f, 0.0f, 240.0f, 307.0f));
        webcontentLayoutDescs.add(new LayoutDesc(12, 0.0f, 138.0f, 0.0f, 1080.0f, 1782.0f));
        webcontentLayoutDescs.add(new LayoutDesc(8, 0.0f, 49.0f, 0.0f, 480.0f, 751.0f));
        HashMap<String, ArrayList<LayoutDesc>> webcontentLayoutDescsOver = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("webcontent") : null;
        ArrayList<LayoutDesc> webcontentOverrideDescs = webcontentLayoutDescsOver != null ? webcontentLayoutDescsOver.get("layoutDescs") : null;
        applyLayoutToView(mWebcontent, dm, webcontentOverrideDescs != null ? webcontentOverrideDescs : webcontentLayoutDescs, true, true);
    }
}
