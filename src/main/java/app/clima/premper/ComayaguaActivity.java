/*
 * Shows the Comayagua screen: it inflates the screen's layout, places a ComayaguaFragment in the
 * container and sets the page title from a string resource.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class ComayaguaActivity extends Activity
{
    //--- object lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comayagua);

        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores the existing fragment, and adding again would stack a second one.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new ComayaguaFragment())
                    .commit();
        }

        // Set the page title.
        setTitle(getString(R.string.comayagua_title));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setupUiVisibility();
    }


    //--- ui setup

    private void setupUiVisibility()
    {
    }
}
