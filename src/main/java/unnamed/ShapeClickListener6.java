/*
 * Handles taps on slot 6: clickType becomes 6, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener6 extends ShapeClickListener1 {

    public ShapeClickListener6(SetImage_Activity activity) {
        super(activity, 6);
    }
}
