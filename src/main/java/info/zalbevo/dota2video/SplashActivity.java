package info.zalbevo.dota2video;

import android.app.Activity;

/**
 * Started by initSplash; it has no behaviour of its own.
 */
public class SplashActivity extends Activity {
}
