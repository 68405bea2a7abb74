/*
 * Builds a menu screen: it inflates a fixed layout, binds its text blocks, images and hotspot
 * buttons, fills the text from the shared localization sheet, and makes each button open another
 * activity or a web page. After the first layout pass, and again after each configuration change
 * the fragment is told about, repositionElements sizes and places the bound views. For each view
 * it picks the descriptor that fits the window's orientation and pixel size, then scales that
 * descriptor's design values to the window in applyLayoutToView. Optional override lists, stored
 * by setOverrideElementLayoutDescriptors, replace the built-in lists on every later pass. A
 * listener added to the localization sheet in onCreateView and removed in onDestroy rewrites the
 * texts on the UI thread whenever the sheet changes.
 */
package app.clima.premper;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

/**
 * The view fields stay null until onCreateView has run. repositionElements and
 * updateLocalizedValues dereference them directly, so neither may run before the view exists. The
 * only state kept apart from the views is the localization listener, the skip set and the override
 * map.
 */
public class MenuFragment extends Fragment {

    /// rectangle
    private MenuRectangleView mRectangle;

    /// image
    private MenuImageView mImage;

    /// image2
    private MenuImage2View mImage2;

    /// textBlock
    private TextView mTextBlock;

    /// imageCopy
    private MenuImageCopyView mImageCopy;

    /// textBlockCopy
    private TextView mTextBlockCopy;

    /// imageCopy2
    private MenuImageCopy2View mImageCopy2;

    /// textBlockCopy4
    private TextView mTextBlockCopy4;

    /// textBlockCopy5
    private TextView mTextBlockCopy5;

    /// imageCopy3
    private MenuImageCopy3View mImageCopy3;

    /// imageCopy4
    private MenuImageCopy4View mImageCopy4;

    /// imageCopy5
    private MenuImageCopy5View mImageCopy5;

    /// textBlockCopy3
    private TextView mTextBlockCopy3;

    /// textBlockCopy6
    private TextView mTextBlockCopy6;

    /// textBlockCopy7
    private TextView mTextBlockCopy7;

    /// textBlockCopy8
    private TextView mTextBlockCopy8;

    /// textBlockCopy9
    private TextView mTextBlockCopy9;

    /// textBlockCopy11
    private TextView mTextBlockCopy11;

    /// hotspotCopy3
    private Button mHotspotCopy3;

    /// textBlockCopy2
    private TextView mTextBlockCopy2;

    /// imageCopy6
    private MenuImageCopy6View mImageCopy6;

    /// imageCopy7
    private MenuImageCopy7View mImageCopy7;

    /// textBlockCopy10
    private TextView mTextBlockCopy10;

    /// textBlockCopy12
    private TextView mTextBlockCopy12;

    /// hotspot
    private Button mHotspot;

    /// hotspotCopy
    private Button mHotspotCopy;

    /// hotspotCopy4
    private Button mHotspotCopy4;

    /// hotspotCopy5
    private Button mHotspotCopy5;

    /// hotspotCopy6
    private Button mHotspotCopy6;

    /// hotspotCopy7
    private Button mHotspotCopy7;

