/*
 * Sets the department screen's layout, adds a DatosPorDepartamentosFragment to the container only
 * on first creation, and takes the title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class DatosPorDepartamentosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_datos_por_departamentos);

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container,
                    new DatosPorDepartamentosFragment()).commit();
        }

        setTitle(getString(R.string.datospordepartamentos_title));
    }
}
