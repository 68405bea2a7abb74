/*
 * Shows a screen with a background shape, a rectangle, a text block, a back button and a list, fed
 * from shared data sheets held by AppData. onCreateView binds the views, subscribes to the
 * localization sheet and the list sheet, and waits for the first global layout before calling
 * repositionElements. repositionElements builds a list of LayoutDesc entries for each element,
 * swaps in any caller-supplied overrides, and passes each list to applyLayoutToView.
 * applyLayoutToView picks one entry by screen size and orientation and writes scaled margins and
 * sizes into the view's layout params. Sheet updates re-apply localized text on the UI thread, and
 * configuration changes schedule another reposition after the next layout.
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
import java.util.Iterator;
import java.util.List;

/**
 * Holds view references between onCreateView and the layout passes; repositionElements needs
 * onCreateView to have run first, since it dereferences every view field and mListAdapter.
 */
public class AtlantidaFragment extends Fragment {
    
    
    private Button mBackButton;
    
    private AtlantidaBackgroundShapeView mBackgroundShape;
    private AtlantidaRectangleView mRectangle;
    private TextView mTextBlock;
    private ListView mList;
    /**
     * Kept so repositionElements can pass the list's content overrides to the adapter after each
     * layout pass.
     */
    private AtlantidaListAdapter mListAdapter;
    
    /**
     * Lives until onDestroy, so it can outlast a destroyed view; onCreateView removes a leftover
     * one before registering a new one.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Tied to the view's lifetime: added in onCreateView and removed in onDestroyView.
     */
    private DataSheet.OnChangeListener mListSheetChangeListener;
    
