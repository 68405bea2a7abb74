/*
 * Shows the rows of a DataSheet in a list control, one EstencylDepartamentosView per visible row.
 * List positions are mapped to sheet row indexes through the optional filteredRows array, and
 * getCount, getItem, getItemId and getView all follow that mapping. getView reuses or builds a row
 * view, loads that row's values, stretches the view's main layout to full width, hands over
 * per-element layout descriptors, and then sizes the view to its content. The owner calls
 * setDataSheet, and optionally sets filteredRows and override descriptors, before the list asks
 * for views, and must request a refresh itself after changing them.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An adapter that takes the values from a data sheet row (a hashmap) and sets
 * a pre-defined fragment Layout (EstencylDepartamentosView) with those values
 * on a list view control. 
 */
public class GraciasListAdapter extends BaseAdapter {
	
	/**
	 * Sheet whose getRows() list is indexed by row number; while it is null, getCount reports zero
	 * rows.
	 */
	private DataSheet mDataSheet;
	/**
	 * Descriptors supplied by the caller; when non-null, getView passes these to every row view in
	 * place of the table it builds itself.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	/**
	 * Maps list position to sheet row index: with {4, 7}, position 0 shows sheet row 4 and
	 * position 1 shows row 7. Null means no filtering, and an empty array makes getCount return
	 * zero.
	 */
	public int[] filteredRows;
	
	// Owner reference
	private Fragment mOwner;
	
	/**
	 * Create an instance of the list adapter.
	 * 
	 * @param owner The object this adapter is bound to.
	 */
	public GraciasListAdapter(Fragment owner) {
		// Only the owner is set here; the data sheet arrives later through setDataSheet, so the
		// list is empty until then.
		mOwner = owner;
	}
	
	/** Gets the owner activity. */
	private Activity getActivity() {
		// Goes through the fragment each time, so this only yields an activity while the fragment
		// is attached to one.
		return mOwner.getActivity();
	}
	
	@Override
	public int getCount() {
		// The filter takes precedence over the sheet size: a three-entry filter over a ten-row
		// sheet gives 3, and with neither set the count is 0.
		int rowCount = 0;
		if (filteredRows != null)
			rowCount = filteredRows.length;
		else if (mDataSheet != null)
			rowCount = mDataSheet.getRows().size();
		
		return rowCount;
	}

	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// Translates the position through filteredRows when it has entries, then returns the
		// sheet's row map unchecked as a map of maps.
		return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the underlying sheet row index, not the list position: with filter {4, 7},
		// position 1 has id 7.
		return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterView dataSheetView = (AdapterView)convertView;
		
