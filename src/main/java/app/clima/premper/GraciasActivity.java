/*
 * Shows a screen that hosts GraciasFragment in R.id.container, with its title taken from
 * gracias_title.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class GraciasActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gracias);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new GraciasFragment()).commit();
		}		
		setTitle(getString(R.string.gracias_title));	    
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

	private void setupUiVisibility() {}
}
