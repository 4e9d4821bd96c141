/*
 * Settings tab made of a single code-built TextView. Clicking it asks UmengUpdateAgent to check
 * for an update. Because the view is built in code, only setListener has work to do.
 */
package info.zalbevo.dota2video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import info.zalbevo.dota2video.adapter.BaseFragment;

/**
 * Settings: one row that checks for an update.
 */
public class FragmentSettings extends BaseFragment {
	private TextView update;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		update = new TextView(getActivity());
		update.setText("检查更新");
		// These are raw pixels, not dp, so the padding looks smaller on dense screens.
		update.setPadding(32, 32, 32, 32);
		return update;
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListener() {
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUpdateAgent.update(getActivity());
			}
		});
	}
}
