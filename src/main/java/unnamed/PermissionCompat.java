package unnamed;

import android.app.Activity;

/**
 * Asks the user for permissions. The answer arrives in the activity's onRequestPermissionsResult.
 */
public class PermissionCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
