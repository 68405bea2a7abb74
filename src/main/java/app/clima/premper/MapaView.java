/*
 * Builds a map screen whose controls are inflated from one layout and positioned in code. `init`
 * inflates the layout, wires the localization and click listeners, and binds a data sheet row
 * taken from the activity's intent extras. Binding loads the row's image and text and subscribes
 * to later sheet changes. After the first layout pass, and on each configuration change, override
 * or image load, `repositionElements` picks a size format for each control and scales its layout
 * descriptor to the window. `onDestroy` must be called to unsubscribe from the localization sheet
 * and the bound data sheet.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MapaView extends FrameLayout implements AdapterView
{
    
    ///////////////////////////
    // Members
    
    private Fragment mOwner;
    
    // controls
    private MapaBackgroundShapeView mBackgroundShape;
    private MapaImage_mapaView mImage_mapa;
    private TextView mTextBlock;
    private MapaRectangleView mRectangle;
    private Button mHotspot;
    
    /**
     * Kept so that `onDestroy` can unregister the same instance from the localization sheet.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    
    // vars related to the data sheet take
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * The sheet currently bound, or null before a successful bind; the click handlers pass its
     * name on only when it is set.
     */
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;
    /**
     * Controls whose content came from the data sheet; `updateLocalizedValues` leaves these
     * untouched so localized defaults don't overwrite bound values.
     */
    private HashSet<View> mDataSheetUpdatedElems;
    
    /**
     * Keyed by element name ("backgroundShape", "image_mapa", "textBlock", "rectangle", "hotspot")
     * and then by "layoutDescs"; a list found there replaces that element's built-in descriptor
     * list as a whole.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    
    /**
     * Called from the image load callback when a web image has finished loading and its value
     * changed.
     */
    private AdapterView.OnContentChangeListener mOnContentChangeListener;
    
    // image listeners that we can cancel to prevent loading images from data sheets that we are no longer displaying
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners;
    
    ///////////////////////////
    // Methods
    
    public MapaView(Fragment owner)
    {
        // `owner.getActivity()` becomes this view's context, so the fragment must already be
        // attached to an activity; `getActivity()` later relies on this context being that
        // activity.
        super(owner.getActivity());
        
        // Both collections must exist before `init`, because `createView` may bind a data sheet
        // row, which reads and adds to them.
        mPendingLoadImageListeners = new ArrayList<>();
        mDataSheetUpdatedElems = new HashSet<>();
        
        mOwner = owner;
        
        // Inflates the layout and adds it as the only child, which `getView` and
        // `applyLayoutToView` read as child 0.
        init();
    }

    public Activity getActivity()
    {
        return (Activity)getContext();
    }

    public FragmentManager getFragmentManager()
    {
        return getActivity().getFragmentManager();
    }

    public View getView()
    {
        return getChildAt(0);
    }

    public void init()
    {
        // The layout is inflated with `attachToRoot` false and then added explicitly, so the
        // inflated root is this view's first child.
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(createView(inflater, this, null));
    }
    
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // inflate the layout
        final View rootView = inflater.inflate(R.layout.view_mapa, container, false);
        
        // controls
        mBackgroundShape = (MapaBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
        // The casts need the layout's elements to be of these exact view classes; a mismatch
        // throws `ClassCastException` during construction.
        mImage_mapa = (MapaImage_mapaView)rootView.findViewById(R.id.mImage_mapa);
        mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);
        mRectangle = (MapaRectangleView)rootView.findViewById(R.id.mRectangle);
        mHotspot = (Button)rootView.findViewById(R.id.mHotspot);
        
        final Fragment owner = mOwner;
        // The base context is used only to load the text block's typeface.
        final Context context = getActivity().getBaseContext();
        
        // Re-applies the localized text whenever the localization sheet reports a change.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener()
        {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet)
            {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        
        // image click callback
        mImage_mapa.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Class dstClass = MapaResultadoActivity.class;
                
                Intent intent = new Intent(getActivity(), dstClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                
                if(mDataSheet != null)
                {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                
                getActivity().startActivity(intent);
             }
        });
        // Shows the localized default text until a data sheet supplies its own "descripcion"
        // value.
        mTextBlock.setText(AppData.getLocalizedString("neonto_mapa_textblock_67260", ""));
        mTextBlock.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", context));
        
        // hotspot click callback
        mHotspot.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Class dstClass = MapaResultadoActivity.class;
                
                Intent intent = new Intent(getActivity(), dstClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                
                if(mDataSheet != null)
                {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                
                getActivity().startActivity(intent);
             }
        });
        
        // get the initial parameters from the activity's intent
        try
        {
            // Missing extras, an unknown sheet name or a bad row index all throw here; the empty
            // catch leaves the view unbound with its default content.
            Bundle arguments = getActivity().getIntent().getExtras();
            DataSheet dataSheet = AppData.getDataSheetByName(arguments.getString("dataSheetName"));
            int dataSheetRowIndex = arguments.getInt("dataSheetRowIndex");
            takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        }
        catch(Exception e)
        {
        }
        
        // need to wait until the layout is created so we know the correct scale to position
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Runs only once: the listener removes itself, using the method name available on the
            // running API level, before positioning the controls. At that point the window has
            // been laid out, so display metrics and the root's layout params are available.
            public void onGlobalLayout()
            {
                // remove the listener
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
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
    
    public void updateLocalizedValues()
    {
        // The update is posted to the UI thread so that the `TextView` is changed only there,
        // whichever thread the sheet notifies on.
        this.getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Skipped once a data sheet row has supplied the text, so a localization change
                // cannot replace bound content.
                if(!mDataSheetUpdatedElems.contains(mTextBlock))
                {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_mapa_textblock_67260", ""));
                }
            }
        });
    }
    
    /**
     * Must be called by the owner when this view goes away; otherwise both sheets keep references
     * to listeners that point into this view.
     */
    public void onDestroy()
    {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if(mDataSheet != null && mDataSheetChangeListener != null)
        {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }
    
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        // A rotation changes which side of the window is longer, so the layout format and scale
        // are chosen again.
        repositionElements();
    }
    
    /**
     * A row maps column names to cell maps holding "value" and "type". `rowIndex` must be within
     * `getRows()`, otherwise `get` throws. A missing column leaves its control unchanged.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex)
    {
        HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(rowIndex);
        HashMap<String, Object> cellObj;
        Object value;
        String type;
        
        // invalidate pending image load listeners
        for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
        {
            // Callbacks still pending from the previous bind are invalidated on the previously
            // bound sheet, so a slow image from an old row can't replace the new one.
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<>();
        
        // map
        cellObj = row.get("map");
        if(cellObj != null)
        {
            value = cellObj.get("value");
            type = (String)cellObj.get("type");
            if(value != null && type.equals("image"))
            {
                // check if the image is a web resource or a local file
                final boolean isWebUrl = ((String)value).startsWith("http");
                
                // Web images are hidden until their callback arrives, so the previous picture
                // isn't shown in the meantime; local images stay visible.
                mImage_mapa.setVisibility(isWebUrl ? View.INVISIBLE : View.VISIBLE);
            
                // When loading finishes, the callback sets the drawable and re-layouts if the root
                // exists. For web images it also shows the view and reports a content change when
                // the value changed. It then removes itself from the pending list.
                AppData.OnLoadingDrawableFinishedListener callback = new AppData.OnLoadingDrawableFinishedListener()
                {
                    @Override
                    public void onLoadingDrawableFinished(Drawable drawable, boolean valueChanged)
                    {
                        mImage_mapa.setImageDrawable(drawable);
                    
                        // make sure to resize the view once the image has been loaded
                        if(getView() != null)
                        {
                            repositionElements();
                        }
                    
                        // show a web image only once it has been loaded
                        if(isWebUrl)
                        {
                            mImage_mapa.setVisibility(View.VISIBLE);
                        
                            if(valueChanged)
                            {
                                mOnContentChangeListener.onContentChange();
                            }
                        }
                    
                        mPendingLoadImageListeners.remove(this);
                    }
                };
                mPendingLoadImageListeners.add(callback);
                dataSheet.loadImage("map", rowIndex, callback);
            }
            else
            {
                // A null value or a non-image type clears the picture rather than keeping the old
                // row's image.
                mImage_mapa.setImageDrawable(null);
            }
        }
        
        // descripcion
        cellObj = row.get("descripcion");
        if(cellObj != null)
        {
            value = cellObj.get("value");
            type = (String)cellObj.get("type");
            if(value != null && type.equals("text"))
            {
                mTextBlock.setText((String)value);
                // Marking the text block stops `updateLocalizedValues` from overwriting it; the
                // mark is never removed here.
                mDataSheetUpdatedElems.add(mTextBlock);
            }
        }
        
        // Stored before the listener swap, because the change listener re-reads this index.
        mDataSheetRowIndex = rowIndex;
        
        // Rebinding the same sheet keeps its existing listener; a different sheet moves the
        // subscription, so only one sheet listener is ever registered.
        if(dataSheet != mDataSheet)
        {
            if(mDataSheetChangeListener != null && mDataSheet != null)
            {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = dataSheet;
            if(mDataSheet != null)
            {
                mDataSheetChangeListener = new DataSheet.OnChangeListener()
                {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet)
                    {
                        // After an update, the same row is reloaded only if it still exists; if
                        // rows shrank below the index, the view keeps its old values.
                        if (mDataSheetRowIndex < mDataSheet.getRows().size())
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }
    
    @Override
    public void sizeToFitContentHeight()
    {
    }
    
    /**
     * Replacing the descriptors lays the view out again immediately; pass null to go back to the
     * built-in descriptors.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideLayoutDescriptors)
    {
        mOverrideElementLayoutDescriptors = overrideLayoutDescriptors;
        
        // force a re-layout with the new descriptors
        repositionElements();
    }
    
    /**
     * Returns the first descriptor whose format matches, or null if there is none, including for
     * an empty list.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescList, int format)
    {
        for(LayoutDesc layout : layoutDescList)
        {
            if(layout.format == format) return layout;
        }
        
        return null;
    }
    
    /**
     * The format is chosen from the window size, and the descriptor's design-space numbers are
     * scaled by window width divided by that format's reference width. The result is written into
     * whichever of three layout param types the view has. `allowFixedWidth` and `allowFixedHeight`
     * decide whether width and height are written or left to the layout.
     */
    private void applyLayoutToView(View view, DisplayMetrics windowMetrics, List<LayoutDesc> layoutDescList, boolean allowFixedWidth, boolean allowFixedHeight)
    {
        int windowWidth = windowMetrics.widthPixels;
        int windowHeight = windowMetrics.heightPixels;
        
        int windowDensity = windowMetrics.densityDpi;
        
        // A square window counts as landscape.
        boolean isPortrait = windowHeight > windowWidth;
        
        // The root's layout-param height is the reference for elements pinned both top and bottom.
        int parentViewHeight = getChildAt(0).getLayoutParams().height;
        
        // scale is assigned on every path that finds a layout
        float scale = 0.0f;
        LayoutDesc layoutDesc = null;
        // Portrait tries formats 12, 10, 8 and then 2; landscape tries 11, 9, 7 and then 1. Each
        // earlier format needs the window to be wider than its threshold and the list to hold it.
        // For example, a 1080×1920 window at 480 dpi skips format 12 because its density is not
        // below 320, and takes format 10 with scale 1080/720 = 1.5.
        if(isPortrait)
        {
            if(windowWidth > 768 && windowDensity < 320)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 12);
                if(layoutDesc != null)
                {
                    scale = windowWidth/1080.0f;
                }
            }
            
            if(layoutDesc == null && windowWidth > 480)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 10);
                if(layoutDesc != null)
                {
                    scale = windowWidth/720.0f;
                }
            }
            
            if(layoutDesc == null && windowWidth > 240)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 8);
                if(layoutDesc != null)
                {
                    scale = windowWidth/480.0f;
                }
            }
            
            // The last format is tried with no width check, and its scale is set even when it is
            // missing; the null check below then stops the method.
            if(layoutDesc == null)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 2);
                // if none found, fall back to the smallest format
                scale = windowWidth/240.0f;
            }
        }
        else
        {
            if(windowWidth > 1280)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 11);
                if(layoutDesc != null)
                {
                    scale = windowWidth/1920.0f;
                }
            }
            
            if(layoutDesc == null && windowWidth > 800)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 9);
                if(layoutDesc != null)
                {
                    scale = windowWidth/1280.0f;
                }
            }
            
            if(layoutDesc == null && windowWidth > 320)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 7);
                if(layoutDesc != null)
                {
                    scale = windowWidth/800.0f;
                }
            }
            
            if(layoutDesc == null)
            {
                layoutDesc = MapaView.layoutDescInListForFormat(layoutDescList, 1);
                // if none found, fall back to the smallest format
                scale = windowWidth/320.0f;
            }
        }
        
        // Without a matching descriptor the view keeps its current layout params.
        if(layoutDesc == null)
        {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }
        
        int layoutx = (int)((float)layoutDesc.x*scale);
        
        int layoutt = -1;
        // `NEGATIVE_INFINITY` marks an unset top or bottom edge; it becomes -1, which is also the
        // value the height logic tests.
        if(layoutDesc.t != Float.NEGATIVE_INFINITY)
        {
            layoutt = (int)((float)layoutDesc.t*scale);
        }
        
        int layoutb = -1;
        if(layoutDesc.b != Float.NEGATIVE_INFINITY)
        {
            layoutb = (int)((float)layoutDesc.b*scale);
        }
        
        int layoutw = (int)((float)layoutDesc.w*scale);
        
        int layouth;
        // When both edges are set, the height fills the space between them: with a parent height
        // of 1000, t = 45 and b = 60, the height is 1000 − 60 − 45 = 895.
        if(layoutt != -1 && layoutb != -1)
        {
            layouth = parentViewHeight-layoutb-layoutt;
        }
        else if(allowFixedHeight == false)
        {
            // When the height is not fixed, the view is measured at its exact scaled width with
            // unconstrained height, so wrapped text reports the height it needs. That height then
            // goes only to the content transform, because the height param is not written.
            int unitLayoutWidthSpec = View.MeasureSpec.makeMeasureSpec(layoutw, View.MeasureSpec.EXACTLY);
            int unitLayoutHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unitLayoutWidthSpec, unitLayoutHeightSpec);
            layouth = view.getMeasuredHeight();
        }
        else
        {
            layouth = (int)((float)layoutDesc.h*scale);
        }
        
        // Relative and frame params get top, bottom and left margins. Linear params instead use
        // the descriptor's `offsetInFlow` as the top margin, because flow position replaces
        // absolute edges there.
        if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            // apply the new layout
            RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            viewLayoutParams.topMargin = layoutt;
            viewLayoutParams.bottomMargin = layoutb;
            viewLayoutParams.leftMargin = layoutx;
            if(allowFixedWidth == true)
            {
                viewLayoutParams.width = layoutw;
            }
            if(allowFixedHeight == true)
            {
                viewLayoutParams.height = layouth;
            }
            
            view.setLayoutParams(viewLayoutParams);
        }
        else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams)
        {
            // apply the new layout
            LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            
            viewLayoutParams.topMargin = (int)layoutDesc.offsetInFlow;
            viewLayoutParams.leftMargin = layoutx;
            if(allowFixedWidth == true)
            {
                viewLayoutParams.width = layoutw;
            }
            if(allowFixedHeight == true)
            {
                viewLayoutParams.height = layouth;
            }
            
            view.setLayoutParams(viewLayoutParams);
        }
        else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams)
        {
            // apply the new layout
            FrameLayout.LayoutParams viewLayoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            viewLayoutParams.topMargin = layoutt;
            viewLayoutParams.bottomMargin = layoutb;
            viewLayoutParams.leftMargin = layoutx;
            if(allowFixedWidth == true)
            {
                viewLayoutParams.width = layoutw;
            }
            if(allowFixedHeight == true)
            {
                viewLayoutParams.height = layouth;
            }
            
            view.setLayoutParams(viewLayoutParams);
        }
        
        // adjust content transform
        Method contentTransformMethod = null;
        // Views that declare a public `applyLayoutAndContentTransform(int, int, String, float)`
        // receive the final size, the descriptor's matrix string and the scale. Views without it
        // are skipped silently; errors thrown while invoking it are only printed.
        try
        {
            contentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", new Class[] {int.class, int.class, String.class, float.class});
        }
        catch(Exception e)
        {
        }
        if(contentTransformMethod != null)
        {
            try
            {
                contentTransformMethod.invoke(view, layoutw, layouth, layoutDesc.contentTransformMatricesString, scale);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private void repositionElements()
    {
        // get metrics of the current layout
        final DisplayMetrics metrics = new DisplayMetrics();
        // Uses the metrics of the whole default display, not this view's own bounds, so every
        // element scales against the full window size.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        List<LayoutDesc> layoutDescList;
        List<LayoutDesc> overrideLayoutDescList;
        HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors;
        
        // background shape
        layoutDescList = new ArrayList<>();
        // The built-in descriptors cover only formats 10, 2, 12 and 8, so in landscape no format
        // matches, and the element keeps its current layout unless overrides supply landscape
        // formats.
        layoutDescList.add(new LayoutDesc(10, 0, 0, 29, 213, 685));
        layoutDescList.add(new LayoutDesc(2, 0, 0, 12, 92, 298));
        layoutDescList.add(new LayoutDesc(12, 0, 0, 36, 268, 865));
        layoutDescList.add(new LayoutDesc(8, 0, 0, 20, 151, 486));
        
        // The assignments inside the condition run left to right, and the override is used only
        // when both map levels exist.
        if(mOverrideElementLayoutDescriptors != null && (elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null && (overrideLayoutDescList = elementLayoutDescriptors.get("layoutDescs")) != null)
        {
            layoutDescList = overrideLayoutDescList;
        }
        
        applyLayoutToView(mBackgroundShape, metrics, layoutDescList, true, true);
        
        // image_mapa
        List<LayoutDesc> image_mapaLayoutDescList = new ArrayList<>();
        image_mapaLayoutDescList.add(new LayoutDesc(10, 18, Float.NEGATIVE_INFINITY, 78, 189, 430));
        image_mapaLayoutDescList.add(new LayoutDesc(2, 8, Float.NEGATIVE_INFINITY, 34, 81, 187));
        image_mapaLayoutDescList.add(new LayoutDesc(12, 23, Float.NEGATIVE_INFINITY, 99, 237, 542));
        image_mapaLayoutDescList.add(new LayoutDesc(8, 13, Float.NEGATIVE_INFINITY, 55, 133, 305));
        
        if(mOverrideElementLayoutDescriptors != null && (elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("image_mapa")) != null && (overrideLayoutDescList = elementLayoutDescriptors.get("layoutDescs")) != null)
        {
            image_mapaLayoutDescList = overrideLayoutDescList;
        }
        
        // apply the computed content transform
        image_mapaLayoutDescList.get(0).contentTransformMatricesString = "[1.679687500, 0.0, 0.0, 1.679687500, -120.5, 0.0]; [1.679687500, 0.0, 0.0, 1.679687500, -120.5, 0.0]";
        image_mapaLayoutDescList.get(1).contentTransformMatricesString = "[0.730468750, 0.0, 0.0, 0.730468750, -53.0, 0.0]; [0.730468750, 0.0, 0.0, 0.730468750, -53.0, 0.0]";
        image_mapaLayoutDescList.get(2).contentTransformMatricesString = "[2.117187500, 0.0, 0.0, 2.117187500, -152.5, 0.0]; [2.117187500, 0.0, 0.0, 2.117187500, -152.5, 0.0]";
        image_mapaLayoutDescList.get(3).contentTransformMatricesString = "[1.191406250, 0.0, 0.0, 1.191406250, -86.0, 0.0]; [1.191406250, 0.0, 0.0, 1.191406250, -86.0, 0.0]";
        
        applyLayoutToView(mImage_mapa, metrics, image_mapaLayoutDescList, true, true);
        
        // textBlock
        layoutDescList = new ArrayList<>();
        layoutDescList.add(new LayoutDesc(10, 23, 53, Float.NEGATIVE_INFINITY, 621.31f, 51));
        layoutDescList.add(new LayoutDesc(2, 10, 23, Float.NEGATIVE_INFINITY, 270.05f, 26));
        layoutDescList.add(new LayoutDesc(12, 29, 67, Float.NEGATIVE_INFINITY, 783.65f, 64));
        layoutDescList.add(new LayoutDesc(8, 16, 38, Float.NEGATIVE_INFINITY, 440.6f, 39));
        
        if(mOverrideElementLayoutDescriptors != null && (elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textBlock")) != null && (overrideLayoutDescList = elementLayoutDescriptors.get("layoutDescs")) != null)
        {
            layoutDescList = overrideLayoutDescList;
        }
        
        // The text block has a fixed width but a measured height, so long text can grow past its
        // descriptor height.
        applyLayoutToView(mTextBlock, metrics, layoutDescList, true, false);
        
        // rectangle
        layoutDescList = new ArrayList<>();
        layoutDescList.add(new LayoutDesc(10, 0, 686, Float.NEGATIVE_INFINITY, 213, 29.13f));
        layoutDescList.add(new LayoutDesc(2, 0, 298, Float.NEGATIVE_INFINITY, 92, 12.66f));
        layoutDescList.add(new LayoutDesc(12, 0, 865, Float.NEGATIVE_INFINITY, 268, 36.74f));
        layoutDescList.add(new LayoutDesc(8, 0, 486, Float.NEGATIVE_INFINITY, 151, 20.66f));
        
        if(mOverrideElementLayoutDescriptors != null && (elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("rectangle")) != null && (overrideLayoutDescList = elementLayoutDescriptors.get("layoutDescs")) != null)
        {
            layoutDescList = overrideLayoutDescList;
        }
        
        applyLayoutToView(mRectangle, metrics, layoutDescList, true, true);
        
        // hotspot
        layoutDescList = new ArrayList<>();
        layoutDescList.add(new LayoutDesc(10, 0, 45, 40, 213, 629));
        layoutDescList.add(new LayoutDesc(2, 0, 20, 17, 92, 273));
        layoutDescList.add(new LayoutDesc(12, 0, 57, 51, 268, 793));
        layoutDescList.add(new LayoutDesc(8, 0, 32, 29, 151, 445));
        
        if(mOverrideElementLayoutDescriptors != null && (elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("hotspot")) != null && (overrideLayoutDescList = elementLayoutDescriptors.get("layoutDescs")) != null)
        {
            layoutDescList = overrideLayoutDescList;
        }
        
        applyLayoutToView(mHotspot, metrics, layoutDescList, true, true);
    }

    // interface AdapterView
    public void setOnContentChangeListener(OnContentChangeListener onContentChangeListener)
    {
        // Must be set before a web image finishes loading with a changed value, because the load
        // callback calls it without checking.
        mOnContentChangeListener = onContentChangeListener;
    }
}
