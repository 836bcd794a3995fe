package mobi.evnevik.android.cm.util;

import android.content.Context;

/**
 * Looks up the app's configuration strings by name, since this library cannot see the app's R.
 */
public final class AppConfig {

	/**
	 * @return the id of the string resource of that name in the app's package, -1 if there is none
	 */
	public static int getLangResId(Context context, String name) {
		int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return resId == 0 ? -1 : resId;
	}

}
