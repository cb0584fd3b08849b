/*
 * Checks that the host application has been granted ACCESS_NETWORK_STATE and INTERNET, and throws
 * a RuntimeException naming the permission if either is missing.
 */
package net.peldavia.open.android.lib.engine;

import android.app.Application;
import android.content.pm.PackageManager;

public class PermissionEngine {
    /**
     * 检查权限
     */
    public static void checkPermission(Application application) {
        PackageManager pm = application.getPackageManager();
        String ans = "android.permission.ACCESS_NETWORK_STATE";
        String pkg = application.getPackageName();
        // ACCESS_NETWORK_STATE is checked before INTERNET, so when both are missing only the first
        // one appears in the exception message.
        boolean epmstr = (pm.checkPermission(ans, pkg) == PackageManager.PERMISSION_GRANTED);
        if (!epmstr) {
            throw new RuntimeException("no registration permission.ACCESS_NETWORK_STATE");
        }
        String per = "android.permission.INTERNET";
        boolean perstr = (pm.checkPermission(per, pkg) == PackageManager.PERMISSION_GRANTED);
        if (!perstr) {
            throw new RuntimeException("no registration permission.INTERNET");
        }
    }

}
