/*
 * Shows a screen with a background shape, a rectangle, a localized text block, a back button and a
 * list bound to a shared data sheet. onCreateView inflates the views, fills in the localized text,
 * and registers listeners on two AppData data sheets. It also defers repositionElements until the
 * first global layout. repositionElements builds per-view lists of LayoutDesc, taking any
 * overrides set through setOverrideElementLayoutDescriptors, and hands each list to
 * applyLayoutToView. applyLayoutToView picks a size class from the orientation and pixel size,
 * then scales the chosen descriptor into layout params. The localization listener is removed in
 * onDestroy; the list listener is removed in onDestroyView.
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

public class SantaBarbaraFragment extends Fragment {
    /**
     * Views in this set keep their current text when updateLocalizedValues runs, so a localization
     * change does not overwrite them.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    private SantaBarbaraBackgroundShapeView mBackgroundShape;

    private SantaBarbaraRectangleView mRectangle;

    private TextView mTextBlock;

    private Button mBackButton;

    private ListView mList;

    private SantaBarbaraListAdapter mListAdapter;

    /**
     * Registered in onCreateView and removed only in onDestroy, so it can outlive the view it
     * updates.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * Removed and set to null in onDestroyView, so each new view registers exactly one fresh
     * listener.
     */
    private DataSheet.OnChangeListener mSantaListChangeListener;
    /**
     * Outer key is an element name ("backgroundShape", "rectangle", "textBlock", "backButton",
     * "list" or "list_contentOverrides"); the inner key "layoutDescs" holds the replacement list.
     * Null means every element uses its built-in descriptors.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>
        mOverrideElementLayoutDescriptors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_santa_barbara,
                                               container, false);

        this.mBackgroundShape = (SantaBarbaraBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
        this.mRectangle = (SantaBarbaraRectangleView)rootView.findViewById(R.id.mRectangle);
        this.mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);
        this.mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
        this.mList = (ListView)rootView.findViewById(R.id.mList);


        {

            getActivity().getBaseContext();
            // onCreateView can run again while the fragment instance survives, and the previous
            // localization listener is still registered then; removing it first keeps only one
            // listener on the sheet.
            if (this.mLocalizationSheetChangeListener != null) {
                AppData.localizationSheetDataSheet.removeListener(this.mLocalizationSheetChangeListener);
            }
            this.mLocalizationSheetChangeListener =
                new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        SantaBarbaraFragment.this.updateLocalizedValues();
                    }
                };

            AppData.localizationSheetDataSheet.addListener(this.mLocalizationSheetChangeListener);


            {
                // Sets the initial text directly; later changes arrive through
                // updateLocalizedValues. The default is an empty string when no localized value
                // exists.
                String s =
                    AppData.getLocalizedString("neonto_santabarbara_textblock_180888",
                                               "");
                    this.mTextBlock.setText(s);
            }



            {
                String s =
                    AppData.getLocalizedString("neonto_santabarbara_backbutton_364761",
                                               "");
                    this.mBackButton.setText(s);
            }
            // Clearing the transformation method makes the button show the localized string
            // exactly as given, instead of a theme-applied transformation such as all caps.
            this.mBackButton.setTransformationMethod(null);



            this.mBackButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Finishing the hosting activity is how the back button leaves this
                        // screen.
                        SantaBarbaraFragment.this.getActivity().finish();
                    };
                });


            // Held in a final local so the anonymous list listener below can capture it.
            final SantaBarbaraListAdapter santaBarbaraListAdapter = new SantaBarbaraListAdapter(this);
            santaBarbaraListAdapter.setDataSheet(AppData.santaListDataSheet);
            this.mList.setAdapter(santaBarbaraListAdapter);
            mListAdapter = santaBarbaraListAdapter;

                // Each change to the list sheet makes the adapter redraw its rows from the sheet.
                this.mSantaListChangeListener = new DataSheet.OnChangeListener() {
                        public void dataSheetUpdated(DataSheet dataSheet) {
                            santaBarbaraListAdapter.notifyDataSetChanged();
                        }
                    };
                AppData.santaListDataSheet.addListener(this.mSantaListChangeListener);
        }

        // View sizes are still zero during onCreateView, so positioning waits for the first layout
        // pass, when the root view's width and height are known.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The listener removes itself so it fires once. The
                    // removeOnGlobalLayoutListener name only exists from API 16; older versions
                    // use the earlier name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    SantaBarbaraFragment.this.repositionElements();
                }
            });

        return rootView;
    }

    /**
     * May be called from the data sheet listener on any thread, so the text updates are posted to
     * the UI thread.
     */
    public void updateLocalizedValues() {
        // dhisFragment lets the Runnable reach this fragment's private fields.
        final SantaBarbaraFragment dhisFragment = this;
        getActivity().runOnUiThread(new Runnable() {
                public void run() {


                    {
                        // Skips views recorded in mDataSheetUpdatedElems so they keep the text
                        // they already have.
                        if (!dhisFragment.mDataSheetUpdatedElems.contains(dhisFragment.mTextBlock)) {
                            String s =
                                AppData.getLocalizedString("neonto_santabarbara_textblock_180888",
                                                           "");
                            dhisFragment.mTextBlock.setText(s);
                        }
                    }



                {
                    if (!dhisFragment.mDataSheetUpdatedElems.contains(dhisFragment.mBackButton)) {
                        String s =
                            AppData.getLocalizedString("neonto_santabarbara_backbutton_364761",
                                                       "");
                      dhisFragment.mBackButton.setText(s);
                    }
                }
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus clearing the field make a repeated call harmless.
        if (this.mSantaListChangeListener != null) {
            AppData.santaListDataSheet.removeListener(this.mSantaListChangeListener);
            this.mSantaListChangeListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed here rather than in onDestroyView, so the same listener serves each view
        // recreated during the fragment's life.
        AppData.localizationSheetDataSheet.removeListener(this.mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView returns null when no view exists; then there is nothing to reposition.
        final View rootView = this.getView();
        if (rootView != null) {
            // The new configuration usually changes the root size, so repositioning waits for the
            // next layout to read the updated width and height.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        else {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        SantaBarbaraFragment.this.repositionElements();
                    }
                });
        }
    }


    /**
     * Repositions at once only after onCreateView: repositioning uses the views and the list
     * adapter created there, and it needs an attached activity. If the view is not created yet,
     * the overrides are applied on the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescriptors) {
        // Stored even when there is no view yet; the layout listener from onCreateView applies the
        // overrides later.
        this.mOverrideElementLayoutDescriptors = layoutDescriptors;

        if (this.getView() != null) {
            this.repositionElements();
        }
    }


    /**
     * Returns the first descriptor whose format matches, or null, so with duplicate formats the
     * earlier entry wins.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> descs, int format) {
        for (LayoutDesc desc : descs) {
            if (desc.format == format) {
                return desc;
            }
        }

        return null;
    }

    /**
     * Computes t1 as the width ratio and t2 as the height ratio against the reference canvas of
     * the chosen size class, scales the descriptor by them, and writes the results into the view's
     * layout params.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> descs, boolean updateWidth, boolean updateHeight) {
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        int displayDPI = displayMetrics.densityDpi;

        // A square window counts as landscape.
        boolean portrait = (displayHeight > displayWidth);

        // Example: a portrait window of 1080*1920 at 480 dpi fails the dpi test for format 12,
        // then uses format 10 if present, giving t1 = 1080/720 = 1.5 and t2 = 1920/1280 = 1.5.
        LayoutDesc layoutDesc = null;

        float t1;
        float t2;
        int b2;
        int l1;
        int l2;
        int w;
        int h;



        // Each size class falls through to the next smaller one when no layout exists for its format.
        if (portrait) {
            // Select portrait layout.

            if ((displayWidth > 768) && (displayDPI < 320)
                    && (layoutDesc = layoutDescInListForFormat(descs, 12)) != null) {
                t1 = (float)displayWidth / 1080.0f;
                t2 = (float)displayHeight / 1920.0f;
            }
            else if ((displayWidth > 480)
                    && (layoutDesc = layoutDescInListForFormat(descs, 10)) != null) {
                t1 = (float)displayWidth / 720.0f;
                t2 = (float)displayHeight / 1280.0f;
            }
            else if ((displayWidth > 240)
                    && (layoutDesc = layoutDescInListForFormat(descs, 8)) != null) {
                t1 = (float)displayWidth / 480.0f;
                t2 = (float)displayHeight / 800.0f;
            }
            else {
                // The smallest class does not test the width, and it can still return null when no
                // descriptor has this format.
                layoutDesc = layoutDescInListForFormat(descs, 2);
                t1 = (float)displayWidth / 240.0f;
                t2 = (float)displayHeight / 320.0f;
            }
        }
        else {
            // Select landscape layout.

            if ((displayWidth > 1280)
                    && (layoutDesc = layoutDescInListForFormat(descs, 11)) != null) {
                t1 = (float)displayWidth / 1920.0f;
                t2 = (float)displayHeight / 1080.0f;
            }
            else if ((displayWidth > 800)
                    && (layoutDesc = layoutDescInListForFormat(descs, 9)) != null) {
                t1 = (float)displayWidth / 1280.0f;
                t2 = (float)displayHeight / 720.0f;
            }
            else if ((displayWidth > 320)
                    && (layoutDesc = layoutDescInListForFormat(descs, 7)) != null) {
                t1 = (float)displayWidth / 800.0f;
                t2 = (float)displayHeight / 480.0f;
            }
            else {
                layoutDesc = layoutDescInListForFormat(descs, 1);
                t1 = (float)displayWidth / 320.0f;
                t2 = (float)displayHeight / 240.0f;
            }
        }

        // With no matching descriptor the view keeps its current layout params and gets no
        // transform call.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), displayWidth, displayHeight));
            return;
        }

        // Horizontal position scales by the width factor only.
        l1 = (int)(layoutDesc.x * t1);

        // NEGATIVE_INFINITY marks an unset edge; -1 records that for the height choice below.
        if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
            l2 = (int)(layoutDesc.t * t1);
        }
        else {
            l2 = -1;
        }

        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // Anchors the top to a keyline that moves with the height, while keeping the view's
            // offset from the keyline proportional to the width. Example: t=10, offset=100,
            // t1=1.5, t2=2 gives 110*2 - 100*1.5 = 70.
            l2 = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * t2 - (layoutDesc.offsetToHorizontalKeylineT * t1));
        }

        if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
            b2 = (int)(layoutDesc.b * t1);
        }
        else {
            b2 = -1;
        }

        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top-keyline rule, measured upward from the bottom edge.
            b2 = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * t2 + (layoutDesc.offsetToHorizontalKeylineB * t1));
        }

        // Width always scales by t1, and so does height on the descriptor path, which keeps the
        // descriptor's proportions.
        w = (int)(layoutDesc.w * t1);


        // With both top and bottom set, the view stretches between them. Example: displayHeight
        // 1920, top -72, bottom 0 gives h = 1920 - 0 - (-72) = 1992.
        if ((l2 != -1) && (b2 != -1)) {
            h = displayHeight - b2 - l2;
        }
        else if (updateHeight) {
            h = (int)(layoutDesc.h * t1);
        }
        else {
            // Height is left to the content: the view is measured at its exact scaled width with
            // no height limit, and that height only reaches the transform call, because
            // updateHeight is false here.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                         View.MeasureSpec.UNSPECIFIED);
            h = view.getMeasuredHeight();
        }


        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)view.getLayoutParams();
            // Unset edges are written here as margins of -1.
            layoutParams.topMargin = l2;
            layoutParams.bottomMargin = b2;
            layoutParams.leftMargin = l1;
            if (updateWidth) {
                layoutParams.width = w;
            }
            if (updateHeight) {
                layoutParams.height = h;
            }
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams)view.getLayoutParams();
            // Inside a LinearLayout the vertical position comes from offsetInFlow, and the bottom
            // margin is left unchanged.
            layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
            layoutParams.leftMargin = l1;
            if (updateWidth) {
                layoutParams.width = w;
            }
            if (updateHeight) {
                layoutParams.height = h;
            }
            view.setLayoutParams(layoutParams);

        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = l2;
            layoutParams.bottomMargin = b2;
            layoutParams.leftMargin = l1;
            if (updateWidth) {
                layoutParams.width = w;
            }
            if (updateHeight) {
                layoutParams.height = h;
            }
            view.setLayoutParams(layoutParams);
        }

        // Views that define applyLayoutAndContentTransform get the computed size and transform.
        Method method = null;
        try {
            // getMethod finds public methods only; any lookup failure leaves method null and the
            // call is skipped.
            method = view.getClass().getMethod("applyLayoutAndContentTransform", new Class<?>[] {int.class, int.class, String.class, float.class});
        }
        catch (Exception e) {

        }
        if (method != null) {
            try {
                // Passes the computed w and h even when they were not written into the layout
                // params, along with the width scale t1.
                method.invoke(view, new Object[] {w, h, layoutDesc.contentTransformMatricesString, t1});
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after onCreateView: it uses the views and the adapter created there, and
     * getActivity() for the display metrics.
     */
    private void repositionElements() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Default display metrics are the fallback; when the root view has been laid out, its own
        // size replaces them, so a fragment smaller than the screen is scaled to its own bounds.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        View view = this.getView();
        if (view != null) {
            int w = view.getWidth();
            if (w > 0) {
                displayMetrics.widthPixels = w;
            }
            int h = view.getHeight();
            if (h > 0) {
                displayMetrics.heightPixels = h;
            }
        }


        {
            // Built-in descriptors for this view; an override list replaces the whole list, with
            // no merging.
            List<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0, -48.00f, 0, 720.00f, 1328.00f));
            layoutDescs.add(new LayoutDesc(2, 0, -21.00f, 0, 240.00f, 341.00f));
            layoutDescs.add(new LayoutDesc(12, 0, -60.00f, 0, 1080.00f, 1980.00f));
            layoutDescs.add(new LayoutDesc(8, 0, -34.00f, 0, 480.00f, 834.00f));

            if (this.mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> layoutDescsMap = this.mOverrideElementLayoutDescriptors.get("backgroundShape");
                if (layoutDescsMap != null) {
                    ArrayList<LayoutDesc> modifiedLayoutDescs = layoutDescsMap.get("layoutDescs");
                    if (modifiedLayoutDescs != null) {
                        layoutDescs = modifiedLayoutDescs;
                    }
                }
            }

            applyLayoutToView(this.mBackgroundShape, displayMetrics, layoutDescs, true, true);
        }


        {
            List<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0, -48.00f, Float.NEGATIVE_INFINITY, 720.00f, 123.33f));
            layoutDescs.add(new LayoutDesc(2, 0, -21.00f, Float.NEGATIVE_INFINITY, 240.00f, 53.60f));
            layoutDescs.add(new LayoutDesc(12, 0, -60.00f, Float.NEGATIVE_INFINITY, 1080.00f, 155.55f));
            layoutDescs.add(new LayoutDesc(8, 0, -34.00f, Float.NEGATIVE_INFINITY, 480.00f, 87.46f));

            if (this.mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> layoutDescsMap = this.mOverrideElementLayoutDescriptors.get("rectangle");
                if (layoutDescsMap != null) {
                    ArrayList<LayoutDesc> modifiedLayoutDescs = layoutDescsMap.get("layoutDescs");
                    if (modifiedLayoutDescs != null) {
                        layoutDescs = modifiedLayoutDescs;
                    }
                }
            }

            applyLayoutToView(this.mRectangle, displayMetrics, layoutDescs, true, true);
        }


        {
            List<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 94.00f, 11.00f, Float.NEGATIVE_INFINITY, 499.71f, 51.00f));
            layoutDescs.add(new LayoutDesc(2, 31.00f, 5.00f, Float.NEGATIVE_INFINITY, 217.20f, 25.00f));
            layoutDescs.add(new LayoutDesc(12, 140.00f, 14.00f, Float.NEGATIVE_INFINITY, 630.28f, 63.00f));
            layoutDescs.add(new LayoutDesc(8, 62.00f, 8.00f, Float.NEGATIVE_INFINITY, 354.37f, 38.00f));

            if (this.mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> layoutDescsMap = this.mOverrideElementLayoutDescriptors.get("textBlock");
                if (layoutDescsMap != null) {
                    ArrayList<LayoutDesc> modifiedLayoutDescs = layoutDescsMap.get("layoutDescs");
                    if (modifiedLayoutDescs != null) {
                        layoutDescs = modifiedLayoutDescs;
                    }
                }
            }

            // Height stays unmanaged for the text block, so its content-measured height is used.
            applyLayoutToView(this.mTextBlock, displayMetrics, layoutDescs, true, false);
        }


        {
            List<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 17.00f, 7.00f, Float.NEGATIVE_INFINITY, 45.34f, 51.00f));
            layoutDescs.add(new LayoutDesc(2, 8.00f, 3.00f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
            layoutDescs.add(new LayoutDesc(12, 22.00f, 9.00f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
            layoutDescs.add(new LayoutDesc(8, 12.00f, 5.00f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

            if (this.mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> layoutDescsMap = this.mOverrideElementLayoutDescriptors.get("backButton");
                if (layoutDescsMap != null) {
                    ArrayList<LayoutDesc> modifiedLayoutDescs = layoutDescsMap.get("layoutDescs");
                    if (modifiedLayoutDescs != null) {
                        layoutDescs = modifiedLayoutDescs;
                    }
                }
            }

            applyLayoutToView(this.mBackButton, displayMetrics, layoutDescs, true, true);
        }


        {
            List<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0, 75.00f, 0, 720.00f, 1205.00f));
            layoutDescs.add(new LayoutDesc(2, 0, 33.00f, 0, 240.00f, 287.00f));
            layoutDescs.add(new LayoutDesc(12, 0, 95.00f, 0, 1080.00f, 1825.00f));
            layoutDescs.add(new LayoutDesc(8, 0, 53.00f, 0, 480.00f, 747.00f));

            if (this.mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> layoutDescsMap = this.mOverrideElementLayoutDescriptors.get("list");
                if (layoutDescsMap != null) {
                    ArrayList<LayoutDesc> modifiedLayoutDescs = layoutDescsMap.get("layoutDescs");
                    if (modifiedLayoutDescs != null) {
                        layoutDescs = modifiedLayoutDescs;
                    }
                }
            }

            applyLayoutToView(this.mList, displayMetrics, layoutDescs, true, true);
        }


        // The list item overrides are stored in the same map under "list_contentOverrides", but
        // with a different shape, so a cast through raw HashMap retypes them. Without overrides
        // the adapter receives null.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> itemsLayoutDescriptor =
            (HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (this.mOverrideElementLayoutDescriptors != null ? this.mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null);

        // mListAdapter is set in onCreateView, which every caller of this method runs after.
        this.mListAdapter.setOverrideElementLayoutDescriptors(itemsLayoutDescriptor);
    }
}
