/*
 * Click listener that moves a ViewPager to the page index stored in the clicked view's tag, then
 * dismisses the popup.
 */
package info.zalbevo.dota2video.utils;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtil<T> implements View.OnClickListener {
	ViewPager mViewpager;
	PopupWindow popupWindow;
	int width = 0;

	public PopupWindowUtil(ViewPager viewpager) {
		mViewpager = viewpager;
	}

	@Override
	public void onClick(View v) {
		// The tag's text must be a whole number; otherwise parseInt throws NumberFormatException.
		mViewpager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
		popupWindow.dismiss();
	}
}
