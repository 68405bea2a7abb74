/*
 * Builds a screen with a back button, a text block, a second back button, a rectangle, a
 * background shape and a list fed by a shared data sheet, and scales each view to the container's
 * size. onCreateView inflates the layout, fills texts from the localization sheet, hooks both
 * buttons to close the activity and registers listeners on the two AppData sheets, which onDestroy
 * removes. After the first layout pass, after a configuration change, and whenever overrides are
 * set on a live view, repositionElements computes margins and sizes for every view. It does this
 * by choosing a reference format per view in applyLayoutToView.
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

/**
 * Keeps its listener fields across view recreation, so each onCreateView can unregister the
 * listener it registered before.
 */
public class YoroFragment extends Fragment {

	/**
	 * Views in this set keep their current text when the localization sheet changes;
	 * updateLocalizedValues skips them.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
	/**
	 * Keyed first by element name, then by "layoutDescs"; a null map means every view uses the
	 * defaults built in repositionElements.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	private YoroBackgroundShapeView mBackgroundShape;
	private Button mBackButton;
	private ListView mList;
	private YoroListAdapter mListAdapter;
	private YoroRectangleView mRectangle;
	private TextView mTextBlock;
	private Button mBackButtonCopy;
	/**
	 * Stored in fields so the same instances can later be passed to removeListener on the shared
	 * sheets.
	 */
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	private DataSheet.OnChangeListener mYoroListChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		final View ret = inflater.inflate(R.layout.fragment_yoro, container, false);
		mBackgroundShape = (YoroBackgroundShapeView)ret.findViewById(R.id.mBackgroundShape);
		mBackButton = (Button)ret.findViewById(R.id.mBackButton);
		mList = (ListView)ret.findViewById(R.id.mList);
		mRectangle = (YoroRectangleView)ret.findViewById(R.id.mRectangle);
		mTextBlock = (TextView)ret.findViewById(R.id.mTextBlock);
		mBackButtonCopy = (Button)ret.findViewById(R.id.mBackButtonCopy);
		
		getActivity().getBaseContext();
		
