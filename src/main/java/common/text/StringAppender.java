/*
 * One helper that reads a string preference from an SpUtils store and appends it to a builder.
 */
package common.text;

import app.core.SpUtils;

public class StringAppender {

    /** Appends the stored value of key (def when absent) and returns the whole text. */
    public static String appendPreference(SpUtils store, String key, String def, StringBuilder sb) {
        return sb.append(store.getString(key, def)).toString();
    }
}
