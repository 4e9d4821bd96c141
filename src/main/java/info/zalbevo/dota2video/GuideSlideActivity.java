/*
 * An empty activity, started by MainActivity's first-launch check, with no behaviour of its own.
 */
package info.zalbevo.dota2video;

import android.app.Activity;

public class GuideSlideActivity extends Activity {
}
