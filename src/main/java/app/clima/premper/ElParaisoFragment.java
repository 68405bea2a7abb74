/*
 * Builds the El Paraiso screen. It inflates the layout, fills the text block and back button from
 * the localization sheet, and binds the list to paraisoListDataSheet through ElParaisoListAdapter.
 * After the first layout pass, and again after each configuration change, repositionElements sizes
 * and places every element from per-format LayoutDesc tables scaled to the root view's size. Data
 * sheet listeners keep the text and the list rows current: the list listener lives as long as the
 * view, the localization listener as long as the fragment. Overrides set through
 * setOverrideElementLayoutDescriptors replace an element's built-in table by key and are passed on
 * to the adapter for row content.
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

public class ElParaisoFragment extends Fragment {

	private ElParaisoBackgroundShapeView mBackgroundShape;
	private ElParaisoRectangleView mRectangle;
	private TextView mTextBlock;
	private Button mBackButton;
	private ListView mList;
	private ElParaisoListAdapter mListAdapter;

	/**
	 * Keyed first by element name ("backgroundShape", "rectangle", "textBlock", "backButton",
	 * "list" or "list_contentOverrides") and then by "layoutDescs". While it is null, every
	 * element uses its built-in table.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	private DataSheet.OnChangeListener mListSheetChangeListener;
    /**
     * updateLocalizedValues leaves the text of any view in this set unchanged.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    public ElParaisoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final View rootView = inflater.inflate(R.layout.fragment_el_paraiso, container, false);
		
		mBackgroundShape = (ElParaisoBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
		mRectangle = (ElParaisoRectangleView)rootView.findViewById(R.id.mRectangle);
		mTextBlock = (TextView)rootView.findViewById(R.id.mTextBlock);
		mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
		mList = (ListView)rootView.findViewById(R.id.mList);
		
	    getActivity().getBaseContext();
	    // The fragment instance can outlive its view. The listener from an earlier onCreateView is
	    // removed before the new one is registered, so localization updates are not delivered
	    // twice.
	    if (mLocalizationSheetChangeListener != null) {
	    	AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
	    }
	    mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet sheet) {
				// This can be called on whatever thread updates the sheet; updateLocalizedValues
				// moves the work to the UI thread.
				updateLocalizedValues();
			}		    	
	    };
	    AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

	    /**
		 * LAYOUT
		 */

		mTextBlock.setText(AppData.getLocalizedString("neonto_elparaiso_textblock_596295", ""));
	    mBackButton.setText(AppData.getLocalizedString("neonto_elparaiso_backbutton_891892", ""));
	    // Clearing the transformation method stops a theme's all-caps transformation, so the
	    // localized text shows exactly as stored.
	    mBackButton.setTransformationMethod(null);

   		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the whole hosting activity rather than popping a fragment back
				// stack.
				getActivity().finish();
			}
		});
	    
		/**
		 * DATASET
		 */

		final ElParaisoListAdapter elParaisoListAdapter = new ElParaisoListAdapter(this);
		
		elParaisoListAdapter.setDataSheet(AppData.paraisoListDataSheet);
		
		mList.setAdapter(elParaisoListAdapter);
		
		mListAdapter = elParaisoListAdapter;
		
		mListSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet sheet) {
				// Makes the list re-read row data from the sheet the adapter was given above.
				elParaisoListAdapter.notifyDataSetChanged();
			}
		};
		// Removed again in onDestroyView.
		AppData.paraisoListDataSheet.addListener(mListSheetChangeListener);
				
		ViewTreeObserver onGlobalLayoutObserver = rootView.getViewTreeObserver();
		onGlobalLayoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @SuppressWarnings("deprecation")
			@Override
	        public void onGlobalLayout() {
				// The listener removes itself on its first call, so repositioning runs once, after
				// the root view has real dimensions. removeGlobalOnLayoutListener is the older
				// name of the same removal, kept for API levels below 16.
				if (Build.VERSION.SDK_INT >= 16) {
					ViewTreeObserver obs = rootView.getViewTreeObserver();
					obs.removeOnGlobalLayoutListener(this);
				} else {
					ViewTreeObserver obs = rootView.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
				}
				
				// Runs after layout so that repositionElements can prefer the root view's non-zero
				// width and height over the display size.
				repositionElements();
	        }
	    });
		
		return rootView;
	}

	public void updateLocalizedValues() {
		
		// Sheet callbacks may arrive off the UI thread, and posting the work here keeps setText on
		// the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				
				if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
			    	mTextBlock.setText(AppData.getLocalizedString("neonto_elparaiso_textblock_596295", ""));
				}

				if (!mDataSheetUpdatedElems.contains(mBackButton)) {
			    	mBackButton.setText(AppData.getLocalizedString("neonto_elparaiso_backbutton_891892", ""));
				}

			}
		});
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// The list listener refers to the adapter of this view, so it is removed with the view. A
		// new one is added in the next onCreateView.
		AppData.paraisoListDataSheet.removeListener(mListSheetChangeListener);

	}

	@Override
	public void onDestroy() {
	
		super.onDestroy();

		// Pairs with the removal in onCreateView: the localization listener lasts for the
		// fragment's whole life, across view recreations.
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
	
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		
		super.onConfigurationChanged(configuration);

		final View rootView = this.getView();
		if (rootView != null)
		{
			ViewTreeObserver onGlobalLayoutObserver = rootView.getViewTreeObserver();
			// The new size is only known after the next layout pass, so repositioning waits for
			// one global layout callback and then unregisters it.
			onGlobalLayoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		        @SuppressWarnings("deprecation")
				@Override
		        public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= 16) {
						ViewTreeObserver obs = rootView.getViewTreeObserver();
						obs.removeOnGlobalLayoutListener(this);
					} else {
						ViewTreeObserver obs = rootView.getViewTreeObserver();
						obs.removeGlobalOnLayoutListener(this);
					}
					
					repositionElements();
		        }
		    });
		}
		
	}

	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc> > > overrideElementLayoutDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		// Without a view the overrides are only stored; the layout listener in onCreateView
		// applies them once the view is laid out.
		if (getView() != null) {
			repositionElements();
		}
	}

	/**
	 * Returns the first entry with a matching format, or null when none match. Later duplicates of
	 * a format are never used.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
		
		for (LayoutDesc elem : list) {
			if (elem.format == format)
				return elem;
		}
		
		return null;
	}

	/**
	 * Picks the descriptor that suits the window's orientation and size, converts its design units
	 * to pixels with the scales ux and uy, and writes the result into the view's layout params. It
	 * then gives the final size to the view's applyLayoutAndContentTransform, if the view has one.
	 * doUpdateWidth and doUpdateHeight decide whether the params' width and height are
	 * overwritten.
	 */
	private void applyLayoutToView(View view, DisplayMetrics screenDimensions, List<LayoutDesc> layoutDescs, boolean doUpdateWidth, boolean doUpdateHeight) {
		
		int realWWidth = screenDimensions.widthPixels;
		int realWHeight = screenDimensions.heightPixels;
		int realWDPI = screenDimensions.densityDpi;
		
		float ux, uy;
		LayoutDesc bestLayoutDesc = null;
		
		// Only a height strictly greater than the width counts as portrait; a square window takes
		// the landscape branches.
		if (realWHeight > realWWidth) {	// Portrait
			
			// Each branch needs both its size threshold and an entry with that format, otherwise
			// the next smaller one is tried. For example, at 1080×1920 and 480 dpi the DPI test
			// fails, so format 10 is used with ux = 1080/720 = 1.5 and uy = 1920/1280 = 1.5.
			if (realWWidth > 768 && realWDPI < 320 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
				ux = (float)realWWidth / 1080.0f; uy = (float)realWHeight / 1920.0f;
			} else if (realWWidth > 480 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
				ux = (float)realWWidth / 720.0f; uy = (float)realWHeight / 1280.0f;
			} else if (realWWidth > 240 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
				ux = (float)realWWidth / 480.0f; uy = (float)realWHeight / 800.0f;
			} else {
				// The last case takes the format without a check; if that entry is missing too,
				// bestLayoutDesc stays null.
				bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 2);
				ux = (float)realWWidth / 240.0f; uy = (float)realWHeight / 320.0f;
			}
			
		} else {	// Landscape
			
			if (realWWidth > 1280 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
				ux = (float)realWWidth / 1920.0f; uy = (float)realWHeight / 1080.0f;
			} else if (realWWidth > 800 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
				ux = (float)realWWidth / 1280.0f; uy = (float)realWHeight / 720.0f;
			} else if (realWWidth > 320 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
				ux = (float)realWWidth / 800.0f; uy = (float)realWHeight / 480.0f;
			} else {
				bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 1);
				ux = (float)realWWidth / 320.0f; uy = (float)realWHeight / 240.0f;
			}

		}
		
		// When nothing matches, the view keeps its inflated params and
		// applyLayoutAndContentTransform is not called.
		if (bestLayoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), realWWidth, realWHeight));
			return;
		}
		
		// Horizontal position and width scale by ux only, and so do plain margins and heights
		// below; uy enters only through keyline offsets.
		int viewX = (int)(bestLayoutDesc.x * ux);
		
		// -1 stands for "margin not set", and the height rule below checks for it.
		int viewMarginTop = -1, viewMarginBottom = -1;
		
		int realW, realH;
		
		// Float.NEGATIVE_INFINITY marks a field that the descriptor leaves out.
		if (bestLayoutDesc.t != Float.NEGATIVE_INFINITY)
			viewMarginTop = (int)(bestLayoutDesc.t * ux);
		
		// The distance to the keyline scales by uy and the rest by ux. With t = 100, offset = 50,
		// ux = 1.5 and uy = 2: (150 × 2) − (50 × 1.5) = 225.
		if (bestLayoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY)
			viewMarginTop = (int)((bestLayoutDesc.t + bestLayoutDesc.offsetToHorizontalKeylineT) * uy - (bestLayoutDesc.offsetToHorizontalKeylineT) * ux);
		
		if (bestLayoutDesc.b != Float.NEGATIVE_INFINITY)
			viewMarginBottom = (int)(bestLayoutDesc.b * ux);
		
		// This mirrors the top keyline rule, subtracting the offset from b.
		if (bestLayoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY)
			viewMarginBottom = (int)((bestLayoutDesc.b - bestLayoutDesc.offsetToHorizontalKeylineB) * uy + (bestLayoutDesc.offsetToHorizontalKeylineB) * ux);
		
		realW = (int)(bestLayoutDesc.w * ux);
		
		// With both margins set, the height stretches to fill the space between them. For the list
		// at format 10 on a 1280-pixel root with ux = 1.5: top = 112, bottom = 0, so the height is
		// 1280 − 0 − 112 = 1168.
		if (viewMarginTop != -1 && viewMarginBottom != -1) {
			realH = realWHeight - viewMarginBottom - viewMarginTop;
		} else if (doUpdateHeight) {
			realH = (int)(bestLayoutDesc.h * ux);
		} else {
			// With no fixed height, the view is measured at the exact width and left free
			// vertically, so wrapped text decides the height. That height is passed to the view
			// but not written into its params.
			view.measure(View.MeasureSpec.makeMeasureSpec(realW, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			realH = view.getMeasuredHeight();
		}
		
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
		{
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)view.getLayoutParams();
			// RelativeLayout and FrameLayout params get absolute margins, and a -1 is written as
			// it is.
			rlp.topMargin = viewMarginTop; rlp.bottomMargin = viewMarginBottom;
			rlp.leftMargin = viewX;
			if (doUpdateWidth) rlp.width = realW;
			if (doUpdateHeight) rlp.height = realH;
			view.setLayoutParams(rlp);
		}
		else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
		{
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)view.getLayoutParams();
			// Inside a LinearLayout the view is placed in flow: offsetInFlow becomes the top
			// margin as pixels, without scaling, and t and b are not used.
			llp.topMargin = (int)bestLayoutDesc.offsetInFlow;
			llp.leftMargin = viewX;
			if (doUpdateWidth) llp.width = realW;
			if (doUpdateHeight) llp.height = realH;
			view.setLayoutParams(llp);
		}
		else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
		{
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)view.getLayoutParams();
			flp.topMargin = viewMarginTop; flp.bottomMargin = viewMarginBottom;
			flp.leftMargin = viewX;
			if (doUpdateWidth) flp.width = realW;
			if (doUpdateHeight) flp.height = realH;
			view.setLayoutParams(flp);
		}
		
		Method applyBoundsMethod = null;
		try {
			// Looked up by reflection, so any view class with this public signature receives its
			// size without sharing an interface. If the method is absent, this step is skipped
			// silently.
			applyBoundsMethod = view.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
		} catch (Exception e) {
		}
		if (applyBoundsMethod != null) {
			try {
				// The int and float values are autoboxed to fit the primitive parameter types. ux
				// is passed as the content scale.
				Object[] parameters = new Object[] {
						realW,
						realH,
						bestLayoutDesc.contentTransformMatricesString,
						ux
				};
				applyBoundsMethod.invoke(view, parameters);
			} catch (Exception e) {
				// A failing call is only printed; the layout params set above stay in place.
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Measures the available area and then lays out five elements in turn, each from its built-in
	 * descriptors unless an override replaces them. Finally it hands the row overrides to the list
	 * adapter.
	 */
	private void repositionElements() {
		
		DisplayMetrics screenDimensions = new DisplayMetrics();
		
		// Starts from the display metrics, then uses the root view's size once it is laid out, so
		// the layout fits the fragment rather than the whole screen. densityDpi always comes from
		// the display.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(screenDimensions);
		
		View rootView = this.getView();
		if (rootView != null)
		{
			if (rootView.getWidth() > 0)
				screenDimensions.widthPixels = rootView.getWidth();
			if (rootView.getHeight() > 0)
				screenDimensions.heightPixels = rootView.getHeight();
		}
		
		{
			// The built-in tables hold only the portrait formats 12, 10, 8 and 2. In landscape
			// none of formats 11, 9, 7 or 1 is found, so each element keeps its inflated layout
			// unless an override supplies them.
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			
			{	layoutDescs.add(new LayoutDesc(12, 0.0f, -60.00f, 0.0f, 1080.00f, 1980.00f));
				layoutDescs.add(new LayoutDesc(10, 0.0f, -48.00f, 0.0f, 720.00f, 1328.00f));
				layoutDescs.add(new LayoutDesc(8, 0.0f, -34.00f, 0.0f, 480.00f, 834.00f));
				layoutDescs.add(new LayoutDesc(2, 0.0f, -21.00f, 0.0f, 240.00f, 341.00f));
			}
			
			// The do/while(false) lets a break skip straight to applying the layout when a key is
			// missing. An override replaces the whole list rather than single entries.
			if (mOverrideElementLayoutDescriptors != null) do
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs = mOverrideElementLayoutDescriptors.get("backgroundShape");
				if (elementLayoutDescs == null)
					break;
				ArrayList<LayoutDesc> overrideLayoutDescs = elementLayoutDescs.get("layoutDescs");
				if (overrideLayoutDescs == null)
					break;
				layoutDescs = overrideLayoutDescs;
			} while (false);
			
			applyLayoutToView(mBackgroundShape, screenDimensions, layoutDescs, true, true);
		}

		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			
			{	layoutDescs.add(new LayoutDesc(12, 0.0f, -60.00f, Float.NEGATIVE_INFINITY, 1080.00f, 155.5500f));
				layoutDescs.add(new LayoutDesc(10, 0.0f, -48.00f, Float.NEGATIVE_INFINITY, 720.00f, 123.3300f));
				layoutDescs.add(new LayoutDesc(8, 0.0f, -34.00f, Float.NEGATIVE_INFINITY, 480.00f, 87.4600f));
				layoutDescs.add(new LayoutDesc(2, 0.0f, -21.00f, Float.NEGATIVE_INFINITY, 240.00f, 53.6000f));
			}
			
			if (mOverrideElementLayoutDescriptors != null) do
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs = mOverrideElementLayoutDescriptors.get("rectangle");
				if (elementLayoutDescs == null)
					break;
				ArrayList<LayoutDesc> overrideLayoutDescs = elementLayoutDescs.get("layoutDescs");
				if (overrideLayoutDescs == null)
					break;
				layoutDescs = overrideLayoutDescs;
			} while (false);
			
			applyLayoutToView(mRectangle, screenDimensions, layoutDescs, true, true);
		}

		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			
			{	layoutDescs.add(new LayoutDesc(12, 130.0f, 13.00f, Float.NEGATIVE_INFINITY, 630.2800f, 63.00f));
				layoutDescs.add(new LayoutDesc(10, 86.0f, 10.00f, Float.NEGATIVE_INFINITY, 499.7100f, 51.00f));
				layoutDescs.add(new LayoutDesc(8, 58.0f, 7.00f, Float.NEGATIVE_INFINITY, 354.3700f, 38.00f));
				layoutDescs.add(new LayoutDesc(2, 29.0f, 4.00f, Float.NEGATIVE_INFINITY, 217.2000f, 25.00f));
			}
			
			if (mOverrideElementLayoutDescriptors != null) do
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs = mOverrideElementLayoutDescriptors.get("textBlock");
				if (elementLayoutDescs == null)
					break;
				ArrayList<LayoutDesc> overrideLayoutDescs = elementLayoutDescs.get("layoutDescs");
				if (overrideLayoutDescs == null)
					break;
				layoutDescs = overrideLayoutDescs;
			} while (false);
			
			// The text block passes false for height, so its height comes from measuring the
			// wrapped text.
			applyLayoutToView(mTextBlock, screenDimensions, layoutDescs, true, false);
		}

		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			
			{	layoutDescs.add(new LayoutDesc(12, 22.0f, 9.00f, Float.NEGATIVE_INFINITY, 57.1900f, 64.33f));
				layoutDescs.add(new LayoutDesc(10, 17.0f, 7.00f, Float.NEGATIVE_INFINITY, 45.3400f, 51.00f));
				layoutDescs.add(new LayoutDesc(8, 12.0f, 5.00f, Float.NEGATIVE_INFINITY, 32.1500f, 36.17f));
				layoutDescs.add(new LayoutDesc(2, 8.0f, 3.00f, Float.NEGATIVE_INFINITY, 19.7100f, 22.17f));
			}
			
			if (mOverrideElementLayoutDescriptors != null) do
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs = mOverrideElementLayoutDescriptors.get("backButton");
				if (elementLayoutDescs == null)
					break;
				ArrayList<LayoutDesc> overrideLayoutDescs = elementLayoutDescs.get("layoutDescs");
				if (overrideLayoutDescs == null)
					break;
				layoutDescs = overrideLayoutDescs;
			} while (false);
			
			applyLayoutToView(mBackButton, screenDimensions, layoutDescs, true, true);
		}

		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			
			{	layoutDescs.add(new LayoutDesc(12, 0.0f, 95.00f, 0.0f, 1080.00f, 1825.00f));
				layoutDescs.add(new LayoutDesc(10, 0.0f, 75.00f, 0.0f, 720.00f, 1205.00f));
				layoutDescs.add(new LayoutDesc(8, 0.0f, 53.00f, 0.0f, 480.00f, 747.00f));
				layoutDescs.add(new LayoutDesc(2, 0.0f, 33.00f, 0.0f, 240.00f, 287.00f));
			}
			
			if (mOverrideElementLayoutDescriptors != null) do
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs = mOverrideElementLayoutDescriptors.get("list");
				if (elementLayoutDescs == null)
					break;
				ArrayList<LayoutDesc> overrideLayoutDescs = elementLayoutDescs.get("layoutDescs");
				if (overrideLayoutDescs == null)
					break;
				layoutDescs = overrideLayoutDescs;
			} while (false);
			
			applyLayoutToView(mList, screenDimensions, layoutDescs, true, true);
		}

		// A missing "list_contentOverrides" key, or no override map, forwards null. The raw cast
		// passes the inner map through unchecked.
		do
		{
			// Runs on every reposition, so the adapter always holds the current row overrides.
			HashMap<String, ArrayList<LayoutDesc>> overrideRowElementLayoutDescriptors = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null;
			mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) overrideRowElementLayoutDescriptors);
		} while (false);
		
	}

}
