/*
 * Shows the result map screen by loading its layout, placing a MapaResultadoFragment in the
 * container on first creation, and setting the title from resources.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that hosts the MapaResultadoFragment.
 */
public class MapaResultadoActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_mapa_resultado);

        // After recreation the fragment manager restores the fragment already added, so adding
        // only when there is no saved state keeps a single instance.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new MapaResultadoFragment())
                    .commit();
        }


        setTitle(getString(R.string.maparesultado_title));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation.
        setupUiVisibility();
    }

    private void setupUiVisibility() {
    }
}
