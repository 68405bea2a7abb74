/*
 * Supplies the rows of a DataSheet to a list widget and builds one row view per visible position.
 * An optional `filteredRows` array maps list positions to sheet row indexes; when it is null,
 * positions map to rows directly. `getView` reuses or reflectively creates an
 * `EstencylDepartamentosView`, fills it from the mapped row, stretches its first child to full
 * width, hands it a table of per-element layout descriptors and sizes it to its content height. A
 * content change in any row view calls `notifyDataSetChanged` on this adapter. `setDataSheet` has
 * to be called before the list asks for items, since `getItem` and `getView` read the sheet
 * without a null check.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ComayaguaListAdapter extends BaseAdapter {
	/**
	 * Passed to every row view's constructor, and used to reach the hosting activity.
	 */
	private Fragment mOwner;
	private DataSheet mDataSheet = null;
	/**
	 * When non-null, this table replaces the built-in table in `getView`. It maps an element name
	 * to a map whose `"layoutDescs"` key holds that element's LayoutDesc list.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors = null;
	public ComayaguaListAdapter(Fragment owner) {
		mOwner = owner;
	}
	/**
	 * Fragment.getActivity returns null while the fragment is detached, so callers such as
	 * `getColumnWidth` would then throw a NullPointerException.
	 */
	private Activity getActivity() {
		return mOwner.getActivity();
	}

	/**
	 * Public and unsynchronised; when it changes, the caller must call `notifyDataSetChanged` so
	 * the list asks for the new count.
	 */
	public int[] filteredRows = null;
	@Override
	public int getCount() {
		// A non-null `filteredRows` always wins, even when empty, so an empty filter shows zero
		// rows rather than the whole sheet.
		return filteredRows != null ? filteredRows.length : (mDataSheet != null ? mDataSheet.getRows().size() : 0);
	}
	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// The length check only matters for an empty filter, where `getCount` is already 0.
		// Example: with `filteredRows` {4, 7}, position 1 returns sheet row 7.
		return mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0
			? filteredRows[position]
			: position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the sheet row index, not the list position, so a row keeps the same id when
		// the filter changes. With {4, 7}, position 0 gets id 4.
		return filteredRows != null && filteredRows.length > 0
			? filteredRows[position]
			: position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused only if it is an EstencylDepartamentosView; anything else is
		// dropped and a new view is built.
		AdapterView adapterView = (view != null && EstencylDepartamentosView.class.isInstance(view) ? (AdapterView)view : null);
		if (adapterView == null) {
			try {
				// Looks up a constructor that takes a Fragment. Any reflection failure is wrapped
				// in a RuntimeException, so rendering the list fails rather than showing an empty
				// row.
				adapterView = (AdapterView)EstencylDepartamentosView.class.getConstructor(Fragment.class).newInstance(mOwner);
			}
			catch (Exception exception) {
				exception.printStackTrace();
				throw new RuntimeException("Could not construct row view", exception);
			}
			// Set only on newly built views; recycled views keep the listener they already have,
			// so it is not added twice.
			adapterView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
				@Override
				public void onContentChange() {
					ComayaguaListAdapter.this.notifyDataSetChanged();
				}
			});
		}
		// Uses the same position-to-row mapping as `getItem`. The array is not length-checked
		// here, which is fine because an empty filter yields no positions.
		adapterView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);
		view = (View)adapterView;

		// Assumes the row view is a ViewGroup with at least one child whose LayoutParams are
		// already set; otherwise this throws.
		View rootView = ((ViewGroup)view).getChildAt(0);
		ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the row content spans the list width.
		layoutParams.width = -1;
		rootView.setLayoutParams(layoutParams);


		// This default table is rebuilt on every `getView` call, even when
		// `mOverrideElementLayoutDescriptors` is set and the table goes unused.
		HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
		{
			// Every element gets four LayoutDesc entries, whose first arguments are 10, 2, 12 and
			// 8. Each is stored under the single key `"layoutDescs"`.
			HashMap<String, ArrayList<LayoutDesc>> minCopy3 = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> minCopy3Layouts = new ArrayList<LayoutDesc>();
			// The third argument is Float.NEGATIVE_INFINITY for every element except
			// backgroundShape.
			minCopy3Layouts.add(new LayoutDesc(10, 286.0f, 294.0f, Float.NEGATIVE_INFINITY, 117.6f, 50.0f));
			minCopy3Layouts.add(new LayoutDesc(2, 105.0f, 128.0f, Float.NEGATIVE_INFINITY, 51.11f, 26.0f));
			minCopy3Layouts.add(new LayoutDesc(12, 371.0f, 371.0f, Float.NEGATIVE_INFINITY, 148.33f, 62.0f));
			minCopy3Layouts.add(new LayoutDesc(8, 201.0f, 208.0f, Float.NEGATIVE_INFINITY, 83.4f, 38.0f));
			minCopy3.put("layoutDescs", minCopy3Layouts);
			overrideElementLayoutDescriptors.put("minCopy3", minCopy3);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> textCopy2 = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> textCopy2Layouts = new ArrayList<LayoutDesc>();
			textCopy2Layouts.add(new LayoutDesc(10, 537.0f, 301.0f, Float.NEGATIVE_INFINITY, 69.18f, 46.0f));
			textCopy2Layouts.add(new LayoutDesc(2, 165.0f, 131.0f, Float.NEGATIVE_INFINITY, 30.07f, 24.0f));
			textCopy2Layouts.add(new LayoutDesc(12, 688.0f, 379.0f, Float.NEGATIVE_INFINITY, 87.25f, 56.0f));
			textCopy2Layouts.add(new LayoutDesc(8, 379.0f, 213.0f, Float.NEGATIVE_INFINITY, 49.06f, 35.0f));
			textCopy2.put("layoutDescs", textCopy2Layouts);
			overrideElementLayoutDescriptors.put("textCopy2", textCopy2);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> textCopy = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> textCopyLayouts = new ArrayList<LayoutDesc>();
			textCopyLayouts.add(new LayoutDesc(10, 226.0f, 302.0f, Float.NEGATIVE_INFINITY, 69.18f, 46.0f));
			textCopyLayouts.add(new LayoutDesc(2, 69.0f, 131.0f, Float.NEGATIVE_INFINITY, 39.33f, 24.0f));
			textCopyLayouts.add(new LayoutDesc(12, 295.0f, 381.0f, Float.NEGATIVE_INFINITY, 87.25f, 56.0f));
			textCopyLayouts.add(new LayoutDesc(8, 159.0f, 214.0f, Float.NEGATIVE_INFINITY, 49.06f, 35.0f));
			textCopy.put("layoutDescs", textCopyLayouts);
			overrideElementLayoutDescriptors.put("textCopy", textCopy);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> minCopy2 = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> minCopy2Layouts = new ArrayList<LayoutDesc>();
			minCopy2Layouts.add(new LayoutDesc(10, 499.69f, 443.0f, Float.NEGATIVE_INFINITY, 191.31f, 50.0f));
			minCopy2Layouts.add(new LayoutDesc(2, 146.85f, 192.0f, Float.NEGATIVE_INFINITY, 83.15f, 26.0f));
			minCopy2Layouts.add(new LayoutDesc(12, 795.71f, 558.0f, Float.NEGATIVE_INFINITY, 241.29f, 62.0f));
			minCopy2Layouts.add(new LayoutDesc(8, 325.34f, 314.0f, Float.NEGATIVE_INFINITY, 135.66f, 38.0f));
			minCopy2.put("layoutDescs", minCopy2Layouts);
			overrideElementLayoutDescriptors.put("minCopy2", minCopy2);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> minCopy = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> minCopyLayouts = new ArrayList<LayoutDesc>();
			minCopyLayouts.add(new LayoutDesc(10, 551.55f, 368.0f, Float.NEGATIVE_INFINITY, 139.45f, 50.0f));
			minCopyLayouts.add(new LayoutDesc(2, 169.39f, 160.0f, Float.NEGATIVE_INFINITY, 60.61f, 26.0f));
			minCopyLayouts.add(new LayoutDesc(12, 861.11f, 464.0f, Float.NEGATIVE_INFINITY, 175.89f, 62.0f));
			minCopyLayouts.add(new LayoutDesc(8, 362.11f, 261.0f, Float.NEGATIVE_INFINITY, 98.89f, 38.0f));
			minCopy.put("layoutDescs", minCopyLayouts);
			overrideElementLayoutDescriptors.put("minCopy", minCopy);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> min = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> minLayouts = new ArrayList<LayoutDesc>();
			minLayouts.add(new LayoutDesc(10, 573.4f, 294.0f, Float.NEGATIVE_INFINITY, 117.6f, 50.0f));
			minLayouts.add(new LayoutDesc(2, 178.89f, 128.0f, Float.NEGATIVE_INFINITY, 51.11f, 26.0f));
			minLayouts.add(new LayoutDesc(12, 888.67f, 371.0f, Float.NEGATIVE_INFINITY, 148.33f, 62.0f));
			minLayouts.add(new LayoutDesc(8, 377.6f, 208.0f, Float.NEGATIVE_INFINITY, 83.4f, 38.0f));
			min.put("layoutDescs", minLayouts);
			overrideElementLayoutDescriptors.put("min", min);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> ppt = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> pptLayouts = new ArrayList<LayoutDesc>();
			pptLayouts.add(new LayoutDesc(10, 514.95f, 224.0f, Float.NEGATIVE_INFINITY, 176.05f, 50.0f));
			pptLayouts.add(new LayoutDesc(2, 153.48f, 97.0f, Float.NEGATIVE_INFINITY, 76.52f, 26.0f));
			pptLayouts.add(new LayoutDesc(12, 814.96f, 282.0f, Float.NEGATIVE_INFINITY, 222.04f, 62.0f));
			pptLayouts.add(new LayoutDesc(8, 336.16f, 159.0f, Float.NEGATIVE_INFINITY, 124.84f, 38.0f));
			ppt.put("layoutDescs", pptLayouts);
			overrideElementLayoutDescriptors.put("ppt", ppt);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> text2 = new HashMap<String, ArrayList<LayoutDesc>>();
			// The list is named textLayouts but is stored under the key `"text2"`, separate from
			// the `"text"` entry below.
			ArrayList<LayoutDesc> textLayouts = new ArrayList<LayoutDesc>();
			textLayouts.add(new LayoutDesc(10, 43.0f, 224.0f, Float.NEGATIVE_INFINITY, 208.95f, 313.0f));
			textLayouts.add(new LayoutDesc(2, 14.0f, 97.0f, Float.NEGATIVE_INFINITY, 90.82f, 140.0f));
			textLayouts.add(new LayoutDesc(12, 65.0f, 282.0f, Float.NEGATIVE_INFINITY, 263.54f, 393.0f));
			textLayouts.add(new LayoutDesc(8, 29.0f, 159.0f, Float.NEGATIVE_INFINITY, 148.17f, 224.0f));
			text2.put("layoutDescs", textLayouts);
			overrideElementLayoutDescriptors.put("text2", text2);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> text = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> textLayouts = new ArrayList<LayoutDesc>();
			// The fifth argument here is much wider than its sixth, unlike the tall block
			// registered under `"text2"` just above.
			textLayouts.add(new LayoutDesc(10, 43.0f, 121.0f, Float.NEGATIVE_INFINITY, 446.29f, 45.0f));
			textLayouts.add(new LayoutDesc(2, 14.0f, 53.0f, Float.NEGATIVE_INFINITY, 193.98f, 23.0f));
			textLayouts.add(new LayoutDesc(12, 65.0f, 153.0f, Float.NEGATIVE_INFINITY, 562.9f, 55.0f));
			textLayouts.add(new LayoutDesc(8, 29.0f, 86.0f, Float.NEGATIVE_INFINITY, 316.48f, 34.0f));
			text.put("layoutDescs", textLayouts);
			overrideElementLayoutDescriptors.put("text", text);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> rectangle2 = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> rectangle2Layouts = new ArrayList<LayoutDesc>();
			// rectangle2 and rectangleCopy share their first, second, fifth and sixth arguments
			// and differ only in the third.
			rectangle2Layouts.add(new LayoutDesc(10, 14.0f, 277.0f, Float.NEGATIVE_INFINITY, 692.0f, 75.75f));
			rectangle2Layouts.add(new LayoutDesc(2, 5.0f, 120.0f, Float.NEGATIVE_INFINITY, 230.0f, 32.93f));
			rectangle2Layouts.add(new LayoutDesc(12, 22.0f, 349.0f, Float.NEGATIVE_INFINITY, 1036.0f, 95.55f));
			rectangle2Layouts.add(new LayoutDesc(8, 10.0f, 196.0f, Float.NEGATIVE_INFINITY, 460.0f, 53.72f));
			rectangle2.put("layoutDescs", rectangle2Layouts);
			overrideElementLayoutDescriptors.put("rectangle2", rectangle2);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> rectangleCopy = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> rectangleCopyLayouts = new ArrayList<LayoutDesc>();
			rectangleCopyLayouts.add(new LayoutDesc(10, 14.0f, 421.0f, Float.NEGATIVE_INFINITY, 692.0f, 75.75f));
			rectangleCopyLayouts.add(new LayoutDesc(2, 5.0f, 183.0f, Float.NEGATIVE_INFINITY, 230.0f, 32.93f));
			rectangleCopyLayouts.add(new LayoutDesc(12, 22.0f, 531.0f, Float.NEGATIVE_INFINITY, 1036.0f, 95.55f));
			rectangleCopyLayouts.add(new LayoutDesc(8, 10.0f, 299.0f, Float.NEGATIVE_INFINITY, 460.0f, 53.72f));
			rectangleCopy.put("layoutDescs", rectangleCopyLayouts);
			overrideElementLayoutDescriptors.put("rectangleCopy", rectangleCopy);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> rectangle = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> rectangleLayouts = new ArrayList<LayoutDesc>();
			// Same x and width arguments as the other rectangles, but with a larger sixth argument
			// at every one of the four entries.
			rectangleLayouts.add(new LayoutDesc(10, 14.0f, 82.0f, Float.NEGATIVE_INFINITY, 692.0f, 107.23f));
			rectangleLayouts.add(new LayoutDesc(2, 5.0f, 36.0f, Float.NEGATIVE_INFINITY, 230.0f, 46.61f));
			rectangleLayouts.add(new LayoutDesc(12, 22.0f, 104.0f, Float.NEGATIVE_INFINITY, 1036.0f, 135.25f));
			rectangleLayouts.add(new LayoutDesc(8, 10.0f, 58.0f, Float.NEGATIVE_INFINITY, 460.0f, 76.04f));
			rectangle.put("layoutDescs", rectangleLayouts);
			overrideElementLayoutDescriptors.put("rectangle", rectangle);
		}
		{
			HashMap<String, ArrayList<LayoutDesc>> backgroundShape = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> backgroundShapeLayouts = new ArrayList<LayoutDesc>();
			// backgroundShape is the only element whose third argument is a finite value (45, 20,
			// 57, 32) rather than negative infinity.
			backgroundShapeLayouts.add(new LayoutDesc(10, 14.0f, 85.0f, 45.0f, 692.0f, 435.0f));
			backgroundShapeLayouts.add(new LayoutDesc(2, 5.0f, 37.0f, 20.0f, 230.0f, 189.0f));
			backgroundShapeLayouts.add(new LayoutDesc(12, 22.0f, 107.0f, 57.0f, 1036.0f, 549.0f));
			backgroundShapeLayouts.add(new LayoutDesc(8, 10.0f, 60.0f, 32.0f, 460.0f, 309.0f));
			backgroundShape.put("layoutDescs", backgroundShapeLayouts);
			overrideElementLayoutDescriptors.put("backgroundShape", backgroundShape);
		}
		// The adapter-level table replaces the built-in one as a whole; entries are not merged per
		// element.
		adapterView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrideElementLayoutDescriptors);
		// Runs after the descriptors are set, so the measured height reflects them.
		adapterView.sizeToFitContentHeight();
		return view;
	}
	public DataSheet getDataSheet() {
		// Returns the sheet currently bound, or null before `setDataSheet` is called.
		return mDataSheet;
	}
	public void setDataSheet(DataSheet dataSheet) {
		// Does not notify the list; the caller must call `notifyDataSetChanged` for visible rows
		// to refresh.
		mDataSheet = dataSheet;
	}
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		// Takes effect on the next `getView` call; passing null restores the built-in table.
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
	}
	public int getColumnWidth() {
			// Reads the default display's pixel metrics through the activity's window manager, so
			// it needs an attached fragment.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Takes 213/720 of the shorter screen side, so the result does not change with
		// orientation. Multiplying before the integer division keeps precision. Example: 1080x1920
		// gives 1080*213/720 = 230040/720 = 319 (the 319.5 is truncated).
		return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 213 / 720;
	}
}
