/*
 * Hosts `MapasFragment` in the container and sets the screen title.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class MapasActivity extends Activity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapas);
        
        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation to avoid a duplicate.
        if(savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add( R.id.container, new MapasFragment()).commit();
        }
        
        // update the title to the name of the component
        this.setTitle(getString(R.string.mapas_title));
    }
    
    protected void onStart()
    {
        super.onStart();
    }
    
    protected void onResume()
    {
        super.onResume();
        
        setupUiVisibility();
    }

    private void setupUiVisibility()
    {
    }
}
