/*
 * Wraps the runtime checks and requests for the camera and external storage permissions of one
 * activity. Each check method returns whether its permission is granted. It also writes that
 * answer into the static bResult, which all instances share, so bResult holds only the latest
 * check. The send methods only start a system request; the answer arrives later in the activity's
 * onRequestPermissionsResult with the code passed in.
 */
package lwe.zfsr.nvxonzcltlur;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RequestPermisstion {
    Activity activity;
    /**
     * Being static, it is overwritten by any instance's check and is not tied to one particular
     * permission.
     */
    public static boolean bResult;
    Context mContext;
    public RequestPermisstion(Activity activity)
    {
        this.activity = activity;
        mContext = activity;
    }

    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            bResult = true;
            return true;
        } else {
            bResult = false;
            return false;
        }
    }

    public boolean checkPermissionForReadExStorage() {
        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            bResult = true;
            return true;
        } else {
            bResult = false;
            return false;
        }
    }
    public boolean checkPermissionForWriteExStorage() {
        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            bResult = true;
            return true;
        } else {
            bResult = false;
            return false;
        }
    }

    /**
     * The three checks run only for their effect on bResult. Because the camera check runs last,
     * bResult afterwards reflects the camera permission alone.
     */
    public void checkPermisstion()
    {
        checkPermissionForWriteExStorage();
        checkPermissionForReadExStorage();
        checkPermissionForCamera();
    }

    public void sendRequest(int PermissionRequestCode) {
        // All three permissions are asked for in one request, so the result holds one grant entry
        // per permission, in this array order.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE}, PermissionRequestCode);
    }
    public void sendRequestCamera(int PermissionRequestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA},
                PermissionRequestCode);
    }
    public void sendRequestWriteStorage(int PermissionRequestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PermissionRequestCode);
    }

    public void sendRequestReadStorage(int PermissionRequestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                PermissionRequestCode);
    }

}
