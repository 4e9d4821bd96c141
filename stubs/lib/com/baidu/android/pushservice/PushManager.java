/*
 * Plain stand-in of the Baidu push service, which can't be had here: it only logs what the app
 * asks of it.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork " + loginType + " " + apiKey);
	}

	public static void enableLbs(Context context) {
		Log.i("PushManager", "enableLbs");
	}
}
