/*
 * Starts the app with no screen given and checks that it opens AgrometActivity with one list item
 * per row of the city sheet, including the text Roatán.
 */
package app.clima.premper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherShowsTheCityList() {
        RunApp app = new RunApp();
        app.start();

        assertEquals(AgrometActivity.class, app.current().getClass());
        ListView list = app.current().findViewById(R.id.mList);
        assertEquals(AppData.listCiudadesDataSheet.getRows().size(), list.getCount());
        assertTrue(app.texts().toString(), app.texts().contains("Roatán"));
    }
}
