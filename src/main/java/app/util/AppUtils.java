/*
 * Static helpers for app and device checks: the current time in whole seconds, whether the app is
 * debuggable, whether a Facebook app is installed, the app label normalized, and a blank-string
 * test. The lookups catch their exceptions and return false or null instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppUtils {

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean enabled = true;

    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isFacebookInstalled(Context context) {
        // Checks the main Facebook app first and falls back to the lite app; either one counts.
        boolean installed = isPackageInstalled(context, "com.facebook.katana");
        if (!installed) {
            installed = isPackageInstalled(context, "com.facebook.lite");
        }
        return installed;
    }


    private static boolean isPackageInstalled(Context context, String packagename) {
        if (context != null && !TextUtils.isEmpty(packagename)) {
            Logger.info("isAppExist", "begin");
            boolean installed = false;
            try {
                // getPackageInfo throws for a package that is not installed, so the exception path
                // is what leaves installed false.
                context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_SHARED_LIBRARY_FILES);
                installed = true;
            } catch (Exception e) {

            }
            Logger.info("isAppExist", "ended");
            return installed;
        } else {
            return false;
        }
    }

    public static synchronized String getAppLabel(Context context) {
        String label = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence cs = info.loadLabel(pm);
            label = cs.toString();
            // Removes spaces and then lowercases, so "My App" becomes "myapp".
            label = label.replaceAll(" ", "");
            return label.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, when label is null or only partly processed.
        return label;
    }

    public static boolean isBlank(String value) {
        // trim() also makes whitespace-only strings such as "  " count as blank.
        return value == null || value.isEmpty() || value.trim().equalsIgnoreCase("");
    }


}
