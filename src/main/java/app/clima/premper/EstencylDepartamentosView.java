/*
 * Builds a fixed panel of shapes and nine labels inside a FrameLayout: createView inflates the
 * layout, fills the labels with localized strings, then overwrites some of them from a data-sheet
 * row passed in the activity's intent extras. A shared set, mDataSheetUpdatedElems, records which
 * labels came from the data sheet, so that later localization refreshes leave those labels alone.
 * Two sheet listeners keep the panel current: one re-applies localized text and one re-reads the
 * same data-sheet row. Both stay registered until onDestroy is called. After the first layout
 * pass, and again on configuration changes or new overrides, repositionElements picks a scaled
 * layout description per element from built-in tables or an override map.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class EstencylDepartamentosView extends FrameLayout implements AdapterView
{
private EstencylDepartamentosBackgroundShapeView mBackgroundShape;
private EstencylDepartamentosRectangleView mRectangle;
private EstencylDepartamentosRectangleCopyView mRectangleCopy;
private EstencylDepartamentosRectangle2View mRectangle2;
private TextView mText;
private TextView mText2;
private TextView mPpt;
private TextView mMin;
private TextView mMinCopy;
private TextView mMinCopy2;
private TextView mTextCopy;
private TextView mTextCopy2;
private TextView mMinCopy3;
/**
 * Set by setOnContentChangeListener; each call replaces the previous listener.
 */
private AdapterView.OnContentChangeListener mOnContentChangeListener;
private Fragment mOwner;
/**
 * Registered on mDataSheet by takeValuesFromDataSheet and removed there when a different sheet is
 * bound, or in onDestroy.
 */
private DataSheet.OnChangeListener mDataSheetChangeListener;
private DataSheet mDataSheet;
/**
 * Row that the data-sheet listener re-reads. It is updated on every takeValuesFromDataSheet call,
 * so a later call with a new index on the same sheet redirects refreshes to that row.
 */
private int mDataSheetRowIndex;
private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
/**
 * Each entry is invalidated against mDataSheet at the start of takeValuesFromDataSheet, and then
 * the list is replaced by an empty one.
 */
private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
/**
 * Maps an element name such as "rectangle" to a map whose "layoutDescs" entry replaces that
 * element's built-in descriptor list in repositionElements; null means only built-in lists are
 * used.
 */
private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

/**
 * keeps track of the elements updated by the data sheet so that localized texts don't override them
 */
private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

/**
 * The owner's activity becomes this view's context, so the fragment must already be attached;
 * getActivity later casts that context back. init runs at once, so all child views and listeners
 * exist when the constructor returns.
 */
public EstencylDepartamentosView(Fragment owner)
{
	super(owner.getActivity());

	mOwner = owner;
	init();
}

/**
 * The cast holds because the constructor always passes owner.getActivity() as the context.
 */
public Activity getActivity()
{
	return (Activity)getContext();
}

public FragmentManager getFragmentManager()
{
	return getActivity().getFragmentManager();
}

/**
 * The inflated root from init is the only child added here, so index 0 is that root.
 */
public View getView()
{
    return getChildAt(0);
}

/**
 * createView inflates without attaching to this FrameLayout, so the root is added as child 0 here;
 * applyLayoutToView reads that child's layout params.
 */
public void init()
{
	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	addView(createView(inflater, this, null));
}

/**
 * Order matters: child references are looked up first, then localized text is set, then data-sheet
 * values overwrite it, and positioning waits for the first global layout, when the root is
 * attached and has layout params.
 */
