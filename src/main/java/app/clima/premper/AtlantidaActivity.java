/*
 * Screen for Atlantida: inflates its layout, hosts an AtlantidaFragment in the container view and
 * takes its title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class AtlantidaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlantida);

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would create a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new AtlantidaFragment())
                    .commit();
        }

        setTitle(getString(R.string.atlantida_title));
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
