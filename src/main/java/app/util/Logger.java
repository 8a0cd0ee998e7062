/*
 * Writes debug, info and error messages to the Android log, and stays silent until
 * setEnabled(true). Each message has the thread name and the first stack frame outside Thread and
 * Logger appended, so the log shows which code wrote it.
 */
package app.util;

import android.util.Log;

public class Logger {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, formatMessage(message));
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, formatMessage(message));
        }
    }

    public static void error(String tag, String message) {

        if (enabled) {
            Log.e(tag, formatMessage(message));
        }
    }

    private static String formatMessage(String message) {
        return message + " ;" + callerInfo();
    }

    private static String callerInfo() {
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements == null) {
            return null;
        }
        for (StackTraceElement element : elements) {
            // Skipping native frames, Thread (getStackTrace itself) and Logger's own methods
            // leaves the caller's frame, giving text like "[ Thread:main, at Foo.bar(Foo.java:42)
            // ]".
            if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName()) && !element.getClassName().equals(Logger.class.getName())) {
                return "[ Thread:" + Thread.currentThread().getName() + ", at " + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName()
                        + ":" + element.getLineNumber() + ") ]";
            }
        }
        // When no frame qualifies, the message ends with " ;null" because of string concatenation.
        return null;
    }
}
