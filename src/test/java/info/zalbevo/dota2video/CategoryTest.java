/*
 * Robolectric tests against the local test server from Start, which records each request path.
 * They cover the category tab, the paged lists of CategoryDetailActivity, refresh, the empty page,
 * the switch between video sources, caching, and the offline toast.
 */
package info.zalbevo.dota2video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import info.zalbevo.dota2video.model.MovieItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** FragmentCategory and the paged lists of CategoryDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void server() throws Exception {
		// Clearing the recorded paths lets assertions about requests see only this test's traffic.
		Start.server().requests.clear();
	}

	private static ActivityController<CategoryDetailActivity> detail(Intent intent) throws Exception {
		// setup runs create, start and resume. The intent gets its target class set, so callers
		// only add extras.
		ActivityController<CategoryDetailActivity> controller = Robolectric.buildActivity(CategoryDetailActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.myxlistview);
		// Data arrives asynchronously, so the screen counts as ready once its list has an adapter.
		assertTrue(Start.idleUntil(() -> list.getAdapter() != null));
		return controller;
	}

	private static int rows(CategoryDetailActivity activity) {
		// Subtracting 2 removes XListView's header and footer rows, which are always present.
		return ((ListView) activity.findViewById(R.id.myxlistview)).getAdapter().getCount() - 2;
	}

	private static boolean toasted(String text) {
		// Only the most recent toast is compared.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static ActivityController<MainActivity> categoryTab() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivityTest.showTab(controller.get(), "2");
		return controller;
	}

	@Test
	public void categoriesListNamesAndOpenSubCategory() throws Exception {
		MainActivity main = categoryTab().get();
		ListView left = (ListView) main.findViewById(R.id.listView1);
		ListView right = (ListView) main.findViewById(R.id.listView2);
		assertTrue(Start.idleUntil(() -> left.getAdapter() != null));
		// The server offers three categories, and the second is named 赛事.
		assertEquals(3, left.getAdapter().getCount());
		assertEquals("赛事", left.getAdapter().getItem(1));

		left.performItemClick(null, 1, 1);
		int cate = main.getResources().getColor(R.color.cate);
		int catebg = main.getResources().getColor(R.color.catebg);
		// After the click, the selected row uses the cate colour and the others keep catebg.
		assertEquals(cate, ((ColorDrawable) left.getAdapter().getView(1, null, left).getBackground()).getColor());
		assertEquals(catebg, ((ColorDrawable) left.getAdapter().getView(0, null, left).getBackground()).getColor());
		// The second category has two sub-categories.
		assertEquals(2, right.getAdapter().getCount());

		right.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
		// gid arrives as the string "5", and the sub-category's name becomes the title.
		assertEquals("5", intent.getStringExtra("gid"));
		assertEquals("职业联赛", intent.getStringExtra("title"));
	}

	@Test
	public void cachedCategoriesAreShownOnNextStartWithoutRequest() throws Exception {
		ActivityController<MainActivity> controller = categoryTab();
		ListView left = (ListView) controller.get().findViewById(R.id.listView1);
		// Waiting for the banners as well lets the home and category loads finish before the
		// activity is torn down.
		assertTrue(Start.idleUntil(() -> left.getAdapter() != null
				&& ((ViewGroup) controller.get().findViewById(R.id.viewflow)).getChildCount() == 3));
		// Tearing the activity down gives it the chance to save what it loaded before the second
		// launch.
		controller.pause().stop().destroy();
		Start.server().requests.clear();

		MainActivity next = categoryTab().get();
		assertEquals(3, ((ListView) next.findViewById(R.id.listView1)).getAdapter().getCount());
		// Categories now come from the saved copy, so no categories request reaches the server.
		assertFalse(Start.server().requests.contains("/api/v1/dota2/categorys/"));
	}

	@Test
	public void categoryVideosPageRefreshAndSave() throws Exception {
		ActivityController<CategoryDetailActivity> controller = detail(
				new Intent().putExtra("gid", "1").putExtra("title", "力量英雄"));
		CategoryDetailActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.myxlistview);
		assertEquals("力量英雄", activity.getSupportActionBar().getTitle());
		// The first page of gid 1 has 4 videos.
		assertEquals(4, rows(activity));

		// the load-more footer
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the last adapter position. Its view is the wrapping row, so child 0 is the
		// TextView.
		TextView footer = (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		// The next page adds 2 videos, for 6 in total.
		assertTrue(Start.idleUntil(() -> rows(activity) == 6));
		footer.performClick();
		// The page after that is empty, which produces the end toast.
		assertTrue(Start.idleUntil(() -> toasted("没有了")));
		// the end stops the footer, and the next load asks for the same page again
		assertEquals("查看更多", footer.getText().toString());
		// The page stays at 1 after an empty answer, so the next load asks for page 2 again.
		assertEquals(1, activity.page);

		activity.onRefresh();
		assertTrue(Start.idleUntil(() -> rows(activity) == 4));
		List<String> requests = Start.server().requests;
		// Paths are gid then page: refresh asks for page 0 after page 2 had been requested.
		assertTrue(requests.lastIndexOf("/api/v1/dota2/1/0/") > requests.indexOf("/api/v1/dota2/1/2/"));

		// Position 2 is the second video, because the header occupies 0.
		list.performItemClick(null, 2, 2);
		MovieItem opened = (MovieItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("item");
		assertEquals("视频02", opened.getTitle());

		controller.pause().stop().destroy();
		// The cache file holds the list as it was at destroy. After the refresh that is 4 videos.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(
				new File(activity.getFilesDir(), "dota2CateDetail.dat")));
		assertEquals(4, ((List<?>) in.readObject()).size());
		in.close();
	}

	@Test
	public void allVideosSwitchToSecondSourceOnceThenEnd() throws Exception {
		CategoryDetailActivity activity = detail(
				new Intent().putExtra("isall", true).putExtra("title", "全部视屏")).get();
		assertEquals("全部视屏", activity.getSupportActionBar().getTitle());
		// All-videos mode begins with source 1, which gives 4 and then 2 more.
		assertEquals(4, rows(activity));
		activity.onLoadMore();
		assertTrue(Start.idleUntil(() -> rows(activity) == 6));
		// the end of source 1 goes on at the first page of source 2
		activity.onLoadMore();
		// An empty source 1 page moves on to source 2, page 0 (4 more, 10 total), without the end
		// toast.
		assertTrue(Start.idleUntil(() -> rows(activity) == 10));
		assertEquals(0, ShadowToast.shownToastCount());
		// Source 2 then adds 4, 4 and 2 before its own end.
		for (int shown : new int[] { 14, 18, 20 }) {
			activity.onLoadMore();
			assertTrue(Start.idleUntil(() -> rows(activity) == shown));
		}
		activity.onLoadMore();
		assertTrue(Start.idleUntil(() -> toasted("没有了")));

		// refresh starts over at source 1
		activity.onRefresh();
		assertTrue(Start.idleUntil(() -> rows(activity) == 4));
		activity.onLoadMore();
		// After refresh, load more continues in source 1, giving 6 again.
		assertTrue(Start.idleUntil(() -> rows(activity) == 6));
	}

	@Test
	public void withoutNetworkPagingToastsAndKeepsPage() throws Exception {
		CategoryDetailActivity activity = detail(new Intent().putExtra("gid", "1")).get();
		// With no active network, NetWorkHelper reports offline.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.onLoadMore();
		assertEquals("网络好像有点问题哦....", ShadowToast.getTextOfLatestToast());
		// A load that cannot start leaves the page unchanged.
		assertEquals(0, activity.page);
		activity.onRefresh();
		// Refresh also shows the offline toast, making two.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
