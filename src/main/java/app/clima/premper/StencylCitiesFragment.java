/*
 * Uses a StencylCitiesView, built around this fragment, as its entire content and passes the
 * fragment's onDestroy on to that view.
 */
package app.clima.premper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StencylCitiesFragment extends Fragment {
	private StencylCitiesView mView;

	public StencylCitiesFragment() {
	}

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new StencylCitiesView(this);
		return mView;
    }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The view exists only after onCreateView has run, hence the null check.
    if (mView != null)
    {
      mView.onDestroy();
    }
  }

}
