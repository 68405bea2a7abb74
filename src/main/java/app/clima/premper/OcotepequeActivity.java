/*
 * Hosts OcotepequeFragment in its container and sets the screen title; the fragment is added only
 * on a fresh start, because after recreation the fragment manager restores the existing one and a
 * second copy would be stacked.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class OcotepequeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocotepeque);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new OcotepequeFragment())
                    .commit();
        }
        setTitle(getString(R.string.ocotepeque_title));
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
