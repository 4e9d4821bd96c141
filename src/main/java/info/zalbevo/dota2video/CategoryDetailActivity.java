/*
 * Shows a paged list of MovieItems from DotaService in an XListView with pull-to-refresh and
 * load-more. It has two modes: one category chosen by the "gid" extra, or the "isall" mode, which
 * pages through source hid 1 and then source hid 2. Replies come back through mHandler. Page 0
 * replaces the list and builds the adapter, and later pages append to it. On destroy the list is
 * serialized to dota2CateDetail.dat under BaseApplication.pathStr, and getData reads that file.
 */
package info.zalbevo.dota2video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import info.zalbevo.dota2video.adapter.AdapterFind;
import info.zalbevo.dota2video.model.MovieItem;
import info.zalbevo.dota2video.netservice.DotaService;
import info.zalbevo.dota2video.uibase.XListView;
import info.zalbevo.dota2video.utils.IntentUtil;
import info.zalbevo.dota2video.utils.NetWorkHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CategoryDetailActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView mListView;
	private AdapterFind mAdapter;
	private Intent intent;
	private List<MovieItem> movieItems;
	/**
	 * Current page index. When a reply arrives with page 0, the list is replaced; a reply at any
	 * higher page is appended.
	 */
	int page = 0;
	/**
	 * Source number passed to getAllData: 1 at first, 2 after source 1 runs out.
	 */
	int hid = 1;
	/**
	 * Set once the switch to source 2 has happened, so an empty page from source 2 ends the list
	 * instead of switching again.
	 */
	boolean hidused = false;
	// In "isall" mode, the page at which the second source began; its own pages count from there.
	int hidPage = 0;
	/**
	 * Read from the "isall" extra in setLayout, which runs before initViews triggers the first
	 * request.
	 */
	boolean isGetAll = false; 
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_category_detail);
		intent = getIntent();
		isGetAll = intent.getBooleanExtra("isall", false);
		String title = intent.getStringExtra("title");
		if(title != null)
			mActionBar.setTitle(title);
		
	}

	protected void refresh() {
		mAdapter.notifyDataSetChanged();
		onLoad();
	}

	/**
	 * A new adapter is built over the current movieItems object each time page 0 arrives, because
	 * a refresh replaces that object rather than refilling it.
	 */
	protected void initListView() {
		mAdapter = new AdapterFind(CategoryDetailActivity.this, movieItems);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// the list has a header view, so positions start at 1
				bundle.putSerializable("item", movieItems.get(position - 1));
				IntentUtil.start_activity(CategoryDetailActivity.this,
						VideoDetailActivity.class, bundle);
			}
		});
	}



	@Override
	public void initViews() {
		mListView = (XListView) findViewById(R.id.myxlistview);
		initData();
	}
	
	int gid;
	private void initData() {
		
		if(isGetAll){
			DotaService.getAllData(hid, mHandler, page);
		}else{
			// The extra is a string parsed to an int, so a missing or non-numeric "gid" throws
			// here.
			gid = Integer.valueOf(getIntent().getStringExtra("gid"));
			System.out.println(gid);
			DotaService.getCategoryListDetail(gid+"", mHandler, page);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from source 1, page 0. The indicators are stopped at once instead
		// of waiting for the reply, and page is reset so the reply replaces the list.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			if(isGetAll){
				hid = 1;
				hidused = false;
				hidPage = 0;
				DotaService.getAllData(hid, mHandler, 0);
			}else{
				DotaService.getCategoryListDetail(gid+"", mHandler, 0);
			}
			onLoad();
			page = 0;
		} else {
			showLongToast("网络好像有点问题哦....");
			mListView.stopRefresh();
		}

	}

	@Override
	public void onLoadMore() {
		if (NetWorkHelper.isNetworkAvailable(this)) {
			// The page is raised before the request; on an empty reply the handler lowers it
			// again.
			page++;
			if(isGetAll){
				// Example: source 1 returned an empty page 3, so hidPage is 3. The next load-more
				// has page 4 and asks source 2 for 4 - 3 = 1.
				DotaService.getAllData(hid, mHandler, page - hidPage);
			}else{
				DotaService.getCategoryListDetail(gid+"", mHandler,
						page);
			}
		} else {
			showLongToast("网络好像有点问题哦....");
			mListView.stopLoadMore();
		}

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// "刚刚" is the label shown as the last refresh time.
		mListView.setRefreshTime("刚刚");
	}


	/**
	 * Each message carries a List<MovieItem> in obj. The 1003 and 1002 branches differ only in how
	 * an empty later page is handled.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1003:
				if (page == 0) {
					movieItems = (List<MovieItem>) msg.obj;
					// An empty first page only shows a toast; no adapter is created.
					if(movieItems.size()==0){
						showLongToast("没有了");
						
					}else{
						initListView();
					}
				} else if (page > 0) {
					List<MovieItem> _movieItems = (List<MovieItem>) msg.obj;
					if(_movieItems.size()==0){
						// switch to the second source once before reporting the end
						if(!hidused){
							hidused = true;
							hid = 2;
							hidPage = page;
							// Source 2's first page is requested while page stays unchanged, so
							// its reply takes the append path.
							DotaService.getAllData(hid, mHandler, 0);
						}else{
							// Undoing the increment lets the next load-more ask for the same page
							// again.
							page--;
							mListView.stopLoadMore();
							showLongToast("没有了");
						}
					}else{
						movieItems.addAll(_movieItems);
						refresh();
					}
				}

				break;
			// Same as 1003, except that an empty later page ends the list at once, with no switch
			// of source.
			case 1002:
				if (page == 0) {
					movieItems = (List<MovieItem>) msg.obj;
					if(movieItems.size()==0){
						showLongToast("没有了");
						
					}else{
						initListView();
					}
				} else if (page > 0) {
					List<MovieItem> _movieItems = (List<MovieItem>) msg.obj;
					if(_movieItems.size()==0){
						page--;
						mListView.stopLoadMore();
						showLongToast("没有了");
					}else{
						movieItems.addAll(_movieItems);
						refresh();
					}
				}

				break;

			default:
				break;
			}
		}
	};
	/**
	 * Loads the list cached by writeToFile. Any failure, such as a missing file or a bad object,
	 * falls back to fetching page 0 through initData.
	 */
	private void getData() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					BaseApplication.pathStr + "/dota2CateDetail.dat"));
			movieItems = (List<MovieItem>) in.readObject();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		writeToFile();
	}

	/**
	 * Overwrites the cache file on every destroy. If nothing was loaded, movieItems is null and
	 * null is written.
	 */
	private void writeToFile() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(BaseApplication.pathStr
							+ "/dota2CateDetail.dat"));
			out.writeObject(movieItems);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
