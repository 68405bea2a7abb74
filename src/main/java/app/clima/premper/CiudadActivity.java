package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shell activity hosting a {@link CiudadFragment}.
 */
public class CiudadActivity extends Activity {
    /**
     * Adds the fragment only on a fresh start, then sets the title. The layout must contain
     * R.id.container for the transaction to succeed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ciudad);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            final CiudadFragment fragment = new CiudadFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }

        setTitle(this.getString(R.string.ciudad_title));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only after onCreate, so anything put in setupUiVisibility is
        // reapplied each time the activity returns to the foreground.
        setupUiVisibility();
    }

    private void setupUiVisibility() {
    }

}
