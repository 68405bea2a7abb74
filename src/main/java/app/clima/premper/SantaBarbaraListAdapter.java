/*
 * Supplies list rows from a DataSheet, drawing each row with an EstencylDepartamentosView. The
 * optional filteredRows array maps list positions to data-sheet row indexes, and getCount,
 * getItem, getItemId and getView each translate positions through it. getView reuses a recycled
 * row view or builds one by reflection, loads the row's values into it, applies element layout
 * descriptors and sizes it to its content. Call setDataSheet before the list is shown: without it
 * getCount reports zero rows unless filteredRows is set.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class SantaBarbaraListAdapter extends BaseAdapter {

	/**
	 * Fragment whose Activity supplies the display metrics, and which is passed to each new row
	 * view's constructor.
	 */
	private Fragment mOwner;
	private DataSheet mDataSheet;
	/**
	 * Layout descriptors keyed by element name, then by "layoutDescs". When this is null, getView
	 * falls back to its built-in table.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	
	/**
	 * Maps list position to data-sheet row index: {4, 9} shows rows 4 and 9 as positions 0 and 1.
	 * When null, every sheet row is shown in order.
	 */
	public int[] filteredRows;
	
	public SantaBarbaraListAdapter(Fragment owner)
	{
		mOwner = owner;
	}
	
	/**
	 * Gives null while the owner fragment is detached, so callers need an attached fragment.
	 */
	private Activity getActivity()
	{
		return mOwner.getActivity();
	}
	
	@Override
	public int getCount() {
		// A non-null filteredRows decides the count even when it is empty, which gives zero rows.
		// Otherwise the count is the sheet's row count, or zero when there is no sheet.
		return filteredRows != null ? filteredRows.length : 
			mDataSheet != null ? mDataSheet.getRows().size() : 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// A null or empty filter passes the position through unchanged. The unchecked cast assumes
		// each sheet row is a map of maps.
		return (HashMap<String, HashMap<String, Object>>) mDataSheet.getRows().get(filteredRows == null || filteredRows.length < 1 ? position
				: filteredRows[position]);
	}

	@Override
	public long getItemId(int position) {
		// The id is the underlying sheet row index, so a row keeps its id when the filter moves it
		// to another position.
		return filteredRows == null || filteredRows.length < 1 ? position : filteredRows[position];
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is cast before the type check, so any recycled view handed back must already
		// be this package's AdapterView.
		AdapterView contentView = (AdapterView)convertView;
		
		// Only recycled views of the row class are reused; anything else is replaced with a newly
		// built one.
		if(contentView == null || !(EstencylDepartamentosView.class.isInstance(contentView)))
		{
			try {
				// Built through the public (Fragment) constructor. Any failure is logged and
				// rethrown with its original cause.
				Constructor<?> ctor = EstencylDepartamentosView.class.getConstructor(new Class[] { Fragment.class });
				contentView = (AdapterView) ctor.newInstance(new Object[] { mOwner });
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Could not construct row view", e);
			}

			// When a row reports changed content, the whole list is refreshed so its height can be
			// measured again. The listener is attached only to new views; recycled ones keep the
			// listener they already have.
			contentView.setOnContentChangeListener(new app.clima.premper.AdapterView.OnContentChangeListener() {
				
				@Override
				public void onContentChange() {
					SantaBarbaraListAdapter.this.notifyDataSetChanged();
				}
			});
		}
		
		// Loads the sheet row rather than the list position: with filter {4, 9}, position 1 loads
		// row 9.
		contentView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);

		// Stretches the row's first child to the list width. This assumes the row view has at
		// least one child that already has layout params.
		View internalView = ((ViewGroup) contentView).getChildAt(0);
		ViewGroup.LayoutParams params = internalView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		internalView.setLayoutParams(params);
		
		// Default element layouts, used when no override descriptors were set
		HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayouts = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
		
		// Each element name maps to one "layoutDescs" list of four descriptors, whose first
		// arguments are 10, 2, 12 and 8 in that order for every element. Only backgroundShape
		// passes a finite fourth argument; all other elements pass negative infinity there.
		HashMap<String, ArrayList<LayoutDesc>> descriptors1 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts = new ArrayList<LayoutDesc>();
		xlayouts.add(new LayoutDesc(10, 286, 294, Float.NEGATIVE_INFINITY, 117.6f, 50));
		xlayouts.add(new LayoutDesc(2, 105, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
		xlayouts.add(new LayoutDesc(12, 371, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
		xlayouts.add(new LayoutDesc(8, 201, 208, Float.NEGATIVE_INFINITY, 83.4f, 38));
		descriptors1.put("layoutDescs", xlayouts);
		overrideElementLayouts.put("minCopy3", descriptors1);
		HashMap<String, ArrayList<LayoutDesc>> descriptors2 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts2 = new ArrayList<LayoutDesc>();
		xlayouts2.add(new LayoutDesc(10, 537, 301, Float.NEGATIVE_INFINITY, 69.18f, 46));
		xlayouts2.add(new LayoutDesc(2, 165, 131, Float.NEGATIVE_INFINITY, 30.07f, 24));
		xlayouts2.add(new LayoutDesc(12, 688, 379, Float.NEGATIVE_INFINITY, 87.25f, 56));
		xlayouts2.add(new LayoutDesc(8, 379, 213, Float.NEGATIVE_INFINITY, 49.06f, 35));
		descriptors2.put("layoutDescs", xlayouts2);
		overrideElementLayouts.put("textCopy2", descriptors2);
		HashMap<String, ArrayList<LayoutDesc>> descriptors3 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts3 = new ArrayList<LayoutDesc>();
		xlayouts3.add(new LayoutDesc(10, 226, 302, Float.NEGATIVE_INFINITY, 69.18f, 46));
		xlayouts3.add(new LayoutDesc(2, 69, 131, Float.NEGATIVE_INFINITY, 39.33f, 24));
		xlayouts3.add(new LayoutDesc(12, 295, 381, Float.NEGATIVE_INFINITY, 87.25f, 56));
		xlayouts3.add(new LayoutDesc(8, 159, 214, Float.NEGATIVE_INFINITY, 49.06f, 35));
		descriptors3.put("layoutDescs", xlayouts3);
		overrideElementLayouts.put("textCopy", descriptors3);
		HashMap<String, ArrayList<LayoutDesc>> descriptors4 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts4 = new ArrayList<LayoutDesc>();
		xlayouts4.add(new LayoutDesc(10, 499.69f, 443, Float.NEGATIVE_INFINITY, 191.31f, 50));
		xlayouts4.add(new LayoutDesc(2, 146.85f, 192, Float.NEGATIVE_INFINITY, 83.15f, 26));
		xlayouts4.add(new LayoutDesc(12, 795.71f, 558, Float.NEGATIVE_INFINITY, 241.29f, 62));
		xlayouts4.add(new LayoutDesc(8, 325.34f, 314, Float.NEGATIVE_INFINITY, 135.66f, 38));
		descriptors4.put("layoutDescs", xlayouts4);
		overrideElementLayouts.put("minCopy2", descriptors4);
		HashMap<String, ArrayList<LayoutDesc>> descriptors5 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts5 = new ArrayList<LayoutDesc>();
		xlayouts5.add(new LayoutDesc(10, 551.55f, 368, Float.NEGATIVE_INFINITY, 139.45f, 50f));
		xlayouts5.add(new LayoutDesc(2, 169.39f, 160, Float.NEGATIVE_INFINITY, 60.61f, 26f));
		xlayouts5.add(new LayoutDesc(12, 861.11f, 464, Float.NEGATIVE_INFINITY, 175.89f, 62f));
		xlayouts5.add(new LayoutDesc(8, 362.11f, 261, Float.NEGATIVE_INFINITY, 98.89f, 38f));
		descriptors5.put("layoutDescs", xlayouts5);
		overrideElementLayouts.put("minCopy", descriptors5);
		HashMap<String, ArrayList<LayoutDesc>> descriptors6 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts6 = new ArrayList<LayoutDesc>();
		xlayouts6.add(new LayoutDesc(10, 573.4f, 294, Float.NEGATIVE_INFINITY, 117.6f, 50f));
		xlayouts6.add(new LayoutDesc(2, 178.89f, 128, Float.NEGATIVE_INFINITY, 51.11f, 26f));
		xlayouts6.add(new LayoutDesc(12, 888.67f, 371, Float.NEGATIVE_INFINITY, 148.33f, 62f));
		xlayouts6.add(new LayoutDesc(8, 377.6f, 208, Float.NEGATIVE_INFINITY, 83.4f, 38f));
		descriptors6.put("layoutDescs", xlayouts6);
		overrideElementLayouts.put("min", descriptors6);
		HashMap<String, ArrayList<LayoutDesc>> descriptors7 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts7 = new ArrayList<LayoutDesc>();
		xlayouts7.add(new LayoutDesc(10, 514.95f, 224, Float.NEGATIVE_INFINITY, 176.05f, 50f));
		xlayouts7.add(new LayoutDesc(2, 153.48f, 97, Float.NEGATIVE_INFINITY, 76.52f, 26f));
		xlayouts7.add(new LayoutDesc(12, 814.96f, 282, Float.NEGATIVE_INFINITY, 222.04f, 62f));
		xlayouts7.add(new LayoutDesc(8, 336.16f, 159, Float.NEGATIVE_INFINITY, 124.84f, 38f));
		descriptors7.put("layoutDescs", xlayouts7);
		overrideElementLayouts.put("ppt", descriptors7);
		HashMap<String, ArrayList<LayoutDesc>> descriptors8 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts8 = new ArrayList<LayoutDesc>();
		xlayouts8.add(new LayoutDesc(10, 43, 224, Float.NEGATIVE_INFINITY, 208.95f, 313f));
		xlayouts8.add(new LayoutDesc(2, 14, 97, Float.NEGATIVE_INFINITY, 90.82f, 140f));
		xlayouts8.add(new LayoutDesc(12, 65, 282, Float.NEGATIVE_INFINITY, 263.54f, 393f));
		xlayouts8.add(new LayoutDesc(8, 29, 159, Float.NEGATIVE_INFINITY, 148.17f, 224f));
		descriptors8.put("layoutDescs", xlayouts8);
		overrideElementLayouts.put("text2", descriptors8);
		HashMap<String, ArrayList<LayoutDesc>> descriptors9 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts9 = new ArrayList<LayoutDesc>();
		xlayouts9.add(new LayoutDesc(10, 43, 121, Float.NEGATIVE_INFINITY, 446.29f, 45f));
		xlayouts9.add(new LayoutDesc(2, 14, 53, Float.NEGATIVE_INFINITY, 193.98f, 23f));
		xlayouts9.add(new LayoutDesc(12, 65, 153, Float.NEGATIVE_INFINITY, 562.9f, 55f));
		xlayouts9.add(new LayoutDesc(8, 29, 86, Float.NEGATIVE_INFINITY, 316.48f, 34f));
		descriptors9.put("layoutDescs", xlayouts9);
		overrideElementLayouts.put("text", descriptors9);
		HashMap<String, ArrayList<LayoutDesc>> descriptors10 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts10 = new ArrayList<LayoutDesc>();
		xlayouts10.add(new LayoutDesc(10, 14, 277, Float.NEGATIVE_INFINITY, 692f, 75.75f));
		xlayouts10.add(new LayoutDesc(2, 5, 120, Float.NEGATIVE_INFINITY, 230f, 32.93f));
		xlayouts10.add(new LayoutDesc(12, 22, 349, Float.NEGATIVE_INFINITY, 1036f, 95.55f));
		xlayouts10.add(new LayoutDesc(8, 10, 196, Float.NEGATIVE_INFINITY, 460f, 53.72f));
		descriptors10.put("layoutDescs", xlayouts10);
		overrideElementLayouts.put("rectangle2", descriptors10);
		HashMap<String, ArrayList<LayoutDesc>> descriptors11 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts11 = new ArrayList<LayoutDesc>();
		xlayouts11.add(new LayoutDesc(10, 14, 421, Float.NEGATIVE_INFINITY, 692, 75.75f));
		xlayouts11.add(new LayoutDesc(2, 5, 183, Float.NEGATIVE_INFINITY, 230, 32.93f));
		xlayouts11.add(new LayoutDesc(12, 22, 531, Float.NEGATIVE_INFINITY, 1036, 95.55f));
		xlayouts11.add(new LayoutDesc(8, 10, 299, Float.NEGATIVE_INFINITY, 460, 53.72f));
		descriptors11.put("layoutDescs", xlayouts11);
		overrideElementLayouts.put("rectangleCopy", descriptors11);
		HashMap<String, ArrayList<LayoutDesc>> descriptors12 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts12 = new ArrayList<LayoutDesc>();
		xlayouts12.add(new LayoutDesc(10, 14, 82, Float.NEGATIVE_INFINITY, 692, 107.23f));
		xlayouts12.add(new LayoutDesc(2, 5, 36, Float.NEGATIVE_INFINITY, 230, 46.61f));
		xlayouts12.add(new LayoutDesc(12, 22, 104, Float.NEGATIVE_INFINITY, 1036, 135.25f));
		xlayouts12.add(new LayoutDesc(8, 10, 58, Float.NEGATIVE_INFINITY, 460, 76.04f));
		descriptors12.put("layoutDescs", xlayouts12);
		overrideElementLayouts.put("rectangle", descriptors12);
		HashMap<String, ArrayList<LayoutDesc>> descriptors13 = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> xlayouts13 = new ArrayList<LayoutDesc>();
		xlayouts13.add(new LayoutDesc(10, 14, 85, 45, 692, 435));
		xlayouts13.add(new LayoutDesc(2, 5, 37, 20, 230, 189));
		xlayouts13.add(new LayoutDesc(12, 22, 107, 57, 1036, 549));
		xlayouts13.add(new LayoutDesc(8, 10, 60, 32, 460, 309));
		descriptors13.put("layoutDescs", xlayouts13);
		overrideElementLayouts.put("backgroundShape", descriptors13);
		// The table above is rebuilt on every call and is ignored whenever override descriptors
		// were set.
		contentView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors :
				overrideElementLayouts);
		
		// Sizing runs last, so the height reflects this row's values and the descriptors just
		// applied rather than those left over from a recycled row.
		contentView.sizeToFitContentHeight();
		
		return (View) contentView;
	}

	public DataSheet getDataSheet() {
		return mDataSheet;
	}

	/**
	 * Does not call notifyDataSetChanged, so a list that is already showing keeps its old rows
	 * until the caller refreshes it.
	 */
	public void setDataSheet(DataSheet aDataSheet) {
		mDataSheet = aDataSheet;
	}

	/**
	 * The map given here is used by every row built afterwards; passing null brings back the
	 * built-in table.
	 */
	public void setOverrideElementLayoutDescriptors(
			HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
	}

	/**
	 * Returns 213/720 of the shorter screen side in pixels, multiplying before dividing. For a
	 * 1080 by 1920 screen that is 230040 / 720, truncated to 319.
	 */
	public int getColumnWidth()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return Math.min(metrics.widthPixels, metrics.heightPixels) * 213 / 720;
	}
	
}
