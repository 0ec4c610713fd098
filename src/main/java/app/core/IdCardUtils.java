/*
 * Static check that an ID number string has the right shape and contains a real calendar date,
 * done without any lookup.
 */
package app.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class IdCardUtils {

    /**
     * Format check of a mainland ID number: 18 characters, 17 digits then a digit or X, and a
     * real birth date at positions 7 to 14. The check digit is not verified.
     */
    public static boolean isValidIdCard(String idCard) {
        // A lowercase x, or any length other than 18, fails before the date is parsed.
        if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing makes an impossible date fail rather than roll over: a date part of
        // 20000230 throws instead of becoming 1 March.
        format.setLenient(false);
        try {
            format.parse(idCard.substring(6, 14));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
