/*
 * Shows one city entry as a card. It inflates a layout with a background shape, an image, a
 * rectangle, five text blocks, an icon button and a hotspot. It fills the texts first from the
 * localization sheet and then from a DataSheet row named in the launching intent, and places every
 * element from scaled per-format layout tables. createView wires things in a fixed order:
 * localization listener, default texts, hotspot click, row values, then a one-shot layout pass
 * that calls repositionElements. takeValuesFromDataSheet owns the current sheet, its row index and
 * its change listener, and records which text views hold row values so later localization updates
 * leave them alone; onDestroy must be called to drop both sheet listeners.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The inflated layout is kept as child 0 of this FrameLayout; getView, applyLayoutToView and the
 * image callback all read it from there.
 */
public class StencylCitiesView extends FrameLayout implements AdapterView
{
    private Fragment mOwner = null;

    private StencylCitiesBackgroundShapeView mBackgroundShape;
    private StencylCitiesImageView mImage;
    private StencylCitiesRectangleView mRectangle;
    private TextView mTextBlock;
    private TextView mTextBlock2;
    private TextView mTextBlockCopy;
    private TextView mTextBlockCopy2;
    private TextView mTextBlockCopy3;
    private ImageButton mIconButton;
    private Button mHotspot;

    /**
     * Called by the image callback when a web image arrives with isFromDownloadCache true; set
     * through setOnContentChangeListener.
     */
    private OnContentChangeListener mOnContentChangeListener;
    /**
     * The sheet and row currently shown. Both are set by takeValuesFromDataSheet, and the hotspot
     * click passes them on to the next screen.
     */
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;
    /**
     * Registered only on mDataSheet. It is replaced whenever a different sheet is taken and
     * removed in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Kept in a field so that onDestroy can remove the same instance from the shared localization
     * sheet.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Image callbacks still waiting. Each one removes itself when it runs, and
     * takeValuesFromDataSheet hands whatever is left to invalidateLoadImageListener before loading
     * a new row.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    /**
     * Text views that received a value from a row, so updateLocalizedValues skips them. Entries
     * are only ever added in this class, so a view keeps its row text across language changes.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Per-element layout overrides. The outer key is the element name used in repositionElements,
     * such as "image", and the inner key "layoutDescs" holds the replacement list. When this is
     * null, the built-in tables are used.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    
    /**
     * The owner's activity becomes the Context, which getActivity later casts back. The owner must
     * therefore already be attached to an activity when this is constructed.
     */
    public StencylCitiesView(Fragment owner)
    {
        super(owner.getActivity());

        mOwner = owner;

        init();
    }

    public FragmentManager getFragmentManager()
    {
        return getActivity().getFragmentManager();
    }

    /**
     * Works only because the constructor passes an Activity as the context.
     */
    public Activity getActivity()
    {
        return (Activity)this.getContext();
    }

    public View getView(){
        return this.getChildAt(0);
    }
    
