/*
 * Builds solid-colour test pictures in the forms the app reads: a Base64 PNG string as the slots
 * store it, or a PNG temp file given as a file URI for the crop screen. It also provides the
 * centre-pixel check the assertions use.
 */
package com.Lanvitra.EmojiLockScreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures made for the tests: one solid colour, as Base64 PNG (the stored form) or as a file.
 */
public class Pictures {

    public static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static String base64(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The picture is always 50x50, so a slot's 200x200 size in the assertions comes from the
        // app's scaling, not from this picture.
        solid(color, 50, 50).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static String file(int color, int width, int height) throws IOException {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(color, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI string, which the crop screen parses and opens through the content resolver.
        return "file://" + file.getAbsolutePath();
    }

    public static int centre(Bitmap bitmap) {
        // Integer halves: a 200x200 bitmap is read at (100, 100), and a 50x50 one at (25, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static final int RED = Color.RED;
    public static final int YELLOW = Color.rgb(255, 204, 0); // the fallback picture "cute"
}
