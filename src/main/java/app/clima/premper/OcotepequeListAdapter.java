/*
 * Shows the rows of a DataSheet in a list, one row view per item. When filteredRows is set, each
 * list position is mapped to a row index in the sheet through that array; otherwise positions and
 * row indices are the same. getView reuses or builds an EstencylDepartamentosView, fills it from
 * the sheet row, and stretches its first child to full width. It then gives it per-element layout
 * descriptors and sizes it to its content height. A content change reported by any row view
 * refreshes the whole list. setDataSheet must be called before getItem or getView; getColumnWidth
 * needs the owning fragment to be attached to an activity.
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

public class OcotepequeListAdapter extends BaseAdapter {
	
	/**
	 * Source of all rows; it stays null until setDataSheet is called, and while it is null
	 * getCount returns 0 unless filteredRows is set.
	 */
	private DataSheet mDataSheet;
	
	/**
	 * Descriptors set by the creator of this adapter; when this is null, getView falls back to the
	 * table it builds itself.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	
	/**
	 * Fragment passed to every row view constructor, and the source of the activity used by
	 * getColumnWidth.
	 */
	private Fragment mOwner;
	
	private Activity getActivity() { return mOwner.getActivity(); }

	/**
	 * Maps list positions to sheet rows: position i shows row filteredRows[i], so each entry must
	 * be a valid index into getRows(). Null shows every row in sheet order; an empty array makes
	 * getCount return 0, so no rows show.
	 */
	public int[] filteredRows;

	/**
	 * Only stores the owner; the data sheet and any filter are set afterwards through setDataSheet
	 * and filteredRows.
	 */
	public OcotepequeListAdapter(Fragment context) {
		mOwner = context;
	}

	@Override
	public int getCount() {
		// The filter length takes precedence over the sheet size, so a filter of 3 entries on a
		// 50-row sheet gives a count of 3.
		return filteredRows != null ? filteredRows.length : mDataSheet != null ? mDataSheet.getRows().size() : 0;
	}

	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// The position is turned into a sheet row index the same way getItemId does it, so with
		// filteredRows {4, 9} position 1 returns row 9.
		return mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the sheet row index rather than the list position, so a row keeps the same id
		// whether it is shown filtered or not.
		return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is only kept if it is an EstencylDepartamentosView; any other view, or
		// null, leads to a new one below.
		AdapterView elementView = (AdapterView)convertView;
		
		// Reutiliza la vista que se recibe o instancia una nueva si es necesario.
		if (elementView == null || !EstencylDepartamentosView.class.isInstance(elementView)) {
			// The constructor is looked up by reflection with a single Fragment parameter, and the
			// owner fragment is passed in.
			try {
				// Built through its Fragment constructor. Any exception is printed and rethrown
				// with its original cause.
				elementView = (AdapterView)EstencylDepartamentosView.class.getConstructor(Fragment.class).newInstance(mOwner);
			} catch (Exception e){
				e.printStackTrace();
				throw new RuntimeException("Could not construct row view", e);
			}  
			
			// Adjunta el listener para escuchar cuando el LayoutView cambie su contenido y asi
			// actualizar las filas del ListView.
			elementView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
				@Override
				public void onContentChange() {
					// Makes the list query the adapter again, so a row whose content changed is
					// bound and measured anew.
					notifyDataSetChanged();
				}
			});
		}
		
		// Aplica los valores de esta fila de DataSheet al componente LayoutView.
		elementView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);
		
		// La primera vista interior ocupa todo el ancho de la fila.
		View realView = ((ViewGroup)elementView).getChildAt(0);
		// The first child must already have layout params; only its width is changed, and its
		// height is left as it was.
		ViewGroup.LayoutParams params = realView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		realView.setLayoutParams(params);
		
		// Aplica las descripciones de las vistas interiores; si el creador de este adaptador
		// definio otras, se usan esas en su lugar.
		HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideDescs;
		// Built-in table of descriptors keyed by element name. Each name maps, under the key
		// "layoutDescs", to a list of four LayoutDesc entries whose leading integers are 10, 2, 12
		// and 8, in that order. Every element passes Float.NEGATIVE_INFINITY as the fourth
		// argument except backgroundShape, which gives a real value there. The table is rebuilt on
		// each call and is not used when an override map has been set.
		overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
		
		
		HashMap<String, ArrayList<LayoutDesc>> minCopy3ElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minCopy3Descs = new ArrayList<LayoutDesc>();
		    minCopy3Descs.add(new LayoutDesc(10, 286.f, 294.f, Float.NEGATIVE_INFINITY, 117.6f, 50.f));
        minCopy3Descs.add(new LayoutDesc(2, 105.f, 128.f, Float.NEGATIVE_INFINITY, 51.11f, 26.f));
        minCopy3Descs.add(new LayoutDesc(12, 371.f, 371.f, Float.NEGATIVE_INFINITY, 148.33f, 62.f));
        minCopy3Descs.add(new LayoutDesc(8, 201.f, 208.f, Float.NEGATIVE_INFINITY, 83.4f, 38.f));
  		minCopy3ElementDescs.put("layoutDescs", minCopy3Descs);
		// Entries are put in a fresh HashMap, so the order in which the elements are added here
		// does not matter for lookup.
		overrideDescs.put("minCopy3", minCopy3ElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> textCopy2ElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> textCopy2Descs = new ArrayList<LayoutDesc>();
		    textCopy2Descs.add(new LayoutDesc(10, 537.f, 301.f, Float.NEGATIVE_INFINITY, 69.18f, 46.f));
        textCopy2Descs.add(new LayoutDesc(2, 165.f, 131.f, Float.NEGATIVE_INFINITY, 30.07f, 24.f));
        textCopy2Descs.add(new LayoutDesc(12, 688.f, 379.f, Float.NEGATIVE_INFINITY, 87.25f, 56.f));
        textCopy2Descs.add(new LayoutDesc(8, 379.f, 213.f, Float.NEGATIVE_INFINITY, 49.06f, 35.f));
  		textCopy2ElementDescs.put("layoutDescs", textCopy2Descs);
		overrideDescs.put("textCopy2", textCopy2ElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> textCopyElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> textCopyDescs = new ArrayList<LayoutDesc>();
		    textCopyDescs.add(new LayoutDesc(10, 226.f, 302.f, Float.NEGATIVE_INFINITY, 69.18f, 46.f));
        textCopyDescs.add(new LayoutDesc(2, 69.f, 131.f, Float.NEGATIVE_INFINITY, 39.33f, 24.f));
        textCopyDescs.add(new LayoutDesc(12, 295.f, 381.f, Float.NEGATIVE_INFINITY, 87.25f, 56.f));
        textCopyDescs.add(new LayoutDesc(8, 159.f, 214.f, Float.NEGATIVE_INFINITY, 49.06f, 35.f));
  		textCopyElementDescs.put("layoutDescs", textCopyDescs);
		overrideDescs.put("textCopy", textCopyElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> minCopy2ElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minCopy2Descs = new ArrayList<LayoutDesc>();
		    minCopy2Descs.add(new LayoutDesc(10, 499.69f, 443.f, Float.NEGATIVE_INFINITY, 191.31f, 50.f));
        minCopy2Descs.add(new LayoutDesc(2, 146.85f, 192.f, Float.NEGATIVE_INFINITY, 83.15f, 26.f));
        minCopy2Descs.add(new LayoutDesc(12, 795.71f, 558.f, Float.NEGATIVE_INFINITY, 241.29f, 62.f));
        minCopy2Descs.add(new LayoutDesc(8, 325.34f, 314.f, Float.NEGATIVE_INFINITY, 135.66f, 38.f));
  		minCopy2ElementDescs.put("layoutDescs", minCopy2Descs);
		overrideDescs.put("minCopy2", minCopy2ElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> minCopyElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minCopyDescs = new ArrayList<LayoutDesc>();
		    minCopyDescs.add(new LayoutDesc(10, 551.55f, 368.f, Float.NEGATIVE_INFINITY, 139.45f, 50.f));
        minCopyDescs.add(new LayoutDesc(2, 169.39f, 160.f, Float.NEGATIVE_INFINITY, 60.61f, 26.f));
        minCopyDescs.add(new LayoutDesc(12, 861.11f, 464.f, Float.NEGATIVE_INFINITY, 175.89f, 62.f));
        minCopyDescs.add(new LayoutDesc(8, 362.11f, 261.f, Float.NEGATIVE_INFINITY, 98.89f, 38.f));
  		minCopyElementDescs.put("layoutDescs", minCopyDescs);
		overrideDescs.put("minCopy", minCopyElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> minElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> minDescs = new ArrayList<LayoutDesc>();
		    minDescs.add(new LayoutDesc(10, 573.4f, 294.f, Float.NEGATIVE_INFINITY, 117.6f, 50.f));
        minDescs.add(new LayoutDesc(2, 178.89f, 128.f, Float.NEGATIVE_INFINITY, 51.11f, 26.f));
        minDescs.add(new LayoutDesc(12, 888.67f, 371.f, Float.NEGATIVE_INFINITY, 148.33f, 62.f));
        minDescs.add(new LayoutDesc(8, 377.6f, 208.f, Float.NEGATIVE_INFINITY, 83.4f, 38.f));
  		minElementDescs.put("layoutDescs", minDescs);
		overrideDescs.put("min", minElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> pptElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> pptDescs = new ArrayList<LayoutDesc>();
		    pptDescs.add(new LayoutDesc(10, 514.95f, 224.f, Float.NEGATIVE_INFINITY, 176.05f, 50.f));
        pptDescs.add(new LayoutDesc(2, 153.48f, 97.f, Float.NEGATIVE_INFINITY, 76.52f, 26.f));
        pptDescs.add(new LayoutDesc(12, 814.96f, 282.f, Float.NEGATIVE_INFINITY, 222.04f, 62.f));
        pptDescs.add(new LayoutDesc(8, 336.16f, 159.f, Float.NEGATIVE_INFINITY, 124.84f, 38.f));
  		pptElementDescs.put("layoutDescs", pptDescs);
		overrideDescs.put("ppt", pptElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> text2ElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> text2Descs = new ArrayList<LayoutDesc>();
		    text2Descs.add(new LayoutDesc(10, 43.f, 224.f, Float.NEGATIVE_INFINITY, 208.95f, 313.f));
        text2Descs.add(new LayoutDesc(2, 14.f, 97.f, Float.NEGATIVE_INFINITY, 90.82f, 140.f));
        text2Descs.add(new LayoutDesc(12, 65.f, 282.f, Float.NEGATIVE_INFINITY, 263.54f, 393.f));
        text2Descs.add(new LayoutDesc(8, 29.f, 159.f, Float.NEGATIVE_INFINITY, 148.17f, 224.f));
  		text2ElementDescs.put("layoutDescs", text2Descs);
		overrideDescs.put("text2", text2ElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> textElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> textDescs = new ArrayList<LayoutDesc>();
		    textDescs.add(new LayoutDesc(10, 43.f, 121.f, Float.NEGATIVE_INFINITY, 446.29f, 45.f));
        textDescs.add(new LayoutDesc(2, 14.f, 53.f, Float.NEGATIVE_INFINITY, 193.98f, 23.f));
        textDescs.add(new LayoutDesc(12, 65.f, 153.f, Float.NEGATIVE_INFINITY, 562.9f, 55.f));
        textDescs.add(new LayoutDesc(8, 29.f, 86.f, Float.NEGATIVE_INFINITY, 316.48f, 34.f));
  		textElementDescs.put("layoutDescs", textDescs);
		overrideDescs.put("text", textElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> rectangle2ElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> rectangle2Descs = new ArrayList<LayoutDesc>();
		    // The rectangle, rectangleCopy and rectangle2 entries share their third and fifth
		    // arguments (14, 5, 22, 10 and 692, 230, 1036, 460) and differ in the second-to-last
		    // values.
		    rectangle2Descs.add(new LayoutDesc(10, 14.f, 277.f, Float.NEGATIVE_INFINITY, 692.f, 75.75f));
        rectangle2Descs.add(new LayoutDesc(2, 5.f, 120.f, Float.NEGATIVE_INFINITY, 230.f, 32.93f));
        rectangle2Descs.add(new LayoutDesc(12, 22.f, 349.f, Float.NEGATIVE_INFINITY, 1036.f, 95.55f));
        rectangle2Descs.add(new LayoutDesc(8, 10.f, 196.f, Float.NEGATIVE_INFINITY, 460.f, 53.72f));
  		rectangle2ElementDescs.put("layoutDescs", rectangle2Descs);
		overrideDescs.put("rectangle2", rectangle2ElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> rectangleCopyElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> rectangleCopyDescs = new ArrayList<LayoutDesc>();
		    rectangleCopyDescs.add(new LayoutDesc(10, 14.f, 421.f, Float.NEGATIVE_INFINITY, 692.f, 75.75f));
        rectangleCopyDescs.add(new LayoutDesc(2, 5.f, 183.f, Float.NEGATIVE_INFINITY, 230.f, 32.93f));
        rectangleCopyDescs.add(new LayoutDesc(12, 22.f, 531.f, Float.NEGATIVE_INFINITY, 1036.f, 95.55f));
        rectangleCopyDescs.add(new LayoutDesc(8, 10.f, 299.f, Float.NEGATIVE_INFINITY, 460.f, 53.72f));
  		rectangleCopyElementDescs.put("layoutDescs", rectangleCopyDescs);
		overrideDescs.put("rectangleCopy", rectangleCopyElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> rectangleElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> rectangleDescs = new ArrayList<LayoutDesc>();
		    rectangleDescs.add(new LayoutDesc(10, 14.f, 82.f, Float.NEGATIVE_INFINITY, 692.f, 107.23f));
        rectangleDescs.add(new LayoutDesc(2, 5.f, 36.f, Float.NEGATIVE_INFINITY, 230.f, 46.61f));
        rectangleDescs.add(new LayoutDesc(12, 22.f, 104.f, Float.NEGATIVE_INFINITY, 1036.f, 135.25f));
        rectangleDescs.add(new LayoutDesc(8, 10.f, 58.f, Float.NEGATIVE_INFINITY, 460.f, 76.04f));
  		rectangleElementDescs.put("layoutDescs", rectangleDescs);
		overrideDescs.put("rectangle", rectangleElementDescs);
		
		
		HashMap<String, ArrayList<LayoutDesc>> backgroundShapeElementDescs = new HashMap<String, ArrayList<LayoutDesc>>();
		ArrayList<LayoutDesc> backgroundShapeDescs = new ArrayList<LayoutDesc>();
		    // The only entry with a finite fourth argument (45, 20, 57, 32 across the four
		    // descriptors).
		    backgroundShapeDescs.add(new LayoutDesc(10, 14.f, 85.f, 45.f, 692.f, 435.f));
        backgroundShapeDescs.add(new LayoutDesc(2, 5.f, 37.f, 20.f, 230.f, 189.f));
        backgroundShapeDescs.add(new LayoutDesc(12, 22.f, 107.f, 57.f, 1036.f, 549.f));
        backgroundShapeDescs.add(new LayoutDesc(8, 10.f, 60.f, 32.f, 460.f, 309.f));
  		backgroundShapeElementDescs.put("layoutDescs", backgroundShapeDescs);
		overrideDescs.put("backgroundShape", backgroundShapeElementDescs);
		
		// An override map replaces the whole built-in table; it is not merged with it, so any
		// element it leaves out gets no descriptors from this adapter.
		elementView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrideDescs);
		
		// Hace que el LayoutView se ajuste automaticamente a la altura de contenido de las vistas interiores. Esto
		// se hace para efectos del ListView para que se ajuste correctamente.
		elementView.sizeToFitContentHeight();
		
		// The same object is handed back as the row view; getView never returns null and throws if
		// the row view cannot be built.
		return (View)elementView;
	}	
	
	/**
	 * Gets the datasheet that contains the tabular data used by this list.
	 */
	public DataSheet getDataSheet() {
		// Returns the sheet as set, or null if none has been set yet.
		return mDataSheet;
	}

	/**
	 * Sets the datasheet that contains the tabular data used by this list.
	 */
	public void setDataSheet(DataSheet dataSheet) {
		// Only assigns the field; the list is not told to refresh here, so a caller replacing the
		// sheet must trigger notifyDataSetChanged itself.
		mDataSheet = dataSheet;
	}
	
	/**
	 * Permite sobre-escribir las descripciones de los elementos interiores de este LayoutView.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> newDescriptors) {
		// The map is used as given by every later getView call; passing null brings back the
		// built-in table.
		mOverrideElementLayoutDescriptors = newDescriptors;		
	}
	
	public int getColumnWidth() {
		// Scales a 213 pixel column on a 720 pixel reference to the smaller screen side, using
		// integer division. For a 1080 by 1920 display: 1080 * 213 = 230040, / 720 = 319. Using
		// the smaller side keeps the result the same in portrait and landscape.
		DisplayMetrics m = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);
		int fullColWidthAtReferenceResolution = 213;
		int fullColWidth = Math.min(m.widthPixels, m.heightPixels) * fullColWidthAtReferenceResolution / 720;
		return fullColWidth;
	}
	
	
    
}
