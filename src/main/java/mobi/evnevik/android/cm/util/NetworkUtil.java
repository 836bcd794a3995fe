package mobi.evnevik.android.cm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Util class to provide network information for ad server request.
 */
public final class NetworkUtil {
	
	/**
	 * Get device network type name, or "-1" when no network is available.
	 */
	public static String getNetworkType(Context context) {
		// Kept when there is no active network or it is not available.
		String networkTypeName = "-1";
		
		ConnectivityManager connManager = (ConnectivityManager)
			context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active; the null check must come
		// first.
		if (networkInfo != null && networkInfo.isAvailable()) {
			networkTypeName = connManager.getActiveNetworkInfo()
				.getTypeName();
		}
		
		return networkTypeName;
	}
	
}
