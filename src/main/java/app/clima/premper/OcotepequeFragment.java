/*
 * Builds a screen with a background shape, a rectangle, a text block, a back button and a list,
 * and positions each of them in code instead of relying on fixed XML sizes. After the first layout
 * and after each configuration change, repositionElements gives every element a list of layout
 * descriptors, either the built-in defaults or caller-supplied overrides. applyLayoutToView then
 * picks the descriptor for the current screen class and scales it into that view's layout params.
 * Listeners on two shared AppData sheets keep the texts and the list current. The list listener
 * lives as long as the view does, while the localization listener lives as long as the fragment.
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

public class OcotepequeFragment extends Fragment {

    //class instance declarations
    private OcotepequeBackgroundShapeView mBackgroundShape;
    private OcotepequeRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;

    /**
     * Views in this set keep their current text when the localization sheet changes, because
     * updateLocalizedValues only rewrites views that are absent from it.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Overrides keyed by element name ("backgroundShape", "rectangle", "textBlock", "backButton",
     * "list", plus "list_contentOverrides" for the adapter); each element's inner map is read only
     * under "layoutDescs". Null means every element uses its defaults.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Held so repositionElements can forward content overrides to the adapter; it is set in
     * onCreateView, so repositioning must not run before the view exists.
     */
    private OcotepequeListAdapter mListAdapter;

    /**
     * Registered in onCreateView and removed only in onDestroy, so it outlives a destroyed view.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Registered in onCreateView and removed in onDestroyView, so each view instance has its own
     * listener.
     */
    private DataSheet.OnChangeListener mListSheetChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_ocotepeque, container, false);
        mBackgroundShape = (OcotepequeBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (OcotepequeRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);
        getActivity().getBaseContext();
        // onCreateView can run again after onDestroyView while the old localization listener is
        // still registered; removing it first keeps the sheet from holding two listeners for one
        // fragment.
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
        mTextBlock.setText(AppData.getLocalizedString("neonto_ocotepeque_textblock_882556", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_ocotepeque_backbutton_394048", ""));
        mBackButton.setTransformationMethod(null); // disable ALL CAPS
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        // Declared final so the anonymous sheet listener below can call notifyDataSetChanged on
        // this same adapter.
        final OcotepequeListAdapter ocotepequeListAdapter = new OcotepequeListAdapter(this);
        ocotepequeListAdapter.setDataSheet(AppData.ocotepequeListDataSheet);
        mList.setAdapter(ocotepequeListAdapter);
        mListAdapter = ocotepequeListAdapter;
        mListSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                ocotepequeListAdapter.notifyDataSetChanged();
            }
        };
        AppData.ocotepequeListDataSheet.addListener(mListSheetChangeListener);
        // The root has no size until it is laid out, so repositioning waits for the first global
        // layout, when repositionElements can read the real root width and height.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older devices use the
                // deprecated name. Removing the listener first makes it run once; otherwise it
                // would run again on every later layout, including those its own setLayoutParams
                // calls request.
                if (Build.VERSION.SDK_INT >= 16) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });
        return rootView;
    }

    public void updateLocalizedValues() {
        // View setters must run on the UI thread, so the update is posted there and the sheet
        // listener may call this from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_ocotepeque_textblock_882556", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_ocotepeque_backbutton_394048", ""));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppData.ocotepequeListDataSheet.removeListener(mListSheetChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // getView is null if no view exists; then nothing is scheduled, and the next onCreateView
        // schedules its own repositioning.
        View rootView = getView();
        final View fragmentRootView = rootView;
        if (rootView != null) {
            // Waits for the layout in the new configuration so the root width and height already
            // reflect the new size.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragmentRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        fragmentRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    repositionElements();
                }
            });
        }
    }

    /**
     * Replacing the overrides repositions elements at once. If the view is not created yet,
     * the overrides are applied on the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        // Stored even when no view exists, so the first repositionElements picks it up.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Linear scan that returns the first descriptor whose format matches, or null when none does;
     * later duplicates of a format are ignored.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc desc : layoutDescs) {
            if (desc.format == format) {
                return desc;
            }
        }
        return null;
    }

    /**
     * Chooses one descriptor for the screen's orientation and size tier, converts its coordinates
     * to pixels with scale factors relative to that tier's reference size, writes them into the
     * view's layout params, and finally passes the size and content transform to the view if it
     * offers applyLayoutAndContentTransform.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean doApplyWidth, boolean doApplyHeight) {
        LayoutDesc mainLayoutDesc = null;
        // A square window counts as landscape.
        boolean isHorizontal = displayMetrics.heightPixels <= displayMetrics.widthPixels;
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int screenDensityDpi = displayMetrics.densityDpi;
        float widthScaleFactor = 0f;
        float heightScaleFactor = 0f;
        // Each branch needs both a width above its threshold and a descriptor of that format;
        // otherwise it falls to the next smaller tier. For example, 1920x1080 with only format 9
        // present skips 11, takes 9, and scales by 1920/1280 = 1.5 and 1080/720 = 1.5.
        if (isHorizontal) {
            if ((screenWidth > 1280) && ((mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null)) {
                widthScaleFactor = screenWidth / 1920.0f;
                heightScaleFactor = screenHeight / 1080.0f;
            } else if (((double) screenWidth > 800) && ((mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null)) {
                widthScaleFactor = screenWidth / 1280.0f;
                heightScaleFactor = screenHeight / 720.0f;
            } else if (((double) screenWidth > 320) && ((mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null)) {
                widthScaleFactor = screenWidth / 800.0f;
                heightScaleFactor = screenHeight / 480.0f;
            } else {
                mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                widthScaleFactor = screenWidth / 320.0f;
                heightScaleFactor = screenHeight / 240.0f;
            }
        } else {
            // The largest portrait tier also requires density below 320 dpi. A 1080x1920 window at
            // 480 dpi skips format 12 and takes format 10, giving 1080/720 = 1.5 and 1920/1280 =
            // 1.5.
            if ((screenWidth > 768) && (screenDensityDpi < 320) && ((mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null)) {
                widthScaleFactor = screenWidth / 1080.0f;
                heightScaleFactor = screenHeight / 1920.0f;
            } else if ((screenWidth > 480) && ((mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null)) {
                widthScaleFactor = screenWidth / 720.0f;
                heightScaleFactor = screenHeight / 1280.0f;
            } else if ((screenWidth > 240) && ((mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null)) {
                widthScaleFactor = screenWidth / 480.0f;
                heightScaleFactor = screenHeight / 800.0f;
            } else {
                mainLayoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                widthScaleFactor = screenWidth / 240.0f;
                heightScaleFactor = screenHeight / 320.0f;
            }
        }
        // Without a matching descriptor the view keeps its current params and the content
        // transform is not applied.
        if (mainLayoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
            return;
        }
        // Horizontal values, and vertical values without a keyline, all scale by the width factor,
        // so shapes keep their proportions when the aspect ratio differs from the reference.
        int layoutX = (int) (mainLayoutDesc.x * widthScaleFactor);
        int layoutT = -1;
        // NEGATIVE_INFINITY marks an unset edge; -1 then stays as the unset pixel value.
        if (mainLayoutDesc.t != Float.NEGATIVE_INFINITY) {
            layoutT = (int) (mainLayoutDesc.t * widthScaleFactor);
        }
        if (mainLayoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // With a keyline, the keyline point scales by the height factor while the distance
            // from it scales by the width factor. For example, t = 10, offset = 20, width factor
            // 1.5 and height factor 2 give (30 × 2) − (20 × 1.5) = 30.
            layoutT = (int) (((mainLayoutDesc.t + mainLayoutDesc.offsetToHorizontalKeylineT) * heightScaleFactor) - (mainLayoutDesc.offsetToHorizontalKeylineT * widthScaleFactor));
        }
        int layoutB = -1;
        if (mainLayoutDesc.b != Float.NEGATIVE_INFINITY) {
            layoutB = (int) (mainLayoutDesc.b * widthScaleFactor);
        }
        if (mainLayoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            layoutB = (int) (((mainLayoutDesc.b - mainLayoutDesc.offsetToHorizontalKeylineB) * heightScaleFactor) + (mainLayoutDesc.offsetToHorizontalKeylineB * widthScaleFactor));
        }
        int layoutW = (int) (mainLayoutDesc.w * widthScaleFactor);
        int layoutH = -1;
        // When both edges are set, the height stretches between them. For example, a 1920 px high
        // window with T = -72 and B = 0 gives 1920 − 0 + 72 = 1992.
        if ((layoutT != -1) && (layoutB != -1)) {
            layoutH = screenHeight - layoutB - layoutT;
        } else if (doApplyHeight) {
            layoutH = (int) (mainLayoutDesc.h * widthScaleFactor);
        } else {
            // When the height is neither pinned nor applied, the view is measured at the exact
            // scaled width with an unconstrained height. Its natural height is then passed only to
            // the content transform below.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(layoutW, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            layoutH = view.getMeasuredHeight();
        }
        // Margins are written in the field set of the parent's params type; a view whose params
        // match none of the three types keeps them unchanged.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = layoutT;
            params.bottomMargin = layoutB;
            params.leftMargin = layoutX;
            if (doApplyWidth) {
                params.width = layoutW;
            }
            if (doApplyHeight) {
                params.height = layoutH;
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Inside a linear flow, the top margin comes unscaled from offsetInFlow and the bottom
            // margin is left untouched.
            params.topMargin = (int) mainLayoutDesc.offsetInFlow;
            params.leftMargin = layoutX;
            if (doApplyWidth) {
                params.width = layoutW;
            }
            if (doApplyHeight) {
                params.height = layoutH;
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = layoutT;
            params.bottomMargin = layoutB;
            params.leftMargin = layoutX;
            if (doApplyWidth) {
                params.width = layoutW;
            }
            if (doApplyHeight) {
                params.height = layoutH;
            }
            view.setLayoutParams(params);
        }
        // getMethod finds only public methods; a view without this exact signature throws, the
        // exception is swallowed, and the call below is skipped.
        Method applyLayoutAndContentTransformMethod = null;
        try {
            applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception exception) {
        }
        if (applyLayoutAndContentTransformMethod != null) {
            try {
                applyLayoutAndContentTransformMethod.invoke(view, layoutW, layoutH, mainLayoutDesc.contentTransformMatricesString, widthScaleFactor);
            } catch (Exception e) {
                // A failure inside the view's transform is printed but does not stop the remaining
                // elements from being positioned.
                e.printStackTrace();
            }
        }
    }

    private void repositionElements() {
        // Display metrics serve as a fallback, while density still comes from the display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        View rootView = getView();
        if (rootView != null) {
            // Once the root has a size, it replaces the display size, so tiers and scale factors
            // follow the fragment's own area rather than the whole screen.
            if (rootView.getWidth() > 0) {
                displayMetrics.widthPixels = rootView.getWidth();
            }
            if (rootView.getHeight() > 0) {
                displayMetrics.heightPixels = rootView.getHeight();
            }
        }
        ArrayList<LayoutDesc> layoutDescs = null;
        HashMap<String, ArrayList<LayoutDesc>> override = null;
        // Each element builds fresh defaults; a non-null "layoutDescs" override replaces the whole
        // list rather than merging with it.
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0.00f, -48.00f, 0.00f, 720.00f, 1328.00f));
        layoutDescs.add(new LayoutDesc(2, 0.00f, -21.00f, 0.00f, 240.00f, 341.00f));
        layoutDescs.add(new LayoutDesc(12, 0.00f, -60.00f, 0.00f, 1080.00f, 1980.00f));
        layoutDescs.add(new LayoutDesc(8, 0.00f, -34.00f, 0.00f, 480.00f, 834.00f));
        if (mOverrideElementLayoutDescriptors != null) {
            override = mOverrideElementLayoutDescriptors.get("backgroundShape");
            if (override != null && override.get("layoutDescs") != null) {
                layoutDescs = override.get("layoutDescs");
            }
        }
        applyLayoutToView(mBackgroundShape, displayMetrics, layoutDescs, true, true);
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0.00f, -48.00f, Float.NEGATIVE_INFINITY, 720.00f, 123.33f));
        layoutDescs.add(new LayoutDesc(2, 0.00f, -21.00f, Float.NEGATIVE_INFINITY, 240.00f, 53.60f));
        layoutDescs.add(new LayoutDesc(12, 0.00f, -60.00f, Float.NEGATIVE_INFINITY, 1080.00f, 155.55f));
        layoutDescs.add(new LayoutDesc(8, 0.00f, -34.00f, Float.NEGATIVE_INFINITY, 480.00f, 87.46f));
        if (mOverrideElementLayoutDescriptors != null) {
            override = mOverrideElementLayoutDescriptors.get("rectangle");
            if (override != null && override.get("layoutDescs") != null) {
                layoutDescs = override.get("layoutDescs");
            }
        }
        applyLayoutToView(mRectangle, displayMetrics, layoutDescs, true, true);
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 101.00f, 11.00f, Float.NEGATIVE_INFINITY, 499.71f, 51.00f));
        layoutDescs.add(new LayoutDesc(2, 34.00f, 5.00f, Float.NEGATIVE_INFINITY, 217.20f, 25.00f));
        layoutDescs.add(new LayoutDesc(12, 151.00f, 14.00f, Float.NEGATIVE_INFINITY, 630.28f, 63.00f));
        layoutDescs.add(new LayoutDesc(8, 67.00f, 8.00f, Float.NEGATIVE_INFINITY, 354.37f, 38.00f));
        if (mOverrideElementLayoutDescriptors != null) {
            override = mOverrideElementLayoutDescriptors.get("textBlock");
            if (override != null && override.get("layoutDescs") != null) {
                layoutDescs = override.get("layoutDescs");
            }
        }
        // The text block gets its width applied but not its height, so its height comes from
        // measuring at the scaled width unless both edges are set.
        applyLayoutToView(mTextBlock, displayMetrics, layoutDescs, true, false);
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 17.00f, 7.00f, Float.NEGATIVE_INFINITY, 45.34f, 51.00f));
        layoutDescs.add(new LayoutDesc(2, 8.00f, 3.00f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 22.00f, 9.00f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 12.00f, 5.00f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));
        if (mOverrideElementLayoutDescriptors != null) {
            override = mOverrideElementLayoutDescriptors.get("backButton");
            if (override != null && override.get("layoutDescs") != null) {
                layoutDescs = override.get("layoutDescs");
            }
        }
        applyLayoutToView(mBackButton, displayMetrics, layoutDescs, true, true);
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0.00f, 75.00f, 0.00f, 720.00f, 1205.00f));
        layoutDescs.add(new LayoutDesc(2, 0.00f, 33.00f, 0.00f, 240.00f, 287.00f));
        layoutDescs.add(new LayoutDesc(12, 0.00f, 95.00f, 0.00f, 1080.00f, 1825.00f));
        layoutDescs.add(new LayoutDesc(8, 0.00f, 53.00f, 0.00f, 480.00f, 747.00f));
        if (mOverrideElementLayoutDescriptors != null) {
            override = mOverrideElementLayoutDescriptors.get("list");
            if (override != null && override.get("layoutDescs") != null) {
                layoutDescs = override.get("layoutDescs");
            }
        }
        applyLayoutToView(mList, displayMetrics, layoutDescs, true, true);
        // The raw HashMap cast lets the "list_contentOverrides" value be handed over as the nested
        // override type; without overrides the adapter receives null.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }
}
