/*
 * Handles taps on slot 4: clickType becomes 4, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener4 extends ShapeClickListener1 {

    public ShapeClickListener4(SetImage_Activity activity) {
        super(activity, 4);
    }
}
