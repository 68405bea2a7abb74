/*
 * Loads the Olancho layout and sets its title. It adds an OlanchoFragment to the container only on
 * first creation, because after recreation the fragment manager restores the fragment itself and
 * adding again would duplicate it.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class OlanchoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olancho);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new OlanchoFragment()).commit();
		}
		setTitle(getString(R.string.olancho_title));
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