public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
	View rootView = (View)inflater.inflate(R.layout.view_estencyl_departamentos, container, false);
	mBackgroundShape = (EstencylDepartamentosBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
	mRectangle = (EstencylDepartamentosRectangleView)rootView.findViewById(R.id.mRectangle);
	mRectangleCopy = (EstencylDepartamentosRectangleCopyView)rootView.findViewById(R.id.mRectangleCopy);
	mRectangle2 = (EstencylDepartamentosRectangle2View)rootView.findViewById(R.id.mRectangle2);
	mText = (TextView)rootView.findViewById(R.id.mText);
	mText2 = (TextView)rootView.findViewById(R.id.mText2);
	mPpt = (TextView)rootView.findViewById(R.id.mPpt);
	mMin = (TextView)rootView.findViewById(R.id.mMin);
	mMinCopy = (TextView)rootView.findViewById(R.id.mMinCopy);
	mMinCopy2 = (TextView)rootView.findViewById(R.id.mMinCopy2);
	mTextCopy = (TextView)rootView.findViewById(R.id.mTextCopy);
	mTextCopy2 = (TextView)rootView.findViewById(R.id.mTextCopy2);
	mMinCopy3 = (TextView)rootView.findViewById(R.id.mMinCopy3);

	/*
	 *	update the views texts
	 */
	getActivity().getBaseContext();
	// Fires whenever the localization sheet changes and re-applies translations through
	// updateLocalizedValues, which skips labels filled by the data sheet.
	mLocalizationSheetChangeListener = new DataSheet.OnChangeListener()
	{
		public void dataSheetUpdated(DataSheet dataSheet)
		{
			updateLocalizedValues();
		}
	};
	// AppData.localizationSheetDataSheet is reached through the class, so it outlives this view;
	// it keeps this listener, and through it this view, until onDestroy removes it.
	AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
	// updateLocalizedValues uses these same keys for each label, so a key changed here must also
	// be changed there.
	mText.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_text_807383", ""));
	mText2.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_text2_964507", ""));
	mPpt.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_ppt_803628", ""));
	mMin.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_min_766947", ""));
	mMinCopy.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_mincopy_657832", ""));
	mMinCopy2.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_mincopy2_473736", ""));
	mTextCopy.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_textcopy_573682", ""));
	mTextCopy2.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_textcopy2_538799", ""));
	mMinCopy3.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_mincopy3_403096", ""));

	/*
	 *	if this is in an Activity, take values from the intent extras
	 */
	try
	{
		// Any exception, such as null extras when the view is not started with them, or a bad
		// sheet name or row, is swallowed; the labels then keep their localized text and no
		// data-sheet listener is registered.
		Bundle activityParams = getActivity().getIntent().getExtras();
		takeValuesFromDataSheet(AppData.getDataSheetByName(activityParams.getString("dataSheetName")), activityParams.getInt("dataSheetRowIndex"));
	}
	catch(Exception e) { }

	/*
	 *	reposition elements on first layout done
	 */
	rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		// The listener removes itself, so positioning from here happens only once. Later
		// repositioning comes from onConfigurationChanged or setOverrideElementLayoutDescriptors.
		// The removal method was renamed at JELLY_BEAN, hence the version check.
		@Override public void onGlobalLayout()
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

			repositionElements();
		}
	});

	return rootView;
}

/**
 * Posts the work to the UI thread because text views must be changed there, which lets the sheet
 * callback arrive on any thread. A label in mDataSheetUpdatedElems keeps its data-sheet value.
 */
public void updateLocalizedValues()
{
	getActivity().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			if (!mDataSheetUpdatedElems.contains(mText))
				mText.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_text_807383", ""));
			if (!mDataSheetUpdatedElems.contains(mText2))
				mText2.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_text2_964507", ""));
			if (!mDataSheetUpdatedElems.contains(mPpt))
				mPpt.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_ppt_803628", ""));
			if (!mDataSheetUpdatedElems.contains(mMin))
				mMin.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_min_766947", ""));
			if (!mDataSheetUpdatedElems.contains(mMinCopy))
				mMinCopy.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_mincopy_657832", ""));
			if (!mDataSheetUpdatedElems.contains(mMinCopy2))
				mMinCopy2.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_mincopy2_473736", ""));
			if (!mDataSheetUpdatedElems.contains(mTextCopy))
				mTextCopy.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_textcopy_573682", ""));
			if (!mDataSheetUpdatedElems.contains(mTextCopy2))
				mTextCopy2.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_textcopy2_538799", ""));
			if (!mDataSheetUpdatedElems.contains(mMinCopy3))
				mMinCopy3.setText(AppData.getLocalizedString("neonto_estencyldepartamentos_mincopy3_403096", ""));
		}
	});
}

/**
 * Must be called when the owner goes away; otherwise both sheets keep their listeners and this
 * view stays reachable.
 */
public void onDestroy()
{
	AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
	if(mDataSheetChangeListener != null && mDataSheet != null)
		mDataSheet.removeListener(mDataSheetChangeListener);
}

/**
 * A rotation changes the display width and height, which changes the chosen format and scale in
 * applyLayoutToView, so every element is positioned again.
 */
public void onConfigurationChanged(Configuration newConfig)
{
	super.onConfigurationChanged(newConfig);
	repositionElements();
}

