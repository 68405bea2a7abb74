/*
 * Shows a localized "about" screen made of a background shape, a header rectangle, a text label, a
 * back button and a web view that loads a fixed page. The label and button texts come from
 * AppData's localization sheet, and they refresh through a DataSheet listener that onCreateView
 * registers and onDestroy removes. Element positions are set in code after layout. Once the root
 * has a size, repositionElements picks a descriptor list for each element, which
 * setOverrideElementLayoutDescriptors can replace. applyLayoutToView then scales the chosen
 * descriptor from its reference screen to the real size and writes margins and sizes into the
 * view's layout params.
 */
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SobreAgrometFragment extends Fragment {
  /**
   * Elements in this set keep their current text when the localization sheet changes, because
   * updateLocalizedValues skips them.
   */
  private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
  /**
   * Optional descriptor lists, keyed first by element name (such as "backgroundShape" or
   * "webcontent") and then by "layoutDescs". When an entry exists, it replaces that element's
   * built-in list in repositionElements.
   */
  private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

  //declare properties for the DataSheet listener
  private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

  //declare properties for UI elements
  private SobreAgrometBackgroundShapeView mBackgroundShape;
  private SobreAgrometRectangleView mRectangle;
  private TextView mTextBlock;
  private Button mBackButton;
  private WebView mWebcontent;

  @SuppressWarnings("unused")
  public SobreAgrometFragment()
  {
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState)
  {
    // Inflates the layout, wires the texts, the back button and the web view, and leaves
    // positioning until the root has a measured size.
    final View rootView = inflater.inflate(
      R.layout.fragment_sobre_agromet,
      container,
      false);
    mBackgroundShape = (SobreAgrometBackgroundShapeView)rootView.findViewById(
      R.id.mBackgroundShape);
    mRectangle = (SobreAgrometRectangleView)rootView.findViewById(
      R.id.mRectangle);
    mTextBlock = (TextView)rootView.findViewById(
      R.id.mTextBlock);
    mBackButton = (Button)rootView.findViewById(
      R.id.mBackButton);
    mWebcontent = (WebView)rootView.findViewById(
      R.id.mWebcontent);

    getActivity().getBaseContext();
    // onCreateView can run more than once for the same fragment instance, so any earlier listener
    // is removed first; otherwise the sheet would hold two listeners and update twice.
    if(mLocalizationSheetChangeListener != null) {
      AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }
    //create the DataSheet listener
    mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
      @Override
      public void dataSheetUpdated(DataSheet dataSheet) {
        SobreAgrometFragment.this.updateLocalizedValues();
      }
    };
    AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

    // The same keys and second arguments are used again in updateLocalizedValues, so the two
    // places must change together.
    mTextBlock.setText(AppData.getLocalizedString("neonto_sobreagromet_textblock_752001", ""));
    mBackButton.setText(AppData.getLocalizedString("neonto_sobreagromet_backbutton_950486", ""));
    // Clears any text transformation, such as a theme's all-caps, so the localized text shows
    // exactly as stored.
    mBackButton.setTransformationMethod(null);

    mBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // Finishes the hosting activity instead of popping a fragment, so the button leaves the
        // whole screen.
        SobreAgrometFragment.this.getActivity().finish();
      }
    });

    // Setting a plain WebViewClient makes links opened from the page load inside this view instead
    // of being handed to another app.
    mWebcontent.getSettings().setJavaScriptEnabled(true);
    mWebcontent.setWebViewClient(new WebViewClient());
    mWebcontent.loadUrl("http://agromet.example/sobre-agromet");

    // Sizes read from the root view are valid only after layout, so positioning waits for the
    // first global layout callback.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {
        // The listener removes itself, so positioning runs once for each registration. The removal
        // method was renamed in API 16, which is why the code checks the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
          rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        SobreAgrometFragment.this.repositionElements();
      }
    });
    return rootView;
  }

  /**
   * Posts the text updates to the UI thread, where Android requires view changes, so the listener
   * can fire from any thread.
   */
  public void updateLocalizedValues()
  {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(!SobreAgrometFragment.this.mDataSheetUpdatedElems.contains(SobreAgrometFragment.this.mTextBlock)) {
          SobreAgrometFragment.this.mTextBlock.setText(AppData.getLocalizedString("neonto_sobreagromet_textblock_752001", ""));
        };
        if(!SobreAgrometFragment.this.mDataSheetUpdatedElems.contains(SobreAgrometFragment.this.mBackButton)) {
          SobreAgrometFragment.this.mBackButton.setText(AppData.getLocalizedString("neonto_sobreagromet_backbutton_950486", ""));
        };
      }
    });
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregisters from the shared localization sheet so that it stops calling back into this
    // destroyed fragment.
    AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // A change such as rotation alters the root size, so a one-shot layout listener reapplies
    // positions once the new size is known. When there is no view yet, nothing is scheduled,
    // because onCreateView registers its own listener.
    final View rootView = getView();
    if(rootView != null) {
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
          else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
          SobreAgrometFragment.this.repositionElements();
        }
      });
    }
  }

  public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideLayoutDescs) {
    // If the view already exists, positions are recomputed at once; otherwise the next layout
    // callback picks up the overrides.
    mOverrideElementLayoutDescriptors = overrideLayoutDescs;
    if(getView() != null) {
      repositionElements();
    }
  }

  /**
   * Linear search that returns the first descriptor whose format equals the given code. It returns
   * null when no descriptor matches, including for an empty list.
   */
  private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
    for(LayoutDesc layoutDesc: layoutDescs) {
      if(layoutDesc.format == format) {
        return layoutDesc;
      }
    }

    return null;
  }

  /**
   * Chooses a descriptor for the current orientation and width, then scales its reference-screen
   * coordinates to dm's size. It writes margins into the layout params, and writes width and
   * height only when applyWidth or applyHeight asks for them.
   */
  private void applyLayoutToView(View view, DisplayMetrics dm, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight) {
    final int screenWidthPx = dm.widthPixels;
    final int screenHeightPx = dm.heightPixels;
    final int dpi = dm.densityDpi;
    float scaleF;
    LayoutDesc layoutDesc = null;

    // Orientation comes from the passed dimensions, not from the Configuration, and a square size
    // counts as landscape.
    boolean isPortraitOrientation = screenHeightPx > screenWidthPx;
    float scaleX, scaleY;
    if(isPortraitOrientation) {
      // Tiers are tried from the largest reference screen down, and each tier needs a wide enough
      // screen and a matching descriptor. Example: a 1440*2560 screen at 560 dpi fails the dpi<320
      // test for format 12, so format 10 is used with scaleX = 1440/720 = 2 and scaleY = 2560/1280
      // = 2.
      if (screenWidthPx > 768 && dpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
        //desc is possibly for 1080*1920 -- (portrait,xhdpi)
        scaleF = (float)screenWidthPx/1080.0f;
        scaleX = (float)screenWidthPx/1080.0f;
        scaleY = (float)screenHeightPx/1920.0f;
      }
      else if (screenWidthPx > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
        //desc is possibly for 720*1280 -- (portrait,hdpi)
        scaleF = (float)screenWidthPx/720.0f;
        scaleX = (float)screenWidthPx/720.0f;
        scaleY = (float)screenHeightPx/1280.0f;
      }
      else if (screenWidthPx > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
        //desc is possibly for 480*800 -- (portrait,mdpi)
        scaleF = (float)screenWidthPx/480.0f;
        scaleX = (float)screenWidthPx/480.0f;
        scaleY = (float)screenHeightPx/800.0f;
      }
      else {
        // The last tier is taken without a width check. If format 2 is missing, layoutDesc stays
        // null and the method returns below.
        layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
        //desc is possibly for 240*320 -- (portrait,ldpi)
        scaleF = (float)screenWidthPx/240.0f;
        scaleX = (float)screenWidthPx/240.0f;
        scaleY = (float)screenHeightPx/320.0f;
      }
    }
    else {
      // Landscape mirrors the portrait tiers with formats 11, 9, 7 and 1. The built-in lists in
      // repositionElements hold only portrait formats, so without overrides a landscape size logs
      // a message and leaves the view as it was.
      if (screenWidthPx > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
        //desc is possibly for 1920*1080 -- (landscape,xhdpi)
        scaleF = (float)screenWidthPx/1920.0f;
        scaleX = (float)screenWidthPx/1920.0f;
        scaleY = (float)screenHeightPx/1080.0f;
      }
      else if (screenWidthPx > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
        //desc is possibly for 1280*720 -- (landscape,hdpi)
        scaleF = (float)screenWidthPx/1280.0f;
        scaleX = (float)screenWidthPx/1280.0f;
        scaleY = (float)screenHeightPx/720.0f;
      }
      else if (screenWidthPx > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
        //desc is possibly for 800*480 -- (landscape,mdpi)
        scaleF = (float)screenWidthPx/800.0f;
        scaleX = (float)screenWidthPx/800.0f;
        scaleY = (float)screenHeightPx/480.0f;
      }
      else {
        layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
        //desc is possibly for 320*240 -- (landscape,ldpi)
        scaleF = (float)screenWidthPx/320.0f;
        scaleX = (float)screenWidthPx/320.0f;
        scaleY = (float)screenHeightPx/240.0f;
      }
    }

    // With no match, the view's params stay untouched and the content transform is skipped.
    if(layoutDesc == null) {
      Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidthPx, screenHeightPx));
      return;
    }

    // The left offset and the top and bottom insets scale with width only. A value of -1 marks an
    // inset that the descriptor leaves unset.
    int marginLeft = (int)(layoutDesc.x * scaleX);
    int marginTop = -1;
    int marginBottom = -1;
    if(layoutDesc.t != Float.NEGATIVE_INFINITY) {
      marginTop = (int)(layoutDesc.t * scaleX);
    }
    if(layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
      // With a keyline offset, t + offset is scaled vertically and the offset itself horizontally,
      // which keeps the element a width-scaled distance from a height-scaled keyline. Example:
      // t=100, offset=50, scaleY=2 and scaleX=1.5 give 150*2 - 50*1.5 = 225.
      marginTop = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT)*scaleY - layoutDesc.offsetToHorizontalKeylineT * scaleX);
    }
    if(layoutDesc.b != Float.NEGATIVE_INFINITY) {
      marginBottom = (int)(layoutDesc.b * scaleX);
    }
    if(layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
      // The same rule mirrored for the bottom: b - offset is scaled vertically and the offset is
      // added back at width scale.
      marginBottom = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB)*scaleY + layoutDesc.offsetToHorizontalKeylineB * scaleX);
    }
    int layoutWidth = (int)(layoutDesc.w * scaleX);
    int layoutHeight = -1;
    // When both edges are set, the height fills the space between them. For example, a screen
    // height of 1280 with top 85 and bottom 0 gives 1195.
    if(marginTop != -1 && marginBottom != -1) {
      //using margins as offsets to the opposite edge
      layoutHeight = screenHeightPx - marginBottom - marginTop;
    }
    else if(applyHeight) {
      layoutHeight = (int)(layoutDesc.h * scaleX);
    }
    else {
      // Without a forced height, the view is measured at exactly the scaled width with an
      // unspecified height spec (0) to get its natural height. That height is passed to the
      // content transform below, and params.height is left alone.
      view.measure(View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY), 0);
      layoutHeight = view.getMeasuredHeight();
    }

    // Only these three parent param types are updated. Any other type keeps its params, but the
    // content transform still runs.
    if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;
        params.leftMargin = marginLeft;
        if(applyWidth) {
            params.width = layoutWidth;
        }
        if(applyHeight) {
            params.height = layoutHeight;
        }
        view.setLayoutParams(params);
    }
    else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        // Inside a LinearLayout, placement follows the flow, so the top margin comes from
        // offsetInFlow and the insets computed above are not used.
        params.topMargin = (int) layoutDesc.offsetInFlow;
        params.leftMargin = marginLeft;
        if(applyWidth) {
            params.width = layoutWidth;
        }
        if(applyHeight) {
            params.height = layoutHeight;
        }
        view.setLayoutParams(params);
    }
    else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;
        params.leftMargin = marginLeft;
        if(applyWidth) {
            params.width = layoutWidth;
        }
        if(applyHeight) {
            params.height = layoutHeight;
        }
        view.setLayoutParams(params);
    }

      // Views exposing a public applyLayoutAndContentTransform(int, int, String, float) receive
      // the final size, the descriptor's transform string and the width-based scaleF. getMethod
      // finds only public methods, and views without the method are skipped silently.
      Method m = null;
      try {
          m = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
      }
      catch (Exception ex) {}
      if(m != null) {
          try {
              m.invoke(view, layoutWidth, layoutHeight, layoutDesc.contentTransformMatricesString, scaleF);
          }
          catch (Exception ex) {
              ex.printStackTrace();
          }
      }
  }

  private void repositionElements() {
    // Starts from the display metrics, then switches to the root view's own size once it is laid
    // out. This way scaling uses the area the fragment actually occupies, not the full display.
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    View rootView = getView();
    if(rootView != null) {
      if(rootView.getWidth() > 0) {
        dm.widthPixels = rootView.getWidth();
      }
      if(rootView.getHeight() > 0) {
        dm.heightPixels = rootView.getHeight();
      }
    }

    HashMap<String, ArrayList<LayoutDesc> > elementDescs;
    ArrayList<LayoutDesc> descs;
    ArrayList<LayoutDesc> overrideDescs;

    descs = new ArrayList<LayoutDesc>();
    // Each built-in list covers four portrait reference formats, and the first argument is the
    // format code matched in applyLayoutToView. Float.NEGATIVE_INFINITY marks a value as unset,
    // and applyLayoutToView checks for it.
    descs.add(new LayoutDesc(10, 0.00f, -48.00f, 0.00f, 720.00f, 1328.00f));		//valid layout descriptor for 720*1280 -- (portrait,hdpi)
    descs.add(new LayoutDesc(2, 0.00f, -21.00f, 0.00f, 240.00f, 341.00f));		//valid layout descriptor for 240*320 -- (portrait,ldpi)
    descs.add(new LayoutDesc(12, 0.00f, -60.00f, 0.00f, 1080.00f, 1980.00f));		//valid layout descriptor for 1080*1920 -- (portrait,xhdpi)
    descs.add(new LayoutDesc(8, 0.00f, -34.00f, 0.00f, 480.00f, 834.00f));		//valid layout descriptor for 480*800 -- (portrait,mdpi)
    // An override replaces the whole list, not single formats, so it must carry every format it
    // needs.
    if(mOverrideElementLayoutDescriptors != null && (elementDescs = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null && (overrideDescs = elementDescs.get("layoutDescs")) != null) { descs = overrideDescs; };

    // The background and the rectangle get both width and height forced.
    applyLayoutToView(mBackgroundShape, dm, descs, true, true);
    descs = new ArrayList<LayoutDesc>();
    descs.add(new LayoutDesc(10, 0.00f, -48.00f, Float.NEGATIVE_INFINITY, 720.00f, 123.33f));		//valid layout descriptor for 720*1280 -- (portrait,hdpi)
    descs.add(new LayoutDesc(2, 0.00f, -21.00f, Float.NEGATIVE_INFINITY, 240.00f, 53.60f));		//valid layout descriptor for 240*320 -- (portrait,ldpi)
    descs.add(new LayoutDesc(12, 0.00f, -60.00f, Float.NEGATIVE_INFINITY, 1080.00f, 155.55f));		//valid layout descriptor for 1080*1920 -- (portrait,xhdpi)
    descs.add(new LayoutDesc(8, 0.00f, -34.00f, Float.NEGATIVE_INFINITY, 480.00f, 87.46f));		//valid layout descriptor for 480*800 -- (portrait,mdpi)
    if(mOverrideElementLayoutDescriptors != null && (elementDescs = mOverrideElementLayoutDescriptors.get("rectangle")) != null && (overrideDescs = elementDescs.get("layoutDescs")) != null) { descs = overrideDescs; };

    applyLayoutToView(mRectangle, dm, descs, true, true);
    descs = new ArrayList<LayoutDesc>();
    descs.add(new LayoutDesc(10, 0.00f, 11.00f, Float.NEGATIVE_INFINITY, 720.00f, 51.00f));		//valid layout descriptor for 720*1280 -- (portrait,hdpi)
    descs.add(new LayoutDesc(2, 0.00f, 5.00f, Float.NEGATIVE_INFINITY, 240.00f, 25.00f));		//valid layout descriptor for 240*320 -- (portrait,ldpi)
    descs.add(new LayoutDesc(12, 0.00f, 14.00f, Float.NEGATIVE_INFINITY, 1080.00f, 63.00f));		//valid layout descriptor for 1080*1920 -- (portrait,xhdpi)
    descs.add(new LayoutDesc(8, 0.00f, 8.00f, Float.NEGATIVE_INFINITY, 480.00f, 38.00f));		//valid layout descriptor for 480*800 -- (portrait,mdpi)
    if(mOverrideElementLayoutDescriptors != null && (elementDescs = mOverrideElementLayoutDescriptors.get("textBlock")) != null && (overrideDescs = elementDescs.get("layoutDescs")) != null) { descs = overrideDescs; };

    // The text block gets only its width forced; its height comes from measuring its text.
    applyLayoutToView(mTextBlock, dm, descs, true, false);
    descs = new ArrayList<LayoutDesc>();
    descs.add(new LayoutDesc(10, 17.00f, 7.00f, Float.NEGATIVE_INFINITY, 45.34f, 51.00f));		//valid layout descriptor for 720*1280 -- (portrait,hdpi)
    descs.add(new LayoutDesc(2, 8.00f, 3.00f, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));		//valid layout descriptor for 240*320 -- (portrait,ldpi)
    descs.add(new LayoutDesc(12, 22.00f, 9.00f, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));		//valid layout descriptor for 1080*1920 -- (portrait,xhdpi)
    descs.add(new LayoutDesc(8, 12.00f, 5.00f, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));		//valid layout descriptor for 480*800 -- (portrait,mdpi)
    if(mOverrideElementLayoutDescriptors != null && (elementDescs = mOverrideElementLayoutDescriptors.get("backButton")) != null && (overrideDescs = elementDescs.get("layoutDescs")) != null) { descs = overrideDescs; };

    applyLayoutToView(mBackButton, dm, descs, true, true);
    descs = new ArrayList<LayoutDesc>();
    descs.add(new LayoutDesc(10, 0.00f, 85.00f, 0.00f, 720.00f, 1195.00f));		//valid layout descriptor for 720*1280 -- (portrait,hdpi)
    descs.add(new LayoutDesc(2, 0.00f, 13.00f, 0.00f, 240.00f, 307.00f));		//valid layout descriptor for 240*320 -- (portrait,ldpi)
    descs.add(new LayoutDesc(12, 0.00f, 138.00f, 0.00f, 1080.00f, 1782.00f));		//valid layout descriptor for 1080*1920 -- (portrait,xhdpi)
    descs.add(new LayoutDesc(8, 0.00f, 49.00f, 0.00f, 480.00f, 751.00f));		//valid layout descriptor for 480*800 -- (portrait,mdpi)
    if(mOverrideElementLayoutDescriptors != null && (elementDescs = mOverrideElementLayoutDescriptors.get("webcontent")) != null && (overrideDescs = elementDescs.get("layoutDescs")) != null) { descs = overrideDescs; };

    applyLayoutToView(mWebcontent, dm, descs, true, true);
  }
  
}
