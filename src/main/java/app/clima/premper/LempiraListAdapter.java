/*
 * Supplies the rows of an Android list backed by a DataSheet, optionally through a filter that
 * maps visible positions to data sheet row indices. getCount, getItem, getItemId and getView all
 * resolve a position through filteredRows when it is set, so each displayed row reads its matching
 * data sheet row. getView reuses or builds a row view, loads the row's values into it, attaches
 * per-element layout descriptors and then sizes it to its content. A content change reported by a
 * row view calls notifyDataSetChanged, so the whole list is redrawn. getColumnWidth derives a
 * pixel width from the owner Activity's display.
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

public class LempiraListAdapter extends BaseAdapter {
	
	/**
	 * Source of all rows; until setDataSheet is called it is null, getCount returns 0 and getItem
	 * would fail.
	 */
	private DataSheet mDataSheet;
	
	/**
	 * When non-null, entry i is the data sheet row index shown at list position i; for example {4,
	 * 9} gives a count of 2 and position 1 shows row 9. It is set directly by other code, and the
	 * adapter does not refresh itself when it changes.
	 */
	public	int filteredRows[];
	
	/**
	 * Passed to each row view constructor and used to reach the Activity for display metrics.
	 */
	private Fragment mOwner;
	/**
	 * When set, it replaces the descriptors built in getView for every row.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	
	public LempiraListAdapter(Fragment owner)
	{
		mOwner = owner;
	}
	
	private Activity getActivity()
	{
		return mOwner.getActivity();
	}
	
	@Override
	public int getCount() 
	{
		// A non-null filter decides the count even when it is empty, so an empty filter shows no
		// rows.
		if (filteredRows != null)
			return filteredRows.length;
		
		return  (mDataSheet != null) ? mDataSheet.getRows().size() : 0;
	}

	/**
	 * The rows list is read without a type check, hence the suppressed warning; an empty filter
	 * array is treated here like no filter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) 
	{
		return mDataSheet.getRows().get( (filteredRows != null && filteredRows.length > 0) ? filteredRows[position] : position );
	}

	/**
	 * Returns the data sheet row index rather than the list position, so an item keeps its id when
	 * the filter changes; with filter {4, 9}, position 1 has id 9.
	 */
	@Override
	public long getItemId(int position) 
	{
		return (filteredRows != null && filteredRows.length > 0) ? filteredRows[position] : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Reuse the row view when possible, otherwise create a new one
		
		AdapterView rowView = (AdapterView)convertView;
		
		// A recycled view of another class cannot be refilled, so a new row view is built instead.
		if (rowView == null || EstencylDepartamentosView.class.isInstance(rowView) == false)
		{
			try
			{
				Constructor<? extends EstencylDepartamentosView> ctor;
				// Built by reflection through the Fragment constructor. If that fails, the error
				// is printed and rethrown with its original cause.
				ctor = EstencylDepartamentosView.class.getConstructor(Fragment.class);
				rowView = (AdapterView)ctor.newInstance(mOwner);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException("Could not construct row view", e);
			}
			
			// Registered only on newly built views; a recycled view keeps the listener it got when
			// it was created.
			rowView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {

				@Override
				public void onContentChange() 
				{
					// Redraws every row of the list, not only the one whose content changed.
					LempiraListAdapter.this.notifyDataSetChanged();
				}
			});
		}

		// Fills the view from the data sheet row at the mapped index; this runs before sizing
		// below so the height reflects the new content.
		rowView.takeValuesFromDataSheet( mDataSheet , (filteredRows != null) ? filteredRows[position ] : position );
		
		// The first child is taken as the row's container, and forcing its width to MATCH_PARENT
		// makes it span the list width.
		ViewGroup vgroup = ((ViewGroup)rowView);
		View lrwContainer = vgroup.getChildAt(0);
		
		ViewGroup.LayoutParams lp = lrwContainer.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lrwContainer.setLayoutParams(lp);
		
		// Maps each element name to a map whose only key, layoutDescs, holds four LayoutDesc
		// entries for that element. The map is rebuilt on every getView call and goes unused when
		// an override map is set.
		HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> lrwElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
		

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 286F,294.0000F,Float.NEGATIVE_INFINITY,117.600F,50.000F  ));
			layoutDescs.add(new LayoutDesc(2, 105.0000F,128.0000F,Float.NEGATIVE_INFINITY,51.110F,26.000F  ));
			layoutDescs.add(new LayoutDesc(12, 371.0000F,371.0000F,Float.NEGATIVE_INFINITY,148.330F,62.000F  ));
			layoutDescs.add(new LayoutDesc(8, 201.000F,208.00F,Float.NEGATIVE_INFINITY,83.400F,38.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("minCopy3", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 537.0000F,301.0000F,Float.NEGATIVE_INFINITY,69.180F,46.000F  ));
			layoutDescs.add(new LayoutDesc(2, 165.0000F,131.0000F,Float.NEGATIVE_INFINITY,30.070F,24.000F  ));
			layoutDescs.add(new LayoutDesc(12, 688.0000F,379.0000F,Float.NEGATIVE_INFINITY,87.250F,56.000F  ));
			layoutDescs.add(new LayoutDesc(8, 379.000F,213.00F,Float.NEGATIVE_INFINITY,49.060F,35.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("textCopy2", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 226.0000F,302.0000F,Float.NEGATIVE_INFINITY,69.180F,46.000F  ));
			layoutDescs.add(new LayoutDesc(2, 69.0000F,131.0000F,Float.NEGATIVE_INFINITY,39.330F,24.000F  ));
			layoutDescs.add(new LayoutDesc(12, 295.0000F,381.0000F,Float.NEGATIVE_INFINITY,87.250F,56.000F  ));
			layoutDescs.add(new LayoutDesc(8, 159.000F,214.00F,Float.NEGATIVE_INFINITY,49.060F,35.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("textCopy", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 499.6900F,443.0000F,Float.NEGATIVE_INFINITY,191.310F,50.000F  ));
			layoutDescs.add(new LayoutDesc(2, 146.8500F,192.0000F,Float.NEGATIVE_INFINITY,83.150F,26.000F  ));
			layoutDescs.add(new LayoutDesc(12, 795.7100F,558.0000F,Float.NEGATIVE_INFINITY,241.290F,62.000F  ));
			layoutDescs.add(new LayoutDesc(8, 325.340F,314.00F,Float.NEGATIVE_INFINITY,135.660F,38.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("minCopy2", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 551.5500F,368.0000F,Float.NEGATIVE_INFINITY,139.450F,50.000F  ));
			layoutDescs.add(new LayoutDesc(2, 169.3900F,160.0000F,Float.NEGATIVE_INFINITY,60.610F,26.000F  ));
			layoutDescs.add(new LayoutDesc(12, 861.1100F,464.0000F,Float.NEGATIVE_INFINITY,175.890F,62.000F  ));
			layoutDescs.add(new LayoutDesc(8, 362.110F,261.00F,Float.NEGATIVE_INFINITY,98.890F,38.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("minCopy", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 573.4000F,294.0000F,Float.NEGATIVE_INFINITY,117.600F,50.000F  ));
			layoutDescs.add(new LayoutDesc(2, 178.8900F,128.0000F,Float.NEGATIVE_INFINITY,51.110F,26.000F  ));
			layoutDescs.add(new LayoutDesc(12, 888.6700F,371.0000F,Float.NEGATIVE_INFINITY,148.330F,62.000F  ));
			layoutDescs.add(new LayoutDesc(8, 377.600F,208.00F,Float.NEGATIVE_INFINITY,83.400F,38.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("min", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 514.9500F,224.0000F,Float.NEGATIVE_INFINITY,176.050F,50.000F  ));
			layoutDescs.add(new LayoutDesc(2, 153.4800F,97.0000F,Float.NEGATIVE_INFINITY,76.520F,26.000F  ));
			layoutDescs.add(new LayoutDesc(12, 814.9600F,282.0000F,Float.NEGATIVE_INFINITY,222.040F,62.000F  ));
			layoutDescs.add(new LayoutDesc(8, 336.160F,159.00F,Float.NEGATIVE_INFINITY,124.840F,38.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("ppt", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 43.0000F,224.0000F,Float.NEGATIVE_INFINITY,208.950F,313.000F  ));
			layoutDescs.add(new LayoutDesc(2, 14.0000F,97.0000F,Float.NEGATIVE_INFINITY,90.820F,140.000F  ));
			layoutDescs.add(new LayoutDesc(12, 65.0000F,282.0000F,Float.NEGATIVE_INFINITY,263.540F,393.000F  ));
			layoutDescs.add(new LayoutDesc(8, 29.000F,159.00F,Float.NEGATIVE_INFINITY,148.170F,224.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("text2", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
	 		 
			layoutDescs.add(new LayoutDesc(10, 43.0000F,121.0000F,Float.NEGATIVE_INFINITY,446.290F,45.000F  ));
			layoutDescs.add(new LayoutDesc(2, 14.0000F,53.0000F,Float.NEGATIVE_INFINITY,193.980F,23.000F  ));
			layoutDescs.add(new LayoutDesc(12, 65.0000F,153.0000F,Float.NEGATIVE_INFINITY,562.900F,55.000F  ));
			layoutDescs.add(new LayoutDesc(8, 29.000F,86.00F,Float.NEGATIVE_INFINITY,316.480F,34.00F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("text", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
   		 
			layoutDescs.add(new LayoutDesc(10, 14.0000F,277.0000F,Float.NEGATIVE_INFINITY,692.0000F,75.7500F  ));
			layoutDescs.add(new LayoutDesc(2, 5.0000F,120.0000F,Float.NEGATIVE_INFINITY,230.0000F,32.9300F  ));
			layoutDescs.add(new LayoutDesc(12, 22.0000F,349.0000F,Float.NEGATIVE_INFINITY,1036.0000F,95.5500F  ));
			layoutDescs.add(new LayoutDesc(8, 10.0000F,196.0000F,Float.NEGATIVE_INFINITY,460.0000F,53.7200F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("rectangle2", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
   		 
			layoutDescs.add(new LayoutDesc(10, 14.0000F,421.0000F,Float.NEGATIVE_INFINITY,692.0000F,75.7500F  ));
			layoutDescs.add(new LayoutDesc(2, 5.0000F,183.0000F,Float.NEGATIVE_INFINITY,230.0000F,32.9300F  ));
			layoutDescs.add(new LayoutDesc(12, 22.0000F,531.0000F,Float.NEGATIVE_INFINITY,1036.0000F,95.5500F  ));
			layoutDescs.add(new LayoutDesc(8, 10.0000F,299.0000F,Float.NEGATIVE_INFINITY,460.0000F,53.7200F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("rectangleCopy", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
   		 
			layoutDescs.add(new LayoutDesc(10, 14.0000F,82.0000F,Float.NEGATIVE_INFINITY,692.0000F,107.2300F  ));
			layoutDescs.add(new LayoutDesc(2, 5.0000F,36.0000F,Float.NEGATIVE_INFINITY,230.0000F,46.6100F  ));
			layoutDescs.add(new LayoutDesc(12, 22.0000F,104.0000F,Float.NEGATIVE_INFINITY,1036.0000F,135.2500F  ));
			layoutDescs.add(new LayoutDesc(8, 10.0000F,58.0000F,Float.NEGATIVE_INFINITY,460.0000F,76.0400F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("rectangle", valueForElement);  
		} 

		{
			HashMap<String, ArrayList<LayoutDesc>> valueForElement = new HashMap<String, ArrayList<LayoutDesc>>();
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
   		 
			// backgroundShape is the only element whose third LayoutDesc argument is finite; every
			// other element passes Float.NEGATIVE_INFINITY there.
			layoutDescs.add(new LayoutDesc(10, 14.0000F,85.0000F,45.0000F,692.0000F,435.0000F  ));
			layoutDescs.add(new LayoutDesc(2, 5.0000F,37.0000F,20.0000F,230.0000F,189.0000F  ));
			layoutDescs.add(new LayoutDesc(12, 22.0000F,107.0000F,57.0000F,1036.0000F,549.0000F  ));
			layoutDescs.add(new LayoutDesc(8, 10.0000F,60.0000F,32.0000F,460.0000F,309.0000F  ));
			valueForElement.put("layoutDescs", layoutDescs);
			lrwElementLayoutDescriptors.put("backgroundShape", valueForElement);  
		} 

		// The override is used as given, not merged with the built-in entries, so any element it
		// omits gets no descriptor from this adapter.
		rowView.setOverrideElementLayoutDescriptors( (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors : lrwElementLayoutDescriptors );
		// Runs after the descriptors are set so the height is computed from the layout that
		// applies to this row.
		rowView.sizeToFitContentHeight();
		
		return (View)rowView;
	}
	
	public DataSheet getDataSheet() 
	{
		return mDataSheet;
	}

	/**
	 * Swaps the source without notifying observers; callers refresh the list themselves, and any
	 * filteredRows indices must still fit the new sheet.
	 */
	public void setDataSheet(DataSheet dataSheet) 
	{
		mDataSheet = dataSheet;
	}
	
	/**
	 * Affects only later getView calls; passing null restores the built-in descriptors.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors) {
		this.mOverrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors;
	}

	
	/**
	 * Scales the shorter screen side by 213/720 using integer arithmetic; on a 1080 by 1920
	 * display, 213 * 1080 / 720 = 319.5, truncated to 319 pixels. The owner fragment must be
	 * attached to an Activity.
	 */
	public int getColumnWidth()
	{

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int minViewportDimension = Math.min(dm.widthPixels,dm.heightPixels);
		int calculatedMaxWidthInPixels = (213 * minViewportDimension) / 720;

		return calculatedMaxWidthInPixels;
	}
			
	 
}
