/*
 * Shows the files in AppUtils.FOLDER_APP in a two-column grid, listed in the reverse of the order
 * the directory listing returns. Setup waits for read-storage permission, whether already granted
 * or granted through the request result. A tap opens a picture in an external viewer. A long press
 * enters selection mode, where taps collect names in fileToDelete and the share and delete buttons
 * act on that list. Cancel or a completed delete leaves selection mode, and every file path is
 * rebuilt as folder plus stored name plus JPG.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import lwe.zfsr.nvxonzcltlur.Adapter.ImageHistoryAdapter;
import lwe.zfsr.nvxonzcltlur.AppUtils;
import lwe.zfsr.nvxonzcltlur.R;
import lwe.zfsr.nvxonzcltlur.RequestPermisstion;

public class HistoryImageFragment extends Fragment implements ImageHistoryAdapter.onClickImageViewListenner, View.OnClickListener {
    View v;
    RecyclerView recyclerView;
    ImageHistoryAdapter imageHistoryAdapter;
    ArrayList<String> filenames;
    /**
     * The names selected in selection mode; both delete and share act on this list.
     */
    ArrayList<String> fileToDelete;
    ImageView img_back, img_share, img_delete, img_cancel;
    /**
     * True while selection mode is on. onLongclick sets it, and cancel or a completed delete
     * clears it.
     */
    boolean longclick;
    /**
     * Running total in bytes of the selected files, added to by checkList and reset when a new
     * selection starts.
     */
    long listFIleSize;
    RequestPermisstion mRequestPermisstion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_folder_image, container, false);
        // The lists must exist before checkPermission, because loadImageFromDevice fills filenames
        // and the adapter is given it.
        filenames = new ArrayList<>();
        fileToDelete = new ArrayList<>();
        listFIleSize = 0;
        checkPermission();
        return v;
    }

    private void checkPermission() {
        mRequestPermisstion = new RequestPermisstion(getActivity());
        if (!mRequestPermisstion.checkPermissionForReadExStorage()) {
            // Request code 10 must match the check in onRequestPermissionsResult; until permission
            // is granted the views are not set up. Asked by the fragment, so the result comes here.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
        } else {
            // initUI must come first because loadImageFromDevice changes the visibility of
            // recyclerView. initRecycleview must come after the list has been filled.
            initUI();
            loadImageFromDevice();
            initRecycleview();
        }
    }

    private void initRecycleview() {
        // The adapter receives the same list object that loadImageFromDevice later clears and
        // refills.
        imageHistoryAdapter = new ImageHistoryAdapter(getActivity(), filenames, this, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(imageHistoryAdapter);
    }

    private void initUI() {
        recyclerView = v.findViewById(R.id.rc_his);
        img_back = v.findViewById(R.id.img_back_history);
        img_share = v.findViewById(R.id.img_share);
        img_delete = v.findViewById(R.id.img_del);
        img_cancel = v.findViewById(R.id.img_can);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
    }

    /**
     * Clears the list and rebuilds it from the folder. If listFiles returns null because the
     * folder is missing or unreadable, the list stays empty and the grid is hidden. Inserting at
     * index 0 reverses the listing order, so a.JPG and b.JPG give [b, a].
     */
    private ArrayList<String> loadImageFromDevice() {
        if (filenames.size() != 0) {
            filenames.clear();
        }
        String path = AppUtils.FOLDER_APP;
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Stores the name without its extension; other code adds ".JPG" back. A file name
                // with no dot is no picture of this app and is skipped.
                int dot = files[i].getName().lastIndexOf('.');
                if (dot < 0) {
                    continue;
                }
                String name = files[i].getName().substring(0, dot);
                filenames.add(0, name);
            }
        }
        if (filenames.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        return filenames;
    }

    @Override
    public void onClick(int position) {
        // In selection mode a tap adds to the selection; otherwise it opens the file.
        if (longclick) {
            // In selection mode a tap adds the name once; a repeated tap leaves the selection as it
            // is.
            if (!fileToDelete.contains(filenames.get(position))) {
                fileToDelete.add(filenames.get(position));
                checkList(position);
            }
        } else {
            String imagename = AppUtils.FOLDER_APP + filenames.get(position) + AppUtils.JPG;
            File fileImage = new File(imagename);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", fileImage);
                } else uri = Uri.fromFile(fileImage);
                intent.setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLongclick(int position) {
        // Starts selection only when nothing is selected yet; a long press during selection does
        // nothing. It shows the share, delete and cancel buttons and counts the first file.
        if (fileToDelete.size() == 0) {
            listFIleSize = 0;
            fileToDelete.add(filenames.get(position));
            imageHistoryAdapter.setLongclick(true);
            longclick = true;
            img_share.setVisibility(View.VISIBLE);
            img_delete.setVisibility(View.VISIBLE);
            img_cancel.setVisibility(View.VISIBLE);
            checkList(position);
        }
    }

    /**
     * Adds the byte length of the file at position; File.length returns 0 for a missing file.
     */
    private void checkList(int position) {
        if (fileToDelete.size() != 0) {
            File file = new File(AppUtils.FOLDER_APP + filenames.get(position) + AppUtils.JPG);
            listFIleSize += file.length();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result with request code 1 and RESULT_OK reloads the folder and passes the new list to
        // the adapter.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                imageHistoryAdapter.updateList(loadImageFromDevice());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 10 matches the request in checkPermission. On denial nothing is set up, so the grid
        // stays empty and the buttons get no listeners.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initUI();
                loadImageFromDevice();
                initRecycleview();
            } else {
                Log.e("check_permisstion", "fail: ");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Formats a byte count with two decimals. For example, 1536 gives 1536 / 1024 = "1.50 Kb", and
     * 5,242,880 gives "5.00 Mb". A size of 1 TB or more returns an empty string.
     */
    private static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_history:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.img_can:
                // Leaves selection mode: hides the three buttons, clears the adapter's highlight
                // and empties the selection.
                img_cancel.setVisibility(View.GONE);
                img_delete.setVisibility(View.GONE);
                img_share.setVisibility(View.GONE);
                imageHistoryAdapter.removeItemLongclic();
                fileToDelete.clear();
                longclick = false;
                break;
            case R.id.img_del:
                deleteListImages();
                break;
            case R.id.img_share:
                shareListImage();
                break;
        }
    }

    /**
     * Deletes each selected file, then reloads the folder so the grid shows what is actually left
     * on disk. It then leaves selection mode; with nothing selected, nothing happens.
     */
    private void deleteListImages() {
        if (fileToDelete.size() != 0) {
            for (int i = 0; i <= fileToDelete.size() - 1; i++) {
                String path = AppUtils.FOLDER_APP + fileToDelete.get(i) + AppUtils.JPG;
                File file = new File(path);
                file.delete();
            }
            imageHistoryAdapter.updateList(loadImageFromDevice());
            img_cancel.setVisibility(View.GONE);
            img_delete.setVisibility(View.GONE);
            img_share.setVisibility(View.GONE);
            imageHistoryAdapter.removeItemLongclic();
            fileToDelete.clear();
            longclick = false;
        }
    }

    private void shareListImage() {
        ArrayList<Uri> arrUri = new ArrayList<>();
        if (fileToDelete.size() != 0) {
            for (int i = 0; i <= fileToDelete.size() - 1; i++) {
                String path = AppUtils.FOLDER_APP + fileToDelete.get(i) + AppUtils.JPG;
                File file = new File(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "lwe.zfsr.nvxonzcltlur.provider", file);
                    arrUri.add(contentUri);
                } else {
                    arrUri.add(Uri.fromFile(file));
                }
            }
            // tạo intent
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrUri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "Share Image:"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the root clickable so taps stop here instead of reaching views behind this
        // fragment.
        view.findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
