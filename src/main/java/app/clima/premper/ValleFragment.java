/*
 * Builds a screen of a background shape, a rectangle, a text block, a back button and a list, then
 * keeps it in step with two shared data sheets. onCreateView registers one listener on each sheet:
 * the localization listener re-reads the two strings, and the list listener refreshes the adapter.
 * onDestroy removes both listeners. Element placement happens in repositionElements, which runs
 * after the first layout pass, after a configuration change, or when overrides are set. For each
 * element it picks a descriptor for the current size bucket and scales that descriptor's reference
 * coordinates into margins and sizes. An optional override map, keyed by element name and then
 * "layoutDescs", replaces an element's built-in descriptor list.
 */
package app.clima.premper;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

public class ValleFragment extends Fragment {
	
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them from
	 * saved state.
	 */
	public ValleFragment()
	{
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	// Inflate the layout for this fragment
    	final View rootView = inflater.inflate(R.layout.fragment_valle, container, false);
    	
    	// The element fields are set only here, so repositionElements and updateLocalizedValues
    	// depend on onCreateView having already run.
    	mBackgroundShape = (ValleBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
    	
    	mRectangle = (ValleRectangleView)rootView.findViewById(R.id.mRectangle);
    	
    	mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);
    	
    	mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
    	
    	mList = (ListView)rootView.findViewById(R.id.mList);

    	getActivity().getBaseContext();
    	
        // Any earlier listener is removed before a new one is made, so a second onCreateView on
        // the same instance does not leave two registrations on the shared sheet.
        if (mLocalizationSheetChangeListener != null)
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
        	@Override
        	public void dataSheetUpdated(DataSheet dataSheet) {
        		
        		// updateLocalizedValues posts its work to the UI thread itself, so this callback
        		// works whichever thread the sheet notifies on.
        		updateLocalizedValues();
        	}
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

    	        // The same two keys are read again in updateLocalizedValues, so a key changed here
    	        // must also be changed there.
    	        mTextBlock.setText(AppData.getLocalizedString("neonto_valle_textblock_873885", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_valle_backbutton_598795", ""));
        // Clearing the transformation method stops the button from applying any text
        // transformation its theme sets, such as all caps, so the localized string shows as given.
        mBackButton.setTransformationMethod(null);

    	mBackButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						// Finishes the whole hosting activity rather than only removing this
						// fragment.
						getActivity().finish();
					}
    		});
    	
