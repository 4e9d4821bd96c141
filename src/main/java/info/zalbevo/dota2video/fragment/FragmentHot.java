/*
 * Hot videos tab. onCreateView builds a bare ListView, and init asks DotaService for data with
 * mHandler as the reply target. When the handler receives message 1003 it stores the list and
 * installs an AdapterFind. A click then opens VideoDetailActivity with the chosen MovieItem.
 */
package info.zalbevo.dota2video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.zalbevo.dota2video.VideoDetailActivity;
import info.zalbevo.dota2video.adapter.AdapterFind;
import info.zalbevo.dota2video.adapter.BaseFragment;
import info.zalbevo.dota2video.model.MovieItem;
import info.zalbevo.dota2video.netservice.DotaService;
import info.zalbevo.dota2video.utils.IntentUtil;

import java.util.List;

/**
 * Hot videos: the first page of home source 1.
 */
public class FragmentHot extends BaseFragment {
	private ListView listview;
	private List<MovieItem> movieItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listview = new ListView(getActivity());
		return listview;
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void init() {
		// The request runs after onCreateView, so listview already exists when the reply arrives.
		DotaService.getAllData(1, mHandler, 0);
	}

	@Override
	protected void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Rows exist only after the handler has set the adapter, so movieItems is filled
				// by the time a click arrives. There is no header row, so position indexes the
				// list directly.
				bundle.putSerializable("item", movieItems.get(position));
				IntentUtil.start_activity(getActivity(), VideoDetailActivity.class, bundle);
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
	 * the main thread. That lets handleMessage touch listview directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every other message code is ignored, so the list stays empty.
			if (msg.what == 1003) {
				movieItems = (List<MovieItem>) msg.obj;
				listview.setAdapter(new AdapterFind(getActivity(), movieItems));
			}
		}
	};
}
