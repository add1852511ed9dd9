/*
 * Handles taps on slot 5: clickType becomes 5, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener5 extends ShapeClickListener1 {

    public ShapeClickListener5(SetImage_Activity activity) {
        super(activity, 5);
    }
}
