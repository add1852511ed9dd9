/*
 * Robolectric tests for SetImage_Activity's slots and CropImage_Activity. They cover stored
 * pictures shown masked and framed with a fallback, the picker-to-crop-to-slot round trip, an
 * unreadable picture, and the size dialog. Slot pictures load through an AsyncTask, so its
 * executor is replaced to run inline and the main looper is idled after each open.
 */
package com.Lanvitra.EmojiLockScreen;

import static com.Lanvitra.EmojiLockScreen.Pictures.RED;
import static com.Lanvitra.EmojiLockScreen.Pictures.YELLOW;
import static com.Lanvitra.EmojiLockScreen.Pictures.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.Lanvitra.EmojiLockScreen.Activities.CropImage_Activity;
import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The nine picture slots, putting a picture into one, and the picture size.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSlotsTest {

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void loadSlotsAtOnce() {
        // Set before each test, so every SetImage_Activity built afterwards fills its slots
        // synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    SetImage_Activity open(Intent intent) {
        SetImage_Activity activity = Robolectric.buildActivity(SetImage_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap shown(ImageView slot) {
        // The cast relies on slots showing BitmapDrawables.
        return ((BitmapDrawable) slot.getDrawable()).getBitmap();
    }

    @Test
    public void slotsShowTheirPicturesMaskedAndFramedElseTheFallback() {
        // Slot 5 gets text that cannot be decoded, to show that it falls back like an empty slot.
        prefs.edit().putString("3", Pictures.base64(RED)).putString("5", "not Base64 !").apply();
        SetImage_Activity activity = open(null);

        Bitmap slot3 = shown(activity.shapeImageView3);
        // The slot is 200x200 even though the stored picture is only 50x50.
        assertEquals(200, slot3.getWidth());
        assertEquals(200, slot3.getHeight());
        assertEquals(RED, centre(slot3));
        assertEquals(Color.TRANSPARENT, slot3.getPixel(2, 2)); // masked off by the round shape
        int ring = slot3.getPixel(100, 12);
        assertEquals(255, Color.alpha(ring));
        assertNotEquals(RED, ring); // the frame lies over the picture
        assertEquals(YELLOW, centre(shown(activity.shapeImageView1)));
        assertEquals(YELLOW, centre(shown(activity.shapeImageView5)));
    }

    @Test
    public void pickedPictureGoesThroughTheCropScreenIntoItsSlot() throws Exception {
        SetImage_Activity activity = open(null);
        // Tapping container 5 goes through the slot listener, so the crop intent below carries 5.
        activity.shapeContainer5.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // A 300x100 picture: the crop keeps its centre 100x100 square and scales it to 200x200.
        String uri = Pictures.file(RED, 300, 100);
        // The picker's result goes back to the slot screen, which starts the crop screen and
        // finishes itself.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImage_Activity.class.getName(), crop.getComponent().getClassName());
        assertEquals(5, crop.getIntExtra("click", 0));
        assertEquals(uri, crop.getStringExtra("imageUri"));
        assertTrue(activity.isFinishing());

        CropImage_Activity cropScreen = Robolectric.buildActivity(CropImage_Activity.class, crop).setup().get();
        cropScreen.findViewById(R.id.save).performClick();
        // The stored value is the crop screen's Base64 PNG, decoded with the slots' own decoder.
        Bitmap stored = SetImage_Activity.decodeBase64Bitmap(prefs.getString("5", null));
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
        assertTrue(cropScreen.isFinishing());

        Intent back = shadowOf(cropScreen).getNextStartedActivity();
        assertEquals(SetImage_Activity.class.getName(), back.getComponent().getClassName());
        // Reopening the slots with the intent the crop screen started shows the new red picture in
        // slot 5.
        assertEquals(RED, centre(shown(open(back).shapeImageView5)));
    }

    @Test
    public void unreadablePictureStoresNothing() {
        Intent crop = new Intent(RuntimeEnvironment.getApplication(), CropImage_Activity.class)
                .putExtra("click", 4).putExtra("imageUri", "file:///no/such/picture.png");
        // The file does not exist, so the crop screen's onCreate finishes before any save can
        // happen.
        assertTrue(Robolectric.buildActivity(CropImage_Activity.class, crop).setup().get().isFinishing());
        assertFalse(prefs.contains("4"));
    }

    @Test
    public void sizeDialogPreselectsTheStoredSizeAndStoresTheChoice() {
        SetImage_Activity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no "Size" stored, the dialog marks position 1, medium.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Choosing position 2 stores it and dismisses the dialog.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, prefs.getInt("Size", 1));
        assertFalse(dialog.isShowing());

        shadowOf(activity).clickMenuItem(R.id.size);
        // Reopening the dialog marks the stored choice.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }
}
