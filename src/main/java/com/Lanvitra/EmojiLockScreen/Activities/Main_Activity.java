/*
 * Starts the slot and wallpaper screens and keeps the lock switch, the "lock" preference and
 * LockScreenService in step: every switch change writes the preference first, then stops or starts
 * the service.
 */
package com.Lanvitra.EmojiLockScreen.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Switch;

import com.Lanvitra.EmojiLockScreen.R;
import com.Lanvitra.EmojiLockScreen.Services.LockScreenService;

/**
 * The start screen: opens the picture slots and the wallpapers, and turns the lock on or off.
 */
public class Main_Activity extends AppCompatActivity {

    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        findViewById(R.id.set_photos).setOnClickListener(v -> open(SetImage_Activity.class));
        findViewById(R.id.wallpaper).setOnClickListener(v -> open(Wallpaper_Activity.class));
        Switch lockSwitch = findViewById(R.id.lock_switch);
        lockSwitch.setOnCheckedChangeListener((button, on) -> setLock(on));
        // Checked after the listener is set, so that a lock that is on (LockBroadCastReceiver
        // counts a missing "lock" as on) starts its service with the app.
        lockSwitch.setChecked(prefs.getBoolean("lock", true));
    }

    public void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // This must follow startActivity directly for the slide animations to apply to that start.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void setLock(boolean on) {
        // Written before the permission check, so the choice is kept even while the user is sent
        // to the overlay settings.
        prefs.edit().putBoolean("lock", on).apply();
        Intent service = new Intent(this, LockScreenService.class);
        if (!on) {
            stopService(service);
            return;
        }
        // The lock screen is started from the background, which needs the overlay permission
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        // The service is started even while the permission is missing; the settings screen only
        // asks for it and does not block this call.
        startService(service);
    }
}
