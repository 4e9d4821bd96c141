/*
 * Two ways to start an activity from another: with a ready Bundle of extras, or with name/value
 * pairs.
 */
package info.zalbevo.dota2video.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class IntentUtil {

	/**
	 * Starts cls with the bundle as its extras.
	 */
	public static void start_activity(Activity activity, Class<?> cls,
			Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// Every entry of the bundle becomes an extra, including Serializable ones such as "item".
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Starts cls with each pair as a string extra.
	 */
	public static void start_activity(Activity activity, Class<?> cls,
			BasicNameValuePair... params) {
		Intent intent = new Intent(activity, cls);
		for (BasicNameValuePair param : params) {
			// Values go in as strings, so receivers read them with getStringExtra, as with "gid".
			intent.putExtra(param.getName(), param.getValue());
		}
		activity.startActivity(intent);
	}
}
