/*
 * Reports whether the device has an active network marked as available, and returns false when the
 * connectivity service or the active network is missing.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static Boolean isNetworkAvailable(Context context) {
        Context appContext = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // isAvailable only reports that a connection is possible; it does not check whether the
        // network is connected.
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }
}
