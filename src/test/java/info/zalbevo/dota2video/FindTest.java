/*
 * Drives MainActivity's find feed against the content server from Start. launch() clears the
 * server's request log, builds the activity and waits until the list has an adapter, so every test
 * begins there. Tests read rows with row(), pull the list with drag() and count home fetches with
 * homeRequests(); those counts depend on the log having been cleared in launch(). The banner
 * ViewFlow is checked by moving the main looper's clock forward. The feed cache is checked by
 * destroying one activity and building another over the same files directory.
 */
package info.zalbevo.dota2video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import info.zalbevo.dota2video.model.MovieItem;
import info.zalbevo.dota2video.uicircle.ViewFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home feed of FragmentFind, its banner flow, refresh, cache and item clicks. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ListView list;

	@Before
	public void launch() throws Exception {
		// Start.server() starts the server only on its first call. Clearing the log here keeps
		// requests from earlier work out of homeRequests().
		Start.server().requests.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.myxlistview);
		// If ten seconds pass before the list has an adapter, this assertion fails the setup, so
		// no test runs on an empty list.
		assertTrue(Start.idleUntil(() -> list.getAdapter() != null));
	}

	/**
	 * Positions include the list's two header rows, so position 2 is the first video.
	 */
	static MovieItem row(ListView list, int position) {
		return (MovieItem) list.getAdapter().getItem(position);
	}

	/**
	 * Sends a down at fromY and an up at toY with one timestamp and no move events between them.
	 * The tests use this as a pull-down of toY - fromY pixels, 390 for 10 to 400.
	 */
	static void drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void homeFeedListsFirstHomeArrayAndFlowsBanners() throws Exception {
		ListAdapter adapter = list.getAdapter();
		// refresh header, banner header, the six videos of home source 1, load-more footer
		assertEquals(9, adapter.getCount());
		// Position 2 holds the first video and position 7 the sixth, the last row before the
		// footer.
		assertEquals("视频01", row(list, 2).getTitle());
		assertEquals("视频15", row(list, 7).getTitle());

		ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
		// The flow gets one child per banner, so three children means all the banner views are in.
		assertTrue(Start.idleUntil(() -> flow.getChildCount() == 3));
		assertEquals(View.VISIBLE, flow.getChildAt(0).getVisibility());
		// Each 2.5 s step of the looper clock should show only the next banner and wrap from the
		// last back to the first: 0 is visible at the start, then 1, 2 and 0 again.
		for (int shown : new int[] { 1, 2, 0 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			for (int i = 0; i < 3; i++) {
				assertEquals(i == shown, flow.getChildAt(i).getVisibility() == View.VISIBLE);
			}
		}
	}

	/**
	 * Counts only the exact home path. Page requests such as /api/v1/dota2/home/1/0/ are different
	 * strings and are not counted.
	 */
	static int homeRequests() throws Exception {
		return java.util.Collections.frequency(Start.server().requests, "/api/v1/dota2/home/");
	}

	/**
	 * Casts the child to an ImageView holding a BitmapDrawable. Another drawable throws here, and
	 * inside idleUntil that exception ends the wait instead of retrying.
	 */
	static Bitmap shown(ViewFlow flow, int position) {
		return ((BitmapDrawable) ((ImageView) flow.getChildAt(position)).getDrawable()).getBitmap();
	}

	@Test
	public void pullDownReloadsAndWithoutNetworkToasts() throws Exception {
		ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
		assertTrue(Start.idleUntil(() -> flow.getChildCount() == 3));
		// the third banner's image, now in the memory cache, loads before the other two on refresh
		Bitmap[] third = new Bitmap[1];
		// Loads the same URL through the shared ImageLoader with the app's options and keeps the
		// resulting Bitmap object for the identity check below.
		ImageLoader.getInstance().loadImage(activity.getString(R.string.server_url) + "/images/banner3.png",
				BaseApplication.getOptions(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						third[0] = loadedImage;
					}
				});
		assertTrue(Start.idleUntil(() -> third[0] != null));
		// A 390-pixel pull, which starts a reload.
		drag(list, 10, 400);
		// The && order means shown() runs only once the second home request is in and the list is
		// back to nine rows. The == compares identity, so the third banner must be the very Bitmap
		// loaded above.
		assertTrue(Start.idleUntil(() -> homeRequests() == 2 && list.getAdapter().getCount() == 9
				&& shown(flow, 2) == third[0]));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
		// With no active network, the pull's toast is read right after drag() with no idling. It
		// must therefore be shown during the touch handling itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(list, 10, 400);
		assertEquals("网络好像有点问题哦....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cachedFeedIsShownOnNextStartWithoutRequest() throws Exception {
		ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
		assertTrue(Start.idleUntil(() -> flow.getChildCount() == 3));
		// Destroying runs onDestroy, which writes the feed to dota2Home.dat in the files
		// directory, where the next activity finds it.
		controller.pause().stop().destroy();
		// Cleared after the old activity is gone, so only the new start's requests are counted.
		Start.server().requests.clear();
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView cached = (ListView) next.findViewById(R.id.myxlistview);
		// Read without idling, so the cached rows must already be in the list when setup()
		// returns.
		assertEquals("视频01", row(cached, 2).getTitle());
		// No home request at all shows the rows came from the cache file.
		assertEquals(0, homeRequests());
	}

	@Test
	public void offlineStartWithEmptyCacheThenPullDownLoadsFeed() throws Exception {
		// what onDestroy writes when nothing had loaded yet
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				new File(activity.getFilesDir(), "dota2Home.dat")));
		// Both objects are null. The file goes into the files directory that the next activity in
		// this test shares.
		out.writeObject(null);
		out.writeObject(null);
		out.close();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
		// Kept so that the same network can be restored before the pull below.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
		ListView feed = (ListView) offline.get().findViewById(R.id.myxlistview);
		// Starting offline with only an empty cache ends in this toast rather than a feed.
		assertEquals("请检查您的网络...", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		drag(feed, 10, 400);
		// The null check comes first, because the list may still have no adapter after the
		// empty-cache start.
		assertTrue(Start.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 9));

		// leaving before the banner images arrive
		ViewFlow flow = (ViewFlow) offline.get().findViewById(R.id.viewflow);
		// The activity is destroyed while its banner images may still be loading. The flow, still
		// held by this test, must receive all three children anyway.
		offline.pause().stop().destroy();
		assertTrue(Start.idleUntil(() -> flow.getChildCount() == 3));
	}

	@Test
	public void itemClickOpensItsVideoAndHeaderOpensAllVideos() {
		// Position 3 is the second video, behind the two headers, and it is passed as both
		// position and id. The view is null, so the click handling gets the row without it.
		list.performItemClick(null, 3, 3);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("视频03", ((MovieItem) detail.getSerializableExtra("item")).getTitle());

		// The title bar opens the list of all videos, with isall set to true.
		activity.findViewById(R.id.title_bar).performClick();
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(CategoryDetailActivity.class.getName(), all.getComponent().getClassName());
		assertTrue(all.getBooleanExtra("isall", false));
		assertEquals("全部视屏", all.getStringExtra("title"));
	}
}
