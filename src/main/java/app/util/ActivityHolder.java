/*
 * Keeps the current Activity, with its resources and package name, in static fields. init must be
 * called before getActivity, which otherwise throws NoSuchFieldError.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;

public final class ActivityHolder {

    private static Activity activity;
    private static String packageName;
    private static Resources resources;

    public static void init(Activity activity) {
        ActivityHolder.activity = activity;
        resources = ActivityHolder.activity.getResources();
        packageName = ActivityHolder.activity.getPackageName();
    }

    public static Activity getActivity() {
        if (activity == null) {
            throw new NoSuchFieldError("ActivityUtils wasn't inited!Please init first");
        }
        return activity;
    }
}
