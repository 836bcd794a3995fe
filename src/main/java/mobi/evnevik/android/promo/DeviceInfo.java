/*
 * Reads each value live from the Context, Build, Locale, the telephony and window services or the
 * app's string resources, keeping only the context. The channel and ad SDK id are string resources
 * looked up by name through AppConfig, so they are null when the app defines no such string.
 */
package mobi.evnevik.android.promo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

import mobi.evnevik.android.cm.util.AppConfig;

/**
 * Application and device parameters sent to the promotion server and pages.
 */
final class DeviceInfo {

	private final Context context;

	/**
	 * The flag and code are taken as the callers give them; nothing here depends on them.
	 */
	DeviceInfo(Context context, boolean flag, byte code) {
		this.context = context;
	}

	String getPackageName() {
		return context.getPackageName();
	}

	String getAppLabel() {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException exception) {
			exception.printStackTrace();
			// Null when the package manager does not know this package, so callers must allow for
			// it.
			return null;
		}
	}

	String getDeviceId() {
		return telephony().getDeviceId();
	}

	String getSubscriberId() {
		return telephony().getSubscriberId();
	}

	String getSimOperator() {
		return telephony().getSimOperator();
	}

	String getLocale() {
		return Locale.getDefault().toString();
	}

	String getModel() {
		return Build.MODEL;
	}

	String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * @return "WxH" in pixels, from the display metrics
	 */
	String getResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 screen gives 1080x1920.
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	int getDensityDpi() {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	String getChannel() {
		return configString("EVNEVIK_CHANNEL");
	}

	String getAdSdkId() {
		return configString("EVNEVIK_AD_SDK_ID");
	}

	/**
	 * @return "WxH" in pixels, from the window's display
	 */
	String getFallbackResolution() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Same WxH form as getResolution, but taken from the window service's default display
		// rather than the resources' metrics.
		return display.getWidth() + "x" + display.getHeight();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private String configString(String name) {
		int resId = AppConfig.getLangResId(context, name);
		// AppConfig reports a missing resource as -1, which becomes null here.
		return resId == -1 ? null : context.getString(resId);
	}

}
