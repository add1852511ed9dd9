package unnamed;

import com.Lanvitra.EmojiLockScreen.R;

/**
 * Attribute arrays of the app's own views, in the order that their readers number them.
 */
public class Styleables {

    public static final int[] FButton = R.styleable.FButton;
}
