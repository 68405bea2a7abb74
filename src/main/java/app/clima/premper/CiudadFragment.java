/*
 * Displays one row of a data sheet in a fixed set of text and image views and sizes those views to
 * the window. onCreateView wires the views and fills the text views with localized strings. It
 * then reads a sheet name and row index from the hosting activity's intent extras and passes them
 * to takeValuesFromDataSheet, which overwrites texts, starts image loads and subscribes to later
 * changes of that sheet. After the first global layout, and again after a configuration change
 * while a view exists, repositionElements picks a layout descriptor per view for the window size
 * and applies scaled margins and sizes. mDataSheetUpdatedElems is shared between binding and
 * localization: views listed there keep their sheet value when localized strings are refreshed.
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
 * The view fields are null until onCreateView runs. updateLocalizedValues, takeValuesFromDataSheet
 * and repositionElements all dereference them, so none of these may run before the view is
 * created.
 */
public class CiudadFragment extends Fragment {

	/**
	 * Custom view types for the background, the images and the rectangle. applyLayoutToView
	 * reaches a content transform method on each view by reflection, so a view's class must expose
	 * a public applyLayoutAndContentTransform(int, int, String, float) for its transform string to
	 * take effect.
	 */
	private CiudadBackgroundShapeView mBackgroundShape;
	private CiudadImageView mImage;
	private CiudadRectangleView mRectangle;
	private ImageButton mBackButton;
	private TextView mTextBlock;
	private TextView mTextBlock2;
	private TextView mTextBlockCopy;
	private TextView mTextBlockCopy2;
	private TextView mTextBlockCopy3;
	private CiudadImage2View mImage2;
	private CiudadImageCopyView mImageCopy;
	private TextView mTextBlockCopy5;
	private TextView mTextBlockCopy6;
	private TextView mTextBlockCopy9;
	private TextView mTextBlockCopy10;
	private TextView mTextBlockCopy11;
	private TextView mTextBlockCopy12;
	private TextView mTextBlockCopy15;
	private TextView mTextBlockCopy16;
	private TextView mTextBlockCopy17;
	private TextView mTextBlockCopy18;
	
