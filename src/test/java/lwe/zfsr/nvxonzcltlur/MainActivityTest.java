/*
 * Robolectric tests of launch and the permission flow. With every grant, the home fragment shows
 * its three buttons and asks for nothing. A request answered with a refusal leads to a dialog
 * whose positive button asks for all three permissions again.
 */
package lwe.zfsr.nvxonzcltlur;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.Fragment.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeScreenAndBackGoesHome() {
        MainActivity activity = AppFlow.start(true);
        assertTrue(AppFlow.top(activity) instanceof MainFragment);
        // The button labels come from the history, gallery and camera strings.
        assertEquals(activity.getString(R.string.history), ((Button) activity.findViewById(R.id.card_history)).getText().toString());
        assertEquals(activity.getString(R.string.gallery), ((Button) activity.findViewById(R.id.card_a)).getText().toString());
        assertEquals(activity.getString(R.string.camera), ((Button) activity.findViewById(R.id.card_b)).getText().toString());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        // Back on the home screen starts the system home intent and leaves the activity running
        // instead of finishing it.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void refusedPermissionAsksAgainOnYes() {
        MainActivity activity = AppFlow.start(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Without grants, launch asks for all three permissions in one request.
        assertEquals(3, asked.requestedPermissions.length);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera and write are granted while read is refused, both in the shadow and in the
        // reported results, so the activity sees exactly one missing grant.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.closeapp2), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // A new request object with the same three permissions proves the positive button asked
        // again.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }
}
