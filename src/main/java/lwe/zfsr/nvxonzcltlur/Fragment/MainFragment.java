/*
 * Runs the main screen: a history button, a gallery pick and a camera capture, with the pick and
 * the capture each passing through a crop step before the brush editor. Pick and capture first
 * check a runtime permission through RequestPermisstion. When it is missing they request it with
 * code 1 or 2, and onRequestPermissionsResult restarts the same action on a grant. A capture
 * writes into a time-named file whose path survives recreation through the saved state.
 * onActivityResult sends either image to the crop library at a 4:5 ratio, and a successful crop
 * adds a BrushPhotoFragment with the cropped URI to the back stack and may show a banner ad.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.app.AlertDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class MainFragment extends Fragment implements View.OnClickListener {
    View v;

    /**
     * Activity-result codes. The permission requests reuse the values 1 and 2 as literals, but
     * those come back through a separate callback, so the two never mix.
     */
    private static final int REQUEST_PICKPHOTO = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;
    AlertDialog.Builder dialogOption;
    Uri uriTakePhoto;
    File file;
    Button card_history, card_choosePhoto, card_takePhoto;

    RequestPermisstion mRequestPermisstion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_main, container, false);
        // After recreation, for example when the camera app ran while this process was gone, the
        // capture target is read back so the camera result can still be cropped.
        if (savedInstanceState != null && savedInstanceState.getSerializable("file") != null) {
            file = (File) savedInstanceState.getSerializable("file");
            uriTakePhoto = Uri.fromFile(file);
        }
        initUI();
        initControl();
        return v;
    }

    private void takePhoto() {
        try {
            File folderApp = new File(AppUtils.FOLDER_APP);
            if (!folderApp.exists()) {
                // mkdir creates only the last folder level, so the parent of FOLDER_APP must
                // already exist.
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
            uriTakePhoto = Uri.fromFile(file);
        } catch (Exception ex) {
            // Covers failures such as getUriForFile rejecting a path outside the provider's
            // configured roots, or no app handling the capture intent.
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

    private void initUI() {
        card_history = v.findViewById(R.id.card_history);
        card_choosePhoto = v.findViewById(R.id.card_a);
        card_takePhoto = v.findViewById(R.id.card_b);

        mRequestPermisstion = new RequestPermisstion(getActivity());
    }

    private void initControl() {
        card_choosePhoto.setOnClickListener(this);
        card_takePhoto.setOnClickListener(this);
        card_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parameter v is the clicked view, not the inflated root held in the field of the same
        // name.
        switch (v.getId()) {
            case R.id.card_history:
                openFragmentHistory();
                break;
            case R.id.card_a:
                if (mRequestPermisstion.checkPermissionForReadExStorage() == true) {
                    // If starting the gallery pick throws, a GET_CONTENT chooser for any image
                    // type is tried with the same request code, so both feed the same result
                    // branch.
                    try {
                        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhotoIntent, REQUEST_PICKPHOTO);
                    } catch (Exception ex) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(
                                Intent.createChooser(intent, "Select Picture"), REQUEST_PICKPHOTO);
                    }
                } else {
                    // Code 1 comes back in onRequestPermissionsResult, which on a grant starts the
                    // gallery pick directly.
                    mRequestPermisstion.sendRequestReadStorage(1);
                }
                break;
            case R.id.card_b:
                if (mRequestPermisstion.checkPermissionForCamera() == true) {
                    takePhoto();
                } else {
                    mRequestPermisstion.sendRequestCamera(2);
                }
                break;
        }
    }

    private void openFragmentHistory() {
        // Added, not replaced, so this fragment stays below and back returns to it; the history
        // fragment is registered under the SelectImageFragment class name as its tag.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .add(R.id.frame_container, new HistoryImageFragment(), SelectImageFragment.class.getName())
                .addToBackStack(null)
                .commit();
        MyAdsController.showAdmobBannerAds(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read; an empty array, as when the request is interrupted,
        // counts as a denial, and denials are only logged.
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
                // data.getData() is the chosen image. Passing this fragment to start routes the
                // crop result back here under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(data.getData())
                        .setAspectRatio(4, 5)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.dontChosse), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {

            // A cancelled capture shows nothing, unlike a cancelled pick.
            if (resultCode == this.getActivity().RESULT_OK) {
                if (!uriTakePhoto.equals("")) {
                    // The crop reads the file the camera wrote, not the content URI handed to the
                    // camera.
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

                    // The cropped image URI is passed on as a string; the editor is added with a
                    // back stack entry, so back returns to this screen.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .add(R.id.frame_container, BrushPhotoFragment.getInstance(resultUri.toString()), BrushPhotoFragment.class.getName())
                            .addToBackStack(null).commit();

                    // The banner ad is shown only when the host activity is a MainActivity.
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
