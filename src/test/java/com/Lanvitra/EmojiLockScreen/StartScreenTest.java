/*
 * Robolectric tests for Main_Activity's buttons and lock switch, and for FButton: the values it
 * reports after inflation, its pressed state on touch, and its faded face colour when disabled.
 */
package com.Lanvitra.EmojiLockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Switch;

import com.Lanvitra.EmojiLockScreen.Activities.Main_Activity;
import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;
import com.Lanvitra.EmojiLockScreen.Activities.Wallpaper_Activity;
import com.Lanvitra.EmojiLockScreen.Services.LockScreenService;
import com.Lanvitra.EmojiLockScreen.Utils.FButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

/**
 * The start screen, and its raised buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    Application app = RuntimeEnvironment.getApplication();
    ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void buttonsOpenTheScreensAndTheSwitchTurnsTheLock() {
        // Allowed first, so the switch's start-up call takes the plain path without opening the
        // settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // A lock that is on (the default) starts its service with the app
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.set_photos).performClick();
        // Each click records one start, which is read in order from the application shadow.
        assertEquals(SetImage_Activity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.wallpaper).performClick();
        assertEquals(Wallpaper_Activity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

        Switch lock = activity.findViewById(R.id.lock_switch);
        // Unchecking the switch writes "lock" false and stops the service.
        lock.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lock", true));
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        // Without the overlay permission, turning the lock on asks for it
        ShadowSettings.setCanDrawOverlays(false);
        // Checking it again writes "lock" true, opens the overlay permission settings, and still
        // starts the service.
        lock.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lock", false));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowApp.getNextStartedActivity().getAction());
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void raisedButtonTakesItsAttributesAndShowsPressedAndDisabled() {
        ShadowSettings.setCanDrawOverlays(true);
        FButton button = Robolectric.buildActivity(Main_Activity.class).setup().get().findViewById(R.id.set_photos);
        // These are the values the set_photos button reports after inflation in the start layout.
        assertEquals(0xFF009688, button.getButtonColor());
        assertEquals(0xFF00695C, button.getShadowColor());
        assertEquals(10, button.getCornerRadius());
        assertEquals(5, button.getShadowHeight());
        // Bottom padding equals the shadow height of 5, leaving room for the shadow under the
        // face.
        assertEquals(5, button.getPaddingBottom());

        // On press, bottom padding drops to 0 and top padding becomes 5, so the content sinks by
        // the shadow height, and the pressed background is shown.
        button.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(5, button.getPaddingTop());
        assertEquals(0, button.getPaddingBottom());
        assertEquals(button.pressedBackground, button.getBackground());
        // Releasing restores the padding and the normal background.
        button.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(5, button.getPaddingBottom());
        assertEquals(button.normalBackground, button.getBackground());

        // A disabled button keeps the hue and value but shows a quarter of the saturation on its
        // face, the second layer; for 0xFF009688, saturation 1.0 becomes 0.25.
        button.setEnabled(false);
        float[] hsv = new float[3];
        Color.colorToHSV(0xFF009688, hsv);
        hsv[1] *= 0.25f;
        ShapeDrawable face = (ShapeDrawable) ((LayerDrawable) button.getBackground()).getDrawable(1);
        assertEquals(Color.HSVToColor(hsv), face.getPaint().getColor());
    }
}
