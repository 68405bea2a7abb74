/*
 * Hosts a ValleFragment in its layout's container and sets the screen title.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class ValleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_valle);

        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container,
                    new ValleFragment()).commit();
        }

        setTitle(getString(R.string.valle_title));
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
