/*
 * Shows a screen of a background shape, a rectangle, a text block, a back button and a list, and
 * lays them out by scaling pixel descriptors made for reference screen sizes to the fragment's
 * real size. onCreateView finds the views, fills the texts from the localization sheet, binds the
 * list to its data sheet and hooks listeners on both sheets so later changes refresh the texts and
 * the list. Positioning waits for a one-shot global layout callback, because the parent size is
 * only known after layout; configuration changes and new override descriptors run
 * repositionElements again. onDestroy unhooks both sheet listeners.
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

public class FranciscoMorazanFragment extends Fragment {
    private FranciscoMorazanBackgroundShapeView mBackgroundShape;
    private FranciscoMorazanRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;
    private FranciscoMorazanListAdapter mListAdapter;


    /**
     * updateLocalizedValues skips any view held in this set, so such a view keeps whatever text it
     * was given instead of the localized string.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();
    /**
     * Kept in fields so the same listener objects can be removed again, before re-registering and
     * in onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListSheetChangeListener;

    /**
     * Outer key is an element name such as "backgroundShape" or "list"; inner key "layoutDescs"
     * maps to a list that wholly replaces that element's built-in descriptors. Null means the
     * built-in lists are used.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_francisco_morazan, container, false);


        mBackgroundShape = (FranciscoMorazanBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);

        mRectangle = (FranciscoMorazanRectangleView)rootView.findViewById(R.id.mRectangle);

        mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);

        mBackButton = (Button)rootView.findViewById(R.id.mBackButton);

        mList = (ListView)rootView.findViewById(R.id.mList);


        {
            this.getActivity().getBaseContext();

            // onCreateView can run again for the same fragment instance when its view is rebuilt,
            // so the old listener is dropped first; otherwise the sheet would call both.
            if (mLocalizationSheetChangeListener != null) {
                AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
            }
            // Fires on every localization sheet change; updateLocalizedValues moves the work onto
            // the UI thread.
            mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
                @Override
                public void dataSheetUpdated(DataSheet dataSheet) {
                    updateLocalizedValues();
                }
            };
            AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        }

        {
            mTextBlock.setText(AppData.getLocalizedString("neonto_franciscomorazan_textblock_48790", ""));

            mBackButton.setText(AppData.getLocalizedString("neonto_franciscomorazan_backbutton_351586", ""));

            // Clears the button's transformation method, such as a theme's all-caps one, so the
            // localized text shows exactly as stored.
            mBackButton.setTransformationMethod(null);
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the whole host activity rather than just this fragment.
                    getActivity().finish();
                }
            });

            final FranciscoMorazanListAdapter listAdapter = new FranciscoMorazanListAdapter(this);
            listAdapter.setDataSheet(AppData.franciscoMListDataSheet);
            mList.setAdapter(listAdapter);

            // Kept so repositionElements can pass list content overrides on to the adapter.
            mListAdapter = listAdapter;

            if (mListSheetChangeListener != null) {
                AppData.franciscoMListDataSheet.removeListener(mListSheetChangeListener);
            }
            // Captures the local adapter, so list sheet changes refresh the adapter created in
            // this call.
            mListSheetChangeListener = new DataSheet.OnChangeListener() {
                @Override
                public void dataSheetUpdated(DataSheet dataSheet) {
                    listAdapter.notifyDataSetChanged();
                }
            };
            AppData.franciscoMListDataSheet.addListener(mListSheetChangeListener);
        }


        // The root view has zero size until its first layout, so positioning waits for it. The
        // listener removes itself first: repositionElements changes layout params, which causes
        // another layout pass, and a listener left in place would run on every pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= 16) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                repositionElements();
            }
        });


        return rootView;
    }


    public void updateLocalizedValues() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so views are only touched on the UI thread whichever thread the sheet
        // notifies from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_franciscomorazan_textblock_48790", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_franciscomorazan_backbutton_351586", ""));
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // AppData holds the sheets in static fields, so listeners left registered would keep
        // calling into this fragment and its views after it is gone.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mListSheetChangeListener != null) {
            AppData.franciscoMListDataSheet.removeListener(mListSheetChangeListener);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // With no view yet there is nothing to move; the layout callback registered in
        // onCreateView will position the views later.
        final View rootView = getView();
        if (rootView != null) {
            // After a rotation or resize the new parent size only exists after the next layout, so
            // positioning is deferred to one more one-shot callback.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    repositionElements();
                }
            });
        }
    }

    /**
     * With a view already created the new descriptors apply at once; otherwise they are read when
     * the first layout callback calls repositionElements.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

        if (getView() != null) {
            repositionElements();
        }
    }


    /**
     * Linear scan returning the first descriptor whose format matches, so with duplicates the
     * earlier one wins; returns null for no match or an empty list.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        LayoutDesc result = null;

        for (LayoutDesc layoutDesc : list) {
            if (layoutDesc.format == format) {
                result = layoutDesc;
                break;
            }
        }

        return result;
    }


    /**
     * Picks one descriptor for the current size, converts its reference-pixel values into margins
     * and size through width and height factors, writes them into whichever layout params the view
     * has, and hands the final size to the view if it offers a transform method. autoAdjustWidth
     * and autoAdjustHeight decide whether the computed width and height overwrite the params.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean autoAdjustWidth, boolean autoAdjustHeight) {
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int densityDpi = metrics.densityDpi;

        LayoutDesc layoutDesc = null;

        float widthFactor = 1.0f;
        float heightFactor = 1.0f;


        // Pick the largest matching format; fall back to smaller ones when a format is missing
        if (height > width) {
            if (width > 768 && densityDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                widthFactor = (width/1080.0f);
                heightFactor = (height/1920.0f);
            }
            else if (width > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                widthFactor = (width/720.0f);
                heightFactor = (height/1280.0f);
            }
            else if (width > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                widthFactor = (width/480.0f);
                heightFactor = (height/800.0f);
            }
            else {
                // The last fallback checks no width and can still return null, which is handled
                // below.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                widthFactor = (width/240.0f);
                heightFactor = (height/320.0f);
            }
        }
        else {
            if (width > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                widthFactor = (width/1920.0f);
                heightFactor = (height/1080.0f);
            }
            else if (width > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                widthFactor = (width/1280.0f);
                heightFactor = (height/720.0f);
            }
            else if (width > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                widthFactor = (width/800.0f);
                heightFactor = (height/480.0f);
            }
            else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                widthFactor = (width/320.0f);
                heightFactor = (height/240.0f);
            }
        }

        // No descriptor means the view keeps its current layout; only a debug line is logged.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), width, height));
            return;
        }


        // Horizontal values, and the top and bottom values too, scale by widthFactor, so spacing
        // keeps its proportions to the width; heightFactor only enters through the keyline
        // offsets.
        int marginLeft = (int)(layoutDesc.x*widthFactor);

        // -1 marks an edge with no value; it is still written into the margin fields below.
        int marginTop = -1;
        if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
            marginTop = (int)(layoutDesc.t*widthFactor);
        }
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // The keyline point t + offset moves with the height while the distance back from it
            // scales with the width. Example: t = 10, offset 90, heightFactor 2, widthFactor 1.5
            // gives 100 × 2 − 90 × 1.5 = 65.
            marginTop = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT)*heightFactor - layoutDesc.offsetToHorizontalKeylineT*widthFactor);
        }

        int marginBottom = -1;
        if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
            marginBottom = (int)(layoutDesc.b*widthFactor);
        }
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top keyline rule: b − offset scales with the height and the offset is
            // added back at width scale.
            marginBottom = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB)*heightFactor + layoutDesc.offsetToHorizontalKeylineB*widthFactor);
        }

        int newViewWidth = (int)(layoutDesc.w*widthFactor);

        int newViewHeight;
        // When both edges are pinned the view spans the gap between them. Example: height 1920
        // with top −72 and bottom 0 gives 1920 − 0 − (−72) = 1992.
        if (marginTop != -1 && marginBottom != -1) {
            newViewHeight = height - marginBottom - marginTop;
        }
        else if (autoAdjustHeight) {
            // Without both edges the reference height scales by widthFactor, so the view keeps its
            // reference aspect ratio.
            newViewHeight = (int)(layoutDesc.h*widthFactor);
        }
        else {
            //auto adjust by wrap content
            view.measure(View.MeasureSpec.makeMeasureSpec(newViewWidth, View.MeasureSpec.EXACTLY), 0);
            newViewHeight = view.getMeasuredHeight();
        }


        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;
            params.leftMargin = marginLeft;

            if (autoAdjustWidth) {
                params.width = newViewWidth;
            }

            if (autoAdjustHeight) {
                params.height = newViewHeight;
            }

            view.setLayoutParams(params);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = (int)layoutDesc.offsetInFlow;
            params.leftMargin = marginLeft;

            if (autoAdjustWidth) {
                params.width = newViewWidth;
            }

            if (autoAdjustHeight) {
                params.height = newViewHeight;
            }

            view.setLayoutParams(params);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;
            params.leftMargin = marginLeft;

            if (autoAdjustWidth) {
                params.width = newViewWidth;
            }

            if (autoAdjustHeight) {
                params.height = newViewHeight;
            }

            view.setLayoutParams(params);
        }


        Method applyLayoutAndContentTransformMethod = null;
        try {
            // getMethod finds only public methods; views without an
            // applyLayoutAndContentTransform(int, int, String, float) throw here and are simply
            // skipped.
            applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
        }
        catch (Exception e) {
            //never mind
        }

        if (applyLayoutAndContentTransformMethod != null) {
            try {
                // Passes the final size, the descriptor's transform string and widthFactor so the
                // view can scale its own content.
                applyLayoutAndContentTransformMethod.invoke(view, newViewWidth, newViewHeight, layoutDesc.contentTransformMatricesString, widthFactor);
            }
            catch (Exception e) {
                // A failing transform is printed, and the margins and size set above remain in
                // place.
                e.printStackTrace();
            }
        }
    }


    private void repositionElements() {
        // Starts from the display size, then uses the fragment's own size once it has been laid
        // out, so the layout fits the area the fragment really gets and not the whole screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View parentView = getView();
        if (parentView != null) {
            if (parentView.getWidth() > 0) {
                metrics.widthPixels = parentView.getWidth();
            }
            if (parentView.getHeight() > 0) {
                metrics.heightPixels = parentView.getHeight();
            }

        }


        {
            // The built-in lists hold only formats 2, 8, 10 and 12, which only the portrait branch
            // of applyLayoutToView looks up; an override list replaces a list entirely and is not
            // merged.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
            layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
            layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
            layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));

            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> overrideMap = mOverrideElementLayoutDescriptors.get("backgroundShape");
                if (overrideMap != null) {
                    ArrayList<LayoutDesc> newLayoutDescs = overrideMap.get("layoutDescs");
                    if (newLayoutDescs != null) {
                        layoutDescs = newLayoutDescs;
                    }
                }
            }

            applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, Float.NEGATIVE_INFINITY, 720.0f, 123.33f));
            layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, Float.NEGATIVE_INFINITY, 240.0f, 53.6f));
            layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, Float.NEGATIVE_INFINITY, 1080.0f, 155.55f));
            layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, Float.NEGATIVE_INFINITY, 480.0f, 87.46f));

            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> overrideMap = mOverrideElementLayoutDescriptors.get("rectangle");
                if (overrideMap != null) {
                    ArrayList<LayoutDesc> newLayoutDescs = overrideMap.get("layoutDescs");
                    if (newLayoutDescs != null) {
                        layoutDescs = newLayoutDescs;
                    }
                }
            }

            applyLayoutToView(mRectangle, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10, 94.0f, 9.0f, Float.NEGATIVE_INFINITY, 499.71f, 51.0f));
            layoutDescs.add(new LayoutDesc(2, 31.0f, 4.0f, Float.NEGATIVE_INFINITY, 217.2f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 140.0f, 12.0f, Float.NEGATIVE_INFINITY, 630.28f, 63.0f));
            layoutDescs.add(new LayoutDesc(8, 62.0f, 6.0f, Float.NEGATIVE_INFINITY, 354.37f, 38.0f));

            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> overrideMap = mOverrideElementLayoutDescriptors.get("textBlock");
                if (overrideMap != null) {
                    ArrayList<LayoutDesc> newLayoutDescs = overrideMap.get("layoutDescs");
                    if (newLayoutDescs != null) {
                        layoutDescs = newLayoutDescs;
                    }
                }
            }

            // Height adjustment is off for the text block, so its height stays as inflated and
            // only the measured wrap-content height reaches the transform call.
            applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10, 17.0f, 7.0f, Float.NEGATIVE_INFINITY, 45.34f, 51.0f));
            layoutDescs.add(new LayoutDesc(2, 8.0f, 3.0f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
            layoutDescs.add(new LayoutDesc(12, 22.0f, 9.0f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
            layoutDescs.add(new LayoutDesc(8, 12.0f, 5.0f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> overrideMap = mOverrideElementLayoutDescriptors.get("backButton");
                if (overrideMap != null) {
                    ArrayList<LayoutDesc> newLayoutDescs = overrideMap.get("layoutDescs");
                    if (newLayoutDescs != null) {
                        layoutDescs = newLayoutDescs;
                    }
                }
            }

            applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10, 0.0f, 75.0f, 0.0f, 720.0f, 1205.0f));
            layoutDescs.add(new LayoutDesc(2, 0.0f, 33.0f, 0.0f, 240.0f, 287.0f));
            layoutDescs.add(new LayoutDesc(12, 0.0f, 95.0f, 0.0f, 1080.0f, 1825.0f));
            layoutDescs.add(new LayoutDesc(8, 0.0f, 53.0f, 0.0f, 480.0f, 747.0f));

            if (mOverrideElementLayoutDescriptors != null) {
                HashMap<String, ArrayList<LayoutDesc>> overrideMap = mOverrideElementLayoutDescriptors.get("list");
                if (overrideMap != null) {
                    ArrayList<LayoutDesc> newLayoutDescs = overrideMap.get("layoutDescs");
                    if (newLayoutDescs != null) {
                        layoutDescs = newLayoutDescs;
                    }
                }
            }

            applyLayoutToView(mList, metrics, layoutDescs, true, true);
        }



        // Passes the adapter the value stored under "list_contentOverrides", or null when there
        // are no overrides. The cast through raw HashMap is unchecked, so nothing verifies at run
        // time that the value really has the nested map shape.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>)(HashMap)(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }
}
