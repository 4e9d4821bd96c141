/*
 * Uses only the finger's start and end heights, with no drag animation. Whatever the list looks
 * like, the header holds refresh text and the footer holds load-more text. The host calls
 * stopRefresh or stopLoadMore when its work ends, which puts back the idle text.
 */
package info.zalbevo.dota2video.uibase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header row and a load-more footer row of its own. A pull down at the
 * top refreshes; a pull up at the end, or a click on the footer, loads more. The rows always stay,
 * so list positions start at 1; disabling a pull only hides its row's content.
 */
public class XListView extends ListView implements View.OnClickListener {
	/**
	 * This is in dp and is converted at release time. At density 2 the finger must move more than
	 * 100 pixels.
	 */
	private static final int PULL_DISTANCE_DP = 50;

	private IXListViewListener mListViewListener;
	private TextView mHeaderText, mFooterText;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
	private float mDownY;
	/**
	 * This stays empty until setRefreshTime, so the header first shows a blank time.
	 */
	private String mRefreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderText = new TextView(context);
		// The rows are added in the constructor, before any setAdapter call. They are marked not
		// selectable, so they never reach the item click listener.
		addHeaderView(wrap(mHeaderText), null, false);
		mFooterText = new TextView(context);
		// Tapping the footer has the same effect as pulling up at the end.
		mFooterText.setOnClickListener(this);
		addFooterView(wrap(mFooterText), null, false);
		// Fills the idle texts so both rows have content from the start.
		stopRefresh();
		stopLoadMore();
	}

	private View wrap(TextView text) {
		LinearLayout row = new LinearLayout(getContext());
		text.setPadding(0, 24, 0, 24);
		text.setGravity(Gravity.CENTER);
		row.addView(text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the text is hidden. The wrapping row stays in the list, so item positions still
		// start at 1.
		mHeaderText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		// Only the text changes. No busy flag is kept, so every pull that passes the threshold
		// calls the listener again.
		mHeaderText.setText("下拉刷新\n最近更新: " + mRefreshTime);
	}

	public void stopLoadMore() {
		mFooterText.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		stopRefresh();
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	private void startLoadMore() {
		// When loading is disabled or no listener is set, a click does nothing and the text stays
		// as it was.
		if (mEnablePullLoad && mListViewListener != null) {
			mFooterText.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Screen coordinates are used, so scrolling the list during the gesture does not shift
			// the reference point.
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// For example, at density 1.5 the threshold is 75 pixels.
			float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			float dy = ev.getRawY() - mDownY;
			// The first visible position is 0 only when the header row is on screen, so a pull
			// down from the middle of the list is ignored.
			if (dy > distance && getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && mListViewListener != null) {
					mHeaderText.setText("正在刷新...");
					mListViewListener.onRefresh();
				}
			} else if (-dy > distance && getLastVisiblePosition() == getCount() - 1) {
				// getCount includes the header and footer. With 4 items the count is 6, so the
				// footer sits at position 5 and must be visible.
				startLoadMore();
			}
			break;
		default:
			break;
		}
		// The event is always passed on, so normal scrolling and clicks still work after a refresh
		// or load starts.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
