/*
 * Formats byte arrays as hex text.
 */
package app.core.common.util;

public class HexUtils {

    /** Two hex digits a byte, upper case. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF maps each byte to 0 to 255 before formatting: byte -1 gives FF, 10
            // gives 0A, and an empty array gives the empty string.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
