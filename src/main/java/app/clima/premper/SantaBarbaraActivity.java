/*
 * Shows the activity_santa_barbara layout, puts a SantaBarbaraFragment into its container and sets
 * the title from the santabarbara_title string.
 */
package app.clima.premper;

import android.app.Activity;
import android.os.Bundle;

public class SantaBarbaraActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_santa_barbara);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(R.id.container, new SantaBarbaraFragment()).commit();
        }

        // activity title
        String sTitle = getString(R.string.santabarbara_title);
        setTitle(sTitle);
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

        // update UI visibility
        setupUiVisibility();
    }

    private void setupUiVisibility()
    {

    }
}
