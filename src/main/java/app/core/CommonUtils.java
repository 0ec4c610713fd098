/*
 * Small static helpers that read AppConfig: a demo-phone lookup and a log call gated by the debug
 * switch.
 */
package app.core;

import android.util.Log;

public class CommonUtils {

    /** True when the phone is one of the demo numbers; null is not. */
    public static boolean isTestPhone(String phone) {
        if (phone == null) return false;
        for (String testPhone : AppConfig.testPhones) {
            // The match is exact and case-sensitive, so a number with spaces or a country prefix
            // is not a demo number.
            if (testPhone.equals(phone)) return true;
        }
        return false;
    }

    /** Logs only in debug mode. */
    public static void logDebug(String tag, String msg) {
        if (AppConfig.debugMode) Log.d(tag, msg);
    }
}
