/*
 * Shows a screen with a background shape, an image and a back button, filling the image and button
 * text from one row of a DataSheet named in the host activity's intent extras and keeping them
 * current through change listeners. onCreateView wires the views, listens for localization
 * changes, reads the row through takeValuesFromDataSheet and schedules a one-shot layout pass.
 * repositionElements picks a LayoutDesc per element for the current orientation and width, scales
 * it against that format's reference screen size and writes margins and sizes into the view's
 * layout params. The same pass runs again after a configuration change, after an image finishes
 * loading and when override descriptors are set.
 */
package app.clima.premper;

import android.app.Fragment;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MapaResultadoFragment extends Fragment {

	private MapaResultadoBackgroundShapeView mBackgroundShape;
	private MapaResultadoImageView mImage;
	private Button mBackButton;

	/**
	 * Load callbacks still waiting for a drawable; each one removes itself when it fires, and any
	 * left over are invalidated when a new row is applied, so a late load cannot overwrite newer
	 * content.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
	
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	/**
	 * Row shown by this fragment; the data sheet listener reads this field rather than a captured
	 * value, so it always reloads the latest row.
	 */
	private int mDataSheetRowIndex;
	private DataSheet mDataSheet;
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>(); //elements whose text has come from dataSheet
	
	/**
	 * Keyed first by element name ("backgroundShape", "image", "backButton"), then by
	 * "layoutDescs"; a list found there replaces that element's built-in descriptors entirely.
	 */
	private HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    

	public MapaResultadoFragment() {
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mapa_resultado,
				container, false);
		
		mBackgroundShape = (MapaResultadoBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
		mImage = (MapaResultadoImageView)rootView.findViewById(R.id.mImage);
		mBackButton = (Button)rootView.findViewById(R.id.mBackButton);


		// handle localization of basic elements (non-editable elements)
		getActivity().getBaseContext();
		// The view can be created more than once for the same fragment, so the earlier
		// localization listener is dropped before a new one is registered to avoid duplicate
		// callbacks.
		if (mLocalizationSheetChangeListener != null) {
			AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		}
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet dataSheet) {
				updateLocalizedValues();
			}
		};
		
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
		// The back button starts with the localized text; takeValuesFromDataSheet below may
		// replace it with row data.
		mBackButton.setText(AppData.getLocalizedString("neonto_maparesultado_backbutton_101050", ""));

		// Clears any transformation, such as the all-caps one a theme may give buttons, so the
		// text shows exactly as supplied.
		mBackButton.setTransformationMethod(null);

		mBackButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				getActivity().finish();
			}
		});
		
		// we need to take config from the Activity that includes us
		try {
			// The host activity passes "dataSheetName" and "dataSheetRowIndex" as extras; if they
			// are absent or the lookup throws, the exception is swallowed and the views keep their
			// default content.
			Bundle bundle = getActivity().getIntent().getExtras();
			String name = bundle.getString("dataSheetName");
			DataSheet dataSheet = AppData.getDataSheetByName(name);
			takeValuesFromDataSheet(dataSheet, bundle.getInt("dataSheetRowIndex"));
		}
		catch (java.lang.Exception e) {
		}
		
		
		
		// layout
		final View rootView_ = rootView;
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// Sizes are only known after the first layout, so repositioning waits for it; the listener
		// removes itself first so later layouts do not trigger it again, using the method name
		// that matches the API level.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				if(Build.VERSION.SDK_INT >= 16) {
					rootView_.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					rootView_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				repositionElements();
			}
		});
		
		
		return rootView;
	}

	
	
	public void updateLocalizedValues() {
		// Posted to the UI thread because it changes a view and the change callback may arrive
		// elsewhere; text taken from the data sheet takes priority over localized text.
		getActivity().runOnUiThread(new Runnable(){public void run() {
			if (mDataSheetUpdatedElems.contains(mBackButton) == false) {
				mBackButton.setText(AppData.getLocalizedString("neonto_maparesultado_backbutton_101050", ""));
			}
		}});
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregisters from both shared sheets so they stop calling into a destroyed fragment.
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		if ((mDataSheetChangeListener != null) && (mDataSheet != null))
			mDataSheet.removeListener(mDataSheetChangeListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	    // reposition elements once the view has been laid out for the new configuration
	    View view = getView();
		// getView() is null when the fragment has no view yet, and then there is nothing to
		// reposition.
		if (view != null)
		{
			final View rootView_ = view;
			ViewTreeObserver vto = rootView_.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {
					if(Build.VERSION.SDK_INT >= 16) {
						rootView_.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						rootView_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					repositionElements();
				}
			});
		}
	}
	
	
	/**
	 * Applies one row to the views and subscribes to the sheet so later edits re-apply the same
	 * row; the row is a map from element name to a map holding "type" and "value".
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
		// config
		HashMap<String,HashMap<String,Object> > configMap = (HashMap) dataSheet.getRows().get(rowIndex);
		
		// invalidate still-pending requests to load drawables
		for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
			this.mDataSheet.invalidateLoadImageListener(listener);
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		
		// we treat 'Map' special: we delay showing them until we have the Drawable
		HashMap<String,Object> map = configMap.get("map");
		if (map != null) {
			Object value = map.get("value");
			String type = (String)map.get("type");
			
			// Only an image-typed entry with a value loads a drawable; any other map entry clears
			// the image.
			if ((value!=null) && (type.equals("image"))) {
				// A value starting with "http" is treated as a web address and loaded
				// asynchronously, so the view is hidden until the drawable arrives; a local image
				// is shown at once.
				boolean isWebUrl = ((String)value).startsWith("http");
				
				// we hide the view while we don't have the Drawable
				mImage.setVisibility(isWebUrl ? View.INVISIBLE : View.VISIBLE);
				
				final boolean isWebUrlFinal = isWebUrl;
				AppData.OnLoadingDrawableFinishedListener loadingDrawableFinishedListener = new AppData.OnLoadingDrawableFinishedListener(){
					@Override
					public void onLoadingDrawableFinished(Drawable drawable, boolean isAsync) {
						mImage.setImageDrawable(drawable);
						// Once the drawable is set, repositioning runs only if the view exists,
						// since a load can finish before onCreateView has returned or after the
						// view is gone.
						if (getView() != null) {
							repositionElements();
						}
						if (isWebUrlFinal)
							mImage.setVisibility(View.VISIBLE);
						
						mPendingLoadImageListeners.remove(this);
					}
				};

				mPendingLoadImageListeners.add(loadingDrawableFinishedListener);
				dataSheet.loadImage("map", rowIndex, loadingDrawableFinishedListener);
			}
			else {
				mImage.setImageDrawable(null);
			}
		}
		
		
		HashMap<String,Object> backButton = configMap.get("back button");
		if (backButton != null) {
			Object value = backButton.get("value");
			String type = (String)backButton.get("type");
			
			if ((value!=null) && (type.equals("text"))) {
				mBackButton.setText( (String)value );
				// Marks the button as data-driven so updateLocalizedValues will no longer
				// overwrite this text.
				mDataSheetUpdatedElems.add(mBackButton);
			}
		}
		
		
		// dataSheet change listener
		mDataSheetRowIndex = rowIndex;
		// The listener is replaced only when the sheet itself changes; for the same sheet the
		// existing listener already reads the updated row index.
		if (dataSheet != mDataSheet) {
			if ((mDataSheetChangeListener != null) && (mDataSheet != null))
				mDataSheet.removeListener(mDataSheetChangeListener);
			mDataSheet = dataSheet;
			if (mDataSheet != null) {
				mDataSheetChangeListener = new DataSheet.OnChangeListener() {
					
					@Override
					public void dataSheetUpdated(DataSheet dataSheet) {
						// Skips reloading when the row no longer exists, for example after rows
						// were removed from the sheet.
						if (mDataSheetRowIndex < mDataSheet.getRows().size())
							takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
					}
				};
				mDataSheet.addListener(mDataSheetChangeListener);
			}
		}
	}


	public void setOverrideElementLayoutDescriptors(HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		this.mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		if (getView() != null) {
			repositionElements();
		}
	}
	
	
	/**
	 * Returns the first descriptor with the given format, or null when the list has none.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> aList, int format) {
		for (LayoutDesc layoutDesc : aList)
			if (layoutDesc.format == format)
				return layoutDesc; 
		return null;
	}
	
	
	/**
	 * Picks a descriptor by orientation and window width, scales it to the window and writes
	 * margins and sizes into the view. For a 1080x1920 portrait window at 480 dpi the density test
	 * skips format 12, format 10 matches, so sX = 1080/720 = 1.5 and sY = 1920/1280 = 1.5.
	 */
	private void applyLayoutToView(View view, DisplayMetrics outMetrics, List<LayoutDesc> layoutDescs, boolean adjustWidth, boolean adjustHeight) {
		final int windowWidth = outMetrics.widthPixels;
		final int windowHeight = outMetrics.heightPixels;
		final int densityDpi = outMetrics.densityDpi;
		// A square window counts as landscape.
		final boolean isPortrait = windowHeight > windowWidth;
		
		LayoutDesc layoutDesc;
		float scale, sX, sY;
		if (isPortrait) {
			// Format 12 is used only on wide portrait windows below 320 dpi; denser screens of the
			// same width fall through to format 10.
			if ((windowWidth > 768) && (densityDpi < 320) && (layoutDescInListForFormat(layoutDescs, 12) != null)) {
				// xxhdpi (1080x1920 portrait)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 12);
				sX = windowWidth/1080.f;
				sY = windowHeight/1920.f;
			}
			else if ((windowWidth > 480) && (layoutDescInListForFormat(layoutDescs, 10) != null)) {
				// xhdpi (720x1280 portrait)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 10);
				sX = windowWidth/720.f;
				sY = windowHeight/1280.f;
			}
			else if ((windowWidth > 240) && (layoutDescInListForFormat(layoutDescs, 8) != null)) {
				// hdpi scale (480x800 portrait)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 8);
				sX = windowWidth/480.f;
				sY = windowHeight/800.f;
			}
			else {
				// ldpi scale (240x320 portrait)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
				sX = windowWidth/240.f;
				sY = windowHeight/320.f;
			}
		}
		else {
			if ((windowWidth > 1280) && (layoutDescInListForFormat(layoutDescs, 11) != null)) {
				// xxhdpi (1920x1080 landscape)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 11);
				sX = windowWidth/1920.f;
				sY = windowHeight/1080.f;
			}
			else if ((windowWidth > 800) && (layoutDescInListForFormat(layoutDescs, 9) != null)) {
				// xhdpi (1280x720 landscape)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 9);
				sX = windowWidth/1280.f;
				sY = windowHeight/720.f;
			}
			else if ((windowWidth > 320) && (layoutDescInListForFormat(layoutDescs, 7) != null)) {
				// hdpi (800x480 landscape)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 7);
				sX = windowWidth/800.f;
				sY = windowHeight/480.f;
			}
			else {
				// ldpi (320x240 landscape)
				layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
				sX = windowWidth/320.f;
				sY = windowHeight/240.f;
			}
		}

		
		if (layoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d",view.getId(), windowWidth, windowHeight));
			return;
		}
		
		
		// Horizontal values and sizes follow the width factor, so an x of 17 at sX 1.5 becomes
		// (int)25.5 = 25.
		scale = sX;
		int x = (int)(layoutDesc.x*scale);
		int t = -1, b = -1;
		if (layoutDesc.t != Float.NEGATIVE_INFINITY)
			t = (int)(layoutDesc.t*scale);
		if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			// With a keyline offset, the distance to the keyline follows the height factor while
			// the offset itself follows the width factor: t 100, offset 50, sX 1.5, sY 2 gives
			// 150*2 - 75 = 225.
			t = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT)*sY - layoutDesc.offsetToHorizontalKeylineT*scale);
		}
		if (layoutDesc.b != Float.NEGATIVE_INFINITY)
			b = (int)(layoutDesc.b*scale);
		if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			b = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB)*sY + layoutDesc.offsetToHorizontalKeylineB*scale);
		}
		final int w = (int)(layoutDesc.w*scale);
		final int h;
		// When both top and bottom are set, the height fills the space between them: 1920 - 200 -
		// 100 = 1620 for t 100 and b 200.
		if ((t != -1) && (b != -1)) {
			h = windowHeight - b - t;
		}
		else if (adjustHeight)
			h = (int)(layoutDesc.h*scale);
		else {
			// Without a fixed height, the view is measured at the scaled width to learn its
			// natural height.
			view.measure(View.MeasureSpec.makeMeasureSpec(w,View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED); //measure height for the fixed width
			h = view.getMeasuredHeight();
		}
		
		
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
			layoutParams.topMargin = t;
			layoutParams.bottomMargin = b;
			layoutParams.leftMargin = x;
			if (adjustWidth) layoutParams.width = w; 
			if (adjustHeight) layoutParams.height = h;
			view.setLayoutParams(layoutParams);
		}
		else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			// Inside a LinearLayout the top margin is the unscaled flow offset and no bottom
			// margin is set, because the layout stacks its children itself.
			layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
			layoutParams.leftMargin = x;
			if (adjustWidth) layoutParams.width = w; 
			if (adjustHeight) layoutParams.height = h;
			view.setLayoutParams(layoutParams);
		}
		else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
			layoutParams.topMargin = t;
			layoutParams.bottomMargin = b;
			layoutParams.leftMargin = x;
			if (adjustWidth) layoutParams.width = w;
			if (adjustHeight) layoutParams.height = h;
			view.setLayoutParams(layoutParams);
		}
		

		// Let's see if the View has a method to take care of contentTransform
		Method applyLayoutAndContentTransformMethod = null;
		try {
			// getMethod finds only public methods, including inherited ones; any view without a
			// matching method skips content transforms silently.
			applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
	    } catch (Exception e) {
	    	applyLayoutAndContentTransformMethod = null;
	    }

	    if (applyLayoutAndContentTransformMethod != null) {
			try {
				// Passes the final size, the descriptor's matrix string and the width scale so the
				// view can transform its own content.
				applyLayoutAndContentTransformMethod.invoke(view, w, h, layoutDesc.contentTransformMatricesString, scale);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	
	private void repositionElements() {
		final DisplayMetrics outMetrics = new DisplayMetrics();
        // Display metrics serve as a fallback; once the root view has been laid out, its real size
        // replaces them, so the layout follows the fragment's area rather than the whole screen.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final View view = getView();
        if (view != null) {
        	int width = view.getWidth();
        	int height = view.getHeight();
        	if (width > 0) outMetrics.widthPixels = width; 
        	if (height > 0) outMetrics.heightPixels = height;
        }
        
        ArrayList<LayoutDesc> layoutDescs; 
        
        
        // Background
        layoutDescs = new ArrayList<LayoutDesc>();
        // Built-in descriptors for formats 10, 2, 12 and 8, all portrait, so a landscape window
        // finds no match and the element keeps its current layout.
        layoutDescs.add(new LayoutDesc(10, 0, -48, 0, 720, 1328));
        layoutDescs.add(new LayoutDesc(2, 0, -21, 0, 240, 341));
        layoutDescs.add(new LayoutDesc(12, 0, -60, 0, 1080, 1980));
        layoutDescs.add(new LayoutDesc(8, 0, -34, 0, 480, 834));
        if (mOverrideElementLayoutDescriptors != null) {
        	HashMap<String,ArrayList<LayoutDesc>> elementMap = mOverrideElementLayoutDescriptors.get("backgroundShape");
        	if (elementMap != null) {
        		ArrayList<LayoutDesc> aList = elementMap.get("layoutDescs");
        		if (aList != null)
        			layoutDescs = aList;
        	}
        }
		applyLayoutToView(mBackgroundShape, outMetrics, layoutDescs, true, true);

        
		// Image
		layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 0, 75, 1, 720, 1204));
        layoutDescs.add(new LayoutDesc(2, 0, 9, 1, 240, 310));
        layoutDescs.add(new LayoutDesc(12, 0, 126, 2, 1080, 1792));
        layoutDescs.add(new LayoutDesc(8, 0, 42, 1, 480, 757));
        if (mOverrideElementLayoutDescriptors != null) {
        	HashMap<String,ArrayList<LayoutDesc>> elementMap = mOverrideElementLayoutDescriptors.get("image");
        	if (elementMap != null) {
        		ArrayList<LayoutDesc> aList = elementMap.get("layoutDescs");
        		if (aList != null)
        			layoutDescs = aList;
        	}
        }
        // Matrices are attached by list position, in the order the default list was built, so they
        // also land on an override list by position.
        layoutDescs.get(0).contentTransformMatricesString = "[1.742402315, 0.0, 0.0, 1.742402315, 33.299565847, 0.0]; [1.742402315, 0.0, 0.0, 1.742402315, 33.299565847, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.448625181, 0.0, 0.0, 0.448625181, 35.882778582, 0.0]; [0.448625181, 0.0, 0.0, 0.448625181, 35.882778582, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[2.593342981, 0.0, 0.0, 2.593342981, 53.748191027, 0.0]; [2.593342981, 0.0, 0.0, 2.593342981, 53.748191027, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[1.095513748, 0.0, 0.0, 1.095513748, 34.591172214, 0.0]; [1.095513748, 0.0, 0.0, 1.095513748, 34.591172214, 0.0]";

		applyLayoutToView(mImage, outMetrics, layoutDescs, true, true);
        
        
		// Button
		layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 17, 7, Float.NEGATIVE_INFINITY, 45.34f, 51));
        layoutDescs.add(new LayoutDesc(2, 8, 3, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 22, 9, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 12, 5, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));
        if (mOverrideElementLayoutDescriptors != null) {
        	HashMap<String,ArrayList<LayoutDesc>> elementMap = mOverrideElementLayoutDescriptors.get("backButton");
        	if (elementMap != null) {
        		ArrayList<LayoutDesc> aList = elementMap.get("layoutDescs");
        		if (aList != null)
        			layoutDescs = aList;
        	}
        }
		// Every element passes true for width and height, so the measuring branch in
		// applyLayoutToView is not reached from here.
		applyLayoutToView(mBackButton, outMetrics, layoutDescs, true, true);
        
	}
}
