/*
 * Handles taps on slot 7: clickType becomes 7, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener7 extends ShapeClickListener1 {

    public ShapeClickListener7(SetImage_Activity activity) {
        super(activity, 7);
    }
}