    /**
     * keep track of either i18n or data feed based updates of elements
     * (when a data feed based value is set, we stop applying i18n updates)
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    
    /**
     * Outer key is an element name (backgroundShape, rectangle, textBlock, backButton, list); the
     * inner map's "layoutDescs" list replaces that element's built-in entries, and the
     * "list_contentOverrides" entry is handed as a whole to the list adapter. Null means only
     * built-in entries are used.
     */
    private HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_atlantida, container, false);
        mBackgroundShape = (AtlantidaBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (AtlantidaRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);
        
        getActivity().getBaseContext();
        
        
        // setup i18n data feed listener
        
        if (mLocalizationSheetChangeListener != null) {
            // Without this removal a second onCreateView on the same instance would leave the old
            // listener registered, and each sheet change would run updateLocalizedValues twice.
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {

            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                AtlantidaFragment.this.updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
                
        // set initial i18n values
        
        mTextBlock.setText(AppData.getLocalizedString("neonto_choluteca4_textblock_881138", ""));
        // These keys must match the ones in updateLocalizedValues, or a sheet update would set
        // different text than the first load did.
        mBackButton.setText(AppData.getLocalizedString("neonto_choluteca4_backbutton_860767", ""));
        
        
        // set button click actions
        
        mBackButton.setTransformationMethod(null);
        // Clearing the transformation method above drops any theme-applied text change such as
        // capitals, so the localized text shows as given. The button finishes the host activity.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 AtlantidaFragment.this.getActivity().finish();
            }
        });

        // instantiate list adapter
        
        final AtlantidaListAdapter listAdapter = new AtlantidaListAdapter(AtlantidaFragment.this);
        // The adapter reads rows from the same sheet the listener below watches, so
        // notifyDataSetChanged refreshes the rows in place.
        listAdapter.setDataSheet(AppData.atlantidalistDataSheet);
        mList.setAdapter(listAdapter);
        mListAdapter = listAdapter;

        
        // callbacks for data feed element updates
        
        mListSheetChangeListener = new DataSheet.OnChangeListener() {
            
             public void dataSheetUpdated(DataSheet sheet) {
                 // Captures the local listAdapter rather than the field, so it refreshes the
                 // adapter created in this onCreateView call.
                 listAdapter.notifyDataSetChanged();
                 
             }
        };
        AppData.atlantidalistDataSheet.addListener(mListSheetChangeListener);

        
        // reposition elements after load
        
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs once, on the first layout, when the root
                // has a real size. removeOnGlobalLayoutListener exists from API 16; older versions
                // only have the removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= 16) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                
                // Called after the removal, so a layout pass triggered by the new layout params
                // does not call it again.
                AtlantidaFragment.this.repositionElements();
            }
        });
        return rootView;
    }
    
    public void updateLocalizedValues() {
        // Views are changed only inside a Runnable posted to the UI thread, so this can be called
        // from whatever thread delivers the sheet update.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
                // Elements in mDataSheetUpdatedElems are skipped, so a value set from a data feed
                // is not overwritten by a later localization refresh.
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_choluteca4_textblock_881138", ""));
                }
                
                
                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_choluteca4_backbutton_860767", ""));
                }
                
            }
        });
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the list listener is removed here, since the adapter it refreshes belongs to the
        // destroyed view; the localization listener stays until onDestroy.
        AppData.atlantidalistDataSheet.removeListener(mListSheetChangeListener);
    }
    
    @Override
    public void onDestroy() {
        
        super.onDestroy();
        
        
       // remove i18n data feed listener 
        
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // getView is null when the view is not yet created or already destroyed; then nothing is
        // scheduled, and the next onCreateView registers its own first-layout reposition.
        View rootView = getView();
        if (rootView != null) {
            // Copied into a final local so the anonymous listener can refer to it.
            final View rootView2 = rootView;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else {
                        rootView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    
                    // Runs after the layout for the new configuration, when the root view has its
                    // new width and height.
                    AtlantidaFragment.this.repositionElements();
                }
            });
        }
    }
    
    /**
     * Repositions at once if onCreateView has created the views, which needs the fragment attached
     * to an activity. If the view is not created yet, the overrides are applied on the view's first
     * layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Linear scan that returns the first entry whose format matches, or null when none does,
     * including for an empty list. Later entries with the same format are never reached.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        LayoutDesc ret = null;
        for (Iterator<?> localIterator = list.iterator(); localIterator.hasNext(); ) 
        { 
            LayoutDesc localLayoutDesc = (LayoutDesc)localIterator.next();
            if (localLayoutDesc.format == format) {
                return localLayoutDesc;
                
            }
        }
 
        return ret;
    }
    


    /**
     * Chooses one LayoutDesc for the current size, scales it, and writes the result into the
     * view's layout params; isWidthFlex and isHeightFlex decide whether width and height are
     * written or left as the XML set them. sizeRatioPortrait is display width over the chosen
     * format's reference width and scales x, t, b, w and h; sizeRatioLandscape is display height
     * over reference height and is used only for keyline offsets.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean isWidthFlex, boolean isHeightFlex) {

        LayoutDesc layout = null;

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        float sizeRatioPortrait = 1.0F;
        float sizeRatioLandscape = 1.0F;
        
        boolean isPortrait = false;
        // A square display counts as landscape.
        if (displayHeight > displayWidth) {
            isPortrait = true;
        }
        
        // a format missing from the list falls through to the next smaller one
        if (isPortrait) {
            // Worked example: a 1080x1920 portrait display at densityDpi 480 fails densityDpi <
            // 320, so format 10 is tried next and, if present, gives sizeRatioPortrait 1080/720 =
            // 1.5 and sizeRatioLandscape 1920/1280 = 1.5.
            if (displayWidth > 768 && densityDpi < 320 && (layout = layoutDescInListForFormat(layoutDescs, 12)) != null) { // FHD
                sizeRatioPortrait = displayWidth / 1080F;
                sizeRatioLandscape = displayHeight / 1920F;
            }
            else if (displayWidth > 480 && (layout = layoutDescInListForFormat(layoutDescs, 10)) != null) { // HD
                sizeRatioPortrait = displayWidth / 720F;
                sizeRatioLandscape = displayHeight / 1280F;
            }
            else if (displayWidth > 240 && (layout = layoutDescInListForFormat(layoutDescs, 8)) != null) { // WVGA
                sizeRatioPortrait = displayWidth / 480F;
                sizeRatioLandscape = displayHeight / 800F;
            }
            else { // QVGA
                // The last branch has no null guard, so a list without format 2 leaves layout null
                // and the method returns below without changing the view.
                layout = layoutDescInListForFormat(layoutDescs, 2);
                sizeRatioPortrait = displayWidth / 240F;
                sizeRatioLandscape = displayHeight / 320F;
            }
        }
        else {
            // Landscape runs the same cascade on its own formats; for example 1280x720 fails >
            // 1280 and takes format 9 if present, giving both ratios 1.0.
            if (displayWidth > 1280 && (layout = layoutDescInListForFormat(layoutDescs, 11)) != null) { // FHD
                sizeRatioPortrait = displayWidth / 1920F;
                sizeRatioLandscape = displayHeight / 1080F;
            }
            else if (displayWidth > 800 && (layout = layoutDescInListForFormat(layoutDescs, 9)) != null) { // HD
                sizeRatioPortrait = displayWidth / 1280F;
                sizeRatioLandscape = displayHeight / 720F;
            }
            else if (displayWidth > 320 && (layout = layoutDescInListForFormat(layoutDescs, 7)) != null) { // WVGA
                sizeRatioPortrait = displayWidth / 800F;
                sizeRatioLandscape = displayHeight / 480F;
            }
            else { // QVGA
                layout = layoutDescInListForFormat(layoutDescs, 1);
                sizeRatioPortrait = displayWidth / 320F;
                sizeRatioLandscape = displayHeight / 240F;
            }
        }
        if (layout == null) {
            // The view keeps the size and position its XML layout gave it.
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), displayWidth, displayHeight));
            return; // no layout matching
        }
        int xMargin = (int)(layout.x * sizeRatioPortrait);
        // -1 marks a margin that is not set, while NEGATIVE_INFINITY in a LayoutDesc field marks a
        // value that is absent.
        int topMargin = -1;
        if (layout.t != Float.NEGATIVE_INFINITY) {
            topMargin = (int)(layout.t * sizeRatioPortrait);
        }
        // With a keyline offset, the distance up to the keyline scales by the height ratio and the
        // offset itself by the width ratio. Example: t = 10, offset 20, width ratio 1.5, height
        // ratio 2.0 gives 30 * 2.0 - 20 * 1.5 = 30 rather than 15; with equal ratios it reduces to
        // t times the width ratio.
        if (layout.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            float offsetY = layout.t + layout.offsetToHorizontalKeylineT;
            topMargin = (int)(offsetY * sizeRatioLandscape - layout.offsetToHorizontalKeylineT * sizeRatioPortrait);
        }
        int bottomMargin = -1;
        if (layout.b != Float.NEGATIVE_INFINITY) {
            bottomMargin = (int)(layout.b * sizeRatioPortrait);
        }
        // Mirrors the top case for the bottom edge: b minus the offset scales by the height ratio,
        // and the offset is added back at the width ratio.
        if (layout.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            float offsetY = layout.b - layout.offsetToHorizontalKeylineB;
            bottomMargin = (int)(offsetY * sizeRatioLandscape + layout.offsetToHorizontalKeylineB * sizeRatioPortrait);
        }
        int width = (int)(layout.w * sizeRatioPortrait);
        int height;
            
        // With both edges pinned, the height is whatever lies between them; for example
        // displayHeight 1280 with margins 85 and 0 gives 1195.
        if (topMargin != -1 && bottomMargin != -1) {
            height = displayHeight - bottomMargin - topMargin;
        }
        else if (isHeightFlex) {
            height = (int)(layout.h * sizeRatioPortrait);
        }
        else { // measure the natural height at the given width
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so the view reports its natural
            // height at exactly the computed width, such as the wrapped height of a text block.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
            height = view.getMeasuredHeight();
        }
        
        // Each parent type needs its own branch because the margin fields sit on different
        // LayoutParams subclasses; a view with any other params keeps its layout but still gets
        // the reflective call below.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = xMargin;
            if (isWidthFlex) {
                layoutParams.width = width;
            }
            if (isHeightFlex) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Inside a LinearLayout the vertical position comes from offsetInFlow, used unscaled,
            // and no bottom margin is set because the siblings stack in order.
            layoutParams.topMargin = (int)layout.offsetInFlow;
            layoutParams.leftMargin = xMargin;
            if (isWidthFlex) {
                layoutParams.width = width;
            }
            if (isHeightFlex) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = xMargin;
            if (isWidthFlex) {
                layoutParams.width = width;
            }
            if (isHeightFlex) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }
 
        Method method = null;
        try {
            // Views that declare a public applyLayoutAndContentTransform(int, int, String, float)
            // receive the final size, the chosen entry's transform string and the width ratio;
            // when the lookup fails, method stays null and the call is skipped.
            method = view.getClass().getMethod("applyLayoutAndContentTransform",
                    new Class[] { Integer.TYPE, Integer.TYPE, String.class, Float.TYPE });
        } catch (Exception localException) {
        }
        if (method != null) {
            try {
                method.invoke(view, new Object[] { Integer.valueOf(width), Integer.valueOf(height), layout.contentTransformMatricesString, Float.valueOf(sizeRatioPortrait) });
            } catch (Exception exception) {
                // A failure inside the call is printed and does not stop the remaining elements
                // from being laid out.
                exception.printStackTrace();
            }
        }

    }

 
 /**
  * Needs onCreateView to have run and an attached activity, since it reads the window and every
  * view field. Each element gets its built-in entries unless the override map holds a
  * "layoutDescs" list under that element's name.
  */
 private void repositionElements() {
         
        DisplayMetrics dm = new DisplayMetrics();
        // Starts from the whole display, then narrows to the fragment's own size below, so a
        // fragment smaller than the screen scales to its own bounds.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // use fragment size when it is known
        
        View fragmentRootView = this.getView();
        if (fragmentRootView != null) {
            
            // A size of zero means that axis is not laid out yet, and the display size is kept for
            // it.
            if (fragmentRootView.getWidth() > 0) {
                dm.widthPixels = fragmentRootView.getWidth();
            }
            
            if (fragmentRootView.getHeight() > 0) {
                dm.heightPixels = fragmentRootView.getHeight();
            }
        }
 
        // assign default values for all elements in the template
 
        ArrayList<LayoutDesc> backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
        // Order within the list does not matter, since lookup is by format.
        backgroundShapeLayoutDescs.add(new LayoutDesc(10, 0F, -48F, 0F, 720F, 1328F));
        backgroundShapeLayoutDescs.add(new LayoutDesc(2, 0F, -21F, 0F, 240F, 341F));
        backgroundShapeLayoutDescs.add(new LayoutDesc(12, 0F, -60F, 0F, 1080F, 1980F));
        backgroundShapeLayoutDescs.add(new LayoutDesc(8, 0F, -34F, 0F, 480F, 834F));
        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundShape");
            if (elementLayoutDescriptors != null) {
               ArrayList<LayoutDesc> layoutDescs = elementLayoutDescriptors.get("layoutDescs");
               if (layoutDescs != null) {
                   backgroundShapeLayoutDescs = layoutDescs;
               }
            }
        }
        applyLayoutToView(mBackgroundShape, dm, backgroundShapeLayoutDescs, true, true);
 
        ArrayList<LayoutDesc> rectangleLayoutDescs = new ArrayList<LayoutDesc>();
        rectangleLayoutDescs.add(new LayoutDesc(10, 0F, -48F, Float.NEGATIVE_INFINITY, 720F, 123.33F));
        rectangleLayoutDescs.add(new LayoutDesc(2, 0F, -21F, Float.NEGATIVE_INFINITY, 240F, 53.6F));
        rectangleLayoutDescs.add(new LayoutDesc(12, 0F, -60F, Float.NEGATIVE_INFINITY, 1080F, 155.55F));
        rectangleLayoutDescs.add(new LayoutDesc(8, 0F, -34F, Float.NEGATIVE_INFINITY, 480F, 87.46F));
        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("rectangle");
            if (elementLayoutDescriptors != null) {
               ArrayList<LayoutDesc> layoutDescs = elementLayoutDescriptors.get("layoutDescs");
               if (layoutDescs != null) {
                   rectangleLayoutDescs = layoutDescs;
               }
            }
        }
        applyLayoutToView(mRectangle, dm, rectangleLayoutDescs, true, true);
 
        ArrayList<LayoutDesc> textBlockLayoutDescs = new ArrayList<LayoutDesc>();
        textBlockLayoutDescs.add(new LayoutDesc(10, 72F, 11F, Float.NEGATIVE_INFINITY, 553.76F, 51F));
        textBlockLayoutDescs.add(new LayoutDesc(2, 24F, 5F, Float.NEGATIVE_INFINITY, 240.69F, 25F));
        textBlockLayoutDescs.add(new LayoutDesc(12, 108F, 14F, Float.NEGATIVE_INFINITY, 698.46F, 63F));
        textBlockLayoutDescs.add(new LayoutDesc(8, 48F, 8F, Float.NEGATIVE_INFINITY, 392.7F, 38F));
        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textBlock");
            if (elementLayoutDescriptors != null) {
               ArrayList<LayoutDesc> layoutDescs = elementLayoutDescriptors.get("layoutDescs");
               if (layoutDescs != null) {
                   textBlockLayoutDescs = layoutDescs;
               }
            }
        }
        // isHeightFlex is false, so the text block's height is measured unless both margins are
        // set, and it is never written to the layout params.
        applyLayoutToView(mTextBlock, dm, textBlockLayoutDescs, true, false);
 
        ArrayList<LayoutDesc> backButtonLayoutDescs = new ArrayList<LayoutDesc>();
        backButtonLayoutDescs.add(new LayoutDesc(10, 17F, 7F, Float.NEGATIVE_INFINITY, 45.34F, 51F));
        backButtonLayoutDescs.add(new LayoutDesc(2, 8F, 3F, Float.NEGATIVE_INFINITY, 19.71F, 22.17F));
        backButtonLayoutDescs.add(new LayoutDesc(12, 22F, 9F, Float.NEGATIVE_INFINITY, 57.19F, 64.33F));
        backButtonLayoutDescs.add(new LayoutDesc(8, 12F, 5F, Float.NEGATIVE_INFINITY, 32.15F, 36.17F));
        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backButton");
            if (elementLayoutDescriptors != null) {
               ArrayList<LayoutDesc> layoutDescs = elementLayoutDescriptors.get("layoutDescs");
               if (layoutDescs != null) {
                   backButtonLayoutDescs = layoutDescs;
               }
            }
        }
        applyLayoutToView(mBackButton, dm, backButtonLayoutDescs, true, true);
 
        ArrayList<LayoutDesc> listLayoutDescs = new ArrayList<LayoutDesc>();
        listLayoutDescs.add(new LayoutDesc(10, 0F, 85F, 0F, 720F, 1195F));
        listLayoutDescs.add(new LayoutDesc(2, 0F, 13F, 0F, 240F, 307F));
        listLayoutDescs.add(new LayoutDesc(12, 0F, 138F, 0F, 1080F, 1782F));
        listLayoutDescs.add(new LayoutDesc(8, 0F, 49F, 0F, 480F, 751F));
        if (mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("list");
            if (elementLayoutDescriptors != null) {
               ArrayList<LayoutDesc> layoutDescs = elementLayoutDescriptors.get("layoutDescs");
               if (layoutDescs != null) {
                   listLayoutDescs = layoutDescs;
               }
            }
        }
        applyLayoutToView(mList, dm, listLayoutDescs, true, true);
 
        // The adapter gets the nested "list_contentOverrides" entry, or null when no overrides are
        // set; the raw HashMap cast is needed because the outer map's values are declared as maps
        // of lists.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
 
 }

 
}
