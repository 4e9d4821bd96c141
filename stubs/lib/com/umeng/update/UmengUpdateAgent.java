/*
 * Plain stand-in of the Umeng update service, which can't be had here. It knows of no newer
 * version: update() answers 2 (not on wifi) or 1 (no update) through the update listener.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UmengUpdateAgent {
	private static boolean autoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static UmengDialogButtonListener dialogListener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	/**
	 * Answers at once on the calling thread without any request, whereas the real agent asks its
	 * server and answers later; autoPopup and the download listener are never used.
	 */
	public static void update(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean wifi = info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
		if (updateListener != null) {
			updateListener.onUpdateReturned(wifi ? 1 : 2, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialogListener != null) {
					dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5
							: which == DialogInterface.BUTTON_NEGATIVE ? 6 : 7);
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setPositiveButton("更新", listener)
				.setNegativeButton("取消", listener)
				.setNeutralButton("忽略", listener).show();
	}
}
