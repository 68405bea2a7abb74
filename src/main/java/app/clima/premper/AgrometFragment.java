/*
 * Builds a screen with a background shape, a list and two image views, binds the list to the
 * shared city data sheet, and places each of the four views by scaling pixel layout descriptors
 * chosen for the current screen format. onCreateView creates the adapter and registers a change
 * listener on AppData.listCiudadesDataSheet, and onDestroyView removes it. A one-shot global
 * layout listener runs repositionElements after the first layout and again after each
 * configuration change. repositionElements picks each element's default descriptor list, or its
 * override list, and hands it to applyLayoutToView. That method scales the descriptor into the
 * parent's layout params and reflectively calls applyLayoutAndContentTransform on views that
 * declare it.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AgrometFragment extends Fragment
{
    private ListView mList;
    private AgrometImage2View mImage2;
    private AgrometImageView mImage;
    private AgrometBackgroundShapeView mBackgroundShape;
    /**
     * Keyed first by element name ("backgroundShape", "list", "image", "image2",
     * "list_contentOverrides") and then by an inner key, of which only "layoutDescs" is read here;
     * null means every element uses its defaults.
     */
    private HashMap<String, HashMap<String,ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    private AgrometListAdapter mListAdapter;
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Kept in a field so onDestroyView removes the same instance that onCreateView added.
     */
    private DataSheet.OnChangeListener mListSheetChangeListener;
    
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public AgrometFragment()
    {
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate( R.layout.fragment_agromet, container, false );

        mBackgroundShape = (AgrometBackgroundShapeView)rootView.findViewById( R.id.mBackgroundShape );
        mList = (ListView)rootView.findViewById( R.id.mList );
        mImage = (AgrometImageView)rootView.findViewById( R.id.mImage );
        mImage2 = (AgrometImage2View)rootView.findViewById( R.id.mImage2 );
        
        this.getActivity().getBaseContext();
        
        final AgrometListAdapter agrometListAdapter = new AgrometListAdapter( this );
        agrometListAdapter.setDataSheet( AppData.listCiudadesDataSheet );
        mList.setAdapter( agrometListAdapter );
        // Kept so repositionElements can forward the list's content overrides to the adapter.
        mListAdapter = agrometListAdapter;
        
        mListSheetChangeListener = new DataSheet.OnChangeListener()
        {
            @Override
            public void dataSheetUpdated( final DataSheet dataSheet )
            {
                // hmmm, should we be careful not to crash, or let the app crash at times ?
                agrometListAdapter.notifyDataSetChanged();
            }
        };
        // A new listener is added each time the view is created, so the removal in onDestroyView
        // is what stops the shared sheet from refreshing adapters of destroyed views.
        AppData.listCiudadesDataSheet.addListener( mListSheetChangeListener );
        
        mImage2.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( final View v )
            {
                final Activity activity = getActivity();
                // Both the drawer and its menu view are looked up in the host activity, so the
                // host layout must contain drawer_layout and drawer_menu.
                final View drawerMenuView = activity.findViewById( R.id.drawer_menu );
                DrawerLayout drawerLayout = (DrawerLayout)activity.findViewById( R.id.drawer_layout );
                
                drawerLayout.openDrawer( drawerMenuView );
            }
        });
        
        // View sizes are known only after layout, so positioning waits for the first global layout
        // pass; the listener removes itself first, otherwise the layout that its own
        // setLayoutParams calls request would trigger it again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                // older method name.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                else
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
                
                repositionElements();
            }
        });
        
        return rootView;
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        AppData.listCiudadesDataSheet.removeListener( mListSheetChangeListener );
    }
    
    /**
     * Called when the host activity handles the change itself and keeps the same view, which must
     * then be repositioned for its new size.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        
        final View rootView = this.getView();
        // There is no view to reposition if the change arrives before onCreateView or after
        // onDestroyView.
        if( rootView != null )
        {
            // The new size is only known after the next layout pass, so repositioning is deferred
            // the same way as in onCreateView.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                    else
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
                    
                    repositionElements();
                }
            });
        }
    }
    
    /**
     * Repositions at once if the view exists. If the view is not created yet, the overrides are
     * applied on the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors( HashMap<String, HashMap<String,ArrayList<LayoutDesc>>> desc )
    {
        // The caller's map is stored by reference, so later changes to it take effect on the next
        // repositioning.
        mOverrideElementLayoutDescriptors = desc;
        
        if( getView() != null )
        {
            repositionElements();
        }
    }
    
    /**
     * Linear search that returns the first descriptor with the given format, so on duplicates the
     * first one wins; returns null when none match.
     */
    private static LayoutDesc layoutDescInListForFormat( final List<LayoutDesc> list, final int format )
    {
        for( final LayoutDesc desc : list )
            if( desc.format == format )
                return desc;
        
        return null;
    }
    
    // applies the contentTransform matrix upon image Views for clipping out useless parts, views just have to respond to this
    private void applyLayoutToView( final View v, final DisplayMetrics metrics, final List<LayoutDesc> layoutDescs, final boolean applyExplicitHorizontally, final boolean applyExplicitVertically )
    {
        final int windowWidth = metrics.widthPixels;
        final int windowHeight = metrics.heightPixels;
        final int windowDensity = metrics.densityDpi;
        // A square window counts as landscape.
        final boolean isPortrait = windowHeight > windowWidth;
        float xRatio, yRatio;

        // choose best layout description for the metrics, and apply values
        LayoutDesc layoutDesc;

        // Each branch needs both its width threshold and a descriptor of that format; otherwise it
        // falls to the next smaller format. For example, a 1080×1920 portrait window at 480 dpi
        // fails the density test for format 12 and uses format 10 with xRatio = yRatio = 1.5.
        if( isPortrait )
        {
            if( windowWidth > 768 && windowDensity < 320 && ( layoutDesc = layoutDescInListForFormat( layoutDescs, 12 ) ) != null )
            {
                xRatio = windowWidth / 1080.0f;
                yRatio = windowHeight / 1920.0f;
            }
            else if( windowWidth > 480 && ( layoutDesc = layoutDescInListForFormat( layoutDescs, 10 ) ) != null )
            {
                xRatio = windowWidth / 720.0f; 
                yRatio = windowHeight / 1280.0f;
            }
            else if( windowWidth > 240 && ( layoutDesc = layoutDescInListForFormat( layoutDescs, 8 ) ) != null )
            {
                xRatio = windowWidth / 480.0f;
                yRatio = windowHeight / 800.0f;
            }
            else
            {
                // The last fallback checks no width and may find no descriptor; that null is
                // handled below.
                layoutDesc = layoutDescInListForFormat( layoutDescs, 2 );
                xRatio = windowWidth / 240.0f;
                yRatio = windowHeight / 320.0f;
            }
        }
        else
        {
            // The landscape formats mirror the portrait ones with their reference width and height
            // swapped.
            if( windowWidth > 1280 && ( layoutDesc = layoutDescInListForFormat( layoutDescs, 11 ) ) != null )
            {
                xRatio = windowWidth / 1920.0f;
                yRatio = windowHeight / 1080.0f;
            }
            else if( windowWidth > 800 && ( layoutDesc = layoutDescInListForFormat( layoutDescs, 9 ) ) != null )
            {
                xRatio = windowWidth / 1280.0f; 
                yRatio = windowHeight / 720.0f;
            }
            else if( windowWidth > 320 && ( layoutDesc = layoutDescInListForFormat( layoutDescs, 7 ) ) != null )
            {
                xRatio = windowWidth / 800.0f;
                yRatio = windowHeight / 480.0f;
            }
            else
            {
                layoutDesc = layoutDescInListForFormat( layoutDescs, 1 );
                xRatio = windowWidth / 320.0f;
                yRatio = windowHeight / 240.0f;
            }
        }
        
        // Without a matching descriptor the view keeps its current layout params and gets no
        // content transform.
        if( layoutDesc == null )
        {
            Log.d( "Fragment", String.format( "could not find suitable layout for view %d, window %d*%d", v.getId(), windowWidth, windowHeight ) );
            return;
        }

        // Position, width and height all scale by xRatio, so elements keep their aspect ratio;
        // yRatio only enters through the keyline offsets below. For example, x = 100 with xRatio
        // 1.5 gives l = 150.
        int l = (int)( layoutDesc.x * xRatio );
        // NEGATIVE_INFINITY marks a missing top or bottom offset, which becomes -1 here.
        int t = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)( layoutDesc.t * xRatio ) : -1;
        int b = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)( layoutDesc.b * xRatio ) : -1;
        int w = (int)( layoutDesc.w * xRatio );
        int h = -1;

        // try to fet the height from descriptor, applying ratio
        if( applyExplicitVertically )
            h = (int)( layoutDesc.h * xRatio );

        // if top/bottom offsets are relative to horizontal keylines, apply the offsets in ratio then compute top/bottom from base keyline position
        if( layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY )
            t = (int)( ( layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT ) * yRatio - layoutDesc.offsetToHorizontalKeylineT * xRatio );
        // The distance from the keyline scales vertically, and the keyline offset itself scales
        // horizontally. For example, b = 100, keyline 40, xRatio 1, yRatio 1.5 gives (100 - 40) *
        // 1.5 + 40 = 130.
        if( layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY )
            b = (int)( ( layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB ) * yRatio + layoutDesc.offsetToHorizontalKeylineB * xRatio );

        // if top/bottom offsets are known, adapt the height so that the view can fill its place
        if( t != -1 && b != -1 )
            h = windowHeight - b - t;
        // if height could not be retreived, just keep the current view height, and adapt position to fit the ratio - careful here, the view may also be top/bottom-anchored in the parent and thus have other unknown offsets
        else if( !applyExplicitVertically )
        {
            // The width is fixed and the height left free, so the measured height is the view's
            // natural height at its new width. That height only reaches the content transform
            // call, because p.height is not written in this case.
            v.measure( View.MeasureSpec.makeMeasureSpec( w, View.MeasureSpec.EXACTLY ), View.MeasureSpec.UNSPECIFIED );
            h = v.getMeasuredHeight();
        }

        // if parent is RelativeLayout, we can rely on top/bottom/left offsets, and implicitly compute right/bottom
        if( v.getLayoutParams() instanceof RelativeLayout.LayoutParams )
        {
            // Top, bottom and left margins come from the scaled descriptor. When both top and
            // bottom are known, h is the remaining height: t = -72 and b = 0 in a 1920 px window
            // give h = 1992.
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)v.getLayoutParams();

            p.topMargin = t;
            p.bottomMargin = b;
            p.leftMargin = l;

            if( applyExplicitHorizontally )
                p.width = w;
            if( applyExplicitVertically )
                p.height = h;

            v.setLayoutParams( p );
        }
        // if parent is LinearLayout, we can rely on top offset, and implicitly compute bottom and position in the layout
        else if( v.getLayoutParams() instanceof LinearLayout.LayoutParams )
        {
            // In a LinearLayout only the unscaled offsetInFlow sets the top margin; t and b are
            // ignored and the bottom margin is left as it was.
            final LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)v.getLayoutParams();

            p.topMargin = (int)layoutDesc.offsetInFlow;
            p.leftMargin = l;

            if( applyExplicitHorizontally )
                p.width = w;
            if( applyExplicitVertically )
                p.height = h;

            v.setLayoutParams( p );
        }
        // if parent is FrameLayout, we can rely on top/bottom/left offsets, and implicitly compute right/bottom
        else if( v.getLayoutParams() instanceof FrameLayout.LayoutParams )
        {
            final FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)v.getLayoutParams();

            p.topMargin = t;
            p.bottomMargin = b;
            p.leftMargin = l;

            if( applyExplicitHorizontally )
                p.width = w;
            if( applyExplicitVertically )
                p.height = h;

            v.setLayoutParams( p );
        }

        // if view expects some additional layout transform, eg. clipping, apply it now given the specified layout and ratio
        // note: must input w/h as computed with ratios by hand, and scale as xRatio, ie. expecting layoutDesc.contentTransformMatrix set for computed fitted dimensions
        Method applyLayoutAndContentTransformMethod = null;
        // getMethod finds only public methods with exactly this signature; for views without one,
        // the exception is swallowed and the step is skipped. AgrometImage2View declares a
        // matching method.
        try{ applyLayoutAndContentTransformMethod = v.getClass().getMethod( "applyLayoutAndContentTransform", new Class[]{ int.class, int.class, String.class, float.class } ); }
        catch( Exception e ){}
        if( applyLayoutAndContentTransformMethod != null )
        {
            // w, h and xRatio are boxed for invoke; a failure inside the view's method is only
            // printed, so the layout params set above still stand.
            try{ applyLayoutAndContentTransformMethod.invoke( v, w, h, layoutDesc.contentTransformMatricesString, xRatio ); }
            catch( Exception e ){ e.printStackTrace(); }
        }
    }
    
    private void repositionElements()
    {
        final DisplayMetrics metrics = new DisplayMetrics();
        // The display size is the starting point; once the root view has been laid out, its own
        // width and height replace it so the ratios follow the fragment's bounds.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics );

        // try to get size from current measurements
        final View v = this.getView();
        if( v != null )
        {
            if( v.getWidth() > 0 )
                metrics.widthPixels = v.getWidth();
            if( v.getHeight() > 0 )
                metrics.heightPixels = v.getHeight();
        }
        
        ArrayList<LayoutDesc> layoutDescs, tmpLayoutDescs;
        HashMap<String,ArrayList<LayoutDesc>> elementLayoutDescriptors;

        // fill up with default layouts
        ArrayList<LayoutDesc> backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
        // The defaults only cover the portrait formats 10, 2, 12 and 8. In landscape, lookups for
        // 11, 9, 7 and 1 all fail, so without override lists every element is logged and left as
        // is.
        backgroundShapeLayoutDescs.add( new LayoutDesc( 10, 0, -48, 0, 720, 1328 ) );
        backgroundShapeLayoutDescs.add( new LayoutDesc( 2, 0, -21, 0, 240, 341 ) );
        backgroundShapeLayoutDescs.add( new LayoutDesc( 12, 0, -60, 0, 1080, 1980 ) );
        backgroundShapeLayoutDescs.add( new LayoutDesc( 8, 0, -34, 0, 480, 834 ) ); 
        layoutDescs = tmpLayoutDescs = backgroundShapeLayoutDescs;

        // replace with defaults with user values if any
        elementLayoutDescriptors = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get( "backgroundShape" ) : null;
        // An override replaces the whole list for that element; an entry without "layoutDescs"
        // keeps the defaults.
        if( elementLayoutDescriptors != null && ( tmpLayoutDescs = elementLayoutDescriptors.get( "layoutDescs" ) ) != null )
            layoutDescs = tmpLayoutDescs;
        // Background, list and both images all get explicit width and height.
        applyLayoutToView( mBackgroundShape, metrics, layoutDescs, true, true );
        
        // fill up with default layouts
        ArrayList<LayoutDesc> listLayoutDescs = new ArrayList<LayoutDesc>();
        listLayoutDescs.add( new LayoutDesc( 10, 0, -48, 266, 720, 1062 ) );
        listLayoutDescs.add( new LayoutDesc( 2, 0, -21, 68, 240, 273 ) );
        listLayoutDescs.add( new LayoutDesc( 12, 0, -60, 396, 1080, 1584 ) );
        listLayoutDescs.add( new LayoutDesc( 8, 0, -34, 167, 480, 667 ) ); 
        layoutDescs = tmpLayoutDescs = listLayoutDescs;

        // replace with defaults with user values if any
        elementLayoutDescriptors = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get( "list" ) : null;
        if( elementLayoutDescriptors != null && ( tmpLayoutDescs = elementLayoutDescriptors.get( "layoutDescs" ) ) != null )
            layoutDescs = tmpLayoutDescs;
        applyLayoutToView( mList, metrics, layoutDescs, true, true );
        
        // The override map declares its values as inner maps, so the "list_contentOverrides" entry
        // is passed through a raw cast; the adapter gets null when it is absent.
        mListAdapter.setOverrideElementLayoutDescriptors( (HashMap<String, HashMap<String,ArrayList<LayoutDesc>>>)(HashMap)( mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get( "list_contentOverrides" ) : null ) );

        // fill up with default layouts
        ArrayList<LayoutDesc> imageLayoutDescs = new ArrayList<LayoutDesc>();
        imageLayoutDescs.add( new LayoutDesc( 10, 385, Float.NEGATIVE_INFINITY, 14, 317, 181 ) );
        imageLayoutDescs.add( new LayoutDesc( 2, 97, Float.NEGATIVE_INFINITY, 1, 138, 79 ) );
        imageLayoutDescs.add( new LayoutDesc( 12, 651, Float.NEGATIVE_INFINITY, 24, 400, 228 ) );
        imageLayoutDescs.add( new LayoutDesc( 8, 272, Float.NEGATIVE_INFINITY, 8, 197, 117 ) ); 
        layoutDescs = tmpLayoutDescs = imageLayoutDescs;

        // replace with defaults with user values if any
        elementLayoutDescriptors = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get( "image" ) : null;
        if( elementLayoutDescriptors != null && ( tmpLayoutDescs = elementLayoutDescriptors.get( "layoutDescs" ) ) != null )
            layoutDescs = tmpLayoutDescs;
        // TODO: maybe we could retreive default transform matrices at build time (via reflection)
        layoutDescs.get( 0 ).contentTransformMatricesString = "[0.508426966, 0.0, 0.0, 0.508426966, 59.865168539, 0.0]; [0.508426966, 0.0, 0.0, 0.508426966, 59.865168539, 0.0]";
        // These strings are assigned by list position, not by format: in the defaults, indices 0
        // to 3 are formats 10, 2, 12 and 8. An override list therefore needs at least four entries
        // in that order, otherwise get throws, and any strings it carries are overwritten on its
        // shared descriptor objects.
        layoutDescs.get( 1 ).contentTransformMatricesString = "[0.221910112, 0.0, 0.0, 0.221910112, 25.949438202, 0.0]; [0.221910112, 0.0, 0.0, 0.221910112, 25.949438202, 0.0]";
        layoutDescs.get( 2 ).contentTransformMatricesString = "[0.640449438, 0.0, 0.0, 0.640449438, 75.752808989, 0.0]; [0.640449438, 0.0, 0.0, 0.640449438, 75.752808989, 0.0]";
        layoutDescs.get( 3 ).contentTransformMatricesString = "[0.328651685, 0.0, 0.0, 0.328651685, 34.741573034, 0.0]; [0.328651685, 0.0, 0.0, 0.328651685, 34.741573034, 0.0]";
        // The string travels unchanged to the view's applyLayoutAndContentTransform if the view
        // declares one.
        applyLayoutToView( mImage, metrics, layoutDescs, true, true );
        
        // fill up with default layouts
        ArrayList<LayoutDesc> image2LayoutDescs = new ArrayList<LayoutDesc>();
        image2LayoutDescs.add( new LayoutDesc( 10, 36, Float.NEGATIVE_INFINITY, 212, 95, 94 ) );
        image2LayoutDescs.add( new LayoutDesc( 2, 12, Float.NEGATIVE_INFINITY, 54, 41, 41 ) );
        image2LayoutDescs.add( new LayoutDesc( 12, 54, Float.NEGATIVE_INFINITY, 316, 119, 118 ) );
        image2LayoutDescs.add( new LayoutDesc( 8, 24, Float.NEGATIVE_INFINITY, 133, 67, 67 ) ); 
        layoutDescs = tmpLayoutDescs = image2LayoutDescs;

        // replace with defaults with user values if any
        elementLayoutDescriptors = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get( "image2" ) : null;
        if( elementLayoutDescriptors != null && ( tmpLayoutDescs = elementLayoutDescriptors.get( "layoutDescs" ) ) != null )
            layoutDescs = tmpLayoutDescs;
        // TODO: maybe we could retreive default transform matrices at build time (via reflection)
        layoutDescs.get( 0 ).contentTransformMatricesString = "[0.401709402, 0.0, 0.0, 0.401709402, 0.5, 0.0]; [0.401709402, 0.0, 0.0, 0.401709402, 0.5, 0.0]";
        // As for the first image, strings are set by index 0 to 3, so an override list for
        // "image2" needs four entries in the default format order. AgrometImage2View parses only
        // the text after the first semicolon.
        layoutDescs.get( 1 ).contentTransformMatricesString = "[0.175213675, 0.0, 0.0, 0.175213675, 0.0, 0.0]; [0.175213675, 0.0, 0.0, 0.175213675, 0.0, 0.0]";
        layoutDescs.get( 2 ).contentTransformMatricesString = "[0.504273504, 0.0, 0.0, 0.504273504, 0.5, 0.0]; [0.504273504, 0.0, 0.0, 0.504273504, 0.5, 0.0]";
        layoutDescs.get( 3 ).contentTransformMatricesString = "[0.286324786, 0.0, 0.0, 0.286324786, 0.0, 0.0]; [0.286324786, 0.0, 0.0, 0.286324786, 0.0, 0.0]";
        // AgrometImage2View builds its image matrix from the w, h, string and xRatio passed on by
        // applyLayoutToView.
        applyLayoutToView( mImage2, metrics, layoutDescs, true, true );
    }
}
