/*
 * Turns an image file into a single-line Base64 string of JPEG bytes.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * The image file as JPEG, Base64 without line breaks; "" when the file is not an image.
     */
    public String compressToBase64(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A missing file also decodes to null, so it gives the empty string too.
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is re-encoded at quality 80 with no resizing, so the output keeps the decoded
        // pixel size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
