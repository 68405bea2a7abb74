/*
 * Shows the agromet layout, puts an AgrometFragment in the container and a MenuFragment in the
 * drawer menu, then sets the screen title.
 */
package app.clima.premper;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

public class AgrometActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_agromet );

        // Only on a fresh start: after recreation the FragmentManager restores both fragments
        // itself, so adding them again would stack duplicates.
        if( savedInstanceState == null )
        {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().add( R.id.container, new AgrometFragment() ).commit();
            fragmentManager.beginTransaction().replace( R.id.drawer_menu, new MenuFragment() ).commit();
        }

        setTitle( getString( R.string.agromet_title ) );
    }
}
