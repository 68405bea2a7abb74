package app.clima.premper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    static Sheets sheets;

    @BeforeClass
    public static void startBridge() throws Exception {
        sheets = new Sheets();
        sheets.put("zqxe9aqv-clima", "id,city,max,min,img-imagen\n1,Danlí,33,19,asset://datasheet_listciudades_row1_imagen.png\n2,Juticalpa,35,22,\n");
        sheets.put("zqxe9aqv-clima-ocotepeque", "id,city,ppt,max,min,etp,viento\n1,Sinuapa,30 – 40,28,16,35,6\n");
        sheets.put("zqxe9aqv-clima-valle", "id,city,ppt,max,min,etp,viento\n1,Nacaome,10 – 20,36,24,45,7\n");
    }

    @AfterClass
    public static void stopBridge() {
        sheets.stop();
    }

    static String cell(DataSheet sheet, int row, String column) {
        return (String) sheet.getRows().get(row).get(column).get("value");
    }

    @Test
    public void startLoadsEachSheetFromTheBridgeUnderItsKey() {
        RunApp app = new RunApp();
        app.start();

        assertEquals(2, AppData.listCiudadesDataSheet.getRows().size());
        assertEquals("Juticalpa", cell(AppData.listCiudadesDataSheet, 1, "city"));
        assertEquals("image", AppData.listCiudadesDataSheet.getRows().get(0).get("imagen").get("type"));
        assertEquals("Sinuapa", cell(AppData.ocotepequeListDataSheet, 0, "city"));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Danlí", "Juticalpa")));
        // the bridge has no sheet for Cortés: its default rows stay
        DataSheet defaults = new CortesListDataSheet(RuntimeEnvironment.getApplication());
        assertEquals(defaults.getRows(), AppData.cortesListDataSheet.getRows());
    }

    @Test
    public void openListShowsTheBridgesNewRowsAfterTheNextReload() throws Exception {
        RunApp app = new RunApp();
        app.start(ValleActivity.class);
        ListView list = app.current().findViewById(R.id.mList);
        assertEquals(1, list.getCount());

        sheets.put("zqxe9aqv-clima-valle", "id,city,ppt,max,min,etp,viento\n1,Amapala,0 – 10,34,25,44,9\n2,San Lorenzo,5 – 15,37,26,47,8\n");
        for (int waited = 0; waited < 20000 && list.getCount() != 2; waited += 250) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Amapala", "San Lorenzo")));
    }
}
