package app.clima.premper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose content is a MapaView built in code rather than inflated.
 */
public class MapaFragment extends Fragment {
	
	private MapaView mView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mView = new MapaView(this);
		return mView;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// mView is set only in onCreateView, so it is null if the view was never created.
		if (mView != null)
		{
			mView.onDestroy();
		}
	}
	
}
