/*
 * Builds a screen with a background shape, a rectangle, a text block, a back button and a list
 * bound to a shared data sheet, and places each element by scaling per-format layout descriptors
 * to the current window. onCreateView inflates the views, sets localized text, attaches the list
 * adapter, and registers listeners on two data sheets held in AppData. The localization listener
 * re-applies text, and the list listener refreshes the adapter. After the first layout pass, and
 * again after each configuration change, repositionElements takes each element's descriptor list,
 * replaced by any caller-supplied overrides, and hands it to applyLayoutToView, which picks a
 * format from orientation, width and density and writes margins and sizes. Listeners are removed
 * in onDestroyView and onDestroy.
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

public class CholutecaFragment extends Fragment {
    /**
     * Held so the exact instance that was added can be passed to removeListener in onCreateView,
     * onDestroyView or onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListChangeListener;
    private CholutecaBackgroundShapeView mBackgroundShape;
    private CholutecaRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;
    private CholutecaListAdapter mListAdapter;
    /**
     * The outer key is an element name such as "backgroundShape" or "list", and the inner key is
     * "layoutDescs". A non-null list there replaces that element's whole default list rather than
     * merging with it. Null means there are no overrides.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>
            mOverrideElementLayoutDescriptors;
    /**
     * Views in this set are skipped when localized text is re-applied, so text set on them some
     * other way is kept. onCreateView sets their text regardless of this set.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_choluteca, container, false);
        mBackgroundShape = (CholutecaBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (CholutecaRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);

        getActivity().getBaseContext();
        // onCreateView can run again for the same fragment when its view is recreated, while this
        // listener is only removed in onDestroy. Removing the old one first keeps a single
        // localization listener registered.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        // The same keys are used again in updateLocalizedValues, so a key change must be made in
        // both places.
        mTextBlock.setText(AppData.getLocalizedString("neonto_comayagua2_textblock_651655", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_comayagua2_backbutton_724918", ""));
        // Clearing the transformation method shows the button text exactly as localized, without
        // the theme's caps transformation.
        mBackButton.setTransformationMethod(null);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        // The adapter is also stored in mListAdapter because repositionElements passes row
        // overrides to it. The change listener below captures this local reference.
        final CholutecaListAdapter cholutecaListAdapter = new CholutecaListAdapter(this);
        cholutecaListAdapter.setDataSheet(AppData.cholutecaListDataSheet);
        mList.setAdapter(cholutecaListAdapter);
        mListAdapter = cholutecaListAdapter;
        mListChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet sheet) {
                cholutecaListAdapter.notifyDataSetChanged();
            }
        };
        // Paired with the removal in onDestroyView, so each created view registers one list
        // listener.
        AppData.cholutecaListDataSheet.addListener(mListChangeListener);

        // Sizes are only known after layout, and repositionElements reads the root view's width
        // and height, so it waits for the first global layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself because repositioning changes layout params, which
                // triggers another layout. Without the removal it would run again on every pass.
                // API 16 renamed the removal method.
                if (Build.VERSION.SDK_INT >= 16) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                CholutecaFragment.this.repositionElements();
            }
        });
        return rootView;
    }

    public void updateLocalizedValues() {
        // Posting to the UI thread keeps view updates there whichever thread the sheet notifies
        // on. getActivity() must be non-null when this is called.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_comayagua2_textblock_651655", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_comayagua2_backbutton_724918", ""));
                }
            }
        });
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The list listener refers to the adapter of the view being destroyed, so it goes with the
        // view. The localization listener stays until onDestroy.
        AppData.cholutecaListDataSheet.removeListener(mListChangeListener);
    }

    public void onDestroy() {
        super.onDestroy();
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView() is null before onCreateView returns and after the view is destroyed; in that
        // case nothing is scheduled.
        final View rootView = getView();
        if (rootView != null) {
            // Waits for the layout pass that applies the new configuration, so repositionElements
            // sees the new root size.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    CholutecaFragment.this.repositionElements();
                }
            });
        }
    }

    /**
     * Relayout happens at once if the view exists, because repositionElements uses the views and
     * getActivity(). If the view is not created yet, the overrides are applied on the view's first
     * layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        // The map is kept by reference, so later changes the caller makes to it are seen on the
        // next repositioning.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Linear search where the first entry with a matching format wins and later duplicates are
     * ignored. An empty list or no match returns null.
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
     * Turns one element's descriptor list into pixel margins and sizes for the given window,
     * writes them into the view's layout params, then forwards the size and scale to the view's
     * optional transform method.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean setWidth, boolean setHeight) {
        float widthScale, heightScale;
        int topOffset = 0;
        LayoutDesc desc = null;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int density = metrics.densityDpi;
        // Portrait is height strictly greater than width. Each branch divides the window by a base
        // size for its format, e.g. format 8 uses 480 by 800.
        if (height > width) {
            // The assignment inside the condition means desc is looked up only once the width test
            // passes, and a missing format falls through to the next smaller one. The largest
            // format also needs density below 320, so a 1080x1920 window at 480 dpi skips it and,
            // with format 10 present, gets widthScale = 1080/720 = 1.5 and heightScale = 1920/1280
            // = 1.5.
            if (width > 768 && density < 320 && (desc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                widthScale = ((float) width) / 1080;
                heightScale = ((float) height) / 1920;
            } else if (width > 480 && (desc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                widthScale = ((float) width) / 720;
                heightScale = ((float) height) / 1280;
            } else if (width > 240 && (desc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                widthScale = ((float) width) / 480;
                heightScale = ((float) height) / 800;
            } else {
                // The last branch looks up its format without a guard, so desc can still be null
                // after this.
                desc = layoutDescInListForFormat(layoutDescs, 2);
                widthScale = ((float) width) / 240;
                heightScale = ((float) height) / 320;
            }
        } else {
            // Landscape includes square windows. The default lists in repositionElements hold none
            // of formats 11, 9, 7 or 1, so without overrides every element reaches the null check
            // below and keeps its current layout.
            if (width > 1280 && (desc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                widthScale = ((float) width) / 1920;
                heightScale = ((float) height) / 1080;
            } else if (width > 800 && (desc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                widthScale = ((float) width) / 1280;
                heightScale = ((float) height) / 720;
            } else if (width > 320 && (desc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                widthScale = ((float) width) / 800;
                heightScale = ((float) height) / 480;
            } else {
                desc = layoutDescInListForFormat(layoutDescs, 1);
                widthScale = ((float) width) / 320;
                heightScale = ((float) height) / 240;
            }
        }
        // When no format fits, the layout params are left unchanged and the reflective transform
        // is not called.
        if (desc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, " +
                                                    "window %d*%d",
                                            view.getId(), width, height));
            return;
        }
        // Horizontal values and most vertical ones scale by widthScale alone, which keeps
        // proportions when the window's aspect ratio differs from the base. For example, x = 72 at
        // widthScale 1.5 gives leftMargin 108.
        int leftMargin = (int) (desc.x * widthScale);
        // NEGATIVE_INFINITY marks an unset edge. From here on, -1 stands for that edge being
        // unset.
        if (desc.t != Float.NEGATIVE_INFINITY) {
            topOffset = (int) (desc.t * widthScale);
        } else {
            topOffset = -1;
        }
        // With a keyline offset, the keyline point t + k moves with heightScale and the element
        // keeps its distance k scaled by width. For t = 100, k = 50, heightScale 2 and widthScale
        // 1.5, this gives 150*2 - 50*1.5 = 225.
        if (desc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            topOffset = (int) ((desc.t + desc.offsetToHorizontalKeylineT) * heightScale -
                    desc.offsetToHorizontalKeylineT * widthScale);
        }
        int bottomOffset = -1;
        if (desc.b != Float.NEGATIVE_INFINITY) {
            bottomOffset = (int) (desc.b * widthScale);
        }
        // This mirrors the top keyline from the bottom edge. For b = 100, k = 50, heightScale 2
        // and widthScale 1.5, this gives 50*2 + 50*1.5 = 175.
        if (desc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            bottomOffset = (int) ((desc.b - desc.offsetToHorizontalKeylineB) * heightScale +
                    desc.offsetToHorizontalKeylineB * widthScale);
        }
        width = (int) (desc.w * widthScale);
        // With both edges set, the view stretches between them. For example, heightPixels 1920,
        // top 90 and bottom 60 give a height of 1770.
        if (topOffset != -1 && bottomOffset != -1) {
            height = metrics.heightPixels - bottomOffset - topOffset;
        } else {
            if (setHeight) {
                // The height also uses widthScale, so the element keeps the base aspect ratio
                // instead of following the window's height.
                height = (int) (desc.h * widthScale);
            } else {
                // A raw spec of 0 means UNSPECIFIED with size 0, so the view reports its natural
                // height at the fixed width, such as the height of wrapped text.
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
                height = view.getMeasuredHeight();
            }
        }
        // Relative and frame parents get top, bottom and left margins. Only the dimensions flagged
        // by setWidth and setHeight are overwritten, and other params types get no changes.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = topOffset;
            layoutParams.bottomMargin = bottomOffset;
            layoutParams.leftMargin = leftMargin;
            if (setWidth) {
                layoutParams.width = width;
            }
            if (setHeight) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)view.getLayoutParams();
            // In a linear parent the vertical position comes from the flow, so the top margin is
            // desc.offsetInFlow unscaled and no bottom margin is set.
            layoutParams.topMargin = (int)desc.offsetInFlow;
            layoutParams.leftMargin = leftMargin;
            if (setWidth) {
                layoutParams.width = width;
            }
            if (setHeight) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = topOffset;
            layoutParams.bottomMargin = bottomOffset;
            layoutParams.leftMargin = leftMargin;
            if (setWidth) {
                layoutParams.width = width;
            }
            if (setHeight) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }
        // Found by reflection, so any view class with a public applyLayoutAndContentTransform(int,
        // int, String, float), declared or inherited, receives the computed layout. For views
        // without it, the lookup exception is ignored and the step is skipped.
        Method applyLayoutAndContentTransformMethod = null;
        try {
            applyLayoutAndContentTransformMethod = view.getClass().getMethod(
                    "applyLayoutAndContentTransform", new Class[]{
                            Integer.TYPE,
                            Integer.TYPE,
                            String.class,
                            Float.TYPE
                    });
        } catch (Exception e) {}
        if (applyLayoutAndContentTransformMethod != null) {
            try {
                // Gets the computed width and height even when setWidth or setHeight kept them out
                // of the layout params, plus desc.contentTransformMatricesString and widthScale.
                // Failures are only printed.
                applyLayoutAndContentTransformMethod.invoke(
                        view,
                        width, height,
                        desc.contentTransformMatricesString,
                        widthScale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs getActivity() and every view field to be set, so it only runs after onCreateView. It
     * is called from the layout listeners and from setOverrideElementLayoutDescriptors.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Starts from the full display size, then replaces each dimension with the root view's own
        // size once that size is positive, so a fragment in a smaller container scales to its
        // container. Before the first layout, the display size is used.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View rootView = getView();
        if (rootView != null) {
            if (rootView.getWidth() > 0) {
                metrics.widthPixels = rootView.getWidth();
            }
            if (rootView.getHeight() > 0) {
                metrics.heightPixels = rootView.getHeight();
            }
        }

        {
            // Each element block builds defaults for formats 10, 2, 12 and 8, the portrait formats
            // whose width bases in applyLayoutToView are 720, 240, 1080 and 480.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        10,
                        0.00f, -48.00f,
                        0.00f, 720.00f, 1328.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        2,
                        0.00f, -21.00f,
                        0.00f, 240.00f, 341.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        12,
                        0.00f, -60.00f,
                        0.00f, 1080.00f, 1980.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        8,
                        0.00f, -34.00f,
                        0.00f, 480.00f, 834.00f);
                layoutDescs.add(layoutDesc);
            }
            // An override list replaces these defaults wholesale, so it must include every format
            // that should still be laid out.
            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> viewDescs =
                        mOverrideElementLayoutDescriptors.get("backgroundShape");
                if (viewDescs != null) {
                    ArrayList<LayoutDesc> descs = viewDescs.get("layoutDescs");
                    if (descs != null) {
                        layoutDescs = descs;
                    }
                }
            }
            // Both width and height are written for the background shape, so it follows the scaled
            // size in either direction.
            applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        10,
                        0.00f, -48.00f,
                        Float.NEGATIVE_INFINITY, 720.00f, 123.33f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        2,
                        0.00f, -21.00f,
                        Float.NEGATIVE_INFINITY, 240.00f, 53.60f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        12,
                        0.00f, -60.00f,
                        Float.NEGATIVE_INFINITY, 1080.00f, 155.55f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        8,
                        0.00f, -34.00f,
                        Float.NEGATIVE_INFINITY, 480.00f, 87.46f);
                layoutDescs.add(layoutDesc);
            }
            // Same override lookup as the background shape, under the key "rectangle".
            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> viewDescs =
                        mOverrideElementLayoutDescriptors.get("rectangle");
                if (viewDescs != null) {
                    ArrayList<LayoutDesc> descs = viewDescs.get("layoutDescs");
                    if (descs != null) {
                        layoutDescs = descs;
                    }
                }
            }
            applyLayoutToView(mRectangle, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        10,
                        72.00f, 10.00f,
                        Float.NEGATIVE_INFINITY, 499.71f, 51.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        2,
                        24.00f, 4.00f,
                        Float.NEGATIVE_INFINITY, 217.20f, 25.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        12,
                        108.00f, 13.00f,
                        Float.NEGATIVE_INFINITY, 630.28f, 63.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        8,
                        48.00f, 7.00f,
                        Float.NEGATIVE_INFINITY, 354.37f, 38.00f);
                layoutDescs.add(layoutDesc);
            }
            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> viewDescs =
                        mOverrideElementLayoutDescriptors.get("textBlock");
                if (viewDescs != null) {
                    ArrayList<LayoutDesc> descs = viewDescs.get("layoutDescs");
                    if (descs != null) {
                        layoutDescs = descs;
                    }
                }
            }
            // setHeight is false, so the text block's height comes from measuring it at the scaled
            // width, and its height param is left unchanged.
            applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        10,
                        17.00f, 7.00f,
                        Float.NEGATIVE_INFINITY, 45.34f, 51.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        2,
                        8.00f, 3.00f,
                        Float.NEGATIVE_INFINITY, 19.71f, 22.17f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        12,
                        22.00f, 9.00f,
                        Float.NEGATIVE_INFINITY, 57.19f, 64.33f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        8,
                        12.00f, 5.00f,
                        Float.NEGATIVE_INFINITY, 32.15f, 36.17f);
                layoutDescs.add(layoutDesc);
            }
            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> viewDescs =
                        mOverrideElementLayoutDescriptors.get("backButton");
                if (viewDescs != null) {
                    ArrayList<LayoutDesc> descs = viewDescs.get("layoutDescs");
                    if (descs != null) {
                        layoutDescs = descs;
                    }
                }
            }
            // The back button gets both width and height from its descriptor, keeping its scaled
            // size independent of its text.
            applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        10,
                        0.00f, 75.00f,
                        0.00f, 720.00f, 1205.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        2,
                        0.00f, 33.00f,
                        0.00f, 240.00f, 287.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        12,
                        0.00f, 95.00f,
                        0.00f, 1080.00f, 1825.00f);
                layoutDescs.add(layoutDesc);
            }
            {
                LayoutDesc layoutDesc = new LayoutDesc(
                        8,
                        0.00f, 53.00f,
                        0.00f, 480.00f, 747.00f);
                layoutDescs.add(layoutDesc);
            }
            // Overrides for the list view itself sit under "list". Overrides for its rows are
            // stored separately under "list_contentOverrides".
            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> viewDescs =
                        mOverrideElementLayoutDescriptors.get("list");
                if (viewDescs != null) {
                    ArrayList<LayoutDesc> descs = viewDescs.get("layoutDescs");
                    if (descs != null) {
                        layoutDescs = descs;
                    }
                }
            }
            // The list is positioned before the row overrides are handed to the adapter below.
            applyLayoutToView(mList, metrics, layoutDescs, true, true);
        }
        // List rows get the overrides stored under "list_contentOverrides", cast through a raw
        // HashMap. Without overrides the adapter gets null.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>)(HashMap)(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }
}
