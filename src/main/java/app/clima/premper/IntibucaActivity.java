/*
 * Shows the Intibuca screen. It inflates the screen's layout, places an IntibucaFragment in the
 * container on first creation only, and sets the title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class IntibucaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intibuca);

        // When the activity is recreated, the fragment manager restores the fragment it already
        // had. Adding it again here would put a second copy in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new IntibucaFragment())
                    .commit();
        }

        this.setTitle(this.getString(R.string.intibuca_title));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate.
        this.setupUiVisibility();
    }

    private void setupUiVisibility() {
    }


}