/**
 * Each row is a map from field name to a map holding "value" and "type". Only entries typed "text"
 * with a non-null value are applied. Field "city" goes to mText, "text" to mText2, mTextCopy and
 * mTextCopy2, "ppt" to mPpt, "min" to mMin, "etp" to mMinCopy, "viento" to mMinCopy2 and "max" to
 * mMinCopy3. Missing fields leave a label unchanged.
 */
public void takeValuesFromDataSheet(DataSheet dataSheet, int dataSheetRowIndex)
{
	HashMap<String, HashMap<String, Object>> rowValues = (HashMap<String, HashMap<String,Object>>)dataSheet.getRows().get(dataSheetRowIndex);

	// On the first call mDataSheet is still null but this list is empty, so the loop body does not
	// run.
	for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
	{
		mDataSheet.invalidateLoadImageListener(listener);
	}
	mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

	HashMap<String, Object> element;
	Object value;
	String type;
	element = (HashMap<String, Object>)rowValues.get("city");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		// Each applied label joins mDataSheetUpdatedElems. No code here removes labels from the
		// set, so once filled from a row, a label is never reset to its localized text.
		if(value != null && type.equals("text"))
		{
			mText.setText((String)value);
			mDataSheetUpdatedElems.add(mText);
		}
	}
	// The "text" field is read again below for mTextCopy and mTextCopy2, so all three labels
	// receive the same value.
	element = (HashMap<String, Object>)rowValues.get("text");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mText2.setText((String)value);
			mDataSheetUpdatedElems.add(mText2);
		}
	}
	element = (HashMap<String, Object>)rowValues.get("ppt");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mPpt.setText((String)value);
			mDataSheetUpdatedElems.add(mPpt);
		}
	}
	element = (HashMap<String, Object>)rowValues.get("min");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mMin.setText((String)value);
			mDataSheetUpdatedElems.add(mMin);
		}
	}
	// The field names and target labels differ here: "etp" fills mMinCopy.
	element = (HashMap<String, Object>)rowValues.get("etp");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mMinCopy.setText((String)value);
			mDataSheetUpdatedElems.add(mMinCopy);
		}
	}
	// "viento" fills mMinCopy2.
	element = (HashMap<String, Object>)rowValues.get("viento");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mMinCopy2.setText((String)value);
			mDataSheetUpdatedElems.add(mMinCopy2);
		}
	}
	element = (HashMap<String, Object>)rowValues.get("text");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mTextCopy.setText((String)value);
			mDataSheetUpdatedElems.add(mTextCopy);
		}
	}
	element = (HashMap<String, Object>)rowValues.get("text");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mTextCopy2.setText((String)value);
			mDataSheetUpdatedElems.add(mTextCopy2);
		}
	}
	// "max" fills mMinCopy3.
	element = (HashMap<String, Object>)rowValues.get("max");
	if(element != null)
	{
		value = (Object)element.get("value");
		type = (String)element.get("type");
		if(value != null && type.equals("text"))
		{
			mMinCopy3.setText((String)value);
			mDataSheetUpdatedElems.add(mMinCopy3);
		}
	}

	// The index is stored before any listener is created, so the listener always reads the most
	// recent row index.
	mDataSheetRowIndex = dataSheetRowIndex;
	// A new listener is made only when the sheet object changes. Repeated calls for the same
	// sheet, including the listener's own refresh call, therefore keep one registration instead of
	// adding duplicates.
	if(dataSheet != mDataSheet)
	{
		if(mDataSheetChangeListener != null && mDataSheet != null)
			mDataSheet.removeListener(mDataSheetChangeListener);
		mDataSheet = dataSheet;
		if(mDataSheet != null)
		{
			mDataSheetChangeListener = new DataSheet.OnChangeListener()
			{
				public void dataSheetUpdated(DataSheet dataSheet)
				{
					// Skips the refresh when the sheet now has too few rows for the stored index.
					// For example, index 5 with only 3 rows leaves the labels as they were.
					if (mDataSheetRowIndex < mDataSheet.getRows().size())
						takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
				}
			};
			mDataSheet.addListener(mDataSheetChangeListener);
		}
	}
}

/**
 * Stores the map and repositions right away. Passing null returns every element to its built-in
 * descriptors.
 */
public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors)
{
	mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
	repositionElements();
}

/**
 * Linear scan that returns the first entry with the given format, or null when none matches. The
 * caller treats null as no usable layout.
 */
