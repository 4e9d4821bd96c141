/*
 * Shows a download list backed by DownLoadAdapter, starting from an empty list and adding entries
 * through addAdapterData. In onActivityCreated the fragment stores itself in BaseApplication's
 * fragmentDownload field, so code holding the application can reach addAdapterData. Two header
 * tabs, leftlinear and rightlinear, change only their colours when tapped; the list content is not
 * switched.
 */
package info.zalbevo.dota2video.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.zalbevo.dota2video.BaseApplication;
import info.zalbevo.dota2video.R;
import info.zalbevo.dota2video.adapter.BaseFragment;
import info.zalbevo.dota2video.download.DownLoadAdapter;
import info.zalbevo.dota2video.model.MovieItem;
import info.zalbevo.dota2video.uibase.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentDownload extends BaseFragment  implements View.OnClickListener{
	private View view;
	private XListView downloadListView;
	DownLoadAdapter adapter;
	LinearLayout rightlinear,leftlinear;
	TextView lefttext,righttext;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((BaseApplication)getActivity().getApplication()).fragmentDownload=this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_download, null);
		return view;
	}

	@Override
	protected void findViewById() {
		downloadListView = (XListView) view.findViewById(R.id.download_listview);
		rightlinear = (LinearLayout) view.findViewById(R.id.rightlinear);
		leftlinear = (LinearLayout) view.findViewById(R.id.leftlinear);
		lefttext = (TextView) view.findViewById(R.id.lefttext);
		righttext = (TextView) view.findViewById(R.id.righttext);
		// Both pull gestures of the XListView are turned off, so it behaves as a plain list.
		downloadListView.setPullLoadEnable(false);
		downloadListView.setPullRefreshEnable(false);
	}

	@Override
	protected void setListener() {
		leftlinear.setOnClickListener(this);
		rightlinear.setOnClickListener(this);
	}

	@Override
	protected void init() {
		List<Map<String,MovieItem>> data = new ArrayList<Map<String,MovieItem>>();
		// The adapter receives this fragment along with the list; adapter stays null until init
		// runs, so addAdapterData depends on init having run first.
		adapter = new DownLoadAdapter(getActivity(), data, this);
		downloadListView.setAdapter(adapter);
	}
	/**
	 * Forwards one download entry, a map from String to MovieItem, to the adapter.
	 */
	public void addAdapterData(Map<String,MovieItem> map){
		adapter.addData(map);
	}

	@Override
	public void onClick(View v) {
		// The tapped tab gets a white background and the #3381e3 text colour, the other gets
		// lightblue with white text, so exactly one tab looks selected.
		switch (v.getId()) {
		case R.id.leftlinear:
			leftlinear.setBackgroundResource(R.color.white);
			rightlinear.setBackgroundResource(R.color.lightblue);		
			lefttext.setTextColor(Color.parseColor("#3381e3"));	
			righttext.setTextColor(Color.WHITE);
			break;
		case R.id.rightlinear:
			leftlinear.setBackgroundResource(R.color.lightblue);
			rightlinear.setBackgroundResource(R.color.white);
			righttext.setTextColor(Color.parseColor("#3381e3"));
			lefttext.setTextColor(Color.WHITE);		
			break;

		default:
			break;
		}
		
	}
}
