package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class FranciscoMorazanActivity
    extends Activity
{
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_francisco_morazan);

        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the existing fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new FranciscoMorazanFragment())
                    .commit();
        }

        // update action bar + app title for selected department
        setTitle(getString(R.string.francisco_morazan_title));
    }

    @Override
    protected void onStart ()
    {

        super.onStart();
    }

    @Override
    protected void onResume ()
    {

        super.onResume();
        // Runs on every resume, not only the first, so visibility is recomputed after returning to
        // the screen.
        setupUiVisibility();
    }

    private void setupUiVisibility ()
    {

        // manage visibility of screen parts that may change when 'onResume()' is called
    }
}
