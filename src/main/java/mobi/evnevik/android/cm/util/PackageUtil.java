package mobi.evnevik.android.cm.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Util class to provide application-wise utility methods.
 */
public final class PackageUtil {

	/**
	 * Check the application identified by the given package is installed
	 * or not.
	 * 
	 * @return true. when the given package is installed.
	 *         false. for other cases.
	 */
	public static boolean isPackageInstalled(Context context, 
			String packageName) {
		// Only NameNotFoundException turns this false; any other exception propagates to the
		// caller.
		boolean isInstalled = true;
		try {
			// The lookup succeeding is itself the installed test; the returned info is unused.
			context.getPackageManager().getPackageInfo(packageName, 
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException exception) {
			exception.printStackTrace();
			isInstalled = false;
		}
		
		return isInstalled;
	}

}
