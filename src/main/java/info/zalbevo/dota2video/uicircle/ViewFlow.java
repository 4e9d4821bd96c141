/*
 * setAdapter creates every child at once, and showView makes exactly one visible while telling the
 * indicator. The auto flow runnable re-posts itself on this view's message queue, so it keeps
 * advancing once started.
 */
package info.zalbevo.dota2video.uicircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one view of its adapter at a time; the auto flow timer shows the next one every time
 * span, wrapping, and tells the indicator.
 */
public class ViewFlow extends FrameLayout {
	private FlowIndicator mIndicator;
	private long timeSpan = 3000;
	private int mCurrent;

	private Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			// For example, with 3 children the sequence goes 0, 1, 2, 0. The runnable needs at
			// least one child, since the modulo would divide by zero.
			showView((mCurrent + 1) % getChildCount());
			// Re-posting keeps the cycle going. Only startAutoFlowTimer removes it.
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// All children are created up front, which suits a small, fixed set of banners.
			addView(adapter.getView(i, null, this), new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// A new adapter always restarts at the first view.
		showView(0);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator learns its ViewFlow here. Set it before setAdapter so the first onSwitched
		// reaches it.
		flowIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Removing first stops repeated calls from stacking several runnables and speeding up the
		// flow.
		removeCallbacks(autoFlow);
		postDelayed(autoFlow, timeSpan);
	}

	private void showView(int position) {
		mCurrent = position;
		for (int i = 0; i < getChildCount(); i++) {
			// GONE also removes the hidden children from layout, not just from drawing.
			getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(getChildAt(position), position);
		}
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
