/*
 * Hosts the app's main screen. On creation it asks for any missing permissions through
 * PermissionUtils and, on a first launch, places a MainFragment in R.id.frame_container. When the
 * system answers a permission request and some permission is still missing, a dialog offers to ask
 * again, so the prompt repeats until everything is granted or the user declines. Back presses pop
 * the fragment back stack; once it is empty, they release the ad callbacks and send the user to
 * the home screen.
 */
package lwe.zfsr.nvxonzcltlur.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import lwe.zfsr.nvxonzcltlur.Fragment.MainFragment;
import lwe.zfsr.nvxonzcltlur.PermissionUtils;
import lwe.zfsr.nvxonzcltlur.R;
import lwe.zfsr.nvxonzcltlur.ads.MyAdsController;
import lwe.zfsr.nvxonzcltlur.ads.MyBaseMainActivity;

public class MainActivity extends MyBaseMainActivity {
    MainFragment mMainFragment;
    FragmentTransaction mTransaction;
    FragmentManager mFragmentManager;
    AlertDialog.Builder permissionsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request is asynchronous, so the fragment is added right after without waiting, while
        // the permission prompt may still be open.
        if (!PermissionUtils.get(this).checkIsGrantAllPermissions(MainActivity.this)) {
            PermissionUtils.get(this).requestAllPermissions(MainActivity.this);
        }

        // A recreated activity gets its MainFragment back from the saved state.
        if (savedInstanceState == null) {
            addMainFragment();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is ignored, so every permission result goes through the same handling;
        // super then hands a fragment's own request back to that fragment.
        PermissionUtils.get(this).onRequestPermissionResult(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checked after PermissionUtils has recorded the answer, so denying any single permission
        // leads straight to the dialog.
        if (!PermissionUtils.get(this).checkIsGrantAllPermissions(MainActivity.this)) {
            initpermissionsDialogExit();
        }
    }

    private void initpermissionsDialogExit() {
        if (permissionsDialog != null) {
            permissionsDialog = null;
        }
        // A fresh builder is made each time. "Yes" starts the whole request again, and its result
        // comes back into onRequestPermissionsResult; "no" has a null listener and only closes the
        // dialog.
        permissionsDialog = new AlertDialog.Builder(MainActivity.this);
        permissionsDialog.setMessage(getString(R.string.closeapp2));
        permissionsDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.get(MainActivity.this).requestAllPermissions(MainActivity.this);
            }
        });
        permissionsDialog.setNegativeButton(getString(R.string.no), null);
        permissionsDialog.show();
    }

    @Override
    public void onBackPressed() {
        // With nothing to pop, the activity is not finished; the home intent only moves it to the
        // background.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            MyAdsController.releaseAds_Callbacks();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void addMainFragment() {
        mMainFragment = new MainFragment();
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        // Using the class name as the tag lets the fragment be found later with findFragmentByTag;
        // commit is carried out asynchronously, not at once.
        mTransaction.add(R.id.frame_container, mMainFragment, MainFragment.class.getName()).commit();


    }


}
