/*
 * Shows a screen made of a background shape, a rectangle, a localized text block, a back button
 * and a list fed by a shared data sheet, and sizes and places each of these in code. onCreateView
 * binds the views, sets localized text, makes the back button finish the activity and subscribes
 * to two data sheets. A one-shot global layout listener then calls repositionElements.
 * repositionElements builds per-element tables of size-specific layout descriptors, lets caller
 * overrides replace whole tables, and passes each table to applyLayoutToView. applyLayoutToView
 * picks one descriptor for the current window and turns it into margins, sizes and an optional
 * reflective size callback.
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

public class ColonFragment extends Fragment {

    private ColonBackgroundShapeView mBackgroundShape;

    private ColonRectangleView mRectangle;

    private TextView mTextBlock;

    private Button mBackButton;

    private ListView mList;
    private ColonListAdapter mListAdapter;

    /**
     * Stays registered with the shared localization sheet for the fragment's whole life, across
     * view re-creation; it is removed in onDestroy, not in onDestroyView.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * Created anew with each view and removed in onDestroyView, so an adapter from a destroyed
     * view stops getting notified.
     */
    private DataSheet.OnChangeListener mListDataSheetChangeListener;

    public ColonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_colon, container, false);

        mBackgroundShape = (ColonBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);

        mRectangle = (ColonRectangleView)rootView.findViewById(R.id.mRectangle);

        mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);

        mBackButton = (Button)rootView.findViewById(R.id.mBackButton);

        mList = (ListView)rootView.findViewById(R.id.mList);
        getActivity().getBaseContext();

        // If the view is built again while the fragment lives on, the earlier localization
        // listener is removed first, so only one stays registered.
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

        // Looks up the text by key, with an empty string as the default.
        mTextBlock.setText(AppData.getLocalizedString("neonto_choluteca3_textblock_986511", ""));

        mBackButton.setText(AppData.getLocalizedString("neonto_choluteca3_backbutton_386209", ""));
        // Clears any text transformation the theme applies, such as all-caps, so the localized
        // string shows exactly as given.
        mBackButton.setTransformationMethod(null);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        {
            // The change listener below captures this adapter, so updates to the list sheet
            // refresh this exact instance.
            final ColonListAdapter adapter = new ColonListAdapter(this);
            adapter.setDataSheet(AppData.colonListDataSheet);
            mList.setAdapter(adapter);
            mListAdapter = adapter;


            mListDataSheetChangeListener = new DataSheet.OnChangeListener() {
                @Override
                public void dataSheetUpdated(DataSheet sheet) {
                    adapter.notifyDataSetChanged();
                }
            };
            AppData.colonListDataSheet.addListener(mListDataSheetChangeListener);
        }

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // One-shot listener: it unregisters itself on first call, so repositioning runs once after
        // the first layout, when the root view's real size is known.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The removeOnGlobalLayoutListener name exists from Jelly Bean onward; older
                // releases only offer removeGlobalOnLayoutListener.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });
        return rootView;
    }

    /**
     * Elements in this set keep their current text when localization data changes.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    public void updateLocalizedValues() {
        // Posted to the UI thread because it touches views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!mDataSheetUpdatedElems.contains(mTextBlock))
                    mTextBlock.setText(AppData.getLocalizedString("neonto_choluteca3_textblock_986511", ""));
                if(!mDataSheetUpdatedElems.contains(mBackButton))
                    mBackButton.setText(AppData.getLocalizedString("neonto_choluteca3_backbutton_386209", ""));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AppData.colonListDataSheet.removeListener(mListDataSheetChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView is null before the view is created and after it is destroyed; in that case
        // nothing is scheduled.
        final View rootView = this.getView();
        if (rootView != null) {
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            // Repositions once the layout for the new configuration finishes, so a rotation uses
            // the new width and height.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else
                    {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    repositionElements();
                }
            });
        }
    }

    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Keys are element names, each holding a "layoutDescs" list that replaces that element's whole
     * table. Repositions at once if the views are created; otherwise the overrides are applied on
     * the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Linear search that returns the first entry with a matching format. Later duplicates are
     * ignored, and an empty list or no match gives null.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format)
    {
        for( LayoutDesc elem: list ) {
            if( elem.format == format ) {
                return elem;
            }
        }
        return null;
    }

    private void applyLayoutToView(View v, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean isWidthDeclaredExplicitly, boolean isHeightDeclaredExplicitly)
    {
        float resPercentage;
        float percentageH;
        LayoutDesc desc = null;

        int widthInPixels = metrics.widthPixels;
        int heightInPixels = metrics.heightPixels;
        int densityDpi = metrics.densityDpi;

        // Portrait only when height is strictly greater, so a square window takes the landscape
        // branches.
        boolean isPortraitMode = heightInPixels > widthInPixels;

        // Pick the largest layout format that fits the window and exists in the list, falling back to the smallest one
        if( isPortraitMode ) {
            // Example: 1080 by 1920 at 480 dpi is not below DENSITY_XHIGH (320), so format 12 is
            // skipped. If format 10 is present it is chosen, giving 1080/720 = 1.5 and 1920/1280 =
            // 1.5.
            if (widthInPixels > 768 && densityDpi < DisplayMetrics.DENSITY_XHIGH
                    && (desc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                resPercentage = widthInPixels / 1080.0f;
                percentageH = heightInPixels / 1920.0f;
            }
            else if (widthInPixels > 480 && (desc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                resPercentage = widthInPixels / 720.0f;
                percentageH = heightInPixels / 1280.0f;
            }
            else if (widthInPixels > 240 && (desc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                resPercentage = widthInPixels / 480.0f;
                percentageH = heightInPixels / 800.0f;
            }
            else {
                // Smallest format, taken without a size test; it may still be null, which the
                // check below handles.
                desc = layoutDescInListForFormat(layoutDescs, 2);
                resPercentage = widthInPixels / 240.0f;
                percentageH = heightInPixels / 320.0f;
            }
        }
        else {
            // Example: 1920 by 1080 picks format 11 if present, with both factors 1.0.
            if (widthInPixels > 1280 && (desc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                resPercentage = widthInPixels / 1920.0f;
                percentageH = heightInPixels / 1080.0f;
            }
            else if (widthInPixels > 800 && (desc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                resPercentage = widthInPixels / 1280.0f;
                percentageH = heightInPixels / 720.0f;
            }
            else if (widthInPixels > 320 && (desc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                resPercentage = widthInPixels / 800.0f;
                percentageH = heightInPixels / 480.0f;
            }
            else {
                desc = layoutDescInListForFormat(layoutDescs, 1);
                resPercentage = widthInPixels / 320.0f;
                percentageH = heightInPixels / 240.0f;
            }
        }

        // Returning here leaves the view's layout params as they were and skips the size callback.
        if( desc == null ) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), widthInPixels, heightInPixels));
            return;
        }

        int finalLeft = (int)(desc.x * resPercentage);

        int finalTop;
        // NEGATIVE_INFINITY marks an edge the descriptor does not pin; -1 then records it as unset
        // for the height logic below.
        if( desc.t != Float.NEGATIVE_INFINITY) {
            finalTop = (int)(desc.t * resPercentage);
        }
        else {
            finalTop = -1;
        }

        if( desc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // The keyline point t+k scales with height and the offset k with width. Example:
            // t=100, k=20, percentageH=1.6, resPercentage=1.5 gives 120*1.6 - 20*1.5 = 162.
            finalTop = (int)((desc.t + desc.offsetToHorizontalKeylineT) * percentageH - desc.offsetToHorizontalKeylineT * resPercentage);
        }

        int finalBottom;
        if( desc.b != Float.NEGATIVE_INFINITY) {
            finalBottom = (int)(desc.b * resPercentage);
        }
        else {
            finalBottom = -1;
        }

        if( desc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top case. Example: b=100, k=20, percentageH=1.6, resPercentage=1.5
            // gives 80*1.6 + 30 = 158.
            finalBottom = (int)((desc.b - desc.offsetToHorizontalKeylineB) * percentageH + desc.offsetToHorizontalKeylineB * resPercentage);
        }

        // Computed even when width is not applied, because the measure step and the size callback
        // both use it.
        int finalWidth = (int)(desc.w * resPercentage);

        int finalHeight;

        // With both edges pinned the view fills the space between them. Example: height 1920, top
        // 128, bottom 0 gives 1792.
        if( finalTop != -1 && finalBottom != -1 ) {
            finalHeight = heightInPixels - finalBottom - finalTop;
        }
        else if( isHeightDeclaredExplicitly ) {
            finalHeight = (int)(desc.h * resPercentage);
        }
        else {
            // Measures at the computed width with no height limit, so content such as wrapped text
            // decides the height.
            v.measure(View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            finalHeight = v.getMeasuredHeight();
        }

        if( v.getLayoutParams() instanceof RelativeLayout.LayoutParams ) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
            layoutParams.topMargin = finalTop;
            layoutParams.bottomMargin = finalBottom;
            layoutParams.leftMargin = finalLeft;

            if( isWidthDeclaredExplicitly ) {
                layoutParams.width = finalWidth;
            }
            if( isHeightDeclaredExplicitly ) {
                layoutParams.height = finalHeight;
            }

            v.setLayoutParams(layoutParams);
        }
        else if( v.getLayoutParams() instanceof LinearLayout.LayoutParams ) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            // In a LinearLayout the top margin comes from offsetInFlow rather than the computed
            // top, and no bottom margin is set.
            layoutParams.topMargin = (int) desc.offsetInFlow;
            layoutParams.leftMargin = finalLeft;
            if( isWidthDeclaredExplicitly ) {
                layoutParams.width = finalWidth;
            }
            if( isHeightDeclaredExplicitly ) {
                layoutParams.height = finalHeight;
            }
            v.setLayoutParams(layoutParams);
        }
        else if( v.getLayoutParams() instanceof FrameLayout.LayoutParams ) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)v.getLayoutParams();
            layoutParams.topMargin = finalTop;
            layoutParams.bottomMargin = finalBottom;
            layoutParams.leftMargin = finalLeft;

            if( isWidthDeclaredExplicitly ) {
                layoutParams.width = finalWidth;
            }
            if( isHeightDeclaredExplicitly ) {
                layoutParams.height = finalHeight;
            }

            v.setLayoutParams(layoutParams);
        }

        // Looks up a public method with this exact (int, int, String, float) signature. Views
        // without one throw here; the exception is swallowed, m stays null, and no call is made.
        Method m = null;
        try {
            m = v.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
        } catch (Exception e) {
        }

        if (m != null) {
            try {
                // Receives the final pixel size even where width or height were not written to the
                // layout params.
                m.invoke(v, finalWidth, finalHeight, desc.contentTransformMatricesString, resPercentage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void repositionElements() {
        // Starts from the full display size, then uses the root view's own size once it has been
        // laid out, so positions are relative to the fragment's bounds.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View rootView = this.getView();
        if( rootView != null ) {
            if( rootView.getWidth() > 0 ) {
                metrics.widthPixels = rootView.getWidth();
            }
            if( rootView.getHeight() > 0) {
                metrics.heightPixels = rootView.getHeight();
            }
        }

        List<LayoutDesc> layoutDescs;
        HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors;


        // Each element gets a fresh four-entry table per call; applyLayoutToView chooses among
        // them by their format field.
        List<LayoutDesc> backgroundShape_layoutDescs = new ArrayList<LayoutDesc>();
        backgroundShape_layoutDescs.add( new LayoutDesc( 10 , 0.f, -48.f, 0.f, 720.f, 1328.f ) );
        backgroundShape_layoutDescs.add( new LayoutDesc( 2 , 0.f, -21.f, 0.f, 240.f, 341.f ) );
        backgroundShape_layoutDescs.add( new LayoutDesc( 12 , 0.f, -60.f, 0.f, 1080.f, 1980.f ) );
        backgroundShape_layoutDescs.add( new LayoutDesc( 8 , 0.f, -34.f, 0.f, 480.f, 834.f ) );

        layoutDescs = backgroundShape_layoutDescs;
        // An override replaces the whole table for that element name; a missing name or a missing
        // "layoutDescs" entry keeps the built-in table.
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundShape");
            if (overrideElementLayoutDescriptors != null && overrideElementLayoutDescriptors.get("layoutDescs") != null) {
                layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
            }
        }
        // Both flags true, so the computed width and height are written to the layout params as
        // well as passed to the view's size callback.
        applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);

        List<LayoutDesc> rectangle_layoutDescs = new ArrayList<LayoutDesc>();
        rectangle_layoutDescs.add( new LayoutDesc( 10 , 0.f, -48.f, Float.NEGATIVE_INFINITY, 720.f, 123.33f ) );
        rectangle_layoutDescs.add( new LayoutDesc( 2 , 0.f, -21.f, Float.NEGATIVE_INFINITY, 240.f, 53.60f ) );
        rectangle_layoutDescs.add( new LayoutDesc( 12 , 0.f, -60.f, Float.NEGATIVE_INFINITY, 1080.f, 155.55f ) );
        rectangle_layoutDescs.add( new LayoutDesc( 8 , 0.f, -34.f, Float.NEGATIVE_INFINITY, 480.f, 87.46f ) );

        layoutDescs = rectangle_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("rectangle");
            if (overrideElementLayoutDescriptors != null && overrideElementLayoutDescriptors.get("layoutDescs") != null) {
                layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
            }
        }
        applyLayoutToView(mRectangle, metrics, layoutDescs, true, true);

        List<LayoutDesc> textBlock_layoutDescs = new ArrayList<LayoutDesc>();
        textBlock_layoutDescs.add( new LayoutDesc( 10 , 95.f, 11.f, Float.NEGATIVE_INFINITY, 521.39f, 51.f ) );
        textBlock_layoutDescs.add( new LayoutDesc( 2 , 32.f, 5.f, Float.NEGATIVE_INFINITY, 226.62f, 25.f ) );
        textBlock_layoutDescs.add( new LayoutDesc( 12 , 143.f, 14.f, Float.NEGATIVE_INFINITY, 657.62f, 63.f ) );
        textBlock_layoutDescs.add( new LayoutDesc( 8 , 64.f, 8.f, Float.NEGATIVE_INFINITY, 369.74f, 38.f ) );

        layoutDescs = textBlock_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textBlock");
            if (overrideElementLayoutDescriptors != null && overrideElementLayoutDescriptors.get("layoutDescs") != null) {
                layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
            }
        }
        // Height is not declared, so it comes from both pinned edges or from measuring the text at
        // the computed width.
        applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false);

        List<LayoutDesc> backButton_layoutDescs = new ArrayList<LayoutDesc>();
        backButton_layoutDescs.add( new LayoutDesc( 10 , 17.f, 7.f, Float.NEGATIVE_INFINITY, 45.34f, 51.f ) );
        backButton_layoutDescs.add( new LayoutDesc( 2 , 8.f, 3.f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f ) );
        backButton_layoutDescs.add( new LayoutDesc( 12 , 22.f, 9.f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f ) );
        backButton_layoutDescs.add( new LayoutDesc( 8 , 12.f, 5.f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f ) );

        layoutDescs = backButton_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backButton");
            if (overrideElementLayoutDescriptors != null && overrideElementLayoutDescriptors.get("layoutDescs") != null) {
                layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
            }
        }
        applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);

        List<LayoutDesc> list_layoutDescs = new ArrayList<LayoutDesc>();
        list_layoutDescs.add( new LayoutDesc( 10 , 0.f, 85.f, 0.f, 720.f, 1195.f ) );
        list_layoutDescs.add( new LayoutDesc( 2 , 0.f, 13.f, 0.f, 240.f, 307.f ) );
        list_layoutDescs.add( new LayoutDesc( 12 , 0.f, 138.f, 0.f, 1080.f, 1782.f ) );
        list_layoutDescs.add( new LayoutDesc( 8 , 0.f, 49.f, 0.f, 480.f, 751.f ) );

        layoutDescs = list_layoutDescs;
        if (mOverrideElementLayoutDescriptors != null) {
            overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("list");
            if (overrideElementLayoutDescriptors != null && overrideElementLayoutDescriptors.get("layoutDescs") != null) {
                layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
            }
        }
        applyLayoutToView(mList, metrics, layoutDescs, true, true);

        // Forwards the "list_contentOverrides" entry to the adapter through a raw-type cast, or
        // null when no overrides are set. mListAdapter is assigned in onCreateView, so this relies
        // on the view having been created.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }
}
