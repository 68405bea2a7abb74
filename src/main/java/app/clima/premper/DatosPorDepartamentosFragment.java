/*
 * Shows a scrolling page of link rows, each a button that opens its own activity, with icons,
 * labels, divider lines and a back button. Every element is sized and placed in code from layout
 * descriptors chosen per screen size. onCreateView binds the views, fills their text from AppData
 * localized strings, wires the click handlers and subscribes to the localization data sheet, so
 * that updateLocalizedValues can refill the text later. repositionElements runs after the first
 * global layout, after a configuration change and after setOverrideElementLayoutDescriptors. It
 * passes each element's descriptor list to applyLayoutToView in a fixed order, because flow-placed
 * elements read and advance the shared vertical cursor mFlowPos.
 */
package app.clima.premper;

import android.app.Fragment;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps every view in a field because updateLocalizedValues and repositionElements reach the views
 * long after onCreateView returns. These fields stay null until onCreateView has run, so neither
 * method may run before it.
 */
public class DatosPorDepartamentosFragment extends Fragment {

    /**
     * Row link buttons. onCreateView gives each one a click handler that starts a different
     * activity. repositionElements places each one with flow offsets, so its top depends on every
     * flow element placed before it.
     */
    private Button mEnlace_ciudad;
    private Button mEnlace_ciudad2;
    private Button mEnlace_ciudad3;
    private Button mEnlace_ciudadCopy;
    private Button mEnlace_ciudadCopy2;
    private Button mEnlace_ciudadCopy3;
    private Button mEnlace_ciudadCopy4;
    private Button mEnlace_ciudadCopy5;
    private Button mEnlace_ciudadCopy6;
    private Button mEnlace_ciudadCopy7;
    private Button mEnlace_ciudadCopy8;
    private Button mEnlace_ciudadCopy9;
    private Button mEnlace_ciudadCopy10;
    private Button mEnlace_ciudadCopy11;
    private Button mEnlace_ciudadCopy12;
    private Button mEnlace_ciudadCopy13;
    private Button mEnlace_ciudadCopy14;
    /**
     * Labels filled from localized strings. Field suffixes, string-key suffixes and override-map
     * keys do not always agree: mTextBlockCopy13 reads a key containing textblockcopy12 but is
     * placed under the override key textBlockCopy13. Pair them by the code, not by the names.
     */
    private TextView mTextBlock2;
    private TextView mTextBlock;
    private TextView mTextBlockCopy;
    private TextView mTextBlockCopy2;
    private TextView mTextBlockCopy3;
    private TextView mTextBlockCopy4;
    private TextView mTextBlockCopy5;
    private TextView mTextBlockCopy6;
    private TextView mTextBlockCopy7;
    private TextView mTextBlockCopy8;
    private TextView mTextBlockCopy9;
    private TextView mTextBlockCopy10;
    private TextView mTextBlockCopy11;
    private TextView mTextBlockCopy13;
    private TextView mTextBlock3;
    private TextView mTextBlockCopy12;
    private TextView mTextBlockCopy14;
    private TextView mTextBlockCopy15;
    /**
     * Icon buttons placed beside the link buttons. This class gives them no click handler and only
     * places them, always with fillHeight true, so their height comes from the chosen descriptor
     * rather than from measurement.
     */
    private ImageButton mIconButton2;
    private ImageButton mIconButtonCopy;
    private ImageButton mIconButtonCopy2;
    private ImageButton mIconButtonCopy3;
    private ImageButton mIconButtonCopy4;
    private ImageButton mIconButtonCopy5;
    private ImageButton mIconButtonCopy6;
    private ImageButton mIconButtonCopy7;
    private ImageButton mIconButtonCopy8;
    private ImageButton mIconButtonCopy9;
    private ImageButton mIconButtonCopy10;
    private ImageButton mIconButtonCopy11;
    private ImageButton mIconButtonCopy12;
    private ImageButton mIconButtonCopy13;
    private ImageButton mIconButtonCopy14;
    private ImageButton mIconButtonCopy15;
    private ImageButton mIconButtonCopy16;
    /**
     * Closes the host activity when tapped. Its label comes from a localized string and is
     * refreshed by updateLocalizedValues in the same way as the text views.
     */
    private Button mBackButton;
    /**
     * Divider views, each field with its own custom class. applyLayoutToView reaches any public
     * applyLayoutAndContentTransform(int, int, String, float) these classes expose through
     * reflection. Renaming that method or changing its parameters makes the call stop without any
     * error.
     */
    private DatosPorDepartamentosLineView mLine;
    private DatosPorDepartamentosLineCopyView mLineCopy;
    private DatosPorDepartamentosLineCopy2View mLineCopy2;
    private DatosPorDepartamentosLineCopy3View mLineCopy3;
    private DatosPorDepartamentosLineCopy4View mLineCopy4;
    private DatosPorDepartamentosLineCopy5View mLineCopy5;
    private DatosPorDepartamentosLineCopy6View mLineCopy6;
    private DatosPorDepartamentosLineCopy7View mLineCopy7;
    private DatosPorDepartamentosLineCopy8View mLineCopy8;
    private DatosPorDepartamentosLineCopy9View mLineCopy9;
    private DatosPorDepartamentosLineCopy10View mLineCopy10;
    private DatosPorDepartamentosLineCopy11View mLineCopy11;
    private DatosPorDepartamentosLineCopy13View mLineCopy13;
    private DatosPorDepartamentosLineCopy12View mLineCopy12;
    private DatosPorDepartamentosLineCopy14View mLineCopy14;
    private DatosPorDepartamentosLineCopy15View mLineCopy15;
    private DatosPorDepartamentosLineCopy16View mLineCopy16;
    /**
     * The background shape and the two rectangles get no flow offsets from repositionElements,
     * unlike the row elements, so their placement rests on their descriptors alone.
     */
    private DatosPorDepartamentosBackgroundShapeView mBackgroundShape;
    private DatosPorDepartamentosRectangleView mRectangle;
    private DatosPorDepartamentosRectangle2View mRectangle2;
    /**
     * Scroll view that holds the flowing rows, looked up by the id flowScrollView after the other
     * views.
     */
    private ScrollView mFlowScrollView;
    /**
     * Running top position, in pixels, for flow-placed elements. repositionElements sets it to 0.
     * Each applyLayoutToView call with a flow offset then places its view at mFlowPos plus the
     * scaled offset and, unless floatsInFlow is set, advances mFlowPos by that offset plus the
     * view's height. It is a float so that fractional scaled offsets add up without loss; only
     * each final top is truncated to int.
     */
    private float mFlowPos;
    /**
     * Optional per-element layout overrides. The outer key is an element name as used in
     * repositionElements, such as "enlace_ciudad" or "lineCopy3"; the inner key is "layoutDescs".
     * Null means every element uses its built-in defaults, and any element missing from the map
     * also falls back to its defaults.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;



    /**
     * Every findViewById must run before the text and handler setup below, which dereferences the
     * fields. An id absent from the inflated layout gives null, and the first setText or
     * setOnClickListener on it throws. Positioning is deferred to a global layout listener because
     * the view has no size yet at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false. The container only supplies layout params, and the fragment
        // machinery adds the returned view itself; attaching it here as well would add it twice.
        View rootView = inflater.inflate(R.layout.fragment_datos_por_departamentos, container, false);

        // Each cast must match the class the layout declares for that id, or a ClassCastException
        // is thrown here during view creation.
        mBackgroundShape = (DatosPorDepartamentosBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);


        // First row's link button. Its top is only known once repositionElements starts the flow
        // cursor at 0 and reaches it.
        mEnlace_ciudad = (Button) rootView.findViewById(R.id.mEnlace_ciudad);


        // Divider under the first link button. Every divider has a distinct class, so each field
        // keeps its exact type for the cast to succeed.
        mLine = (DatosPorDepartamentosLineView) rootView.findViewById(R.id.mLine);


        mIconButton2 = (ImageButton) rootView.findViewById(R.id.mIconButton2);


        mTextBlock2 = (TextView) rootView.findViewById(R.id.mTextBlock2);


        mEnlace_ciudad2 = (Button) rootView.findViewById(R.id.mEnlace_ciudad2);


        mLineCopy = (DatosPorDepartamentosLineCopyView) rootView.findViewById(R.id.mLineCopy);


        mIconButtonCopy = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy);


        mTextBlockCopy = (TextView) rootView.findViewById(R.id.mTextBlockCopy);


        mEnlace_ciudad3 = (Button) rootView.findViewById(R.id.mEnlace_ciudad3);


        mLineCopy2 = (DatosPorDepartamentosLineCopy2View) rootView.findViewById(R.id.mLineCopy2);


        mIconButtonCopy2 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy2);


        mTextBlockCopy2 = (TextView) rootView.findViewById(R.id.mTextBlockCopy2);


        mEnlace_ciudadCopy = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy);


        mLineCopy3 = (DatosPorDepartamentosLineCopy3View) rootView.findViewById(R.id.mLineCopy3);


        mIconButtonCopy3 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy3);


        mTextBlockCopy3 = (TextView) rootView.findViewById(R.id.mTextBlockCopy3);


        mEnlace_ciudadCopy2 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy2);


        mLineCopy4 = (DatosPorDepartamentosLineCopy4View) rootView.findViewById(R.id.mLineCopy4);


        mIconButtonCopy4 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy4);


        mTextBlockCopy4 = (TextView) rootView.findViewById(R.id.mTextBlockCopy4);


        mEnlace_ciudadCopy3 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy3);


        mLineCopy5 = (DatosPorDepartamentosLineCopy5View) rootView.findViewById(R.id.mLineCopy5);


        mIconButtonCopy5 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy5);


        mTextBlockCopy5 = (TextView) rootView.findViewById(R.id.mTextBlockCopy5);


        mEnlace_ciudadCopy4 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy4);


        mLineCopy6 = (DatosPorDepartamentosLineCopy6View) rootView.findViewById(R.id.mLineCopy6);


        mIconButtonCopy6 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy6);


        mTextBlockCopy6 = (TextView) rootView.findViewById(R.id.mTextBlockCopy6);


        mEnlace_ciudadCopy5 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy5);


        mLineCopy7 = (DatosPorDepartamentosLineCopy7View) rootView.findViewById(R.id.mLineCopy7);


        mIconButtonCopy7 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy7);


        mTextBlockCopy7 = (TextView) rootView.findViewById(R.id.mTextBlockCopy7);


        mEnlace_ciudadCopy6 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy6);


        mLineCopy8 = (DatosPorDepartamentosLineCopy8View) rootView.findViewById(R.id.mLineCopy8);


        mIconButtonCopy8 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy8);


        mTextBlockCopy8 = (TextView) rootView.findViewById(R.id.mTextBlockCopy8);


        mEnlace_ciudadCopy7 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy7);


        mLineCopy9 = (DatosPorDepartamentosLineCopy9View) rootView.findViewById(R.id.mLineCopy9);


        mIconButtonCopy9 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy9);


        mTextBlockCopy9 = (TextView) rootView.findViewById(R.id.mTextBlockCopy9);


        mEnlace_ciudadCopy8 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy8);


        mLineCopy10 = (DatosPorDepartamentosLineCopy10View) rootView.findViewById(R.id.mLineCopy10);


        mIconButtonCopy10 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy10);


        mTextBlockCopy10 = (TextView) rootView.findViewById(R.id.mTextBlockCopy10);


        mEnlace_ciudadCopy9 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy9);


        mLineCopy11 = (DatosPorDepartamentosLineCopy11View) rootView.findViewById(R.id.mLineCopy11);


        mIconButtonCopy11 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy11);


        mTextBlockCopy11 = (TextView) rootView.findViewById(R.id.mTextBlockCopy11);


        mEnlace_ciudadCopy10 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy10);


        mLineCopy12 = (DatosPorDepartamentosLineCopy12View) rootView.findViewById(R.id.mLineCopy12);


        mIconButtonCopy12 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy12);


        // Bindings follow the layout's order rather than field numbering (Copy13 is looked up
        // before Copy12). This is harmless, because each lookup is independent of the others.
        mTextBlockCopy13 = (TextView) rootView.findViewById(R.id.mTextBlockCopy13);


        mTextBlock3 = (TextView) rootView.findViewById(R.id.mTextBlock3);


        mIconButtonCopy13 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy13);


        mEnlace_ciudadCopy11 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy11);


        mLineCopy13 = (DatosPorDepartamentosLineCopy13View) rootView.findViewById(R.id.mLineCopy13);


        mIconButtonCopy14 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy14);


        mEnlace_ciudadCopy12 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy12);


        mTextBlockCopy12 = (TextView) rootView.findViewById(R.id.mTextBlockCopy12);


        mLineCopy14 = (DatosPorDepartamentosLineCopy14View) rootView.findViewById(R.id.mLineCopy14);


        mIconButtonCopy15 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy15);


        mEnlace_ciudadCopy13 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy13);


        mTextBlockCopy14 = (TextView) rootView.findViewById(R.id.mTextBlockCopy14);


        mLineCopy15 = (DatosPorDepartamentosLineCopy15View) rootView.findViewById(R.id.mLineCopy15);


        mIconButtonCopy16 = (ImageButton) rootView.findViewById(R.id.mIconButtonCopy16);


        mEnlace_ciudadCopy14 = (Button) rootView.findViewById(R.id.mEnlace_ciudadCopy14);


        mTextBlockCopy15 = (TextView) rootView.findViewById(R.id.mTextBlockCopy15);


        mLineCopy16 = (DatosPorDepartamentosLineCopy16View) rootView.findViewById(R.id.mLineCopy16);


        // mRectangle, mTextBlock, mBackButton and mRectangle2 are placed last by
        // repositionElements, from their own descriptors, without flow offsets written for them.
        mRectangle = (DatosPorDepartamentosRectangleView) rootView.findViewById(R.id.mRectangle);


        mTextBlock = (TextView) rootView.findViewById(R.id.mTextBlock);


        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);


        mRectangle2 = (DatosPorDepartamentosRectangle2View) rootView.findViewById(R.id.mRectangle2);

        getActivity().getBaseContext();

        // A fragment instance can build its view more than once, so any listener stored by an
        // earlier build is removed first. Otherwise the data sheet would keep calling the older
        // callback as well as the new one.
        if (mLocalizationSheetChangeListener != null) {
            AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        }
        // A fresh listener is made for each view build. onDestroy removes whichever listener this
        // field holds last.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(final DataSheet sheet) {
                // The update may be delivered on any thread. updateLocalizedValues therefore hops
                // to the UI thread before it touches views.
                updateLocalizedValues();
            }
        };

        // Registered only after all views are bound, so an update from the sheet never reaches
        // updateLocalizedValues while this build's fields are still null.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // Each link button starts its own activity from the host activity.
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance of that activity already running in
        // the task to the front instead of stacking a second copy. As a result, tapping the same
        // row twice does not grow the back stack.
        mEnlace_ciudad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read when the button is tapped, not when the handler is
                // created. The intent is therefore built against the activity the fragment is
                // attached to at that moment.
                Intent intent = new Intent(getActivity(), AtlantidaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // The key must stay the same as the one used for mTextBlock2 in updateLocalizedValues, or
        // the first text and the refreshed text would differ. The second argument is what
        // AppData.getLocalizedString receives as its default.
        mTextBlock2.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock2_161150", ""));


        // Second row's button. Its placement comes from the "enlace_ciudad2" descriptors in
        // repositionElements; the launch path is the same as the first row's.
        mEnlace_ciudad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CholutecaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy reads the key ending in _840340; updateLocalizedValues repeats this exact
        // pairing.
        mTextBlockCopy.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy_840340", ""));


        // Third row's button, placed through the override key "enlace_ciudad3".
        mEnlace_ciudad3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ColonActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy2 pairs with the key ending in _279712 here and in updateLocalizedValues.
        mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy2_279712", ""));


        // mEnlace_ciudadCopy is placed through the override key "enlace_ciudadCopy", which keeps
        // the underscore the camel-case local names in repositionElements drop.
        mEnlace_ciudadCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComayaguaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy3 pairs with the key ending in _689644.
        mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy3_689644", ""));


        // mEnlace_ciudadCopy2's click handler uses the same reorder flag, so returning to an
        // earlier row's activity reuses its instance.
        mEnlace_ciudadCopy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CortesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy4 pairs with the key ending in _432867.
        mTextBlockCopy4.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy4_432867", ""));


        // mEnlace_ciudadCopy3 is placed by the "enlace_ciudadCopy3" descriptors, whose flow offset
        // at index 0 is 38 units.
        mEnlace_ciudadCopy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CopanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy5 pairs with the key ending in _121616.
        mTextBlockCopy5.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy5_121616", ""));


        // mEnlace_ciudadCopy4's row uses a format-2 flow offset of 16, one unit less than most
        // other rows.
        mEnlace_ciudadCopy4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ElParaisoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy6 pairs with the key ending in _745677.
        mTextBlockCopy6.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy6_745677", ""));


        // mEnlace_ciudadCopy5 follows the same handler pattern; each handler captures nothing from
        // onCreateView except this fragment.
        mEnlace_ciudadCopy5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FranciscoMorazanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy7 pairs with the key ending in _779061.
        mTextBlockCopy7.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy7_779061", ""));


        // mEnlace_ciudadCopy6 launches through getActivity(), which must be non-null when the tap
        // happens.
        mEnlace_ciudadCopy6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GraciasActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy8 pairs with a key whose numeric ending, 31084, has five digits rather
        // than six.
        mTextBlockCopy8.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy8_31084", ""));


        // mEnlace_ciudadCopy7 follows the standard row pattern: button, divider, icon, then label.
        mEnlace_ciudadCopy7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IntibucaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy9 pairs with the key ending in _934262.
        mTextBlockCopy9.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy9_934262", ""));


        // mEnlace_ciudadCopy8's row is followed by a divider with a negative flow offset, which
        // pulls that divider up into the button's band.
        mEnlace_ciudadCopy8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LaPazActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy10 pairs with the key ending in _467879.
        mTextBlockCopy10.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy10_467879", ""));


        // mEnlace_ciudadCopy9's row is followed by an icon and a label with larger negative
        // offsets than the earlier rows.
        mEnlace_ciudadCopy9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LempiraActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy11 pairs with the key ending in _337808.
        mTextBlockCopy11.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy11_337808", ""));


        // mEnlace_ciudadCopy10 sits closer to its label than earlier buttons do: its format-10
        // flow offset is 28 instead of 38.
        mEnlace_ciudadCopy10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OcotepequeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy13 takes the key containing textblockcopy12 and ending in _289160, not a
        // textblockcopy13 key. updateLocalizedValues uses the same pairing, so any change must be
        // made in both places.
        mTextBlockCopy13.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy12_289160", ""));


        // mTextBlock3 reads the textblock3 key ending in _584934. mTextBlockCopy12 reads a
        // different textblock3 key, and the numeric endings tell the two apart.
        mTextBlock3.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock3_584934", ""));


        // This handler and the next are set with no text setup between them. The order of these
        // setup calls does not matter, since each touches only its own view.
        mEnlace_ciudadCopy11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OlanchoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mEnlace_ciudadCopy12 belongs to the last rows, where repositionElements places the
        // button after its icon, using a negative offset.
        mEnlace_ciudadCopy12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SantaBarbaraActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy12 reads a key beginning with textblock3 and ending in _255864. It is not
        // the key that feeds mTextBlock3.
        mTextBlockCopy12.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock3_255864", ""));


        // mEnlace_ciudadCopy13 is placed with a -71 format-10 offset, so it spans the icon placed
        // just before it.
        mEnlace_ciudadCopy13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ValleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy14 reads a textblockcopy12 key ending in _729678. This key is distinct
        // from the _289160 key used for mTextBlockCopy13.
        mTextBlockCopy14.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy12_729678", ""));


        // mEnlace_ciudadCopy14 is the last link button in the flow; only its label and a divider
        // follow it.
        mEnlace_ciudadCopy14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YoroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });

        // mTextBlockCopy15 reads a key containing textblockcopy14, one number lower than the field
        // name.
        mTextBlockCopy15.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy14_424640", ""));


        // mTextBlock is placed outside the flow, after all rows, by its own descriptors in
        // repositionElements.
        mTextBlock.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock_962658", ""));


        // The back button's label is localized in the same way as the text views, under its own
        // backbutton key.
        mBackButton.setText(AppData.getLocalizedString("neonto_datospordepartamentos_backbutton_396673", ""));
        // Clears the transformation method so the label is drawn exactly as the localized string,
        // without the all-caps transformation that button themes can apply.
        mBackButton.setTransformationMethod(null);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends the host activity and returns to whatever started it. The listener
                // cleanup happens later, in onDestroy.
                getActivity().finish();
            }
        });

        // Looked up after the other views because only its scroll listener needs it.
        mFlowScrollView = (ScrollView) rootView.findViewById(R.id.flowScrollView);

        mFlowScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int m_prevPos = 0;

            @Override
            public void onScrollChanged() {
                m_prevPos = mFlowScrollView.getScrollY();
            }
        });

                // Positioning waits for the first global layout. By then getView() is set and has
                // a real width and height, so repositionElements can use the fragment's own size
                // instead of the whole display.
                ViewTreeObserver vto = rootView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before repositioning. The new layout params
                        // set by repositionElements cause another layout pass, and without removal
                        // this callback would fire again and repeat. The version check is needed
                        // because the removal method was renamed in API 16.
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // Runs once per view build here. Later passes come from
                        // onConfigurationChanged and setOverrideElementLayoutDescriptors.
                        repositionElements();
                    }
                });

        // The returned view is not yet positioned. It shows the inflated XML layout until the
        // layout listener runs.
        return rootView;
    }

    /**
     * Rewrites every label and the back button's text from AppData. It is called from the
     * data-sheet listener, possibly off the UI thread, so the work goes through runOnUiThread.
     * runOnUiThread runs the work immediately when the caller is already on the UI thread and
     * posts it otherwise.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    // Views in mDataSheetUpdatedElems are skipped, so text set from another source
                    // is not overwritten. Nothing in this class adds to the set, so every view
                    // listed here is rewritten on each update.
                    if (!mDataSheetUpdatedElems.contains(mTextBlock2)) {
                        mTextBlock2.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock2_161150",
                                ""));
                    }

                    // Same key as the initial setText for mTextBlockCopy in onCreateView.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy)) {
                        mTextBlockCopy.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy_840340",
                                ""));
                    }

                    // mTextBlockCopy2 is refreshed with its _279712 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy2)) {
                        mTextBlockCopy2.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy2_279712",
                                ""));
                    }

                    // mTextBlockCopy3 is refreshed with its _689644 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy3)) {
                        mTextBlockCopy3.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy3_689644",
                                ""));
                    }

                    // mTextBlockCopy4 is refreshed with its _432867 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy4)) {
                        mTextBlockCopy4.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy4_432867",
                                ""));
                    }

                    // mTextBlockCopy5 is refreshed with its _121616 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy5)) {
                        mTextBlockCopy5.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy5_121616",
                                ""));
                    }

                    // mTextBlockCopy6 is refreshed with its _745677 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy6)) {
                        mTextBlockCopy6.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy6_745677",
                                ""));
                    }

                    // mTextBlockCopy7 is refreshed with its _779061 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy7)) {
                        mTextBlockCopy7.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy7_779061",
                                ""));
                    }

                    // mTextBlockCopy8 keeps its five-digit-suffix key _31084.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy8)) {
                        mTextBlockCopy8.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy8_31084",
                                ""));
                    }

                    // mTextBlockCopy9 is refreshed with its _934262 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy9)) {
                        mTextBlockCopy9.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy9_934262",
                                ""));
                    }

                    // mTextBlockCopy10 is refreshed with its _467879 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy10)) {
                        mTextBlockCopy10.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy10_467879",
                                ""));
                    }

                    // mTextBlockCopy11 is refreshed with its _337808 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy11)) {
                        mTextBlockCopy11.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy11_337808",
                                ""));
                    }

                    // The crossed pairing from onCreateView holds here too: field Copy13 reads a
                    // textblockcopy12 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy13)) {
                        mTextBlockCopy13.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy12_289160",
                                ""));
                    }

                    // mTextBlock3 keeps the _584934 textblock3 key.
                    if (!mDataSheetUpdatedElems.contains(mTextBlock3)) {
                        mTextBlock3.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock3_584934",
                                ""));
                    }

                    // mTextBlockCopy12 reads the other textblock3 key, _255864, matching its
                    // onCreateView setup.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy12)) {
                        mTextBlockCopy12.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock3_255864",
                                ""));
                    }

                    // mTextBlockCopy14 keeps the textblockcopy12 key ending in _729678.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy14)) {
                        mTextBlockCopy14.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy12_729678",
                                ""));
                    }

                    // mTextBlockCopy15 keeps the textblockcopy14 key ending in _424640.
                    if (!mDataSheetUpdatedElems.contains(mTextBlockCopy15)) {
                        mTextBlockCopy15.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblockcopy14_424640",
                                ""));
                    }

                    // The off-flow label mTextBlock is refreshed like the row labels.
                    if (!mDataSheetUpdatedElems.contains(mTextBlock)) {
                        mTextBlock.setText(AppData.getLocalizedString("neonto_datospordepartamentos_textblock_962658",
                                ""));
                    }

                    // The button's text is refreshed as well. Its transformation method, cleared
                    // in onCreateView, stays cleared, so the new string also shows as written.
                    if (!mDataSheetUpdatedElems.contains(mBackButton)) {
                        mBackButton.setText(AppData.getLocalizedString("neonto_datospordepartamentos_backbutton_396673",
                                ""));
                    }

            }
        });
    }

    /**
     * Unregisters the listener, which ends updateLocalizedValues calls for this fragment. The
     * listener removed is the last one stored by onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    /**
     * Runs when the host activity handles a configuration change such as rotation itself, so the
     * fragment and its views are kept. The new size is only known at the next layout pass, which
     * is why repositioning waits for it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // getView() is null before onCreateView and after the view is gone. In that case nothing
        // is scheduled, and a later onCreateView schedules its own pass.
        final View rootView = getView();
        if (rootView != null) {
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The same one-shot removal as in onCreateView. Without it, every later
                    // layout, including the ones repositionElements itself causes, would
                    // reposition again.
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // By now the root view has its post-change width and height, which
                    // repositionElements prefers over the display size.
                    repositionElements();
                }
            });
        }
    }

    /**
     * Repositions at once only if the view exists, because repositionElements dereferences
     * getActivity() and every view field. If the view is not created yet, the overrides are
     * applied on the view's first layout. Passing null restores the built-in defaults for all
     * elements.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescs) {
        // The map is kept by reference. repositionElements writes offsetInFlow into the override
        // lists it uses, so the caller sees those fields change. Each override list for a flow
        // element must hold at least four entries, since indices 0 to 3 are written.
        mOverrideElementLayoutDescriptors = layoutDescs;

        if (getView() != null) {
            repositionElements();
        }
    }

    /**
     * Scans in list order and returns the first descriptor whose format equals the requested code,
     * so the earlier of two duplicates wins. Returns null when nothing matches. The list must not
     * be null; callers pass either a built-in list or a non-null override list.
     */
    private static LayoutDesc layoutDescInListForFormat(final List<LayoutDesc> list, final int format) {
        for (LayoutDesc l : list) {
            if (l.format == format) {
                return l;
            }
        }
        return null;
    }

