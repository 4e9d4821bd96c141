/*
 * Draws one dot per child of the connected ViewFlow, centred across the view. ViewFlow calls
 * onSwitched whenever it changes the shown view, which fills that dot and redraws.
 */
package info.zalbevo.dota2video.uicircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per view of the ViewFlow, the current one filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow viewFlow;
	private int current;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		// The stroke width applies only to the outline circles of the views that are not current.
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setViewFlow has run.
		int count = viewFlow == null ? 0 : viewFlow.getChildCount();
		float radius = getHeight() / 4f;
		// Centres go 3 radii apart. For example, with width 100, height 20 and 3 views, the radius
		// is 5, left is 50 - 15 = 35, and the centres are 35, 50 and 65.
		float left = getWidth() / 2f - (count - 1) * radius * 1.5f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * radius * 3, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}
}
