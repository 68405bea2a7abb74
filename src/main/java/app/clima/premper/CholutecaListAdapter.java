/*
 * Feeds the rows of a DataSheet into a list as EstencylDepartamentosView rows, optionally through
 * a filter array that maps visible positions to sheet row indexes. getCount, getItem and getItemId
 * resolve positions through that filter. getView creates or reuses a row view, loads the chosen
 * sheet row into it, stretches its first child to full width, attaches per-element layout
 * descriptors and sizes it to its content. The data sheet and any override descriptors are set
 * through setters before the list asks for views, and getColumnWidth derives a width from the
 * display's shorter side.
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

public class CholutecaListAdapter extends BaseAdapter {

	/* Fields */
	private Fragment mOwner;
	/**
	 * Source of all row values; when null and filteredRows is also null, getCount reports 0.
	 */
	private DataSheet mDataSheet;
	/**
	 * When non-null, this is handed to every row in place of the descriptor map getView builds. It
	 * is keyed by element name, then by "layoutDescs".
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	/**
	 * Maps a visible position to a sheet row index: for filteredRows {4, 7} the list shows two
	 * rows, and position 1 reads sheet row 7. Null shows every sheet row in order.
	 */
	public int[] filteredRows;

	/* Constructors */
	public CholutecaListAdapter(Fragment owner) {
		mOwner = owner;
	}

	/* Activity */
	private Activity getActivity() {
		// Resolves the Activity through the owning Fragment, which Fragment.getActivity answers
		// only while that Fragment is attached.
		return mOwner.getActivity();
	}

	/* BaseAdapter override */
	@Override
	public int getCount() {
		// A non-null filter takes precedence over the sheet size, even when it is empty, and an
		// empty filter gives a count of 0.
		if (filteredRows != null)
			return filteredRows.length;
		if (mDataSheet != null)
			return mDataSheet.getRows().size();
		return 0;
	}

	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// The position goes through filteredRows only when that array holds at least one entry;
		// otherwise it is used directly as the sheet row index. The row is returned through a raw
		// cast to the nested map type.
		return (HashMap) mDataSheet.getRows().get(filteredRows == null || filteredRows.length <= 0 ? position : filteredRows[position]);
	}

	@Override
	public long getItemId(int position) {
		// Returns the sheet row index rather than the list position, so for filteredRows {4, 7}
		// position 0 has id 4.
		return filteredRows == null || filteredRows.length <= 0 ? position : filteredRows[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// try to reuse old view
		
		AdapterView ret = (AdapterView) convertView;
		// A recycled view is reused only when it is already an EstencylDepartamentosView; any
		// other view, or none, leads to a new row.
		if (ret == null || !EstencylDepartamentosView.class.isInstance(ret)) {
        
		// crear la vista a expandir con los datos
		
		try {
			// The row is built reflectively through its public constructor that takes a Fragment,
			// and the owner fragment is passed in.
			Constructor<? extends View> constructor = EstencylDepartamentosView.class
					.getConstructor(Fragment.class);
			// Any reflection or constructor failure is printed and rethrown with its original
			// cause.
			ret = (AdapterView) constructor.newInstance(mOwner);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Could not construct row view", e);
		}
		
		// The listener is attached only to newly built rows, and reused rows keep the one they got
		// at creation. Each row therefore calls notifyDataSetChanged on this adapter when its
		// content changes, and the list redraws.
		ret.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {

            @Override
            public void onContentChange() {
                // force list control to refresh
                notifyDataSetChanged();
            }
        });

		}

		// Loads the row's values straight from the sheet by row index. The position is translated
		// through filteredRows whenever that array is non-null, the same test getCount uses.
		ret.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);

		// expanding view
		ViewGroup internalLayout = (ViewGroup) ret;

		// Relies on the row view being a ViewGroup whose first child already has layout params.
		// Only that child's width is forced to MATCH_PARENT, and its height stays as the row set
		// it.
		View rootElement = (View) internalLayout.getChildAt(0);
		ViewGroup.LayoutParams layoutParams = rootElement
				.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rootElement.setLayoutParams(layoutParams);

		// overrides
		
	    HashMap<String, HashMap<String,Object>> elementLayoutDescs = new HashMap<String, HashMap<String,Object>>();
	    HashMap<String, Object> elementLayoutDesc;
	    ArrayList<LayoutDesc> layoutDescs;

	    // Each element name below gets its own map with a single "layoutDescs" entry. That entry
	    // holds four LayoutDesc objects whose first arguments are 10, 2, 12 and 8, in that order.
	    // The whole map is rebuilt on every getView call, even when an override map later replaces
	    // it.
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 286, 294, Float.NEGATIVE_INFINITY, 117.6f, 50));
	    layoutDescs.add(new LayoutDesc(2, 105, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
	    layoutDescs.add(new LayoutDesc(12, 371, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
	    layoutDescs.add(new LayoutDesc(8, 201, 208, Float.NEGATIVE_INFINITY, 83.4f, 38));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("minCopy3", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 537, 301, Float.NEGATIVE_INFINITY, 69.18f, 46));
	    layoutDescs.add(new LayoutDesc(2, 165, 131, Float.NEGATIVE_INFINITY, 30.07f, 24));
	    layoutDescs.add(new LayoutDesc(12, 688, 379, Float.NEGATIVE_INFINITY, 87.25f, 56));
	    layoutDescs.add(new LayoutDesc(8, 379, 213, Float.NEGATIVE_INFINITY, 49.06f, 35));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("textCopy2", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 226, 302, Float.NEGATIVE_INFINITY, 69.18f, 46));
	    layoutDescs.add(new LayoutDesc(2, 69, 131, Float.NEGATIVE_INFINITY, 39.33f, 24));
	    layoutDescs.add(new LayoutDesc(12, 295, 381, Float.NEGATIVE_INFINITY, 87.25f, 56));
	    layoutDescs.add(new LayoutDesc(8, 159, 214, Float.NEGATIVE_INFINITY, 49.06f, 35));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("textCopy", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 499.69f, 443, Float.NEGATIVE_INFINITY, 191.31f, 50));
	    layoutDescs.add(new LayoutDesc(2, 146.85f, 192, Float.NEGATIVE_INFINITY, 83.15f, 26));
	    layoutDescs.add(new LayoutDesc(12, 795.71f, 558, Float.NEGATIVE_INFINITY, 241.29f, 62));
	    layoutDescs.add(new LayoutDesc(8, 325.34f, 314, Float.NEGATIVE_INFINITY, 135.66f, 38));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("minCopy2", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 551.55f, 368, Float.NEGATIVE_INFINITY, 139.45f, 50));
	    layoutDescs.add(new LayoutDesc(2, 169.39f, 160, Float.NEGATIVE_INFINITY, 60.61f, 26));
	    layoutDescs.add(new LayoutDesc(12, 861.11f, 464, Float.NEGATIVE_INFINITY, 175.89f, 62));
	    layoutDescs.add(new LayoutDesc(8, 362.11f, 261, Float.NEGATIVE_INFINITY, 98.89f, 38));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("minCopy", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    // "min" and "minCopy3" differ only in the second argument of each LayoutDesc; the
	    // remaining arguments match entry for entry.
	    layoutDescs.add(new LayoutDesc(10, 573.4f, 294, Float.NEGATIVE_INFINITY, 117.6f, 50));
	    layoutDescs.add(new LayoutDesc(2, 178.89f, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
	    layoutDescs.add(new LayoutDesc(12, 888.67f, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
	    layoutDescs.add(new LayoutDesc(8, 377.6f, 208, Float.NEGATIVE_INFINITY, 83.4f, 38));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("min", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 514.95f, 224, Float.NEGATIVE_INFINITY, 176.05f, 50));
	    layoutDescs.add(new LayoutDesc(2, 153.48f, 97, Float.NEGATIVE_INFINITY, 76.52f, 26));
	    layoutDescs.add(new LayoutDesc(12, 814.96f, 282, Float.NEGATIVE_INFINITY, 222.04f, 62));
	    layoutDescs.add(new LayoutDesc(8, 336.16f, 159, Float.NEGATIVE_INFINITY, 124.84f, 38));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("ppt", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 43, 224, Float.NEGATIVE_INFINITY, 208.95f, 313));
	    layoutDescs.add(new LayoutDesc(2, 14, 97, Float.NEGATIVE_INFINITY, 90.82f, 140));
	    layoutDescs.add(new LayoutDesc(12, 65, 282, Float.NEGATIVE_INFINITY, 263.54f, 393));
	    layoutDescs.add(new LayoutDesc(8, 29, 159, Float.NEGATIVE_INFINITY, 148.17f, 224));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("text2", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 43, 121, Float.NEGATIVE_INFINITY, 446.29f, 45));
	    layoutDescs.add(new LayoutDesc(2, 14, 53, Float.NEGATIVE_INFINITY, 193.98f, 23));
	    layoutDescs.add(new LayoutDesc(12, 65, 153, Float.NEGATIVE_INFINITY, 562.9f, 55));
	    layoutDescs.add(new LayoutDesc(8, 29, 86, Float.NEGATIVE_INFINITY, 316.48f, 34));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("text", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 14, 277, Float.NEGATIVE_INFINITY, 692, 75.75f));
	    layoutDescs.add(new LayoutDesc(2, 5, 120, Float.NEGATIVE_INFINITY, 230, 32.93f));
	    layoutDescs.add(new LayoutDesc(12, 22, 349, Float.NEGATIVE_INFINITY, 1036, 95.55f));
	    layoutDescs.add(new LayoutDesc(8, 10, 196, Float.NEGATIVE_INFINITY, 460, 53.72f));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("rectangle2", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 14, 421, Float.NEGATIVE_INFINITY, 692, 75.75f));
	    layoutDescs.add(new LayoutDesc(2, 5, 183, Float.NEGATIVE_INFINITY, 230, 32.93f));
	    layoutDescs.add(new LayoutDesc(12, 22, 531, Float.NEGATIVE_INFINITY, 1036, 95.55f));
	    layoutDescs.add(new LayoutDesc(8, 10, 299, Float.NEGATIVE_INFINITY, 460, 53.72f));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("rectangleCopy", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    layoutDescs.add(new LayoutDesc(10, 14, 82, Float.NEGATIVE_INFINITY, 692, 107.23f));
	    layoutDescs.add(new LayoutDesc(2, 5, 36, Float.NEGATIVE_INFINITY, 230, 46.61f));
	    layoutDescs.add(new LayoutDesc(12, 22, 104, Float.NEGATIVE_INFINITY, 1036, 135.25f));
	    layoutDescs.add(new LayoutDesc(8, 10, 58, Float.NEGATIVE_INFINITY, 460, 76.04f));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("rectangle", elementLayoutDesc);
	    elementLayoutDesc = new HashMap<String,Object>();
	    layoutDescs = new ArrayList<LayoutDesc>();
	    // Only backgroundShape passes a finite fourth argument; every other element passes
	    // Float.NEGATIVE_INFINITY in that place.
	    layoutDescs.add(new LayoutDesc(10, 14, 85, 45, 692, 435));
	    layoutDescs.add(new LayoutDesc(2, 5, 37, 20, 230, 189));
	    layoutDescs.add(new LayoutDesc(12, 22, 107, 57, 1036, 549));
	    layoutDescs.add(new LayoutDesc(8, 10, 60, 32, 460, 309));
	    elementLayoutDesc.put("layoutDescs", layoutDescs);
	    elementLayoutDescs.put("backgroundShape", elementLayoutDesc);

		// An override map set through setOverrideElementLayoutDescriptors replaces the built map
		// wholesale rather than merging with it element by element. The raw HashMap cast lets the
		// built map, whose inner values are typed Object, pass where the override's list-typed
		// inner maps are expected. Content sizing below runs only after both the sheet values and
		// these descriptors are in place.
		ret.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors
				: (HashMap) elementLayoutDescs);
		// sizing

		// view height

		ret.sizeToFitContentHeight();

		return (View) ret;
	}

	/* Properties */
	public DataSheet getDataSheet() {
		return mDataSheet;
	}

	public void setDataSheet(DataSheet dataSet) {
		// Replacing the sheet does not itself call notifyDataSetChanged. filteredRows is left as
		// it was and still indexes into the new sheet.
		mDataSheet = dataSet;
	}

	public void setOverrideElementLayoutDescriptors(
			HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descriptors) {
		// The stored reference is used by every later getView call, and setting null returns rows
		// to the descriptors built in getView.
		mOverrideElementLayoutDescriptors = descriptors;
	}

	/* Utilities */
	public int getColumnWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Takes the shorter display side and scales it by 213/720 with integer arithmetic, so the
		// result is the same in portrait and landscape. On a 1080 by 1920 display, 1080 * 213 =
		// 230040, and 230040 / 720 truncates 319.5 to 319.
		return Math.min(metrics.widthPixels, metrics.heightPixels) * 213 / 720;
	}
}
