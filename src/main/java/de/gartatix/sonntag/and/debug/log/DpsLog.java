/*
 * Formats each message with String.format under Locale.US and hands it to android.util.Log under
 * the tag "Dps" plus the category's name, at the level the method is named for. The two-argument e
 * logs only the throwable, with its message as text. toast logs its text at info level, then posts
 * it to the main looper so that it can be called from any thread.
 */
package de.gartatix.sonntag.and.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import de.gartatix.sonntag.and.MainApplication;

import java.util.Locale;

/**
 * Formatting front end of android.util.Log. Messages are String.format patterns.
 */
public final class DpsLog {

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(tag(category), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(tag(category), format(format, args));
    }

    public static void i(DpsLogCategory category, String format, Object... args) {
        Log.i(tag(category), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(tag(category), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(tag(category), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(tag(category), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // String.valueOf turns a throwable without a message into the text "null", so Log always
        // gets a non-null message.
        Log.e(tag(category), String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(tag(category), format(format, args), throwable);
    }

    /**
     * Logs the text and shows it to the user as a short toast on the UI thread.
     */
    public static void toast(DpsLogCategory category, final String text) {
        Log.i(tag(category), text);
        // Toast must be shown on a looper thread, so a Handler on the main looper runs it later,
        // not the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String tag(DpsLogCategory category) {
        // For example, HTML gives the tag "DpsHTML".
        return "Dps" + category.name();
    }

    private static String format(String format, Object... args) {
        // A null pattern logs an empty message.
        if (format == null) {
            return "";
        }
        // Without arguments the pattern is logged as it is, so a stray "%" in plain text cannot
        // make String.format throw. Locale.US keeps numbers alike on every device: "%.1f" with
        // 1.5f gives "1.5", never "1,5".
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