private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format)
{
	for(LayoutDesc desc : list)
		if(desc.format == format) return desc;
	return null;
}

/**
 * The format is picked from the display size and the scale is width divided by that format's
 * reference width. For example, width 1080, height 1920 and densityDpi 480 take the first branch
 * because height > width. Format 12 is skipped because the density is not below 320. Width 1080 >
 * 480 with format 10 present gives a scale of 1080/720 = 1.5. A desc with x 85 then gets
 * leftMargin 127.
 */
private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescList, boolean getWidthFromLayoutDesc, boolean getHeightFromLayoutDesc)
{
	int width = displayMetrics.widthPixels;
	int height = displayMetrics.heightPixels;
	int densityDPI = displayMetrics.densityDpi;
	boolean landscape = height > width;
	// This root layout-param height is used only when a descriptor sets both a top and a bottom
	// edge.
	int parentHeight = getChildAt(0).getLayoutParams().height;

	LayoutDesc layoutDesc = null;
	float layoutScale = 1.0f;
	if(landscape)
	{
		// Each condition assigns layoutDesc before testing it, so a missing format falls through
		// to the next, narrower format. The last fallback is assigned without a check and may
		// leave null.
		if(width > 768 && densityDPI < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 12)) != null)
			layoutScale = width / 1080.0f;
		else if(width > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 10)) != null)
			layoutScale = width / 720.0f;
		else if(width > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 8)) != null)
			layoutScale = width / 480.0f;
		else
		{
			layoutDesc = layoutDescInListForFormat(layoutDescList, 2);
			layoutScale = width / 240.0f;
		}
	}
	else
	{
		if(width > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 11)) != null)
			layoutScale = width / 1920.0f;
		else if(width > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 9)) != null)
			layoutScale = width / 1280.0f;
		else if(width > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 7)) != null)
			layoutScale = width / 800.0f;
		else
		{
			layoutDesc = layoutDescInListForFormat(layoutDescList, 1);
			layoutScale = width / 320.0f;
		}
	}
	// When no format matches, the view keeps its current layout and the reflective transform is
	// not called.
	if(layoutDesc == null)
	{
		Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), width, height));
		return;
	}

	int leftMargin = (int)(layoutDesc.x * layoutScale);
	// Float.NEGATIVE_INFINITY marks an edge that is not set, and -1 becomes that margin. For
	// example, t 85 at scale 1.5 gives topMargin 127.
	int topMargin = (layoutDesc.t != Float.NEGATIVE_INFINITY) ? (int)(layoutDesc.t * layoutScale) : -1;
	int bottomMargin = (layoutDesc.b != Float.NEGATIVE_INFINITY) ? (int)(layoutDesc.b * layoutScale) : -1;
	int viewWidth = (int)(layoutDesc.w * layoutScale);
	int viewHeight;
	// With both edges set, the view stretches between them. For example, parentHeight 1000, top
	// 127 and bottom 67 give a height of 806.
	if(topMargin != -1 && bottomMargin != -1) viewHeight = parentHeight - bottomMargin - topMargin;
	else if(getHeightFromLayoutDesc) viewHeight = (int)(layoutDesc.h * layoutScale);
	else
	{
		// An exact width with a height spec of 0 (UNSPECIFIED mode) lets text wrap at the scaled
		// width and report its natural height. That height reaches only the transform method,
		// because the layout params height is set only when getHeightFromLayoutDesc is true.
		view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), 0);
		viewHeight = view.getMeasuredHeight();
	}

	// The params class depends on the parent container. Relative and Frame parents take top,
	// bottom and left margins, while a LinearLayout parent takes offsetInFlow as its top margin
	// and no bottom margin. Other params types are left untouched.
	if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
		layoutParams.topMargin = topMargin;
		layoutParams.bottomMargin = bottomMargin;
		layoutParams.leftMargin = leftMargin;
		if(getWidthFromLayoutDesc) layoutParams.width = viewWidth;
		if(getHeightFromLayoutDesc) layoutParams.height = viewHeight;
		view.setLayoutParams(layoutParams);
	}
	else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams)
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
		layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
		layoutParams.leftMargin = leftMargin;
		if(getWidthFromLayoutDesc) layoutParams.width = viewWidth;
		if(getHeightFromLayoutDesc) layoutParams.height = viewHeight;
		view.setLayoutParams(layoutParams);
	}
	else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams)
	{
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
		layoutParams.topMargin = topMargin;
		layoutParams.bottomMargin = bottomMargin;
		layoutParams.leftMargin = leftMargin;
		if(getWidthFromLayoutDesc) layoutParams.width = viewWidth;
		if(getHeightFromLayoutDesc) layoutParams.height = viewHeight;
		view.setLayoutParams(layoutParams);
	}

	/*
	 *	apply layout and content transform if the view provides such a method
	 */
	Method applyLayoutAndContentTransformMethod = null;
	try
	{
		// getMethod finds only public methods with exactly this signature. Views without one throw
		// here, the exception is ignored, and the step is skipped.
		applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
	}
	catch(Exception e) {}
	if(applyLayoutAndContentTransformMethod != null)
	{
		try
		{
			// Receives the scaled size, the descriptor's transform string and the scale.
			// Exceptions from inside the method are printed and do not stop layout.
			applyLayoutAndContentTransformMethod.invoke(view, viewWidth, viewHeight, layoutDesc.contentTransformMatricesString, layoutScale);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

/**
 * Repeats one pattern for each of the 13 elements: build four default descriptors (formats 10, 2,
 * 12 and 8), replace them with the element's override list if one exists, then apply. These
 * defaults hold only the formats tested when height > width. With no overrides, the other branch
 * finds no format, so each view is logged and left unchanged.
 */
private void repositionElements()
{
	DisplayMetrics displayMetrics = new DisplayMetrics();
	// Uses the whole display's pixel size and density rather than this view's size, so the scale
	// follows the screen even when the panel is smaller.
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

	List<LayoutDesc> layoutDescList = null;
	HashMap<String, ArrayList<LayoutDesc>> orderedHashMap = null;

	/*
	 *	layoutDescList for backgroundShape
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 4, 85, 45, 205, 435));
	layoutDescList.add(new LayoutDesc(2, 2, 37, 20, 88, 189));
	layoutDescList.add(new LayoutDesc(12, 5, 107, 57, 258, 549));
	layoutDescList.add(new LayoutDesc(8, 3, 60, 32, 145, 309));
	// The override map is keyed by element name, so "backgroundShape" here must match the key used
	// by whoever builds the map.
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backgroundShape") : null;
	if(orderedHashMap != null)
	{
		// The assignment replaces the list with the override's "layoutDescs" entry. If that key is
		// absent, the variable becomes null, so the defaults are rebuilt.
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 4, 85, 45, 205, 435));
			layoutDescList.add(new LayoutDesc(2, 2, 37, 20, 88, 189));
			layoutDescList.add(new LayoutDesc(12, 5, 107, 57, 258, 549));
			layoutDescList.add(new LayoutDesc(8, 3, 60, 32, 145, 309));
		}
	}
	// Passing true for both flags means width and height come from the descriptor rather than from
	// measuring. Every call in this method passes true for both.
	applyLayoutToView(mBackgroundShape, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for rectangle
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	// The Float.NEGATIVE_INFINITY argument leaves one vertical edge unset, so applyLayoutToView
	// writes -1 for that margin and does not stretch the view between edges; the height comes from
	// the descriptor.
	layoutDescList.add(new LayoutDesc(10, 4, 82, Float.NEGATIVE_INFINITY, 205, 107.23f));
	layoutDescList.add(new LayoutDesc(2, 2, 36, Float.NEGATIVE_INFINITY, 88, 46.61f));
	layoutDescList.add(new LayoutDesc(12, 5, 104, Float.NEGATIVE_INFINITY, 258, 135.25f));
	layoutDescList.add(new LayoutDesc(8, 3, 58, Float.NEGATIVE_INFINITY, 145, 76.04f));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("rectangle") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 4, 82, Float.NEGATIVE_INFINITY, 205, 107.23f));
			layoutDescList.add(new LayoutDesc(2, 2, 36, Float.NEGATIVE_INFINITY, 88, 46.61f));
			layoutDescList.add(new LayoutDesc(12, 5, 104, Float.NEGATIVE_INFINITY, 258, 135.25f));
			layoutDescList.add(new LayoutDesc(8, 3, 58, Float.NEGATIVE_INFINITY, 145, 76.04f));
		}
	}
	applyLayoutToView(mRectangle, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for rectangleCopy
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 4, 421, Float.NEGATIVE_INFINITY, 205, 75.75f));
	layoutDescList.add(new LayoutDesc(2, 2, 183, Float.NEGATIVE_INFINITY, 88, 32.93f));
	layoutDescList.add(new LayoutDesc(12, 5, 531, Float.NEGATIVE_INFINITY, 258, 95.55f));
	layoutDescList.add(new LayoutDesc(8, 3, 299, Float.NEGATIVE_INFINITY, 145, 53.72f));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("rectangleCopy") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 4, 421, Float.NEGATIVE_INFINITY, 205, 75.75f));
			layoutDescList.add(new LayoutDesc(2, 2, 183, Float.NEGATIVE_INFINITY, 88, 32.93f));
			layoutDescList.add(new LayoutDesc(12, 5, 531, Float.NEGATIVE_INFINITY, 258, 95.55f));
			layoutDescList.add(new LayoutDesc(8, 3, 299, Float.NEGATIVE_INFINITY, 145, 53.72f));
		}
	}
	applyLayoutToView(mRectangleCopy, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for rectangle2
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 4, 277, Float.NEGATIVE_INFINITY, 205, 75.75f));
	layoutDescList.add(new LayoutDesc(2, 2, 120, Float.NEGATIVE_INFINITY, 88, 32.93f));
	layoutDescList.add(new LayoutDesc(12, 5, 349, Float.NEGATIVE_INFINITY, 258, 95.55f));
	layoutDescList.add(new LayoutDesc(8, 3, 196, Float.NEGATIVE_INFINITY, 145, 53.72f));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("rectangle2") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 4, 277, Float.NEGATIVE_INFINITY, 205, 75.75f));
			layoutDescList.add(new LayoutDesc(2, 2, 120, Float.NEGATIVE_INFINITY, 88, 32.93f));
			layoutDescList.add(new LayoutDesc(12, 5, 349, Float.NEGATIVE_INFINITY, 258, 95.55f));
			layoutDescList.add(new LayoutDesc(8, 3, 196, Float.NEGATIVE_INFINITY, 145, 53.72f));
		}
	}
	applyLayoutToView(mRectangle2, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for text
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	// Text elements use fractional sizes; each is truncated to an int after scaling. For example,
	// 446.29 at scale 1.5 becomes a width of 669.
	layoutDescList.add(new LayoutDesc(10, 13, 121, Float.NEGATIVE_INFINITY, 446.29f, 45));
	layoutDescList.add(new LayoutDesc(2, 6, 53, Float.NEGATIVE_INFINITY, 193.98f, 23));
	layoutDescList.add(new LayoutDesc(12, 16, 153, Float.NEGATIVE_INFINITY, 562.9f, 55));
	layoutDescList.add(new LayoutDesc(8, 9, 86, Float.NEGATIVE_INFINITY, 316.48f, 34));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("text") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 13, 121, Float.NEGATIVE_INFINITY, 446.29f, 45));
			layoutDescList.add(new LayoutDesc(2, 6, 53, Float.NEGATIVE_INFINITY, 193.98f, 23));
			layoutDescList.add(new LayoutDesc(12, 16, 153, Float.NEGATIVE_INFINITY, 562.9f, 55));
			layoutDescList.add(new LayoutDesc(8, 9, 86, Float.NEGATIVE_INFINITY, 316.48f, 34));
		}
	}
	applyLayoutToView(mText, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for text2
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 13, 224, Float.NEGATIVE_INFINITY, 208.95f, 313));
	layoutDescList.add(new LayoutDesc(2, 6, 97, Float.NEGATIVE_INFINITY, 90.82f, 140));
	layoutDescList.add(new LayoutDesc(12, 16, 282, Float.NEGATIVE_INFINITY, 263.54f, 393));
	layoutDescList.add(new LayoutDesc(8, 9, 159, Float.NEGATIVE_INFINITY, 148.17f, 224));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("text2") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 13, 224, Float.NEGATIVE_INFINITY, 208.95f, 313));
			layoutDescList.add(new LayoutDesc(2, 6, 97, Float.NEGATIVE_INFINITY, 90.82f, 140));
			layoutDescList.add(new LayoutDesc(12, 16, 282, Float.NEGATIVE_INFINITY, 263.54f, 393));
			layoutDescList.add(new LayoutDesc(8, 9, 159, Float.NEGATIVE_INFINITY, 148.17f, 224));
		}
	}
	applyLayoutToView(mText2, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for ppt
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 27.95f, 224, Float.NEGATIVE_INFINITY, 176.05f, 50));
	layoutDescList.add(new LayoutDesc(2, 11.48f, 97, Float.NEGATIVE_INFINITY, 76.52f, 26));
	layoutDescList.add(new LayoutDesc(12, 34.96f, 282, Float.NEGATIVE_INFINITY, 222.04f, 62));
	layoutDescList.add(new LayoutDesc(8, 20.16f, 159, Float.NEGATIVE_INFINITY, 124.84f, 38));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("ppt") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 27.95f, 224, Float.NEGATIVE_INFINITY, 176.05f, 50));
			layoutDescList.add(new LayoutDesc(2, 11.48f, 97, Float.NEGATIVE_INFINITY, 76.52f, 26));
			layoutDescList.add(new LayoutDesc(12, 34.96f, 282, Float.NEGATIVE_INFINITY, 222.04f, 62));
			layoutDescList.add(new LayoutDesc(8, 20.16f, 159, Float.NEGATIVE_INFINITY, 124.84f, 38));
		}
	}
	applyLayoutToView(mPpt, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for min
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 86.4f, 294, Float.NEGATIVE_INFINITY, 117.6f, 50));
	layoutDescList.add(new LayoutDesc(2, 36.89f, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
	layoutDescList.add(new LayoutDesc(12, 108.67f, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
	layoutDescList.add(new LayoutDesc(8, 61.6f, 208, Float.NEGATIVE_INFINITY, 83.4f, 38));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("min") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 86.4f, 294, Float.NEGATIVE_INFINITY, 117.6f, 50));
			layoutDescList.add(new LayoutDesc(2, 36.89f, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
			layoutDescList.add(new LayoutDesc(12, 108.67f, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
			layoutDescList.add(new LayoutDesc(8, 61.6f, 208, Float.NEGATIVE_INFINITY, 83.4f, 38));
		}
	}
	applyLayoutToView(mMin, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for minCopy
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 64.55f, 368, Float.NEGATIVE_INFINITY, 139.45f, 50));
	layoutDescList.add(new LayoutDesc(2, 27.39f, 160, Float.NEGATIVE_INFINITY, 60.61f, 26));
	layoutDescList.add(new LayoutDesc(12, 81.11f, 464, Float.NEGATIVE_INFINITY, 175.89f, 62));
	layoutDescList.add(new LayoutDesc(8, 46.11f, 261, Float.NEGATIVE_INFINITY, 98.89f, 38));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("minCopy") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 64.55f, 368, Float.NEGATIVE_INFINITY, 139.45f, 50));
			layoutDescList.add(new LayoutDesc(2, 27.39f, 160, Float.NEGATIVE_INFINITY, 60.61f, 26));
			layoutDescList.add(new LayoutDesc(12, 81.11f, 464, Float.NEGATIVE_INFINITY, 175.89f, 62));
			layoutDescList.add(new LayoutDesc(8, 46.11f, 261, Float.NEGATIVE_INFINITY, 98.89f, 38));
		}
	}
	applyLayoutToView(mMinCopy, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for minCopy2
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 12.69f, 443, Float.NEGATIVE_INFINITY, 191.31f, 50));
	layoutDescList.add(new LayoutDesc(2, 4.85f, 192, Float.NEGATIVE_INFINITY, 83.15f, 26));
	layoutDescList.add(new LayoutDesc(12, 15.71f, 558, Float.NEGATIVE_INFINITY, 241.29f, 62));
	layoutDescList.add(new LayoutDesc(8, 9.34f, 314, Float.NEGATIVE_INFINITY, 135.66f, 38));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("minCopy2") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 12.69f, 443, Float.NEGATIVE_INFINITY, 191.31f, 50));
			layoutDescList.add(new LayoutDesc(2, 4.85f, 192, Float.NEGATIVE_INFINITY, 83.15f, 26));
			layoutDescList.add(new LayoutDesc(12, 15.71f, 558, Float.NEGATIVE_INFINITY, 241.29f, 62));
			layoutDescList.add(new LayoutDesc(8, 9.34f, 314, Float.NEGATIVE_INFINITY, 135.66f, 38));
		}
	}
	applyLayoutToView(mMinCopy2, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for textCopy
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 196, 302, Float.NEGATIVE_INFINITY, 69.18f, 46));
	layoutDescList.add(new LayoutDesc(2, 61, 131, Float.NEGATIVE_INFINITY, 39.33f, 24));
	layoutDescList.add(new LayoutDesc(12, 246, 381, Float.NEGATIVE_INFINITY, 87.25f, 56));
	layoutDescList.add(new LayoutDesc(8, 139, 214, Float.NEGATIVE_INFINITY, 49.06f, 35));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textCopy") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 196, 302, Float.NEGATIVE_INFINITY, 69.18f, 46));
			layoutDescList.add(new LayoutDesc(2, 61, 131, Float.NEGATIVE_INFINITY, 39.33f, 24));
			layoutDescList.add(new LayoutDesc(12, 246, 381, Float.NEGATIVE_INFINITY, 87.25f, 56));
			layoutDescList.add(new LayoutDesc(8, 139, 214, Float.NEGATIVE_INFINITY, 49.06f, 35));
		}
	}
	applyLayoutToView(mTextCopy, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for textCopy2
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 507, 301, Float.NEGATIVE_INFINITY, 69.18f, 46));
	layoutDescList.add(new LayoutDesc(2, 157, 131, Float.NEGATIVE_INFINITY, 30.07f, 24));
	layoutDescList.add(new LayoutDesc(12, 639, 379, Float.NEGATIVE_INFINITY, 87.25f, 56));
	layoutDescList.add(new LayoutDesc(8, 359, 213, Float.NEGATIVE_INFINITY, 49.06f, 35));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textCopy2") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 507, 301, Float.NEGATIVE_INFINITY, 69.18f, 46));
			layoutDescList.add(new LayoutDesc(2, 157, 131, Float.NEGATIVE_INFINITY, 30.07f, 24));
			layoutDescList.add(new LayoutDesc(12, 639, 379, Float.NEGATIVE_INFINITY, 87.25f, 56));
			layoutDescList.add(new LayoutDesc(8, 359, 213, Float.NEGATIVE_INFINITY, 49.06f, 35));
		}
	}
	applyLayoutToView(mTextCopy2, displayMetrics, layoutDescList, true, true);

	/*
	 *	layoutDescList for minCopy3
	 */
	layoutDescList = new ArrayList<LayoutDesc>();
	layoutDescList.add(new LayoutDesc(10, 256, 294, Float.NEGATIVE_INFINITY, 117.6f, 50));
	layoutDescList.add(new LayoutDesc(2, 97, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
	layoutDescList.add(new LayoutDesc(12, 322, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
	layoutDescList.add(new LayoutDesc(8, 181, 208, Float.NEGATIVE_INFINITY, 83.4f, 38));
	orderedHashMap = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("minCopy3") : null;
	if(orderedHashMap != null)
	{
		if((layoutDescList = orderedHashMap.get("layoutDescs")) == null)
		{
			layoutDescList = new ArrayList<LayoutDesc>();
			layoutDescList.add(new LayoutDesc(10, 256, 294, Float.NEGATIVE_INFINITY, 117.6f, 50));
			layoutDescList.add(new LayoutDesc(2, 97, 128, Float.NEGATIVE_INFINITY, 51.11f, 26));
			layoutDescList.add(new LayoutDesc(12, 322, 371, Float.NEGATIVE_INFINITY, 148.33f, 62));
			layoutDescList.add(new LayoutDesc(8, 181, 208, Float.NEGATIVE_INFINITY, 83.4f, 38));
		}
	}
	applyLayoutToView(mMinCopy3, displayMetrics, layoutDescList, true, true);

}

/**
 * Waits for the first layout and then removes itself. If the wrapped text is taller than the view,
 * for example 4 lines at 40 px against a height of 120, the paint gets a vertical gradient from
 * its own color at half the layout-param height to transparent at the bottom, fading the overflow.
 */
private static void applyFadeMaskToTextView(final TextView textView)
{
	/*
	 *	if the text height is greater than the container height, apply fade
	 */
	textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override public void onGlobalLayout()
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

			if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight())
			{
				ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
				// The gradient is based on layoutParams.height, which is the fixed height written
				// by applyLayoutToView; CLAMP keeps the end colors beyond that range.
				Shader shader = new LinearGradient(0, layoutParams.height * 0.5f, 0, layoutParams.height, new int[] { textView.getPaint().getColor(), 0 }, null, Shader.TileMode.CLAMP);
				textView.getPaint().setShader(shader);
			}
		}
	});
}

public void sizeToFitContentHeight()
{
}

/**
 * Only stores the listener; a later call replaces it.
 */
public void setOnContentChangeListener(AdapterView.OnContentChangeListener listener)
{
	mOnContentChangeListener = listener;
}}
