/*
 * Checks that screens show data taken from AppData's sheets and close again on back. For rows 0
 * and 1 of the city list, tapping the matching mHotspot opens CiudadActivity. That screen must
 * show every listed column of the row and an image, and back must return to AgrometActivity. The
 * comment pages must each load their address in a WebView, which RunApp.texts reports as a "web: "
 * entry.
 */
package app.clima.premper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the "value" entry of one column's cell in the given row; a value that is not a
     * String throws ClassCastException.
     */
    static String cell(int row, String column) {
        return (String) AppData.listCiudadesDataSheet.getRows().get(row).get(column).get("value");
    }

    @Test
    public void tappingAHomeRowShowsThatCityAndBackClosesIt() {
        for (int row : new int[] {0, 1}) {
            RunApp app = new RunApp();
            app.start();
            // The row number also serves as the index of the visible mHotspot, so the n-th tapped
            // hotspot must belong to sheet row n.
            assertEquals("CiudadActivity", app.tap("mHotspot", row));
            List<String> texts = app.texts();
            for (String column : Arrays.asList("city", "max", "min", "amanecer", "atardecer", "viento", "faselunar", "golfo", "marcaribe")) {
                // contains needs an exact match: each cell value must equal a whole visible text,
                // after texts() turns its line breaks into spaces.
                assertTrue(column + " " + texts, texts.contains(cell(row, column)));
            }
            CiudadImageView image = app.current().findViewById(R.id.mImage);
            assertTrue(image.getDrawable() != null);
            // Back finishes CiudadActivity; tap then destroys it and reports the activity below.
            assertEquals("AgrometActivity", app.tap("mBackButton", 0));
        }
    }

    @Test
    public void eachCommentPageLoadsItsAddressAndBackClosesIt() {
        String[][] pages = {
                {"mHotspotCopy", "http://sag.gob.hn/comentarios-meteorologicos"},
                {"mHotspotCopy4", "https://sag.gob.hn/comentarios-agronomicos"},
                {"mHotspotCopy6", "http://agromet.example/sobre-agromet"}};
        for (String[] page : pages) {
            RunApp app = new RunApp();
            app.start(MenuActivity.class);
            app.tap(page[0], 0);
            assertTrue(app.texts().toString(), app.texts().contains("web: " + page[1]));
            assertEquals("MenuActivity", app.tap("mBackButton", 0));
        }
    }
}
