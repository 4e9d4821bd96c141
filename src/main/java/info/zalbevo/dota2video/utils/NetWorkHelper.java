/*
 * Reports whether the default network is connected, using ConnectivityManager.
 */
package info.zalbevo.dota2video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper {

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network info when, for example, no network exists. isConnected is
		// false while a connection is still being set up.
		return info != null && info.isConnected();
	}
}