    /**
     * Builds the view tree through createView and adds the result as the only child, which is the
     * child 0 that the other methods read.
     */
    public void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        
        addView((View)createView(inflater, this, null));
    }

    /**
     * Unregisters from the localization sheet and from the current data sheet. Without this call,
     * both sheets keep references to this view and keep calling back into it.
     */
    public void onDestroy()
    {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null)
            mDataSheet.removeListener(mDataSheetChangeListener);
    }

    /**
     * Order matters here: views are looked up before any listener or row can touch them, and
     * default texts are set before row values so the row text wins. Layout runs only after the
     * first global layout pass has given the root its sizes.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because init adds the returned view itself.
        final View rootView = inflater.inflate(R.layout.view_stencyl_cities, container, false);
        
        // setup elements
        mBackgroundShape = (StencylCitiesBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
        mImage = (StencylCitiesImageView)rootView.findViewById(R.id.mImage);
        mRectangle = (StencylCitiesRectangleView)rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);
        mTextBlock2 = (TextView)rootView.findViewById(R.id.mTextBlock2);
        mTextBlockCopy = (TextView)rootView.findViewById(R.id.mTextBlockCopy);
        mTextBlockCopy2 = (TextView)rootView.findViewById(R.id.mTextBlockCopy2);
        mTextBlockCopy3 = (TextView)rootView.findViewById(R.id.mTextBlockCopy3);
        mIconButton = (ImageButton)rootView.findViewById(R.id.mIconButton);
        mHotspot = (Button)rootView.findViewById(R.id.mHotspot);

        // listen for localization changes, and update elements accordingly
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener()
        {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet)
            {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        // set initial text

        mTextBlock.setText(AppData.getLocalizedString("neonto_stencylcities_textblock_680208", ""));
        mTextBlock2.setText(AppData.getLocalizedString("neonto_stencylcities_textblock2_412263", ""));
        mTextBlockCopy.setText(AppData.getLocalizedString("neonto_stencylcities_textblockcopy_117054", ""));
        mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_stencylcities_textblockcopy2_695280", ""));
        mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_stencylcities_textblockcopy3_835230", ""));
        
        // setup handlers for events

        mHotspot.setOnClickListener(new Button.OnClickListener() {   
            public void onClick(View v) {
                // The extras below use the same keys that createView reads from the incoming
                // intent, so a screen built on this view can pick the same row back up.
                Intent intent = new Intent(getActivity(), CiudadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // return CiudadActivity if it has been set in backstack
                
                // pass the current data sheet row on to the next screen
                if (mDataSheet != null) {
                    // With no sheet set, no extras are added and the next screen gets a bare
                    // intent.
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }                    
                
                getActivity().startActivity(intent);
            }
        });

       
        //------------------------------------------------------
        // obtener datos desde la DataSheet selecionada
        try
        {
            // Any exception in this block is swallowed, for example when the launching intent has
            // no extras and getExtras returns null. The view then keeps its localized default
            // texts and registers no sheet listener. A missing row index reads as 0.
            Bundle extras = getActivity().getIntent().getExtras();
            String dataSheetName = extras.getString("dataSheetName");
            int dataSheetRowIndex = extras.getInt("dataSheetRowIndex");
            
            DataSheet dataSheet = AppData.getDataSheetByName(dataSheetName);
            takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        }
        catch(Exception e) {}
        //-----------------------------------------------------
        
        // sizing and positioning
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from JELLY_BEAN on; older releases only
                // offer removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                
                repositionElements();
            }
        });

        return rootView;
    }

    /**
     * A rotation changes the display metrics, so the portrait or landscape format is chosen again.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        repositionElements();
    }

    // helping function
    public void updateLocalizedValues()
    {
        // text is always updated on the UI thread
        getActivity().runOnUiThread(new Runnable()
        {
            // Refreshes only the text views not in mDataSheetUpdatedElems, so a row value is never
            // overwritten by the localized default text.
            public void run()
            {
                // update elements which we haven't already updated
                if (!mDataSheetUpdatedElems.contains(mTextBlock))
                    mTextBlock.setText(AppData.getLocalizedString("neonto_stencylcities_textblock_680208", ""));
                if (!mDataSheetUpdatedElems.contains(mTextBlock2))
                    mTextBlock2.setText(AppData.getLocalizedString("neonto_stencylcities_textblock2_412263", ""));
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy))
                    mTextBlockCopy.setText(AppData.getLocalizedString("neonto_stencylcities_textblockcopy_117054", ""));
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy2))
                    mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_stencylcities_textblockcopy2_695280", ""));
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy3))
                    mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_stencylcities_textblockcopy3_835230", ""));
            }
        });
    }

    //-----------------------------------------------------------------
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        
        // The rowIndex must be a valid row of dataSheet; the change listener below skips a row
        // that a reload removed.
        HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(rowIndex);
        
        // invalidate pending image load listeners, and creating new list of them
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
            mDataSheet.invalidateLoadImageListener(listener);
        
        // A fresh list is made after invalidation. On the first call the old list is empty, so
        // mDataSheet is not read in the loop yet.
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        
        // update each field according to values provided in the row
        HashMap<String, Object> value = row.get("imagen");

        // Each row maps a column name to a map holding "value" and "type", and a column that is
        // absent leaves its view unchanged. The imagen column needs the type "image"; the text
        // columns need the type "text".
        if (value != null)
        {
            Object valueValue = value.get("value");
            String valueType = (String)value.get("type");

            // When the column is present but its value is null or of another type, the image is
            // cleared rather than keeping the previous row's picture.
            if (valueValue != null && valueType.equals("image"))
            {
                // A web image stays hidden until its drawable arrives, so the old drawable is not
                // shown in the meantime. A local image is visible at once.
                final boolean isWebUrl = ((String)valueValue).startsWith("http");
                mImage.setVisibility(isWebUrl ? View.INVISIBLE : View.VISIBLE);
                
                // Repositioning is skipped while there is no child 0. For a web image, the view is
                // shown when the drawable arrives, and the content-change listener is told only
                // when isFromDownloadCache is true.
                AppData.OnLoadingDrawableFinishedListener listener = new AppData.OnLoadingDrawableFinishedListener() {
                    public void onLoadingDrawableFinished(Drawable drawable, boolean isFromDownloadCache) {
                        mImage.setImageDrawable(drawable);
                        
                        if (getView() != null)
                            repositionElements();
                        
                        if (isWebUrl) {
                            mImage.setVisibility(View.VISIBLE);
                            
                            if (isFromDownloadCache)
                                mOnContentChangeListener.onContentChange();
                        }
                        
                        mPendingLoadImageListeners.remove(this);
                    }
                };
                
                // The listener is added before loadImage is called, so a callback that runs during
                // that call still finds itself in the list to remove.
                mPendingLoadImageListeners.add(listener);
                dataSheet.loadImage("imagen", rowIndex, listener);
            }
            else
            {
                mImage.setImageDrawable(null);
            }
        }

        // Every text column follows the same pattern: set the text and mark the view. city feeds
        // mTextBlock, titulomax feeds mTextBlock2, max feeds mTextBlockCopy, titulomin feeds
        // mTextBlockCopy2, and min feeds mTextBlockCopy3.
        value = row.get("city");

        if (value != null)
        {
            Object valueValue = value.get("value");
            String valueType = (String)value.get("type");

            if (valueValue != null && valueType.equals("text"))
            {
                mTextBlock.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mTextBlock);
            }
        }

        value = row.get("titulomax");

        if (value != null)
        {
            Object valueValue = value.get("value");
            String valueType = (String)value.get("type");

            if (valueValue != null && valueType.equals("text"))
            {
                mTextBlock2.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mTextBlock2);
            }
        }

        value = row.get("max");

        if (value != null)
        {
            Object valueValue = value.get("value");
            String valueType = (String)value.get("type");

            if (valueValue != null && valueType.equals("text"))
            {
                mTextBlockCopy.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mTextBlockCopy);
            }
        }

        value = row.get("titulomin");

        if (value != null)
        {
            Object valueValue = value.get("value");
            String valueType = (String)value.get("type");

            if (valueValue != null && valueType.equals("text"))
            {
                mTextBlockCopy2.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mTextBlockCopy2);
            }
        }

        value = row.get("min");

        if (value != null)
        {
            Object valueValue = value.get("value");
            String valueType = (String)value.get("type");

            if (valueValue != null && valueType.equals("text"))
            {
                mTextBlockCopy3.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mTextBlockCopy3);
            }
        }
        
        // update listener
        mDataSheetRowIndex = rowIndex;
        
        // The change listener is swapped only when the sheet differs. For the same sheet, the
        // existing listener already reads the mDataSheetRowIndex stored just above.
        if (dataSheet != mDataSheet)
        {
            if (mDataSheetChangeListener != null && mDataSheet != null)
                mDataSheet.removeListener(mDataSheetChangeListener);
            
            mDataSheet = dataSheet;
            
            if (mDataSheet != null)
            {
                mDataSheetChangeListener = new DataSheet.OnChangeListener()
                {
                    public void dataSheetUpdated(DataSheet dataSheet)
                    {
                        // The row index is read when the callback runs, so a later row change is
                        // followed. Index 5 against a sheet of 5 rows fails this check, and
                        // nothing is updated.
                        if (mDataSheetRowIndex < mDataSheet.getRows().size())
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                    }
                };
                
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }
    
    /**
     * Replaces all overrides at once and lays the elements out again immediately, which needs the
     * activity and child 0 to exist.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescs) {
        mOverrideElementLayoutDescriptors = layoutDescs;
        
        // reposition elements with the new layout descriptors
        repositionElements();
    }
    
    //-------------------------------------------------------------------------    
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescList, int format) {
        // Returns the first entry with a matching format, or null; any later entries with the same
        // format are ignored.
        for (LayoutDesc ld : layoutDescList)
            if (ld.format == format)
                return ld;
        
        return null;
    }    
    
    /**
     * Picks the layout entry for the current orientation and width and scales its design numbers
     * by the screen width over that format's design width. It then writes margins and sizes into
     * the view's layout params and passes size and transform to the view if it has
     * applyLayoutAndContentTransform. keepWidth and keepHeight decide whether width and height are
     * written; keepHeight also decides whether h is scaled or the view is measured.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics,
            List<LayoutDesc> layoutDescs, boolean keepWidth, boolean keepHeight)
    {
        int w = metrics.widthPixels,
            h = metrics.heightPixels,
            density = metrics.densityDpi;
        
        // Uses the whole display's metrics, not the parent's size. Portrait means height strictly
        // greater than width, so a square display takes the landscape branch.
        boolean portraitMode = (h > w);
        float scaleFactorToApply = 1.0f;
        int containerHeight = 0;

        // setup values to work from here on out
        LayoutDesc layoutDesc = null;
        
        containerHeight = this.getChildAt(0).getLayoutParams().height;

        // Tiers are tried from widest down, and each needs both its width test and an entry of
        // that format, so a missing format falls through to the next tier. Example: 1080×1920 at
        // 480 dpi fails the first test because its density is not below DENSITY_XHIGH, then takes
        // format 10 and scales by 1080/720 = 1.5.
        if (portraitMode) {
            if ((w > 768) && (density < DisplayMetrics.DENSITY_XHIGH)
                    && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null)
            {
                scaleFactorToApply = w / 1080.0f;
            }
            else if ((w > 480)
                    && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null)
            {
                scaleFactorToApply = w / 720.0f;
            }
            else if ((w > 240)
                    && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null)
            {
                scaleFactorToApply = w / 480.0f;
            }
            else if ((layoutDesc = layoutDescInListForFormat(layoutDescs, 2)) != null)
            {
                scaleFactorToApply = w / 240.0f;
            }
        }
        else {
            // Landscape looks for formats 11, 9, 7 and 1. The built-in tables in
            // repositionElements only hold formats from the portrait branch, so without overrides
            // a landscape display logs a message and leaves each view as it was.
            if ((w > 1280) && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null)
            {
                scaleFactorToApply = w / 1920.0f;
            }
            else if ((w > 800)
                    && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null)
            {
                scaleFactorToApply = w / 1280.0f;
            }
            else if ((w > 320)
                    && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null)
            {
                scaleFactorToApply = w / 800.0f;
            }
            else if ((layoutDesc = layoutDescInListForFormat(layoutDescs, 1)) != null)
            {
                scaleFactorToApply = w / 320.0f;
            }
        }
        
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d",
                    view.getId(), w, h));
            return;
        }
        
        // At scale 1.5, an x of 56 gives a left margin of 84. The int cast truncates toward zero,
        // so -12.5 becomes -18.75 and then -18.
        int left = (int)(layoutDesc.x * scaleFactorToApply);
        // Float.NEGATIVE_INFINITY marks an unset edge and becomes -1, which is still written as
        // the margin further down.
        int top = ((layoutDesc.t != Float.NEGATIVE_INFINITY)
                ? (int)(layoutDesc.t * scaleFactorToApply)
                : -1);
        int bottom = ((layoutDesc.b != Float.NEGATIVE_INFINITY)
                ? (int)(layoutDesc.b * scaleFactorToApply)
                : -1);
        int width = (int)(layoutDesc.w * scaleFactorToApply);
        int height;
        
        // When both edges are set, the height is whatever the root's layout-params height leaves
        // between them. Otherwise keepHeight uses the scaled design height, and any other view is
        // measured at the scaled width.
        if ((top != -1 && bottom != -1))
            height = containerHeight - bottom - top;
        else if (keepHeight)
            height = (int)(layoutDesc.h * scaleFactorToApply);
        else {
            // measure the view at the given width to read its height
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // A height spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the view reports its
            // natural height for the given exact width.
            view.measure(desiredWidth, 0);
            height = view.getMeasuredHeight();
        }
        
        // RelativeLayout and FrameLayout children get absolute margins; top and bottom may be -1
        // when unset.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
            
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = left;
            
            if (keepWidth)
                lp.width = width;
            
            if (keepHeight)
                lp.height = height;
            
            view.setLayoutParams(lp);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // Inside a LinearLayout the top margin is taken unscaled from offsetInFlow, and top
            // and bottom are not used.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
            
            lp.topMargin = (int)layoutDesc.offsetInFlow;
            lp.leftMargin = left;
            
            if (keepWidth)
                lp.width = width;
            
            if (keepHeight)
                lp.height = height;
            
            view.setLayoutParams(lp);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
            
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = left;
            
            if (keepWidth)
                lp.width = width;
            
            if (keepHeight)
                lp.height = height;
            
            view.setLayoutParams(lp);
        }

        
        Method method;
        
        // below, may throw
        try {
            // getMethod finds only public methods, inherited ones included. A view without this
            // method, such as a plain TextView or Button, skips the transform silently.
            method = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        }
        catch (Exception e) {
            method = null;
        }
        
        // apply transform
        if (method  != null)
            try {
                // Receives the final pixel width and height, the entry's transform string and the
                // scale factor. If it fails, the stack trace is printed and the params already set
                // stay in place.
                method.invoke(view, width, height, layoutDesc.contentTransformMatricesString, scaleFactorToApply);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
    }
    
    /**
     * Lays out every element in a fixed order. Each element uses a built-in list of four entries,
     * formats 10, 2, 12 and 8, unless mOverrideElementLayoutDescriptors holds a "layoutDescs" list
     * under that element's key.
     */
    private void repositionElements() {
        DisplayMetrics m = new DisplayMetrics();
        // The metrics are read again on every call, so a rotation or a resized display is picked
        // up.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);
        
        // update backgroundShape layout
        
        List<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 0.0f, 0.0f, 0.0f, 49.0f, 413.0f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 0.0f, 0.0f, 21.0f, 179.0f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 0.0f, 0.0f, 62.0f, 521.0f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 0.0f, 0.0f, 35.0f, 293.0f));
        
        HashMap<String, ArrayList<LayoutDesc>> info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        applyLayoutToView(mBackgroundShape, m, layoutDescs, true, true);

        // update image layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 0.0f, 0.0f, 4.0f, 49.0f, 409.0f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 0.0f, 2.0f, 21.0f, 177.0f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 0.0f, 5.0f, 62.0f, 516.0f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 0.0f, 3.0f, 35.0f, 290.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("image")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        // Transform strings are assigned by position after any override has been chosen, so an
        // override list for image also receives them. Such a list needs four entries in the
        // default format order: 10, 2, 12, 8.
        layoutDescs.get(0).contentTransformMatricesString = "[1.597656250, 0.0, 0.0, 1.597656250, -180.0, 0.0]; [1.597656250, 0.0, 0.0, 1.597656250, -180.0, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.691406250, 0.0, 0.0, 0.691406250, -78.0, 0.0]; [0.691406250, 0.0, 0.0, 0.691406250, -78.0, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[2.015625000, 0.0, 0.0, 2.015625000, -227.0, 0.0]; [2.015625000, 0.0, 0.0, 2.015625000, -227.0, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[1.132812500, 0.0, 0.0, 1.132812500, -127.5, 0.0]; [1.132812500, 0.0, 0.0, 1.132812500, -127.5, 0.0]";
        
        applyLayoutToView(mImage, m, layoutDescs, true, true);

        // update rectangle layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 0.0f, 0.0f, 4.0f, 49.0f, 409.0f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 0.0f, 2.0f, 21.0f, 177.0f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 0.0f, 5.0f, 62.0f, 516.0f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 0.0f, 3.0f, 35.0f, 290.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("rectangle")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        applyLayoutToView(mRectangle, m, layoutDescs, true, true);

        // update textBlock layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 2.0f, Float.NEGATIVE_INFINITY, 56.0f, 45.0f, 864.0f));
        layoutDescs.add(new LayoutDesc(2, 1.0f, Float.NEGATIVE_INFINITY, 21.0f, 19.0f, 380.0f));
        layoutDescs.add(new LayoutDesc(12, 3.0f, Float.NEGATIVE_INFINITY, 72.0f, 56.0f, 1095.0f));
        layoutDescs.add(new LayoutDesc(8, 2.0f, Float.NEGATIVE_INFINITY, 38.0f, 31.0f, 611.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("textBlock")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        // The text blocks pass keepHeight false. Their params height is left alone and their
        // measured height goes only to the transform method.
        applyLayoutToView(mTextBlock, m, layoutDescs, true, false);

        // update textBlock2 layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 2.0f, Float.NEGATIVE_INFINITY, 134.0f, 82.97f, 45.0f));
        layoutDescs.add(new LayoutDesc(2, 1.0f, Float.NEGATIVE_INFINITY, 55.0f, 36.06f, 24.0f));
        layoutDescs.add(new LayoutDesc(12, 3.0f, Float.NEGATIVE_INFINITY, 171.0f, 104.65f, 55.0f));
        layoutDescs.add(new LayoutDesc(8, 2.0f, Float.NEGATIVE_INFINITY, 94.0f, 58.84f, 34.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("textBlock2")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        applyLayoutToView(mTextBlock2, m, layoutDescs, true, false);

        // update textBlockCopy layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 89.0f, Float.NEGATIVE_INFINITY, 134.0f, 82.97f, 51.0f));
        layoutDescs.add(new LayoutDesc(2, 39.0f, Float.NEGATIVE_INFINITY, 55.0f, 36.06f, 25.0f));
        layoutDescs.add(new LayoutDesc(12, 112.0f, Float.NEGATIVE_INFINITY, 171.0f, 104.65f, 63.0f));
        layoutDescs.add(new LayoutDesc(8, 63.0f, Float.NEGATIVE_INFINITY, 94.0f, 58.84f, 38.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("textBlockCopy")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        applyLayoutToView(mTextBlockCopy, m, layoutDescs, true, false);

        // update textBlockCopy2 layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 251.0f, Float.NEGATIVE_INFINITY, 134.0f, 82.97f, 45.0f));
        layoutDescs.add(new LayoutDesc(2, 109.0f, Float.NEGATIVE_INFINITY, 55.0f, 36.06f, 24.0f));
        layoutDescs.add(new LayoutDesc(12, 317.0f, Float.NEGATIVE_INFINITY, 171.0f, 104.65f, 55.0f));
        layoutDescs.add(new LayoutDesc(8, 179.0f, Float.NEGATIVE_INFINITY, 94.0f, 58.84f, 34.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("textBlockCopy2")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        applyLayoutToView(mTextBlockCopy2, m, layoutDescs, true, false);

        // update textBlockCopy3 layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 338.0f, Float.NEGATIVE_INFINITY, 134.0f, 82.97f, 51.0f));
        layoutDescs.add(new LayoutDesc(2, 147.0f, Float.NEGATIVE_INFINITY, 55.0f, 36.06f, 25.0f));
        layoutDescs.add(new LayoutDesc(12, 427.0f, Float.NEGATIVE_INFINITY, 171.0f, 104.65f, 63.0f));
        layoutDescs.add(new LayoutDesc(8, 240.0f, Float.NEGATIVE_INFINITY, 94.0f, 58.84f, 38.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("textBlockCopy3")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        applyLayoutToView(mTextBlockCopy3, m, layoutDescs, true, false);

        // update iconButton layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, -12.5f, Float.NEGATIVE_INFINITY, 62.0f, 59.5f, 51.0f));
        layoutDescs.add(new LayoutDesc(2, -5.86f, Float.NEGATIVE_INFINITY, 27.0f, 25.86f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, -16.05f, Float.NEGATIVE_INFINITY, 78.0f, 75.05f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, -9.2f, Float.NEGATIVE_INFINITY, 44.0f, 42.2f, 36.17f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("iconButton")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        // The icon button's design x is negative in every format, so its scaled left margin places
        // it partly past the left edge of its container.
        applyLayoutToView(mIconButton, m, layoutDescs, true, true);

        // update hotspot layout
        
        layoutDescs = new ArrayList<LayoutDesc>();
        
        layoutDescs.add(new LayoutDesc(10, 0.0f, 0.0f, 0.0f, 49.0f, 413.0f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 0.0f, 0.0f, 21.0f, 179.0f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 0.0f, 0.0f, 62.0f, 521.0f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 0.0f, 0.0f, 35.0f, 293.0f));
        
        info = null;
        
        if ((mOverrideElementLayoutDescriptors != null) &&
            ((info = mOverrideElementLayoutDescriptors.get("hotspot")) != null) &&
            (info.get("layoutDescs") != null))
            layoutDescs = info.get("layoutDescs");
        
        // The hotspot uses the same table as the background shape, so its click area matches the
        // shape's bounds.
        applyLayoutToView(mHotspot, m, layoutDescs, true, true);
    }
    
    /**
     * The image callback calls this listener without a check when a cached web image arrives, so
     * it should be set before rows with web images are taken.
     */
    public void setOnContentChangeListener(OnContentChangeListener listener)
    {
        mOnContentChangeListener = listener;
    }

    public void sizeToFitContentHeight()
    {
    }

}
