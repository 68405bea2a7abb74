/*
 * Robolectric tests with a Sheets instance holding CSV text under sheet keys, set up once for the
 * class and stopped after it. The tests check several behaviours: starting the app replaces each
 * sheet's rows with the text put for its key, and sheets with nothing put keep their defaults. An
 * open list follows later changes, and a load started on the main thread returns before its rows
 * arrive. Map rows show their images, and a kept image is handed over inline until a low-memory
 * trim drops it.
 */
package app.clima.premper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    /**
     * Shared by every test, so a put made in one test stays for the tests after it.
     */
    static Sheets sheets;

    @BeforeClass
    public static void startBridge() throws Exception {
        sheets = new Sheets();
        // The first line names the columns, and the img- prefix marks an image column: the start
        // test finds the "imagen" cell of row 0 typed "image". The second data row leaves its
        // image empty.
        sheets.put("zqxe9aqv-clima", "id,city,max,min,titulomax,titulomin,img-imagen\n1,Danlí,33,19,Máxima,Mínima,asset://datasheet_listciudades_row1_imagen.png\n2,Juticalpa,35,22,Máxima,Mínima,\n");
        // Header only, so the Lempira sheet comes back with zero rows.
        sheets.put("zqxe9aqv-clima-lempira", "id,city,ppt,max,min,etp,viento\n");
        sheets.put("zqxe9aqv-clima-ocotepeque", "id,city,ppt,max,min,etp,viento\n1,Sinuapa,30 – 40,28,16,35,6\n");
        sheets.put("zqxe9aqv-clima-mapa", "id,descripcion,img-map\n1,Lluvia,http://bridge.local/mapas/lluvia.png\n2,Temperatura,http://bridge.local/mapas/temp.png\n");
        // The two maps get different widths, 160 and 200, so a test can tell from the bitmap width
        // which one reached a view.
        png("lluvia.png", 160, 120);
        png("temp.png", 200, 100);
        sheets.put("zqxe9aqv-clima-valle", "id,city,ppt,max,min,etp,viento\n1,Nacaome,10 – 20,36,24,45,7\n");
    }

    /**
     * Writes a black RGB PNG of the given size under mapas/ in the Sheets directory. mkdirs
     * returns false without error when the folder already exists.
     */
    static void png(String name, int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        new java.io.File(sheets.dir, "mapas").mkdirs();
        javax.imageio.ImageIO.write(image, "png", new java.io.File(sheets.dir, "mapas/" + name));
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

        // Two rows, one for each data line put for the city list key at class start.
        assertEquals(2, AppData.listCiudadesDataSheet.getRows().size());
        assertEquals("Juticalpa", cell(AppData.listCiudadesDataSheet, 1, "city"));
        assertEquals("image", AppData.listCiudadesDataSheet.getRows().get(0).get("imagen").get("type"));
        assertEquals("Sinuapa", cell(AppData.ocotepequeListDataSheet, 0, "city"));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Danlí", "Juticalpa")));
        // Opens the Lempira screen directly by intent; its sheet has only a header, so the list is
        // empty.
        ListView lempira = app.open(new android.content.Intent(app.current(), LempiraActivity.class)).findViewById(R.id.mList);
        assertEquals(0, lempira.getCount());
        // the bridge has no sheet for Cortés: its default rows stay
        DataSheet defaults = new CortesListDataSheet(RuntimeEnvironment.getApplication());
        // Compared with equals on the nested lists and maps, so the rows must match cell by cell.
        assertEquals(defaults.getRows(), AppData.cortesListDataSheet.getRows());
    }

    @Test
    public void theMinHeadingComesFromItsOwnColumnOnTheRowAndTheCityDetail() {
        RunApp app = new RunApp();
        app.start();
        ListView list = app.current().findViewById(R.id.mList);
        // Row 0's titulomin value, Mínima, must show in the list row and again on the city screen
        // after the tap.
        assertEquals("Mínima", ((TextView) list.getChildAt(0).findViewById(R.id.mTextBlockCopy2)).getText().toString());

        assertEquals("CiudadActivity", app.tap("mHotspot", 0));
        assertEquals("Mínima", ((TextView) app.current().findViewById(R.id.mTextBlockCopy2)).getText().toString());
    }

    @Test
    public void openListFollowsTheBridgesRowsAsTheyGrowAndShrink() throws Exception {
        RunApp app = new RunApp();
        app.start(ValleActivity.class);
        ListView list = app.current().findViewById(R.id.mList);
        assertEquals(1, list.getCount());

        // Changes the text for the Valle key; the open list must reach two rows within the waiting
        // limit of waitForRows.
        sheets.put("zqxe9aqv-clima-valle", "id,city,ppt,max,min,etp,viento\n1,Amapala,0 – 10,34,25,44,9\n2,San Lorenzo,5 – 15,37,26,47,8\n");
        waitForRows(list, 2);
        assertEquals(2, list.getCount());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Amapala", "San Lorenzo")));

        // a row taken out of the sheet: the view of the removed row must not ask for it
        sheets.put("zqxe9aqv-clima-valle", "id,city,ppt,max,min,etp,viento\n1,Choluteca,0 – 5,38,27,48,6\n");
        // Run on another thread and joined, so this load has finished before the test waits for
        // the list.
        Thread reload = new Thread(() -> AppData.loadData_bdCiudades("zqxe9aqv-clima-valle", AppData.valleListDataSheet));
        reload.start();
        reload.join();
        // a refresh that read the sheet before the cut may land after it; the next one cuts again
        waitForRows(list, 1);
        assertEquals(1, list.getCount());
        assertTrue(app.texts().toString(), app.texts().contains("Choluteca"));
    }

    @Test
    public void aLoadStartedOnTheMainThreadLeavesItFreeAndItsRowsArriveThere() throws Exception {
        RunApp app = new RunApp();
        app.start();
        DataSheet yoro = AppData.yoroListDataSheet;
        int defaults = yoro.getRows().size();
        sheets.put("zqxe9aqv-clima-yoro", "id,city,ppt,max,min,etp,viento\n1,Morazán,20 – 30,31,20,38,5\n");

        // Called on the main thread: the row count is unchanged when the call returns, and the new
        // row appears only after settle.
        AppData.loadData_bdCiudades("zqxe9aqv-clima-yoro", yoro);
        assertEquals(defaults, yoro.getRows().size());
        app.settle();
        assertEquals(1, yoro.getRows().size());
        assertEquals("Morazán", cell(yoro, 0, "city"));
    }

    /**
     * Polls every 250 ms for up to 20 s, idling the main looper each time so posted updates reach
     * the list. On timeout it returns quietly and leaves the caller's count assertion to fail.
     */
    static void waitForRows(ListView list, int rows) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int waited = 0; waited < 20000 && list.getCount() != rows; waited += 250) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the bitmap width a map view shows: 160 means lluvia.png and 200 means temp.png.
     */
    static int mapWidth(android.widget.FrameLayout image) {
        return ((android.graphics.drawable.BitmapDrawable) ((MapaImage_mapaView) image).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void mapRowsShowTheirMapsAndATapOpensThatMap() {
        RunApp app = new RunApp();
        app.start(MapasActivity.class);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Lluvia", "Temperatura")));
        ListView list = app.current().findViewById(R.id.mList);
        assertEquals(160, mapWidth(list.getChildAt(0).findViewById(R.id.mImage_mapa)));

        // The hotspot of the second row opens the result screen with the second map, width 200.
        assertEquals("MapaResultadoActivity", app.tap("mHotspot", 1));
        MapaResultadoImageView map = app.current().findViewById(R.id.mImage);
        assertEquals(200, ((android.graphics.drawable.BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
        assertEquals("MapasActivity", app.tap("mBackButton", 0));
    }

    /** Asks the map sheet for row 0's map as a screen does; gives whether it came in the background. */
    static boolean loadsInBackground(RunApp app) {
        // A boxed array, so the lambda can write to it; null means nothing has been delivered yet.
        final Boolean[] async = new Boolean[1];
        AppData.listMapaDataSheet.loadImage("map", 0, (drawable, inBackground) -> {
            assertEquals(160, ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap().getWidth());
            async[0] = inBackground;
        });
        // Settles at most 50 times (5000 in steps of 100). A kept image is delivered inline, so
        // the loop ends at once.
        for (int waited = 0; waited < 5000 && async[0] == null; waited += 100) {
            app.settle();
        }
        return async[0];
    }

    @Test
    public void keptImagesAreHandedOverAtOnceUntilTrimMemoryDropsThem() {
        RunApp app = new RunApp();
        app.start(MapasActivity.class);
        // The map was already loaded while MapasActivity showed row 0, so it comes back inline
        // with async false.
        assertEquals(false, loadsInBackground(app));

        // After the trim, the next request reports async true, so the kept image was gone. That
        // load keeps the image again, so the third request is handed over inline.
        RuntimeEnvironment.getApplication().onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(true, loadsInBackground(app));
        assertEquals(false, loadsInBackground(app));
    }
}
