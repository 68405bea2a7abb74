/*
 * Opens a screen that loads the activity_sobre_agromet layout, puts a SobreAgrometFragment into
 * its container view and takes its title from the sobreagromet_title string.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class SobreAgrometActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre_agromet);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new SobreAgrometFragment())
                    .commit();
        }

        setTitle(getString(R.string.sobreagromet_title));
    }

	@Override
    protected void onStart() {
        super.onStart();  // Always call the superclass method first
    }

    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first

        setupUiVisibility();
    }

	private void setupUiVisibility() {
    }
}
