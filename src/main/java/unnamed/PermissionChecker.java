package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Tells whether this process holds a permission.
 */
public class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
