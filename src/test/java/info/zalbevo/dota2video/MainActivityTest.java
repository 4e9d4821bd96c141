/*
 * Checks MainActivity's frame with the content server from Start running: its start, the sliding
 * menu and its tagged rows, the download tab colours, the settings update check, the exit dialog
 * and the connectivity notice. The push and analytics checks read the log lines that PushManager
 * and MobclickAgent write under their own tags. showTab() clicks through the menu as a user would
 * and idles the looper afterwards, so callers can check the screen straight away.
 */
package info.zalbevo.dota2video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity: start, sliding menu, exit dialog, network notice, push, analytics and update. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		// Started so that the activity's requests find a server. This class never reads the
		// request log.
		Start.server();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
	}

	private int background(View view) {
		// Casts to ColorDrawable, so a view with any other background throws here.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private View menuRow(String tag) {
		// Rows are found by their tag strings, "1" to "5", inside the menu container.
		return activity.findViewById(R.id.ll_container).findViewWithTag(tag);
	}

	/** Opens the menu and clicks a row, as a user does. */
	static void showTab(MainActivity activity, String tag) {
		activity.findViewById(R.id.iv_menu).performClick();
		activity.findViewById(R.id.ll_container).findViewWithTag(tag).performClick();
		// Idling runs the work the click posts before the caller looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void sendKey(int keyCode) {
		// Calls onKeyDown directly and skips dispatch, so only the activity's own key handling is
		// tested.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void startSetsUpAppAndShowsFindTab() {
		assertTrue(ImageLoader.getInstance().isInited());
		// pathStr is expected to be the files directory as a string once the app has started.
		assertEquals(activity.getFilesDir().toString(), BaseApplication.pathStr);
		assertEquals("发现", title());
		assertTrue(activity.findViewById(R.id.myxlistview).isShown());
		assertFalse(activity.findViewById(R.id.download_listview).isShown());
	}

	@Test
	public void menuTogglesAndRowShowsItsTabHighlighted() {
		View menu = activity.findViewById(R.id.ll_container);
		// The SlidingMenu in stubs keeps a closed menu GONE, so isShown() is false here.
		assertFalse(menu.isShown());
		activity.findViewById(R.id.iv_menu).performClick();
		assertTrue(menu.isShown());
		// The menu key closes an open menu and opens a closed one.
		sendKey(KeyEvent.KEYCODE_MENU);
		assertFalse(menu.isShown());
		sendKey(KeyEvent.KEYCODE_MENU);
		assertTrue(menu.isShown());

		// Clicking row 3 closes the menu and switches to the download tab.
		menuRow("3").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShown());
		assertEquals("下载", title());
		assertTrue(activity.findViewById(R.id.download_listview).isShown());
		assertFalse(activity.findViewById(R.id.myxlistview).isShown());
		int red = activity.getResources().getColor(R.color.index_red);
		int bg = activity.getResources().getColor(R.color.index_bg);
		// Only the chosen row takes the red colour; the other four keep the plain background.
		for (String tag : new String[] { "1", "2", "3", "4", "5" }) {
			assertEquals(tag.equals("3") ? red : bg, background(menuRow(tag)));
		}

		showTab(activity, "1");
		assertEquals("发现", title());
		assertTrue(activity.findViewById(R.id.myxlistview).isShown());
	}

	@Test
	public void downloadTabsSwapColours() {
		showTab(activity, "3");
		int white = activity.getResources().getColor(R.color.white);
		int blue = activity.getResources().getColor(R.color.lightblue);
		// The clicked side gets the white background and text colour 0xff3381e3. The other side
		// gets lightblue with text 0xffffffff. The second click swaps them back.
		activity.findViewById(R.id.rightlinear).performClick();
		assertEquals(white, background(activity.findViewById(R.id.rightlinear)));
		assertEquals(blue, background(activity.findViewById(R.id.leftlinear)));
		assertEquals(0xff3381e3, ((TextView) activity.findViewById(R.id.righttext)).getCurrentTextColor());
		assertEquals(0xffffffff, ((TextView) activity.findViewById(R.id.lefttext)).getCurrentTextColor());
		activity.findViewById(R.id.leftlinear).performClick();
		assertEquals(white, background(activity.findViewById(R.id.leftlinear)));
		assertEquals(blue, background(activity.findViewById(R.id.rightlinear)));
		assertEquals(0xff3381e3, ((TextView) activity.findViewById(R.id.lefttext)).getCurrentTextColor());
	}

	@Test
	public void settingsRowChecksForUpdate() {
		showTab(activity, "5");
		assertEquals("设置", title());
		ArrayList<View> rows = new ArrayList<View>();
		// Finds the row by its visible text, since it has no id to look up.
		activity.getWindow().getDecorView().findViewsWithText(rows, "检查更新", View.FIND_VIEWS_WITH_TEXT);
		rows.get(0).performClick();
		// UmengUpdateAgent.update() in stubs answers status 2 when the active network is not wifi,
		// and the app shows this toast for that status.
		assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeExit() {
		sendKey(KeyEvent.KEYCODE_BACK);
		// Taken from Robolectric's record of the latest dialog, since the activity does not hand
		// the dialog out.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
		assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
		// Cancel dismisses the dialog and leaves the activity running.
		dialog.findViewById(R.id.bt_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		sendKey(KeyEvent.KEYCODE_BACK);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirm dismisses the dialog and finishes the activity.
		dialog.findViewById(R.id.bt_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void connectivityChangeWithoutNetworkTellsUser() {
		// With Robolectric's default network still active, the broadcast shows no toast.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// Without an active network, the same broadcast shows the disconnected toast.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushStartsWithManifestKeyOnlyWhenNotBound() {
		// Written by PushManager in stubs: login type 0 and the key taken from the manifest,
		// followed by enableLbs.
		assertEquals("startWork 0 local-push-key", ShadowLog.getLogsForTag("PushManager").get(0).msg);
		assertEquals("enableLbs", ShadowLog.getLogsForTag("PushManager").get(1).msg);

		// With bind_flag set in the default preferences, a second start calls neither method. The
		// log, kept for the whole test, therefore still holds only the first start's two lines.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("bind_flag", true).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, ShadowLog.getLogsForTag("PushManager").size());
	}

	@Test
	public void analyticsHearsResumeAndPause() {
		// setup() has already resumed the activity, so pausing leaves exactly two lines, in order.
		controller.pause();
		assertEquals("onResume MainActivity", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
		assertEquals("onPause MainActivity", ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
	}
}
