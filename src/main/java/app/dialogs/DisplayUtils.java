/*
 * Converts dp to pixels and reports the screen width, caching density and width in static fields
 * on first use. Each constructor call replaces the shared static context used for those first
 * reads.
 */
package app.dialogs;

import android.content.Context;

public class DisplayUtils {
    public static float density = -1.0f;
    public static int screenWidth = -1;
    public static Context context;

    public DisplayUtils(Context context) {
        DisplayUtils.context = context;
    }

    public int dpToPx(float dp) {
        if (density <= 0.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adds 0.5 and then truncates, which rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * density) + 0.5f);
    }

    public int getScreenWidth() {
        if (screenWidth <= 0) {
            // Read once and kept for the process, so later calls return this first value even if
            // the display metrics change.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }
}
