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

/**
 * Screen whose background, rectangle, text, back button and list are positioned in code from
 * per-format layout descriptors after layout.
 */
public class CortesFragment extends Fragment {
	private CortesBackgroundShapeView mBackgroundShape;

	private CortesRectangleView mRectangle;

	private TextView mTextBlock;

	private Button mBackButton;

	private ListView mList;
	private CortesListAdapter mListAdapter;

	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

	private DataSheet.OnChangeListener mListSheetChangeListener;
	
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
	
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	public CortesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_cortes, container,
				false);

		mBackgroundShape = (CortesBackgroundShapeView) rootView
				.findViewById(R.id.mBackgroundShape);

		mRectangle = (CortesRectangleView) rootView.findViewById(R.id.mRectangle);

		mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);

		mBackButton = (Button) rootView.findViewById(R.id.mBackButton);

		mList = (ListView) rootView.findViewById(R.id.mList);

		getActivity().getBaseContext();

		if (mLocalizationSheetChangeListener != null) {
			AppData.localizationSheetDataSheet
					.removeListener(mLocalizationSheetChangeListener);
		}
		mLocalizationSheetChangeListener = (new DataSheet.OnChangeListener() {
			public void dataSheetUpdated(DataSheet sheet) {
				CortesFragment.this.updateLocalizedValues();
			}
		});
		AppData.localizationSheetDataSheet
				.addListener(mLocalizationSheetChangeListener);

		// initialize base-value of widget properties that are bound to
		// localization
		mTextBlock.setText(AppData.getLocalizedString("neonto_cortes_textblock_1000472", ""));
		
		mBackButton.setText(AppData.getLocalizedString("neonto_cortes_backbutton_440102", ""));
		// A null transformation keeps the localized text exactly as given.
		mBackButton.setTransformationMethod(null); // prevents "all caps"
													// autoconverting to stay
													// intact
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CortesFragment.this.getActivity().finish();
			}
		});

		// setup custom list-adapter for the hierarchical data
		final CortesListAdapter cortesListAdapter = new CortesListAdapter(this);
		cortesListAdapter.setDataSheet(AppData.cortesListDataSheet);

		// bind the adapter to the list and add a change-listener to the
		// datasheet so we can refresh the list
		mList.setAdapter(cortesListAdapter);
		mListAdapter = cortesListAdapter;
		mListSheetChangeListener = new DataSheet.OnChangeListener() {
			public void dataSheetUpdated(DataSheet sheet) {
				cortesListAdapter.notifyDataSetChanged();
			}
		};
		AppData.cortesListDataSheet.addListener(mListSheetChangeListener);

		// Runs once. The listener removes itself first because repositioning calls
		// setLayoutParams, which triggers another layout pass and would run it again.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// removeOnGlobalLayoutListener exists from Jelly Bean on; older releases
						// only have removeGlobalOnLayoutListener.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							rootView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							rootView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}

						CortesFragment.this.repositionElements();
					}
				});

		return rootView;
	}

	public void updateLocalizedValues() {
		// Views may only be changed on the UI thread. Views listed in mDataSheetUpdatedElems keep
		// their current text.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
					mTextBlock.setText(AppData.getLocalizedString("neonto_cortes_textblock_1000472", ""));
				}
				
				if (!mDataSheetUpdatedElems.contains(mBackButton)) {
					mBackButton.setText(AppData.getLocalizedString("neonto_cortes_backbutton_440102", ""));
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		if (mListSheetChangeListener != null) {
			AppData.cortesListDataSheet.removeListener(mListSheetChangeListener);
			mListSheetChangeListener = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		AppData.localizationSheetDataSheet
				.removeListener(mLocalizationSheetChangeListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		final View rootView = getView();

		if (rootView != null) {
			// A configuration change can resize the view, so positions are recomputed after the
			// next layout. Nothing happens if the view has not been created.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								rootView.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								rootView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}

							CortesFragment.this.repositionElements();
						}
					});
		}
	}

	/**
	 * Repositions at once if the view is created; otherwise the overrides are applied on the
	 * view's first layout.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> value) {
		mOverrideElementLayoutDescriptors = value;
		if (getView() != null) {
			repositionElements();
		}
	}

	/**
	 * The first entry with the format wins, and null is returned when none matches. The list must
	 * not be null.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
		for(LayoutDesc layoutDesc : list) {
			if (layoutDesc.format == format) return layoutDesc;
		}
		
		return null;
	}
	
	private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean includeWidth, boolean includeHeight) {
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int dpi = metrics.densityDpi;

		LayoutDesc layoutDesc = null;
		float layoutScaleX = 1.0f;
		float layoutScaleY = 1.0f;
		
		// A square window counts as landscape.
		boolean isPortrait = (height > width);

		if (isPortrait) {
			// Formats 12, 10, 8 and 2 are portrait; 11, 9, 7 and 1 are landscape. A branch runs
			// only if its width test passes and the list holds that format; otherwise the next
			// lower one is tried. E.g. 1080 x 1920 at 480 dpi fails dpi < 320, so format 10 is
			// used with scale 1080 / 720 = 1.5 on both axes.
			if ((width > 768) && (dpi < 320) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null)) {
				// XHigh density scaling

				// Implicitly upscale to higher density from XHigh density.
				// The layout descriptor is already in higher resolution
				layoutScaleX = ((float)width) / 1080.0f;
				layoutScaleY = ((float)height) / 1920.0f;
			} else if ((width > 480) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null)) {
				// High density scaling

				// Implicitly upscale to higher density from High density.
				// The layout descriptor is already in higher resolution
				layoutScaleX = ((float)width) / 720.0f;
				layoutScaleY = ((float)height) / 1280.0f;
			} else if ((width > 240) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null)) {
				// Medium density scaling

				// Implicitly upscale to higher density from Medium density.
				// The layout descriptor is already in higher resolution
				layoutScaleX = ((float)width) / 480.0f;
				layoutScaleY = ((float)height) / 800.0f;
			} else {
				// Low density scaling

				// Simulated downscale from Low density. The layout descriptor
				// is already in higher resolution
				layoutDesc = layoutDescInListForFormat(layoutDescs, 2);

				layoutScaleX = ((float)width) / 240.0f;
				layoutScaleY = ((float)height) / 320.0f;
			}
		} else {
			// OBS. width/height flipped for orientation
			if ((width > 1280) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null)) {
				// XHigh density scaling

				// Implicitly upscale to higher density from XHigh density.
				// The layout descriptor is already in higher resolution
				layoutScaleX = ((float)width) / 1920.0f;
				layoutScaleY = ((float)height) / 1080.0f;
			} else if ((width > 800) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null)) {
				// High density scaling

				// Implicitly upscale to higher density from High density.
				// The layout descriptor is already in higher resolution
				layoutScaleX = ((float)width) / 1280.0f;
				layoutScaleY = ((float)height) / 720.0f;
			} else if ((width > 320) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null)) {
				// Medium density scaling

				// Implicitly upscale to higher density from Medium density.
				// The layout descriptor is already in higher resolution
				layoutScaleX = ((float)width) / 800.0f;
				layoutScaleY = ((float)height) / 480.0f;
			} else {
				// Low density scaling

				// Simulated downscale from Low density. The layout descriptor
				// is already in higher resolution
				layoutDesc = layoutDescInListForFormat(layoutDescs, 1);

				layoutScaleX = ((float)width) / 320.0f;
				layoutScaleY = ((float)height) / 240.0f;
			}
		}

		// The defaults built in repositionElements hold only portrait formats. In landscape
		// without overrides every view ends here, keeps its previous layout and gets no transform
		// call.
		if (layoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), width, height));
			return;
		}
		
		// Horizontal values and plain top, bottom, width and height all scale by the X factor, so
		// proportions follow the width.
		int actualLeft = (int) (layoutDesc.x * layoutScaleX);
		// -1 marks an unset margin; the height rule below relies on it.
		int actualTop = -1;
		int actualBottom = -1;
		int actualWidth = -1;
		int actualHeight = -1;
		
		if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
			actualTop = (int) (layoutDesc.t * layoutScaleX);
		}
		
		if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			// Keyline offsets mix both factors: the distance to the keyline scales with Y, the
			// offset itself with X. E.g. t = 100, offset 20, scaleY 1.2, scaleX 1.0 gives (100 +
			// 20) * 1.2 - 20 * 1.0 = 124.
			actualTop = (int) (((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT)*layoutScaleY) - (layoutDesc.offsetToHorizontalKeylineT*layoutScaleX));
		}

		if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
			actualBottom = (int) (layoutDesc.b * layoutScaleX);
		}
		
		if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			actualBottom = (int) (((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB)*layoutScaleY) + (layoutDesc.offsetToHorizontalKeylineB*layoutScaleX));
		}
		
		actualWidth = (int) (layoutDesc.w * layoutScaleX);

		if ((actualTop != -1) && (actualBottom != -1)) {
			// With both margins set, the height fills the rest of the window. E.g. t = -48 and b =
			// 0 at scale 1.0 in a 1280 px window give top -48 and height 1280 - 0 + 48 = 1328.
			actualHeight = height - actualBottom - actualTop;
		} else if (includeHeight) {
			actualHeight = (int) (layoutDesc.h * layoutScaleX);
		} else {
			// Otherwise use the measured height of the element at the
			// desired width.
			view.measure(
					android.view.View.MeasureSpec.makeMeasureSpec(actualWidth,
							android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.UNSPECIFIED);
			int preferredHeight = view.getMeasuredHeight();

			actualHeight = preferredHeight;
		}

		// For any other LayoutParams type the view's layout is left unchanged, and only the
		// transform call below happens.
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			lp.topMargin = actualTop;
			lp.bottomMargin = actualBottom;
			lp.leftMargin = actualLeft;

			if (includeWidth) {
				lp.width = actualWidth;
			}

			if (includeHeight) {
				lp.height = actualHeight;
			}

			view.setLayoutParams(lp);
		} else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			// Inside a LinearLayout the top margin is offsetInFlow unscaled, and no bottom margin
			// is set.
			lp.topMargin = (int) (layoutDesc.offsetInFlow);
			lp.leftMargin = actualLeft;

			if (includeWidth) {
				lp.width = actualWidth;
			}

			if (includeHeight) {
				lp.height = actualHeight;
			}

			view.setLayoutParams(lp);
		} else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.topMargin = actualTop;
			lp.bottomMargin = actualBottom;
			lp.leftMargin = actualLeft;

			if (includeWidth) {
				lp.width = actualWidth;
			}

			if (includeHeight) {
				lp.height = actualHeight;
			}

			view.setLayoutParams(lp);
		}

		Method applyLayoutAndContentTransformMethod = null;
		try {
			// getMethod finds only public methods. Views without a matching
			// applyLayoutAndContentTransform(int, int, String, float) are skipped silently, and
			// exceptions thrown by the call are only printed.
			applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", 
					int.class, 
					int.class, 
					String.class, 
					float.class);
		} catch (Exception e) {}
		if(applyLayoutAndContentTransformMethod != null) {
			try {
				applyLayoutAndContentTransformMethod.invoke(view, 
						actualWidth, 
						actualHeight, 
						layoutDesc.contentTransformMatricesString, 
						layoutScaleX);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	private void repositionElements() {
		DisplayMetrics windowDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(windowDisplayMetrics);

		View rootView = getView();
		if (rootView != null) {
			// Once laid out, the fragment's own size replaces the display size, so positions are
			// relative to the fragment's area. Before the first layout both sizes are 0 and the
			// display size stays.
			if (rootView.getWidth() > 0) windowDisplayMetrics.widthPixels = rootView.getWidth();
			if (rootView.getHeight() > 0) windowDisplayMetrics.heightPixels = rootView.getHeight();
		}

		ArrayList<LayoutDesc> overrideLayoutDescsList;
		HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescsMap;

		// if we have no "parent" layout descriptor, then we create the
		// "default" layout descriptor from the struct designer values
		{
			final ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
			layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
			layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
			layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));

			overrideLayoutDescsList = layoutDescs;
			overrideLayoutDescsMap = null;

			// find layout descriptor overrides for view, (if we have any),
			// otherwise fall back to the defaults
			if (mOverrideElementLayoutDescriptors == null || (overrideLayoutDescsMap = mOverrideElementLayoutDescriptors.get("backgroundShape")) == null 
					|| (overrideLayoutDescsList = overrideLayoutDescsMap.get("layoutDescs")) == null) {
				overrideLayoutDescsList = layoutDescs;
			}

			applyLayoutToView(mBackgroundShape, windowDisplayMetrics, overrideLayoutDescsList, true, true);
		}

		// if we have no "parent" layout descriptor, then we create the
		// "default" layout descriptor from the struct designer values
		{
			final ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, Float.NEGATIVE_INFINITY, 720.0f, 123.33f));
			layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, Float.NEGATIVE_INFINITY, 240.0f, 53.60f));
			layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, Float.NEGATIVE_INFINITY, 1080.0f, 155.55f));
			layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, Float.NEGATIVE_INFINITY, 480.0f, 87.46f));

			overrideLayoutDescsList = layoutDescs;
			overrideLayoutDescsMap = null;

			// find layout descriptor overrides for view, (if we have any),
			// otherwise fall back to the defaults
			if (mOverrideElementLayoutDescriptors == null || (overrideLayoutDescsMap = mOverrideElementLayoutDescriptors.get("rectangle")) == null 
					|| (overrideLayoutDescsList = overrideLayoutDescsMap.get("layoutDescs")) == null) {
				overrideLayoutDescsList = layoutDescs;
			}

			applyLayoutToView(mRectangle, windowDisplayMetrics, overrideLayoutDescsList, true, true);
		}

		// if we have no "parent" layout descriptor, then we create the
		// "default" layout descriptor from the struct designer values
		{
			final ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 86.0f, 11.0f, Float.NEGATIVE_INFINITY, 499.71f, 51.0f));
			layoutDescs.add(new LayoutDesc(2, 29.0f, 5.0f, Float.NEGATIVE_INFINITY, 217.2f, 25.0f));
			layoutDescs.add(new LayoutDesc(12, 130.0f, 14.0f, Float.NEGATIVE_INFINITY, 630.28f, 63.0f));
			layoutDescs.add(new LayoutDesc(8, 58.0f, 8.0f, Float.NEGATIVE_INFINITY, 354.37f, 38.0f));

			overrideLayoutDescsList = layoutDescs;
			overrideLayoutDescsMap = null;

			// find layout descriptor overrides for view, (if we have any),
			// otherwise fall back to the defaults
			if (mOverrideElementLayoutDescriptors == null || (overrideLayoutDescsMap = mOverrideElementLayoutDescriptors.get("textBlock")) == null 
					|| (overrideLayoutDescsList = overrideLayoutDescsMap.get("layoutDescs")) == null) {
				overrideLayoutDescsList = layoutDescs;
			}

			applyLayoutToView(mTextBlock, windowDisplayMetrics, overrideLayoutDescsList, true, false);
		}

		// if we have no "parent" layout descriptor, then we create the
		// "default" layout descriptor from the struct designer values
		{
			final ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 17.0f, 7.0f, Float.NEGATIVE_INFINITY, 45.34f, 51.0f));
			layoutDescs.add(new LayoutDesc(2, 8.0f, 3.0f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
			layoutDescs.add(new LayoutDesc(12, 22.0f, 9.0f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
			layoutDescs.add(new LayoutDesc(8, 12.0f, 5.0f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

			overrideLayoutDescsList = layoutDescs;
			overrideLayoutDescsMap = null;

			// find layout descriptor overrides for view, (if we have any),
			// otherwise fall back to the defaults
			if (mOverrideElementLayoutDescriptors == null || (overrideLayoutDescsMap = mOverrideElementLayoutDescriptors.get("backButton")) == null 
					|| (overrideLayoutDescsList = overrideLayoutDescsMap.get("layoutDescs")) == null) {
				overrideLayoutDescsList = layoutDescs;
			}

			applyLayoutToView(mBackButton, windowDisplayMetrics, overrideLayoutDescsList, true, true);
		}

		// if we have no "parent" layout descriptor, then we create the
		// "default" layout descriptor from the struct designer values
		{
			final ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 0.0f, 75.0f, 0.0f, 720.0f, 1205.0f));
			layoutDescs.add(new LayoutDesc(2, 0.0f, 33.0f, 0.0f, 240.0f, 287.0f));
			layoutDescs.add(new LayoutDesc(12, 0.0f, 95.0f, 0.0f, 1080.0f, 1825.0f));
			layoutDescs.add(new LayoutDesc(8, 0.0f, 53.0f, 0.0f, 480.0f, 747.0f));

			overrideLayoutDescsList = layoutDescs;
			overrideLayoutDescsMap = null;

			// find layout descriptor overrides for view, (if we have any),
			// otherwise fall back to the defaults
			if (mOverrideElementLayoutDescriptors == null || (overrideLayoutDescsMap = mOverrideElementLayoutDescriptors.get("list")) == null 
					|| (overrideLayoutDescsList = overrideLayoutDescsMap.get("layoutDescs")) == null) {
				overrideLayoutDescsList = layoutDescs;
			}

			applyLayoutToView(mList, windowDisplayMetrics, overrideLayoutDescsList, true, true);
		}
		
		// The "list_contentOverrides" entry reaches the adapter through an unchecked raw cast,
		// so it must hold the nested map shape the adapter expects. Without overrides the
		// adapter gets null.
		mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
	}
}
