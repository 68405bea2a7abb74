/*
 * Sets the menu screen's layout, adds a MenuFragment into the container only when the activity is
 * first created, and takes the screen title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class MenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container,
                    new MenuFragment()).commit();
        }

        setTitle(getString(R.string.menu_title));
    }
}