	/**
	 * Image-load callbacks started by takeValuesFromDataSheet that have not fired yet. Each
	 * callback removes itself when it runs. Any callbacks still listed when a new row is bound are
	 * passed to invalidateLoadImageListener on the previously bound sheet before the list is
	 * replaced.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener>mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    /**
     * Builds the hierarchy in a fixed order. It looks up the views, registers for localization
     * changes, wires the back button and sets localized defaults. It then binds the data sheet row
     * named by the intent and defers positioning until the first layout pass, when the root view
     * has a real size.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself, and a view that already has a parent cannot be added again.
		final View rootView = inflater.inflate(
				R.layout.fragment_ciudad, container, false);

        // Each id must exist in fragment_ciudad with a matching view class, because every lookup
        // is cast straight to the expected type.
        mBackgroundShape = (CiudadBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
		mImage = (CiudadImageView) rootView.findViewById(R.id.mImage);
		mRectangle = (CiudadRectangleView) rootView.findViewById(R.id.mRectangle);
		mBackButton = (ImageButton) rootView.findViewById(R.id.mBackButton);
		mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
		mTextBlock2 = (TextView) rootView.findViewById(R.id.mTextBlock2);
		mTextBlockCopy = (TextView) rootView.findViewById(R.id.mTextBlockCopy);
		mTextBlockCopy2 = (TextView) rootView.findViewById(R.id.mTextBlockCopy2);
		mTextBlockCopy3 = (TextView) rootView.findViewById(R.id.mTextBlockCopy3);
		mImage2 = (CiudadImage2View) rootView.findViewById(R.id.mImage2);
		mImageCopy = (CiudadImageCopyView) rootView.findViewById(R.id.mImageCopy);
		mTextBlockCopy5 = (TextView) rootView.findViewById(R.id.mTextBlockCopy5);
		mTextBlockCopy6 = (TextView) rootView.findViewById(R.id.mTextBlockCopy6);
		mTextBlockCopy9 = (TextView) rootView.findViewById(R.id.mTextBlockCopy9);
		mTextBlockCopy10 = (TextView) rootView.findViewById(R.id.mTextBlockCopy10);
		mTextBlockCopy11 = (TextView) rootView.findViewById(R.id.mTextBlockCopy11);
		mTextBlockCopy12 = (TextView) rootView.findViewById(R.id.mTextBlockCopy12);
		mTextBlockCopy15 = (TextView) rootView.findViewById(R.id.mTextBlockCopy15);
		mTextBlockCopy16 = (TextView) rootView.findViewById(R.id.mTextBlockCopy16);
		mTextBlockCopy17 = (TextView) rootView.findViewById(R.id.mTextBlockCopy17);
		mTextBlockCopy18 = (TextView) rootView.findViewById(R.id.mTextBlockCopy18);



        getActivity().getBaseContext();

		// The listener field outlives the view, so a second onCreateView on the same fragment
		// instance first unregisters the earlier listener. Without this step, each view recreation
		// would add another listener to the shared localization sheet.
		if (mLocalizationSheetChangeListener != null) {
			AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		}
		// Any change to the localization sheet re-applies the localized strings. Views that
		// already show a data sheet value are skipped.
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet sheet) {
				updateLocalizedValues();
			}
		};
		
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
		
		// The back button ends the whole hosting activity rather than popping a fragment back
		// stack entry.
		mBackButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().finish();
				}
			});

		
		// Initial localized texts stay visible until takeValuesFromDataSheet overwrites them with
		// row values. updateLocalizedValues repeats the same key list, so adding or renaming a
		// text view means changing both places.
		mTextBlock.setText(AppData.getLocalizedString("neonto_ciudad_textblock_756625", ""));
		mTextBlock2.setText(AppData.getLocalizedString("neonto_ciudad_textblock2_457076", ""));
		mTextBlockCopy.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy_927810", ""));
		mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy2_497462", ""));
		mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy3_105164", ""));
		mTextBlockCopy5.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy5_367504", ""));
		mTextBlockCopy6.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy6_144881", ""));
		mTextBlockCopy9.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy9_783470", ""));
		mTextBlockCopy10.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy10_76435", ""));
		mTextBlockCopy11.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy11_773695", ""));
		mTextBlockCopy12.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy12_725408", ""));
		mTextBlockCopy15.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy15_580270", ""));
		mTextBlockCopy16.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy16_675550", ""));
		mTextBlockCopy17.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy17_165828", ""));
		mTextBlockCopy18.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy18_67332", ""));

        // Any failure while reading the extras or binding the row is swallowed. For example, when
        // the intent has no extras, getExtras returns null and the next line throws. In that case
        // the views keep their localized defaults and no sheet listener is registered.
        try {
            // The sheet is named by the activity's intent, not by fragment arguments.
            Bundle b = getActivity().getIntent().getExtras();
            DataSheet sheet = AppData.getDataSheetByName(b.getString("dataSheetName"));
            // Bundle.getInt returns 0 when the key is absent, so a missing index binds the first
            // row.
            int rowIndex = b.getInt("dataSheetRowIndex");

            takeValuesFromDataSheet(sheet, rowIndex);
        } catch (Exception e) {
        }

		// Positioning waits for a global layout pass because repositionElements prefers the root
		// view's width and height, which are zero before the first layout.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean). Older
                // releases need the deprecated removeGlobalOnLayoutListener, which does the same
                // job.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}else{
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

                // This runs after the listener is removed. setLayoutParams inside
                // repositionElements requests a new layout, and a still-registered listener would
                // fire again on every such pass.
                repositionElements();
            }

        });

        return rootView;
	}

	/**
	 * Registered on AppData.localizationSheetDataSheet in onCreateView and removed in onDestroy.
	 */
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	/**
	 * Holds the text views whose text came from a data sheet row, and updateLocalizedValues skips
	 * them. Entries are added in takeValuesFromDataSheet and never removed in this class, so a
	 * listed view is skipped by every later localization refresh.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

	/**
	 * Re-reads every localized string and applies it to each text view that is not in
	 * mDataSheetUpdatedElems.
	 */
	public void updateLocalizedValues() {
		// Posting to the UI thread lets the caller be on any thread, since TextView changes must
		// happen on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A view filled from the data sheet keeps its row value instead of being reset to
				// its localized default.
				if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
					mTextBlock.setText(AppData.getLocalizedString("neonto_ciudad_textblock_756625", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlock2)) {
					mTextBlock2.setText(AppData.getLocalizedString("neonto_ciudad_textblock2_457076", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy)) {
					mTextBlockCopy.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy_927810", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy2)) {
					mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy2_497462", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy3)) {
					mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy3_105164", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy5)) {
					mTextBlockCopy5.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy5_367504", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy6)) {
					mTextBlockCopy6.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy6_144881", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy9)) {
					mTextBlockCopy9.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy9_783470", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy10)) {
					mTextBlockCopy10.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy10_76435", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy11)) {
					mTextBlockCopy11.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy11_773695", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy12)) {
					mTextBlockCopy12.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy12_725408", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy15)) {
					mTextBlockCopy15.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy15_580270", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy16)) {
					mTextBlockCopy16.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy16_675550", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy17)) {
					mTextBlockCopy17.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy17_165828", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextBlockCopy18)) {
					mTextBlockCopy18.setText(AppData.getLocalizedString("neonto_ciudad_textblockcopy18_67332", ""));
				}
			}
		});
	}
	
	/**
	 * Unregisters both sheet listeners so the sheets no longer call back into this fragment after
	 * it is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		// A data sheet listener exists only once takeValuesFromDataSheet has reached its binding
		// step with a non-null sheet, hence the null checks.
		if (mDataSheet != null && mDataSheetChangeListener != null) {
			mDataSheet.removeListener(mDataSheetChangeListener);
		}
	}
	
	/**
	 * A configuration change such as rotation can change the window size. Positioning is redone
	 * after the next layout pass so that it uses the new root view size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		final View rootView = getView();
		// getView is null if the configuration changes while the fragment has no view. Nothing is
		// positioned then, and onCreateView's own listener handles the next view.
		if (rootView != null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}else{
							rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}

						repositionElements();
					}

				});
		}
	}

	/**
	 * The sheet currently bound. takeValuesFromDataSheet compares it by reference to decide
	 * whether the listeners must be swapped.
	 */
	private DataSheet mDataSheet;
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	/**
	 * The row shown from mDataSheet. The change listener reads this field when it fires, so
	 * rebinding another row of the same sheet needs no new listener.
	 */
	private int mDataSheetRowIndex;

	/**
	 * Copies the columns of one row into the views, then subscribes to the sheet so later changes
	 * re-run this method for the stored row index. Each column entry is a map with "value" and
	 * "type" keys. When an entry is present but its type does not fit the view or its value is
	 * null, a text view stays unchanged and an image view is cleared. dataSheet must be non-null,
	 * because the first line reads its rows.
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
		HashMap<String,HashMap<String,Object>> currentRow = dataSheet.getRows().get(rowIndex);
		
		// Load callbacks from the previous binding are invalidated on the sheet that started them
		// before new loads begin. On the first call the list is empty, so mDataSheet, still null
		// then, is not touched.
		for (final AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
			mDataSheet.invalidateLoadImageListener(listener);
		}

		// The fresh list holds only the loads started by this call.
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

		{
			{
				// Each block reads one named column of the row. A missing column, returned as a
				// null entry, leaves its view as it was.
				HashMap<String,Object> values = currentRow.get("imagen");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						// Only entries typed "image" with a value are loaded. The cast to String
						// expects image values to be strings such as a path or URL.
						if (value != null && type.equals("image")) {
							// Values starting with "http" are treated as remote. The view is made
							// INVISIBLE, which keeps its space in the layout, and is shown only
							// when the callback delivers the drawable. Any other value shows the
							// view right away.
							final boolean isWebUrl = ((String)value).startsWith("http");

							mImage.setVisibility(isWebUrl ? View.INVISIBLE : View.VISIBLE);

							// The callback captures isWebUrl so it knows whether it must reveal
							// the view once the drawable arrives.
							final AppData.OnLoadingDrawableFinishedListener listener = 
								new AppData.OnLoadingDrawableFinishedListener(){
								@Override
								public void onLoadingDrawableFinished(Drawable d, boolean isCached) {
									mImage.setImageDrawable(d);

									// Positions are re-applied after the drawable changes, but
									// only while the fragment has a view. repositionElements reads
									// getView and the view fields.
									if (getView() != null)
										repositionElements();

									if (isWebUrl) {
										mImage.setVisibility(View.VISIBLE);
									}
									
									// Removes itself from whatever list the field holds when the
									// callback runs, so a finished load is not invalidated by the
									// next binding.
									mPendingLoadImageListeners.remove(this);
								}
							};
							// The listener is added before loadImage is called so that, if the
							// callback runs during loadImage itself, its remove call finds the
							// entry.
							mPendingLoadImageListeners.add(listener);
							
							// The sheet looks up the column and row itself. The value read above
							// only decides the view's visibility.
							dataSheet.loadImage("imagen", rowIndex, listener);
						} else{
							// An entry that is present but is not an image, or has a null value,
							// removes any image shown from an earlier row.
							mImage.setImageDrawable(null);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("city");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						// A text entry replaces the localized default and marks the view, so later
						// localization refreshes leave it alone. Entries of any other type leave
						// the view's text unchanged.
						if (value != null && type.equals("text")) {
							mTextBlock.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlock);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("titulomax");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlock2.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlock2);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("max");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("titulomin");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy2.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy2);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("min");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy3.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy3);
						}
					}
				}
			}
			{
				// Same image handling as the "imagen" column, applied to mImage2, including hiding
				// the view until an http value has loaded.
				HashMap<String,Object> values = currentRow.get("image 2");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("image")) {
							final boolean isWebUrl = ((String)value).startsWith("http");

							mImage2.setVisibility(isWebUrl ? View.INVISIBLE : View.VISIBLE);

							final AppData.OnLoadingDrawableFinishedListener listener = 
								new AppData.OnLoadingDrawableFinishedListener(){
								@Override
								public void onLoadingDrawableFinished(Drawable d, boolean isCached) {
									mImage2.setImageDrawable(d);

									if (getView() != null)
										repositionElements();

									if (isWebUrl) {
										mImage2.setVisibility(View.VISIBLE);
									}
									
									mPendingLoadImageListeners.remove(this);
								}
							};
							mPendingLoadImageListeners.add(listener);
							
							dataSheet.loadImage("image 2", rowIndex, listener);
						} else{
							mImage2.setImageDrawable(null);
						}
					}
				}
			}
			{
				// Same image handling again, for mImageCopy and the "image copy" column.
				HashMap<String,Object> values = currentRow.get("image copy");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("image")) {
							final boolean isWebUrl = ((String)value).startsWith("http");

							mImageCopy.setVisibility(isWebUrl ? View.INVISIBLE : View.VISIBLE);

							final AppData.OnLoadingDrawableFinishedListener listener = 
								new AppData.OnLoadingDrawableFinishedListener(){
								@Override
								public void onLoadingDrawableFinished(Drawable d, boolean isCached) {
									mImageCopy.setImageDrawable(d);

									if (getView() != null)
										repositionElements();

									if (isWebUrl) {
										mImageCopy.setVisibility(View.VISIBLE);
									}
									
									mPendingLoadImageListeners.remove(this);
								}
							};
							mPendingLoadImageListeners.add(listener);
							
							dataSheet.loadImage("image copy", rowIndex, listener);
						} else{
							mImageCopy.setImageDrawable(null);
						}
					}
				}
			}
			{
				// The remaining blocks map one text column to one text view each. The columns
				// amanecer, atardecer, viento, faselunar, marcaribe and golfo fill
				// mTextBlockCopy5, 6, 9, 10, 11 and 12 in that order.
				HashMap<String,Object> values = currentRow.get("amanecer");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy5.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy5);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("atardecer");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy6.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy6);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("viento");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy9.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy9);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("faselunar");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy10.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy10);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("marcaribe");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy11.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy11);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("golfo");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy12.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy12);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("text");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy15.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy15);
						}
					}
				}
			}
			{
				// Reads the same "text" column as the block above, so mTextBlockCopy16 shows the
				// same value as mTextBlockCopy15.
				HashMap<String,Object> values = currentRow.get("text");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy16.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy16);
						}
					}
				}
			}
			{
				// These column names contain spaces and must match the sheet's column keys
				// exactly.
				HashMap<String,Object> values = currentRow.get("text block copy 17");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy17.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy17);
						}
					}
				}
			}
			{
				HashMap<String,Object> values = currentRow.get("text block copy 18");
				if (values != null) {
					{
						Object value = values.get("value");
						String type = (String)values.get("type");
						if (value != null && type.equals("text")) {
							mTextBlockCopy18.setText((String)value);
							mDataSheetUpdatedElems.add(mTextBlockCopy18);
						}
					}
				}
			}
		}
		
		{
			// Stored before the sheet comparison, so the existing listener, which reads this
			// field, follows the new row even when the sheet is unchanged.
			mDataSheetRowIndex = rowIndex;
			// The sheets are compared by reference. Rebinding the same sheet keeps its listener,
			// so repeated calls, including the listener's own calls, never stack listeners.
			if (dataSheet != mDataSheet) {
				// The old sheet's listener is removed so that changes to a sheet no longer shown
				// stop rebinding rows.
				if (mDataSheetChangeListener != null && mDataSheet != null) {
					mDataSheet.removeListener(mDataSheetChangeListener);
				}
				
				mDataSheet = dataSheet;
				
				if (mDataSheet != null) {
					// Rebinds the stored row whenever the sheet reports a change. The size check
					// skips the update when rows were removed and the stored index no longer
					// exists, leaving the last shown values in place.
					mDataSheetChangeListener = new DataSheet.OnChangeListener() {
						@Override
						public void dataSheetUpdated(DataSheet sheet) {
							if (mDataSheetRowIndex < mDataSheet.getRows().size())
								takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
						}
					};
					mDataSheet.addListener(mDataSheetChangeListener);
				}
			}
		}
	}

	/**
	 * Optional layout lists for each element, keyed first by element name ("backgroundShape",
	 * "image", "textBlock" and so on) and then by "layoutDescs". When present, a list replaces
	 * that element's built-in descriptors in repositionElements.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	
	/**
	 * Stores the overrides and applies them at once if the view exists. Otherwise they take effect
	 * when onCreateView's first layout pass calls repositionElements.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> newLayoutDescs) {
		mOverrideElementLayoutDescriptors = newLayoutDescs;
		if (getView() != null)
			repositionElements();
	}

	/**
	 * A linear search that returns the first descriptor whose format equals the argument, or null
	 * when none does, including for an empty list. With duplicate formats the earliest entry wins.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
		for (LayoutDesc ld : list) {
			if (ld.format == format) {
				return ld;
			}
		}
		return null;
	}

	/**
	 * Picks one descriptor for the window's orientation and width, scales its reference
	 * coordinates to pixels, and writes margins and sizes into the view's layout params.
	 * adjustWidth and adjustHeight decide whether the computed width and height are written;
	 * margins are written whenever the params are of a handled type. If no descriptor matches, the
	 * view is left untouched.
	 */
	private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc>layoutDescs, boolean adjustWidth, boolean adjustHeight) {
		LayoutDesc ld = null;
		float scaleX, scaleY, pixelDensity;
		int width, height;

		// metrics carries the size chosen by repositionElements, which is the root view's size
		// once it has been laid out.
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// densityDpi is consulted only to gate format 12 in portrait.
		pixelDensity = metrics.densityDpi;

		// Orientation is inferred from the size alone, so a square window counts as landscape.
		boolean inPortrait = (height > width);

		// scale factors map the reference layout size of the chosen format onto the actual window size
		if (inPortrait) {
			// Candidates are tried from largest to smallest, and a branch is taken only if its
			// format exists in the list, so a missing format falls through to the next smaller
			// one. For example, a portrait 1080x1920 window at 480 dpi skips format 12 because the
			// density is not below 320. It then takes format 10 with scaleX = 1080/720 = 1.5 and
			// scaleY = 1920/1280 = 1.5.
			if (width > 768 && pixelDensity < 320 && (ld = layoutDescInListForFormat(layoutDescs, 12)) != null) {
				scaleX = width / 1080f;
				scaleY = height / 1920f;
			} else if (width > 480 && (ld = layoutDescInListForFormat(layoutDescs, 10)) != null) {
				scaleX = width / 720f;
				scaleY = height / 1280f;
			} else if (width > 240 && (ld = layoutDescInListForFormat(layoutDescs, 8)) != null) {
				scaleX = width / 480f;
				scaleY = height / 800f;
			} else  {
				// The last portrait fallback is tried at any width and can still return null when
				// the list lacks format 2.
				ld = layoutDescInListForFormat(layoutDescs, 2);
				scaleX = width / 240f;
				scaleY = height / 320f;
			}
		} else if (width > 1280 && (ld = layoutDescInListForFormat(layoutDescs, 11)) != null) {
			// Landscape reference sizes swap width and height relative to portrait. The built-in
			// lists in repositionElements contain only formats 10, 2, 12 and 8, so in landscape ld
			// ends up null. The views then keep their current params unless overrides supply
			// format 11, 9, 7 or 1.
			scaleX = width / 1920f;
			scaleY = height / 1080f;
		} else if (width > 800 && (ld = layoutDescInListForFormat(layoutDescs, 9)) != null) {
			scaleX = width / 1280f;
			scaleY = height / 720f;
		} else if (width > 320 && (ld = layoutDescInListForFormat(layoutDescs, 7)) != null) {
			scaleX = width / 800f;
			scaleY = height / 480f;
		} else  {
			ld = layoutDescInListForFormat(layoutDescs, 1);
			scaleX = width / 320f;
			scaleY = height / 240f;
		}

		// Logs the view id and window size, then returns without touching the view or its content
		// transform.
		if (ld == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), width, height));
			return;
		}

		int topMargin, bottomMargin, leftMargin, parentHeight;

		// The int cast truncates scaled values toward zero.
		leftMargin = (int)(ld.x * scaleX);
		// -1 marks an edge that the descriptor leaves unset; in the descriptor fields,
		// NEGATIVE_INFINITY plays that role.
		topMargin = -1;
		bottomMargin = -1;

		if (ld.t != Float.NEGATIVE_INFINITY) {
			// Top and bottom offsets are scaled by scaleX, the same factor as x and w, not by
			// scaleY.
			topMargin = (int)(ld.t * scaleX);
		}
		
		if (ld.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			// With a keyline offset k, the sum t + k follows the vertical scale and k alone
			// follows the horizontal one, replacing the plain value above. Example: t = 100, k =
			// 50, scaleX = 1.5 and scaleY = 2 give 150 * 2 - 50 * 1.5 = 225.
			topMargin = (int)((ld.t + ld.offsetToHorizontalKeylineT) * scaleY - (ld.offsetToHorizontalKeylineT) * scaleX);
		}

		if (ld.b != Float.NEGATIVE_INFINITY) {
			bottomMargin = (int)(ld.b * scaleX);
		}
		
		if (ld.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			// Mirrors the top case: b - k scales vertically and k horizontally. Example: b = 100,
			// k = 50, scaleX = 1.5 and scaleY = 2 give 50 * 2 + 50 * 1.5 = 175.
			bottomMargin = (int)((ld.b - ld.offsetToHorizontalKeylineB) * scaleY + (ld.offsetToHorizontalKeylineB) * scaleX);
		}

		// Width is computed even when adjustWidth is false, because it is also the measuring width
		// and the width passed to the content transform.
		width = (int)(ld.w * scaleX);

		if (topMargin != -1 && bottomMargin != -1) {
			// When both edges are pinned, the height is whatever lies between them. Example: the
			// background shape at format 10 in a 1080x1920 window has t = -48 and b = 0, so
			// topMargin = -72, bottomMargin = 0 and height = 1920 - 0 + 72 = 1992.
			height = metrics.heightPixels - bottomMargin - topMargin;
		} else {
			if (adjustHeight) {
				// Using scaleX for the height as well keeps the reference aspect ratio. Example:
				// at scale 1.5 the rectangle's format 10 entry gives width 648 * 1.5 = 972 and
				// height (int)(547.29 * 1.5) = 820.
				height = (int)(ld.h * scaleX);
			} else {
				// The view is measured at the exact scaled width with unbounded height, so the
				// height passed to the content transform is what the content needs at that width.
				// The params' height is left unchanged in this case.
				view.measure(
					View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					);

				height = view.getMeasuredHeight();
			}
		}
		
		// Each supported parent type gets the same values. Views whose params are of another type
		// keep those params but still receive the content transform below.
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)view.getLayoutParams();

			lps.topMargin = topMargin;
			lps.bottomMargin = bottomMargin;
			lps.leftMargin = leftMargin;

			if (adjustWidth) {
				lps.width = width;
			}

			if (adjustHeight) {
				lps.height = height;
			}

			view.setLayoutParams(lps);
		} else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams)view.getLayoutParams();

			// Inside a LinearLayout the top margin comes from the descriptor's offsetInFlow
			// instead of t, and the bottom margin is not set.
			lps.topMargin = (int)ld.offsetInFlow;
			lps.leftMargin = leftMargin;

			if (adjustWidth) {
				lps.width = width;
			}

			if (adjustHeight) {
				lps.height = height;
			}

			view.setLayoutParams(lps);
		} else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams)view.getLayoutParams();

			lps.topMargin = topMargin;
			lps.bottomMargin = bottomMargin;
			lps.leftMargin = leftMargin;

			if (adjustWidth) {
				lps.width = width;
			}

			if (adjustHeight) {
				lps.height = height;
			}

			view.setLayoutParams(lps);
		}

		Method applyTransformMatrixString = null;
		
		try {
			// getMethod finds only public methods, declared or inherited, with exactly the
			// parameter types (int, int, String, float). A view without such a method is still
			// positioned, and the failed lookup is ignored.
			applyTransformMatrixString = view.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
		} catch (Exception e) {
		}

		if (applyTransformMatrixString != null) {
			try {
				// Passes the width and height computed above, the chosen descriptor's transform
				// string and scaleX. An exception thrown by the call is printed and otherwise
				// ignored.
				applyTransformMatrixString.invoke(view, width, height, ld.contentTransformMatricesString, scaleX);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each element it builds a descriptor list, swaps in an override if one is set under that
	 * element's name, and applies the list. Built-in lists are created anew on each call. Elements
	 * that show text pass adjustHeight false, so their height follows their measured content.
	 */
	private void repositionElements() {
		DisplayMetrics metrics = new DisplayMetrics();
		
		// The display metrics supply the density and a fallback size; getActivity must be non-null
		// here.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		View rootView = getView();
		if (rootView != null) {
			// Once the root view is laid out, its size replaces the display size, so positions
			// follow the fragment's own area. Before layout its width and height are 0, and the
			// display values stay in place.
			if (rootView.getWidth() > 0)
				metrics.widthPixels = rootView.getWidth(); 
			if (rootView.getHeight() > 0)
				metrics.heightPixels = rootView.getHeight();
		}
		
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			// Descriptor arguments are format, x, t, b, w and h in the reference coordinates of
			// that format. NEGATIVE_INFINITY for t or b leaves that edge unpinned.
			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)0.0, /* t= */ (float)-48.0, /* b= */ (float)0.0, /* w= */ (float)720.0, /* h= */ (float)1328.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)0.0, /* t= */ (float)-21.0, /* b= */ (float)0.0, /* w= */ (float)240.0, /* h= */ (float)341.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)0.0, /* t= */ (float)-60.0, /* b= */ (float)0.0, /* w= */ (float)1080.0, /* h= */ (float)1980.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)0.0, /* t= */ (float)-34.0, /* b= */ (float)0.0, /* w= */ (float)480.0, /* h= */ (float)834.0));
			
			// An override list is used as given, so it must contain every format that the window
			// may select.
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("backgroundShape") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("backgroundShape");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			// Both size flags are true, so the background's params get the computed width and the
			// height between its pinned edges.
			applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)0.0, /* t= */ (float)-48.0, /* b= */ (float)0.0, /* w= */ (float)720.0, /* h= */ (float)1328.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)0.0, /* t= */ (float)-21.0, /* b= */ (float)0.0, /* w= */ (float)240.0, /* h= */ (float)341.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)0.0, /* t= */ (float)-60.0, /* b= */ (float)0.0, /* w= */ (float)1080.0, /* h= */ (float)1980.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)0.0, /* t= */ (float)-34.0, /* b= */ (float)0.0, /* w= */ (float)480.0, /* h= */ (float)834.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("image") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("image");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			// Transform strings are assigned by position, not by format: in the built-in list,
			// indices 0 to 3 hold formats 10, 2, 12 and 8. An override list for "image" must
			// therefore have at least four entries in that same format order, and its descriptor
			// objects are modified in place.
			layoutDescs.get(0).contentTransformMatricesString = "[1.921852388, 0.0, 0.0, 1.921852388, -0.347322721, 0.0]; [1.921852388, 0.0, 0.0, 1.921852388, -0.347322721, 0.0]";
			layoutDescs.get(1).contentTransformMatricesString = "[0.640, 0.0, 0.0, 0.640, 0.0, -50.620]; [0.640, 0.0, 0.0, 0.640, 0.0, -50.620]";
			layoutDescs.get(2).contentTransformMatricesString = "[2.880, 0.0, 0.0, 2.880, 0.0, -5.040]; [2.880, 0.0, 0.0, 2.880, 0.0, -5.040]";
			layoutDescs.get(3).contentTransformMatricesString = "[1.280, 0.0, 0.0, 1.280, 0.0, -25.240]; [1.280, 0.0, 0.0, 1.280, 0.0, -25.240]";
			
			applyLayoutToView(mImage, metrics, layoutDescs, true, true);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			// The rectangle sets only b and leaves t unpinned, so its top margin is written as -1
			// and its height is h scaled by scaleX.
			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)36.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)88.0, /* w= */ (float)648.0, /* h= */ (float)547.29));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)12.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)10.0, /* w= */ (float)216.0, /* h= */ (float)288.84));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)54.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)147.0, /* w= */ (float)972.0, /* h= */ (float)749.21));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)24.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)97.0, /* w= */ (float)432.0, /* h= */ (float)329.34));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("rectangle") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("rectangle");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mRectangle, metrics, layoutDescs, true, true);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			// The back button is pinned only at the top, with small x and t values in every
			// format.
			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)36.0, /* t= */ (float)12.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)60.5, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)12.0, /* t= */ (float)5.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)26.3, /* h= */ (float)22.17));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)54.0, /* t= */ (float)16.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)76.31, /* h= */ (float)64.33));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)24.0, /* t= */ (float)9.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)42.9, /* h= */ (float)36.17));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("backButton") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("backButton");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)58.0, /* t= */ (float)523.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)621.0, /* h= */ (float)84.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)19.0, /* t= */ (float)49.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)208.0, /* h= */ (float)40.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)86.0, /* t= */ (float)791.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)929.0, /* h= */ (float)105.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)38.0, /* t= */ (float)289.0, /* b= */ (float)Float.NEGATIVE_INFINITY, /* w= */ (float)414.0, /* h= */ (float)61.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlock") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlock");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			// Text views pass adjustHeight false, so their height comes from measuring their text
			// at the scaled width.
			applyLayoutToView(mTextBlock, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			// From here on the descriptors set b and leave t unpinned, so position comes from the
			// left and bottom margins while topMargin is written as -1.
			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)80.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)536.0, /* w= */ (float)82.97, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)21.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)157.0, /* w= */ (float)49.95, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)107.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)729.0, /* w= */ (float)104.65, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)43.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)333.0, /* w= */ (float)58.84, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlock2") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlock2");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlock2, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)186.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)533.0, /* w= */ (float)82.97, /* h= */ (float)56.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)62.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)175.0, /* w= */ (float)36.06, /* h= */ (float)28.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)264.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)733.0, /* w= */ (float)199.07, /* h= */ (float)70.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)114.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)331.0, /* w= */ (float)58.84, /* h= */ (float)41.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)315.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)536.0, /* w= */ (float)82.97, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)113.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)177.0, /* w= */ (float)36.06, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)526.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)729.0, /* w= */ (float)104.65, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)247.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)333.0, /* w= */ (float)58.84, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy2") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy2");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy2, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)410.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)533.0, /* w= */ (float)82.97, /* h= */ (float)56.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)150.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)175.0, /* w= */ (float)36.06, /* h= */ (float)28.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)644.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)733.0, /* w= */ (float)227.45, /* h= */ (float)70.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)316.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)331.0, /* w= */ (float)58.84, /* h= */ (float)41.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy3") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy3");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy3, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)77.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)431.0, /* w= */ (float)88.0, /* h= */ (float)62.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)21.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)148.0, /* w= */ (float)39.0, /* h= */ (float)27.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)97.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)604.0, /* w= */ (float)111.0, /* h= */ (float)78.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)43.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)284.0, /* w= */ (float)63.0, /* h= */ (float)44.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("image2") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("image2");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			// As with "image", positions 0 to 3 of any override list for "image2" must line up
			// with formats 10, 2, 12 and 8.
			layoutDescs.get(0).contentTransformMatricesString = "[0.738095238, 0.0, 0.0, 0.738095238, 11.523809524, 0.0]; [0.738095238, 0.0, 0.0, 0.738095238, 11.523809524, 0.0]";
			layoutDescs.get(1).contentTransformMatricesString = "[0.321428571, 0.0, 0.0, 0.321428571, 5.357142857, 0.0]; [0.321428571, 0.0, 0.0, 0.321428571, 5.357142857, 0.0]";
			layoutDescs.get(2).contentTransformMatricesString = "[0.928571429, 0.0, 0.0, 0.928571429, 14.642857143, 0.0]; [0.928571429, 0.0, 0.0, 0.928571429, 14.642857143, 0.0]";
			layoutDescs.get(3).contentTransformMatricesString = "[0.523809524, 0.0, 0.0, 0.523809524, 8.452380952, 0.0]; [0.523809524, 0.0, 0.0, 0.523809524, 8.452380952, 0.0]";
			
			applyLayoutToView(mImage2, metrics, layoutDescs, true, true);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)363.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)432.0, /* w= */ (float)88.0, /* h= */ (float)62.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)112.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)148.0, /* w= */ (float)39.0, /* h= */ (float)27.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)505.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)598.0, /* w= */ (float)111.0, /* h= */ (float)78.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)244.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)279.0, /* w= */ (float)63.0, /* h= */ (float)44.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("imageCopy") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("imageCopy");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			// The same positional rule applies to an override list for "imageCopy".
			layoutDescs.get(0).contentTransformMatricesString = "[0.861111111, 0.0, 0.0, 0.861111111, 11.708333333, 0.0]; [0.861111111, 0.0, 0.0, 0.861111111, 11.708333333, 0.0]";
			layoutDescs.get(1).contentTransformMatricesString = "[0.375, 0.0, 0.0, 0.375, 5.437500000, 0.0]; [0.375, 0.0, 0.0, 0.375, 5.437500000, 0.0]";
			layoutDescs.get(2).contentTransformMatricesString = "[1.083333333, 0.0, 0.0, 1.083333333, 14.875, 0.0]; [1.083333333, 0.0, 0.0, 1.083333333, 14.875, 0.0]";
			layoutDescs.get(3).contentTransformMatricesString = "[0.611111111, 0.0, 0.0, 0.611111111, 8.583333333, 0.0]; [0.611111111, 0.0, 0.0, 0.611111111, 8.583333333, 0.0]";
			
			applyLayoutToView(mImageCopy, metrics, layoutDescs, true, true);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)173.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)432.0, /* w= */ (float)184.17, /* h= */ (float)45.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)152.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)148.0, /* w= */ (float)65.14, /* h= */ (float)24.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)238.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)606.0, /* w= */ (float)245.52, /* h= */ (float)55.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)106.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)283.0, /* w= */ (float)138.04, /* h= */ (float)34.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy5") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy5");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy5, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)444.08, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)433.0, /* w= */ (float)205.92, /* h= */ (float)45.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)61.23, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)148.0, /* w= */ (float)47.77, /* h= */ (float)24.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)649.2, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)604.0, /* w= */ (float)268.8, /* h= */ (float)55.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)319.21, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)282.0, /* w= */ (float)136.79, /* h= */ (float)34.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy6") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy6");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy6, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			// Right-hand column of text views, at x about 403 in format 10, with one b value per
			// row.
			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)403.02, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)314.0, /* w= */ (float)249.98, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)105.35, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)107.0, /* w= */ (float)108.65, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)645.71, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)495.0, /* w= */ (float)315.29, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)237.73, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)227.0, /* w= */ (float)177.27, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy9") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy9");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy9, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)401.02, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)253.0, /* w= */ (float)249.98, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)105.35, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)78.0, /* w= */ (float)108.65, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)645.71, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)408.0, /* w= */ (float)315.29, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)237.73, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)192.0, /* w= */ (float)177.27, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy10") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy10");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy10, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)401.02, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)137.0, /* w= */ (float)249.98, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)105.35, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)49.0, /* w= */ (float)108.65, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)645.71, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)332.0, /* w= */ (float)315.29, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)237.73, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)158.0, /* w= */ (float)177.27, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy11") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy11");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy11, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)403.02, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)194.0, /* w= */ (float)249.98, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)105.35, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)24.0, /* w= */ (float)108.65, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)645.71, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)264.0, /* w= */ (float)315.29, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)237.73, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)132.0, /* w= */ (float)177.27, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy12") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy12");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy12, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			// mTextBlockCopy15 to 18 form a left column at x = 72 in format 10. Their b values
			// (314, 253, 137, 194) match those of mTextBlockCopy9 to 12 row by row.
			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)72.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)314.0, /* w= */ (float)277.86, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)24.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)107.0, /* w= */ (float)120.77, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)108.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)495.0, /* w= */ (float)350.46, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)45.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)227.0, /* w= */ (float)197.04, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy15") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy15");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy15, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)72.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)253.0, /* w= */ (float)340.19, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)24.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)78.0, /* w= */ (float)147.86, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)108.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)408.0, /* w= */ (float)429.08, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)45.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)192.0, /* w= */ (float)241.25, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy16") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy16");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy16, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)72.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)137.0, /* w= */ (float)281.51, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)24.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)49.0, /* w= */ (float)122.36, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)108.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)332.0, /* w= */ (float)355.07, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)45.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)158.0, /* w= */ (float)199.73, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy17") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy17");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			applyLayoutToView(mTextBlockCopy17, metrics, layoutDescs, true, false);
		}
		{
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

			layoutDescs.add(new LayoutDesc(10, /* x= */ (float)76.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)194.0, /* w= */ (float)353.08, /* h= */ (float)51.0));
			layoutDescs.add(new LayoutDesc(2, /* x= */ (float)22.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)24.0, /* w= */ (float)153.47, /* h= */ (float)25.0));
			layoutDescs.add(new LayoutDesc(12, /* x= */ (float)102.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)264.0, /* w= */ (float)445.33, /* h= */ (float)63.0));
			layoutDescs.add(new LayoutDesc(8, /* x= */ (float)46.0, /* t= */ (float)Float.NEGATIVE_INFINITY, /* b= */ (float)132.0, /* w= */ (float)250.39, /* h= */ (float)38.0));
			
			if (mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("textBlockCopy18") != null) {
				HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors.get("textBlockCopy18");

				if (overrideLayoutDesc.get("layoutDescs") != null) {
					layoutDescs = overrideLayoutDesc.get("layoutDescs");
				}
			}
			
			// The last element. Each of the fragment's view fields is positioned by this method,
			// each with its own built-in list and override key.
			applyLayoutToView(mTextBlockCopy18, metrics, layoutDescs, true, false);
		}
	}
}
