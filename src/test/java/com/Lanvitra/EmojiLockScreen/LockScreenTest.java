/*
 * Robolectric tests for the lock screen's triggers and services. They cover screen and boot
 * broadcasts against the "lock" and overlay settings, and the lock screen's grid and background
 * built from stored preferences. They also cover LockScreenService's foreground notification,
 * receiver and restart alarm, and the call listener finishing and relaunching the lock screen.
 * Each assertion consumes the next start or stop recorded on the application shadow.
 */
package com.Lanvitra.EmojiLockScreen;

import static com.Lanvitra.EmojiLockScreen.Pictures.RED;
import static com.Lanvitra.EmojiLockScreen.Pictures.YELLOW;
import static com.Lanvitra.EmojiLockScreen.Pictures.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.Lanvitra.EmojiLockScreen.Activities.LockScreen_Activity;
import com.Lanvitra.EmojiLockScreen.Services.LockScreenService;
import com.Lanvitra.EmojiLockScreen.Services.PhoneCallStatesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

/**
 * The lock screen on screen on/off and after boot, its service, and calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * All three refer to the same test application, so preferences written here are the ones the
     * app code reads.
     */
    Application app = RuntimeEnvironment.getApplication();
    ShadowApplication shadowApp = shadowOf(app);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void allowOverlays() {
        // Every test starts with overlays allowed; a test that needs the other case turns them off
        // itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The class of the next activity started, or null. */
    String nextStarted() {
        // Broadcasts are delivered on the main looper, so it is run until idle first; otherwise
        // the receiver's start would not be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowApp.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
    }

    @Test
    public void screenOnOrOffShowsTheLockScreenUnlessTheLockIsOffOrOverlaysAreNot() {
        // Only creating the service registers its screen receiver; the service is never started
        // here.
        Robolectric.buildService(LockScreenService.class).create();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(LockScreen_Activity.class.getName(), nextStarted());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreen_Activity.class.getName(), nextStarted());

        // With "lock" false, the receiver starts nothing.
        prefs.edit().putBoolean("lock", false).apply();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(nextStarted());
        prefs.edit().putBoolean("lock", true).apply();
        // With the lock back on but overlays disallowed, nothing starts either, so both conditions
        // are needed.
        ShadowSettings.setCanDrawOverlays(false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(nextStarted());
    }

    @Test
    public void lockScreenShowsThePicturesAtTheChosenSizeOverTheWallpaperUntilUnlocked() {
        // Only slot 3 gets a picture; "Size" 2 is large and "wall" 3 picks the third built-in
        // wallpaper.
        prefs.edit().putString("3", Pictures.base64(RED)).putInt("Size", 2).putInt("wall", 3).apply();
        LockScreen_Activity lock = Robolectric.buildActivity(LockScreen_Activity.class).setup().get();
        GridLayout grid = lock.findViewById(R.id.lock_grid);
        assertEquals(9, grid.getChildCount());
        ImageView slot3 = (ImageView) grid.getChildAt(2);
        assertEquals(120, slot3.getLayoutParams().width); // large, at mdpi
        assertEquals(RED, centre(((BitmapDrawable) slot3.getDrawable()).getBitmap()));
        // Slot 1 has nothing stored and shows the yellow fallback.
        assertEquals(YELLOW, centre(((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap()));
        BitmapDrawable wallpaper = (BitmapDrawable) lock.findViewById(R.id.lock_root).getBackground();
        assertEquals(Color.rgb(233, 30, 99), centre(wallpaper.getBitmap())); // wall3

        lock.findViewById(R.id.unlock).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void afterBootThePreferenceStartsOrStopsTheService() {
        // With nothing stored, boot shows the lock screen and starts LockScreenService.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LockScreen_Activity.class.getName(), nextStarted());
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // With "pat" false, boot starts no lock screen and stops the service instead.
        prefs.edit().putBoolean("pat", false).apply();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(nextStarted());
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceRunsInTheForegroundKeepsItsReceiverAndComesBackWhenItsTaskIsRemoved() {
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();
        LockScreenService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification uses id 2 on a channel named after the package, and that
        // channel exists.
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getPackageName(), notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName()));
        assertEquals(1, shadowApp.getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());

        // Removing the task schedules an elapsed-realtime alarm whose pending intent starts the
        // service again.
        service.onTaskRemoved(new Intent());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, restart.type);
        assertEquals(LockScreenService.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        // Destroying the service unregisters the receiver counted above.
        controller.destroy();
        assertEquals(0, shadowApp.getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
    }

    @Test
    public void callStepsTheLockScreenAsideAndBringsItBackAfterwards() {
        ActivityController<LockScreen_Activity> lock = Robolectric.buildActivity(LockScreen_Activity.class).setup();
        // The lock screen's onCreate recorded this start; the service is built and started here by
        // hand because the shadow only records starts.
        assertEquals(PhoneCallStatesService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        ServiceController<PhoneCallStatesService> calls =
                Robolectric.buildService(PhoneCallStatesService.class).create().startCommand(0, 1);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing reaches the listener, which finishes the lock screen through the callback it
        // stored on create.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.get().isFinishing());
        // Destroying the screen clears the static callback, so off-hook finishes nothing more; the
        // earlier ringing already set the locked flag.
        lock.destroy();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Going idle after that call relaunches the lock screen.
        assertEquals(LockScreen_Activity.class.getName(), nextStarted());

        // A call while no lock screen is up brings none
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The relaunched screen was only recorded, never created, so it stored no callback, and
        // idle had reset both flags.
        assertNull(nextStarted());

        // Once the service is gone, started twice or not, it no longer steps the lock screen aside
        calls.startCommand(0, 2).destroy();
        lock = Robolectric.buildActivity(LockScreen_Activity.class).setup();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The new screen stored its callback again, so only the destroyed service keeps ringing
        // from finishing it.
        assertFalse(lock.get().isFinishing());
    }
}
