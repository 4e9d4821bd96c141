package info.zalbevo.dota2video.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Small static helpers. One reads the push binding flag from the default shared preferences, and
 * the other reads the app's manifest meta-data. Both take a Context and keep no state.
 */
public class Utils {

	/**
	 * Whether push is already bound; the flag lives in the default shared preferences.
	 */
	public static boolean hasBind(Context context) {
		// The default is false when the key has never been written.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("bind_flag", false);
	}

	/**
	 * The application's meta-data value under metaKey, or null.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest has no meta-data at all. getString also returns
			// null for a missing key or for a non-string value.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			// Only reachable if the app's own package cannot be found.
			return null;
		}
	}
}
