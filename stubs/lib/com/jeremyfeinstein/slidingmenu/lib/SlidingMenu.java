/*
 * Small working replacement of the SlidingMenu library (not served by any registry reached here),
 * written from its callers in this app: it holds the activity's content and a left menu in one
 * view; toggle() opens a closed menu and closes an open one. Fade, scroll scale and touch mode are
 * only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;

	private View mMenu;
	private View mContent;
	private int mBehindOffset;
	private boolean mOpen;
	private int mMode, mTouchModeAbove;
	private boolean mFadeEnabled;
	private float mFadeDegree, mBehindScrollScale;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void setMenu(int layoutId) {
		mMenu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		mMenu.setVisibility(GONE);
		addView(mMenu);
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
	}

	/**
	 * Moves the activity's content into this view, beside the menu, and puts this view in its
	 * place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = parent.getChildAt(0);
		parent.removeView(mContent);
		addView(mContent, 0);
		int width = getResources().getDisplayMetrics().widthPixels - mBehindOffset;
		mMenu.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
		parent.addView(this);
	}

	/**
	 * Opens or closes at once by shifting the content by the menu's width, unlike the library's
	 * toggle(), which animates the slide.
	 */
	public void toggle() {
		mOpen = !mOpen;
		mMenu.setVisibility(mOpen ? VISIBLE : GONE);
		mContent.setTranslationX(mOpen ? mMenu.getLayoutParams().width : 0);
	}
}
