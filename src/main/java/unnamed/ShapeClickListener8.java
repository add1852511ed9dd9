/*
 * Handles taps on slot 8: clickType becomes 8, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener8 extends ShapeClickListener1 {

    public ShapeClickListener8(SetImage_Activity activity) {
        super(activity, 8);
    }
}
