/*
 * Runs on every broadcast it is registered for and checks for a connected network. It shows a
 * toast only when none is left, and regaining a network shows nothing.
 */
package info.zalbevo.dota2video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import info.zalbevo.dota2video.utils.NetWorkHelper;

/**
 * Tells the user when a connectivity change leaves no network.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetWorkHelper.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
		}
	}
}
