/*
 * Keeps one lazily built instance that checks the camera, write-storage and read-storage grants
 * together and sends one request for all of them under code 100. The answer arrives through the
 * activity's permission callback, and onRequestPermissionResult only logs each entry there.
 */
package lwe.zfsr.nvxonzcltlur;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Checks and asks for every permission the app uses: camera, write and read external storage.
 */
public class PermissionUtils {
    public static final int REQUEST_ALL_PERMISSIONS = 100;
    private static PermissionUtils mInstance;

    /**
     * The first call creates the instance, and every later call returns that same one.
     */
    public static PermissionUtils get(Context context) {
        if (mInstance == null) {
            mInstance = new PermissionUtils();
        }
        return mInstance;
    }

    /**
     * The && chain stops at the first missing grant, so the result is true only when all three
     * checks pass.
     */
    public boolean checkIsGrantAllPermissions(Activity activity) {
        RequestPermisstion requestPermisstion = new RequestPermisstion(activity);
        return requestPermisstion.checkPermissionForCamera()
                && requestPermisstion.checkPermissionForWriteExStorage()
                && requestPermisstion.checkPermissionForReadExStorage();
    }

    public void requestAllPermissions(Activity activity) {
        new RequestPermisstion(activity).sendRequest(REQUEST_ALL_PERMISSIONS);
    }

    /**
     * Expects grantResults to be at least as long as permissions, since the system reports them in
     * pairs.
     */
    public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Log.d("permission", permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
