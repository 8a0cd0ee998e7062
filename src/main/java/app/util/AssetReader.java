/*
 * Reads a whole asset file as UTF-8 text and returns it as one string with its line breaks
 * removed. Errors are printed, and whatever was read so far is returned.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetReader {

    /**
     * Closes {@code closeable}, printing any {@link IOException}. Does nothing
     * if {@code closeable} is null.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readAsset(Context context, String assetName) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream in = context.getAssets().open(assetName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            try {
                String str;
                // readLine strips line terminators, so lines are joined directly: "a", newline,
                // "b" yields "ab".
                while ((str = bufferedReader.readLine()) != null) {
                    buf.append(str);
                }
            } catch (IOException e) {
                System.out.println("Error = " + e.toString());
            } finally {
                closeQuietly(in);
            }
        } catch (Exception e) {
            // Catches a missing asset thrown by open, in which case the result is the empty
            // string.
            e.printStackTrace();
        }
        return buf.toString();
    }
}
