/*
 * Shows CopanFragment inside the container of the activity_copan layout and sets the screen title
 * from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class CopanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create content view
        setContentView(R.layout.activity_copan);

        // add fragment
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; on recreation the fragment manager
            // restores the existing one, so adding it again would stack a duplicate.
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new CopanFragment())
                    .commit();
        }

        // set title
        setTitle(getString(R.string.copan_title));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so whatever setupUiVisibility does is reapplied each time the
        // screen returns.
        setupUiVisibility();
    }

    private void setupUiVisibility() {
    }
}
