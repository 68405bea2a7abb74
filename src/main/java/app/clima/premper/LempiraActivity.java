/*
 * Hosts LempiraFragment in its container view and sets the localized screen title.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class LempiraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lempira);
        // Adds the fragment only on first creation; when state is restored, the fragment manager
        // brings the existing fragment back, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new LempiraFragment())
                    .commit();
        }
        setTitle(getString(R.string.lempira_title));
    }

    @Override
    protected void onStart()
    {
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
