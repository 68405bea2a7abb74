/*
 * Builds a screen with a background shape, a rectangle, a text block, a back button and a list,
 * and sizes each of them from per-format layout descriptors after the view has been laid out.
 * onCreateView inflates the views, fills the two labels from the localization sheet and connects
 * the list adapter to the list data sheet; listeners on both sheets keep the text and the rows
 * current. After the first global layout, and after each configuration change, repositionElements
 * picks a descriptor for each view from the current width, height and density, scales it, and
 * writes margins and sizes into the view's layout params. Callers can replace any element's
 * descriptors through setOverrideElementLayoutDescriptors.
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

public class IntibucaFragment extends Fragment  {
    private IntibucaBackgroundShapeView mBackgroundShape;
    private IntibucaRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;


    /**
     * Views in this set keep their current text when the localization sheet changes;
     * updateLocalizedValues rewrites only the views that are not in it.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Both listeners are kept in fields so the same objects can be removed later: the localization
     * one in onDestroy and before re-registering, the list one in onDestroyView.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mIntibucaListSheetChangeListener;
    /**
     * Outer key is an element name such as "backgroundShape" or "list", inner key "layoutDescs";
     * "list_contentOverrides" is passed on to the list adapter. A null map or a missing key means
     * the built-in descriptors are used.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Kept so repositionElements can hand the list content overrides to the adapter; it is null
     * until onCreateView has run.
     */
    private IntibucaListAdapter mListAdapter;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so state has
     * to arrive through setters rather than constructor arguments.
     */
    public IntibucaFragment( ) {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_intibuca, container, false);

        mBackgroundShape = (IntibucaBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (IntibucaRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);


        getActivity().getBaseContext();

        // DataSheet for localization callback
        if (mLocalizationSheetChangeListener != null)
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        // onCreateView can run more than once for one instance without onDestroy in between, so
        // any earlier listener is removed above before this one is added; otherwise each new view
        // would add another callback.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {

                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);




        mTextBlock.setText(AppData.getLocalizedString("neonto_intibuca_textblock_638234", ""));


        mBackButton.setText(AppData.getLocalizedString("neonto_intibuca_backbutton_593355", ""));


        // Clears any transformation the theme puts on buttons, such as all-caps, so the label
        // shows the localized text exactly as given.
        mBackButton.setTransformationMethod(null);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        // ListView
        final IntibucaListAdapter intibucaListAdapter = new IntibucaListAdapter(this);
        // The adapter reads its rows from the shared list sheet; the same object is kept in
        // mListAdapter for the override hand-off.
        intibucaListAdapter.setDataSheet(AppData.intibucaListDataSheet);
        mList.setAdapter(intibucaListAdapter);
        mListAdapter = intibucaListAdapter;

        // propagate data sheet changes to the adapter
        mIntibucaListSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                // Makes the ListView query the adapter again, so rows follow each change to the
                // sheet.
                intibucaListAdapter.notifyDataSetChanged();
            }
        };
        // A fresh listener is added on each onCreateView and removed in onDestroyView, so a
        // destroyed view's adapter stops receiving updates.
        AppData.intibucaListDataSheet.addListener(mIntibucaListSheetChangeListener);


        // Reposition elements after layout
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();

        // Positions depend on the root's real size, which is known only after layout, so
        // repositioning waits for the first global layout.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first because repositionElements changes layout
                // params, which triggers further layouts; left in place it would run on each of
                // them. The method was renamed in API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= 16)
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                repositionElements();
            }
        });



        return rootView;


    }


    public void updateLocalizedValues() {
        // Posts to the UI thread so sheet callbacks may call this from any thread while the views
        // are touched only there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( !mDataSheetUpdatedElems.contains( mTextBlock )) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_intibuca_textblock_638234", ""));
                }

                if ( !mDataSheetUpdatedElems.contains( mBackButton )) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_intibuca_backbutton_593355", ""));
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the removal in onCreateView, this drops the last localization listener when
        // the fragment itself ends.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the list listener is tied to the view lifetime; the localization listener outlives
        // the view until onDestroy.
        AppData.intibucaListDataSheet.removeListener(mIntibucaListSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This callback runs only when the activity handles configuration changes itself; the root
        // still has its old size here, so repositioning waits for the next global layout to see
        // the new width and height.
        super.onConfigurationChanged(newConfig);

        // adjust element layout parameters
        final View rootView = getView();
        if (rootView != null) {

            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();

            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16)
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    repositionElements();
                }
            });

        }
    }

    /**
     * This repositions immediately if onCreateView has run, which needs an attached activity. If
     * the view is not created yet, the overrides are applied on the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors(final HashMap<String, HashMap<String, ArrayList<LayoutDesc> > > overrideElementLayoutDescriptors) {
        // Stored first so a later layout or configuration change also uses the new descriptors,
        // even when no view exists yet.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

        // reposition with the new descriptors
        if (getView() != null) {
            repositionElements();
        }
    }


    /**
     * Linear search that returns the first entry whose format matches, or null when none does;
     * with duplicates, later entries are ignored.
     */
    private static LayoutDesc layoutDescInListForFormat(final List<LayoutDesc> layoutDescs, final int format) {
        for (LayoutDesc ld : layoutDescs) {
            if (ld.format == format)
                return ld;
        }

        return null;
    }

    /**
     * Picks one descriptor for the current window, scales its values, and writes the results into
     * whichever layout params type the view has. setWidth and setHeight decide whether the
     * computed size replaces the params' width and height; margins are always written. Views
     * exposing applyLayoutAndContentTransform also receive the computed size and scale.
     */
    private void applyLayoutToView(View view, final DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean setWidth, boolean setHeight) {


        final int displayWidth  = metrics.widthPixels;
        final int displayHeight = metrics.heightPixels;
        final int densityDpi    = metrics.densityDpi;


        // A square window counts as landscape, since the test is strictly greater.
        final boolean isPortrait = (displayHeight > displayWidth);

        LayoutDesc layoutDesc = null;
        float scaleX = 1.0f;
        float scaleY = 1.0f;

        // pick the first matching format, falling through to smaller ones when missing
        if ( isPortrait ) {
            // Each branch is taken only if the window is wide enough and a descriptor for that
            // format exists; otherwise the chain falls through to the next smaller format. This
            // first branch also requires a density below 320.
            if ((displayWidth > 768) && (densityDpi < 320) && (layoutDesc = layoutDescInListForFormat( layoutDescs, 12 )) != null) {
                scaleX = (float)displayWidth / 1080f;
                scaleY = (float)displayHeight / 1920f;
            } else if ((displayWidth > 480) && (layoutDesc = layoutDescInListForFormat( layoutDescs, 10 )) != null) {
                scaleX = (float)displayWidth / 720f;
                scaleY = (float)displayHeight / 1280f;
            } else if ((displayWidth > 240) && (layoutDesc = layoutDescInListForFormat( layoutDescs, 8 )) != null) {
                scaleX = (float)displayWidth / 480f;
                scaleY = (float)displayHeight / 800f;
            } else {
                // The last branch has no size test; if this format is missing too, layoutDesc
                // stays null and the view is left unchanged below.
                layoutDesc = layoutDescInListForFormat( layoutDescs, 2 );
                scaleX = (float)displayWidth / 240f;
                scaleY = (float)displayHeight / 320f;
            }

        }
        else{
            // Landscape uses its own format chain, so a descriptor list with no entry for 11, 9, 7
            // or 1 leaves every view untouched in landscape.
            if ((displayWidth > 1280) && (layoutDesc = layoutDescInListForFormat( layoutDescs, 11 )) != null) {
                scaleX = (float)displayWidth / 1920f;
                scaleY = (float)displayHeight / 1080f;
            } else if ((displayWidth > 800) && (layoutDesc = layoutDescInListForFormat( layoutDescs, 9 )) != null) {
                scaleX = (float)displayWidth / 1280f;
                scaleY = (float)displayHeight / 720f;
            } else if ((displayWidth > 320) && (layoutDesc = layoutDescInListForFormat( layoutDescs, 7 )) != null) {
                scaleX = (float)displayWidth / 800f;
                scaleY = (float)displayHeight / 480f;
            } else {
                layoutDesc = layoutDescInListForFormat( layoutDescs, 1 );
                scaleX = (float)displayWidth / 320f;
                scaleY = (float)displayHeight / 240f;
            }

        }

        // A missing descriptor is only logged; the view keeps whatever layout params it already
        // had.
        if ( layoutDesc == null ) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), displayWidth, displayHeight));
            return;
        }


        // Horizontal values and the plain top and bottom distances all scale by scaleX, which
        // keeps the element's proportions when the window's aspect ratio differs from the
        // reference size.
        final int marginLeft   = (int)(layoutDesc.x * scaleX);
        int marginTop;
        // NEGATIVE_INFINITY marks an edge that is not pinned; -1 then records that no top margin
        // was computed, and the same -1 is what gets written into the params.
        if ( layoutDesc.t != Float.NEGATIVE_INFINITY )
            marginTop = (int)(layoutDesc.t * scaleX);
        else
            marginTop = -1;

        if ( layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY ) {
            // The keyline position t + offset scales vertically, while the element keeps its
            // distance to the keyline at horizontal scale. Example: t = 10, offset = 90, scaleX =
            // 1, scaleY = 1.2 gives 100 × 1.2 − 90 = 30.
            marginTop = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * scaleY - layoutDesc.offsetToHorizontalKeylineT * scaleX);
        }

        int marginBottom;
        if ( layoutDesc.b != Float.NEGATIVE_INFINITY )
            marginBottom = (int)(layoutDesc.b * scaleX);
        else
            marginBottom = -1;


        if ( layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY ) {
            // Mirror of the top case: the keyline at b − offset scales with scaleY, then the
            // offset is added back at horizontal scale.
            marginBottom = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * scaleY + layoutDesc.offsetToHorizontalKeylineB * scaleX);
        }

        int width  = (int)(layoutDesc.w * scaleX);
        int height;
        // When both edges are pinned, the height fills the space between them; for example, height
        // 1280 with top 75 and bottom 0 gives 1205.
        if ( marginTop != -1 && marginBottom != -1 )
            height = displayHeight - marginBottom - marginTop;
        else if (setHeight)
            height = (int)(layoutDesc.h * scaleX);
        else {
            // measure height after setting width
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so this is the content height at the
            // given width; it is used only for the transform call, since setHeight is false on
            // this path.
            height = view.getMeasuredHeight();
        }
        // Only these three params types are updated; any other type keeps its params, but the
        // transform call below still runs.
        if ( view.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

            lp.topMargin = marginTop;
            lp.bottomMargin = marginBottom;
            lp.leftMargin = marginLeft;

            if ( setWidth )
                lp.width = width;
            if ( setHeight )
                lp.height = height;

            view.setLayoutParams(lp);
        } else if ( view.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();

            // Inside a LinearLayout the top margin comes from offsetInFlow instead of the pinned
            // top, and the bottom margin is left alone.
            lp.topMargin = (int)layoutDesc.offsetInFlow;
            lp.leftMargin = marginLeft;

            if ( setWidth )
                lp.width = width;
            if ( setHeight )
                lp.height = height;

            view.setLayoutParams(lp);

        } else if ( view.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();

            lp.topMargin = marginTop;
            lp.bottomMargin = marginBottom;
            lp.leftMargin = marginLeft;

            if ( setWidth )
                lp.width = width;
            if ( setHeight )
                lp.height = height;

            view.setLayoutParams(lp);

        }

        Method m = null;
        try {
            // getMethod finds only public methods with exactly this signature; views without it
            // are skipped silently.
            m = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, java.lang.String.class, float.class);
        }
        catch (Exception e) {
            // ignore exception
        }

        if (m != null ) {
            try {
                // Failures inside the call are printed and swallowed, so one view's transform
                // error does not stop the other views from being positioned.
                m.invoke(view, width, height, layoutDesc.contentTransformMatricesString, scaleX);
            }
            catch(Exception e ) {
                e.printStackTrace();
            }

        }



        return;


    }

    private void repositionElements() {

        DisplayMetrics metrics = new DisplayMetrics();
        // Needs an attached activity, and the views and mListAdapter set in onCreateView.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View rootView = getView();
        if (rootView != null) {
            // Once laid out, the root's own size replaces the display size, so format choice and
            // scaling follow the space the fragment really has. Density still comes from the
            // display.
            if (rootView.getWidth() > 0)
                metrics.widthPixels = rootView.getWidth();
            if (rootView.getHeight() > 0)
                metrics.heightPixels = rootView.getHeight();
        }


        // backgroundShape
        {
            ArrayList<LayoutDesc> layout = new ArrayList<LayoutDesc>();
            layout.add(new LayoutDesc(10, 0, -48, 0, 720, 1328));
            layout.add(new LayoutDesc(2, 0, -21, 0, 240, 341));
            layout.add(new LayoutDesc(12, 0, -60, 0, 1080, 1980));
            layout.add(new LayoutDesc(8, 0, -34, 0, 480, 834));

            // An override replaces this element's whole list; entries are not merged with the
            // defaults.
            if ( (mOverrideElementLayoutDescriptors != null) && (mOverrideElementLayoutDescriptors.get("backgroundShape") != null)  && (mOverrideElementLayoutDescriptors.get("backgroundShape").get("layoutDescs") != null) )
                layout = mOverrideElementLayoutDescriptors.get("backgroundShape").get("layoutDescs");



            applyLayoutToView(mBackgroundShape, metrics, layout, true, true);
        }
        // rectangle
        {
            ArrayList<LayoutDesc> layout = new ArrayList<LayoutDesc>();
            layout.add(new LayoutDesc(10, 0, -48, Float.NEGATIVE_INFINITY, 720, 123.33f));
            layout.add(new LayoutDesc(2, 0, -21, Float.NEGATIVE_INFINITY, 240, 53.6f));
            layout.add(new LayoutDesc(12, 0, -60, Float.NEGATIVE_INFINITY, 1080, 155.55f));
            layout.add(new LayoutDesc(8, 0, -34, Float.NEGATIVE_INFINITY, 480, 87.46f));

            if ( (mOverrideElementLayoutDescriptors != null) && (mOverrideElementLayoutDescriptors.get("rectangle") != null)  && (mOverrideElementLayoutDescriptors.get("rectangle").get("layoutDescs") != null) )
                layout = mOverrideElementLayoutDescriptors.get("rectangle").get("layoutDescs");



            applyLayoutToView(mRectangle, metrics, layout, true, true);
        }
        // textBlock
        {
            ArrayList<LayoutDesc> layout = new ArrayList<LayoutDesc>();
            layout.add(new LayoutDesc(10, 86, 11, Float.NEGATIVE_INFINITY, 499.71f, 51));
            layout.add(new LayoutDesc(2, 29, 5, Float.NEGATIVE_INFINITY, 217.2f, 25));
            layout.add(new LayoutDesc(12, 130, 14, Float.NEGATIVE_INFINITY, 630.28f, 63));
            layout.add(new LayoutDesc(8, 58, 8, Float.NEGATIVE_INFINITY, 354.37f, 38));

            if ( (mOverrideElementLayoutDescriptors != null) && (mOverrideElementLayoutDescriptors.get("textBlock") != null)  && (mOverrideElementLayoutDescriptors.get("textBlock").get("layoutDescs") != null) )
                layout = mOverrideElementLayoutDescriptors.get("textBlock").get("layoutDescs");



            // Height is not set for the text block, so it keeps its own height and the measured
            // content height only feeds the transform call.
            applyLayoutToView(mTextBlock, metrics, layout, true, false);
        }
        // backButton
        {
            ArrayList<LayoutDesc> layout = new ArrayList<LayoutDesc>();
            layout.add(new LayoutDesc(10, 17, 7, Float.NEGATIVE_INFINITY, 45.34f, 51));
            layout.add(new LayoutDesc(2, 8, 3, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
            layout.add(new LayoutDesc(12, 22, 9, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
            layout.add(new LayoutDesc(8, 12, 5, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

            if ( (mOverrideElementLayoutDescriptors != null) && (mOverrideElementLayoutDescriptors.get("backButton") != null)  && (mOverrideElementLayoutDescriptors.get("backButton").get("layoutDescs") != null) )
                layout = mOverrideElementLayoutDescriptors.get("backButton").get("layoutDescs");



            applyLayoutToView(mBackButton, metrics, layout, true, true);
        }
        // list
        {
            ArrayList<LayoutDesc> layout = new ArrayList<LayoutDesc>();
            layout.add(new LayoutDesc(10, 0, 75, 0, 720, 1205));
            layout.add(new LayoutDesc(2, 0, 33, 0, 240, 287));
            layout.add(new LayoutDesc(12, 0, 95, 0, 1080, 1825));
            layout.add(new LayoutDesc(8, 0, 53, 0, 480, 747));

            if ( (mOverrideElementLayoutDescriptors != null) && (mOverrideElementLayoutDescriptors.get("list") != null)  && (mOverrideElementLayoutDescriptors.get("list").get("layoutDescs") != null) )
                layout = mOverrideElementLayoutDescriptors.get("list").get("layoutDescs");



            // The list's computed width and height replace its params, like the other elements
            // except the text block.
            applyLayoutToView(mList, metrics, layout, true, true);
        }

        // override: list element content transforms
        // If "list_contentOverrides" is absent, the adapter receives null. This line needs
        // onCreateView to have set mListAdapter.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>)(HashMap)(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));



    }
}
