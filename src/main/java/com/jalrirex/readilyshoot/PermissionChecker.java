/*
 * Checks runtime permission status through ContextCompat. hasPermissions stops at the first
 * permission that is denied.
 */
package com.jalrirex.readilyshoot;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    private final Context context;


    public PermissionChecker(Context context) {
        // Keeps the application context rather than the passed one, so the checker does not retain
        // an Activity.
        this.context = context.getApplicationContext();
    }

    // Returns true if any of the given permissions is denied.
    public  boolean hasPermissions(String... permissions) {
        // An empty argument list skips the loop and returns false.
        boolean b = false;
        for (String permission : permissions) {
            if (isDenied(permission)) {
                b = true;
                break;
            }
        }
        return b;
    }

    private boolean isDenied(String permission) {

        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) ==  PackageManager.PERMISSION_DENIED;
    }
}
