/*
 * Gives the list one MapaView row per data-sheet row; when filteredRows is set, it maps list
 * positions to sheet row indices. Each row is filled from the sheet and given layout descriptors
 * for its inner elements, which are either those the host fragment passed in or a built-in set.
 * The row is then sized to its content. Rows report content changes back to the adapter, which
 * then refreshes the whole list.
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

public class MapasListAdapter extends BaseAdapter {
	
	private Fragment mOwner;

	private DataSheet mDataSheet;
	/**
	 * When non-null, this array maps list positions to sheet row indices and decides the count,
	 * even when it is empty.
	 */
	public int[] filteredRows;

    /**
     * Set by the host fragment; while null, each row gets the built-in descriptors built in
     * getView.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	/**
	 * The host fragment supplies the Activity and is passed to each new MapaView.
	 */
	public MapasListAdapter(Fragment hostFragment) {
		mOwner = hostFragment;
	}
	
	private Activity getActivity() {
		return mOwner.getActivity();
	}

	@Override
	public int getCount() {
		// filteredRows takes precedence over the sheet, so an empty array shows no rows; with
		// neither a filter nor a sheet the list is empty.
		return filteredRows != null ? filteredRows.length : mDataSheet != null ? mDataSheet.getRows().size() : 0;
	}

	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// The position goes through filteredRows when that array holds entries; the row map is
		// cast unchecked.
		return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the sheet row index, so it stays with the row when a filter reorders
		// positions.
		return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

			AdapterView view = (AdapterView)convertView;
			
			// A convertView is reused only if it is a MapaView. If constructing a new one fails,
			// the stack trace is printed and the failure is rethrown with its cause.
			if(view == null || !MapaView.class.isInstance(view)) {
				try {
					Constructor constructor = MapaView.class.getConstructor(Fragment.class);
					view = (AdapterView)constructor.newInstance(mOwner);
				}
				catch(Exception e) { e.printStackTrace(); throw new RuntimeException("Could not construct row view", e); }

				// Only new rows get this listener, and a recycled row keeps the one it was built
				// with; any content change in a row reloads the whole list.
				view.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
					@Override
					public void onContentChange() {
						notifyDataSetChanged();
					}
				});
			}

			// The row reads its values straight from the sheet by row index, going through
			// filteredRows when it is set.
			view.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);


            // Stretches the row's first child to the full list width.
            View subview = ((ViewGroup)view).getChildAt(0);
            ViewGroup.LayoutParams subviewLayoutParams = subview.getLayoutParams();
            subviewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            subview.setLayoutParams(subviewLayoutParams);

            // These descriptors are keyed by inner element name and rebuilt on every getView call;
            // they are used only when the fragment supplied none.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrides = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();

            //hotspot: TextView
            HashMap<String, ArrayList<LayoutDesc>> hotspotLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> hotspotLayoutDescs = new ArrayList<LayoutDesc>();
            hotspotLayoutDescs.add(new LayoutDesc(10, 0, 45, 40, 720, 629));
            hotspotLayoutDescs.add(new LayoutDesc(2, 0, 20, 17, 240, 273));
            hotspotLayoutDescs.add(new LayoutDesc(12, 0, 57, 51, 1080, 793));
            hotspotLayoutDescs.add(new LayoutDesc(8, 0, 32, 29, 480, 445));
            hotspotLayouts.put("layoutDescs", hotspotLayoutDescs);
            overrides.put("hotspot", hotspotLayouts);

            //rectangle: Shape
            HashMap<String, ArrayList<LayoutDesc>> rectangleLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> rectangleLayoutDescs = new ArrayList<LayoutDesc>();
            rectangleLayoutDescs.add(new LayoutDesc(10, 0, 686, Float.NEGATIVE_INFINITY, 720, 29.13f));
            rectangleLayoutDescs.add(new LayoutDesc(2, 0, 298, Float.NEGATIVE_INFINITY, 240, 12.66f));
            rectangleLayoutDescs.add(new LayoutDesc(12, 0, 865, Float.NEGATIVE_INFINITY, 1080, 36.74f));
            rectangleLayoutDescs.add(new LayoutDesc(8, 0, 486, Float.NEGATIVE_INFINITY, 480, 20.66f));
            rectangleLayouts.put("layoutDescs", rectangleLayoutDescs);
            overrides.put("rectangle", rectangleLayouts);

            //textBlock: TextView
            HashMap<String, ArrayList<LayoutDesc>> textBlockLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> textBlockLayoutDescs = new ArrayList<LayoutDesc>();
            textBlockLayoutDescs.add(new LayoutDesc(10, 23, 53, Float.NEGATIVE_INFINITY, 621.31f, 51));
            textBlockLayoutDescs.add(new LayoutDesc(2, 10, 23, Float.NEGATIVE_INFINITY, 270.05f, 26));
            textBlockLayoutDescs.add(new LayoutDesc(12, 29, 67, Float.NEGATIVE_INFINITY, 783.65f, 64));
            textBlockLayoutDescs.add(new LayoutDesc(8, 16, 38, Float.NEGATIVE_INFINITY, 440.6f, 39));
            textBlockLayouts.put("layoutDescs", textBlockLayoutDescs);
            overrides.put("textBlock", textBlockLayouts);

            //image_mapa: ImageView
            HashMap<String, ArrayList<LayoutDesc>> image_mapaLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> image_mapaLayoutDescs = new ArrayList<LayoutDesc>();
            image_mapaLayoutDescs.add(new LayoutDesc(10, 18, Float.NEGATIVE_INFINITY, 78, 680, 430));
            image_mapaLayoutDescs.add(new LayoutDesc(2, 8, Float.NEGATIVE_INFINITY, 34, 225, 187));
            image_mapaLayoutDescs.add(new LayoutDesc(12, 23, Float.NEGATIVE_INFINITY, 99, 1025, 542));
            image_mapaLayoutDescs.add(new LayoutDesc(8, 13, Float.NEGATIVE_INFINITY, 55, 453, 305));
            image_mapaLayouts.put("layoutDescs", image_mapaLayoutDescs);
            overrides.put("image_mapa", image_mapaLayouts);

            //backgroundShape: Shape
            HashMap<String, ArrayList<LayoutDesc>> backgroundShapeLayouts = new HashMap<String, ArrayList<LayoutDesc>>();
            ArrayList<LayoutDesc> backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
            backgroundShapeLayoutDescs.add(new LayoutDesc(10, 0, 0, 29, 720, 685));
            backgroundShapeLayoutDescs.add(new LayoutDesc(2, 0, 0, 12, 240, 298));
            backgroundShapeLayoutDescs.add(new LayoutDesc(12, 0, 0, 36, 1080, 865));
            backgroundShapeLayoutDescs.add(new LayoutDesc(8, 0, 0, 20, 480, 486));
            backgroundShapeLayouts.put("layoutDescs", backgroundShapeLayoutDescs);
            overrides.put("backgroundShape", backgroundShapeLayouts);

            // sizeToFitContentHeight runs after the descriptors are set, on a row already filled
            // with its values.
            view.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrides);
            view.sizeToFitContentHeight();

            return (View)view;
	}



    public DataSheet getDataSheet() { return mDataSheet; }
    public void setDataSheet(DataSheet ds) { mDataSheet = ds; }

    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors) {
        this.mOverrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors;
    }

    public int getColumnWidth() {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scales the shorter screen side by 213/720 with integer division; for example, 1080x1920
        // gives 1080*213/720 = 319.
        return Math.min(metrics.widthPixels, metrics.heightPixels)*213/720;
    }

}
