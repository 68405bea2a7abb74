/*
 * Robolectric tests that drive the department screens through RunApp. The first test goes from the
 * launcher screen to the department index and taps each of the seventeen department entries in
 * turn. For each one, it checks the screen that opened, that the heading matches the title, and
 * that the list has one item per row of that department's sheet on AppData. It then checks that,
 * after going back, the closed screen's adapter hears no more sheet changes. The second test
 * checks that a town row shows all six columns and that either back button finishes the screen.
 */
package app.clima.premper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepartmentsTest {

    /**
     * Reads a cell's value as a String; it throws if the row or the column is missing.
     */
    static String cell(DataSheet sheet, int row, String column) {
        return (String) sheet.getRows().get(row).get(column).get("value");
    }

    @Test
    public void eachIndexRowOpensItsDepartmentWithItsOwnTowns() throws Exception {
        // Each entry holds the id name to tap, the expected activity prefix, and the prefix of the
        // AppData field that holds the sheet. For example, the Valle entry expects ValleActivity
        // and reads AppData.valleListDataSheet.
        String[][] rows = {
                {"mEnlace_ciudad", "Atlantida", "atlantidalist"}, {"mEnlace_ciudad2", "Choluteca", "cholutecaList"},
                {"mEnlace_ciudad3", "Colon", "colonList"}, {"mEnlace_ciudadCopy", "Comayagua", "comayaguaList"},
                {"mEnlace_ciudadCopy2", "Cortes", "cortesList"}, {"mEnlace_ciudadCopy3", "Copan", "copanList"},
                {"mEnlace_ciudadCopy4", "ElParaiso", "paraisoList"}, {"mEnlace_ciudadCopy5", "FranciscoMorazan", "franciscoMList"},
                {"mEnlace_ciudadCopy6", "Gracias", "graciasList"}, {"mEnlace_ciudadCopy7", "Intibuca", "intibucaList"},
                {"mEnlace_ciudadCopy8", "LaPaz", "laPazList"}, {"mEnlace_ciudadCopy9", "Lempira", "lempiraList"},
                {"mEnlace_ciudadCopy10", "Ocotepeque", "ocotepequeList"}, {"mEnlace_ciudadCopy11", "Olancho", "olanchoList"},
                {"mEnlace_ciudadCopy12", "SantaBarbara", "santaList"}, {"mEnlace_ciudadCopy13", "Valle", "valleList"},
                {"mEnlace_ciudadCopy14", "Yoro", "yoroList"}};
        RunApp app = new RunApp();
        app.start();
        // Reaches the department index once before the loop; each pass returns there with the back
        // button.
        app.tap("mImage2", 0);
        app.tap("mHotspotCopy7", 0);
        for (String[] row : rows) {
            assertEquals(row[1] + "Activity", app.tap(row[0], 0));
            DataSheet sheet = (DataSheet) AppData.class.getField(row[2] + "DataSheet").get(null);
            ListView list = app.current().findViewById(R.id.mList);
            assertEquals(app.current().getTitle(), ((TextView) app.current().findViewById(R.id.mTextBlock)).getText().toString());
            assertEquals(row[1], sheet.getRows().size(), list.getCount());
            // An empty sheet skips the text check, since it has no row 0.
            if (list.getCount() > 0) {
                assertTrue(row[1] + app.texts(), app.texts().contains(cell(sheet, 0, "city")));
            }
            final int[] changes = {0};
            // Counts change callbacks so the test can tell whether the adapter still listens after
            // its screen closed.
            list.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            assertEquals("DatosPorDepartamentosActivity", app.tap("mBackButton", 0));
            // a closed screen's list no longer follows the shared sheet
            sheet.notifyRowsModified();
            app.settle();
            assertEquals(row[1], 0, changes[0]);
        }
        // After the last department, the index's back button returns to the launcher screen.
        assertEquals("AgrometActivity", app.tap("mBackButton", 0));
    }

    @Test
    public void aTownRowShowsItsSixValuesAndBackClosesTheScreen() {
        RunApp app = new RunApp();
        app.start(AppData.activityClassByScreenName("menu"));
        app.tap("mHotspotCopy7", 0);
        app.tap("mEnlace_ciudadCopy13", 0);
        List<String> texts = app.texts();
        // mEnlace_ciudadCopy13 is the entry the first test maps to Valle, so each of the six cells
        // of row 0 of that sheet must appear on screen.
        for (String column : new String[] {"city", "ppt", "max", "min", "etp", "viento"}) {
            assertTrue(column + texts, texts.contains(cell(AppData.valleListDataSheet, 0, column)));
        }
        assertEquals("DatosPorDepartamentosActivity", app.tap("mBackButton", 0));

        // Each back button is tried on a newly started YoroActivity, with its id looked up by name
        // at runtime.
        for (String back : new String[] {"mBackButton", "mBackButtonCopy"}) {
            app.start(YoroActivity.class);
            app.current().findViewById(app.current().getResources().getIdentifier(back, "id", app.current().getPackageName())).performClick();
            assertTrue(back, app.current().isFinishing());
        }
    }
}
