/*
 * Template for the app's fragments. Subclasses build their view in onCreateView, and the three
 * hooks run afterwards, so the view already exists when they look anything up.
 */
package info.zalbevo.dota2video.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Looks up the views, initialises and sets the listeners, in that order, once the activity exists.
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		init();
		setListener();
	}

	protected abstract void findViewById();

	protected abstract void init();

	protected abstract void setListener();

	protected void showLongToast(String text) {
		// getActivity() is non-null only while the fragment is attached, so call this only from
		// the hooks or from UI callbacks.
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}
}
