/*
 * Shows the activity_yoro layout, puts a YoroFragment into R.id.container on a fresh start, and
 * sets the title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class YoroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_yoro);

      // On recreation the fragment manager restores the earlier fragment, and adding another would
      // stack a second copy.
      if (savedInstanceState == null) {
        getFragmentManager().beginTransaction()
                .add(R.id.container, new YoroFragment())
                .commit();
      }
      
      setTitle(getString(R.string.yoro_title));
    }

    @Override
    protected void onStart() {
      super.onStart();
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      // Runs on every resume, so whatever setupUiVisibility sets is applied again on return to the
      // activity.
      setupUiVisibility();
    }

    private void setupUiVisibility()
    {
    }
}
