/*
 * Handles taps on slot 2: clickType becomes 2, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener2 extends ShapeClickListener1 {

    public ShapeClickListener2(SetImage_Activity activity) {
        super(activity, 2);
    }
}