		// The fragment instance can outlive its view, so a second onCreateView would otherwise
		// leave the earlier listener registered and texts would be set twice per change.
		if (mLocalizationSheetChangeListener != null) {
			AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		}
		//pattern for unregisterable listeners (ex. of an occurrence: datasheet, which is changing from another activity)
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet dataSheet) {
				// Sheet notifications are handled by updateLocalizedValues, which moves the work
				// onto the UI thread.
				updateLocalizedValues();
			}
		};
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

		{
			mBackButton.setText(AppData.getLocalizedString("neonto_maparesultado_backbutton_101050", ""));
			// A null transformation method drops any text transformation the button style applies,
			// such as upper-casing, so the localized string shows as stored.
			mBackButton.setTransformationMethod(null);
			mBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both back buttons finish the hosting activity rather than popping a fragment
					// back stack.
					getActivity().finish();
				}
			});
		}

		{
			// The adapter reads rows from the shared list sheet; mListAdapter keeps it so
			// repositionElements can pass list content overrides on.
			final YoroListAdapter clsAdapter = new YoroListAdapter(this);
			clsAdapter.setDataSheet(AppData.yoroListDataSheet);
			mList.setAdapter(clsAdapter);
			mListAdapter = clsAdapter;
			// Same re-registration guard as for the localization listener, applied to the list
			// sheet.
			if (mYoroListChangeListener != null) {
				AppData.yoroListDataSheet.removeListener(mYoroListChangeListener);
			}
			mYoroListChangeListener = new DataSheet.OnChangeListener() {
				@Override
				public void dataSheetUpdated(DataSheet sheet) {
					// Makes the list re-read the sheet; clsAdapter is final so the anonymous
					// listener can capture it.
					clsAdapter.notifyDataSetChanged();
				}
			};
			AppData.yoroListDataSheet.addListener(mYoroListChangeListener);
		}

		{
			mTextBlock.setText(AppData.getLocalizedString("neonto_olancho_textblock_713459", ""));
		}

		{
			mBackButtonCopy.setText(AppData.getLocalizedString("neonto_olancho_backbutton_546549", ""));
			mBackButtonCopy.setTransformationMethod(null);
			mBackButtonCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

		//pattern for keyline positioning requires layout positioning operations to occur at precisely the right time
		//in addition there are elements for which text size affects size and to get the right size for them we need to set the text
		//size after all layout are done.
		//this makes all operations which involve views require modifications when this callback is run
		//as a side effect it's only necessary to create a single globalLayoutListener for the containing view as the containing
		//view's size is sufficient to decide what keylines of all child views should be used.
		//unfortunately the call site must remove this listener itself.
		final View selfref = ret;
		// Waits for the first layout pass, when the container has a real width and height and
		// getView() no longer returns null. repositionElements needs both.
		ret.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			        // The listener removes itself first. Otherwise the setLayoutParams calls in
			        // repositionElements would cause further layout passes, and each pass would
			        // run the repositioning again. removeOnGlobalLayoutListener exists only from
			        // Jelly Bean; older releases use the deprecated name.
			        selfref.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			    } else {
			        selfref.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			    }

				// Runs after removal, so the layout changes it makes cannot re-enter this
				// listener.
				repositionElements();
			}
		});
		
		return ret;
	}
	
	/**
	 * Called from the localization sheet listener, so it may run off the main thread.
	 */
	public void updateLocalizedValues() {
		// View text must be set on the UI thread, so the updates are posted to the activity.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Each text is refreshed only if its view is not in mDataSheetUpdatedElems; the
				// empty-string argument is the default passed to getLocalizedString.
				if (!mDataSheetUpdatedElems.contains(mBackButton)) {
					mBackButton.setText(AppData.getLocalizedString("neonto_maparesultado_backbutton_101050", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
					mTextBlock.setText(AppData.getLocalizedString("neonto_olancho_textblock_713459", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mBackButtonCopy)) {
					mBackButtonCopy.setText(AppData.getLocalizedString("neonto_olancho_backbutton_546549", ""));
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The localization and list listeners are removed here.
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		// Removing both listeners here stops the shared AppData sheets from calling back into a
		// destroyed fragment.
		AppData.yoroListDataSheet.removeListener(mYoroListChangeListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// getView() is null before onCreateView returns and after the view is destroyed; then
		// there is nothing to reposition.
		final View selfref = getView();
		if (selfref != null) {
			// The new configuration's size is known only after the next layout, so a one-shot
			// listener defers repositionElements to that pass, like the one in onCreateView.
			selfref.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {
				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				        selfref.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				    } else {
				        selfref.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				    }

					repositionElements();
				}
			});
		}
	}

	//override from external source to insert an alternative set of layout descriptors for certain elements
	//(note: the following keys for the first-level of 'map' parameter are supported: backgroundShape (YoroBackgroundShapeView), backButton (Button), list (ListView), rectangle (YoroRectangleView), textBlock (TextView), backButtonCopy (Button), list_contentOverrides (the dictionary passed to the recursive call for the list's 'setOverrideElementLayoutDescriptors')
	//the second-level of each 'map' must have the following key: layoutDescs
	//the second-level's values (the layoutDescs for the given element) must be ArrayList<LayoutDesc>
	//elements without an override keep their default layout descriptors
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors) {
		// The whole map is kept; repositionElements reads it on every run, so later layout passes
		// also use these descriptors.
		this.mOverrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors;
		
		//reapply the layout so the new descriptors take effect
		if (getView() != null) {
			// With no view yet, the overrides take effect at the first global layout registered in
			// onCreateView.
			repositionElements();
		}
	}

	/**
	 * Returns the first descriptor whose format matches, or null if none does; the list itself
	 * must not be null.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
		for (LayoutDesc layoutDescItem : list) {
			if (layoutDescItem.format == format) {
				return layoutDescItem;
			}
		}
		return null;
	}

	/**
	 * Picks a descriptor by orientation and container width and scales its reference-pixel values
	 * by the ratio of container size to that format's reference size. It writes margins and
	 * optionally width and height into the view's layout params, then passes the final size to the
	 * view's own applyLayoutAndContentTransform if it has one. Example: a portrait 1080x1920
	 * container at 480 dpi fails the density test for format 12 and gets format 10, so both
	 * quotients are 1080/720 = 1920/1280 = 1.5.
	 */
	private void applyLayoutToView(View entityView, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean sizeWidth, boolean sizeHeight) {
		int screenWidth = (int)metrics.widthPixels;
		int screenHeight = (int)metrics.heightPixels;
		int screenDensity = (int)metrics.densityDpi;
		float horizontalQuotient, verticalQuotient;
		LayoutDesc ld;
		
		//pick the largest reference format the screen exceeds and that has a descriptor, falling back to the smallest one
		if (screenHeight > screenWidth) {
			// Format 12 also requires density under 320 dpi. A portrait 800x1280 container at 240
			// dpi with a format 12 descriptor gets a horizontal quotient of 800/1080, about 0.74.
			if (screenWidth > 768 && screenDensity < 320 && (ld = layoutDescInListForFormat(layoutDescs, 12)) != null) {
				horizontalQuotient = (float)screenWidth / 1080.0f;
				verticalQuotient = (float)screenHeight / 1920.0f;
			}
			else if (screenWidth > 480 && (ld = layoutDescInListForFormat(layoutDescs, 10)) != null) {
				horizontalQuotient = (float)screenWidth / 720.0f;
				verticalQuotient = (float)screenHeight / 1280.0f;
			}
			else if (screenWidth > 240 && (ld = layoutDescInListForFormat(layoutDescs, 8)) != null) {
				horizontalQuotient = (float)screenWidth / 480.0f;
				verticalQuotient = (float)screenHeight / 800.0f;
			}
			else {
				// Last resort with no width test; ld stays null if format 2 is absent too.
				ld = layoutDescInListForFormat(layoutDescs, 2);
				horizontalQuotient = (float)screenWidth / 240.0f;
				verticalQuotient = (float)screenHeight / 320.0f;
			}
		}
		else {
			// Landscape uses only formats 11, 9, 7 and 1. The defaults built in repositionElements
			// list only 2, 8, 10 and 12, so without overrides a landscape container reaches the
			// log-and-return below and the view keeps its current layout.
			if (screenWidth > 1280 && (ld = layoutDescInListForFormat(layoutDescs, 11)) != null) {
				horizontalQuotient = (float)screenWidth / 1920.0f;
				verticalQuotient = (float)screenHeight / 1080.0f;
			}
			else if (screenWidth > 800 && (ld = layoutDescInListForFormat(layoutDescs, 9)) != null) {
				horizontalQuotient = (float)screenWidth / 1280.0f;
				verticalQuotient = (float)screenHeight / 720.0f;
			}
			else if (screenWidth > 320 && (ld = layoutDescInListForFormat(layoutDescs, 7)) != null) {
				horizontalQuotient = (float)screenWidth / 800.0f;
				verticalQuotient = (float)screenHeight / 480.0f;
			}
			else {
				// Same last resort as format 2 in portrait; may leave ld null.
				ld = layoutDescInListForFormat(layoutDescs, 1);
				horizontalQuotient = (float)screenWidth / 320.0f;
				verticalQuotient = (float)screenHeight / 240.0f;
			}
		}
		// No descriptor means no layout params change and no applyLayoutAndContentTransform call
		// for this view.
		if (ld == null)
		{
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", entityView.getId(), screenWidth, screenHeight));
			return;
		}

		// Horizontal values are scaled by width; at quotient 1.5 an x of 17 gives a left margin of
		// 25 after truncation.
		int leftOffset = (int)((float)ld.x * horizontalQuotient);
		int topOffset;
		int bottomOffset;
		
		// Negative infinity marks an unset edge; -1 then records that the top margin is not
		// anchored.
		if (ld.t != Float.NEGATIVE_INFINITY) {
			topOffset = (int)((float)ld.t * horizontalQuotient);
		}
		else {
			topOffset = -1;
		}
		if (ld.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			// Keeps the keyline point at the vertically scaled position while the distance from
			// the keyline to the edge scales by width. With t 100, keyline offset 20, vertical
			// quotient 2 and horizontal 1.5: 120 × 2 − 20 × 1.5 = 210.
			topOffset = (int)(((float)ld.t + (float)ld.offsetToHorizontalKeylineT) * verticalQuotient - (float)ld.offsetToHorizontalKeylineT * horizontalQuotient);
		}
		if (ld.b != Float.NEGATIVE_INFINITY) {
			bottomOffset = (int)((float)ld.b * horizontalQuotient);
		}
		else {
			bottomOffset = -1;
		}
		if (ld.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			// Mirror of the top case measured upward from the bottom: (b − offset) × vertical +
			// offset × horizontal.
			bottomOffset = (int)(((float)ld.b - (float)ld.offsetToHorizontalKeylineB) * verticalQuotient + (float)ld.offsetToHorizontalKeylineB * horizontalQuotient);
		}

		// Width always scales by the horizontal quotient; at 1.5 a width of 40 becomes 60.
		int widthSize = (int)((float)ld.w * horizontalQuotient);
		int heightSize;
		
		if (topOffset != -1 && bottomOffset != -1) {
			// With both edges anchored the height fills the gap. In a 1280-high container with top
			// 72 and bottom 0, the height is 1208.
			heightSize = screenHeight - bottomOffset - topOffset;
		}
		else {
			if (sizeHeight) {
				heightSize = (int)((float)ld.h * horizontalQuotient);
			}
			else {
				//measure the child to get its desired height
				entityView.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
				heightSize = entityView.getMeasuredHeight();
			}
		}

		// Relative and frame params get all three margins. Linear params take their left margin
		// from offsetInFlow and get no bottom margin. Other param types are left as they are.
		if (entityView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)entityView.getLayoutParams();

			lp.topMargin = topOffset;
			lp.bottomMargin = bottomOffset;
			lp.leftMargin = leftOffset;
			
			if (sizeWidth) {
				lp.width = widthSize;
			}
			if (sizeHeight) {
				lp.height = heightSize;
			}

			entityView.setLayoutParams(lp);
		}
		else if (entityView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)entityView.getLayoutParams();

			lp.topMargin = topOffset;
			// offsetInFlow is used unscaled, unlike the other offsets.
			lp.leftMargin = (int)ld.offsetInFlow;
			
			if (sizeWidth) {
				lp.width = widthSize;
			}
			if (sizeHeight) {
				lp.height = heightSize;
			}

			entityView.setLayoutParams(lp);
		}
		else if (entityView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)entityView.getLayoutParams();

			lp.topMargin = topOffset;
			lp.bottomMargin = bottomOffset;
			lp.leftMargin = leftOffset;
			
			if (sizeWidth) {
				lp.width = widthSize;
			}
			if (sizeHeight) {
				lp.height = heightSize;
			}

			entityView.setLayoutParams(lp);
		}

		{
			Method applyLayoutMethod = null;

			//check for integrated applyLayoutAndContentTransform method to call it with the given information including the layout descriptor
			try { applyLayoutMethod = entityView.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class); } catch (Exception ignored) { }

			// getMethod finds only public methods, and any lookup failure is swallowed. Views
			// without a matching method skip this step; exceptions from the call are only printed.
			if (applyLayoutMethod != null) {
				try { applyLayoutMethod.invoke(entityView, widthSize, heightSize, ld.contentTransformMatricesString, horizontalQuotient); } catch (Exception e) { e.printStackTrace(); }
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void repositionElements() {
		// Starts from the display size, then replaces each dimension with the container's when it
		// is positive. Before the first layout the container reports zero, so the screen size is
		// used instead.
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		View elementContainerView = getView();
		if (elementContainerView != null) {
			if (elementContainerView.getWidth() > 0)
				metrics.widthPixels = elementContainerView.getWidth();
			if (elementContainerView.getHeight() > 0)
				metrics.heightPixels = elementContainerView.getHeight();
		}

		{
			// Defaults cover the four portrait formats. An override list replaces this list
			// entirely rather than merging with it, and an override map without a "layoutDescs"
			// entry is ignored.
			ArrayList<LayoutDesc> arr = new ArrayList<LayoutDesc>();
			arr.add(new LayoutDesc(10, 0.000000f, -48.000000f, 0.000000f, 720.000000f, 1328.000000f));
			arr.add(new LayoutDesc(2, 0.000000f, -21.000000f, 0.000000f, 240.000000f, 341.000000f));
			arr.add(new LayoutDesc(12, 0.000000f, -60.000000f, 0.000000f, 1080.000000f, 1980.000000f));
			arr.add(new LayoutDesc(8, 0.000000f, -34.000000f, 0.000000f, 480.000000f, 834.000000f));
			if (mOverrideElementLayoutDescriptors != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("backgroundShape");
				if (overrideLayoutDescs != null && overrideLayoutDescs.get("layoutDescs") != null) {
					arr = overrideLayoutDescs.get("layoutDescs");
				}
			}
			applyLayoutToView(mBackgroundShape, metrics, arr, true, true);
		}

		{
			ArrayList<LayoutDesc> arr = new ArrayList<LayoutDesc>();
			arr.add(new LayoutDesc(10, 17.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 45.340000f, 51.000000f));
			arr.add(new LayoutDesc(2, 8.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 19.710000f, 22.170000f));
			arr.add(new LayoutDesc(12, 22.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 57.190000f, 64.330000f));
			arr.add(new LayoutDesc(8, 12.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 32.150000f, 36.170000f));
			if (mOverrideElementLayoutDescriptors != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("backButton");
				if (overrideLayoutDescs != null && overrideLayoutDescs.get("layoutDescs") != null) {
					arr = overrideLayoutDescs.get("layoutDescs");
				}
			}
			applyLayoutToView(mBackButton, metrics, arr, true, true);
		}

		{
			ArrayList<LayoutDesc> arr = new ArrayList<LayoutDesc>();
			arr.add(new LayoutDesc(10, 0.000000f, 72.000000f, 0.000000f, 720.000000f, 1208.000000f));
			arr.add(new LayoutDesc(2, 0.000000f, 31.000000f, 0.000000f, 240.000000f, 289.000000f));
			arr.add(new LayoutDesc(12, 0.000000f, 92.000000f, 0.000000f, 1080.000000f, 1828.000000f));
			arr.add(new LayoutDesc(8, 0.000000f, 51.000000f, 0.000000f, 480.000000f, 749.000000f));
			if (mOverrideElementLayoutDescriptors != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("list");
				if (overrideLayoutDescs != null && overrideLayoutDescs.get("layoutDescs") != null) {
					arr = overrideLayoutDescs.get("layoutDescs");
				}
			}
			// Width and height are both written for the list, so its height comes from the
			// descriptor or from the two anchored edges.
			applyLayoutToView(mList, metrics, arr, true, true);
			// The outer map's value type differs from the nested map type the adapter takes, so
			// the value goes through a raw HashMap cast. Null is passed when there are no
			// overrides or no "list_contentOverrides" entry.
			mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
		}

		{
			ArrayList<LayoutDesc> arr = new ArrayList<LayoutDesc>();
			arr.add(new LayoutDesc(10, 0.000000f, -48.000000f, Float.NEGATIVE_INFINITY, 720.000000f, 123.330000f));
			arr.add(new LayoutDesc(2, 0.000000f, -21.000000f, Float.NEGATIVE_INFINITY, 240.000000f, 53.600000f));
			arr.add(new LayoutDesc(12, 0.000000f, -60.000000f, Float.NEGATIVE_INFINITY, 1080.000000f, 155.550000f));
			arr.add(new LayoutDesc(8, 0.000000f, -34.000000f, Float.NEGATIVE_INFINITY, 480.000000f, 87.460000f));
			if (mOverrideElementLayoutDescriptors != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("rectangle");
				if (overrideLayoutDescs != null && overrideLayoutDescs.get("layoutDescs") != null) {
					arr = overrideLayoutDescs.get("layoutDescs");
				}
			}
			applyLayoutToView(mRectangle, metrics, arr, true, true);
		}

		{
			ArrayList<LayoutDesc> arr = new ArrayList<LayoutDesc>();
			arr.add(new LayoutDesc(10, 79.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 499.710000f, 51.000000f));
			arr.add(new LayoutDesc(2, 26.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 217.200000f, 25.000000f));
			arr.add(new LayoutDesc(12, 119.000000f, 14.000000f, Float.NEGATIVE_INFINITY, 630.280000f, 63.000000f));
			arr.add(new LayoutDesc(8, 53.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 354.370000f, 38.000000f));
			if (mOverrideElementLayoutDescriptors != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("textBlock");
				if (overrideLayoutDescs != null && overrideLayoutDescs.get("layoutDescs") != null) {
					arr = overrideLayoutDescs.get("layoutDescs");
				}
			}
			// sizeHeight is false, so the text block's height param is left alone. Unless both
			// edges are anchored, its height is measured at the scaled width and used only for
			// applyLayoutAndContentTransform.
			applyLayoutToView(mTextBlock, metrics, arr, true, false);
		}

		{
			ArrayList<LayoutDesc> arr = new ArrayList<LayoutDesc>();
			arr.add(new LayoutDesc(10, 17.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 45.340000f, 51.000000f));
			arr.add(new LayoutDesc(2, 8.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 19.710000f, 22.170000f));
			arr.add(new LayoutDesc(12, 22.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 57.190000f, 64.330000f));
			arr.add(new LayoutDesc(8, 12.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 32.150000f, 36.170000f));
			if (mOverrideElementLayoutDescriptors != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("backButtonCopy");
				if (overrideLayoutDescs != null && overrideLayoutDescs.get("layoutDescs") != null) {
					arr = overrideLayoutDescs.get("layoutDescs");
				}
			}
			applyLayoutToView(mBackButtonCopy, metrics, arr, true, true);
		}
	}
}