    	// ListView Adapter initialization
    	final ValleListAdapter valleListAdapter = new ValleListAdapter(this);
    	// The adapter is also kept in mListAdapter because repositionElements later hands it the
    	// list content overrides.
    	valleListAdapter.setDataSheet(AppData.valleListDataSheet);
    	mList.setAdapter(valleListAdapter);
    	mListAdapter = valleListAdapter;
    	if (mValleListSheetChangeListener != null)
    		AppData.valleListDataSheet.removeListener(mValleListSheetChangeListener);
    	mValleListSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet dataSheet) {
				
				// Unlike the localization listener, this calls the adapter directly without
				// posting to the UI thread.
				valleListAdapter.notifyDataSetChanged();
			}
    	};
    	AppData.valleListDataSheet.addListener(mValleListSheetChangeListener);

    	// Positioning waits for the first layout pass because repositionElements uses the root
    	// view's width and height, which are 0 before layout; in that case it would fall back to
    	// the display size.
    	rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					
					// The listener removes itself on its first call, so later layout passes do not
					// reposition again, including the ones caused by setLayoutParams in
					// applyLayoutToView. removeOnGlobalLayoutListener exists from Jelly Bean on;
					// older releases only have the deprecated name.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					
					repositionElements();
				}
    		});
        
        return rootView;
    }
    
    public void updateLocalizedValues()
    {
        getActivity().runOnUiThread(new Runnable() {
    		
    		@Override
    		public void run() {
        // Views in mDataSheetUpdatedElems keep their current text; all other views get the string
        // for the current localization.
        if (!mDataSheetUpdatedElems.contains(mTextBlock))
            mTextBlock.setText(AppData.getLocalizedString("neonto_valle_textblock_873885", ""));
        if (!mDataSheetUpdatedElems.contains(mBackButton))
            mBackButton.setText(AppData.getLocalizedString("neonto_valle_backbutton_598795", ""));

    		}
    	});
    }
    
    @Override
    public void onDestroy() {
    	
    	super.onDestroy();
    	
    	// Unregistering from both shared sheets stops them from calling into a destroyed fragment.
    	AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    	if (mValleListSheetChangeListener != null)
    		AppData.valleListDataSheet.removeListener(mValleListSheetChangeListener);
    }

    /**
     * Repositioning UI elements on configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	
    	// changing screen layout required to re-position elements on the screen
    	// which can be done with making the following call a little late
 
    	super.onConfigurationChanged(newConfig);
    	
    	// getView is null when the view does not exist. Then nothing is scheduled, and the
    	// first-layout listener from onCreateView does the positioning.
    	final View rootView = getView();
    	if (rootView != null) {
    		
    		// Waits for the next layout pass so the root view reports its size under the new
    		// configuration before the elements are placed.
    		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						else
							rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						
						repositionElements();
					}
	    		});
    	}
    }
    
    /**
     * Repositions at once if onCreateView has run, since it reads the element views and the
     * window. If the view is not created yet, the overrides are applied on the view's first layout.
     */
    public void setOverrideElementLayoutDescriptors(
			HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> elementLayoutDescriptors) {
		
		// The map is kept and read on every later repositionElements call, so the overrides still
		// apply after rotation.
		mOverrideElementLayoutDescriptors = elementLayoutDescriptors;
		if (getView() != null)
			repositionElements();
	}
    
    
	/**
	 * Returns the first descriptor whose format matches, so with duplicates the earliest one wins;
	 * an empty list or no match gives null.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
		
		for (LayoutDesc layoutDesc : list) {
			if (layoutDesc.format == format)
				return layoutDesc;
		}
		
		return null;
	}
    
	private void applyLayoutToView(View view, DisplayMetrics displayMetrics,
			List<LayoutDesc> layoutDescs, boolean adjustWidth, boolean adjustHeight) {

		int wid = displayMetrics.widthPixels;
		int hei = displayMetrics.heightPixels;
		int density = displayMetrics.densityDpi;
		
		// Orientation comes from the size passed in, which is the root view size when known; a
		// square area counts as landscape.
		boolean isScreenPortrait = (hei > wid);
		LayoutDesc layoutDesc = null;
		float coeffW;
		float coeffH;
		
		if (isScreenPortrait) {
			// Buckets are tried from the largest down. A bucket is taken only when the width
			// passes its threshold and the list has a descriptor for that format; otherwise the
			// next bucket is tried. Format 12 also requires a density below 320 dpi. Example:
			// portrait 1080×1920 at 480 dpi fails format 12 on density, then matches format 10,
			// giving coeffW = 1080/720 = 1.5 and coeffH = 1920/1280 = 1.5.
			if (wid > 768 && density < 320
					&& (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
				coeffW = 1.0f * wid / 1080;
				coeffH = 1.0f * hei / 1920;
			} else if (wid > 480
					&& (layoutDesc = layoutDescInListForFormat(layoutDescs,
							10)) != null) {
				coeffW = 1.0f * wid / 720;
				coeffH = 1.0f * hei / 1280;
			} else if (wid > 240
					&& (layoutDesc = layoutDescInListForFormat(layoutDescs,
							8)) != null) {
				coeffW = 1.0f * wid / 480;
				coeffH = 1.0f * hei / 800;
			} else {
				// The last bucket has no width test. If format 2 is missing, layoutDesc stays null
				// and the method returns below without changing the view.
				layoutDesc = layoutDescInListForFormat(layoutDescs,
						2);
				coeffW = 1.0f * wid / 240;
				coeffH = 1.0f * hei / 320;
			}
		} else {
			// Landscape follows the same pattern with reference sizes 1920×1080, 1280×720, 800×480
			// and 320×240. The built-in lists in repositionElements only hold formats 2, 8, 10 and
			// 12, so without overrides every landscape lookup returns null and takes the logging
			// return.
			if (wid > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
				coeffW = 1.0f * wid / 1920;
				coeffH = 1.0f * hei / 1080;
			} else if (wid > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
				coeffW = 1.0f * wid / 1280;
				coeffH = 1.0f * hei / 720;
			} else if (wid > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
				coeffW = 1.0f * wid / 800;
				coeffH = 1.0f * hei / 480;
			} else {
				layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
				coeffW = 1.0f * wid / 320;
				coeffH = 1.0f * hei / 240;
			}
		}
		
		if (layoutDesc == null) { // assume this should not happen in general. Still, can happen in case of bad override
        	Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), wid, hei));

			return;
		}
		
		// A missing top edge is marked by NEGATIVE_INFINITY and becomes -1; otherwise the top is
		// scaled by width. With a keyline offset k, the keyline point scales by height and the gap
		// to it by width. Example: t=100, k=50, coeffH=2, coeffW=1.5 gives 2×150 − 1.5×50 = 225.
		int t = layoutDesc.t == Float.NEGATIVE_INFINITY ? -1 : (int)(coeffW * layoutDesc.t);
		
		if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY)
			t = (int)(coeffH * (layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) - coeffW * layoutDesc.offsetToHorizontalKeylineT);
		
		int b = layoutDesc.b == Float.NEGATIVE_INFINITY ? -1 : (int)(coeffW * layoutDesc.b);
		
		// This mirrors the top case, with the keyline measured upward from the bottom edge: b =
		// coeffH×(b−k) + coeffW×k.
		if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY)
			b = (int)(coeffH * (layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) + coeffW * layoutDesc.offsetToHorizontalKeylineB);
		
		int l = (int)(coeffW * layoutDesc.x);
		int w = (int)(coeffW * layoutDesc.w);
		
		int h;
		// When both edges are present, the height is what lies between the two margins. Example:
		// hei 1920, t −72, b 0 gives 1992. A scaled margin of exactly -1 is treated the same as a
		// missing edge.
		if (t != -1 && b != -1)
			h = hei - b - t;
		else {
			if (adjustHeight)
				h = (int)(coeffW * layoutDesc.h);
			else {
				// Without a height to apply, the view is measured at its exact scaled width with
				// an unspecified height, so text can set its own natural height.
				view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
				h = view.getMeasuredHeight();
			}
		}
		
		// Only RelativeLayout, LinearLayout and FrameLayout parameters are adjusted; views with
		// other parameter types keep their layout and only get the content transform below. A
		// missing top or bottom edge becomes a margin of -1.
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
	
			layoutParams.topMargin = t;
			layoutParams.bottomMargin = b;
			layoutParams.leftMargin = l;
	
			if (adjustWidth)
				layoutParams.width = w;
	
			if (adjustHeight)
				layoutParams.height = h;
			
			view.setLayoutParams(layoutParams);
		}
		else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) { // top margin comes from the flow offset
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			
			// In a linear flow, the top margin comes from offsetInFlow instead of t, and the
			// bottom margin is left unchanged.
			layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
			layoutParams.leftMargin = l;
			
			if (adjustWidth)
				layoutParams.width = w;
			
			if (adjustHeight)
				layoutParams.height = h;
			
			view.setLayoutParams(layoutParams);
		}
		else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
	
			layoutParams.topMargin = t;
			layoutParams.bottomMargin = b;
			layoutParams.leftMargin = l;
	
			if (adjustWidth)
				layoutParams.width = w;
	
			if (adjustHeight)
				layoutParams.height = h;
			
			view.setLayoutParams(layoutParams);
		}
		
		// border layout and content transform
		Method applyLayoutAndContentTransformMethod = null;
		try {
			// getMethod finds only public methods, inherited ones included, with exactly these
			// parameter types. Views without such a method skip the transform, and a failed lookup
			// is ignored.
			applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class,
					String.class, float.class);
		} catch (Exception e) {
		}
		
		if (applyLayoutAndContentTransformMethod != null) {
			
			try {
				// The view gets the final width and height, the descriptor's matrices string and
				// the width scale. Any exception raised by the call is printed and does not stop
				// the caller.
				applyLayoutAndContentTransformMethod.invoke(view, w, h, layoutDesc.contentTransformMatricesString, coeffW);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void repositionElements() {

		// The display metrics supply the density and a fallback size. Width and height are
		// replaced by the root view's size whenever that size is positive, because
		// applyLayoutToView reads them from this object.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		
		// it is important to use fragment view size instead of display size in some cases
		// displayMetrics is modified because applyLayoutToView takes the size from it
		
		View rootView = getView();
		if (rootView != null) {
			if (rootView.getWidth() > 0)
				displayMetrics.widthPixels = rootView.getWidth();
			
			if (rootView.getHeight() > 0)
				displayMetrics.heightPixels = rootView.getHeight();
		}

        ArrayList<LayoutDesc> backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
        backgroundShapeLayoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
        backgroundShapeLayoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
        backgroundShapeLayoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
        backgroundShapeLayoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));

    	// An override list for an element replaces its whole built-in list, not single formats
    	// within it.
    	HashMap<String, ArrayList<LayoutDesc>> overrideElementForId = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backgroundShape") : null;
    	ArrayList<LayoutDesc> overrideLayoutDescs = overrideElementForId != null ? overrideElementForId.get("layoutDescs") : null;
		applyLayoutToView(mBackgroundShape, displayMetrics, overrideLayoutDescs != null ? overrideLayoutDescs : backgroundShapeLayoutDescs, true, true);
		


        ArrayList<LayoutDesc> rectagnleLayoutDescs = new ArrayList<LayoutDesc>();
        rectagnleLayoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, Float.NEGATIVE_INFINITY, 720.0f, 123.33f));
        rectagnleLayoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, Float.NEGATIVE_INFINITY, 240.0f, 53.60f));
        rectagnleLayoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, Float.NEGATIVE_INFINITY, 1080.0f, 155.55f));
        rectagnleLayoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, Float.NEGATIVE_INFINITY, 480.0f, 87.46f));

    	overrideElementForId = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("rectangle") : null;
    	overrideLayoutDescs = overrideElementForId != null ? overrideElementForId.get("layoutDescs") : null;
		applyLayoutToView(mRectangle, displayMetrics, overrideLayoutDescs != null ? overrideLayoutDescs : rectagnleLayoutDescs, true, true);
		


        ArrayList<LayoutDesc> textBlockLayoutDescs = new ArrayList<LayoutDesc>();
        textBlockLayoutDescs.add(new LayoutDesc(10, 94.0f, 11.0f, Float.NEGATIVE_INFINITY, 499.71f, 51.0f));
        textBlockLayoutDescs.add(new LayoutDesc(2, 31.0f, 5.0f, Float.NEGATIVE_INFINITY, 217.20f, 25.0f));
        textBlockLayoutDescs.add(new LayoutDesc(12, 140.0f, 14.0f, Float.NEGATIVE_INFINITY, 630.28f, 63.0f));
        textBlockLayoutDescs.add(new LayoutDesc(8, 62.0f, 8.0f, Float.NEGATIVE_INFINITY, 354.37f, 38.0f));

    	overrideElementForId = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textBlock") : null;
    	overrideLayoutDescs = overrideElementForId != null ? overrideElementForId.get("layoutDescs") : null;
		// adjustHeight is false here, so the text block's height comes from measuring it at the
		// scaled width, and its layout height is left unchanged.
		applyLayoutToView(mTextBlock, displayMetrics, overrideLayoutDescs != null ? overrideLayoutDescs : textBlockLayoutDescs, true, false);
		


        ArrayList<LayoutDesc> backButtonLayoutDescs = new ArrayList<LayoutDesc>();
        backButtonLayoutDescs.add(new LayoutDesc(10, 17.0f, 7.0f, Float.NEGATIVE_INFINITY, 45.34f, 51.0f));
        backButtonLayoutDescs.add(new LayoutDesc(2, 8.0f, 3.0f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        backButtonLayoutDescs.add(new LayoutDesc(12, 22.0f, 9.0f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        backButtonLayoutDescs.add(new LayoutDesc(8, 12.0f, 5.0f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

    	overrideElementForId = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backButton") : null;
    	overrideLayoutDescs = overrideElementForId != null ? overrideElementForId.get("layoutDescs") : null;
		applyLayoutToView(mBackButton, displayMetrics, overrideLayoutDescs != null ? overrideLayoutDescs : backButtonLayoutDescs, true, true);
		


        ArrayList<LayoutDesc> listLayoutDescs = new ArrayList<LayoutDesc>();
        listLayoutDescs.add(new LayoutDesc(10, 0.0f, 75.0f, 0.0f, 720.0f, 1205.0f));
        listLayoutDescs.add(new LayoutDesc(2, 0.0f, 33.0f, 0.0f, 240.0f, 287.0f));
        listLayoutDescs.add(new LayoutDesc(12, 0.0f, 95.0f, 0.0f, 1080.0f, 1825.0f));
        listLayoutDescs.add(new LayoutDesc(8, 0.0f, 53.0f, 0.0f, 480.0f, 747.0f));

    	overrideElementForId = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list") : null;
    	overrideLayoutDescs = overrideElementForId != null ? overrideElementForId.get("layoutDescs") : null;
		applyLayoutToView(mList, displayMetrics, overrideLayoutDescs != null ? overrideLayoutDescs : listLayoutDescs, true, true);
		


    	// The entry under "list_contentOverrides" is stored with the element entry type and cast
    	// unchecked to the nested-map type, so a wrongly shaped entry only fails when the adapter
    	// reads it; null is passed when no overrides are set.
    	mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
	}
    
    /**
     * updateLocalizedValues reads this set to skip views whose text should not be replaced.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

	private ValleBackgroundShapeView mBackgroundShape;
	private ValleRectangleView mRectangle;
	private TextView mTextBlock;
	private Button mBackButton;
	private ListView mList;
	private ValleListAdapter mListAdapter;
    
	/**
	 * Keyed by element name ("backgroundShape", "rectangle", "textBlock", "backButton", "list") to
	 * a map whose "layoutDescs" entry holds the replacement descriptors, plus a
	 * "list_contentOverrides" entry for the adapter.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	
	/**
	 * The exact registered instance is kept so onDestroy and a repeated onCreateView can remove it
	 * from the sheet.
	 */
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	
	private DataSheet.OnChangeListener mValleListSheetChangeListener;
	
}