		// A recycled view is reused only if it is already an EstencylDepartamentosView; otherwise
		// a fresh one is built for this row.
		if (dataSheetView == null || !EstencylDepartamentosView.class.isInstance(dataSheetView)) {

			// Create view, using the provided owner object
			try {
				// The row view is built through its Fragment constructor so it gets the same owner
				// as this adapter. If construction fails, the stack trace is printed and the
				// failure is rethrown with its original cause.
				Constructor<EstencylDepartamentosView> constructor = EstencylDepartamentosView.class.getConstructor(Fragment.class);
				dataSheetView = (AdapterView) constructor.newInstance(mOwner);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new RuntimeException("Could not construct row view", ex);
			}
			
			// The listener is attached only when a view is created, so recycled views keep the one
			// they got then. Any content change in a row refreshes the whole list so row sizes are
			// recomputed.
			dataSheetView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
				public void onContentChange() {
					notifyDataSetChanged();
				}
			});
		}
		
		// Assign data and size
		dataSheetView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);
		// The row view's first child is its main layout; its width is forced to MATCH_PARENT so
		// the row spans the list's full width.
		View mainLayoutControl = ((ViewGroup)dataSheetView).getChildAt(0);
		// The existing params object is edited and then set back, because setting it again is what
		// makes the view take the new width.
		LayoutParams params = mainLayoutControl.getLayoutParams();
		
		params.width = LayoutParams.MATCH_PARENT;
		
		mainLayoutControl.setLayoutParams(params);
		
		// Generate and provide element layout overrides (if required)
		HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors =
				new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();

		// Each element name maps to a one-entry map keyed "layoutDescs", holding four LayoutDesc
		// entries whose first arguments are 10, 2, 12 and 8, in the same order for every element.
		// The whole table is rebuilt on every getView call, even when caller descriptors replace
		// it.
		HashMap<String, ArrayList<LayoutDesc>> minCopy3Map = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minCopy3LayoutDescs = new ArrayList<LayoutDesc>();
		// Every element except backgroundShape passes Float.NEGATIVE_INFINITY as the fourth
		// argument.
		minCopy3LayoutDescs.add(new LayoutDesc(10, 286, 294, Float.NEGATIVE_INFINITY, 117.60f, 50));
		minCopy3LayoutDescs.add(new LayoutDesc(2, 105, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
		minCopy3LayoutDescs.add(new LayoutDesc(12, 371, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
		minCopy3LayoutDescs.add(new LayoutDesc(8, 201, 208, Float.NEGATIVE_INFINITY, 83.40f, 38));
		minCopy3Map.put("layoutDescs", minCopy3LayoutDescs);
		overrideElementLayoutDescriptors.put("minCopy3", minCopy3Map);

		HashMap<String, ArrayList<LayoutDesc>> textCopy2Map = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> textCopy2LayoutDescs = new ArrayList<LayoutDesc>();
		textCopy2LayoutDescs.add(new LayoutDesc(10, 537, 301, Float.NEGATIVE_INFINITY, 69.18f, 46));
		textCopy2LayoutDescs.add(new LayoutDesc(2, 165, 131, Float.NEGATIVE_INFINITY, 30.07f, 24));
		textCopy2LayoutDescs.add(new LayoutDesc(12, 688, 379, Float.NEGATIVE_INFINITY, 87.25f, 56));
		textCopy2LayoutDescs.add(new LayoutDesc(8, 379, 213, Float.NEGATIVE_INFINITY, 49.06f, 35));
		textCopy2Map.put("layoutDescs", textCopy2LayoutDescs);
		overrideElementLayoutDescriptors.put("textCopy2", textCopy2Map);

		HashMap<String, ArrayList<LayoutDesc>> textCopyMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> textCopyLayoutDescs = new ArrayList<LayoutDesc>();
		textCopyLayoutDescs.add(new LayoutDesc(10, 226, 302, Float.NEGATIVE_INFINITY, 69.18f, 46));
		textCopyLayoutDescs.add(new LayoutDesc(2, 69, 131, Float.NEGATIVE_INFINITY, 39.33f, 24));
		textCopyLayoutDescs.add(new LayoutDesc(12, 295, 381, Float.NEGATIVE_INFINITY, 87.25f, 56));
		textCopyLayoutDescs.add(new LayoutDesc(8, 159, 214, Float.NEGATIVE_INFINITY, 49.06f, 35));
		textCopyMap.put("layoutDescs", textCopyLayoutDescs);
		overrideElementLayoutDescriptors.put("textCopy", textCopyMap);

		HashMap<String, ArrayList<LayoutDesc>> minCopy2Map = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minCopy2LayoutDescs = new ArrayList<LayoutDesc>();
		minCopy2LayoutDescs.add(new LayoutDesc(10, 499.69f, 443, Float.NEGATIVE_INFINITY, 191.31f, 50));
		minCopy2LayoutDescs.add(new LayoutDesc(2, 146.85f, 192, Float.NEGATIVE_INFINITY, 83.15f, 26));
		minCopy2LayoutDescs.add(new LayoutDesc(12, 795.71f, 558, Float.NEGATIVE_INFINITY, 241.29f, 62));
		minCopy2LayoutDescs.add(new LayoutDesc(8, 325.34f, 314, Float.NEGATIVE_INFINITY, 135.66f, 38));
		minCopy2Map.put("layoutDescs", minCopy2LayoutDescs);
		overrideElementLayoutDescriptors.put("minCopy2", minCopy2Map);

		HashMap<String, ArrayList<LayoutDesc>> minCopyMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minCopyLayoutDescs = new ArrayList<LayoutDesc>();
		minCopyLayoutDescs.add(new LayoutDesc(10, 551.55f, 368, Float.NEGATIVE_INFINITY, 139.45f, 50));
		minCopyLayoutDescs.add(new LayoutDesc(2, 169.39f, 160, Float.NEGATIVE_INFINITY, 60.61f, 26));
		minCopyLayoutDescs.add(new LayoutDesc(12, 861.11f, 464, Float.NEGATIVE_INFINITY, 175.89f, 62));
		minCopyLayoutDescs.add(new LayoutDesc(8, 362.11f, 261, Float.NEGATIVE_INFINITY, 98.89f, 38));
		minCopyMap.put("layoutDescs", minCopyLayoutDescs);
		overrideElementLayoutDescriptors.put("minCopy", minCopyMap);

		HashMap<String, ArrayList<LayoutDesc>> minMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minLayoutDescs = new ArrayList<LayoutDesc>();
		minLayoutDescs.add(new LayoutDesc(10, 573.40f, 294, Float.NEGATIVE_INFINITY, 117.60f, 50));
		minLayoutDescs.add(new LayoutDesc(2, 178.89f, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
		minLayoutDescs.add(new LayoutDesc(12, 888.67f, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
		minLayoutDescs.add(new LayoutDesc(8, 377.60f, 208, Float.NEGATIVE_INFINITY, 83.40f, 38));
		minMap.put("layoutDescs", minLayoutDescs);
		overrideElementLayoutDescriptors.put("min", minMap);

		HashMap<String, ArrayList<LayoutDesc>> pptMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> pptLayoutDescs = new ArrayList<LayoutDesc>();
		pptLayoutDescs.add(new LayoutDesc(10, 514.95f, 224, Float.NEGATIVE_INFINITY, 176.05f, 50));
		pptLayoutDescs.add(new LayoutDesc(2, 153.48f, 97, Float.NEGATIVE_INFINITY, 76.52f, 26));
		pptLayoutDescs.add(new LayoutDesc(12, 814.96f, 282, Float.NEGATIVE_INFINITY, 222.04f, 62));
		pptLayoutDescs.add(new LayoutDesc(8, 336.16f, 159, Float.NEGATIVE_INFINITY, 124.84f, 38));
		pptMap.put("layoutDescs", pptLayoutDescs);
		overrideElementLayoutDescriptors.put("ppt", pptMap);

		HashMap<String, ArrayList<LayoutDesc>> text2Map = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> text2LayoutDescs = new ArrayList<LayoutDesc>();
		text2LayoutDescs.add(new LayoutDesc(10, 43, 224, Float.NEGATIVE_INFINITY, 208.95f, 313));
		text2LayoutDescs.add(new LayoutDesc(2, 14, 97, Float.NEGATIVE_INFINITY, 90.82f, 140));
		text2LayoutDescs.add(new LayoutDesc(12, 65, 282, Float.NEGATIVE_INFINITY, 263.54f, 393));
		text2LayoutDescs.add(new LayoutDesc(8, 29, 159, Float.NEGATIVE_INFINITY, 148.17f, 224));
		text2Map.put("layoutDescs", text2LayoutDescs);
		overrideElementLayoutDescriptors.put("text2", text2Map);

		HashMap<String, ArrayList<LayoutDesc>> textMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> textLayoutDescs = new ArrayList<LayoutDesc>();
		textLayoutDescs.add(new LayoutDesc(10, 43, 121, Float.NEGATIVE_INFINITY, 446.29f, 45));
		textLayoutDescs.add(new LayoutDesc(2, 14, 53, Float.NEGATIVE_INFINITY, 193.98f, 23));
		textLayoutDescs.add(new LayoutDesc(12, 65, 153, Float.NEGATIVE_INFINITY, 562.90f, 55));
		textLayoutDescs.add(new LayoutDesc(8, 29, 86, Float.NEGATIVE_INFINITY, 316.48f, 34));
		textMap.put("layoutDescs", textLayoutDescs);
		overrideElementLayoutDescriptors.put("text", textMap);

		HashMap<String, ArrayList<LayoutDesc>> rectangle2Map = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> rectangle2LayoutDescs = new ArrayList<LayoutDesc>();
		// The three rectangle elements share their first, second and fifth arguments per entry and
		// differ mainly in the third and sixth.
		rectangle2LayoutDescs.add(new LayoutDesc(10, 14, 277, Float.NEGATIVE_INFINITY, 692, 75.75f));
		rectangle2LayoutDescs.add(new LayoutDesc(2, 5, 120, Float.NEGATIVE_INFINITY, 230, 32.93f));
		rectangle2LayoutDescs.add(new LayoutDesc(12, 22, 349, Float.NEGATIVE_INFINITY, 1036, 95.55f));
		rectangle2LayoutDescs.add(new LayoutDesc(8, 10, 196, Float.NEGATIVE_INFINITY, 460, 53.72f));
		rectangle2Map.put("layoutDescs", rectangle2LayoutDescs);
		overrideElementLayoutDescriptors.put("rectangle2", rectangle2Map);

		HashMap<String, ArrayList<LayoutDesc>> rectangleCopyMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> rectangleCopyLayoutDescs = new ArrayList<LayoutDesc>();
		rectangleCopyLayoutDescs.add(new LayoutDesc(10, 14, 421, Float.NEGATIVE_INFINITY, 692, 75.75f));
		rectangleCopyLayoutDescs.add(new LayoutDesc(2, 5, 183, Float.NEGATIVE_INFINITY, 230, 32.93f));
		rectangleCopyLayoutDescs.add(new LayoutDesc(12, 22, 531, Float.NEGATIVE_INFINITY, 1036, 95.55f));
		rectangleCopyLayoutDescs.add(new LayoutDesc(8, 10, 299, Float.NEGATIVE_INFINITY, 460, 53.72f));
		rectangleCopyMap.put("layoutDescs", rectangleCopyLayoutDescs);
		overrideElementLayoutDescriptors.put("rectangleCopy", rectangleCopyMap);

		HashMap<String, ArrayList<LayoutDesc>> rectangleMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> rectangleLayoutDescs = new ArrayList<LayoutDesc>();
		rectangleLayoutDescs.add(new LayoutDesc(10, 14, 82, Float.NEGATIVE_INFINITY, 692, 107.23f));
		rectangleLayoutDescs.add(new LayoutDesc(2, 5, 36, Float.NEGATIVE_INFINITY, 230, 46.61f));
		rectangleLayoutDescs.add(new LayoutDesc(12, 22, 104, Float.NEGATIVE_INFINITY, 1036, 135.25f));
		rectangleLayoutDescs.add(new LayoutDesc(8, 10, 58, Float.NEGATIVE_INFINITY, 460, 76.04f));
		rectangleMap.put("layoutDescs", rectangleLayoutDescs);
		overrideElementLayoutDescriptors.put("rectangle", rectangleMap);

		HashMap<String, ArrayList<LayoutDesc>> backgroundShapeMap = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
		// backgroundShape is the only element given a finite fourth argument.
		backgroundShapeLayoutDescs.add(new LayoutDesc(10, 14, 85, 45, 692, 435));
		backgroundShapeLayoutDescs.add(new LayoutDesc(2, 5, 37, 20, 230, 189));
		backgroundShapeLayoutDescs.add(new LayoutDesc(12, 22, 107, 57, 1036, 549));
		backgroundShapeLayoutDescs.add(new LayoutDesc(8, 10, 60, 32, 460, 309));
		backgroundShapeMap.put("layoutDescs", backgroundShapeLayoutDescs);
		overrideElementLayoutDescriptors.put("backgroundShape", backgroundShapeMap);

		// Caller descriptors replace this table whole, with no merging: a caller map holding only
		// "text" gives the row view nothing for "min", "ppt" or the other elements.
		dataSheetView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ?
				mOverrideElementLayoutDescriptors : overrideElementLayoutDescriptors);

		// Sizing comes last because it depends on the values and layout overrides assigned just
		// above.
		dataSheetView.sizeToFitContentHeight();
		
		// The cast back to View holds because the row view is also used as a ViewGroup above.
		return (View)dataSheetView;
	}

	/** Get the in-use data sheet. */
	public DataSheet getDataSheet() {
		// Returns the sheet last passed to setDataSheet, or null if none was set.
		return mDataSheet;
	}
	
	/** Assign a new data sheet to use. */
	public void setDataSheet(DataSheet value) {
		// Only stores the reference; the owner must call notifyDataSetChanged for the list to show
		// the new rows.
		mDataSheet = value;
	}
	
	/** Set the internal override element layout descriptors to use. */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descriptors) {
		// Applies to row views bound after this call; rows already on screen keep their
		// descriptors until they are rebound.
		mOverrideElementLayoutDescriptors = descriptors;
	}
	
	/**
	 * Determine the width available for a cell, based on the smaller
	 * dimension of the screen.
	 */
	@SuppressWarnings("unused")
	public int getColumnWidth() {
		// The metrics object is filled in place by the default display of the owner's activity.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Multiplying before dividing keeps integer precision: a 1080 x 1920 screen gives min
		// 1080, then 1080 * 213 = 230040, and 230040 / 720 = 319.5, which integer division
		// truncates to 319.
		return Math.min(metrics.widthPixels, metrics.heightPixels) * 213 / 720;
	}
}
