/*
 * Loads the picture named by a URI string and scales it to 90% of the screen width, keeping its
 * aspect ratio. It then paints the picture into a MyDrawView canvas, where the user erases with a
 * brush set by three seek bars: size, hardness and offset. onCreateView fixes the setup order:
 * find views, load the picture, build the draw view from it, then attach click and seek bar
 * listeners. Undo and redo move an index through the draw view's bitmap list and repaint the
 * canvas from the chosen entry. Done renders the view to a bitmap, writes it as a PNG on a
 * background task and, on success, opens a StickerFragment for the saved file.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.AppUtils;
import lwe.zfsr.nvxonzcltlur.CustomView.MyDrawView;
import lwe.zfsr.nvxonzcltlur.R;
import lwe.zfsr.nvxonzcltlur.ScreenSize;
import lwe.zfsr.nvxonzcltlur.ads.MyAdsController;

public class BrushPhotoFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to the last fragment built by getInstance; nothing else in this class reads it.
     */
    private static BrushPhotoFragment mInstance;

    /**
     * Builds a new fragment on every call and stores the URI string in its arguments under
     * PUT_URI, where getBitMapCropImage reads it back.
     */
    public static BrushPhotoFragment getInstance(String url) {
        mInstance = new BrushPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PUT_URI, url);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    private static final String PUT_URI = "uri";
    View v;
    LinearLayout rela_eraser, rela_undo, rela_redo;
    IndicatorSeekBar seekbar_offset, seekbar_harness, seekbar_brush;

    TextView text_brush, text_harness, text_offset;
    LinearLayout rela_done;
    LinearLayout linear_seekbar;
    boolean isShowLayoutSeekBar;
    FrameLayout frame_main;
    MyDrawView mMyDrawView;
    /**
     * Passed as the brush size to onOffset during setup; after that, the brush listener uses the
     * size stored in the draw view.
     */
    private int eraserSize = 40;
    private int offsetSize = 250;
    FrameLayout.LayoutParams mLayoutParams;
    Bitmap bitMapCrop;
    String linkSave;
    ProgressDialog mProgressDialog;
    /**
     * Set in getBitMapCropImage to 90% of the screen width; it is the width the picture is scaled
     * to.
     */
    int width;
    int height;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_crop_image,container,false);
        // initUI must run first because the next steps read the seek bars and frame_main.
        // getBitMapCropImage must come before initMyView, which draws bitMapCrop into the canvas.
        initUI();
        getBitMapCropImage();
        initMyView();
        initControl();
        seekbarListenner();
        return v;
    }


    private void initUI() {
        linear_seekbar = v.findViewById(R.id.liner_seekbar);
        text_harness = v.findViewById(R.id.text_harness);
        text_brush = v.findViewById(R.id.text_brushSize);
        text_offset = v.findViewById(R.id.text_offset);

        seekbar_harness = v.findViewById(R.id.seekbar_harness);
        seekbar_brush = v.findViewById(R.id.seekbar_brushSize);
        seekbar_offset = v.findViewById(R.id.seekbar_offset);

        rela_eraser = v.findViewById(R.id.rela_eraser);
        rela_undo = v.findViewById(R.id.rela_undo);
        rela_redo = v.findViewById(R.id.rela_redo);
        rela_done = v.findViewById(R.id.rela_done);

        frame_main = v.findViewById(R.id.frame_main);
    }

    private void initMyView() {
        // The brush seek bar value is multiplied by 10 here, while the brush listener passes the
        // raw progress to setEraserSize.
        mMyDrawView = new MyDrawView(getActivity(), seekbar_brush.getProgress() * 10,seekbar_offset.getProgress());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mMyDrawView.setLayoutParams(params);
        // The offset is scaled by 10 here just as in the offset listener, so a progress of 25
        // gives an offset of 250.
        mMyDrawView.onOffset(seekbar_offset.getProgress()*10, eraserSize);
        frame_main.addView(mMyDrawView);
        // CLEAR mode ignores the colour and makes every pixel transparent, so the picture is drawn
        // at the top-left onto an empty canvas.
        mMyDrawView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        // A picture that could not be read leaves the canvas empty.
        if (bitMapCrop != null) {
            mMyDrawView.getBitmapCanvas().drawBitmap(bitMapCrop, 0, 0, null);
        }

        //lưu vào list
        mMyDrawView.post(new Runnable() {
            @Override
            public void run() {
                // Runs once the view has been laid out, so getBitmapFromView captures it at its
                // real size. The paths are reset first so no brush circle or stroke appears in the
                // snapshot. The snapshot is then added to the list that undo and redo read.
                mMyDrawView.getCirclePath().reset();
                mMyDrawView.getFingerPath().reset();
                mMyDrawView.getBitmapArrayList().add(AppUtils.getBitmapFromView(mMyDrawView));
                mMyDrawView.onOffset(seekbar_offset.getProgress()*10, eraserSize);
            }
        });
    }

    private void initControl() {
        rela_eraser.setOnClickListener(this);
        rela_undo.setOnClickListener(this);
        rela_redo.setOnClickListener(this);
        rela_done.setOnClickListener(this);
        // The seek bar panel starts shown, so the first tap on the eraser button hides it.
        isShowLayoutSeekBar = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The eraser button only toggles the seek bar panel.
            case R.id.rela_eraser:
                hiddenSeekbar();
                break;
            case R.id.rela_undo:
                undo();
                break;
            case R.id.rela_redo:
                redo();
                break;
            case R.id.rela_done:
                done();
                break;
        }
    }

    /**
     * INVISIBLE keeps the panel's space in the layout, so the views around it do not shift when it
     * is hidden.
     */
    private void hiddenSeekbar() {
        if (isShowLayoutSeekBar) {
            isShowLayoutSeekBar = false;
            linear_seekbar.setVisibility(View.INVISIBLE);
        } else {
            isShowLayoutSeekBar = true;
            linear_seekbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps the index back but never below 0. For example, index 2 becomes 1 and entry 1 is
     * redrawn; at index 0 it stays 0 and entry 0 is redrawn again. The second check skips the
     * redraw when the index is negative.
     */
    private void undo() {
        if (mMyDrawView.getBitmapIndex() >= 1)
            mMyDrawView.setBitmapIndex(mMyDrawView.getBitmapIndex() - 1);
        if (mMyDrawView.getBitmapIndex() >= 0) {
            mMyDrawView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            mMyDrawView.getBitmapCanvas().drawBitmap(mMyDrawView.getBitmapArrayList()
                    .get(mMyDrawView.getBitmapIndex()), 0, 0, null);
            mMyDrawView.invalidate();
        }
    }

    /**
     * Advances only while a later entry exists. With 3 entries, index 1 becomes 2, and index 2
     * stays 2 and is redrawn as it is.
     */
    private void redo() {
        if (mMyDrawView.getBitmapIndex() < mMyDrawView.getBitmapArrayList().size() - 1)
            mMyDrawView.setBitmapIndex(mMyDrawView.getBitmapIndex() + 1);
        if (mMyDrawView.getBitmapIndex() < mMyDrawView.getBitmapArrayList().size()) {
            mMyDrawView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            mMyDrawView.getBitmapCanvas().drawBitmap(mMyDrawView.getBitmapArrayList()
                    .get(mMyDrawView.getBitmapIndex()), 0, 0, null);
        }
        mMyDrawView.invalidate();
    }

    private void done() {
        // Clears the brush circle and finger stroke so they are not baked into the saved picture.
        mMyDrawView.getCirclePath().reset();
        mMyDrawView.getFingerPath().reset();
        Bitmap bitmapsave = AppUtils.getBitmapFromView(mMyDrawView);
        new SaveThread(bitmapsave).execute();
    }

    /**
     * Creates FOLDER_BRUSH if it is missing and names the file IMG plus the formatted current time
     * plus PNG. It returns the full path, or an empty string if any step throws. PNG is lossless,
     * so the quality value of 80 has no effect.
     */
    public String savePhotoTextCollage(Bitmap bitmapSave) {
        File mFolder = new File(AppUtils.FOLDER_BRUSH);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        } else {
            Log.e("file exit", "ẽit ");
        }
        File file = new File(mFolder, AppUtils.IMG + AppUtils.pictureNameDateFormat.format(new Date()) + AppUtils.PNG);
        try (FileOutputStream fos = new FileOutputStream(file)) {

            bitmapSave.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The constructor runs on the calling thread and shows a dialog that cannot be cancelled
     * before execute. doInBackground stores the path in the fragment's linkSave field, and
     * onPostExecute reads it back on the main thread.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        public SaveThread(Bitmap bitmap) {
            this.bitmap = bitmap;
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            linkSave = savePhotoTextCollage(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            // An empty path means the save failed; in that case an error is shown and no fragment
            // is opened. Any real path is longer than 5 characters.
            if (linkSave.length() >= 5) {
                // Adds the sticker screen on top of this one rather than replacing it, and puts it
                // on the back stack so Back returns to the brush screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .add(R.id.frame_container, StickerFragment.getmInstance(linkSave),
                                StickerFragment.class.getName()).addToBackStack(null).commit();
                // Banner ads are shown only when the host is MainActivity.
                if(getActivity() instanceof MainActivity){
                    MyAdsController.showAdmobBannerAds(getActivity());
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lắng nghe sự thay đổi seekbar
     */
    private void seekbarListenner() {
        seekbar_harness.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int i) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                text_harness.setText(getString(R.string.harness2) + " " + progress);
                // Blur radius is 100 minus hardness, so hardness 70 gives radius 30. At 100 the
                // filter is removed because a zero radius is not allowed for BlurMaskFilter.
                if (progress != 100) {
                    BlurMaskFilter maskFilter = new BlurMaskFilter(100 - progress, BlurMaskFilter.Blur.NORMAL);
                    mMyDrawView.getEraserPaint().setMaskFilter(maskFilter);
                } else {
                    mMyDrawView.getEraserPaint().setMaskFilter(null);
                }
            }
        });
        seekbar_brush.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int i) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                text_brush.setText(getString(R.string.brushsize2) + " " + progress);
                // onOffset is called again with the view's stored offset and the new size, so both
                // settings take effect together.
                mMyDrawView.setEraserSize(progress);
                mMyDrawView.onOffset(mMyDrawView.getOffsetSize(), mMyDrawView.getEraserSize());
            }
        });
        seekbar_offset.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int i) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                text_offset.setText(getString(R.string.offset2) + " " + progress);
                // The progress is scaled by 10 before it is stored, so 12 gives an offset of 120,
                // on the same scale as initMyView.
                mMyDrawView.setOffsetSize(progress * 10);
                mMyDrawView.onOffset(mMyDrawView.getOffsetSize(), mMyDrawView.getEraserSize());
            }
        });
    }

    /**
     * Reads the URI from the arguments and decodes the picture. It scales the picture to width
     * with a height from its aspect ratio: on a 1080-pixel screen, width is 972, and a 2000×1500
     * picture (ratio 1.333) gets height 729. On any exception it shows an error toast and
     * bitMapCrop keeps whatever value it had by then. onCreateView ignores the return value and
     * relies on the field.
     */
    public Bitmap getBitMapCropImage() {
        String strUri = getArguments().getString(PUT_URI);
        try {
            width = ScreenSize.getScreenWidth() * 9 / 10;
            bitMapCrop = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.parse(strUri));
            double aspectRatio = (double) bitMapCrop.getWidth() / bitMapCrop.getHeight();
            int height = (int) (width / aspectRatio);
            bitMapCrop = Bitmap.createScaledBitmap(bitMapCrop, width, height, false);
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
        }
        return bitMapCrop;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click listener makes the root clickable, so taps are consumed here instead of reaching
        // the fragment views underneath.
        view.findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
