/*
 * Drives the wallpaper picker under Robolectric and checks that each kind of choice reaches the
 * lock screen. A tile click must store its number under "wall", move the mark colour to that tile
 * and change the lock screen's background. A gallery pick must pass through the content picker and
 * the crop screen, store 0 and leave no tile marked. Both tests judge the wallpaper by the centre
 * pixel of a freshly built lock screen.
 */
package com.Lanvitra.EmojiLockScreen;

import static com.Lanvitra.EmojiLockScreen.Pictures.RED;
import static com.Lanvitra.EmojiLockScreen.Pictures.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.Lanvitra.EmojiLockScreen.Activities.CropImage_Activity;
import com.Lanvitra.EmojiLockScreen.Activities.LockScreen_Activity;
import com.Lanvitra.EmojiLockScreen.Activities.Wallpaper_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Choosing a built-in wallpaper, or one from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    /**
     * Read only after the actions, so it sees what the activities stored; the default of 1 given
     * to getInt shows only when nothing was stored.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The tile's mark colour, transparent when it is not the chosen one. */
    static int mark(GridView grid, int position) {
        // Passing no recycled view builds a fresh tile, so its background reflects the adapter's
        // current choice.
        return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor();
    }

    static int lockScreenWallpaper() {
        // A new lock screen is built on each call so that it loads the wallpaper stored now; one
        // centre pixel is enough to identify a solid-colour picture.
        LockScreen_Activity lock = Robolectric.buildActivity(LockScreen_Activity.class).setup().get();
        return centre(((BitmapDrawable) lock.findViewById(R.id.lock_root).getBackground()).getBitmap());
    }

    @Test
    public void tapOnATileChoosesThatWallpaper() {
        Wallpaper_Activity activity = Robolectric.buildActivity(Wallpaper_Activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(4, grid.getAdapter().getCount());
        int marked = activity.getColor(R.color.wall_mark);
        assertEquals(marked, mark(grid, 0));
        assertEquals(Color.TRANSPARENT, mark(grid, 1));

        // Position 1 is stored as 2, so built-in walls count from 1, while 0 is left for a gallery
        // picture.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(2, prefs.getInt("wall", 1));
        assertEquals(Color.TRANSPARENT, mark(grid, 0));
        assertEquals(marked, mark(grid, 1));
        assertEquals(Color.rgb(76, 175, 80), lockScreenWallpaper()); // wall2
    }

    @Test
    public void galleryPictureBecomesTheWallpaper() throws Exception {
        ActivityController<Wallpaper_Activity> controller = Robolectric.buildActivity(Wallpaper_Activity.class).setup();
        Wallpaper_Activity activity = controller.get();
        // If the menu item started no picker for a result, the next line would throw on a null
        // result.
        shadowOf(activity).clickMenuItem(R.id.gall);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        String uri = Pictures.file(RED, 1000, 1000);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImage_Activity.class.getName(), crop.getComponent().getClassName());
        // The crop screen must get flag "b" and the picker's URI string unchanged.
        assertTrue(crop.getBooleanExtra("b", false));
        assertEquals(uri, crop.getStringExtra("imageUri"));

        CropImage_Activity cropScreen = Robolectric.buildActivity(CropImage_Activity.class, crop).setup().get();
        cropScreen.findViewById(R.id.save).performClick();
        assertTrue(cropScreen.isFinishing());
        assertEquals(0, prefs.getInt("wall", 1));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The crop is scaled to the screen width, so on a 320-pixel-wide display the 1000-pixel
        // picture comes out 320 wide.
        assertEquals(screenWidth, cropScreen.cropped.getWidth());

        // After the pause and resume cycle, no tile may be marked, because the stored 0 matches
        // none of the four positions.
        controller.pause().resume();
        GridView grid = activity.findViewById(R.id.grid_view);
        for (int i = 0; i < 4; i++) {
            assertEquals(Color.TRANSPARENT, mark(grid, i));
        }
        assertEquals(RED, lockScreenWallpaper());
    }
}
