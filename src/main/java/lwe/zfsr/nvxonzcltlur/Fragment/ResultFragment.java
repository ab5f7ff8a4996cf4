package lwe.zfsr.nvxonzcltlur.Fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lwe.zfsr.nvxonzcltlur.R;

/**
 * Shows the picture StickerFragment saved, read from the file path in its arguments.
 */
public class ResultFragment extends Fragment {
    private static ResultFragment mInstance;
    private static final String PATH = "path";

    /**
     * Each call replaces mInstance with a new fragment. The path is kept in the arguments so it
     * survives the fragment being recreated.
     */
    public static ResultFragment getmInstance(String path) {
        mInstance = new ResultFragment();
        Bundle b = new Bundle();
        b.putString(PATH, path);
        mInstance.setArguments(b);
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_result, container, false);
        ImageView image_result = v.findViewById(R.id.image_result);
        // decodeFile returns null for a missing or undecodable file, which leaves the image empty
        // instead of failing.
        image_result.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString(PATH)));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty click listener makes the root take the touch, so taps do not reach the editor
        // underneath.
        view.findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
