/*
 * Robolectric tests of the hot tab, the video detail screen, and the download list that the detail
 * screen feeds. Each test launches MainActivity against the local test server.
 */
package info.zalbevo.dota2video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import info.zalbevo.dota2video.model.MovieItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hot tab, the video detail screen and the download list it feeds. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	private MainActivity main;

	@Before
	public void launch() throws Exception {
		// Starting the server before the activity means its initial requests get answers.
		Start.server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void hotListsVideosAndOpensOne() throws Exception {
		MainActivityTest.showTab(main, "4");
		assertEquals("热门", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		// the third fragment view in the container, inside its support-library frame
		ViewGroup frame = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragmentContent)).getChildAt(2);
		ListView hot = (ListView) frame.getChildAt(0);
		assertTrue(Start.idleUntil(() -> hot.getAdapter() != null));
		// The hot list is a plain ListView with no header or footer, so the count equals the 4
		// videos.
		assertEquals(4, hot.getAdapter().getCount());
		hot.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Position 1 is the second hot video, 视频03.
		assertEquals("视频03", ((MovieItem) intent.getSerializableExtra("item")).getTitle());
	}

	@Test
	public void detailShowsItemPlaysAndDownloads() throws Exception {
		ListView find = (ListView) main.findViewById(R.id.myxlistview);
		assertTrue(Start.idleUntil(() -> find.getAdapter() != null));
		// On the home XListView, position 2 skips the header row.
		find.performItemClick(null, 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Building the detail screen from the captured intent carries the "item" extra across, as
		// a real start would.
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		assertEquals("视频01", detail.getSupportActionBar().getTitle());
		assertEquals("视频01", ((TextView) detail.findViewById(R.id.tv_video_title)).getText().toString());

		detail.findViewById(R.id.bt_play).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The play intent carries exactly the item's videoUrl from the server.
		assertEquals("http://localhost:8080/1.m3u8", play.getDataString());
		assertEquals("video/*", play.getType());

		// The download goes to the download fragment shared on the application, so showing tab "3"
		// afterwards reveals it.
		detail.findViewById(R.id.bt_download).performClick();
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		MainActivityTest.showTab(main, "3");
		ListView downloads = (ListView) main.findViewById(R.id.download_listview);
		// refresh header, the pushed video, load-more footer
		assertEquals(3, downloads.getAdapter().getCount());
		// Row 1 is the simple_list_item_1 TextView for the pushed video.
		TextView row = (TextView) downloads.getAdapter().getView(1, null, downloads);
		assertEquals("视频01", row.getText().toString());
	}
}
