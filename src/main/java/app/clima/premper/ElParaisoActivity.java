/*
 * Shows the El Paraiso screen. It inflates a container layout, places an ElParaisoFragment in it
 * and sets the window title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class ElParaisoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_el_paraiso);
		
		// Adds the fragment only on first creation. After recreation the fragment manager restores
		// the existing fragment, and adding another would stack a duplicate.
		if (savedInstanceState == null) {
			
			getFragmentManager().beginTransaction().add(R.id.container, new ElParaisoFragment()).commit();
			
		}
		
		setTitle(this.getString(R.string.elparaiso_title));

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
