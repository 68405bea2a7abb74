/*
 * Shows a CortesFragment inside the activity_cortes layout and sets the title from a string
 * resource. The fragment is added only on first creation, since after recreation the fragment
 * manager restores it.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class CortesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cortes);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new CortesFragment())
                    .commit();
        }
        setTitle(getString(R.string.cortes_title));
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
