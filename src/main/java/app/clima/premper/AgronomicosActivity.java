/*
 * Hosts an AgronomicosFragment in R.id.container and sets the title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class AgronomicosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agronomicos);

        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new AgronomicosFragment())
                    .commit();
        }

        setTitle(getString(R.string.agronomicos_title));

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
