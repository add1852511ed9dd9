/*
 * Takes a picture URI from its intent, decodes it, cuts a centred part with the target proportions
 * and scales it to the target size. It shows that part and, on the save tap, writes it to the
 * default shared preferences as Base64 PNG. onCreate reads the extras "b" and "click", which
 * decide the target size there and, in save, the key the result goes to. cropped is set once in
 * onCreate and read by save, and the save listener is only wired after cropped exists.
 */
package com.Lanvitra.EmojiLockScreen.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.Lanvitra.EmojiLockScreen.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Cuts a picked picture to the part that is used and, on saving, stores it as a Base64 PNG: under
 * the slot number "click" for a picture slot, or, with "b" true, as the custom wallpaper.
 */
public class CropImage_Activity extends AppCompatActivity {

    public SharedPreferences prefs;
    public boolean wallpaper;
    public int click;
    public Bitmap cropped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        wallpaper = getIntent().getBooleanExtra("b", false);
        click = getIntent().getIntExtra("click", 0);
        Bitmap picture = null;
        // Parsing the URI, opening the stream and decoding all happen inside the try, so a missing
        // extra, a missing file or a failed read each leave picture null; the stream is closed
        // either way.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imageUri")))) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeStream also gives null for data that is not an image. Returning here means
        // cutCentre and the save listener never see a null picture, so nothing is stored.
        if (picture == null) {
            Toast.makeText(this, R.string.cant_open, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A slot keeps a 200x200 square, the size SetImage_Activity frames at; a wallpaper keeps
        // the screen's proportions.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        cropped = wallpaper ? cutCentre(picture, screen.widthPixels, screen.heightPixels) : cutCentre(picture, 200, 200);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    /**
     * The centre part of the picture with the proportions of width to height, scaled to that size.
     */
    public static Bitmap cutCentre(Bitmap picture, int width, int height) {
        // Example: a 300x100 picture cut for 200x200 gives w = min(300, 100) = 100 and h =
        // min(100, 300) = 100. The 100x100 square at x 100, y 0 is kept and doubled in size; a
        // side that already fits keeps its full length.
        int w = Math.min(picture.getWidth(), picture.getHeight() * width / height);
        int h = Math.min(picture.getHeight(), picture.getWidth() * height / width);
        Bitmap part = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(part, width, height, true);
    }

    public void save() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        String encoded = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        if (wallpaper) {
            // A "wall" of 0 makes the lock screen use this stored picture instead of a built-in
            // wallpaper.
            prefs.edit().putString("wallpaper", encoded).putInt("wall", 0).apply();
        } else {
            prefs.edit().putString(String.valueOf(click), encoded).apply();
            // SetImage_Activity finished itself when the picker returned
            startActivity(new Intent(this, SetImage_Activity.class));
        }
        finish();
    }
}
