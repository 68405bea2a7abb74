/*
 * Builds a screen of a background shape, a rectangle, a text block, a back button and a list,
 * fills the texts from localized strings, and sizes and positions each view by scaling per-format
 * layout descriptors to the fragment's own size. onCreateView inflates the views and registers
 * listeners on two shared data sheets: one re-applies localized text, the other refreshes the list
 * adapter. It also defers repositionElements until the first layout pass, because sizes are zero
 * before then. repositionElements picks each view's descriptor list, built in or overridden by
 * key, and hands it to applyLayoutToView. onDestroy removes the listeners from the shared sheets.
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

public class OlanchoFragment extends Fragment
{
    private OlanchoBackgroundShapeView mBackgroundShape;

    private OlanchoRectangleView mRectangle;

    private TextView mTextBlock;

    private Button mBackButton;

    private ListView mList;

    /**
     * Outer key is an element name such as "backgroundShape" or "list", and the inner key
     * "layoutDescs" holds a replacement descriptor list; the "list_contentOverrides" entry is
     * forwarded to the list adapter instead. While this is null, the built-in lists in
     * repositionElements apply.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_olancho, container, false);

        mBackgroundShape = (OlanchoBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);

        mRectangle = (OlanchoRectangleView) rootView.findViewById(R.id.mRectangle);

        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);

        getActivity().getBaseContext();

        // Removes a listener left from an earlier onCreateView on the same instance, so the shared
        // sheet never holds two listeners that both update this fragment.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }

        // The callback only delegates; updateLocalizedValues posts the actual text changes to the
        // UI thread.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                OlanchoFragment.this.updateLocalizedValues();
            }
        };

        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // Text Block

        mTextBlock.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock3_584934", ""));

        // Back Button

        mBackButton.setText(AppData.getLocalizedString("neonto_olancho_backbutton_546549", ""));
        // Clears the button's default text transformation so the localized string is shown exactly
        // as stored, for example without being forced to upper case.
        mBackButton.setTransformationMethod(null);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the hosting activity, which is how this screen is left.
                OlanchoFragment.this.getActivity().finish();
            }
        });

        // List

        final OlanchoListAdapter olanchoListAdapter = new OlanchoListAdapter(this);
        olanchoListAdapter.setDataSheet(AppData.olanchoListDataSheet);
        mList.setAdapter(olanchoListAdapter);

        // Kept in a field so repositionElements can forward the nested list overrides to the
        // adapter after each relayout.
        mListAdapter = olanchoListAdapter;

        // As with the localization listener, an old list listener is dropped first so only the
        // adapter created here is notified.
        if (mListSheetChangeListener != null) {
            AppData.olanchoListDataSheet.removeListener(mListSheetChangeListener);
        }

        mListSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                olanchoListAdapter.notifyDataSetChanged();
            }
        };

        AppData.olanchoListDataSheet.addListener(mListSheetChangeListener);

        final View finalRootView = rootView;
        // Container width and height read by repositionElements are zero until the first layout,
        // so positioning waits for it; the listener removes itself so it runs once, using the
        // method name that exists on the running API level.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finalRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    finalRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                OlanchoFragment.this.repositionElements();
            }
        });

        return rootView;
    }

    /**
     * Views in this set are skipped when localized texts are re-applied, so their current text
     * stays.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListSheetChangeListener;

    public void updateLocalizedValues() {

        // setText must run on the UI thread, so the work is posted through the activity, letting
        // the sheet listener be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    // Same key and empty default as the initial assignment in onCreateView, so a
                    // sheet update replaces the text with the newly loaded value.
                    mTextBlock.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock3_584934", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_olancho_backbutton_546549", ""));
                }

            }
        });

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the listeners added in onCreateView so the shared sheets do not keep calling
        // into this fragment.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mListSheetChangeListener != null) {
            AppData.olanchoListDataSheet.removeListener(mListSheetChangeListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // getView returns null when no view has been created yet; then there is nothing to
        // reposition.
        final View finalRootView = getView();

        if (finalRootView != null) {
            // The new configuration changes the container's size, so elements are repositioned
            // once, after the next layout pass has set that size.
            finalRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finalRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        finalRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    OlanchoFragment.this.repositionElements();
                }
            });
        }
    }

    /**
     * Replaces the descriptor lists used by repositionElements; when a view already exists it is
     * repositioned at once, otherwise the layout listener set in onCreateView applies the
     * overrides later.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

        if (getView() != null) {
            repositionElements();
        }
    }

    private OlanchoListAdapter mListAdapter;

    /**
     * Linear scan returning the first descriptor whose format matches, or null when the list has
     * none, which the callers treat as the format being unavailable.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layouts, int format) {
        for (LayoutDesc ld : layouts) {
            if (ld.format == format) {
                return ld;
            }
        }

        return null;
    }

    /**
     * display carries the size to lay out against, not necessarily the screen; adjustWidth and
     * adjustHeight decide whether the computed width and height are written into the layout params
     * or left to the view.
     */
    private void applyLayoutToView(View v, DisplayMetrics display, List<LayoutDesc> layoutList, boolean adjustWidth, boolean adjustHeight) {
        LayoutDesc layout = null;
        int containerDisplayWidth = display.widthPixels;
        int containerDisplayHeight = display.heightPixels;

        int dpi = display.densityDpi;

        float masterSizeToDisplaySize = 1.0f;
        float masterHeightToDisplayHeight = 1.0f;

        // A square container counts as landscape.
        boolean displayPortrait = containerDisplayHeight > containerDisplayWidth;

        // Pick the largest format that fits the display and exists in the list, falling back to smaller ones
        if (displayPortrait) {
            // Tries the largest portrait format first and falls through when the width is too
            // small or the list lacks that format. Example: a 1080x1920 container at 480 dpi fails
            // dpi < 320, so format 10 is used with a width scale of 1080/720 = 1.5 and a height
            // scale of 1920/1280 = 1.5.
            if (containerDisplayWidth > 768 && dpi < 320 && (layout = layoutDescInListForFormat(layoutList, 12)) != null) {
                masterSizeToDisplaySize = containerDisplayWidth/1080.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/1920.0f;
            }
            else if (containerDisplayWidth > 480 && (layout = layoutDescInListForFormat(layoutList, 10)) != null) {
                masterSizeToDisplaySize = containerDisplayWidth/720.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/1280.0f;
            }
            else if (containerDisplayWidth > 240 && (layout = layoutDescInListForFormat(layoutList, 8)) != null) {
                masterSizeToDisplaySize = containerDisplayWidth/480.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/800.0f;
            }
            else {
                // The last fallback may also find nothing, leaving layout null so only the log
                // line below runs.
                layout = layoutDescInListForFormat(layoutList, 2);

                masterSizeToDisplaySize = containerDisplayWidth/240.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/320.0f;
            }
        }
        else {
            // Landscape uses formats 11, 9, 7 and 1; the built-in lists hold only formats 2, 8, 10
            // and 12, so in landscape a descriptor is found only when an override list supplies
            // one.
            if (containerDisplayWidth > 1280 && (layout = layoutDescInListForFormat(layoutList, 11)) != null) {
                masterSizeToDisplaySize = containerDisplayWidth/1920.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/1080.0f;
            }
            else if (containerDisplayWidth > 800 && (layout = layoutDescInListForFormat(layoutList, 9)) != null) {
                masterSizeToDisplaySize = containerDisplayWidth/1280.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/720.0f;
            }
            else if (containerDisplayWidth > 320 && (layout = layoutDescInListForFormat(layoutList, 7)) != null) {
                masterSizeToDisplaySize = containerDisplayWidth/800.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/480.0f;
            }
            else {
                layout = layoutDescInListForFormat(layoutList, 1);

                masterSizeToDisplaySize = containerDisplayWidth/320.0f;
                masterHeightToDisplayHeight = containerDisplayHeight/240.0f;
            }
        }

        if (layout != null) {
            // Horizontal position scales by the width ratio; a descriptor x of 106 at scale 1.5
            // becomes a left margin of 159 pixels.
            int adjXStart = (int) (layout.x*masterSizeToDisplaySize);
            int adjYStart = -1;
            int adjYEnd = -1;

            // NEGATIVE_INFINITY marks an edge the descriptor leaves unset; such an edge keeps -1.
            if (layout.t != Float.NEGATIVE_INFINITY) {
                adjYStart = (int) (layout.t*masterSizeToDisplaySize);
            }

            if (layout.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
                // With a keyline offset, the distance up to the keyline stretches with the height
                // ratio while the offset itself keeps the width scale, so the element stays a
                // fixed scaled distance from a line that moves with screen height.
                adjYStart = (int) ((layout.t + layout.offsetToHorizontalKeylineT)*masterHeightToDisplayHeight - layout.offsetToHorizontalKeylineT*masterSizeToDisplaySize);
            }

            if (layout.b != Float.NEGATIVE_INFINITY) {
                adjYEnd = (int) (layout.b*masterSizeToDisplaySize);
            }

            if (layout.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
                // Mirror of the top edge: the bottom inset minus its keyline offset follows the
                // height ratio, and the offset is added back at width scale.
                adjYEnd = (int) ((layout.b - layout.offsetToHorizontalKeylineB)*masterHeightToDisplayHeight + layout.offsetToHorizontalKeylineB*masterSizeToDisplaySize);
            }

            // Width and height both use the width ratio, keeping the designed aspect ratio.
            int lw = (int) (layout.w*masterSizeToDisplaySize);
            int lh = (int) (layout.h*masterSizeToDisplaySize);

            // When both top and bottom are known, the element stretches between them: on a
            // 1920-pixel container with a top of 30 and a bottom of 0, the height becomes 1920 - 0
            // - 30 = 1890.
            if (adjYStart != -1 && adjYEnd != -1) {
                lh = containerDisplayHeight - adjYEnd - adjYStart;
            }
            else {
                if (!adjustHeight) {
                    // A measure spec of 0 means unspecified height, so the view reports its
                    // natural height at the exact scaled width; that height is passed to the
                    // content transform below.
                    v.measure(View.MeasureSpec.makeMeasureSpec(lw, View.MeasureSpec.EXACTLY), 0);
                    lh = v.getMeasuredHeight();
                }
            }

            if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) v.getLayoutParams();
                rl.topMargin = adjYStart;
                rl.bottomMargin = adjYEnd;
                rl.leftMargin = adjXStart;
                if (adjustWidth) {
                    rl.width = lw;
                }
                if (adjustHeight) {
                    rl.height = lh;
                }
                v.setLayoutParams(rl);
            }
            else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) v.getLayoutParams();
                // Inside a LinearLayout the top margin comes from the descriptor's in-flow offset
                // rather than t and b, and no bottom margin is set, because siblings stack one
                // after another.
                ll.topMargin = (int) layout.offsetInFlow;
                ll.leftMargin = adjXStart;
                if (adjustWidth) {
                    ll.width = lw;
                }
                if (adjustHeight) {
                    ll.height = lh;
                }
                v.setLayoutParams(ll);
            }
            else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) v.getLayoutParams();
                fl.topMargin = adjYStart;
                fl.bottomMargin = adjYEnd;
                fl.leftMargin = adjXStart;
                if (adjustWidth) {
                    fl.width = lw;
                }
                if (adjustHeight) {
                    fl.height = lh;
                }
                v.setLayoutParams(fl);
            }

            Method adjLayoutMethod = null;

            try {
                // Only views declaring a public applyLayoutAndContentTransform(int, int, String,
                // float) get the final size, the content transform string and the scale; for other
                // views the lookup throws and is ignored.
                adjLayoutMethod = v.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
            } catch (Exception e) {
            }

            if (adjLayoutMethod != null) {
                try {
                    adjLayoutMethod.invoke(v, lw, lh, layout.contentTransformMatricesString, masterSizeToDisplaySize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // Reached when no format matched; the view keeps whatever layout params it already
            // had.
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), containerDisplayWidth, containerDisplayHeight));
        }
    }

    private void repositionElements() {
        // Starts from the window metrics, then swaps in the container's own size once it is laid
        // out, so scaling follows the fragment rather than the whole screen; density still comes
        // from the display.
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);

        View containerView = getView();

        if (containerView != null) {
            if (containerView.getWidth() > 0) {
                display.widthPixels = containerView.getWidth();
            }

            if (containerView.getHeight() > 0) {
                display.heightPixels = containerView.getHeight();
            }
        }

        ArrayList<LayoutDesc> a;
        ArrayList<LayoutDesc> layoutDescList;

        // Built-in descriptors, one per portrait format; an override list found under the
        // element's key replaces the whole list, not single formats.
        a = new ArrayList<LayoutDesc>();
        a.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
        a.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
        a.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
        a.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));

        layoutDescList = null;

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> viewLayouts;
            if ((viewLayouts = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null) {
                if ((layoutDescList = viewLayouts.get("layoutDescs")) != null) {
                    a = layoutDescList;
                }
            }
        }

        applyLayoutToView(mBackgroundShape, display, a, true, true);

        a = new ArrayList<LayoutDesc>();
        a.add(new LayoutDesc(10, 0.0f, -48.0f, Float.NEGATIVE_INFINITY, 720.0f, 123.33f));
        a.add(new LayoutDesc(2, 0.0f, -21.0f, Float.NEGATIVE_INFINITY, 240.0f, 53.6f));
        a.add(new LayoutDesc(12, 0.0f, -60.0f, Float.NEGATIVE_INFINITY, 1080.0f, 155.55f));
        a.add(new LayoutDesc(8, 0.0f, -34.0f, Float.NEGATIVE_INFINITY, 480.0f, 87.46f));

        layoutDescList = null;

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> viewLayouts;
            if ((viewLayouts = mOverrideElementLayoutDescriptors.get("rectangle")) != null) {
                if ((layoutDescList = viewLayouts.get("layoutDescs")) != null) {
                    a = layoutDescList;
                }
            }
        }

        applyLayoutToView(mRectangle, display, a, true, true);

        a = new ArrayList<LayoutDesc>();
        a.add(new LayoutDesc(10, 106.0f, 11.0f, Float.NEGATIVE_INFINITY, 499.71f, 51.0f));
        a.add(new LayoutDesc(2, 46.0f, 5.0f, Float.NEGATIVE_INFINITY, 217.2f, 25.0f));
        a.add(new LayoutDesc(12, 134.0f, 14.0f, Float.NEGATIVE_INFINITY, 630.28f, 63.0f));
        a.add(new LayoutDesc(8, 75.0f, 8.0f, Float.NEGATIVE_INFINITY, 354.37f, 38.0f));

        layoutDescList = null;

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> viewLayouts;
            if ((viewLayouts = mOverrideElementLayoutDescriptors.get("textBlock")) != null) {
                if ((layoutDescList = viewLayouts.get("layoutDescs")) != null) {
                    a = layoutDescList;
                }
            }
        }

        // Height is not adjusted for the text block, so it keeps its layout height and the
        // measured wrap-content height is used for the content transform.
        applyLayoutToView(mTextBlock, display, a, true, false);

        a = new ArrayList<LayoutDesc>();
        a.add(new LayoutDesc(10, 17.0f, 7.0f, Float.NEGATIVE_INFINITY, 45.34f, 51.0f));
        a.add(new LayoutDesc(2, 8.0f, 3.0f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        a.add(new LayoutDesc(12, 22.0f, 9.0f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        a.add(new LayoutDesc(8, 12.0f, 5.0f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

        layoutDescList = null;

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> viewLayouts;
            if ((viewLayouts = mOverrideElementLayoutDescriptors.get("backButton")) != null) {
                if ((layoutDescList = viewLayouts.get("layoutDescs")) != null) {
                    a = layoutDescList;
                }
            }
        }

        applyLayoutToView(mBackButton, display, a, true, true);

        a = new ArrayList<LayoutDesc>();
        a.add(new LayoutDesc(10, 0.0f, 75.0f, 0.0f, 720.0f, 1205.0f));
        a.add(new LayoutDesc(2, 0.0f, 33.0f, 0.0f, 240.0f, 287.0f));
        a.add(new LayoutDesc(12, 0.0f, 95.0f, 0.0f, 1080.0f, 1825.0f));
        a.add(new LayoutDesc(8, 0.0f, 53.0f, 0.0f, 480.0f, 747.0f));

        layoutDescList = null;

        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> viewLayouts;
            if ((viewLayouts = mOverrideElementLayoutDescriptors.get("list")) != null) {
                if ((layoutDescList = viewLayouts.get("layoutDescs")) != null) {
                    a = layoutDescList;
                }
            }
        }

        applyLayoutToView(mList, display, a, true, true);

        // mListAdapter is assigned in onCreateView, so this runs only after the view exists. The
        // nested map is cast through a raw HashMap to the adapter's parameter type, so its entries
        // must already have the shape the adapter expects; null is passed when there are no
        // overrides.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }
}
