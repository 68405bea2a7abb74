/*
 * Hosts the Choluteca screen: it inflates its layout, adds a CholutecaFragment into the container
 * only on a fresh start, and sets the title.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class CholutecaActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choluteca);

        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new CholutecaFragment())
                    .commit();
        }

        setTitle(getString(R.string.choluteca_title));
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

    private void setupUiVisibility()
    {
    }
}
