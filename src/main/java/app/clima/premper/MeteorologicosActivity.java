/*
 * Shows the meteorologicos layout, puts a MeteorologicosFragment into its container and sets the
 * screen title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class MeteorologicosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meteorologicos);

        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores the existing one and a second add would duplicate it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new MeteorologicosFragment())
                    .commit();
        }

        setTitle(getString(R.string.meteorologicos_title));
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