    /**
     * Kept in a field so that the very instance passed to addListener can later be handed to
     * removeListener, both when onCreateView runs again and in onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Text views in this set are passed over by updateLocalizedValues, so a sheet change leaves
     * their current text alone. Only the thirteen text block fields are checked against it.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();

    /**
     * The steps run in a fixed order: inflate, bind each field by id, set initial texts and
     * typefaces, attach click handlers, subscribe to the sheet, then queue one repositioning pass.
     * The text, click and layout steps all dereference fields bound just above, so binding has to
     * come first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself, and a view that already has a parent cannot be added again.
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        /// rectangle
        this.mRectangle = rootView.findViewById(R.id.mRectangle);

        /// image
        this.mImage = rootView.findViewById(R.id.mImage);

        /// image2
        this.mImage2 = rootView.findViewById(R.id.mImage2);

        /// textBlock
        this.mTextBlock = rootView.findViewById(R.id.mTextBlock);

        /// imageCopy
        this.mImageCopy = rootView.findViewById(R.id.mImageCopy);

        /// textBlockCopy
        this.mTextBlockCopy = rootView.findViewById(R.id.mTextBlockCopy);

        /// imageCopy2
        this.mImageCopy2 = rootView.findViewById(R.id.mImageCopy2);

        /// textBlockCopy4
        this.mTextBlockCopy4 = rootView.findViewById(R.id.mTextBlockCopy4);

        /// textBlockCopy5
        this.mTextBlockCopy5 = rootView.findViewById(R.id.mTextBlockCopy5);

        /// imageCopy3
        this.mImageCopy3 = rootView.findViewById(R.id.mImageCopy3);

        /// imageCopy4
        this.mImageCopy4 = rootView.findViewById(R.id.mImageCopy4);

        /// imageCopy5
        this.mImageCopy5 = rootView.findViewById(R.id.mImageCopy5);

        /// textBlockCopy3
        this.mTextBlockCopy3 = rootView.findViewById(R.id.mTextBlockCopy3);

        /// textBlockCopy6
        this.mTextBlockCopy6 = rootView.findViewById(R.id.mTextBlockCopy6);

        /// textBlockCopy7
        this.mTextBlockCopy7 = rootView.findViewById(R.id.mTextBlockCopy7);

        /// textBlockCopy8
        this.mTextBlockCopy8 = rootView.findViewById(R.id.mTextBlockCopy8);

        /// textBlockCopy9
        this.mTextBlockCopy9 = rootView.findViewById(R.id.mTextBlockCopy9);

        /// textBlockCopy11
        this.mTextBlockCopy11 = rootView.findViewById(R.id.mTextBlockCopy11);

        /// hotspotCopy3
        this.mHotspotCopy3 = rootView.findViewById(R.id.mHotspotCopy3);

        /// textBlockCopy2
        this.mTextBlockCopy2 = rootView.findViewById(R.id.mTextBlockCopy2);

        /// imageCopy6
        this.mImageCopy6 = rootView.findViewById(R.id.mImageCopy6);

        /// imageCopy7
        this.mImageCopy7 = rootView.findViewById(R.id.mImageCopy7);

        /// textBlockCopy10
        this.mTextBlockCopy10 = rootView.findViewById(R.id.mTextBlockCopy10);

        /// textBlockCopy12
        this.mTextBlockCopy12 = rootView.findViewById(R.id.mTextBlockCopy12);

        /// hotspot
        this.mHotspot = rootView.findViewById(R.id.mHotspot);

        /// hotspotCopy
        this.mHotspotCopy = rootView.findViewById(R.id.mHotspotCopy);

        /// hotspotCopy4
        this.mHotspotCopy4 = rootView.findViewById(R.id.mHotspotCopy4);

        /// hotspotCopy5
        this.mHotspotCopy5 = rootView.findViewById(R.id.mHotspotCopy5);

        /// hotspotCopy6
        this.mHotspotCopy6 = rootView.findViewById(R.id.mHotspotCopy6);

        /// hotspotCopy7
        this.mHotspotCopy7 = rootView.findViewById(R.id.mHotspotCopy7);

        // The activity's base context is used only to load the typefaces below. getActivity() is
        // non-null here because onCreateView runs while the fragment is attached.
        Context activity = getActivity().getBaseContext();
        // If onCreateView runs again for the same fragment instance, the listener from the
        // previous run is still registered. Removing it first keeps a single subscription, so each
        // sheet change triggers one refresh instead of several.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        // The callback does no work itself; it delegates to updateLocalizedValues, which moves the
        // text updates onto the UI thread.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        // From here until onDestroy, each change to the localization sheet reaches this fragment,
        // including while its view is being recreated.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // Each text block reads its text from the localization sheet under a fixed key.
        // updateLocalizedValues reads the same keys again, so a renamed key has to be changed in
        // both places.
        this.mTextBlock.setText(AppData.getLocalizedString("neonto_menu_textblock_167537", ""));
        // Typefaces are set only here and not on sheet updates, so a localization refresh changes
        // the text but keeps the typeface chosen at creation.
        this.mTextBlock.setTypeface(AppData.getTypeface("BF396DF7D0C0-Bold.otf", activity));

        this.mTextBlockCopy.setText(AppData.getLocalizedString("neonto_menu_textblockcopy_1019644", ""));
        this.mTextBlockCopy.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy4.setText(AppData.getLocalizedString("neonto_menu_textblockcopy4_876696", ""));
        this.mTextBlockCopy4.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy5.setText(AppData.getLocalizedString("neonto_menu_textblockcopy5_796624", ""));
        this.mTextBlockCopy5.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_menu_textblockcopy3_239701", ""));
        this.mTextBlockCopy3.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy6.setText(AppData.getLocalizedString("neonto_menu_textblockcopy6_686441", ""));
        this.mTextBlockCopy6.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy7.setText(AppData.getLocalizedString("neonto_menu_textblockcopy7_448227", ""));
        this.mTextBlockCopy7.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy8.setText(AppData.getLocalizedString("neonto_menu_textblockcopy8_322892", ""));
        this.mTextBlockCopy8.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy9.setText(AppData.getLocalizedString("neonto_menu_textblockcopy9_989765", ""));
        this.mTextBlockCopy9.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        this.mTextBlockCopy11.setText(AppData.getLocalizedString("neonto_menu_textblockcopy11_245765", ""));
        this.mTextBlockCopy11.setTypeface(AppData.getTypeface("BF396DF7D0C0-Bold.otf", activity));

        // The hotspots are invisible tap areas laid over the rows of the menu. Each one starts a
        // target activity, resolved through getActivity() at the moment of the click.
        this.mHotspotCopy3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AgrometActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance of the target activity that is
                // already in the task to the front, instead of stacking a new copy on each tap.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(i);

            }
        });

        // textBlockCopy2 and textBlockCopy11 use the bold typeface file, as textBlock does; the
        // remaining text blocks use the regular one, except textBlockCopy10.
        this.mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_menu_textblockcopy2_633789", ""));
        this.mTextBlockCopy2.setTypeface(AppData.getTypeface("BF396DF7D0C0-Bold.otf", activity));

        this.mTextBlockCopy10.setText(AppData.getLocalizedString("neonto_menu_textblockcopy10_958278", ""));
        // textBlockCopy10 is the only text block loaded with a different typeface file. As with
        // the others, AppData.getTypeface receives the file name and the base context.
        this.mTextBlockCopy10.setTypeface(AppData.getTypeface("SFNSText.ttf", activity));

        this.mTextBlockCopy12.setText(AppData.getLocalizedString("neonto_menu_textblockcopy12_812003", ""));
        this.mTextBlockCopy12.setTypeface(AppData.getTypeface("BF396DF7D0C0-Regular.otf", activity));

        // mHotspot starts MapasActivity, reusing any running instance through the reorder flag,
        // like the other in-app hotspots.
        this.mHotspot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MapasActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(i);
            }
        });

        // mHotspotCopy starts MeteorologicosActivity the same way.
        this.mHotspotCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MeteorologicosActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(i);

            }
        });

        // mHotspotCopy4 starts AgronomicosActivity the same way.
        this.mHotspotCopy4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AgronomicosActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(i);

            }
        });

        // mHotspotCopy5 is the only hotspot that does not target an activity of this app.
        this.mHotspotCopy5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a parsed URI asks the system for an app that can display the
                // address. Unlike the other handlers, this one calls the fragment's own
                // startActivity and sets no reorder flag.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.infoagro.hn/agrometeorologico/rptagromethn.pdf"));
                startActivity(browserIntent);
            }
        });

        // mHotspotCopy6 starts SobreAgrometActivity with the same reuse behaviour.
        this.mHotspotCopy6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SobreAgrometActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(i);

            }
        });

        // mHotspotCopy7 starts DatosPorDepartamentosActivity with the same reuse behaviour.
        this.mHotspotCopy7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DatosPorDepartamentosActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(i);

            }
        });

        // reposition elements upon first load, once the view has been laid out
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API level 16 (JELLY_BEAN) on. Older
                // releases offer only removeGlobalOnLayoutListener, so the SDK check calls
                // whichever is available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener first makes this a one-shot callback. Left registered,
                    // it would run again on every later layout, and the setLayoutParams calls made
                    // by repositionElements would themselves request new layout passes that fire
                    // it once more.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // The view hierarchy has been laid out by now, so the text views measured inside
                // applyLayoutToView are attached and have their text and typeface.
                repositionElements();
            }
        });
        // The view is returned before any repositioning; it first appears with its XML layout and
        // is resized once the first layout pass completes.
        return rootView;
    }

    /**
     * Rereads the thirteen keys used in onCreateView and writes each result to its text block,
     * skipping views listed in mDataSheetUpdatedElems. Typefaces and positions are not touched, so
     * a longer translation keeps the old width set by the last repositioning pass.
     */
    public void updateLocalizedValues() {
        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise. The sheet can therefore report a change from any thread, and setText still
        // happens on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each text block has its own set check, so several elements can be excluded
                // independently of one another.
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_menu_textblock_167537", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy)) {
                    mTextBlockCopy.setText(AppData.getLocalizedString("neonto_menu_textblockcopy_1019644", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy4)) {
                    mTextBlockCopy4.setText(AppData.getLocalizedString("neonto_menu_textblockcopy4_876696", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy5)) {
                    mTextBlockCopy5.setText(AppData.getLocalizedString("neonto_menu_textblockcopy5_796624", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy3)) {
                    mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_menu_textblockcopy3_239701", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy6)) {
                    mTextBlockCopy6.setText(AppData.getLocalizedString("neonto_menu_textblockcopy6_686441", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy7)) {
                    mTextBlockCopy7.setText(AppData.getLocalizedString("neonto_menu_textblockcopy7_448227", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy8)) {
                    mTextBlockCopy8.setText(AppData.getLocalizedString("neonto_menu_textblockcopy8_322892", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy9)) {
                    mTextBlockCopy9.setText(AppData.getLocalizedString("neonto_menu_textblockcopy9_989765", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy11)) {
                    mTextBlockCopy11.setText(AppData.getLocalizedString("neonto_menu_textblockcopy11_245765", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy2)) {
                    mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_menu_textblockcopy2_633789", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy10)) {
                    mTextBlockCopy10.setText(AppData.getLocalizedString("neonto_menu_textblockcopy10_958278", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextBlockCopy12)) {
                    mTextBlockCopy12.setText(AppData.getLocalizedString("neonto_menu_textblockcopy12_812003", ""));
                }
            }
        });
    }

    /**
     * The localization subscription lasts for the whole life of the fragment, across view
     * recreations, and ends only here.
     */
    @Override
    public void onDestroy() {
        // The superclass call comes first, as Fragment lifecycle overrides require. The listener
        // is then removed so the sheet stops calling updateLocalizedValues on a destroyed
        // fragment.
        super.onDestroy();

        // remove the datasheet listener here...
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    /**
     * Called when the host activity handles a configuration change itself instead of being
     * recreated. The new window size only takes effect after the next layout, so repositioning is
     * deferred to a one-shot global layout listener, just as in onCreateView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Declared final so that the anonymous listener below can capture it.
        final View rootView = getView();
        // With no view, either before onCreateView or after the view was destroyed, there is
        // nothing to reposition, and repositionElements would fail on null fields.
        if (rootView == null)
            return;

        // The listener goes on the current view's observer. The display metrics are read inside
        // the callback, so they reflect the new orientation and size.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // A rotation swaps the window's width and height, which sends applyLayoutToView
                // into the other orientation branch.
                repositionElements();
            }
        });
    }

    /**
     * The override map is keyed first by the element name that repositionElements looks up, such
     * as "rectangle" or "hotspotCopy7", and then by the literal key "layoutDescs". While it is
     * null, only the built-in lists are used.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Repositions immediately if the view exists; before onCreateView getActivity() or the view
     * fields are null, and the overrides are applied on the view's first layout. The map is kept
     * and reused on every later repositioning.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        // The map is stored by reference, not copied. Later changes made to it by the caller show
        // up on the next repositioning pass.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

        // reposition elements
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * A linear search that returns the first descriptor with the requested format. It returns null
     * when no entry matches or the list is empty, so among duplicates the earlier entry wins. A
     * null list throws NullPointerException in the loop.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc layoutDesc : list) {
            if (layoutDesc.format == format)
                return layoutDesc;
        }
        return null;
    }

    /**
     * Picks one descriptor for the current window, converts its design units to pixels and writes
     * them into the view's layout params. It then passes the result to the view's own
     * applyLayoutAndContentTransform method, if the view's class has one. resizeWidth and
     * resizeHeight decide whether width and height are written; the margins are written either
     * way.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean resizeWidth, boolean resizeHeight) {
        float scaleX;
        float scaleY;
        LayoutDesc layoutDesc;

        // widthPixels and heightPixels give the window size in pixels. This size picks both the
        // orientation branch and the format; density is checked only for the largest portrait
        // format.
        int winWidth = displayMetrics.widthPixels;
        int winHeight = displayMetrics.heightPixels;
        int winDpi = displayMetrics.densityDpi;

        // portrait
        if (winHeight > winWidth) {
            // The portrait formats are tried from largest to smallest. Each test checks the width
            // and also looks up the format, so a format missing from the list falls through to the
            // next smaller one. A 1080 by 1920 window at 240 dpi passes this test and uses format
            // 12 at scale 1.0. The same window at 480 dpi fails the density check and moves on to
            // format 10.
            if ((winWidth > 768) && (winDpi < 320) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null)) {
                // Format 12 scales against a 1080 by 1920 reference, so on a 1440 by 2560 window
                // both factors are 1.333.
                scaleX = (winWidth) / (float) (1080.0f);
                scaleY = winHeight / (float) (1920.0f);
            }
            else
            if ((winWidth > 480) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null)) {
                // Format 10 scales against a 720 by 1280 reference. On a 1080 by 1920 window,
                // scaleX = 1080 / 720 = 1.5 and scaleY = 1920 / 1280 = 1.5.
                scaleX = (winWidth) / (float) (720.0f);
                scaleY = winHeight / (float) (1280.0f);
            }
            else
            if ((winWidth > 240) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null)) {
                // Format 8 scales against a 480 by 800 reference. A 480 by 800 window fails the
                // width > 480 test above, lands here and gets 1.0 on both axes.
                scaleX = (winWidth) / (float) (480.0f);
                scaleY = winHeight / (float) (800.0f);
            }
            else {
                // This is the last resort. Format 2 is looked up without any width test, so it
                // serves every portrait window that matched nothing larger. If format 2 is also
                // missing, layoutDesc stays null and the method returns below.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                // Against the 240 by 320 reference, a 240 by 320 window gets scale 1.0, and a 200
                // by 300 window gets 0.833 horizontally and 0.9375 vertically.
                scaleX = (winWidth) / (float) (240.0f);
                scaleY = winHeight / (float) (320.0f);
            }
        } else {
            // This branch covers width >= height, so a square window lands here too. Formats 11,
            // 9, 7 and 1 are tried with the same fallthrough. The built-in lists in
            // repositionElements hold only formats 10, 2, 12 and 8, so without overrides no
            // landscape lookup finds a match and each view keeps its current params.
            if ((winWidth > 1280) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null)) {
                // Format 11 scales against 1920 by 1080, so a 2560 by 1440 window gets 1.333 on
                // both axes.
                scaleX = winWidth / (float) (1920.0f);
                scaleY = (winHeight) / (float) (1080.0f);
            }
            else
            if (((double)winWidth > 800.0) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null)) {
                // The width is compared as a double here and in the next test. For these
                // whole-number thresholds, the result is the same as an int comparison.
                scaleX = winWidth / (float) (1280.0f);
                scaleY = (winHeight) / (float) (720.0f);
            }
            else
            if (((double)winWidth > 320.0) && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null)) {
                // Format 7 scales against 800 by 480, so an 800 by 480 window that failed the >
                // 800 test gets scale 1.0.
                scaleX = winWidth / (float) (800.0f);
                scaleY = (winHeight) / (float) (480.0f);
            }
            else {
                // Format 1 has no width test, matching the portrait fallback to format 2.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                scaleX = winWidth / (float) (320.0f);
                scaleY = (winHeight) / (float) (240.0f);
            }
        }

        // Reached only when the selected branch found no descriptor. The view keeps its current
        // layout params and gets no content transform.
        if (layoutDesc == null) {
            // The debug line records the view id and the window size, so the missing format can be
            // traced back to a particular view and screen.
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), winWidth, winHeight));
            return;
        }

        // Horizontal values always use scaleX. Vertical margins and heights use scaleX too, unless
        // a keyline offset is set, so elements keep their designed proportions. The cast truncates
        // toward zero: x = 141 at scale 1.5 gives 211.5, stored as 211.
        int marginLeft = (int)(layoutDesc.x * (scaleX));

        // -1 marks a margin the descriptor leaves unset, and it decides the height rule below.
        // Float.NEGATIVE_INFINITY in t, b and the two keyline offsets is what the code treats as
        // unset.
        int marginTop = -1;
        if (layoutDesc.t != Float.NEGATIVE_INFINITY)
            marginTop = (int)(layoutDesc.t * scaleX);
        // With a keyline offset, the span from t to the keyline grows with the window height,
        // while the offset itself keeps width scaling. For example, t = 100, offset = 50, scaleY =
        // 2 and scaleX = 1.5 give 150 * 2 - 50 * 1.5 = 225, which replaces the plain 150.
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY)
            marginTop = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * scaleY - (layoutDesc.offsetToHorizontalKeylineT * scaleX));

        int marginBottom = -1;
        if (layoutDesc.b != Float.NEGATIVE_INFINITY)
            marginBottom = (int)(layoutDesc.b * scaleX);
        // This mirrors the top case, measured from the bottom: (b - offset) scales with height and
        // the offset scales with width. With b = 100, offset = 50, scaleY = 2 and scaleX = 1.5,
        // the result is 50 * 2 + 50 * 1.5 = 175.
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY)
            marginBottom = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * scaleY + (layoutDesc.offsetToHorizontalKeylineB * scaleX));

        // width is computed even when resizeWidth is false. It also serves as the exact width for
        // measuring and as the first argument to applyLayoutAndContentTransform.
        int width = (int)(layoutDesc.w * (scaleX));

        int height = -1;
        // Height comes from one of three sources, in order. If both margins are set, the view
        // fills the gap between them: a 1920-pixel window with a top of 100 and a bottom of 200
        // gives 1620. Otherwise a resizable view gets h * scaleX. Otherwise the view is measured.
        if ((marginTop != -1) && (marginBottom != -1))
            height = winHeight - marginBottom - marginTop;
        else if (resizeHeight)
            height = (int)(layoutDesc.h * (scaleX));
        else {
            // measure the value
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
            // The view is measured with an exact width and a height spec of 0, which is
            // UNSPECIFIED mode. A text view then reports the height its wrapped text needs at that
            // width. The value only reaches applyLayoutAndContentTransform, because this branch
            // runs only when resizeHeight is false.
            height = view.getMeasuredHeight();
        }

        // Only these three layout param types are updated. A view inside any other kind of parent
        // keeps its params, but still gets the reflective call below.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Both vertical margins are written together, so a margin the descriptor leaves unset
            // is stored as -1, the same value the height rule checks.
            layoutParams.topMargin = marginTop;
            layoutParams.bottomMargin = marginBottom;

            layoutParams.leftMargin = marginLeft;
            // Width and height are only overwritten when the caller asks; otherwise the size from
            // the XML layout stays.
            if (resizeWidth)
                layoutParams.width = width;
            if (resizeHeight)
                layoutParams.height = height;

            // Writing the params back through setLayoutParams requests a new layout, so the
            // changed margins and size take effect.
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // In a LinearLayout the vertical position follows the flow. The top margin comes from
            // offsetInFlow, only truncated and not multiplied by any scale, and no bottom margin
            // is written.
            layoutParams.topMargin = (int)(layoutDesc.offsetInFlow);
            layoutParams.leftMargin = marginLeft;
            if (resizeWidth)
                layoutParams.width = width;
            if (resizeHeight)
                layoutParams.height = height;

            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // A FrameLayout child gets the same top, bottom and left margins as a RelativeLayout
            // child.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = marginTop;
            layoutParams.bottomMargin = marginBottom;
            layoutParams.leftMargin = marginLeft;
            if (resizeWidth)
                layoutParams.width = width;
            if (resizeHeight)
                layoutParams.height = height;

            view.setLayoutParams(layoutParams);
        }

        // The method is looked up by reflection, so this code works for any view type. getMethod
        // finds only public methods, including inherited ones. For a class without the method,
        // such as a plain TextView or Button, the NoSuchMethodException is swallowed and the
        // variable stays null.
        Method applyLayoutAndContentTransform = null;
        try {
            applyLayoutAndContentTransform = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception exc) {
        }
        if (applyLayoutAndContentTransform != null) {
            try {
                // The view receives the computed pixel width and height, the descriptor's content
                // transform string and scaleX. For text blocks, the height here is the measured
                // one even though it was not written to the params.
                applyLayoutAndContentTransform.invoke(view, width, height, layoutDesc.contentTransformMatricesString, scaleX);
            } catch (Exception exc) {
                // A failure inside the call is printed and otherwise ignored, so one failing view
                // does not stop the views repositioned after it.
                exc.printStackTrace();
            }
        }
    }

    /**
     * Runs one layout pass over all thirty bound views in a fixed order. For each view it builds
     * the built-in descriptor list, swaps in an override list registered under the element's name,
     * and hands the list with the display metrics to applyLayoutToView. The lists are rebuilt on
     * every call, so only the override map carries state between passes.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills in the display's pixel size and density. getActivity() has to be
        // non-null, which holds for the layout callbacks and for
        // setOverrideElementLayoutDescriptors while a view exists.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // These are scratch variables for each element block. The assignments inside each override
        // condition set them as a side effect of the test.
        HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors;
        ArrayList<LayoutDesc> layoutDescs;
        ArrayList<LayoutDesc> overrideLayoutDescs;

        // The leading numbers 10, 2, 12 and 8 match the portrait formats applyLayoutToView
        // searches for, one entry each. The same four appear, in the same order, in every block
        // below.
        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 0.0f, 4.0f, 553.0f, 1276.0f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, -110.0f, 56.0f, 235.0f, 374.0f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 0.0f, 0.0f, 697.0f, 1920.0f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 0.0f, 0.0f, 392.0f, 800.0f));
        // The override applies only if the map, the "rectangle" entry and its "layoutDescs" list
        // all exist; if any is missing, the built-in list is kept. An override replaces the whole
        // list, not single formats.
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("rectangle")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // On a 720 by 1280 window, format 10 is chosen at scale 1.0, so the built-in numbers are
        // used as pixels unchanged.
        applyLayoutToView(this.mRectangle, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 38.0f, 48.0f, Float.NEGATIVE_INFINITY, 258.0f, 100.0f));
        layoutDescs.add(new LayoutDesc(2, 9.0f, 9.0f, Float.NEGATIVE_INFINITY, 112.0f, 44.0f));
        layoutDescs.add(new LayoutDesc(12, 48.0f, 61.0f, Float.NEGATIVE_INFINITY, 325.0f, 126.0f));
        layoutDescs.add(new LayoutDesc(8, 27.0f, 34.0f, Float.NEGATIVE_INFINITY, 183.0f, 71.0f));
        // The image block follows the same lookup, under the name "image".
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("image")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // Content transform strings are attached by list position, not by format; in the built-in
        // list, indexes 0 to 3 hold formats 10, 2, 12 and 8. An override list gets the same four
        // strings on its first four entries whatever their formats, and those objects are modified
        // in place. A list with fewer than four entries throws IndexOutOfBoundsException.
        layoutDescs.get(0).contentTransformMatricesString = "[0.624697337, 0.0, 0.0, 0.624697337, 0.0, 7.832929782]; [0.624697337, 0.0, 0.0, 0.624697337, 1.249394673, 7.208232446]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.271186441, 0.0, 0.0, 0.271186441, 0.0, 3.694915254]; [0.271186441, 0.0, 0.0, 0.271186441, 0.542372881, 3.423728814]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.786924939, 0.0, 0.0, 0.786924939, 0.0, 9.882566586]; [0.786924939, 0.0, 0.0, 0.786924939, 1.573849879, 9.095641646]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.443099274, 0.0, 0.0, 0.443099274, 0.0, 5.590799031]; [0.443099274, 0.0, 0.0, 0.443099274, 0.886198547, 5.147699758]";
        // Both flags are true, so width and height are written from the descriptor. At format 10
        // on a 1080 by 1920 window, 38, 258 and 100 become 57, 387 and 150 pixels.
        applyLayoutToView(this.mImage, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 31.0f, 156.0f, Float.NEGATIVE_INFINITY, 88.0f, 69.0f));
        layoutDescs.add(new LayoutDesc(2, 11.0f, 61.0f, Float.NEGATIVE_INFINITY, 39.0f, 30.0f));
        layoutDescs.add(new LayoutDesc(12, 39.0f, 272.0f, Float.NEGATIVE_INFINITY, 111.0f, 87.0f));
        layoutDescs.add(new LayoutDesc(8, 22.0f, 153.0f, Float.NEGATIVE_INFINITY, 63.0f, 49.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("image2")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.611111111, 0.0, 0.0, 0.611111111, 0.0, 2.416666667]; [0.611111111, 0.0, 0.0, 0.611111111, 0.0, 2.416666667]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.270833333, 0.0, 0.0, 0.270833333, 0.0, 0.781250000]; [0.270833333, 0.0, 0.0, 0.270833333, 0.0, 0.781250000]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.770833333, 0.0, 0.0, 0.770833333, 0.0, 3.031250000]; [0.770833333, 0.0, 0.0, 0.770833333, 0.0, 3.031250000]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.437500000, 0.0, 0.0, 0.437500000, 0.0, 1.531250000]; [0.437500000, 0.0, 0.0, 0.437500000, 0.0, 1.531250000]";
        // At format 8 on a 480 by 800 window, the scale is 1.0, so 22, 153, 63 and 49 are used
        // unchanged.
        applyLayoutToView(this.mImage2, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 141.0f, 179.0f, Float.NEGATIVE_INFINITY, 320.35f, 41.0f));
        layoutDescs.add(new LayoutDesc(2, 59.0f, 71.0f, Float.NEGATIVE_INFINITY, 139.24f, 21.0f));
        layoutDescs.add(new LayoutDesc(12, 177.0f, 301.0f, Float.NEGATIVE_INFINITY, 404.05f, 51.0f));
        layoutDescs.add(new LayoutDesc(8, 100.0f, 169.0f, Float.NEGATIVE_INFINITY, 227.17f, 31.0f));
        // Text blocks get no content transform strings, since TextView has no
        // applyLayoutAndContentTransform method to receive one.
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlock")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // resizeHeight is false, so only the width is written and the height stays as the layout
        // gives it. At scale 1.5, 141 and 320.35 become 211 and 480 pixels.
        applyLayoutToView(this.mTextBlock, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 134.0f, 598.0f, Float.NEGATIVE_INFINITY, 77.0f, 56.0f));
        layoutDescs.add(new LayoutDesc(2, 56.0f, 256.0f, Float.NEGATIVE_INFINITY, 34.0f, 25.0f));
        layoutDescs.add(new LayoutDesc(12, 169.0f, 963.0f, Float.NEGATIVE_INFINITY, 97.0f, 70.0f));
        layoutDescs.add(new LayoutDesc(8, 95.0f, 541.0f, Float.NEGATIVE_INFINITY, 55.0f, 40.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("imageCopy")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.482758621, 0.0, 0.0, 0.482758621, 9.534482759, 0.0]; [0.482758621, 0.0, 0.0, 0.482758621, 9.534482759, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.215517241, 0.0, 0.0, 0.215517241, 4.068965517, 0.0]; [0.215517241, 0.0, 0.0, 0.215517241, 4.068965517, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.603448276, 0.0, 0.0, 0.603448276, 12.293103448, 0.0]; [0.603448276, 0.0, 0.0, 0.603448276, 12.293103448, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.344827586, 0.0, 0.0, 0.344827586, 6.810344828, 0.0]; [0.344827586, 0.0, 0.0, 0.344827586, 6.810344828, 0.0]";
        // The image follows the same pattern as mImage: four built-in entries, an optional
        // override under "imageCopy", positional transform strings, then a full resize.
        applyLayoutToView(this.mImageCopy, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 223.0f, 602.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 95.0f, 252.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 281.0f, 952.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 158.0f, 535.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At format 12 and scale 1.0, on a 1080 by 1920 window at 240 dpi, 281 and 404.05 become
        // 281 and 404 pixels.
        applyLayoutToView(this.mTextBlockCopy, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 139.0f, 382.0f, Float.NEGATIVE_INFINITY, 77.0f, 56.0f));
        layoutDescs.add(new LayoutDesc(2, 58.0f, 144.0f, Float.NEGATIVE_INFINITY, 34.0f, 25.0f));
        layoutDescs.add(new LayoutDesc(12, 175.0f, 595.0f, Float.NEGATIVE_INFINITY, 97.0f, 70.0f));
        layoutDescs.add(new LayoutDesc(8, 98.0f, 335.0f, Float.NEGATIVE_INFINITY, 55.0f, 40.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("imageCopy2")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.523364486, 0.0, 0.0, 0.523364486, 6.313084112, 0.0]; [0.523364486, 0.0, 0.0, 0.523364486, 6.313084112, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.233644860, 0.0, 0.0, 0.233644860, 2.630841121, 0.0]; [0.233644860, 0.0, 0.0, 0.233644860, 2.630841121, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.654205607, 0.0, 0.0, 0.654205607, 8.266355140, 0.0]; [0.654205607, 0.0, 0.0, 0.654205607, 8.266355140, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.373831776, 0.0, 0.0, 0.373831776, 4.509345794, 0.0]; [0.373831776, 0.0, 0.0, 0.373831776, 4.509345794, 0.0]";
        // The index-based transform assignment above also applies to an override registered under
        // "imageCopy2".
        applyLayoutToView(this.mImageCopy2, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 226.0f, 410.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 96.0f, 156.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 286.0f, 630.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 161.0f, 354.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy4")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // Width only, as for the other text blocks; 320.35 truncates to 320 at scale 1.0.
        applyLayoutToView(this.mTextBlockCopy4, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 223.0f, 378.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 95.0f, 142.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 281.0f, 589.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 158.0f, 331.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy5")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At format 8 on a 480 by 800 window, 158 and 227.17 become 158 and 227 pixels.
        applyLayoutToView(this.mTextBlockCopy5, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 139.0f, 450.0f, Float.NEGATIVE_INFINITY, 77.0f, 56.0f));
        layoutDescs.add(new LayoutDesc(2, 58.0f, 177.0f, Float.NEGATIVE_INFINITY, 34.0f, 25.0f));
        layoutDescs.add(new LayoutDesc(12, 175.0f, 718.0f, Float.NEGATIVE_INFINITY, 97.0f, 70.0f));
        layoutDescs.add(new LayoutDesc(8, 98.0f, 404.0f, Float.NEGATIVE_INFINITY, 55.0f, 40.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("imageCopy3")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.533333333, 0.0, 0.0, 0.533333333, 9.166666667, 0.0]; [0.533333333, 0.0, 0.0, 0.533333333, 9.166666667, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.238095238, 0.0, 0.0, 0.238095238, 3.904761905, 0.0]; [0.238095238, 0.0, 0.0, 0.238095238, 3.904761905, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.666666667, 0.0, 0.0, 0.666666667, 11.833333333, 0.0]; [0.666666667, 0.0, 0.0, 0.666666667, 11.833333333, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.380952381, 0.0, 0.0, 0.380952381, 6.547619048, 0.0]; [0.380952381, 0.0, 0.0, 0.380952381, 6.547619048, 0.0]";
        // An override for this view is looked up under "imageCopy3"; the name must match exactly,
        // with the same case.
        applyLayoutToView(this.mImageCopy3, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 139.0f, 522.0f, Float.NEGATIVE_INFINITY, 77.0f, 56.0f));
        layoutDescs.add(new LayoutDesc(2, 58.0f, 216.0f, Float.NEGATIVE_INFINITY, 34.0f, 25.0f));
        layoutDescs.add(new LayoutDesc(12, 175.0f, 841.0f, Float.NEGATIVE_INFINITY, 97.0f, 70.0f));
        layoutDescs.add(new LayoutDesc(8, 98.0f, 473.0f, Float.NEGATIVE_INFINITY, 55.0f, 40.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("imageCopy4")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.523364486, 0.0, 0.0, 0.523364486, 1.079439252, 0.0]; [0.523364486, 0.0, 0.0, 0.523364486, 1.079439252, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.233644860, 0.0, 0.0, 0.233644860, 0.294392523, 0.0]; [0.233644860, 0.0, 0.0, 0.233644860, 0.294392523, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.654205607, 0.0, 0.0, 0.654205607, 1.724299065, 0.0]; [0.654205607, 0.0, 0.0, 0.654205607, 1.724299065, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.373831776, 0.0, 0.0, 0.373831776, 0.771028037, 0.0]; [0.373831776, 0.0, 0.0, 0.373831776, 0.771028037, 0.0]";
        // The scale factor only scales the descriptor values; the transform string is passed to
        // the view unchanged.
        applyLayoutToView(this.mImageCopy4, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 31.0f, 773.0f, Float.NEGATIVE_INFINITY, 86.0f, 64.0f));
        layoutDescs.add(new LayoutDesc(2, 11.0f, 335.0f, Float.NEGATIVE_INFINITY, 37.0f, 28.0f));
        layoutDescs.add(new LayoutDesc(12, 39.0f, 1198.0f, Float.NEGATIVE_INFINITY, 108.0f, 81.0f));
        layoutDescs.add(new LayoutDesc(8, 22.0f, 673.0f, Float.NEGATIVE_INFINITY, 61.0f, 46.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("imageCopy5")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.680851064, 0.0, 0.0, 0.680851064, 10.319148936, 0.0]; [0.680851064, 0.0, 0.0, 0.680851064, 10.319148936, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.297872340, 0.0, 0.0, 0.297872340, 4.202127660, 0.0]; [0.297872340, 0.0, 0.0, 0.297872340, 4.202127660, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.861702128, 0.0, 0.0, 0.861702128, 12.638297872, 0.0]; [0.861702128, 0.0, 0.0, 0.861702128, 12.638297872, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.489361702, 0.0, 0.0, 0.489361702, 7.010638298, 0.0]; [0.489361702, 0.0, 0.0, 0.489361702, 7.010638298, 0.0]";
        // At scale 1.5, the format 10 values 31, 86 and 64 become 46, 129 and 96 pixels; 31 * 1.5
        // = 46.5 truncates to 46.
        applyLayoutToView(this.mImageCopy5, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 222.0f, 619.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 94.0f, 265.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 280.0f, 990.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 157.0f, 556.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy3")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At format 2 on a 240 by 320 window, 94 and 139.24 become 94 and 139 pixels.
        applyLayoutToView(this.mTextBlockCopy3, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 223.0f, 448.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 95.0f, 176.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 281.0f, 715.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 158.0f, 402.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy6")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // The measured height for this text block depends on the text set from the sheet, since
        // measuring happens with the current content.
        applyLayoutToView(this.mTextBlockCopy6, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 222.0f, 476.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 94.0f, 188.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 280.0f, 750.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 157.0f, 422.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy7")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At scale 1.5, 222 and 476 become 333 and 714 pixels.
        applyLayoutToView(this.mTextBlockCopy7, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 223.0f, 518.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 95.0f, 214.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 281.0f, 836.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 158.0f, 470.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy8")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // This text block is sized the same way: width written, height measured but not stored.
        applyLayoutToView(this.mTextBlockCopy8, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 222.0f, 546.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 94.0f, 226.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 280.0f, 871.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 157.0f, 490.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy9")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At scale 1.5, 546 becomes 819 pixels.
        applyLayoutToView(this.mTextBlockCopy9, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 148.0f, 785.0f, Float.NEGATIVE_INFINITY, 320.35f, 41.0f));
        layoutDescs.add(new LayoutDesc(2, 62.0f, 341.0f, Float.NEGATIVE_INFINITY, 139.24f, 21.0f));
        layoutDescs.add(new LayoutDesc(12, 187.0f, 1213.0f, Float.NEGATIVE_INFINITY, 404.05f, 51.0f));
        layoutDescs.add(new LayoutDesc(8, 105.0f, 682.0f, Float.NEGATIVE_INFINITY, 227.17f, 31.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy11")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At format 12 and scale 1.0, 187 and 1213 are used as pixels unchanged.
        applyLayoutToView(this.mTextBlockCopy11, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 140.0f, Float.NEGATIVE_INFINITY, 553.0f, 102.53f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 54.0f, Float.NEGATIVE_INFINITY, 240.0f, 44.56f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 252.0f, Float.NEGATIVE_INFINITY, 697.0f, 129.32f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 142.0f, Float.NEGATIVE_INFINITY, 392.0f, 72.71f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("hotspotCopy3")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // Hotspot buttons are resized on both axes. At scale 1.5, 553 and 102.53 become 829 and
        // 153 pixels.
        applyLayoutToView(this.mHotspotCopy3, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 141.0f, 257.0f, Float.NEGATIVE_INFINITY, 340.31f, 76.0f));
        layoutDescs.add(new LayoutDesc(2, 59.0f, 93.0f, Float.NEGATIVE_INFINITY, 147.92f, 36.0f));
        layoutDescs.add(new LayoutDesc(12, 177.0f, 399.0f, Float.NEGATIVE_INFINITY, 429.24f, 96.0f));
        layoutDescs.add(new LayoutDesc(8, 100.0f, 224.0f, Float.NEGATIVE_INFINITY, 241.33f, 56.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy2")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // Width only; at scale 1.5, 340.31 becomes 510 pixels.
        applyLayoutToView(this.mTextBlockCopy2, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 19.0f, 250.0f, Float.NEGATIVE_INFINITY, 106.0f, 92.0f));
        layoutDescs.add(new LayoutDesc(2, 6.0f, 90.0f, Float.NEGATIVE_INFINITY, 46.0f, 40.0f));
        layoutDescs.add(new LayoutDesc(12, 24.0f, 391.0f, Float.NEGATIVE_INFINITY, 133.0f, 116.0f));
        layoutDescs.add(new LayoutDesc(8, 13.0f, 220.0f, Float.NEGATIVE_INFINITY, 75.0f, 65.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("imageCopy6")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.306666667, 0.0, 0.0, 0.306666667, 7.0, 0.0]; [0.306666667, 0.0, 0.0, 0.306666667, 7.0, 0.0]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.133333333, 0.0, 0.0, 0.133333333, 3.0, 0.0]; [0.133333333, 0.0, 0.0, 0.133333333, 3.0, 0.0]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.386666667, 0.0, 0.0, 0.386666667, 8.5, 0.0]; [0.386666667, 0.0, 0.0, 0.386666667, 8.5, 0.0]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.216666667, 0.0, 0.0, 0.216666667, 5.0, 0.0]; [0.216666667, 0.0, 0.0, 0.216666667, 5.0, 0.0]";
        // At format 8 on a 480 by 800 window, 13, 220, 75 and 65 are used unchanged.
        applyLayoutToView(this.mImageCopy6, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 149.0f, 674.0f, Float.NEGATIVE_INFINITY, 49.0f, 37.0f));
        layoutDescs.add(new LayoutDesc(2, 63.0f, 293.0f, Float.NEGATIVE_INFINITY, 22.0f, 17.0f));
        layoutDescs.add(new LayoutDesc(12, 188.0f, 1086.0f, Float.NEGATIVE_INFINITY, 62.0f, 47.0f));
        layoutDescs.add(new LayoutDesc(8, 106.0f, 611.0f, Float.NEGATIVE_INFINITY, 35.0f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("imageCopy7")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        layoutDescs.get(0).contentTransformMatricesString = "[0.102083333, 0.0, 0.0, 0.102083333, 0.0, 0.125]; [0.102083333, 0.0, 0.0, 0.102083333, 0.0, 0.125]";
        layoutDescs.get(1).contentTransformMatricesString = "[0.045833333, 0.0, 0.0, 0.045833333, 0.0, 0.250]; [0.045833333, 0.0, 0.0, 0.045833333, 0.0, 0.250]";
        layoutDescs.get(2).contentTransformMatricesString = "[0.129166667, 0.0, 0.0, 0.129166667, 0.0, 0.250]; [0.129166667, 0.0, 0.0, 0.129166667, 0.0, 0.250]";
        layoutDescs.get(3).contentTransformMatricesString = "[0.072916667, 0.0, 0.0, 0.072916667, 0.0, 0.375]; [0.072916667, 0.0, 0.0, 0.072916667, 0.0, 0.375]";
        // The 10 variant gets the first transform string and the 2 variant the second, by index as
        // with the other images.
        applyLayoutToView(this.mImageCopy7, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 225.0f, 665.0f, Float.NEGATIVE_INFINITY, 320.35f, 66.0f));
        layoutDescs.add(new LayoutDesc(2, 96.0f, 283.0f, Float.NEGATIVE_INFINITY, 139.24f, 32.0f));
        layoutDescs.add(new LayoutDesc(12, 284.0f, 1075.0f, Float.NEGATIVE_INFINITY, 404.05f, 82.0f));
        layoutDescs.add(new LayoutDesc(8, 159.0f, 605.0f, Float.NEGATIVE_INFINITY, 227.17f, 48.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy10")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At scale 1.5, 320.35 and 665 become 480 and 997 pixels; 665 * 1.5 = 997.5 truncates.
        applyLayoutToView(this.mTextBlockCopy10, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 148.0f, 337.0f, Float.NEGATIVE_INFINITY, 320.35f, 36.0f));
        layoutDescs.add(new LayoutDesc(2, 60.0f, 122.0f, Float.NEGATIVE_INFINITY, 139.24f, 20.0f));
        layoutDescs.add(new LayoutDesc(12, 186.0f, 500.0f, Float.NEGATIVE_INFINITY, 404.05f, 45.0f));
        layoutDescs.add(new LayoutDesc(8, 105.0f, 281.0f, Float.NEGATIVE_INFINITY, 227.17f, 27.0f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("textBlockCopy12")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At format 2 on a 240 by 320 window, 60 and 139.24 become 60 and 139 pixels.
        applyLayoutToView(this.mTextBlockCopy12, metrics, layoutDescs, true, false);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 356.0f, Float.NEGATIVE_INFINITY, 553.0f, 98.14f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 133.0f, Float.NEGATIVE_INFINITY, 240.0f, 42.66f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 562.0f, Float.NEGATIVE_INFINITY, 697.0f, 123.78f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 316.0f, Float.NEGATIVE_INFINITY, 392.0f, 69.59f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("hotspot")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At scale 1.5, 356, 553 and 98.14 become 534, 829 and 147 pixels.
        applyLayoutToView(this.mHotspot, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 425.0f, Float.NEGATIVE_INFINITY, 553.0f, 96.93f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 166.0f, Float.NEGATIVE_INFINITY, 240.0f, 42.13f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 686.0f, Float.NEGATIVE_INFINITY, 697.0f, 122.26f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 386.0f, Float.NEGATIVE_INFINITY, 392.0f, 68.74f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("hotspotCopy")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At scale 1.5, 425 and 96.93 become 637 and 145 pixels.
        applyLayoutToView(this.mHotspotCopy, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 577.0f, Float.NEGATIVE_INFINITY, 553.0f, 90.23f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 247.0f, Float.NEGATIVE_INFINITY, 240.0f, 39.22f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 936.0f, Float.NEGATIVE_INFINITY, 697.0f, 113.81f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 526.0f, Float.NEGATIVE_INFINITY, 392.0f, 63.99f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("hotspotCopy4")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // Format 12 at 240 dpi gives scale 1.0, so 936 and 113.81 become 936 and 113.
        applyLayoutToView(this.mHotspotCopy4, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 652.0f, Float.NEGATIVE_INFINITY, 553.0f, 85.38f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 278.0f, Float.NEGATIVE_INFINITY, 240.0f, 37.11f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 1058.0f, Float.NEGATIVE_INFINITY, 697.0f, 107.69f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 595.0f, Float.NEGATIVE_INFINITY, 392.0f, 60.54f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("hotspotCopy5")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At scale 1.5, 652 and 85.38 become 978 and 128 pixels.
        applyLayoutToView(this.mHotspotCopy5, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 763.0f, Float.NEGATIVE_INFINITY, 553.0f, 82.36f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 331.0f, Float.NEGATIVE_INFINITY, 240.0f, 35.8f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 1186.0f, Float.NEGATIVE_INFINITY, 697.0f, 103.88f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 667.0f, Float.NEGATIVE_INFINITY, 392.0f, 58.41f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("hotspotCopy6")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // At format 8 on a 480 by 800 window, 667 and 58.41 become 667 and 58 pixels.
        applyLayoutToView(this.mHotspotCopy6, metrics, layoutDescs, true, true);

        layoutDescs = new ArrayList<>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 504.0f, Float.NEGATIVE_INFINITY, 553.0f, 90.23f));
        layoutDescs.add(new LayoutDesc(2, 0.0f, 208.0f, Float.NEGATIVE_INFINITY, 240.0f, 39.22f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 818.0f, Float.NEGATIVE_INFINITY, 697.0f, 113.81f));
        layoutDescs.add(new LayoutDesc(8, 0.0f, 460.0f, Float.NEGATIVE_INFINITY, 392.0f, 63.99f));
        if ((this.mOverrideElementLayoutDescriptors != null) && ((elementLayoutDescriptors = this.mOverrideElementLayoutDescriptors.get("hotspotCopy7")) != null) && ((overrideLayoutDescs = elementLayoutDescriptors.get("layoutDescs")) != null)) { layoutDescs = overrideLayoutDescs; }
        // This is the last view of the pass. Any view whose list has no matching format keeps its
        // previous layout params, and the pass still goes on to every later view.
        applyLayoutToView(this.mHotspotCopy7, metrics, layoutDescs, true, true);

    }
}
