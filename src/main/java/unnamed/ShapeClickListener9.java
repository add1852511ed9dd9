/*
 * Handles taps on slot 9: clickType becomes 9, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener9 extends ShapeClickListener1 {

    public ShapeClickListener9(SetImage_Activity activity) {
        super(activity, 9);
    }
}
