/*
 * Lists background images from ten asset folders under BGR, shows each folder in its own
 * RecyclerView under a header with its item count, and hands the chosen image to the
 * StickerFragment found by its class-name tag before popping the back stack. onCreateView inflates
 * the layout, initUI binds views and seeds the layout flag, then loadDataFromAsset reads the
 * folders, builds one ItemAdapter per folder and applies the first layout. A toolbar button swaps
 * every list between horizontal rows and four-column grids, and another sends a gallery pick
 * through the cropper.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import lwe.zfsr.nvxonzcltlur.Adapter.ItemAdapter;
import lwe.zfsr.nvxonzcltlur.AppUtils;
import lwe.zfsr.nvxonzcltlur.CustomView.TextViewDax;
import lwe.zfsr.nvxonzcltlur.R;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    /**
     * Toolbar images handled in onClick: back pops the back stack, changeLayout swaps list
     * layouts, addImage opens the gallery picker.
     */
    ImageView image_back,
            image_changeLayout,
            image_addImage;
    /**
     * One header per asset folder; loadDataFromAsset sets each to a string resource followed by
     * the folder's file count, so a folder with 12 files ends in "(12)".
     */
    TextViewDax text_cs,
            text_do,
            text_fr,
            text_fun,
            text_gd,
            text_love,
            text_mn,
            text_sn,
            text_time,
            text_vh;
    /**
     * The groups below are parallel by suffix: recycle_x displays adapter_x, which is built over
     * arrList_x, the file names of the matching BGR folder.
     */
    RecyclerView recycle_cs,
            recycle_do,
            recycle_fr,
            recycle_fun,
            recycle_gd,
            recycle_love,
            recycle_mn,
            recycle_sn,
            recycle_time,
            recycle_vh;
    ItemAdapter adapter_cs,
            adapter_do,
            adapter_fr,
            adapter_fun,
            adapter_gd,
            adapter_love,
            adapter_mn,
            adapter_sn,
            adapter_time,
            adapter_vh;

    ArrayList<String> arrList_cs,
            arrList_do,
            arrList_fr,
            arrList_fun,
            arrList_gd,
            arrList_love,
            arrList_mn,
            arrList_sn,
            arrList_time,
            arrList_vh;
    /**
     * Root of the inflated layout; initUI looks up every child view from it, so it must be set
     * before initUI runs.
     */
    View v;
    /**
     * Names the layout the next setLayoutForRecycleView call applies, not the current one: true
     * selects horizontal lists and flips to false, false selects grids and flips back to true.
     */
    boolean usingLinearLayout;

    public BackgroundFragment() {
        // Required empty public constructor
    }

    /**
     * The order matters: loadDataFromAsset writes to the headers and recyclers that initUI finds,
     * and its layout call reads the flag initUI sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_background, container, false);
        initUI();
        loadDataFromAsset();
        return v;
    }

    private void initUI() {
        image_back = v.findViewById(R.id.img_chossePhoto_back);
        image_changeLayout = v.findViewById(R.id.img_change_layout);
        image_addImage = v.findViewById(R.id.image_add);
        image_back.setOnClickListener(this);
        image_changeLayout.setOnClickListener(this);
        image_addImage.setOnClickListener(this);

        text_cs = v.findViewById(R.id.text_cs);
        text_do = v.findViewById(R.id.text_do);
        text_fr = v.findViewById(R.id.text_fr);
        text_fun = v.findViewById(R.id.text_fun);
        text_gd = v.findViewById(R.id.text_gd);
        text_love = v.findViewById(R.id.text_love);
        text_mn = v.findViewById(R.id.text_mn);
        text_sn = v.findViewById(R.id.text_sn);
        text_time = v.findViewById(R.id.text_time);
        text_vh = v.findViewById(R.id.text_vh);

        recycle_cs = v.findViewById(R.id.recycle_cs);
        recycle_do = v.findViewById(R.id.recycle_do);
        recycle_fr = v.findViewById(R.id.recycle_fr);
        recycle_fun = v.findViewById(R.id.recycle_fun);
        recycle_gd = v.findViewById(R.id.recycle_gd);
        recycle_love = v.findViewById(R.id.recycle_love);
        recycle_mn = v.findViewById(R.id.recycle_mn);
        recycle_sn = v.findViewById(R.id.recycle_sn);
        recycle_time = v.findViewById(R.id.recycle_time);
        recycle_vh = v.findViewById(R.id.recycle_vh);

        // Starting at true makes the first setLayoutForRecycleView call, made from
        // loadDataFromAsset, show horizontal lists.
        usingLinearLayout = true;
    }

    private void loadDataFromAsset() {
        // Empty defaults keep every list non-null, so a folder that cannot be read shows "(0)" and
        // an empty list.
        String[] list_cs = new String[0];
        String[] list_do = new String[0];
        String[] list_fr = new String[0];
        String[] list_fun = new String[0];
        String[] list_gd = new String[0];
        String[] list_love = new String[0];
        String[] list_mn = new String[0];
        String[] list_sn = new String[0];
        String[] list_time = new String[0];
        String[] list_vh = new String[0];
        // One try covers all ten reads, so an IOException on one folder leaves it and every later
        // folder with the empty default while earlier folders keep their names. AssetManager.list
        // returns entry names, not full paths.
        try {
            list_cs = getActivity().getAssets().list("BGR/CS");
            list_do = getActivity().getAssets().list("BGR/DO");
            list_fr = getActivity().getAssets().list("BGR/FR");
            list_fun = getActivity().getAssets().list("BGR/FUN");
            list_gd = getActivity().getAssets().list("BGR/GD");
            list_love = getActivity().getAssets().list("BGR/LOVE");
            list_mn = getActivity().getAssets().list("BGR/MN");
            list_sn = getActivity().getAssets().list("BGR/SN");
            list_time = getActivity().getAssets().list("BGR/TIME");
            list_vh = getActivity().getAssets().list("BGR/VH");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Arrays.asList is a fixed-size view over the array; copying into a new ArrayList gives
        // each adapter its own resizable list.
        arrList_cs = new ArrayList<>(Arrays.asList(list_cs));
        arrList_do = new ArrayList<>(Arrays.asList(list_do));
        arrList_fr = new ArrayList<>(Arrays.asList(list_fr));
        arrList_fun = new ArrayList<>(Arrays.asList(list_fun));
        arrList_gd = new ArrayList<>(Arrays.asList(list_gd));
        arrList_love = new ArrayList<>(Arrays.asList(list_love));
        arrList_mn = new ArrayList<>(Arrays.asList(list_mn));
        arrList_sn = new ArrayList<>(Arrays.asList(list_sn));
        arrList_time = new ArrayList<>(Arrays.asList(list_time));
        arrList_vh = new ArrayList<>(Arrays.asList(list_vh));

        text_cs.setText(getString(R.string.cs) + "(" + arrList_cs.size() + ")");
        text_do.setText(getString(R.string.man) + "(" + arrList_do.size() + ")");
        text_fr.setText(getString(R.string.fr) + "(" + arrList_fr.size() + ")");
        text_fun.setText(getString(R.string.fun) + "(" + arrList_fun.size() + ")");
        text_gd.setText(getString(R.string.gd) + "(" + arrList_gd.size() + ")");
        text_love.setText(getString(R.string.love) + "(" + arrList_love.size() + ")");
        text_mn.setText(getString(R.string.mn) + "(" + arrList_mn.size() + ")");
        text_sn.setText(getString(R.string.sn) + "(" + arrList_sn.size() + ")");
        text_time.setText(getString(R.string.time) + "(" + arrList_time.size() + ")");
        text_vh.setText(getString(R.string.vh) + "(" + arrList_vh.size() + ")");

        // Every adapter shares the small item layout, the same click listener and the same two
        // boolean flags; only the list and its folder's AppUtils asset path constant differ.
        adapter_cs = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_cs, mOnItemBackgroundClickListener, true, AppUtils.assetPathCS, false);
        adapter_do = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_do, mOnItemBackgroundClickListener, true, AppUtils.assetPathDO, false);
        adapter_fr = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_fr, mOnItemBackgroundClickListener, true, AppUtils.assetPathFR, false);
        adapter_fun = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_fun, mOnItemBackgroundClickListener, true, AppUtils.assetPathFUN, false);
        adapter_gd = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_gd, mOnItemBackgroundClickListener, true, AppUtils.assetPathGD, false);
        adapter_love = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_love, mOnItemBackgroundClickListener, true, AppUtils.assetPathLOVE, false);
        adapter_mn = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_mn, mOnItemBackgroundClickListener, true, AppUtils.assetPathMN, false);
        adapter_sn = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_sn, mOnItemBackgroundClickListener, true, AppUtils.assetPathSN, false);
        adapter_time = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_time, mOnItemBackgroundClickListener, true, AppUtils.assetPathTIME, false);
        adapter_vh = new ItemAdapter(getActivity(), R.layout.item_background_small, arrList_vh, mOnItemBackgroundClickListener, true, AppUtils.assetPathVH, false);

        // Layout managers are set before the adapters are attached. With the flag true from initUI
        // this takes the horizontal branch and leaves the flag false, ready for the first toggle.
        setLayoutForRecycleView(usingLinearLayout);

        recycle_cs.setAdapter(adapter_cs);
        recycle_do.setAdapter(adapter_do);
        recycle_fr.setAdapter(adapter_fr);
        recycle_fun.setAdapter(adapter_fun);
        recycle_gd.setAdapter(adapter_gd);
        recycle_love.setAdapter(adapter_love);
        recycle_mn.setAdapter(adapter_mn);
        recycle_sn.setAdapter(adapter_sn);
        recycle_time.setAdapter(adapter_time);
        recycle_vh.setAdapter(adapter_vh);

    }

    /**
     * Shared by all ten adapters. A tap passes the path to the StickerFragment added with its
     * class name as tag; the lookup returns null when no fragment holds that tag, so this screen
     * needs that fragment in the same fragment manager.
     */
    ItemAdapter.OnItemClickListener mOnItemBackgroundClickListener = new ItemAdapter.OnItemClickListener() {

        @Override
        public void onBackgroundClick(String path) {
            Log.e("path", path);
            StickerFragment fag = (StickerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName());
            fag.setBackGroundFromBackgroundFragment(path);
            getActivity().getSupportFragmentManager().popBackStack();
        }

        @Override
        public void onStickerClick(String path) {

        }

    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_chossePhoto_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.img_change_layout:
                // Passes the flag as it stands: after the initial horizontal setup it is false, so
                // the first tap gives grids and sets it true, and the next tap returns to rows.
                setLayoutForRecycleView(usingLinearLayout);
                break;

            case R.id.image_add:
                choossePhoto();
                break;

            default:
                break;
        }
    }

    /**
     * Request code 1 is what onActivityResult matches for this gallery step.
     */
    private void choossePhoto() {
        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent1, 1);
    }

    /**
     * The argument is usingLinearLayout as the caller reads it; false builds grids, true builds
     * horizontal lists, and each branch stores the opposite value and swaps the toggle icon.
     */
    private void setLayoutForRecycleView(boolean beforUsingLinear) {
        if (beforUsingLinear == false) {
            // A fresh manager is created for each recycler because one LayoutManager instance can
            // be attached to only one RecyclerView.
            recycle_cs.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_do.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_fr.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_fun.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_gd.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_love.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_mn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_sn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_time.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recycle_vh.setLayoutManager(new GridLayoutManager(getActivity(), 4));

            image_changeLayout.setImageResource(R.drawable.icon_grid);
            usingLinearLayout = true;
        } else {

            recycle_cs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_do.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_fr.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_fun.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_gd.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_love.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_mn.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_sn.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_time.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycle_vh.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            image_changeLayout.setImageResource(R.drawable.icon_data_grid);
            usingLinearLayout = false;
        }
    }

    /**
     * Two steps arrive here. Code 1 is the gallery pick, and CROP_IMAGE_ACTIVITY_REQUEST_CODE is the
     * request code the cropper library uses when it is started with this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                // The content URI of the picked image goes straight to the cropper.
                Uri imageUri = data.getData();
                // Starting with this fragment routes the crop result back here under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE; the crop is held at a 4:5 width-to-height
                // ratio with guidelines drawn.
                CropImage.activity(imageUri).setAspectRatio(4, 5).setGuidelines(CropImageView.Guidelines.ON).start(getContext(), this);
            } else {
                // Any result other than OK, such as backing out of the gallery, shows a toast and
                // stops here.
                Toast.makeText(getActivity(), getString(R.string.dontChosse), Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == getActivity().RESULT_OK) {
                Uri resultUri = result.getUri();
                if (resultUri != null) {
                    // Same handoff as a tapped asset in mOnItemBackgroundClickListener, with the
                    // cropped URI as a string instead of an asset path.
                    StickerFragment fag = (StickerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName());
                    fag.setBackGroundFromBackgroundFragment(resultUri.toString());
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The user is told that the crop failed.
                Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
            }
        }
        // super runs after the handling for every request code, including ones this fragment
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Setting a click listener makes the root clickable, so touches on empty parts of this screen
     * are consumed here instead of reaching views drawn beneath it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
