/*
 * Renders a 200 by 70 captcha bitmap from a lazily created shared instance; getInstance is
 * synchronized, so concurrent first calls still create one object. createBitmap paints a light
 * grey background, then four characters from CHARS, each at a jittered position in its own
 * randomColor. It finishes with three noise lines between random points.
 */
package com.welritec.yuanyi.zview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws picture captchas: four random letters or digits in random colours over a few noise lines.
 */
public class YanzhengMa {
    public static YanzhengMa instance;
    /** Lower case digits and letters, without the look-alikes 0/o and 1/l/i. */
    public static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
    public Random random = new Random();

    public static synchronized YanzhengMa getInstance() {
        if (instance == null) {
            instance = new YanzhengMa();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        int width = 200;
        int height = 70;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        paint.setFakeBoldText(true);
        for (int i = 0; i < 4; i++) {
            String c = String.valueOf(CHARS.charAt(random.nextInt(CHARS.length())));
            paint.setColor(randomColor());
            // Slot i starts at x = 20 + 45i plus 0 to 9, so the fourth glyph (i = 3) lands between
            // 155 and 164, inside the 200 px width. The baseline varies from 45 to 59 within the
            // 70 px height.
            canvas.drawText(c, 20 + i * 45 + random.nextInt(10), 45 + random.nextInt(15), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    /** A dark colour, so the text stays readable on the light background. */
    public int randomColor() {
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
