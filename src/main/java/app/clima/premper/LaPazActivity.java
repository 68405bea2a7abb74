/*
 * Hosts LaPazFragment in the container of the activity_la_paz layout and sets the title from the
 * lapaz_title string.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class LaPazActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_la_paz);

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new LaPazFragment())
                    .commit();
        }

        setTitle(getString(R.string.lapaz_title));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setupUiVisibility();
    }

    private void setupUiVisibility() {

    }
}
