/*
 * Handles a choice in the size dialog by storing its list position, 0 to 2, through the activity's
 * shared editor.
 */
package unnamed;

import android.content.DialogInterface;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

/**
 * Stores the picture size chosen in SetImage_Activity's size dialog under "Size" and closes it.
 */
public class SizeDialogListener implements DialogInterface.OnClickListener {

    public SetImage_Activity activity;

    public SizeDialogListener(SetImage_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is used directly as the index into LockScreen_Activity.SIZES, so position 2
        // means 120 dp.
        activity.prefsEditor.putInt("Size", which).apply();
        activity.sizeDialog.dismiss();
    }
}
