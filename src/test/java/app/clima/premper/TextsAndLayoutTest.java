/*
 * Checks that ValleActivity's title follows the localization sheet and that the title's placement
 * comes from a format chosen for the window. The first test edits the "en" value of the row that
 * holds the title's key, then settles and expects the TextView to show the new text. The layout
 * tests read the title's margins and width through place and compare them with expected triples,
 * under the default configuration and under a 1080dp mdpi one. An override table whose only
 * descriptor is format 12 must leave the default placement as it was.
 */
package app.clima.premper;

import static org.junit.Assert.assertEquals;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TextsAndLayoutTest {

    /**
     * Returns leftMargin, topMargin and width; the cast throws if the view's parent does not use
     * RelativeLayout params. The callers compare Arrays.toString output, so a failure shows all
     * three values.
     */
    static int[] place(TextView view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return new int[] {params.leftMargin, params.topMargin, params.width};
    }

    @Test
    public void labelsFollowTheLocalizationSheet() {
        RunApp app = new RunApp();
        app.start(ValleActivity.class);
        TextView title = app.current().findViewById(R.id.mTextBlock);
        assertEquals("Valle", title.getText().toString());

        DataSheet texts = AppData.localizationSheetDataSheet;
        // Every row carrying the key is updated; if no row matches, nothing changes and the
        // assertion after settle fails.
        for (int row = 0; row < texts.getRows().size(); row++) {
            if ("neonto_valle_textblock_873885".equals(texts.getRows().get(row).get("key").get("value"))) {
                HashMap<String, Object> values = new HashMap<>();
                values.put("en", "Valle del Sur");
                texts.updateRow(row, values);
            }
        }
        // settle runs the main looper, so any update the sheet change posts has reached the view
        // before the check.
        app.settle();
        assertEquals("Valle del Sur", title.getText().toString());
    }

    @Test
    public void a720WidePortraitWindowTakesFormat10() {
        RunApp app = new RunApp();
        app.start(ValleActivity.class);
        TextView title = app.current().findViewById(R.id.mTextBlock);
        assertEquals("[94, 11, 499]", java.util.Arrays.toString(place(title)));

        // a table without a format for this window leaves the view where it is
        HashMap<String, ArrayList<LayoutDesc>> onlyFormat12 = new HashMap<>();
        // The list is copied into an ArrayList because the map's value type is ArrayList and
        // List.of returns an immutable List.
        onlyFormat12.put("layoutDescs", new ArrayList<>(java.util.List.of(new LayoutDesc(12, 1, 1, Float.NEGATIVE_INFINITY, 1, 1))));
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrides = new HashMap<>();
        overrides.put("textBlock", onlyFormat12);
        ((ValleFragment) app.current().getFragmentManager().findFragmentById(R.id.container)).setOverrideElementLayoutDescriptors(overrides);
        assertEquals("[94, 11, 499]", java.util.Arrays.toString(place(title)));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port-mdpi")
    public void a1080WideWindowBelowXhighDensityTakesFormat12() {
        RunApp app = new RunApp();
        app.start(ValleActivity.class);
        TextView title = app.current().findViewById(R.id.mTextBlock);
        assertEquals("[140, 14, 630]", java.util.Arrays.toString(place(title)));
    }
}
