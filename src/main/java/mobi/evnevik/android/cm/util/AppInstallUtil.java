package mobi.evnevik.android.cm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public final class AppInstallUtil {

    /**
     * Preference key; when it is absent the app is reported as free.
     */
    private static final String APP_STAT_FLAG = "TC_APP_STAT";
    private static final String APP_STAT_FREE = "free";

    /**
     * Gets the application payment status stored in the default preferences.
     * 
     * @return the stored status, "free" if none is stored
     */
    public static String getAppStat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(AppInstallUtil.APP_STAT_FLAG, 
                    AppInstallUtil.APP_STAT_FREE);
    }

    /**
     * Gets application install timestamp. If not recorded yet, create
     * a time stamp.
     */
    public static long getInstallTime(Context context) {
        SharedPreferences prefs = 
            PreferenceManager.getDefaultSharedPreferences(context);
        
        String installTimeKey = AppInstallUtil.buildInstallTimeKey(context);

        // get app install time
        long installTime = prefs.getLong(installTimeKey, -1);

        // if the install time is unknown, store current time and return
        // the time stamp
        if (installTime == -1) {
            // -1 means nothing is stored, so the first call for a version records the current time
            // as install time.
            installTime = System.currentTimeMillis();

            // note install time is record by version
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(installTimeKey, installTime);
            // commit writes synchronously, so the stored time is on disk before returning.
            editor.commit();
        }

        return installTime;
    }

    /**
     * Return days since install (starts must >= 1). Note for install
     * time is recorded per version. 
     */
    public static int getDaysSinceInstall(Context context) {
        // install time in milliseconds
        long installTime = AppInstallUtil.getInstallTime(context);

        long millisSinceInstall = System.currentTimeMillis() - installTime;

        final long MILLIS_IN_DAY = 1000L * 60L * 60L * 24L;


        // Division truncates, then +1 makes the install day day 1. For example, 36 hours gives 1 +
        // 1 = 2. A clock set back more than a day before install gives 0 or less.
        return (int) (millisSinceInstall / MILLIS_IN_DAY) + 1;
    }
    
    private static String buildInstallTimeKey(Context context) {
        // Used without a version prefix only when the app's own package lookup fails.
        String installTimeKey = "inst_time";
        
        // add version name prefix (if available)
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = 
                packageManager.getPackageInfo(context.getPackageName(), 0);
            // Produces keys such as "1.2_inst_time", so each version keeps its own install time
            // and an update restarts the day count. A null versionName yields "null_inst_time".
            installTimeKey = packageInfo.versionName + "_" 
                + installTimeKey;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        
        return installTimeKey;
    }
}
