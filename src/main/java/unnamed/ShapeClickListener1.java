/*
 * Records the tapped slot on SetImage_Activity, then opens the image picker there.
 */
package unnamed;

import android.view.View;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

/**
 * A tap on a picture slot: remembers the slot's number and opens the image picker. Slot 1 uses
 * this class as it is; ShapeClickListener2..9 pass their own numbers.
 */
public class ShapeClickListener1 implements View.OnClickListener {

    public SetImage_Activity activity;
    public int slot;

    public ShapeClickListener1(SetImage_Activity activity) {
        this(activity, 1);
    }

    public ShapeClickListener1(SetImage_Activity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public void onClick(View v) {
        // Set before the picker opens, since its result is routed by this number; a tap on slot 5
        // ends with "click" 5 in the crop intent.
        activity.clickType = slot;
        activity.openImagePicker();
    }
}
