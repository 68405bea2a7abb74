/*
 * Drives the app through RunApp under Robolectric to check its menu navigation. From the launcher,
 * tapping mImage2 opens the drawer that holds a MenuFragment; from MenuActivity, each hotspot
 * leads to its own screen. Each tap settles and then returns the simple class name of the top
 * activity, so the assertions compare class names. mHotspotCopy5 leaves MenuActivity on top and
 * instead hands an intent outside the app.
 */
package app.clima.premper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuImageOpensTheDrawerWithTheMenu() {
        RunApp app = new RunApp();
        app.start();
        app.tap("mImage2", 0);

        DrawerLayout drawer = app.current().findViewById(R.id.drawer_layout);
        View menu = app.current().findViewById(R.id.drawer_menu);
        assertTrue(drawer.isDrawerOpen(menu));
        assertTrue(app.current().getFragmentManager().findFragmentById(R.id.drawer_menu) instanceof MenuFragment);
        // While the drawer is open, RunApp.collect searches only the drawer's children, so this
        // tap finds the mHotspotCopy7 in the menu and not one in the content beneath it.
        assertEquals("DatosPorDepartamentosActivity", app.tap("mHotspotCopy7", 0));
    }

    @Test
    public void eachHotspotOpensItsScreen() {
        String[][] hotspots = {
                {"mHotspotCopy3", "AgrometActivity"}, {"mHotspot", "MapasActivity"},
                {"mHotspotCopy", "MeteorologicosActivity"}, {"mHotspotCopy7", "DatosPorDepartamentosActivity"},
                {"mHotspotCopy4", "AgronomicosActivity"}, {"mHotspotCopy6", "SobreAgrometActivity"}};
        for (String[] hotspot : hotspots) {
            // Each hotspot gets a fresh RunApp, because a tap moves onto the started activity and
            // MenuActivity would no longer be on top.
            RunApp app = new RunApp();
            app.start(MenuActivity.class);
            assertEquals(hotspot[0], hotspot[1], app.tap(hotspot[0], 0));
        }
        RunApp app = new RunApp();
        app.start(MenuActivity.class);
        assertEquals("MenuActivity", app.tap("mHotspotCopy5", 0));
        // tap records every started intent whose component is null or belongs to another package
        // in outside, so index 0 holds the first one.
        Intent report = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals("http://www.infoagro.hn/agrometeorologico/rptagromethn.pdf", report.getDataString());
    }
}
