/*
 * Stand-in for the support library's ContextCompat, whose permission call the support-v4 that
 * Maven Central serves (r7) lacks. It hands on to the platform.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
