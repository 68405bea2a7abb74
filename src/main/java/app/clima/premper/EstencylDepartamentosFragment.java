package app.clima.premper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosts a single EstencylDepartamentosView, created fresh each time onCreateView runs.
 */
public class EstencylDepartamentosFragment extends Fragment {

    private EstencylDepartamentosView mView;

    public EstencylDepartamentosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new EstencylDepartamentosView(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mView is set only in onCreateView, so it is null if the view was never created
        // before destruction.
        if (mView != null) {
            mView.onDestroy();
        }
    }
}
