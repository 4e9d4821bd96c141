/*
 * Builds the home screen: a pull-to-refresh list of movie items under a header holding an "all
 * videos" bar and an auto-scrolling banner carousel. initData restores items and banners from
 * dota2Home.dat in the app files directory, or requests "home/" from DotaService. That reply
 * reaches mHandler as message 1000, which keeps the banners and the first home group's items.
 * initBanner then redraws the list and loads every banner image, building the carousel once all
 * have arrived. Refresh clears the items and fetches again, and onDestroy writes items and banners
 * back to the cache.
 */
package info.zalbevo.dota2video.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import info.zalbevo.dota2video.CategoryDetailActivity;
import info.zalbevo.dota2video.R;
import info.zalbevo.dota2video.VideoDetailActivity;
import info.zalbevo.dota2video.adapter.AdapterFind;
import info.zalbevo.dota2video.adapter.BaseFragment;
import info.zalbevo.dota2video.model.Movie;
import info.zalbevo.dota2video.model.MovieBanners;
import info.zalbevo.dota2video.model.MovieHomeArray;
import info.zalbevo.dota2video.model.MovieItem;
import info.zalbevo.dota2video.netservice.DotaService;
import info.zalbevo.dota2video.uibase.XListView;
import info.zalbevo.dota2video.uicircle.CircleFlowIndicator;
import info.zalbevo.dota2video.uicircle.ImageAdapter;
import info.zalbevo.dota2video.uicircle.ViewFlow;
import info.zalbevo.dota2video.utils.IntentUtil;
import info.zalbevo.dota2video.utils.NetWorkHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentFind extends BaseFragment implements XListView.IXListViewListener {
	private View view, headView;
	private XListView listview;
	/**
	 * Items in the main list; restored from cache, or replaced by the first home group on each
	 * network reply.
	 */
	private List<MovieItem> movieItems;
	private List<MovieBanners> banners;
	/**
	 * Groups from the last network reply; only the first is shown and none are cached.
	 */
	private List<MovieHomeArray> homeArrays;
	/**
	 * Banner images in banner order, one slot per banner, null until that banner's load completes.
	 */
	private List<Bitmap> bitmaps;
	private AdapterFind mAdapter;
	private ViewFlow viewFlow;
	/**
	 * App files directory, set in onCreateView; Android calls onCreateView before
	 * onActivityCreated, so initData sees it set.
	 */
	private String pathDir;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bitmaps must exist before initData, because initBanner and its load callbacks fill it.
		bitmaps=new ArrayList<Bitmap>();
		mContext = getActivity();
		initData();
	}
	/**
	 * Runs after data arrives from cache or network, and again after each refresh: it sets a new
	 * adapter, rewires the title bar and restarts every banner load.
	 */
	protected void initBanner() {
		if (movieItems != null) {
			mAdapter = new AdapterFind(getActivity(),
					movieItems);
			listview.setAdapter(mAdapter);
		}
		RelativeLayout relativeLayout=(RelativeLayout) headView.findViewById(R.id.title_bar);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CategoryDetailActivity.class);
				// CategoryDetailActivity is opened in its "isall" mode with a fixed title, not
				// with a gid as from the category screen.
				intent.putExtra("isall", true);
				intent.putExtra("title", "全部视屏");
				getActivity().startActivity(intent);
			}
		});
		if (banners != null) {
				// One asynchronous load is started per banner, and each completion puts its bitmap
				// in that banner's place.
				bitmaps.clear();
				// With 3 banners the list becomes [null, null, null], so set(index, ...) can fill
				// slots in any finishing order, and contains(null) tells when all 3 are in.
				bitmaps.addAll(Collections.<Bitmap>nCopies(banners.size(), null));
				for (int i = 0; i < banners.size(); i++) {
					// Final copy of the loop counter so each listener knows which slot it fills.
					final int index = i;
					ImageLoader.getInstance().loadImage(banners.get(i).getImageUrl(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {	
							// bids is rebuilt on each completion from the current banners in the
							// same order as bitmaps, so banner i's id pairs with image i.
							List<String> bids=new ArrayList<String>();
							for(int i=0;i<banners.size();i++){
								bids.add(String.valueOf(banners.get(i).getBid()));
							}
							// A failed or cancelled load leaves its place empty, so the carousel is
							// not built.
							bitmaps.set(index, loadedImage);						
							// Build the banner flow once every banner image has loaded
							if (!bitmaps.contains(null)) {
								viewFlow = (ViewFlow)headView. findViewById(R.id.viewflow);
								// ImageAdapter receives the images and ids as parallel lists.
								viewFlow.setAdapter(new ImageAdapter(headView.getContext(), bitmaps,bids));				
								CircleFlowIndicator indic = (CircleFlowIndicator)headView. findViewById(R.id.viewflowindic);
								viewFlow.setFlowIndicator(indic);
								viewFlow.setTimeSpan(2500);
								viewFlow.startAutoFlowTimer();		
							}								
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {											
						}
					});

				}

		}
	}
	
	@SuppressWarnings("unchecked")
	private void initData() {
		try {
			// Reads movieItems then banners, matching writeToFile. Non-empty items are shown from
			// cache; null or empty ones trigger a fetch when the network is up, else a toast. A
			// missing file throws, and the catch fetches without a network check.
			ObjectInputStream in = new ObjectInputStream(
					new FileInputStream(pathDir + "/dota2Home.dat"));
			movieItems = (List<MovieItem>) in.readObject();
			banners = (List<MovieBanners>) in.readObject();
			in.close();
			if (movieItems != null) {
				if (movieItems.size() != 0) {
					initBanner();
				} else {
					if (NetWorkHelper.isNetworkAvailable(getActivity())) {
						DotaService.getFindList("home/", mHandler);
					} else {
						showLongToast("请检查您的网络...");
					}

				}
			} else {
				if (NetWorkHelper.isNetworkAvailable(getActivity())) {
					DotaService.getFindList("home/", mHandler);
				} else {
					showLongToast("请检查您的网络...");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DotaService.getFindList("home/", mHandler);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pathDir = getActivity().getFilesDir().toString();
		view = inflater.inflate(R.layout.fragment_find, null);
		headView = inflater.inflate(R.layout.find_header, null);
		return view;
	}

	@Override
	protected void findViewById() {
		listview = (XListView) view.findViewById(R.id.myxlistview);
		listview.addHeaderView(headView);
	}

	@Override
	protected void setListener() {
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Positions count the refresh header and the banner header, so row 2 opens
				// movieItems[0] and row 3 opens movieItems[1].
				Bundle bundle = new Bundle();
				// Skip the list's refresh header and the banner header
				bundle.putSerializable("item", movieItems.get(position-2));
				IntentUtil.start_activity(getActivity(), VideoDetailActivity.class, bundle);
			}
		});
	}

	/**
	 * Ends both the refresh and load-more animations and labels the last refresh time.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Items are cleared before requesting "home/" again; the reply in mHandler replaces
		// movieItems and redraws, while onLoad runs right after the request is issued, not when
		// the reply arrives.
		if (NetWorkHelper.isNetworkAvailable(getActivity())) {
			if (movieItems != null) {
				movieItems.clear();
			}
			DotaService.getFindList("home/", mHandler);
			onLoad();
		} else {
			showLongToast("网络好像有点问题哦....");
			listview.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void init() {
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1000 carries a Movie in obj; banners come from it, and items come only from
			// its first home group before the screen is rebuilt.
			case 1000:
				Movie movie = (Movie) msg.obj;
				banners = movie.getBanners();
				homeArrays = movie.getHomeArray();
				movieItems = homeArrays.get(0).getItems();
				initBanner();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		writeToFile();
	}

	/**
	 * Writes items and banners in the order initData reads them; a null list is written as null,
	 * which initData treats like an empty cache and fetches again.
	 */
	private void writeToFile() {
		try {

			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(pathDir + "/dota2Home.dat"));
			out.writeObject(movieItems);
			out.writeObject(banners);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
