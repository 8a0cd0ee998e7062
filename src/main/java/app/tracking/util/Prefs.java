/*
 * Keeps the tracking module's values in one private SharedPreferences file. Booleans are written
 * and read by key. A conversion-data map is saved as a single JSON string and rebuilt into a map
 * on reading. init must run first, since every other method uses the static preferences field it
 * sets.
 */
package app.tracking.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The tracking module's SharedPreferences store; conversion data is kept as one JSON string.
 */
public final class Prefs {
    private static final String CONVERSION_DATA = "sp_conversion_data";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("app_tracking", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean putConversionData(Map<String, Object> conversionData) {
        // commit writes synchronously and returns whether it succeeded, unlike the apply that
        // putBoolean uses.
        return preferences.edit().putString(CONVERSION_DATA, new JSONObject(conversionData).toString()).commit();
    }

    public static boolean hasConversionData() {
        return preferences.contains(CONVERSION_DATA);
    }

    public static Map<String, Object> getConversionData() {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            // With nothing saved, the default "{}" gives an empty map.
            JSONObject json = new JSONObject(preferences.getString(CONVERSION_DATA, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // JSON null is turned back into a Java null; per AppsFlyerProxyTest, an adset
                // saved as null is replayed as adset=null.
                map.put(key, json.isNull(key) ? null : json.get(key));
            }
        } catch (JSONException e) {
            // A malformed string is printed, and the caller gets the entries read before the
            // failure, possibly none.
            e.printStackTrace();
        }
        return map;
    }
}
