/*
 * Plays the tv_off animation on a single image and finishes the activity once it ends.
 */
package info.zalbevo.dota2video;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class TvOff extends Activity {
	private ImageView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvoff);
		tv = (ImageView) findViewById(R.id.iv_off);
		Animation myanimation = AnimationUtils.loadAnimation(getApplication(),
				R.anim.tv_off);
		// Fixes the length at 600 ms, whatever duration the animation resource sets.
		myanimation.setDuration(600);
		myanimation.setAnimationListener(new tvOffAnimListener());
		tv.startAnimation(myanimation);
	}

	/**
	 * Only the end callback acts; the start and repeat callbacks do nothing.
	 */
	class tvOffAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}
}