    /*
     * Compute the layout for a single element, given the list of layout descriptors
     * (fillWidth and fillHeight determine whether the computed width and height are written
     * to the view's layout params. The computed size is always passed to the view's
     * applyLayoutAndContentTransform method when it has one)
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> lDescs, boolean fillWidth, boolean fillHeight) {
        // These metrics come from repositionElements: the root view's size once it has been laid
        // out, otherwise the display's.
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // Density only matters for choosing the largest portrait format.
        final int densityDpi = displayMetrics.densityDpi;

        // Stays null if no lookup succeeds, which ends the method early below.
        LayoutDesc mostSuitableLayoutDesc = null;
        // scalingFactor maps design units to pixels for x, widths, heights, plain tops and
        // bottoms, and flow offsets. verticalScalingFactor is used only in the keyline formulas.
        float scalingFactor = 1.0f;
        float verticalScalingFactor = 1.0f;

        // A square window is not taller than it is wide, so it takes the landscape branch.
        final boolean isVertical = screenHeight > screenWidth;

        // Select the best layout descriptor that is suitable to the current screen dimensions
        if (isVertical) {
            // Each test checks width (and density for this largest format) before the lookup. A
            // failed lookup stores null and drops to the next branch. Example: a 1200x1920 window
            // at 240 dpi passes here and, if format 12 exists, gets factors 1200/1080 ≈ 1.111 and
            // 1920/1920 = 1.0. At 420 dpi the density test fails, and the window moves on although
            // its width qualifies.
            if (screenWidth > 768 && densityDpi < 320 && (mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 12)) != null) {
                scalingFactor = screenWidth / 1080.0f;
                verticalScalingFactor = screenHeight / 1920.0f;
            } else if (screenWidth > 480 && (mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 10)) != null) {
                scalingFactor = screenWidth / 720.0f;
                verticalScalingFactor = screenHeight / 1280.0f;
            } else if (screenWidth > 240 && (mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 8)) != null) {
                scalingFactor = screenWidth / 480.0f;
                verticalScalingFactor = screenHeight / 800.0f;
            } else {
                // Couldn't find a layout corresponding to the screen dimensions. Fallback on the lowest resolution.
                mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 2);
                // Reached when no larger format both fits and exists. Format 2 is then taken with
                // no width test, so a 200x320 window gets factors 200/240 ≈ 0.833 and 320/320 =
                // 1.0. If format 2 is also absent, the descriptor stays null.
                scalingFactor = screenWidth / 240.0f;
                verticalScalingFactor = screenHeight / 320.0f;
            }
        } else {
            // The landscape codes are 11, 9, 7 and 1. None of the default lists in
            // repositionElements is built with these codes, so with defaults every landscape
            // lookup returns null and each view keeps its earlier params unless an override
            // supplies them.
            if (screenWidth > 1280 && (mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 11)) != null) {
                scalingFactor = screenWidth / 1920.0f;
                verticalScalingFactor = screenHeight / 1080.0f;
            } else if (screenWidth > 800 && (mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 9)) != null) {
                scalingFactor = screenWidth / 1280.0f;
                verticalScalingFactor = screenHeight / 720.0f;
            } else if (screenWidth > 320 && (mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 7)) != null) {
                scalingFactor = screenWidth / 800.0f;
                verticalScalingFactor = screenHeight / 480.0f;
            } else {
                // Couldn't find a layout corresponding to the screen dimensions. Fallback on the lowest resolution.
                mostSuitableLayoutDesc = layoutDescInListForFormat(lDescs, 1);
                // Example: a 320x240 window gets format 1 with factors 1.0 and 1.0.
                scalingFactor = screenWidth / 320.0f;
                verticalScalingFactor = screenHeight / 240.0f;
            }
        }

        // When nothing matches, the view keeps its earlier layout params and mFlowPos is not
        // advanced. Every later flow element then sits higher by the height this element would
        // have used.
        if (mostSuitableLayoutDesc == null) {
            // Error
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
            return;
        }

        // The horizontal position uses only the horizontal factor and truncates toward zero: 609
        // units at 1.5 gives 913, not 914.
        final int viewX = (int) (mostSuitableLayoutDesc.x * scalingFactor);
        // -1 marks "no top" and later selects the no-edge height rule. A plain top of 138 at 1.5
        // becomes 207.
        int viewT = mostSuitableLayoutDesc.t == Float.NEGATIVE_INFINITY ?-1 : (int)(mostSuitableLayoutDesc.t * scalingFactor);
        // With a keyline offset k, the point t + k is scaled vertically while k itself is scaled
        // horizontally, so the element keeps a fixed horizontal-scale distance from the keyline.
        // Example: t = 100, k = 50, vertical 1.2, horizontal 1.0 gives 150 * 1.2 - 50 = 130
        // instead of 120 or 100.
        if (mostSuitableLayoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            viewT = (int)((mostSuitableLayoutDesc.t + mostSuitableLayoutDesc.offsetToHorizontalKeylineT) * verticalScalingFactor - mostSuitableLayoutDesc.offsetToHorizontalKeylineT * scalingFactor);
        }

        // A flow offset replaces any top computed above: top = mFlowPos + offset * scalingFactor.
        // Example: a cursor of 0 and an offset of 136 at 1.5 gives 204. Only the horizontal factor
        // scales the offset.
        if (mostSuitableLayoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY) {
            viewT = (int)(0.0f + mFlowPos + mostSuitableLayoutDesc.offsetInFlow * scalingFactor);
        }

        // The bottom mirrors the top: -1 when absent, otherwise a margin scaled by the horizontal
        // factor.
        int viewB = mostSuitableLayoutDesc.b == Float.NEGATIVE_INFINITY ? -1 : (int)(mostSuitableLayoutDesc.b * scalingFactor);
        // The keyline form for the bottom subtracts k before vertical scaling and adds it back at
        // horizontal scale. Example: b = 40, k = 10, vertical 1.2, horizontal 1.0 gives 30 * 1.2 +
        // 10 = 46.
        if (mostSuitableLayoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            viewB = (int)((mostSuitableLayoutDesc.b - mostSuitableLayoutDesc.offsetToHorizontalKeylineB) * verticalScalingFactor + mostSuitableLayoutDesc.offsetToHorizontalKeylineB * scalingFactor);
        }

        // Width always scales horizontally. It is computed even when fillWidth is false, because
        // measurement and the reflective call below use it.
        final int viewWidth = (int) (mostSuitableLayoutDesc.w * scalingFactor);
        int viewHeight;
        // Without both edges, fillHeight chooses between the descriptor's height scaled
        // horizontally and a measurement of the view at the computed width. A flow-placed top
        // counts as a real top, so only a missing bottom leads here for flow elements.
        if (viewT == -1 || viewB == -1) {
            if (fillHeight) {
                viewHeight = (int) (mostSuitableLayoutDesc.h * scalingFactor);
            } else {
                // A height spec of 0 is MeasureSpec.UNSPECIFIED with size 0. The view can
                // therefore report its natural height for the fixed width, as wrapped text does.
                final int spec = View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY);
                view.measure(spec, 0);
                viewHeight = view.getMeasuredHeight();
            }
        } else {
            // With both edges pinned, the height is what the window leaves between the two
            // margins. Example: window height 1920, top 100 and bottom 50 give 1770.
            viewHeight = screenHeight - viewB - viewT;
        }

        // Advances the cursor by the unrounded scaled offset plus the integer height. Example at
        // 1.5 from 0: offset 136 and height 167 give 371. A following offset of -71 places that
        // view at 264.5 truncated to 264, and its height is then added, so negative offsets pull
        // elements back into space already used.
        if (mostSuitableLayoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY && !mostSuitableLayoutDesc.floatsInFlow) {
            mFlowPos += mostSuitableLayoutDesc.offsetInFlow * scalingFactor + viewHeight;
        }

        // The parent's params type decides which margins are written. Params of any other type are
        // left untouched, though the reflective call below still runs.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            // topMargin and bottomMargin can be -1 when that edge is absent.
            params.topMargin = viewT;
            params.bottomMargin = viewB;
            params.leftMargin = viewX;
            // Callers here always pass fillWidth true. With fillHeight false the params keep their
            // inflated height; the measured height then only feeds mFlowPos and the reflective
            // call.
            if (fillWidth) {
                params.width = viewWidth;
            }
            if (fillHeight) {
                params.height = viewHeight;
            }
            // setLayoutParams requests a new layout pass. This is why repositionElements is called
            // only from one-shot layout listeners or from explicit calls.
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            // Inside a LinearLayout the parent stacks its children, so the raw, unscaled flow
            // offset becomes the top margin instead of the computed top. No bottom margin is set.
            params.topMargin = (int)mostSuitableLayoutDesc.offsetInFlow;
            params.leftMargin = viewX;
            if (fillWidth) {
                params.width = viewWidth;
            }
            if (fillHeight) {
                params.height = viewHeight;
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
            // FrameLayout children get the same three margins as RelativeLayout children.
            params.topMargin = viewT;
            params.bottomMargin = viewB;
            params.leftMargin = viewX;
            if (fillWidth) {
                params.width = viewWidth;
            }
            if (fillHeight) {
                params.height = viewHeight;
            }
            view.setLayoutParams(params);
        }

        // Views that define applyLayoutAndContentTransform receive the computed size and content transform
        Method applyLayoutToViewMethod = null;

        try {
            // getMethod finds only public methods, inherited ones included, and needs exactly this
            // parameter list. Any lookup failure leaves the reference null, so the call is
            // skipped.
            applyLayoutToViewMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) {
        }

        if (applyLayoutToViewMethod != null) {
            try {
                // The horizontal factor goes in as the scale argument, so a view can scale what it
                // draws by the same ratio used for its width.
                applyLayoutToViewMethod.invoke(view, viewWidth, viewHeight, mostSuitableLayoutDesc.contentTransformMatricesString, scalingFactor);
            } catch (Exception e) {
                // A failing call is printed and otherwise ignored, so layout continues for the
                // remaining elements.
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes every element in one pass, in the order the elements flow down the page. It needs
     * getActivity() and all the view fields, so it runs only after onCreateView: from the layout
     * listeners or from setOverrideElementLayoutDescriptors.
     */
    private void repositionElements()
    {
        // getMetrics fills the density and the full display size. The size is replaced below
        // whenever the root view reports one.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // If the view exists and has been laid out, update the DisplayMetrics with its dimensions.
        // Otherwise, the default DisplayMetrics dimensions will be used.
        final View v = getView();
        // Width and height are replaced separately, so a view measured at 0 in one dimension keeps
        // the display's value there. The fragment's own area can be smaller than the display, and
        // using it makes the format choice and the factors follow the space actually given to the
        // fragment.
        if (v != null) {
            if (v.getWidth() > 0) {
                displayMetrics.widthPixels = v.getWidth();
            }
            if (v.getHeight() > 0) {
                displayMetrics.heightPixels = v.getHeight();
            }
        }

                // The cursor must start at 0 on every pass. Otherwise each repositioning would
                // push the whole flow further down by the previous total.
                mFlowPos = 0.0f;

                // If we have custom values specified, then apply them, otherwise fall back on the default:

                ArrayList<LayoutDesc> backgroundShapeDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                // The built-in lists are rebuilt on every call, so the offsetInFlow values written
                // into them never carry over between passes. Their leading numbers 10, 2, 12 and 8
                // are the codes the portrait branch of applyLayoutToView looks for.
                backgroundShapeDefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  -48.0f,       0.0f,  720.0f, 1328.0f));
                backgroundShapeDefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  -21.0f,       0.0f,  240.0f, 341.0f));
                backgroundShapeDefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  -60.0f,       0.0f,  1080.0f, 1980.0f));
                backgroundShapeDefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  -34.0f,       0.0f,  480.0f, 834.0f));
                HashMap<String, ArrayList<LayoutDesc>> backgroundShapeOverride;
                List<LayoutDesc> backgroundShapeLayoutDescs;
                // The empty branch is intentional: the condition itself assigns the override list.
                // Only when the map, the element's entry or its "layoutDescs" list is missing does
                // the else branch fall back to the defaults.
                if (mOverrideElementLayoutDescriptors != null
                    && (backgroundShapeOverride = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null
                    && (backgroundShapeLayoutDescs = backgroundShapeOverride.get("layoutDescs")) != null) {
                } else {
                        backgroundShapeLayoutDescs = backgroundShapeDefaultLayoutDescs;
                }
                // No flow offset is written for the background, so it is placed by its
                // descriptor's own fields. Both fill flags are true, so width and height go into
                // its params.
                applyLayoutToView(mBackgroundShape, displayMetrics, backgroundShapeLayoutDescs, true, true);

                // The first link row starts the flow. Offsets are written by list position, which
                // for the defaults means index 0 for the entry built with 10, 1 for 2, 2 for 12
                // and 3 for 8. An override list gets the same values by position, whatever formats
                // it holds.
                ArrayList<LayoutDesc> enlaceCiudadDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadDefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  138.0f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadDefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  55.0f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadDefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  186.0f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadDefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  95.0f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadOverride;
                List<LayoutDesc> enlaceCiudadLayoutDescs;
                // The override key keeps the underscore from the field name, "enlace_ciudad",
                // unlike the local variable names.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadOverride = mOverrideElementLayoutDescriptors.get("enlace_ciudad")) != null
                    && (enlaceCiudadLayoutDescs = enlaceCiudadOverride.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadLayoutDescs = enlaceCiudadDefaultLayoutDescs;
                }
                // Example with the cursor still at 0: at factor 1.5 the top is 204. On a
                // 1200-wide, 240 dpi screen the format-12 value 171 gives 171 * 1.111 ≈ 190.
                enlaceCiudadLayoutDescs.get(0).offsetInFlow = 136.0f;
                enlaceCiudadLayoutDescs.get(1).offsetInFlow = 59.0f;
                enlaceCiudadLayoutDescs.get(2).offsetInFlow = 171.0f;
                enlaceCiudadLayoutDescs.get(3).offsetInFlow = 96.0f;
                // Both fill flags are true, so the button's height comes from its descriptor, and
                // that height is what moves the cursor to the next element.
                applyLayoutToView(mEnlace_ciudad, displayMetrics, enlaceCiudadLayoutDescs, true, true);

                // The first divider sits right after the button's band.
                ArrayList<LayoutDesc> lineDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineDefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  250.95f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineDefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  104.66f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineDefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  329.2f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineDefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  175.39f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineOverride;
                List<LayoutDesc> lineLayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineOverride = mOverrideElementLayoutDescriptors.get("line")) != null
                    && (lineLayoutDescs = lineOverride.get("layoutDescs")) != null) {
                } else {
                        lineLayoutDescs = lineDefaultLayoutDescs;
                }
                // A gap of 1 unit, or 2 for format 12, leaves a thin space under the button. At
                // 1.5 the top is the cursor plus 1.5, truncated.
                lineLayoutDescs.get(0).offsetInFlow = 1.0f;
                lineLayoutDescs.get(1).offsetInFlow = 1.0f;
                lineLayoutDescs.get(2).offsetInFlow = 2.0f;
                lineLayoutDescs.get(3).offsetInFlow = 1.0f;
                // The divider's scaled height is small, so it advances the cursor only a few
                // pixels.
                applyLayoutToView(mLine, displayMetrics, lineLayoutDescs, true, true);

                // The icon's list is built like the others. Its flow offsets are negative, so it
                // is drawn back up beside the link button.
                ArrayList<LayoutDesc> iconButton2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButton2DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  182.77f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButton2DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  74.88f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButton2DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  242.76f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButton2DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  126.39f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButton2Override;
                List<LayoutDesc> iconButton2LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButton2Override = mOverrideElementLayoutDescriptors.get("iconButton2")) != null
                    && (iconButton2LayoutDescs = iconButton2Override.get("layoutDescs")) != null) {
                } else {
                        iconButton2LayoutDescs = iconButton2DefaultLayoutDescs;
                }
                // At 1.5, -71 places the icon 106.5 pixels above the cursor. Its height is then
                // added, so the cursor ends up above the divider by 106.5 minus the icon height.
                iconButton2LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButton2LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButton2LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButton2LayoutDescs.get(3).offsetInFlow = -51.0f;
                applyLayoutToView(mIconButton2, displayMetrics, iconButton2LayoutDescs, true, true);

                // The label's own list; fillHeight is false for it below.
                ArrayList<LayoutDesc> textBlock2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlock2DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  188.77f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlock2DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  78.05f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlock2DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  251.09f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlock2DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  130.56f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlock2Override;
                List<LayoutDesc> textBlock2LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlock2Override = mOverrideElementLayoutDescriptors.get("textBlock2")) != null
                    && (textBlock2LayoutDescs = textBlock2Override.get("layoutDescs")) != null) {
                } else {
                        textBlock2LayoutDescs = textBlock2DefaultLayoutDescs;
                }
                // At 1.5, -45 places the label 67.5 pixels above the cursor. On a 480-wide screen
                // the format-8 value -32 is used unscaled.
                textBlock2LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlock2LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlock2LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlock2LayoutDescs.get(3).offsetInFlow = -32.0f;
                // fillHeight false means the height comes from measuring the text at the scaled
                // width. The cursor after this label therefore depends on the string's length and
                // on the current font.
                applyLayoutToView(mTextBlock2, displayMetrics, textBlock2LayoutDescs, true, false);

                // The second row starts after the first row's label, so any change in that label's
                // measured height shifts this row and every row after it.
                ArrayList<LayoutDesc> enlaceCiudad2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudad2DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  258.77f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudad2DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  108.05f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudad2DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  340.09f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudad2DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  180.56f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudad2Override;
                List<LayoutDesc> enlaceCiudad2LayoutDescs;
                // Override key "enlace_ciudad2".
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudad2Override = mOverrideElementLayoutDescriptors.get("enlace_ciudad2")) != null
                    && (enlaceCiudad2LayoutDescs = enlaceCiudad2Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudad2LayoutDescs = enlaceCiudad2DefaultLayoutDescs;
                }
                // A positive gap below the first label: 25 units at 1.5 is 37.5 pixels. Format 8
                // uses 18 at factor 1.0 on a 480-wide screen.
                enlaceCiudad2LayoutDescs.get(0).offsetInFlow = 25.0f;
                enlaceCiudad2LayoutDescs.get(1).offsetInFlow = 11.0f;
                enlaceCiudad2LayoutDescs.get(2).offsetInFlow = 32.0f;
                enlaceCiudad2LayoutDescs.get(3).offsetInFlow = 18.0f;
                // Placed after the cursor moves past its own scaled height, which then positions
                // the divider that follows.
                applyLayoutToView(mEnlace_ciudad2, displayMetrics, enlaceCiudad2LayoutDescs, true, true);

                // The second row's divider reuses the first divider's offsets.
                ArrayList<LayoutDesc> lineCopyDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopyDefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  371.73f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopyDefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  157.71f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopyDefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  483.29f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopyDefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  260.95f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopyOverride;
                List<LayoutDesc> lineCopyLayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopyOverride = mOverrideElementLayoutDescriptors.get("lineCopy")) != null
                    && (lineCopyLayoutDescs = lineCopyOverride.get("layoutDescs")) != null) {
                } else {
                        lineCopyLayoutDescs = lineCopyDefaultLayoutDescs;
                }
                // As in the first row, a 1-unit gap: at 2.0 (a 1440-wide, 560 dpi screen) the top
                // is the cursor plus 2.
                lineCopyLayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopyLayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopyLayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopyLayoutDescs.get(3).offsetInFlow = 1.0f;
                // Full fill, so the params height is the divider's scaled descriptor height.
                applyLayoutToView(mLineCopy, displayMetrics, lineCopyLayoutDescs, true, true);

                // The second row's icon uses the same offsets as the first row's, keeping the two
                // rows aligned alike.
                ArrayList<LayoutDesc> iconButtonCopyDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopyDefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  303.54f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopyDefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  127.94f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopyDefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  396.85f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopyDefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  211.95f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopyOverride;
                List<LayoutDesc> iconButtonCopyLayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopyOverride = mOverrideElementLayoutDescriptors.get("iconButtonCopy")) != null
                    && (iconButtonCopyLayoutDescs = iconButtonCopyOverride.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopyLayoutDescs = iconButtonCopyDefaultLayoutDescs;
                }
                // At 1.0, -71 places the icon 71 pixels above the cursor, which falls inside the
                // band the link button just used.
                iconButtonCopyLayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopyLayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopyLayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopyLayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed right after its row's divider, so the negative offset is measured from
                // just below that divider.
                applyLayoutToView(mIconButtonCopy, displayMetrics, iconButtonCopyLayoutDescs, true, true);

                // The second row's label, placed through the override key "textBlockCopy".
                ArrayList<LayoutDesc> textBlockCopyDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopyDefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  309.55f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopyDefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  131.11f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopyDefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  404.18f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopyDefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  216.12f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopyOverride;
                List<LayoutDesc> textBlockCopyLayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopyOverride = mOverrideElementLayoutDescriptors.get("textBlockCopy")) != null
                    && (textBlockCopyLayoutDescs = textBlockCopyOverride.get("layoutDescs")) != null) {
                } else {
                        textBlockCopyLayoutDescs = textBlockCopyDefaultLayoutDescs;
                }
                // Index 2 is -57 here, one unit more than the -56 most labels use for format 12.
                textBlockCopyLayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopyLayoutDescs.get(1).offsetInFlow = -19.0f;
                // At 1.111 the -57 becomes -63.33, versus -62.22 for -56. After truncation this
                // label can sit one pixel higher than the other labels.
                textBlockCopyLayoutDescs.get(2).offsetInFlow = -57.0f;
                textBlockCopyLayoutDescs.get(3).offsetInFlow = -32.0f;
                // Measured height again; a longer localized string pushes the third row down.
                applyLayoutToView(mTextBlockCopy, displayMetrics, textBlockCopyLayoutDescs, true, false);

                // The third row's button list. Rows from here on open with a 38-unit gap for
                // format 10.
                ArrayList<LayoutDesc> enlaceCiudad3DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudad3DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  392.55f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudad3DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  167.11f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudad3DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  509.18f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudad3DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  275.12f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudad3Override;
                List<LayoutDesc> enlaceCiudad3LayoutDescs;
                // Override key "enlace_ciudad3".
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudad3Override = mOverrideElementLayoutDescriptors.get("enlace_ciudad3")) != null
                    && (enlaceCiudad3LayoutDescs = enlaceCiudad3Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudad3LayoutDescs = enlaceCiudad3DefaultLayoutDescs;
                }
                // Example: at 1.5, 38 gives a 57-pixel gap below the previous label. On a
                // 1440-wide, 280 dpi screen the format-12 value 48 at 1.333 gives 64.
                enlaceCiudad3LayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudad3LayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudad3LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudad3LayoutDescs.get(3).offsetInFlow = 27.0f;
                // The flow offset plus the button's height moves the cursor below this row's
                // button.
                applyLayoutToView(mEnlace_ciudad3, displayMetrics, enlaceCiudad3LayoutDescs, true, true);

                // The third row's divider, with the usual 1-unit gap.
                ArrayList<LayoutDesc> lineCopy2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy2DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  505.5f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy2DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  216.77f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy2DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  652.38f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy2DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  355.51f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy2Override;
                List<LayoutDesc> lineCopy2LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy2Override = mOverrideElementLayoutDescriptors.get("lineCopy2")) != null
                    && (lineCopy2LayoutDescs = lineCopy2Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy2LayoutDescs = lineCopy2DefaultLayoutDescs;
                }
                // Format 12 uses 2 units here: at 1.333 that is 2.67 pixels before truncation.
                lineCopy2LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy2LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy2LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy2LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Completes the band that this row's icon and label are pulled back into.
                applyLayoutToView(mLineCopy2, displayMetrics, lineCopy2LayoutDescs, true, true);

                // The third row's icon has larger negative offsets than the first two rows' icons.
                ArrayList<LayoutDesc> iconButtonCopy2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy2DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  424.32f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy2DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  180.99f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy2DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  549.94f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy2DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  297.51f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy2Override;
                List<LayoutDesc> iconButtonCopy2LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy2Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy2")) != null
                    && (iconButtonCopy2LayoutDescs = iconButtonCopy2Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy2LayoutDescs = iconButtonCopy2DefaultLayoutDescs;
                }
                // -84 at 2.0 moves the icon 168 pixels above the cursor. The format-12 value -106
                // at 1.333 gives -141.33.
                iconButtonCopy2LayoutDescs.get(0).offsetInFlow = -84.0f;
                iconButtonCopy2LayoutDescs.get(1).offsetInFlow = -37.0f;
                iconButtonCopy2LayoutDescs.get(2).offsetInFlow = -106.0f;
                iconButtonCopy2LayoutDescs.get(3).offsetInFlow = -60.0f;
                // Because this offset is larger, the icon sits higher in its row than the icons of
                // the first two rows.
                applyLayoutToView(mIconButtonCopy2, displayMetrics, iconButtonCopy2LayoutDescs, true, true);

                // The third row's label returns to the common -45 / -19 / -56 / -32 offsets.
                ArrayList<LayoutDesc> textBlockCopy2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy2DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  430.32f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy2DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  184.16f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy2DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  558.27f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy2DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  301.68f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy2Override;
                List<LayoutDesc> textBlockCopy2LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy2Override = mOverrideElementLayoutDescriptors.get("textBlockCopy2")) != null
                    && (textBlockCopy2LayoutDescs = textBlockCopy2Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy2LayoutDescs = textBlockCopy2DefaultLayoutDescs;
                }
                // The offset is still -45 for format 10, so the gap between this label and the
                // raised icon is larger than in other rows.
                textBlockCopy2LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy2LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy2LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy2LayoutDescs.get(3).offsetInFlow = -32.0f;
                // The label's measured height decides where the fourth row begins.
                applyLayoutToView(mTextBlockCopy2, displayMetrics, textBlockCopy2LayoutDescs, true, false);

                // The fourth row's button, keyed "enlace_ciudadCopy" in the override map.
                ArrayList<LayoutDesc> enlaceCiudadCopyDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopyDefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  513.32f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopyDefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  220.16f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopyDefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  663.27f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopyDefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  360.68f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopyOverride;
                List<LayoutDesc> enlaceCiudadCopyLayoutDescs;
                // Field mEnlace_ciudadCopy is the fourth row, not the second, because the naming
                // skips from 3 to Copy.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopyOverride = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy")) != null
                    && (enlaceCiudadCopyLayoutDescs = enlaceCiudadCopyOverride.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopyLayoutDescs = enlaceCiudadCopyDefaultLayoutDescs;
                }
                // The same gaps as the third row: 38, 17, 48 and 27 units by position.
                enlaceCiudadCopyLayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudadCopyLayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudadCopyLayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopyLayoutDescs.get(3).offsetInFlow = 27.0f;
                // Any failed descriptor lookup for this button would leave the cursor unmoved and
                // lift every row below it.
                applyLayoutToView(mEnlace_ciudadCopy, displayMetrics, enlaceCiudadCopyLayoutDescs, true, true);

                // The fourth row's divider.
                ArrayList<LayoutDesc> lineCopy3DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy3DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  626.27f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy3DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  269.82f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy3DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  806.47f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy3DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  441.07f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy3Override;
                List<LayoutDesc> lineCopy3LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy3Override = mOverrideElementLayoutDescriptors.get("lineCopy3")) != null
                    && (lineCopy3LayoutDescs = lineCopy3Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy3LayoutDescs = lineCopy3DefaultLayoutDescs;
                }
                // On a 200-wide screen the format-2 gap of 1 unit becomes 0.833 pixels, which
                // truncates to no visible gap on its own.
                lineCopy3LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy3LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy3LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy3LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Advances the cursor by that small gap plus the divider's scaled height.
                applyLayoutToView(mLineCopy3, displayMetrics, lineCopy3LayoutDescs, true, true);

                // The fourth row's icon returns to the -71 offset set.
                ArrayList<LayoutDesc> iconButtonCopy3DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy3DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  558.09f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy3DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  240.05f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy3DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  720.03f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy3DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  392.07f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy3Override;
                List<LayoutDesc> iconButtonCopy3LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy3Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy3")) != null
                    && (iconButtonCopy3LayoutDescs = iconButtonCopy3Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy3LayoutDescs = iconButtonCopy3DefaultLayoutDescs;
                }
                // On a 480-wide screen, -51 for format 8 is used unscaled.
                iconButtonCopy3LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy3LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy3LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy3LayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed before the label so that the label's negative offset is measured from
                // just below the icon.
                applyLayoutToView(mIconButtonCopy3, displayMetrics, iconButtonCopy3LayoutDescs, true, true);

                // The fourth row's label.
                ArrayList<LayoutDesc> textBlockCopy3DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy3DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  564.1f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy3DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  243.22f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy3DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  728.36f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy3DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  396.24f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy3Override;
                List<LayoutDesc> textBlockCopy3LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy3Override = mOverrideElementLayoutDescriptors.get("textBlockCopy3")) != null
                    && (textBlockCopy3LayoutDescs = textBlockCopy3Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy3LayoutDescs = textBlockCopy3DefaultLayoutDescs;
                }
                // At 1.5, -45 moves the top up 67.5 pixels from the cursor left by the icon.
                textBlockCopy3LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy3LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy3LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy3LayoutDescs.get(3).offsetInFlow = -32.0f;
                // fillHeight false: the params height stays as inflated, and only the measured
                // height moves the cursor.
                applyLayoutToView(mTextBlockCopy3, displayMetrics, textBlockCopy3LayoutDescs, true, false);

                // The fifth row's button, override key "enlace_ciudadCopy2".
                ArrayList<LayoutDesc> enlaceCiudadCopy2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy2DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  647.1f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy2DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  278.22f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy2DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  833.36f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy2DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  455.24f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy2Override;
                List<LayoutDesc> enlaceCiudadCopy2LayoutDescs;
                // Override lookup; a map without this key leaves the defaults in place.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy2Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy2")) != null
                    && (enlaceCiudadCopy2LayoutDescs = enlaceCiudadCopy2Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy2LayoutDescs = enlaceCiudadCopy2DefaultLayoutDescs;
                }
                // A 38-unit gap for format 10, as in the previous rows.
                enlaceCiudadCopy2LayoutDescs.get(0).offsetInFlow = 38.0f;
                // Format 2 uses 16 here rather than 17, so on the smallest screens this row sits
                // one design unit closer to the row above.
                enlaceCiudadCopy2LayoutDescs.get(1).offsetInFlow = 16.0f;
                enlaceCiudadCopy2LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy2LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Placed and then advanced by its scaled height.
                applyLayoutToView(mEnlace_ciudadCopy2, displayMetrics, enlaceCiudadCopy2LayoutDescs, true, true);

                // The fifth row's divider.
                ArrayList<LayoutDesc> lineCopy4DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy4DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  760.05f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy4DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  327.87f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy4DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  976.56f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy4DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  535.63f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy4Override;
                List<LayoutDesc> lineCopy4LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy4Override = mOverrideElementLayoutDescriptors.get("lineCopy4")) != null
                    && (lineCopy4LayoutDescs = lineCopy4Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy4LayoutDescs = lineCopy4DefaultLayoutDescs;
                }
                // The usual 1 / 1 / 2 / 1 unit gaps.
                lineCopy4LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy4LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy4LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy4LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Full fill, so the divider's thickness comes from the descriptor, not from
                // measurement.
                applyLayoutToView(mLineCopy4, displayMetrics, lineCopy4LayoutDescs, true, true);

                // The fifth row's icon.
                ArrayList<LayoutDesc> iconButtonCopy4DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy4DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  691.87f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy4DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  298.1f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy4DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  890.12f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy4DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  486.62f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy4Override;
                List<LayoutDesc> iconButtonCopy4LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy4Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy4")) != null
                    && (iconButtonCopy4LayoutDescs = iconButtonCopy4Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy4LayoutDescs = iconButtonCopy4DefaultLayoutDescs;
                }
                // -71 at 1.5 is -106.5, the same pull-back as rows one, two and four.
                iconButtonCopy4LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy4LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy4LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy4LayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed after the divider, inside the band of the button above.
                applyLayoutToView(mIconButtonCopy4, displayMetrics, iconButtonCopy4LayoutDescs, true, true);

                // The fifth row's label.
                ArrayList<LayoutDesc> textBlockCopy4DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy4DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  697.87f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy4DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  301.27f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy4DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  898.45f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy4DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  490.79f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy4Override;
                List<LayoutDesc> textBlockCopy4LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy4Override = mOverrideElementLayoutDescriptors.get("textBlockCopy4")) != null
                    && (textBlockCopy4LayoutDescs = textBlockCopy4Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy4LayoutDescs = textBlockCopy4DefaultLayoutDescs;
                }
                // The common label offsets; -56 for format 12 at 1.111 is -62.22.
                textBlockCopy4LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy4LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy4LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy4LayoutDescs.get(3).offsetInFlow = -32.0f;
                // The measured height feeds the sixth row's start.
                applyLayoutToView(mTextBlockCopy4, displayMetrics, textBlockCopy4LayoutDescs, true, false);

                // The sixth row's button, override key "enlace_ciudadCopy3".
                ArrayList<LayoutDesc> enlaceCiudadCopy3DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy3DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  780.87f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy3DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  337.27f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy3DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1003.45f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy3DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  549.79f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy3Override;
                List<LayoutDesc> enlaceCiudadCopy3LayoutDescs;
                // Lookup order: the map, then "enlace_ciudadCopy3", then "layoutDescs"; a null at
                // any level selects the defaults.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy3Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy3")) != null
                    && (enlaceCiudadCopy3LayoutDescs = enlaceCiudadCopy3Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy3LayoutDescs = enlaceCiudadCopy3DefaultLayoutDescs;
                }
                // 38 / 17 / 48 / 27. At factor 1.0 on a 720-wide screen the gap is exactly 38
                // pixels.
                enlaceCiudadCopy3LayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudadCopy3LayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudadCopy3LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy3LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Advances the cursor past this button.
                applyLayoutToView(mEnlace_ciudadCopy3, displayMetrics, enlaceCiudadCopy3LayoutDescs, true, true);

                // The sixth row's divider.
                ArrayList<LayoutDesc> lineCopy5DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy5DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  893.82f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy5DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  386.93f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy5DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1146.65f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy5DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  630.18f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy5Override;
                List<LayoutDesc> lineCopy5LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy5Override = mOverrideElementLayoutDescriptors.get("lineCopy5")) != null
                    && (lineCopy5LayoutDescs = lineCopy5Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy5LayoutDescs = lineCopy5DefaultLayoutDescs;
                }
                // 1-unit gaps again; the format-12 entry at index 2 gets 2.
                lineCopy5LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy5LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy5LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy5LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Only the divider's scaled height and gap move the cursor.
                applyLayoutToView(mLineCopy5, displayMetrics, lineCopy5LayoutDescs, true, true);

                // The sixth row's icon.
                ArrayList<LayoutDesc> iconButtonCopy5DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy5DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  825.64f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy5DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  357.15f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy5DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  1060.21f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy5DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  581.18f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy5Override;
                List<LayoutDesc> iconButtonCopy5LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy5Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy5")) != null
                    && (iconButtonCopy5LayoutDescs = iconButtonCopy5Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy5LayoutDescs = iconButtonCopy5DefaultLayoutDescs;
                }
                // The format-8 value -51 on a 480-wide screen places the icon 51 pixels above the
                // cursor.
                iconButtonCopy5LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy5LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy5LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy5LayoutDescs.get(3).offsetInFlow = -51.0f;
                // The icon always uses fillHeight true, so rows keep the same icon size whatever
                // the label's text.
                applyLayoutToView(mIconButtonCopy5, displayMetrics, iconButtonCopy5LayoutDescs, true, true);

                // The sixth row's label.
                ArrayList<LayoutDesc> textBlockCopy5DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy5DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  831.65f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy5DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  360.32f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy5DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  1068.54f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy5DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  585.35f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy5Override;
                List<LayoutDesc> textBlockCopy5LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy5Override = mOverrideElementLayoutDescriptors.get("textBlockCopy5")) != null
                    && (textBlockCopy5LayoutDescs = textBlockCopy5Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy5LayoutDescs = textBlockCopy5DefaultLayoutDescs;
                }
                // The standard -45 / -19 / -56 / -32 set.
                textBlockCopy5LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy5LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy5LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy5LayoutDescs.get(3).offsetInFlow = -32.0f;
                // Text length here shifts every row from the seventh down.
                applyLayoutToView(mTextBlockCopy5, displayMetrics, textBlockCopy5LayoutDescs, true, false);

                // The seventh row's button, override key "enlace_ciudadCopy4".
                ArrayList<LayoutDesc> enlaceCiudadCopy4DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy4DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  914.65f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy4DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  395.32f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy4DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1173.54f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy4DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  644.35f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy4Override;
                List<LayoutDesc> enlaceCiudadCopy4LayoutDescs;
                // Override lookup for this button.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy4Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy4")) != null
                    && (enlaceCiudadCopy4LayoutDescs = enlaceCiudadCopy4Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy4LayoutDescs = enlaceCiudadCopy4DefaultLayoutDescs;
                }
                // 38 for format 10.
                enlaceCiudadCopy4LayoutDescs.get(0).offsetInFlow = 38.0f;
                // 16 for format 2, as in the fifth row: one unit tighter than most rows on the
                // smallest screens.
                enlaceCiudadCopy4LayoutDescs.get(1).offsetInFlow = 16.0f;
                enlaceCiudadCopy4LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy4LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Placed and advanced.
                applyLayoutToView(mEnlace_ciudadCopy4, displayMetrics, enlaceCiudadCopy4LayoutDescs, true, true);

                // The seventh row's divider.
                ArrayList<LayoutDesc> lineCopy6DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy6DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1027.6f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy6DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  444.98f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy6DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1316.74f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy6DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  724.74f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy6Override;
                List<LayoutDesc> lineCopy6LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy6Override = mOverrideElementLayoutDescriptors.get("lineCopy6")) != null
                    && (lineCopy6LayoutDescs = lineCopy6Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy6LayoutDescs = lineCopy6DefaultLayoutDescs;
                }
                // Standard 1-unit gaps.
                lineCopy6LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy6LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy6LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy6LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Full fill from the descriptor.
                applyLayoutToView(mLineCopy6, displayMetrics, lineCopy6LayoutDescs, true, true);

                // The seventh row's icon.
                ArrayList<LayoutDesc> iconButtonCopy6DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy6DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  959.42f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy6DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  415.21f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy6DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  1230.3f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy6DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  675.74f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy6Override;
                List<LayoutDesc> iconButtonCopy6LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy6Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy6")) != null
                    && (iconButtonCopy6LayoutDescs = iconButtonCopy6Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy6LayoutDescs = iconButtonCopy6DefaultLayoutDescs;
                }
                // The -71 set; at 2.0 it places the icon 142 pixels above the cursor.
                iconButtonCopy6LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy6LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy6LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy6LayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed within the seventh button's band.
                applyLayoutToView(mIconButtonCopy6, displayMetrics, iconButtonCopy6LayoutDescs, true, true);

                // The seventh row's label.
                ArrayList<LayoutDesc> textBlockCopy6DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy6DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  965.42f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy6DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  418.38f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy6DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  1238.63f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy6DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  679.91f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy6Override;
                List<LayoutDesc> textBlockCopy6LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy6Override = mOverrideElementLayoutDescriptors.get("textBlockCopy6")) != null
                    && (textBlockCopy6LayoutDescs = textBlockCopy6Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy6LayoutDescs = textBlockCopy6DefaultLayoutDescs;
                }
                // Standard label offsets.
                textBlockCopy6LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy6LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy6LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy6LayoutDescs.get(3).offsetInFlow = -32.0f;
                // The measured height decides where the eighth row begins.
                applyLayoutToView(mTextBlockCopy6, displayMetrics, textBlockCopy6LayoutDescs, true, false);

                // The eighth row's button, override key "enlace_ciudadCopy5".
                ArrayList<LayoutDesc> enlaceCiudadCopy5DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy5DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1048.42f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy5DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  454.38f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy5DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1343.63f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy5DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  738.91f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy5Override;
                List<LayoutDesc> enlaceCiudadCopy5LayoutDescs;
                // Override lookup.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy5Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy5")) != null
                    && (enlaceCiudadCopy5LayoutDescs = enlaceCiudadCopy5Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy5LayoutDescs = enlaceCiudadCopy5DefaultLayoutDescs;
                }
                // 38 / 17 / 48 / 27. At 1.333 for format 12 the gap is 64 pixels.
                enlaceCiudadCopy5LayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudadCopy5LayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudadCopy5LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy5LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Advances past this button.
                applyLayoutToView(mEnlace_ciudadCopy5, displayMetrics, enlaceCiudadCopy5LayoutDescs, true, true);

                // The eighth row's divider.
                ArrayList<LayoutDesc> lineCopy7DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy7DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1161.37f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy7DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  504.04f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy7DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1486.83f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy7DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  819.3f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy7Override;
                List<LayoutDesc> lineCopy7LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy7Override = mOverrideElementLayoutDescriptors.get("lineCopy7")) != null
                    && (lineCopy7LayoutDescs = lineCopy7Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy7LayoutDescs = lineCopy7DefaultLayoutDescs;
                }
                // Standard gaps.
                lineCopy7LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy7LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy7LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy7LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Advances by the gap plus the divider's height.
                applyLayoutToView(mLineCopy7, displayMetrics, lineCopy7LayoutDescs, true, true);

                // The eighth row's icon.
                ArrayList<LayoutDesc> iconButtonCopy7DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy7DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  1093.19f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy7DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  474.26f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy7DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  1400.39f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy7DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  770.3f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy7Override;
                List<LayoutDesc> iconButtonCopy7LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy7Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy7")) != null
                    && (iconButtonCopy7LayoutDescs = iconButtonCopy7Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy7LayoutDescs = iconButtonCopy7DefaultLayoutDescs;
                }
                // -71 / -31 / -90 / -51. On a 200-wide screen the format-2 value -31 becomes
                // -25.83.
                iconButtonCopy7LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy7LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy7LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy7LayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed inside the band above.
                applyLayoutToView(mIconButtonCopy7, displayMetrics, iconButtonCopy7LayoutDescs, true, true);

                // The eighth row's label.
                ArrayList<LayoutDesc> textBlockCopy7DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy7DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  1099.2f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy7DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  477.43f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy7DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  1408.72f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy7DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  774.47f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy7Override;
                List<LayoutDesc> textBlockCopy7LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy7Override = mOverrideElementLayoutDescriptors.get("textBlockCopy7")) != null
                    && (textBlockCopy7LayoutDescs = textBlockCopy7Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy7LayoutDescs = textBlockCopy7DefaultLayoutDescs;
                }
                // Standard label offsets.
                textBlockCopy7LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy7LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy7LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy7LayoutDescs.get(3).offsetInFlow = -32.0f;
                // Measured; its height starts the ninth row.
                applyLayoutToView(mTextBlockCopy7, displayMetrics, textBlockCopy7LayoutDescs, true, false);

                // The ninth row's button, override key "enlace_ciudadCopy6".
                ArrayList<LayoutDesc> enlaceCiudadCopy6DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy6DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1182.2f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy6DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  513.43f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy6DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1513.72f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy6DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  833.47f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy6Override;
                List<LayoutDesc> enlaceCiudadCopy6LayoutDescs;
                // Override lookup.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy6Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy6")) != null
                    && (enlaceCiudadCopy6LayoutDescs = enlaceCiudadCopy6Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy6LayoutDescs = enlaceCiudadCopy6DefaultLayoutDescs;
                }
                // Usual gaps.
                enlaceCiudadCopy6LayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudadCopy6LayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudadCopy6LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy6LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Advances past this button.
                applyLayoutToView(mEnlace_ciudadCopy6, displayMetrics, enlaceCiudadCopy6LayoutDescs, true, true);

                // The ninth row's divider.
                ArrayList<LayoutDesc> lineCopy8DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy8DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1295.15f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy8DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  563.09f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy8DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1656.92f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy8DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  913.86f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy8Override;
                List<LayoutDesc> lineCopy8LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy8Override = mOverrideElementLayoutDescriptors.get("lineCopy8")) != null
                    && (lineCopy8LayoutDescs = lineCopy8Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy8LayoutDescs = lineCopy8DefaultLayoutDescs;
                }
                // Standard 1-unit gaps.
                lineCopy8LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy8LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy8LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy8LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Full fill.
                applyLayoutToView(mLineCopy8, displayMetrics, lineCopy8LayoutDescs, true, true);

                // The ninth row's icon.
                ArrayList<LayoutDesc> iconButtonCopy8DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy8DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  1226.97f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy8DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  533.32f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy8DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  1570.48f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy8DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  864.86f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy8Override;
                List<LayoutDesc> iconButtonCopy8LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy8Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy8")) != null
                    && (iconButtonCopy8LayoutDescs = iconButtonCopy8Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy8LayoutDescs = iconButtonCopy8DefaultLayoutDescs;
                }
                // Standard -71 set.
                iconButtonCopy8LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy8LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy8LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy8LayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed in the ninth button's band.
                applyLayoutToView(mIconButtonCopy8, displayMetrics, iconButtonCopy8LayoutDescs, true, true);

                // The ninth row's label.
                ArrayList<LayoutDesc> textBlockCopy8DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy8DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  1232.97f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy8DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  536.48f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy8DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  1578.81f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy8DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  869.03f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy8Override;
                List<LayoutDesc> textBlockCopy8LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy8Override = mOverrideElementLayoutDescriptors.get("textBlockCopy8")) != null
                    && (textBlockCopy8LayoutDescs = textBlockCopy8Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy8LayoutDescs = textBlockCopy8DefaultLayoutDescs;
                }
                // Standard label offsets; -32 for format 8 at factor 1.0.
                textBlockCopy8LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy8LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy8LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy8LayoutDescs.get(3).offsetInFlow = -32.0f;
                // Measured height.
                applyLayoutToView(mTextBlockCopy8, displayMetrics, textBlockCopy8LayoutDescs, true, false);

                // The tenth row's button, override key "enlace_ciudadCopy7".
                ArrayList<LayoutDesc> enlaceCiudadCopy7DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy7DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1315.97f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy7DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  572.48f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy7DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1683.81f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy7DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  928.03f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy7Override;
                List<LayoutDesc> enlaceCiudadCopy7LayoutDescs;
                // Override lookup.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy7Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy7")) != null
                    && (enlaceCiudadCopy7LayoutDescs = enlaceCiudadCopy7Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy7LayoutDescs = enlaceCiudadCopy7DefaultLayoutDescs;
                }
                // 38 at 1.5 is a 57-pixel gap.
                enlaceCiudadCopy7LayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudadCopy7LayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudadCopy7LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy7LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Advances past this button.
                applyLayoutToView(mEnlace_ciudadCopy7, displayMetrics, enlaceCiudadCopy7LayoutDescs, true, true);

                // The tenth row's divider.
                ArrayList<LayoutDesc> lineCopy9DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy9DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1428.92f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy9DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  622.14f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy9DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1827.01f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy9DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1008.42f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy9Override;
                List<LayoutDesc> lineCopy9LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy9Override = mOverrideElementLayoutDescriptors.get("lineCopy9")) != null
                    && (lineCopy9LayoutDescs = lineCopy9Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy9LayoutDescs = lineCopy9DefaultLayoutDescs;
                }
                // Standard gaps.
                lineCopy9LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy9LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy9LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy9LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Full fill.
                applyLayoutToView(mLineCopy9, displayMetrics, lineCopy9LayoutDescs, true, true);

                // The tenth row's icon.
                ArrayList<LayoutDesc> iconButtonCopy9DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy9DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  1360.74f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy9DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  592.37f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy9DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  1740.57f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy9DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  959.42f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy9Override;
                List<LayoutDesc> iconButtonCopy9LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy9Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy9")) != null
                    && (iconButtonCopy9LayoutDescs = iconButtonCopy9Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy9LayoutDescs = iconButtonCopy9DefaultLayoutDescs;
                }
                // Standard -71 set.
                iconButtonCopy9LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy9LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy9LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy9LayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed inside the band.
                applyLayoutToView(mIconButtonCopy9, displayMetrics, iconButtonCopy9LayoutDescs, true, true);

                // The tenth row's label.
                ArrayList<LayoutDesc> textBlockCopy9DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy9DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  1366.74f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy9DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  595.54f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy9DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  1748.9f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy9DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  963.59f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy9Override;
                List<LayoutDesc> textBlockCopy9LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy9Override = mOverrideElementLayoutDescriptors.get("textBlockCopy9")) != null
                    && (textBlockCopy9LayoutDescs = textBlockCopy9Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy9LayoutDescs = textBlockCopy9DefaultLayoutDescs;
                }
                // Standard label offsets.
                textBlockCopy9LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy9LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy9LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy9LayoutDescs.get(3).offsetInFlow = -32.0f;
                // Measured height.
                applyLayoutToView(mTextBlockCopy9, displayMetrics, textBlockCopy9LayoutDescs, true, false);

                // The eleventh row's button, override key "enlace_ciudadCopy8".
                ArrayList<LayoutDesc> enlaceCiudadCopy8DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy8DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1449.74f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy8DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  631.54f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy8DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1853.9f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy8DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1022.59f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy8Override;
                List<LayoutDesc> enlaceCiudadCopy8LayoutDescs;
                // Override lookup.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy8Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy8")) != null
                    && (enlaceCiudadCopy8LayoutDescs = enlaceCiudadCopy8Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy8LayoutDescs = enlaceCiudadCopy8DefaultLayoutDescs;
                }
                // Usual 38 / 17 / 48 / 27 gaps.
                enlaceCiudadCopy8LayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudadCopy8LayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudadCopy8LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy8LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Advances past this button.
                applyLayoutToView(mEnlace_ciudadCopy8, displayMetrics, enlaceCiudadCopy8LayoutDescs, true, true);

                // This divider differs from the earlier ones: its flow offsets are negative.
                ArrayList<LayoutDesc> lineCopy10DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy10DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1554.7f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy10DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  677.2f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy10DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  1986.1f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy10DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1096.98f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy10Override;
                List<LayoutDesc> lineCopy10LayoutDescs;
                // Override key "lineCopy10".
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy10Override = mOverrideElementLayoutDescriptors.get("lineCopy10")) != null
                    && (lineCopy10LayoutDescs = lineCopy10Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy10LayoutDescs = lineCopy10DefaultLayoutDescs;
                }
                // -7 / -3 / -9 / -5 pull the divider up into the button's band instead of leaving
                // a gap: at 1.5, -7 gives -10.5 pixels, and at 1.333 the format-12 -9 gives -12.
                lineCopy10LayoutDescs.get(0).offsetInFlow = -7.0f;
                lineCopy10LayoutDescs.get(1).offsetInFlow = -3.0f;
                lineCopy10LayoutDescs.get(2).offsetInFlow = -9.0f;
                lineCopy10LayoutDescs.get(3).offsetInFlow = -5.0f;
                // The cursor ends just below the divider, which now overlaps the bottom of the
                // button.
                applyLayoutToView(mLineCopy10, displayMetrics, lineCopy10LayoutDescs, true, true);

                // The eleventh row's icon, measured from the raised divider.
                ArrayList<LayoutDesc> iconButtonCopy10DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy10DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  1486.52f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy10DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  647.42f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy10DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  1899.66f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy10DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  1047.98f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy10Override;
                List<LayoutDesc> iconButtonCopy10LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy10Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy10")) != null
                    && (iconButtonCopy10LayoutDescs = iconButtonCopy10Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy10LayoutDescs = iconButtonCopy10DefaultLayoutDescs;
                }
                // -71 from a cursor that the divider left higher, so this icon sits slightly
                // higher in its row.
                iconButtonCopy10LayoutDescs.get(0).offsetInFlow = -71.0f;
                iconButtonCopy10LayoutDescs.get(1).offsetInFlow = -31.0f;
                iconButtonCopy10LayoutDescs.get(2).offsetInFlow = -90.0f;
                iconButtonCopy10LayoutDescs.get(3).offsetInFlow = -51.0f;
                // Placed in the band.
                applyLayoutToView(mIconButtonCopy10, displayMetrics, iconButtonCopy10LayoutDescs, true, true);

                // The eleventh row's label.
                ArrayList<LayoutDesc> textBlockCopy10DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy10DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  1492.52f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy10DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  650.59f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy10DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  1907.99f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy10DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  1052.15f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy10Override;
                List<LayoutDesc> textBlockCopy10LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy10Override = mOverrideElementLayoutDescriptors.get("textBlockCopy10")) != null
                    && (textBlockCopy10LayoutDescs = textBlockCopy10Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy10LayoutDescs = textBlockCopy10DefaultLayoutDescs;
                }
                // Standard label offsets.
                textBlockCopy10LayoutDescs.get(0).offsetInFlow = -45.0f;
                textBlockCopy10LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy10LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy10LayoutDescs.get(3).offsetInFlow = -32.0f;
                // Measured height.
                applyLayoutToView(mTextBlockCopy10, displayMetrics, textBlockCopy10LayoutDescs, true, false);

                // The twelfth row's button, override key "enlace_ciudadCopy9".
                ArrayList<LayoutDesc> enlaceCiudadCopy9DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy9DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1575.52f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy9DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  686.59f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy9DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2012.99f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy9DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1111.15f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy9Override;
                List<LayoutDesc> enlaceCiudadCopy9LayoutDescs;
                // Override lookup.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy9Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy9")) != null
                    && (enlaceCiudadCopy9LayoutDescs = enlaceCiudadCopy9Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy9LayoutDescs = enlaceCiudadCopy9DefaultLayoutDescs;
                }
                // Usual gaps.
                enlaceCiudadCopy9LayoutDescs.get(0).offsetInFlow = 38.0f;
                enlaceCiudadCopy9LayoutDescs.get(1).offsetInFlow = 17.0f;
                enlaceCiudadCopy9LayoutDescs.get(2).offsetInFlow = 48.0f;
                enlaceCiudadCopy9LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Advances past this button.
                applyLayoutToView(mEnlace_ciudadCopy9, displayMetrics, enlaceCiudadCopy9LayoutDescs, true, true);

                // The twelfth row's divider, back to positive gaps.
                ArrayList<LayoutDesc> lineCopy11DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy11DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1688.47f,       Float.NEGATIVE_INFINITY,  720.0f, 2.82f));
                lineCopy11DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  736.25f,       Float.NEGATIVE_INFINITY,  240.0f, 1.23f));
                lineCopy11DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2156.19f,       Float.NEGATIVE_INFINITY,  1080.0f, 3.56f));
                lineCopy11DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1191.54f,       Float.NEGATIVE_INFINITY,  480.0f, 2.0f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy11Override;
                List<LayoutDesc> lineCopy11LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy11Override = mOverrideElementLayoutDescriptors.get("lineCopy11")) != null
                    && (lineCopy11LayoutDescs = lineCopy11Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy11LayoutDescs = lineCopy11DefaultLayoutDescs;
                }
                // Standard 1-unit gaps.
                lineCopy11LayoutDescs.get(0).offsetInFlow = 1.0f;
                lineCopy11LayoutDescs.get(1).offsetInFlow = 1.0f;
                lineCopy11LayoutDescs.get(2).offsetInFlow = 2.0f;
                lineCopy11LayoutDescs.get(3).offsetInFlow = 1.0f;
                // Full fill.
                applyLayoutToView(mLineCopy11, displayMetrics, lineCopy11LayoutDescs, true, true);

                // The twelfth row's icon uses the larger -84 set, as the third row's does.
                ArrayList<LayoutDesc> iconButtonCopy11DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy11DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  1607.29f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy11DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  700.48f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy11DefaultLayoutDescs.add(new LayoutDesc(12,   768.0f,  2053.75f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy11DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  1133.54f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy11Override;
                List<LayoutDesc> iconButtonCopy11LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy11Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy11")) != null
                    && (iconButtonCopy11LayoutDescs = iconButtonCopy11Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy11LayoutDescs = iconButtonCopy11DefaultLayoutDescs;
                }
                // At 1.5, -84 gives -126 pixels; the format-12 -106 at 1.111 gives -117.78.
                iconButtonCopy11LayoutDescs.get(0).offsetInFlow = -84.0f;
                iconButtonCopy11LayoutDescs.get(1).offsetInFlow = -37.0f;
                iconButtonCopy11LayoutDescs.get(2).offsetInFlow = -106.0f;
                iconButtonCopy11LayoutDescs.get(3).offsetInFlow = -60.0f;
                // Placed higher in its band than the -71 icons.
                applyLayoutToView(mIconButtonCopy11, displayMetrics, iconButtonCopy11LayoutDescs, true, true);

                // This row's label has smaller offsets than the others.
                ArrayList<LayoutDesc> textBlockCopy11DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy11DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  1618.29f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy11DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  704.65f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy11DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  2067.08f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy11DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  1140.71f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy11Override;
                List<LayoutDesc> textBlockCopy11LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy11Override = mOverrideElementLayoutDescriptors.get("textBlockCopy11")) != null
                    && (textBlockCopy11LayoutDescs = textBlockCopy11Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy11LayoutDescs = textBlockCopy11DefaultLayoutDescs;
                }
                // -40 / -18 / -51 / -29: at 1.5, -40 gives -60 rather than the usual -67.5.
                textBlockCopy11LayoutDescs.get(0).offsetInFlow = -40.0f;
                textBlockCopy11LayoutDescs.get(1).offsetInFlow = -18.0f;
                textBlockCopy11LayoutDescs.get(2).offsetInFlow = -51.0f;
                textBlockCopy11LayoutDescs.get(3).offsetInFlow = -29.0f;
                // Measured height.
                applyLayoutToView(mTextBlockCopy11, displayMetrics, textBlockCopy11LayoutDescs, true, false);

                // The thirteenth row's button, override key "enlace_ciudadCopy10".
                ArrayList<LayoutDesc> enlaceCiudadCopy10DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy10DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1691.29f,       Float.NEGATIVE_INFINITY,  701.51f, 111.95f));
                enlaceCiudadCopy10DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  735.65f,       Float.NEGATIVE_INFINITY,  304.91f, 48.66f));
                enlaceCiudadCopy10DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2159.08f,       Float.NEGATIVE_INFINITY,  884.81f, 141.2f));
                enlaceCiudadCopy10DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1192.71f,       Float.NEGATIVE_INFINITY,  497.48f, 79.39f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy10Override;
                List<LayoutDesc> enlaceCiudadCopy10LayoutDescs;
                // Override lookup.
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy10Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy10")) != null
                    && (enlaceCiudadCopy10LayoutDescs = enlaceCiudadCopy10Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy10LayoutDescs = enlaceCiudadCopy10DefaultLayoutDescs;
                }
                // A smaller gap than earlier rows: 28 / 12 / 35 / 20. At 2.0, 28 gives 56 pixels;
                // format 8 on a 480-wide screen gives 20.
                enlaceCiudadCopy10LayoutDescs.get(0).offsetInFlow = 28.0f;
                enlaceCiudadCopy10LayoutDescs.get(1).offsetInFlow = 12.0f;
                enlaceCiudadCopy10LayoutDescs.get(2).offsetInFlow = 35.0f;
                enlaceCiudadCopy10LayoutDescs.get(3).offsetInFlow = 20.0f;
                // Advances past this button.
                applyLayoutToView(mEnlace_ciudadCopy10, displayMetrics, enlaceCiudadCopy10LayoutDescs, true, true);

                // This divider's list uses a thicker line than the earlier ones.
                ArrayList<LayoutDesc> lineCopy12DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy12DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1802.25f,       Float.NEGATIVE_INFINITY,  720.0f, 4.25f));
                lineCopy12DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  784.31f,       Float.NEGATIVE_INFINITY,  240.0f, 1.85f));
                lineCopy12DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2299.28f,       Float.NEGATIVE_INFINITY,  1080.0f, 5.36f));
                lineCopy12DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1271.1f,       Float.NEGATIVE_INFINITY,  480.0f, 3.01f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy12Override;
                List<LayoutDesc> lineCopy12LayoutDescs;
                // Override key "lineCopy12".
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy12Override = mOverrideElementLayoutDescriptors.get("lineCopy12")) != null
                    && (lineCopy12LayoutDescs = lineCopy12Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy12LayoutDescs = lineCopy12DefaultLayoutDescs;
                }
                // -1 for format 10: at 1.5 the top is the cursor minus 1.5, truncated.
                lineCopy12LayoutDescs.get(0).offsetInFlow = -1.0f;
                // 0 for format 2: the divider's top equals the cursor exactly (after truncation)
                // at any factor.
                lineCopy12LayoutDescs.get(1).offsetInFlow = 0.0f;
                lineCopy12LayoutDescs.get(2).offsetInFlow = -1.0f;
                lineCopy12LayoutDescs.get(3).offsetInFlow = -1.0f;
                // Full fill; the thicker line advances the cursor a little more than the earlier
                // dividers did.
                applyLayoutToView(mLineCopy12, displayMetrics, lineCopy12LayoutDescs, true, true);

                // The thirteenth row's icon.
                ArrayList<LayoutDesc> iconButtonCopy12DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy12DefaultLayoutDescs.add(new LayoutDesc(10,   604.0f,  1724.5f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy12DefaultLayoutDescs.add(new LayoutDesc(2,   262.0f,  751.15f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy12DefaultLayoutDescs.add(new LayoutDesc(12,   762.0f,  2201.64f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy12DefaultLayoutDescs.add(new LayoutDesc(8,   428.0f,  1216.11f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy12Override;
                List<LayoutDesc> iconButtonCopy12LayoutDescs;
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy12Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy12")) != null
                    && (iconButtonCopy12LayoutDescs = iconButtonCopy12Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy12LayoutDescs = iconButtonCopy12DefaultLayoutDescs;
                }
                // -82 / -35 / -103 / -58; at 1.5, -82 gives -123.
                iconButtonCopy12LayoutDescs.get(0).offsetInFlow = -82.0f;
                iconButtonCopy12LayoutDescs.get(1).offsetInFlow = -35.0f;
                iconButtonCopy12LayoutDescs.get(2).offsetInFlow = -103.0f;
                iconButtonCopy12LayoutDescs.get(3).offsetInFlow = -58.0f;
                // Placed in the band of the thirteenth button.
                applyLayoutToView(mIconButtonCopy12, displayMetrics, iconButtonCopy12LayoutDescs, true, true);

                // mTextBlockCopy13's list, override key "textBlockCopy13".
                ArrayList<LayoutDesc> textBlockCopy13DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy13DefaultLayoutDescs.add(new LayoutDesc(10,   50.0f,  1731.5f,       Float.NEGATIVE_INFINITY,  508.52f, 51.0f));
                textBlockCopy13DefaultLayoutDescs.add(new LayoutDesc(2,   17.0f,  754.32f,       Float.NEGATIVE_INFINITY,  221.03f, 25.0f));
                textBlockCopy13DefaultLayoutDescs.add(new LayoutDesc(12,   76.0f,  2209.97f,       Float.NEGATIVE_INFINITY,  641.39f, 63.0f));
                textBlockCopy13DefaultLayoutDescs.add(new LayoutDesc(8,   34.0f,  1221.28f,       Float.NEGATIVE_INFINITY,  360.61f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy13Override;
                List<LayoutDesc> textBlockCopy13LayoutDescs;
                // Override lookup.
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy13Override = mOverrideElementLayoutDescriptors.get("textBlockCopy13")) != null
                    && (textBlockCopy13LayoutDescs = textBlockCopy13Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy13LayoutDescs = textBlockCopy13DefaultLayoutDescs;
                }
                // -44 / -19 / -56 / -31; at 2.0, -44 gives -88.
                textBlockCopy13LayoutDescs.get(0).offsetInFlow = -44.0f;
                textBlockCopy13LayoutDescs.get(1).offsetInFlow = -19.0f;
                textBlockCopy13LayoutDescs.get(2).offsetInFlow = -56.0f;
                textBlockCopy13LayoutDescs.get(3).offsetInFlow = -31.0f;
                // Measured height; mTextBlock3 is placed from the cursor this leaves.
                applyLayoutToView(mTextBlockCopy13, displayMetrics, textBlockCopy13LayoutDescs, true, false);

                // mTextBlock3 opens the last group of rows, whose order is label, icon, then
                // button.
                ArrayList<LayoutDesc> textBlock3DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlock3DefaultLayoutDescs.add(new LayoutDesc(10,   49.0f,  1841.5f,       Float.NEGATIVE_INFINITY,  427.19f, 51.0f));
                textBlock3DefaultLayoutDescs.add(new LayoutDesc(2,   21.0f,  801.32f,       Float.NEGATIVE_INFINITY,  185.68f, 25.0f));
                textBlock3DefaultLayoutDescs.add(new LayoutDesc(12,   62.0f,  2349.97f,       Float.NEGATIVE_INFINITY,  538.81f, 63.0f));
                textBlock3DefaultLayoutDescs.add(new LayoutDesc(8,   35.0f,  1299.28f,       Float.NEGATIVE_INFINITY,  302.94f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlock3Override;
                List<LayoutDesc> textBlock3LayoutDescs;
                // Override key "textBlock3".
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlock3Override = mOverrideElementLayoutDescriptors.get("textBlock3")) != null
                    && (textBlock3LayoutDescs = textBlock3Override.get("layoutDescs")) != null) {
                } else {
                        textBlock3LayoutDescs = textBlock3DefaultLayoutDescs;
                }
                // Positive offsets: 65 at 1.5 gives a 97.5-pixel gap below the previous label.
                textBlock3LayoutDescs.get(0).offsetInFlow = 65.0f;
                textBlock3LayoutDescs.get(1).offsetInFlow = 28.0f;
                textBlock3LayoutDescs.get(2).offsetInFlow = 83.0f;
                textBlock3LayoutDescs.get(3).offsetInFlow = 46.0f;
                // Measured height; the icon that follows is pulled back from below this label.
                applyLayoutToView(mTextBlock3, displayMetrics, textBlock3LayoutDescs, true, false);

                // The icon paired with mTextBlock3.
                ArrayList<LayoutDesc> iconButtonCopy13DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy13DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  1839.5f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy13DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  800.32f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy13DefaultLayoutDescs.add(new LayoutDesc(12,   769.0f,  2347.97f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy13DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  1298.28f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy13Override;
                List<LayoutDesc> iconButtonCopy13LayoutDescs;
                // Override key "iconButtonCopy13".
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy13Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy13")) != null
                    && (iconButtonCopy13LayoutDescs = iconButtonCopy13Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy13LayoutDescs = iconButtonCopy13DefaultLayoutDescs;
                }
                // -47 / -20 / -59 / -33; at 1.0 on a 720-wide screen, -47 places the icon 47
                // pixels above the cursor.
                iconButtonCopy13LayoutDescs.get(0).offsetInFlow = -47.0f;
                iconButtonCopy13LayoutDescs.get(1).offsetInFlow = -20.0f;
                iconButtonCopy13LayoutDescs.get(2).offsetInFlow = -59.0f;
                iconButtonCopy13LayoutDescs.get(3).offsetInFlow = -33.0f;
                // Placed before the button, so the button that follows is measured from below this
                // icon.
                applyLayoutToView(mIconButtonCopy13, displayMetrics, iconButtonCopy13LayoutDescs, true, true);

                // The button for this group comes after its label and icon.
                ArrayList<LayoutDesc> enlaceCiudadCopy11DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy11DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1814.5f,       Float.NEGATIVE_INFINITY,  701.51f, 88.98f));
                enlaceCiudadCopy11DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  789.49f,       Float.NEGATIVE_INFINITY,  304.91f, 38.67f));
                enlaceCiudadCopy11DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2316.31f,       Float.NEGATIVE_INFINITY,  884.81f, 112.23f));
                enlaceCiudadCopy11DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1280.45f,       Float.NEGATIVE_INFINITY,  497.48f, 63.1f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy11Override;
                List<LayoutDesc> enlaceCiudadCopy11LayoutDescs;
                // Override key "enlace_ciudadCopy11".
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy11Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy11")) != null
                    && (enlaceCiudadCopy11LayoutDescs = enlaceCiudadCopy11Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy11LayoutDescs = enlaceCiudadCopy11DefaultLayoutDescs;
                }
                // -76 / -33 / -96 / -54 pull the button back over the label and icon. At 1.5, -76
                // gives -114; at 1.333 the format-12 -96 gives -128.
                enlaceCiudadCopy11LayoutDescs.get(0).offsetInFlow = -76.0f;
                enlaceCiudadCopy11LayoutDescs.get(1).offsetInFlow = -33.0f;
                enlaceCiudadCopy11LayoutDescs.get(2).offsetInFlow = -96.0f;
                enlaceCiudadCopy11LayoutDescs.get(3).offsetInFlow = -54.0f;
                // Its scaled height then moves the cursor past the button's bottom.
                applyLayoutToView(mEnlace_ciudadCopy11, displayMetrics, enlaceCiudadCopy11LayoutDescs, true, true);

                // The divider for this group.
                ArrayList<LayoutDesc> lineCopy13DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy13DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1919.48f,       Float.NEGATIVE_INFINITY,  720.0f, 4.25f));
                lineCopy13DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  835.17f,       Float.NEGATIVE_INFINITY,  240.0f, 1.85f));
                lineCopy13DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2448.53f,       Float.NEGATIVE_INFINITY,  1080.0f, 5.36f));
                lineCopy13DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1355.55f,       Float.NEGATIVE_INFINITY,  480.0f, 3.01f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy13Override;
                List<LayoutDesc> lineCopy13LayoutDescs;
                // Override key "lineCopy13".
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy13Override = mOverrideElementLayoutDescriptors.get("lineCopy13")) != null
                    && (lineCopy13LayoutDescs = lineCopy13Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy13LayoutDescs = lineCopy13DefaultLayoutDescs;
                }
                // Positive gaps of 16 / 7 / 20 / 12; at 2.0, 16 gives 32 pixels.
                lineCopy13LayoutDescs.get(0).offsetInFlow = 16.0f;
                lineCopy13LayoutDescs.get(1).offsetInFlow = 7.0f;
                lineCopy13LayoutDescs.get(2).offsetInFlow = 20.0f;
                lineCopy13LayoutDescs.get(3).offsetInFlow = 12.0f;
                // Full fill with the thicker line.
                applyLayoutToView(mLineCopy13, displayMetrics, lineCopy13LayoutDescs, true, true);

                // The next group opens with the icon.
                ArrayList<LayoutDesc> iconButtonCopy14DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy14DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  1943.73f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy14DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  846.01f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy14DefaultLayoutDescs.add(new LayoutDesc(12,   769.0f,  2478.89f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy14DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  1372.56f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy14Override;
                List<LayoutDesc> iconButtonCopy14LayoutDescs;
                // Override key "iconButtonCopy14".
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy14Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy14")) != null
                    && (iconButtonCopy14LayoutDescs = iconButtonCopy14Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy14LayoutDescs = iconButtonCopy14DefaultLayoutDescs;
                }
                // 20 / 9 / 25 / 14 place the icon below the divider; at 1.5, 20 gives 30.
                iconButtonCopy14LayoutDescs.get(0).offsetInFlow = 20.0f;
                iconButtonCopy14LayoutDescs.get(1).offsetInFlow = 9.0f;
                iconButtonCopy14LayoutDescs.get(2).offsetInFlow = 25.0f;
                iconButtonCopy14LayoutDescs.get(3).offsetInFlow = 14.0f;
                // Advances the cursor past the icon's height so the button below can be pulled
                // back over it.
                applyLayoutToView(mIconButtonCopy14, displayMetrics, iconButtonCopy14LayoutDescs, true, true);

                // This group's button, pulled back over the icon.
                ArrayList<LayoutDesc> enlaceCiudadCopy12DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy12DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  1923.74f,       Float.NEGATIVE_INFINITY,  701.51f, 88.84f));
                enlaceCiudadCopy12DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  837.18f,       Float.NEGATIVE_INFINITY,  304.91f, 38.61f));
                enlaceCiudadCopy12DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2453.23f,       Float.NEGATIVE_INFINITY,  884.81f, 112.05f));
                enlaceCiudadCopy12DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1358.73f,       Float.NEGATIVE_INFINITY,  497.48f, 63.0f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy12Override;
                List<LayoutDesc> enlaceCiudadCopy12LayoutDescs;
                // Override key "enlace_ciudadCopy12".
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy12Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy12")) != null
                    && (enlaceCiudadCopy12LayoutDescs = enlaceCiudadCopy12Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy12LayoutDescs = enlaceCiudadCopy12DefaultLayoutDescs;
                }
                // -71 / -31 / -90 / -50. At 1.5, -71 gives -106.5; on a 480-wide screen the
                // format-8 value -50 is used unscaled.
                enlaceCiudadCopy12LayoutDescs.get(0).offsetInFlow = -71.0f;
                enlaceCiudadCopy12LayoutDescs.get(1).offsetInFlow = -31.0f;
                enlaceCiudadCopy12LayoutDescs.get(2).offsetInFlow = -90.0f;
                enlaceCiudadCopy12LayoutDescs.get(3).offsetInFlow = -50.0f;
                // Advances past the button.
                applyLayoutToView(mEnlace_ciudadCopy12, displayMetrics, enlaceCiudadCopy12LayoutDescs, true, true);

                // This group's label, pulled back into the button's band.
                ArrayList<LayoutDesc> textBlockCopy12DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy12DefaultLayoutDescs.add(new LayoutDesc(10,   47.0f,  1950.58f,       Float.NEGATIVE_INFINITY,  427.19f, 51.0f));
                textBlockCopy12DefaultLayoutDescs.add(new LayoutDesc(2,   20.0f,  848.8f,       Float.NEGATIVE_INFINITY,  185.68f, 25.0f));
                textBlockCopy12DefaultLayoutDescs.add(new LayoutDesc(12,   59.0f,  2487.28f,       Float.NEGATIVE_INFINITY,  538.81f, 63.0f));
                textBlockCopy12DefaultLayoutDescs.add(new LayoutDesc(8,   33.0f,  1377.73f,       Float.NEGATIVE_INFINITY,  302.94f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy12Override;
                List<LayoutDesc> textBlockCopy12LayoutDescs;
                // Override key "textBlockCopy12".
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy12Override = mOverrideElementLayoutDescriptors.get("textBlockCopy12")) != null
                    && (textBlockCopy12LayoutDescs = textBlockCopy12Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy12LayoutDescs = textBlockCopy12DefaultLayoutDescs;
                }
                // -62 / -27 / -78 / -44; at 1.5, -62 gives -93.
                textBlockCopy12LayoutDescs.get(0).offsetInFlow = -62.0f;
                textBlockCopy12LayoutDescs.get(1).offsetInFlow = -27.0f;
                textBlockCopy12LayoutDescs.get(2).offsetInFlow = -78.0f;
                textBlockCopy12LayoutDescs.get(3).offsetInFlow = -44.0f;
                // Measured height.
                applyLayoutToView(mTextBlockCopy12, displayMetrics, textBlockCopy12LayoutDescs, true, false);

                // This group's divider.
                ArrayList<LayoutDesc> lineCopy14DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy14DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  2033.58f,       Float.NEGATIVE_INFINITY,  720.0f, 4.25f));
                lineCopy14DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  883.8f,       Float.NEGATIVE_INFINITY,  240.0f, 1.85f));
                lineCopy14DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2591.28f,       Float.NEGATIVE_INFINITY,  1080.0f, 5.36f));
                lineCopy14DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1436.73f,       Float.NEGATIVE_INFINITY,  480.0f, 3.01f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy14Override;
                List<LayoutDesc> lineCopy14LayoutDescs;
                // Override key "lineCopy14".
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy14Override = mOverrideElementLayoutDescriptors.get("lineCopy14")) != null
                    && (lineCopy14LayoutDescs = lineCopy14Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy14LayoutDescs = lineCopy14DefaultLayoutDescs;
                }
                // 38 / 16 / 47 / 27; at 1.111 the format-12 value 47 gives 52.22 pixels.
                lineCopy14LayoutDescs.get(0).offsetInFlow = 38.0f;
                lineCopy14LayoutDescs.get(1).offsetInFlow = 16.0f;
                lineCopy14LayoutDescs.get(2).offsetInFlow = 47.0f;
                lineCopy14LayoutDescs.get(3).offsetInFlow = 27.0f;
                // Full fill.
                applyLayoutToView(mLineCopy14, displayMetrics, lineCopy14LayoutDescs, true, true);

                // The next group's icon.
                ArrayList<LayoutDesc> iconButtonCopy15DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy15DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  2057.83f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy15DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  894.64f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy15DefaultLayoutDescs.add(new LayoutDesc(12,   769.0f,  2621.64f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy15DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  1453.75f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy15Override;
                List<LayoutDesc> iconButtonCopy15LayoutDescs;
                // Override key "iconButtonCopy15".
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy15Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy15")) != null
                    && (iconButtonCopy15LayoutDescs = iconButtonCopy15Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy15LayoutDescs = iconButtonCopy15DefaultLayoutDescs;
                }
                // 20 / 9 / 25 / 14; on a 200-wide screen the format-2 value 9 gives 7.5.
                iconButtonCopy15LayoutDescs.get(0).offsetInFlow = 20.0f;
                iconButtonCopy15LayoutDescs.get(1).offsetInFlow = 9.0f;
                iconButtonCopy15LayoutDescs.get(2).offsetInFlow = 25.0f;
                iconButtonCopy15LayoutDescs.get(3).offsetInFlow = 14.0f;
                // Advances past the icon.
                applyLayoutToView(mIconButtonCopy15, displayMetrics, iconButtonCopy15LayoutDescs, true, true);

                // This group's button.
                ArrayList<LayoutDesc> enlaceCiudadCopy13DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy13DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  2037.83f,       Float.NEGATIVE_INFINITY,  701.51f, 88.84f));
                enlaceCiudadCopy13DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  885.81f,       Float.NEGATIVE_INFINITY,  304.91f, 38.61f));
                enlaceCiudadCopy13DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2595.97f,       Float.NEGATIVE_INFINITY,  884.81f, 112.05f));
                enlaceCiudadCopy13DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1439.92f,       Float.NEGATIVE_INFINITY,  497.48f, 63.0f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy13Override;
                List<LayoutDesc> enlaceCiudadCopy13LayoutDescs;
                // Override key "enlace_ciudadCopy13".
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy13Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy13")) != null
                    && (enlaceCiudadCopy13LayoutDescs = enlaceCiudadCopy13Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy13LayoutDescs = enlaceCiudadCopy13DefaultLayoutDescs;
                }
                // -71 / -31 / -90 / -50; at 0.833, -31 gives -25.83.
                enlaceCiudadCopy13LayoutDescs.get(0).offsetInFlow = -71.0f;
                enlaceCiudadCopy13LayoutDescs.get(1).offsetInFlow = -31.0f;
                enlaceCiudadCopy13LayoutDescs.get(2).offsetInFlow = -90.0f;
                enlaceCiudadCopy13LayoutDescs.get(3).offsetInFlow = -50.0f;
                // Advances past the button.
                applyLayoutToView(mEnlace_ciudadCopy13, displayMetrics, enlaceCiudadCopy13LayoutDescs, true, true);

                // This group's label.
                ArrayList<LayoutDesc> textBlockCopy14DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy14DefaultLayoutDescs.add(new LayoutDesc(10,   47.0f,  2064.67f,       Float.NEGATIVE_INFINITY,  427.19f, 51.0f));
                textBlockCopy14DefaultLayoutDescs.add(new LayoutDesc(2,   20.0f,  897.43f,       Float.NEGATIVE_INFINITY,  185.68f, 25.0f));
                textBlockCopy14DefaultLayoutDescs.add(new LayoutDesc(12,   59.0f,  2630.02f,       Float.NEGATIVE_INFINITY,  538.81f, 63.0f));
                textBlockCopy14DefaultLayoutDescs.add(new LayoutDesc(8,   33.0f,  1458.92f,       Float.NEGATIVE_INFINITY,  302.94f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy14Override;
                List<LayoutDesc> textBlockCopy14LayoutDescs;
                // Override key "textBlockCopy14".
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy14Override = mOverrideElementLayoutDescriptors.get("textBlockCopy14")) != null
                    && (textBlockCopy14LayoutDescs = textBlockCopy14Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy14LayoutDescs = textBlockCopy14DefaultLayoutDescs;
                }
                // -62 / -27 / -78 / -44; format 8 on a 480-wide screen uses -44 unscaled.
                textBlockCopy14LayoutDescs.get(0).offsetInFlow = -62.0f;
                textBlockCopy14LayoutDescs.get(1).offsetInFlow = -27.0f;
                textBlockCopy14LayoutDescs.get(2).offsetInFlow = -78.0f;
                textBlockCopy14LayoutDescs.get(3).offsetInFlow = -44.0f;
                // Measured height.
                applyLayoutToView(mTextBlockCopy14, displayMetrics, textBlockCopy14LayoutDescs, true, false);

                // This group's divider.
                ArrayList<LayoutDesc> lineCopy15DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy15DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  2142.67f,       Float.NEGATIVE_INFINITY,  720.0f, 4.25f));
                lineCopy15DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  930.43f,       Float.NEGATIVE_INFINITY,  240.0f, 1.85f));
                lineCopy15DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2729.02f,       Float.NEGATIVE_INFINITY,  1080.0f, 5.36f));
                lineCopy15DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1514.92f,       Float.NEGATIVE_INFINITY,  480.0f, 3.01f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy15Override;
                List<LayoutDesc> lineCopy15LayoutDescs;
                // Override key "lineCopy15".
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy15Override = mOverrideElementLayoutDescriptors.get("lineCopy15")) != null
                    && (lineCopy15LayoutDescs = lineCopy15Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy15LayoutDescs = lineCopy15DefaultLayoutDescs;
                }
                // 33 / 14 / 42 / 24; at 2.0, 33 gives 66 pixels.
                lineCopy15LayoutDescs.get(0).offsetInFlow = 33.0f;
                lineCopy15LayoutDescs.get(1).offsetInFlow = 14.0f;
                lineCopy15LayoutDescs.get(2).offsetInFlow = 42.0f;
                lineCopy15LayoutDescs.get(3).offsetInFlow = 24.0f;
                // Full fill.
                applyLayoutToView(mLineCopy15, displayMetrics, lineCopy15LayoutDescs, true, true);

                // The last group's icon.
                ArrayList<LayoutDesc> iconButtonCopy16DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                iconButtonCopy16DefaultLayoutDescs.add(new LayoutDesc(10,   609.0f,  2166.92f,       Float.NEGATIVE_INFINITY,  59.5f, 51.0f));
                iconButtonCopy16DefaultLayoutDescs.add(new LayoutDesc(2,   265.0f,  941.27f,       Float.NEGATIVE_INFINITY,  25.86f, 22.17f));
                iconButtonCopy16DefaultLayoutDescs.add(new LayoutDesc(12,   769.0f,  2759.38f,       Float.NEGATIVE_INFINITY,  75.05f, 64.33f));
                iconButtonCopy16DefaultLayoutDescs.add(new LayoutDesc(8,   432.0f,  1531.93f,       Float.NEGATIVE_INFINITY,  42.2f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> iconButtonCopy16Override;
                List<LayoutDesc> iconButtonCopy16LayoutDescs;
                // Override key "iconButtonCopy16".
                if (mOverrideElementLayoutDescriptors != null
                    && (iconButtonCopy16Override = mOverrideElementLayoutDescriptors.get("iconButtonCopy16")) != null
                    && (iconButtonCopy16LayoutDescs = iconButtonCopy16Override.get("layoutDescs")) != null) {
                } else {
                        iconButtonCopy16LayoutDescs = iconButtonCopy16DefaultLayoutDescs;
                }
                // 20 / 9 / 25 / 14; at 1.333 the format-12 value 25 gives 33.33.
                iconButtonCopy16LayoutDescs.get(0).offsetInFlow = 20.0f;
                iconButtonCopy16LayoutDescs.get(1).offsetInFlow = 9.0f;
                iconButtonCopy16LayoutDescs.get(2).offsetInFlow = 25.0f;
                iconButtonCopy16LayoutDescs.get(3).offsetInFlow = 14.0f;
                // Advances past the icon.
                applyLayoutToView(mIconButtonCopy16, displayMetrics, iconButtonCopy16LayoutDescs, true, true);

                // The last link button.
                ArrayList<LayoutDesc> enlaceCiudadCopy14DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                enlaceCiudadCopy14DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  2146.92f,       Float.NEGATIVE_INFINITY,  701.51f, 88.84f));
                enlaceCiudadCopy14DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  932.44f,       Float.NEGATIVE_INFINITY,  304.91f, 38.61f));
                enlaceCiudadCopy14DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2733.71f,       Float.NEGATIVE_INFINITY,  884.81f, 112.05f));
                enlaceCiudadCopy14DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1518.1f,       Float.NEGATIVE_INFINITY,  497.48f, 63.0f));
                HashMap<String, ArrayList<LayoutDesc>> enlaceCiudadCopy14Override;
                List<LayoutDesc> enlaceCiudadCopy14LayoutDescs;
                // Override key "enlace_ciudadCopy14".
                if (mOverrideElementLayoutDescriptors != null
                    && (enlaceCiudadCopy14Override = mOverrideElementLayoutDescriptors.get("enlace_ciudadCopy14")) != null
                    && (enlaceCiudadCopy14LayoutDescs = enlaceCiudadCopy14Override.get("layoutDescs")) != null) {
                } else {
                        enlaceCiudadCopy14LayoutDescs = enlaceCiudadCopy14DefaultLayoutDescs;
                }
                // -71 / -31 / -90 / -50; at 2.0, -71 gives -142.
                enlaceCiudadCopy14LayoutDescs.get(0).offsetInFlow = -71.0f;
                enlaceCiudadCopy14LayoutDescs.get(1).offsetInFlow = -31.0f;
                enlaceCiudadCopy14LayoutDescs.get(2).offsetInFlow = -90.0f;
                enlaceCiudadCopy14LayoutDescs.get(3).offsetInFlow = -50.0f;
                // Advances past the button.
                applyLayoutToView(mEnlace_ciudadCopy14, displayMetrics, enlaceCiudadCopy14LayoutDescs, true, true);

                // The last label.
                ArrayList<LayoutDesc> textBlockCopy15DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockCopy15DefaultLayoutDescs.add(new LayoutDesc(10,   47.0f,  2173.76f,       Float.NEGATIVE_INFINITY,  427.19f, 51.0f));
                textBlockCopy15DefaultLayoutDescs.add(new LayoutDesc(2,   20.0f,  944.06f,       Float.NEGATIVE_INFINITY,  185.68f, 25.0f));
                textBlockCopy15DefaultLayoutDescs.add(new LayoutDesc(12,   59.0f,  2767.76f,       Float.NEGATIVE_INFINITY,  538.81f, 63.0f));
                textBlockCopy15DefaultLayoutDescs.add(new LayoutDesc(8,   33.0f,  1537.1f,       Float.NEGATIVE_INFINITY,  302.94f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockCopy15Override;
                List<LayoutDesc> textBlockCopy15LayoutDescs;
                // Override key "textBlockCopy15".
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockCopy15Override = mOverrideElementLayoutDescriptors.get("textBlockCopy15")) != null
                    && (textBlockCopy15LayoutDescs = textBlockCopy15Override.get("layoutDescs")) != null) {
                } else {
                        textBlockCopy15LayoutDescs = textBlockCopy15DefaultLayoutDescs;
                }
                // -62 / -27 / -78 / -44; at 1.0 on a 720-wide screen, -62 is used as is.
                textBlockCopy15LayoutDescs.get(0).offsetInFlow = -62.0f;
                textBlockCopy15LayoutDescs.get(1).offsetInFlow = -27.0f;
                textBlockCopy15LayoutDescs.get(2).offsetInFlow = -78.0f;
                textBlockCopy15LayoutDescs.get(3).offsetInFlow = -44.0f;
                // Measured height.
                applyLayoutToView(mTextBlockCopy15, displayMetrics, textBlockCopy15LayoutDescs, true, false);

                // The final divider closes the flow.
                ArrayList<LayoutDesc> lineCopy16DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                lineCopy16DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  2247.76f,       Float.NEGATIVE_INFINITY,  720.0f, 4.25f));
                lineCopy16DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  976.06f,       Float.NEGATIVE_INFINITY,  240.0f, 1.85f));
                lineCopy16DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  2861.76f,       Float.NEGATIVE_INFINITY,  1080.0f, 5.36f));
                lineCopy16DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  1590.1f,       Float.NEGATIVE_INFINITY,  480.0f, 3.01f));
                HashMap<String, ArrayList<LayoutDesc>> lineCopy16Override;
                List<LayoutDesc> lineCopy16LayoutDescs;
                // Override key "lineCopy16".
                if (mOverrideElementLayoutDescriptors != null
                    && (lineCopy16Override = mOverrideElementLayoutDescriptors.get("lineCopy16")) != null
                    && (lineCopy16LayoutDescs = lineCopy16Override.get("layoutDescs")) != null) {
                } else {
                        lineCopy16LayoutDescs = lineCopy16DefaultLayoutDescs;
                }
                // 29 / 13 / 37 / 21; at 1.5, 29 gives 43.5. After this, mFlowPos holds the flow's
                // total height for this pass.
                lineCopy16LayoutDescs.get(0).offsetInFlow = 29.0f;
                lineCopy16LayoutDescs.get(1).offsetInFlow = 13.0f;
                lineCopy16LayoutDescs.get(2).offsetInFlow = 37.0f;
                lineCopy16LayoutDescs.get(3).offsetInFlow = 21.0f;
                // Full fill; the last flow element placed.
                applyLayoutToView(mLineCopy16, displayMetrics, lineCopy16LayoutDescs, true, true);

                // The rectangle is placed after the flow and gets no flow offsets.
                ArrayList<LayoutDesc> rectangleDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                rectangleDefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  -48.0f,       Float.NEGATIVE_INFINITY,  720.0f, 123.33f));
                rectangleDefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  -21.0f,       Float.NEGATIVE_INFINITY,  240.0f, 53.6f));
                rectangleDefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  -60.0f,       Float.NEGATIVE_INFINITY,  1080.0f, 155.55f));
                rectangleDefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  -34.0f,       Float.NEGATIVE_INFINITY,  480.0f, 87.46f));
                HashMap<String, ArrayList<LayoutDesc>> rectangleOverride;
                List<LayoutDesc> rectangleLayoutDescs;
                // Override key "rectangle".
                if (mOverrideElementLayoutDescriptors != null
                    && (rectangleOverride = mOverrideElementLayoutDescriptors.get("rectangle")) != null
                    && (rectangleLayoutDescs = rectangleOverride.get("layoutDescs")) != null) {
                } else {
                        rectangleLayoutDescs = rectangleDefaultLayoutDescs;
                }
                // Full fill, so both its scaled width and height go into its params.
                applyLayoutToView(mRectangle, displayMetrics, rectangleLayoutDescs, true, true);

                // mTextBlock is placed outside the flow.
                ArrayList<LayoutDesc> textBlockDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                textBlockDefaultLayoutDescs.add(new LayoutDesc(10,   108.0f,  10.0f,       Float.NEGATIVE_INFINITY,  459.11f, 51.0f));
                textBlockDefaultLayoutDescs.add(new LayoutDesc(2,   47.0f,  4.0f,       Float.NEGATIVE_INFINITY,  199.55f, 25.0f));
                textBlockDefaultLayoutDescs.add(new LayoutDesc(12,   137.0f,  13.0f,       Float.NEGATIVE_INFINITY,  579.07f, 63.0f));
                textBlockDefaultLayoutDescs.add(new LayoutDesc(8,   77.0f,  7.0f,       Float.NEGATIVE_INFINITY,  325.58f, 38.0f));
                HashMap<String, ArrayList<LayoutDesc>> textBlockOverride;
                List<LayoutDesc> textBlockLayoutDescs;
                // Override key "textBlock".
                if (mOverrideElementLayoutDescriptors != null
                    && (textBlockOverride = mOverrideElementLayoutDescriptors.get("textBlock")) != null
                    && (textBlockLayoutDescs = textBlockOverride.get("layoutDescs")) != null) {
                } else {
                        textBlockLayoutDescs = textBlockDefaultLayoutDescs;
                }
                // fillHeight false: its height is measured, and its params keep their inflated
                // height.
                applyLayoutToView(mTextBlock, displayMetrics, textBlockLayoutDescs, true, false);

                // The back button is placed outside the flow.
                ArrayList<LayoutDesc> backButtonDefaultLayoutDescs = new ArrayList<LayoutDesc>();
                backButtonDefaultLayoutDescs.add(new LayoutDesc(10,   17.0f,  7.0f,       Float.NEGATIVE_INFINITY,  45.34f, 51.0f));
                backButtonDefaultLayoutDescs.add(new LayoutDesc(2,   8.0f,  3.0f,       Float.NEGATIVE_INFINITY,  19.71f, 22.17f));
                backButtonDefaultLayoutDescs.add(new LayoutDesc(12,   22.0f,  9.0f,       Float.NEGATIVE_INFINITY,  57.19f, 64.33f));
                backButtonDefaultLayoutDescs.add(new LayoutDesc(8,   12.0f,  5.0f,       Float.NEGATIVE_INFINITY,  32.15f, 36.17f));
                HashMap<String, ArrayList<LayoutDesc>> backButtonOverride;
                List<LayoutDesc> backButtonLayoutDescs;
                // Override key "backButton".
                if (mOverrideElementLayoutDescriptors != null
                    && (backButtonOverride = mOverrideElementLayoutDescriptors.get("backButton")) != null
                    && (backButtonLayoutDescs = backButtonOverride.get("layoutDescs")) != null) {
                } else {
                        backButtonLayoutDescs = backButtonDefaultLayoutDescs;
                }
                // Full fill from the descriptor.
                applyLayoutToView(mBackButton, displayMetrics, backButtonLayoutDescs, true, true);

                // The second rectangle is placed last, outside the flow.
                ArrayList<LayoutDesc> rectangle2DefaultLayoutDescs = new ArrayList<LayoutDesc>();
                rectangle2DefaultLayoutDescs.add(new LayoutDesc(10,   0.0f,  75.0f,       Float.NEGATIVE_INFINITY,  720.0f, 23.49f));
                rectangle2DefaultLayoutDescs.add(new LayoutDesc(2,   0.0f,  32.0f,       Float.NEGATIVE_INFINITY,  240.0f, 10.21f));
                rectangle2DefaultLayoutDescs.add(new LayoutDesc(12,   0.0f,  95.0f,       Float.NEGATIVE_INFINITY,  1080.0f, 29.63f));
                rectangle2DefaultLayoutDescs.add(new LayoutDesc(8,   0.0f,  53.0f,       Float.NEGATIVE_INFINITY,  480.0f, 16.66f));
                HashMap<String, ArrayList<LayoutDesc>> rectangle2Override;
                List<LayoutDesc> rectangle2LayoutDescs;
                // Override key "rectangle2".
                if (mOverrideElementLayoutDescriptors != null
                    && (rectangle2Override = mOverrideElementLayoutDescriptors.get("rectangle2")) != null
                    && (rectangle2LayoutDescs = rectangle2Override.get("layoutDescs")) != null) {
                } else {
                        rectangle2LayoutDescs = rectangle2DefaultLayoutDescs;
                }
                // The last view placed in the pass; nothing reads mFlowPos after this until the
                // next pass resets it.
                applyLayoutToView(mRectangle2, displayMetrics, rectangle2LayoutDescs, true, true);
    }

    /**
     * Set by onCreateView and removed by onDestroy. Only the most recent listener is kept here.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Views whose text updateLocalizedValues must not overwrite; it starts empty.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
}
