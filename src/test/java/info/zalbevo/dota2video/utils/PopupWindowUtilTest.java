/*
 * Checks that PopupWindowUtil's click handler moves its ViewPager to the page named by the clicked
 * view's tag and dismisses the popup.
 */
package info.zalbevo.dota2video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowUtilTest {

	@Test
	public void clickMovesPagerToTaggedPageAndClosesPopup() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		// A minimal three-page adapter. isViewFromObject compares identity because instantiateItem
		// returns the page view itself.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				container.addView(page);
				return page;
			}
		});
		activity.setContentView(pager);
		PopupWindowUtil<Object> util = new PopupWindowUtil<Object>(pager);
		// The popup is set and shown by hand, so the test needs nothing else from the class to
		// create one.
		util.popupWindow = new PopupWindow(new View(activity), 100, 100);
		util.popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
		View page2 = new View(activity);
		// The tag is the String "2", and the click is expected to move the pager to item 2.
		page2.setTag("2");
		util.onClick(page2);
		assertEquals(2, pager.getCurrentItem());
		assertFalse(util.popupWindow.isShowing());
	}
}
