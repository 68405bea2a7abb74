/*
 * Shows a screen made of a drawn background, a colored bar, a text block, a back button and a web
 * page, and places each of them from per-format layout descriptors. onCreateView binds the views,
 * subscribes to the shared localization data sheet so the two texts refresh when it changes, and
 * waits for the first global layout before calling repositionElements. That method picks a
 * descriptor list for each view, preferring one from mOverrideElementLayoutDescriptors, and hands
 * it to applyLayoutToView. applyLayoutToView scales the chosen descriptor to the window and writes
 * layout params. Configuration changes and setOverrideElementLayoutDescriptors run the same
 * repositioning again.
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

public class MeteorologicosFragment extends Fragment {
    public MeteorologicosFragment() {
    }

    /**
     * Views whose text must be left alone by localization updates; updateLocalizedValues skips any
     * view found in this set.
     */
    private HashSet<View> mDataSheetUpdatedElems =  new HashSet<View>();
    /**
     * Kept so the very same listener instance can be removed from the shared sheet, both when the
     * view is created again and in onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private MeteorologicosBackgroundShapeView mBackgroundShape;
    private MeteorologicosRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private WebView mWebcontent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_meteorologicos, container, false);
        mBackgroundShape = (MeteorologicosBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (MeteorologicosRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mWebcontent = (WebView) rootView.findViewById(R.id.mWebcontent);
        this.getActivity().getBaseContext();
        // A second onCreateView on the same fragment would otherwise leave the earlier listener
        // registered, and each sheet change would then update the texts twice.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        // These keys match the ones in updateLocalizedValues, so a renamed key must be changed in
        // both places.
        mTextBlock.setText(AppData.getLocalizedString("neonto_meteorologicos_textblock_576447", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_meteorologicos_backbutton_766825", ""));
        // Clearing the transformation method stops the button from applying a text transformation
        // such as all-caps from its style.
        mBackButton.setTransformationMethod(null);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        mWebcontent.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to another app.
        mWebcontent.setWebViewClient(new WebViewClient());
        mWebcontent.loadUrl("http://sag.gob.hn/comentarios-meteorologicos");
        // Positions depend on the laid-out root size, which is known only after the first layout
        // pass; the listener removes itself so it runs once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older releases need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                repositionElements();
            }

        });
        return rootView;
    }

    public void updateLocalizedValues() {
        // Posted to the UI thread so the listener may be called from whatever thread updates the
        // sheet; getActivity() must be non-null when this runs.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_meteorologicos_textblock_576447", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_meteorologicos_backbutton_766825", ""));
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreateView; without it the shared sheet would keep a
        // reference to this fragment and call into it after destruction.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }


    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView() is null before onCreateView and after the view is destroyed, and then there is
        // nothing to reposition.
        final View rootView = this.getView();
        if (rootView != null) {
            // The new dimensions are valid only after the next layout, so repositioning waits for
            // it, using the same one-shot listener as onCreateView.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    repositionElements();
                }
            });
        }
    }


    /**
     * Outer key is an element name (backgroundShape, rectangle, textBlock, backButton,
     * webcontent); only the inner key layoutDescs is read, and a missing entry at either level
     * falls back to the built-in list.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Repositions at once if onCreateView has set the views, which needs the fragment attached. If
     * the view is not created yet, the overrides are applied on the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _descriptors) {
        mOverrideElementLayoutDescriptors = _descriptors;
        if (getView() != null) {
            repositionElements();
        }
    }


    /**
     * Linear search that returns the first entry with the given format, or null; when two entries
     * share a format, the later ones are never used.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc desc : list) {
            if (desc.format == format) {
                return desc;
            }
        }
        return null;
    }


    /**
     * Picks one descriptor by window shape and width, converts its design coordinates to pixels
     * and writes them into the view's layout params; resizeWidth and resizeHeight decide whether
     * width and height are overwritten or left as the XML set them.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> descs, boolean resizeWidth, boolean resizeHeight) {
        LayoutDesc desc;
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
        int windowDensity = metrics.densityDpi;
        // 1 means portrait and 2 landscape; a square window counts as landscape.
        int windowOrientation = windowHeight > windowWidth ? 1 : 2;
        float x_scale;
        float y_scale;
        if (windowOrientation == 1) { // Portrait
            // Each tier needs both a large enough width and a descriptor of that format, and
            // otherwise falls through to the next tier; the last tier is taken even when its
            // lookup returns null. Example: a 1080x1920 window at 480 dpi fails the density test
            // and lands on format 10, so x_scale = y_scale = 1080/720 = 1.5.
            if (windowWidth > 768 && windowDensity < 320 && (desc = layoutDescInListForFormat(descs, 12)) != null) {
                x_scale = (float)windowWidth / 1080.0f;
                y_scale = (float)windowHeight / 1920.0f;
            } else if (windowWidth > 480 && (desc = layoutDescInListForFormat(descs, 10)) != null) {
                x_scale = (float)windowWidth / 720.0f;
                y_scale = (float)windowHeight / 1280.0f;
            } else if (windowWidth > 240 && (desc = layoutDescInListForFormat(descs, 8)) != null) {
                x_scale = (float)windowWidth / 480.0f;
                y_scale = (float)windowHeight / 800.0f;
            } else {
                desc = layoutDescInListForFormat(descs, 2);
                x_scale = (float)windowWidth / 240.0f;
                y_scale = (float)windowHeight / 320.0f;
            }
        } else { // Landscape
            // In landscape only descriptors of format 11, 9, 7 or 1 can be chosen, so a list
            // holding only portrait formats ends up in the null case below.
            if (windowWidth > 1280 && (desc = layoutDescInListForFormat(descs, 11)) != null) {
                x_scale = (float)windowWidth / 1920.0f;
                y_scale = (float)windowHeight / 1080.0f;
            } else if (windowWidth > 800 && (desc = layoutDescInListForFormat(descs, 9)) != null) {
                x_scale = (float)windowWidth / 1280.0f;
                y_scale = (float)windowHeight / 720.0f;
            } else if (windowWidth > 320 && (desc = layoutDescInListForFormat(descs, 7)) != null) {
                x_scale = (float)windowWidth / 800.0f;
                y_scale = (float)windowHeight / 480.0f;
            } else {
                desc = layoutDescInListForFormat(descs,1);
                x_scale = (float)windowWidth / 320.0f;
                y_scale = (float)windowHeight / 240.0f;
            }
        }
        // When no descriptor fits, the view keeps its current layout params and the content
        // transform call is skipped as well.
        if (desc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }
        // Vertical margins are also scaled by x_scale, so spacing follows the width;
        // NEGATIVE_INFINITY in a descriptor marks an unpinned edge, which becomes -1 here.
        int margin_left = (int)(x_scale * desc.x);
        int margin_top = desc.t != Float.NEGATIVE_INFINITY ? (int)(desc.t * x_scale) : -1;
        int margin_bottom = desc.b != Float.NEGATIVE_INFINITY ? (int)(desc.b * x_scale) : -1;
        // With a keyline offset, the margin up to the keyline is scaled by y_scale and the offset
        // by x_scale. Example: t = 100, offset = 20, x_scale = 1, y_scale = 1.2 gives (100 + 20) *
        // 1.2 - 20 * 1 = 124.
        if (desc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            margin_top = (int)((desc.t + desc.offsetToHorizontalKeylineT) * y_scale - desc.offsetToHorizontalKeylineT * x_scale);
        }
        if (desc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            margin_bottom = (int)((desc.b - desc.offsetToHorizontalKeylineB) * y_scale + desc.offsetToHorizontalKeylineB * x_scale);
        }
        int width = (int)(desc.w * x_scale);
        int height;
        // With both edges pinned the height fills the space between them, e.g. top 85 and bottom 0
        // in a 1280-pixel window give 1195. Otherwise the scaled design height is used, or, when
        // height is not resized, the view is measured at the exact scaled width to get its natural
        // height.
        if (margin_top != -1 && margin_bottom != -1) {
            height = windowHeight - margin_bottom - margin_top;
        } else if (resizeHeight) {
            height = (int)(desc.h * x_scale);
        } else {
            // The measured height is used only for the content transform call below, because
            // resizeHeight is false on this path.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, 0);
            height = view.getMeasuredHeight();
        }
        // RelativeLayout and FrameLayout parents get top and bottom margins as computed, including
        // -1 for an unpinned edge.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams way = (RelativeLayout.LayoutParams )view.getLayoutParams();
            way.topMargin = margin_top;
            way.bottomMargin = margin_bottom;
            way.leftMargin = margin_left;
            if (resizeWidth) {
                way.width = width;
            }
            if (resizeHeight) {
                way.height = height;
            }
            // setLayoutParams requests a new layout; changing the fields alone would not trigger
            // one.
            view.setLayoutParams(way);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams way = (LinearLayout.LayoutParams )view.getLayoutParams();
            // Inside a LinearLayout the vertical position comes from desc.offsetInFlow rather than
            // the top and bottom margins, because children are stacked in order.
            way.topMargin = (int)desc.offsetInFlow;
            way.leftMargin = margin_left;
            if (resizeWidth) {
                way.width = width;
            }
            if (resizeHeight) {
                way.height = height;
            }
            view.setLayoutParams(way);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams way = (FrameLayout.LayoutParams)view.getLayoutParams();
            way.topMargin = margin_top;
            way.bottomMargin = margin_bottom;
            way.leftMargin = margin_left;
            if (resizeWidth) {
                way.width = width;
            }
            if (resizeHeight) {
                way.height = height;
            }
            view.setLayoutParams(way);
        }
        // Views that declare a public applyLayoutAndContentTransform(int, int, String, float) get
        // the final size and scale. getMethod finds public methods only, so views without such a
        // method are skipped silently.
        Method applyLayoutAndContentTransformMethod = null;
        try {
            applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) { }
        if (applyLayoutAndContentTransformMethod != null) {
            try {
                // Errors thrown by the call are printed and otherwise ignored, so the remaining
                // views are still laid out.
                applyLayoutAndContentTransformMethod.invoke(view, width, height, desc.contentTransformMatricesString, x_scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void repositionElements() {
        // Starts from the display size and replaces each dimension with the root view's own size
        // once it is laid out, so the layout fits the fragment rather than the whole screen; a
        // zero dimension keeps the display value.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View view = this.getView();
        if (view != null) {
            if (view.getWidth() > 0) {
                metrics.widthPixels = view.getWidth();
            }
            if (view.getHeight() > 0) {
                metrics.heightPixels = view.getHeight();
            }
        }

        List<LayoutDesc> layoutDescs;
        HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors;

        // Each element repeats one pattern: a default list of four entries whose first arguments
        // are 10, 2, 12 and 8, replaced whole by an override list when one exists, so an override
        // must carry every format it needs.
        ArrayList<LayoutDesc> backgroundShape_layoutDescs = new ArrayList<LayoutDesc>();
        backgroundShape_layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
        backgroundShape_layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
        backgroundShape_layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
        backgroundShape_layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));
        layoutDescs = backgroundShape_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundShape");
            if (overrideElementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> descs = overrideElementLayoutDescriptors.get("layoutDescs");
                if (descs != null) {
                    layoutDescs = descs;
                }
            }
        }
        applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);


        ArrayList<LayoutDesc> rectangle_layoutDescs = new ArrayList<LayoutDesc>();
        rectangle_layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, Float.NEGATIVE_INFINITY, 720.0f, 123.33f));
        rectangle_layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, Float.NEGATIVE_INFINITY, 240.0f, 53.6f));
        rectangle_layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, Float.NEGATIVE_INFINITY, 1080.0f, 155.55f));
        rectangle_layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, Float.NEGATIVE_INFINITY, 480.0f, 87.46f));
        layoutDescs = rectangle_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("rectangle");
            if (overrideElementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> descs = overrideElementLayoutDescriptors.get("layoutDescs");
                if (descs != null) {
                    layoutDescs = descs;
                }
            }
        }
        applyLayoutToView(mRectangle, metrics, layoutDescs, true, true);


        ArrayList<LayoutDesc> textBlock_layoutDescs = new ArrayList<LayoutDesc>();
        textBlock_layoutDescs.add(new LayoutDesc(10, 101.0f, 11.0f, Float.NEGATIVE_INFINITY, 499.71f, 51.0f));
        textBlock_layoutDescs.add(new LayoutDesc(2, 44.0f, 5.0f, Float.NEGATIVE_INFINITY, 217.2f, 25.0f));
        textBlock_layoutDescs.add(new LayoutDesc(12, 127.0f, 15.0f, Float.NEGATIVE_INFINITY, 630.28f, 63.0f));
        textBlock_layoutDescs.add(new LayoutDesc(8, 72.0f, 8.0f, Float.NEGATIVE_INFINITY, 354.37f, 38.0f));
        layoutDescs = textBlock_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textBlock");
            if (overrideElementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> descs = overrideElementLayoutDescriptors.get("layoutDescs");
                if (descs != null) {
                    layoutDescs = descs;
                }
            }
        }
        // resizeHeight is false for the text block, so its XML height is kept and its measured
        // height at the scaled width only goes to the content transform call.
        applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false);


        ArrayList<LayoutDesc> backButton_layoutDescs = new ArrayList<LayoutDesc>();
        backButton_layoutDescs.add(new LayoutDesc(10, 17.0f, 7.0f, Float.NEGATIVE_INFINITY, 45.34f, 51.0f));
        backButton_layoutDescs.add(new LayoutDesc(2, 8.0f, 3.0f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        backButton_layoutDescs.add(new LayoutDesc(12, 22.0f, 9.0f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        backButton_layoutDescs.add(new LayoutDesc(8, 12.0f, 5.0f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));
        layoutDescs = backButton_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backButton");
            if (overrideElementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> descs = overrideElementLayoutDescriptors.get("layoutDescs");
                if (descs != null) {
                    layoutDescs = descs;
                }
            }
        }
        applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);


        ArrayList<LayoutDesc> webcontent_layoutDescs = new ArrayList<LayoutDesc>();
        webcontent_layoutDescs.add(new LayoutDesc(10, 0.0f, 85.0f, 0.0f, 720.0f, 1195.0f));
        webcontent_layoutDescs.add(new LayoutDesc(2, 0.0f, 13.0f, 0.0f, 240.0f, 307.0f));
        webcontent_layoutDescs.add(new LayoutDesc(12, 0.0f, 138.0f, 0.0f, 1080.0f, 1782.0f));
        webcontent_layoutDescs.add(new LayoutDesc(8, 0.0f, 49.0f, 0.0f, 480.0f, 751.0f));
        layoutDescs = webcontent_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("webcontent");
            if (overrideElementLayoutDescriptors != null) {
                ArrayList<LayoutDesc> descs = overrideElementLayoutDescriptors.get("layoutDescs");
                if (descs != null) {
                    layoutDescs = descs;
                }
            }
        }
        applyLayoutToView(mWebcontent, metrics, layoutDescs, true, true);

    }
}
