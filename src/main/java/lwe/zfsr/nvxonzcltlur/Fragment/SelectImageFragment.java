/*
 * Offers two cards, one to pick an image from the gallery and one to take a photo, and turns
 * either into a cropped image opened in the brush editor. Each click checks its runtime permission
 * first. If the permission is missing it is requested with code 1 or 2, and
 * onRequestPermissionsResult starts the same action on a grant. A capture goes into a time-named
 * file that onSaveInstanceState keeps, so onCreateView can restore it after recreation.
 * onActivityResult chains pick or capture into the crop library at a 4:5 ratio, and a successful
 * crop adds a BrushPhotoFragment with the cropped URI to the back stack.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Date;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.AppUtils;
import lwe.zfsr.nvxonzcltlur.R;
import lwe.zfsr.nvxonzcltlur.RequestPermisstion;
import lwe.zfsr.nvxonzcltlur.ads.MyAdsController;

public class SelectImageFragment extends Fragment {
    View v;
    CardView card_takePhoto, card_choosePhoto;
    RequestPermisstion mRequestPermisstion;

    /**
     * Public request codes for activity results; the literals 1 and 2 given to the permission
     * requests share these values but come back through onRequestPermissionsResult instead.
     */
    public static final int REQUEST_PICKPHOTO = 1;
    public static final int REQUEST_TAKE_PHOTO = 2;
    File file;
    Uri uriTakePhoto;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_select_image, container, false);
        // Restores the capture target when the fragment is recreated, so a camera result that
        // arrives after the process was rebuilt still finds its file.
        if (savedInstanceState != null && savedInstanceState.getSerializable("file") != null) {
            file = (File) savedInstanceState.getSerializable("file");
            uriTakePhoto = Uri.fromFile(file);
        }
        card_choosePhoto= v.findViewById(R.id.card_chossePhoto);
        card_takePhoto = v.findViewById(R.id.card_takePhoto);

        mRequestPermisstion = new RequestPermisstion(getActivity());

        card_choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick intent is started with no fallback here, and its result returns under
                // REQUEST_PICKPHOTO.
                if (mRequestPermisstion.checkPermissionForReadExStorage() == true) {
                    Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhotoIntent, REQUEST_PICKPHOTO);
                } else {
                    // The request code comes back in onRequestPermissionsResult, where a grant
                    // runs this click's action.
                    mRequestPermisstion.sendRequestReadStorage(1);
                }
            }
        });

        card_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRequestPermisstion.checkPermissionForCamera() == true) {
                    takePhoto();
                } else {
                    mRequestPermisstion.sendRequestCamera(2);
                }
            }
        });

        return v;
    }

    private void takePhoto() {
        try {
            File folderApp = new File(AppUtils.FOLDER_APP);
            if (!folderApp.exists()) {
                // mkdir builds only the last level of FOLDER_APP, so its parent has to exist.
                folderApp.mkdir();
            } else {
                Log.e("folder exit", "folder exit");
            }
            file = new File(folderApp, AppUtils.IMG + AppUtils.pictureNameDateFormat.format(new Date()) + AppUtils.JPG);
            Intent capturePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                capturePhotoIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "lwe.zfsr.nvxonzcltlur.provider", file));
            } else {
                capturePhotoIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(capturePhotoIntent, REQUEST_TAKE_PHOTO);
            // Recorded after launch; if startActivityForResult throws, the catch runs and this
            // keeps its earlier value while file already names the new path.
            uriTakePhoto = Uri.fromFile(file);
        } catch (Exception ex) {
            // Catches, for example, a path outside the provider's roots or no camera app to handle
            // the intent; the user then sees an error toast.
            Log.e("erro", ex.getMessage());
            Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this process; its result then reaches a recreated fragment.
        outState.putSerializable("file", file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant is read from the first entry only; an empty array counts as a denial, and
        // denials are only logged.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("permisstion_storage", "ok: ");
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhotoIntent, REQUEST_PICKPHOTO);
            } else {
                Log.e("permisstion_storage", "fail: ");
            }
        } else {
            if (requestCode == 2) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                    Log.e("permisstion_camera", "ok: ");
                } else {
                    Log.e("permisstion_camera", "fail: ");
                }
            }
        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_PICKPHOTO) {

            if (resultCode == this.getActivity().RESULT_OK) {
                // The crop starts with this fragment as target, so its result returns here under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(data.getData())
                        .setAspectRatio(4, 5)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.dontChosse), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {

            // A cancelled capture falls through silently.
            if (resultCode == this.getActivity().RESULT_OK) {
                // uriTakePhoto is set by takePhoto, or with file from the saved state.
                if (!uriTakePhoto.equals("")) {
                    // Crops the file the camera wrote rather than the content URI the camera was
                    // given.
                    CropImage.activity(Uri.fromFile(file))
                            .setAspectRatio(4, 5)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(getContext(), this);
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == this.getActivity().RESULT_OK) {
                Uri resultUri = result.getUri();
                if (resultUri != null) {
                    // Added with a back stack entry on top of this fragment, so back returns here.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .add(R.id.frame_container, BrushPhotoFragment.getInstance(resultUri.toString()), BrushPhotoFragment.class.getName())
                            .addToBackStack(null).commit();

                    // The banner ad shows only when the host activity is a MainActivity.
                    if (getActivity() instanceof MainActivity) {

                        MyAdsController.showAdmobBannerAds(getActivity());
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Only the crop library's error code shows a toast; a cancelled crop matches
                // neither branch and shows nothing.
                Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
