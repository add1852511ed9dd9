/*
 * Builds the lock screen from stored preferences: the background from "wall" and "wallpaper", a
 * grid with one view per loaded slot picture sized by "Size", and a finish on the unlock tap. On
 * create it hands its unlockCallback to PhoneCallStatesService through a static field and starts
 * that service. On destroy it takes the callback back, so a call can finish this screen only while
 * it exists.
 */
package com.Lanvitra.EmojiLockScreen.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.Lanvitra.EmojiLockScreen.R;
import com.Lanvitra.EmojiLockScreen.Services.PhoneCallStatesService;

import unnamed.WallpaperAdapter;

/**
 * Shown over the phone's own lock: the chosen wallpaper, the nine framed slot pictures at the
 * chosen size, and an unlock button. A call steps it aside through its UnlockCallback.
 */
public class LockScreen_Activity extends AppCompatActivity {

    /**
     * Picture sizes in dp for "Size" 0 (small), 1 (medium) and 2 (large).
     */
    public static final int[] SIZES = {60, 90, 120};

    /**
     * Steps the lock screen aside. PhoneCallStatesService holds it while the lock screen is up.
     */
    public interface UnlockCallback {
        void unlock();
    }

    /**
     * There is one instance per activity, so onDestroy can tell by identity whether the static
     * field still holds this screen's callback.
     */
    public final UnlockCallback unlockCallback = this::finish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.lock_screen);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // "wall" 0 is the custom wallpaper from the gallery, N the built-in wallpaper N
        int wall = prefs.getInt("wall", 1);
        View root = findViewById(R.id.lock_root);
        if (wall == 0) {
            root.setBackground(new BitmapDrawable(getResources(), SetImage_Activity.decodeBase64Bitmap(prefs.getString("wallpaper", ""))));
        } else {
            root.setBackgroundResource(WallpaperAdapter.WALLPAPERS[wall - 1]);
        }
        // Example: "Size" 2 at density 1.0 gives 120 px, and at density 2.0 it gives 240 px; with
        // nothing stored, the medium 90 dp is used.
        int size = (int) (SIZES[prefs.getInt("Size", 1)] * getResources().getDisplayMetrics().density);
        GridLayout grid = findViewById(R.id.lock_grid);
        // One view is added per returned bitmap, in order, so the nth slot is child n - 1 of the
        // grid.
        for (Bitmap picture : SetImage_Activity.LoadShapesTask.loadShapes(this)) {
            ImageView view = new ImageView(this);
            view.setImageBitmap(picture);
            grid.addView(view, size, size);
        }
        findViewById(R.id.unlock).setOnClickListener(v -> finish());
        PhoneCallStatesService.lockScreenRef = unlockCallback;
        startService(new Intent(this, PhoneCallStatesService.class));
    }

    @Override
    public void onDestroy() {
        // A newer lock screen may already have put its own callback there; clearing only this
        // screen's own callback keeps that newer one reachable for the call listener.
        if (PhoneCallStatesService.lockScreenRef == unlockCallback) {
            PhoneCallStatesService.lockScreenRef = null;
        }
        super.onDestroy();
    }
}
