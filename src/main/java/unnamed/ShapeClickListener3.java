/*
 * Handles taps on slot 3: clickType becomes 3, then the picker opens.
 */
package unnamed;

import com.Lanvitra.EmojiLockScreen.Activities.SetImage_Activity;

public class ShapeClickListener3 extends ShapeClickListener1 {

    public ShapeClickListener3(SetImage_Activity activity) {
        super(activity, 3);
    }
}
