/*
 * Builds a screen with a background shape, a rectangle, a text block, a back button and a list fed
 * by a shared data sheet, and places every view in code instead of relying on the layout file.
 * onCreateView inflates and wires the views, registers one listener on the localization sheet that
 * re-sets the two texts and one on the list sheet that refreshes the adapter, then defers
 * repositionElements until the first global layout. repositionElements takes, for each view, a
 * built-in or overriding descriptor list, and applyLayoutToView picks one descriptor by
 * orientation and window width and turns it into margins and sizes. A configuration change queues
 * one more reposition after the next layout pass.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LaPazFragment extends Fragment {
    private LaPazBackgroundShapeView mBackgroundShape;
    private LaPazRectangleView mRectangle;
    private TextView mTextBlock;
    private Button mBackButton;
    private ListView mList;
    private LaPazListAdapter mListAdapter;

    /**
     * Views in this set keep their current text when localized strings are reloaded; the shown
     * code only reads it, so here it stays empty.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();
    /**
     * Both listeners are kept in fields so they can be unregistered later: the localization one in
     * onDestroy, the list one in onDestroyView.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mListSheetChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_la_paz, container, false);

        mBackgroundShape = (LaPazBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
        mRectangle = (LaPazRectangleView) rootView.findViewById(R.id.mRectangle);
        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mList = (ListView) rootView.findViewById(R.id.mList);

        getActivity().getBaseContext();

        // onCreateView can run again on the same fragment instance when its view is recreated;
        // dropping the earlier listener first keeps only one localization listener registered on
        // the shared sheet.
        if (mLocalizationSheetChangeListener != null) {
            app.clima.premper.AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        app.clima.premper.AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTextBlock.setText(app.clima.premper.AppData.getLocalizedString("neonto_lapaz_textblock_560561", ""));
        mBackButton.setText(app.clima.premper.AppData.getLocalizedString("neonto_lapaz_backbutton_85009", ""));
        // Clearing the transformation method shows the localized text exactly as returned, instead
        // of letting the theme transform it, for example into all caps.
        mBackButton.setTransformationMethod(null);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the hosting activity, so the back button closes the whole screen rather
                // than popping this fragment.
                getActivity().finish();
            }
        });

        // lists
        final LaPazListAdapter listAdapter = new LaPazListAdapter(LaPazFragment.this);
        listAdapter.setDataSheet(AppData.laPazListDataSheet);
        mList.setAdapter(listAdapter);
        // Kept so repositionElements can hand the list's content overrides to the adapter;
        // repositioning needs this field set first.
        mListAdapter = listAdapter;
        mListSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                listAdapter.notifyDataSetChanged();
            }
        };
        // No earlier listener is removed here because onDestroyView, which runs before any new
        // onCreateView, already unregisters it.
        AppData.laPazListDataSheet.addListener(mListSheetChangeListener);

        // layout elements once they have been measured
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists only from API 16; older releases
                        // offer the same call under the deprecated name. Removing the listener
                        // makes it fire once rather than on every layout pass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // At this point the root view has a measured width and height, which
                        // repositionElements prefers over the display size.
                        repositionElements();
                    }
                });

        return rootView;
    }

    public void updateLocalizedValues() {
        // Views may only be touched on the UI thread, and the sheet callback is not known to
        // arrive there, so the update is posted.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                    mTextBlock.setText(AppData.getLocalizedString("neonto_lapaz_textblock_560561", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                    mBackButton.setText(AppData.getLocalizedString("neonto_lapaz_backbutton_85009", ""));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The list listener captures an adapter bound to this view's ListView, so it is dropped
        // together with the view.
        AppData.laPazListDataSheet.removeListener(mListSheetChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The localization listener lives until onDestroy, across view teardown; a later
        // onCreateView swaps it for a fresh one.
        app.clima.premper.AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView is null before the view exists or after it is destroyed; nothing is queued then,
        // and the next onCreateView repositions anyway.
        final View rootView = this.getView();
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            LaPazFragment.this.repositionElements();
                        }
                    });
        }
    }

    /**
     * Keyed by element name ("backgroundShape", "rectangle", "textBlock", "backButton", "list"),
     * each inner map holding a "layoutDescs" list; the "list_contentOverrides" entry is forwarded
     * to the list adapter as a whole.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * This repositions at once if onCreateView has set the view fields, which needs the fragment
     * attached. If the view is not created yet, the overrides are applied on the view's first
     * layout.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrides) {
        mOverrideElementLayoutDescriptors = overrides;
        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Linear scan returning the first descriptor with the requested format, so with duplicates the
     * earliest wins; returns null for an empty list or no match.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc layoutDesc : layoutDescs) {
            if (layoutDesc.format == format) {
                return layoutDesc;
            }
        }
        return null;
    }

    // Picks the layout variant matching the window size and orientation and applies it to the view.
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean adjustWidth, boolean adjustHeight) {
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
        int windowDpi = metrics.densityDpi;
        LayoutDesc layoutDesc;
        float scale;
        // A square window counts as landscape, since only a strictly taller window is portrait.
        boolean inPortrait = windowHeight > windowWidth;
        float vScale;
        if (inPortrait) {
            // Each branch needs both the width threshold and a descriptor of that format,
            // otherwise it falls through. Example: portrait 1080x1920 at 480 dpi skips format 12
            // because dpi is not below 320, then takes format 10 with scale 1080/720 = 1.5 and
            // vScale 1920/1280 = 1.5.
            if (windowWidth > 768 && windowDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                scale = (float) windowWidth / 1080.0f;
                vScale = (float) windowHeight / 1920.0f;
            } else if (windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scale = (float) windowWidth / 720.0f;
                vScale = (float) windowHeight / 1280.0f;
            } else if (windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                scale = (float) windowWidth / 480.0f;
                vScale = (float) windowHeight / 800.0f;
            } else {
                // The last branch looks up its format without a null check; if it is absent, the
                // null test below logs and leaves the view unchanged.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                scale = (float) windowWidth / 240.0f;
                vScale = (float) windowHeight / 320.0f;
            }
        } else {
            // Example: landscape 1280x720 is not wider than 1280, so with a format 9 descriptor it
            // gets scale 1280/1280 = 1 and vScale 720/720 = 1.
            if (windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scale = (float) windowWidth / 1920.0f;
                vScale = (float) windowHeight / 1080.0f;
            } else if (windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scale = (float) windowWidth / 1280.0f;
                vScale = (float) windowHeight / 720.0f;
            } else if (windowWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scale = (float) windowWidth / 800.0f;
                vScale = (float) windowHeight / 480.0f;
            } else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                scale = (float) windowWidth / 320.0f;
                vScale = (float) windowHeight / 240.0f;
            }
        }

        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }

        // Float.NEGATIVE_INFINITY marks an unset edge and yields a margin of -1, which also keeps
        // the height from being stretched between edges below.
        int topMarginPx = layoutDesc.t == Float.NEGATIVE_INFINITY ? -1 : (int) (layoutDesc.t * scale);
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // With a keyline the top margin follows the vertical scale around the keyline point.
            // Example: t = 100, offset = 50, vScale = 2, scale = 1.5 gives (150 * 2) - (50 * 1.5)
            // = 225.
            topMarginPx = (int) ((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * vScale - layoutDesc.offsetToHorizontalKeylineT * scale);
        }
        int bottomMarginPx = layoutDesc.b == Float.NEGATIVE_INFINITY ? -1 : (int) (layoutDesc.b * scale);
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top case, measured from the bottom edge: the distance up to the
            // keyline scales vertically, the offset itself horizontally.
            bottomMarginPx = (int) ((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * vScale + layoutDesc.offsetToHorizontalKeylineB * scale);
        }
        // Left margin and width use only the width-based scale, so horizontal proportions match
        // the reference width exactly.
        int leftMarginPx = (int) (layoutDesc.x * scale);
        int widthPx = (int) (layoutDesc.w * scale);
        int heightPx;
        // With both edges pinned the view fills what is left between them. Example: window height
        // 1920, top 72, bottom 0 gives 1848, whatever the adjustHeight flag says.
        if (topMarginPx != -1 && bottomMarginPx != -1) {
            heightPx = windowHeight - bottomMarginPx - topMarginPx;
        } else if (adjustHeight) {
            heightPx = (int) (layoutDesc.h * scale);
        } else {
            // A height spec of 0 is UNSPECIFIED, so the view reports its natural height at the
            // fixed width; here that height feeds only the transform call, because
            // layoutParams.height is left alone.
            view.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY), 0);
            heightPx = view.getMeasuredHeight();
        }
        // Margins are written only for these three parent types; any other parameter type keeps
        // its values, but the transform call below still runs.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMarginPx;
            layoutParams.bottomMargin = bottomMarginPx;
            layoutParams.leftMargin = leftMarginPx;
            if (adjustWidth) {
                layoutParams.width = widthPx;
            }
            if (adjustHeight) {
                layoutParams.height = heightPx;
            }
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // In a linear flow the top margin is offsetInFlow used unscaled, and the bottom margin
            // is left untouched.
            layoutParams.topMargin = (int) (layoutDesc.offsetInFlow);
            layoutParams.leftMargin = leftMarginPx;
            if (adjustWidth) {
                layoutParams.width = widthPx;
            }
            if (adjustHeight) {
                layoutParams.height = heightPx;
            }
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMarginPx;
            layoutParams.bottomMargin = bottomMarginPx;
            layoutParams.leftMargin = leftMarginPx;
            if (adjustWidth) {
                layoutParams.width = widthPx;
            }
            if (adjustHeight) {
                layoutParams.height = heightPx;
            }
            view.setLayoutParams(layoutParams);
        }

        Method applyLayoutAndContentTransform = null;
        try {
            // getMethod finds public methods only, inherited ones included; a view without a
            // matching public method simply skips the transform step.
            applyLayoutAndContentTransform = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception ignored) {
        }
        if (applyLayoutAndContentTransform != null) {
            try {
                // Passes the final pixel size, the descriptor's matrix string and the width scale
                // so the view can adapt its own drawing.
                applyLayoutAndContentTransform.invoke(view, widthPx, heightPx, layoutDesc.contentTransformMatricesString, scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Display metrics supply the density and fall back as the window size when the root view
        // is not measured yet.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View rootView = getView();
        if (rootView != null) {
            // A measured root view replaces the display size, so placement fits the fragment's own
            // bounds rather than the whole screen.
            if (rootView.getWidth() > 0) {
                metrics.widthPixels = rootView.getWidth();
            }
            if (rootView.getHeight() > 0) {
                metrics.heightPixels = rootView.getHeight();
            }
        }

        // Built-in lists hold only formats 10, 2, 12 and 8, all on the portrait path; in landscape
        // a view keeps its previous parameters unless overrides supply format 11, 9, 7 or 1.
        List<LayoutDesc> backgroundShapeLayoutElements = new ArrayList<>();
        backgroundShapeLayoutElements.add(new LayoutDesc(10, 0, -48, 0, 720, 1328));
        backgroundShapeLayoutElements.add(new LayoutDesc(2, 0, -21, 0, 240, 341));
        backgroundShapeLayoutElements.add(new LayoutDesc(12, 0, -60, 0, 1080, 1980));
        backgroundShapeLayoutElements.add(new LayoutDesc(8, 0, -34, 0, 480, 834));

        HashMap<String, ArrayList<LayoutDesc>> overrideBackgroundShape;
        // An override list replaces the whole default list, not single formats; a missing element
        // entry or missing "layoutDescs" keeps the defaults.
        if (mOverrideElementLayoutDescriptors != null && (overrideBackgroundShape = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null) {
            ArrayList<LayoutDesc> backgroundShapeLayoutElementsOverrides = overrideBackgroundShape.get("layoutDescs");
            if (backgroundShapeLayoutElementsOverrides != null) {
                backgroundShapeLayoutElements = backgroundShapeLayoutElementsOverrides;
            }
        }

        applyLayoutToView(mBackgroundShape, metrics, backgroundShapeLayoutElements, true, true);

        List<LayoutDesc> rectangleLayoutElements = new ArrayList<>();
        rectangleLayoutElements.add(new LayoutDesc(10, 0, -48, Float.NEGATIVE_INFINITY, 720, 123.33f));
        rectangleLayoutElements.add(new LayoutDesc(2, 0, -21, Float.NEGATIVE_INFINITY, 240, 53.6f));
        rectangleLayoutElements.add(new LayoutDesc(12, 0, -60, Float.NEGATIVE_INFINITY, 1080, 155.55f));
        rectangleLayoutElements.add(new LayoutDesc(8, 0, -34, Float.NEGATIVE_INFINITY, 480, 87.46f));

        HashMap<String, ArrayList<LayoutDesc>> overrideRectangle;
        if (mOverrideElementLayoutDescriptors != null && (overrideRectangle = mOverrideElementLayoutDescriptors.get("rectangle")) != null) {
            ArrayList<LayoutDesc> rectangleLayoutElementsOverrides = overrideRectangle.get("layoutDescs");
            if (rectangleLayoutElementsOverrides != null) {
                rectangleLayoutElements = rectangleLayoutElementsOverrides;
            }
        }

        applyLayoutToView(mRectangle, metrics, rectangleLayoutElements, true, true);

        List<LayoutDesc> textBlockLayoutElements = new ArrayList<>();
        textBlockLayoutElements.add(new LayoutDesc(10, 94, 9, Float.NEGATIVE_INFINITY, 499.71f, 51.0f));
        textBlockLayoutElements.add(new LayoutDesc(2, 31, 4, Float.NEGATIVE_INFINITY, 217.2f, 25.0f));
        textBlockLayoutElements.add(new LayoutDesc(12, 140, 13, Float.NEGATIVE_INFINITY, 630.28f, 63.0f));
        textBlockLayoutElements.add(new LayoutDesc(8, 62, 7, Float.NEGATIVE_INFINITY, 354.37f, 38.0f));

        HashMap<String, ArrayList<LayoutDesc>> overrideTextBlock;
        if (mOverrideElementLayoutDescriptors != null && (overrideTextBlock = mOverrideElementLayoutDescriptors.get("textBlock")) != null) {
            ArrayList<LayoutDesc> textBlockLayoutElementsOverrides = overrideTextBlock.get("layoutDescs");
            if (textBlockLayoutElementsOverrides != null) {
                textBlockLayoutElements = textBlockLayoutElementsOverrides;
            }
        }

        // The text block has its width forced but keeps its own height, so long text can grow the
        // view.
        applyLayoutToView(mTextBlock, metrics, textBlockLayoutElements, true, false);

        List<LayoutDesc> backButtonLayoutElements = new ArrayList<>();
        backButtonLayoutElements.add(new LayoutDesc(10, 17, 7, Float.NEGATIVE_INFINITY, 45.34f, 51.0f));
        backButtonLayoutElements.add(new LayoutDesc(2, 8, 3, Float.NEGATIVE_INFINITY, 19.71f, 22.17f));
        backButtonLayoutElements.add(new LayoutDesc(12, 22, 9, Float.NEGATIVE_INFINITY, 57.19f, 64.33f));
        backButtonLayoutElements.add(new LayoutDesc(8, 12, 5, Float.NEGATIVE_INFINITY, 32.15f, 36.17f));

        HashMap<String, ArrayList<LayoutDesc>> overrideBackButton;
        if (mOverrideElementLayoutDescriptors != null && (overrideBackButton = mOverrideElementLayoutDescriptors.get("backButton")) != null) {
            ArrayList<LayoutDesc> backButtonLayoutElementsOverrides = overrideBackButton.get("layoutDescs");
            if (backButtonLayoutElementsOverrides != null) {
                backButtonLayoutElements = backButtonLayoutElementsOverrides;
            }
        }

        applyLayoutToView(mBackButton, metrics, backButtonLayoutElements, true, true);

        List<LayoutDesc> listLayoutElements = new ArrayList<>();
        // The list uses the same descriptor shape as the background, so with both edges pinned its
        // height is stretched to fill between them.
        listLayoutElements.add(new LayoutDesc(10, 0, 75, 0, 720, 1205));
        listLayoutElements.add(new LayoutDesc(2, 0, 33, 0, 240, 287));
        listLayoutElements.add(new LayoutDesc(12, 0, 95, 0, 1080, 1825));
        listLayoutElements.add(new LayoutDesc(8, 0, 53, 0, 480, 747));

        HashMap<String, ArrayList<LayoutDesc>> overrideList;
        if (mOverrideElementLayoutDescriptors != null && (overrideList = mOverrideElementLayoutDescriptors.get("list")) != null) {
            ArrayList<LayoutDesc> listLayoutElementsOverrides = overrideList.get("layoutDescs");
            if (listLayoutElementsOverrides != null) {
                listLayoutElements = listLayoutElementsOverrides;
            }
        }

        applyLayoutToView(mList, metrics, listLayoutElements, true, true);
        // The raw HashMap cast is needed because get returns the inner map type; the adapter
        // receives null when no overrides are set.
        mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) (mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list_contentOverrides") : null));
    }

}
