/*
 * Builds a picture inside a frame. The image whose path arrives in the arguments becomes the first
 * sticker. The user can then add stickers from assets, gallery photos cropped with CropImage, and
 * text in a chosen font, and can set the frame's background to a color or an image link.
 * onCreateView finds the views first, because every later step uses them; it then loads the
 * incoming image, wires the clicks and fills the sticker strip. Each text sticker is mirrored in
 * mTextStickerModels, so clicking one opens DiaLogEditText, and the edit comes back through
 * onChangeTextSticker. Saving and sharing render the frame to a bitmap, write it as a JPEG on an
 * AsyncTask, and then open ResultFragment with the file's path.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.Adapter.FontAdapder;
import lwe.zfsr.nvxonzcltlur.Adapter.ItemAdapter;
import lwe.zfsr.nvxonzcltlur.AppUtils;
import lwe.zfsr.nvxonzcltlur.CustomView.DiaLogEditText;
import lwe.zfsr.nvxonzcltlur.DialogListen;
import lwe.zfsr.nvxonzcltlur.Model.TextStickerModel;
import lwe.zfsr.nvxonzcltlur.R;
import lwe.zfsr.nvxonzcltlur.ScreenSize;
import lwe.zfsr.nvxonzcltlur.ads.MyAdsController;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

/**
 * Implements DialogListen so the text edit dialog can hand its result back through
 * onChangeTextSticker; onClick dispatches every toolbar button by view id.
 */
public class StickerFragment extends Fragment implements View.OnClickListener, DialogListen {
    View v;
    LinearLayout relative_eraser,relative_color,relative_share,relative_save,relative_bgr,relative_text,relative_sticker,relative_gallery;
    RecyclerView recycle_bgr,recycle_sticker;
    FrameLayout mFrame_main;
    BaseBottomDialog diaLogWriteText;
    /**
     * Refers to the instance made by the latest getmInstance call; each call overwrites it.
     */
    private static StickerFragment mInstance;
    FontAdapder fontAdapder;
    ArrayList<String> fontListArayList;
    ImageView image_main_sticker;
    /**
     * Color given to each new text sticker and stored in its model; the same value goes into both,
     * so a later edit starts from the color the sticker really has.
     */
    int colorWriteTextDefault= Color.BLACK;
    boolean backroundToSticker;
    Animation left_to_reight,reight_to_left;
    ProgressDialog mProgressDialog;
    /**
     * Path written by the background save, or an empty string when writing failed; it is read in
     * onPostExecute on the main thread.
     */
    String linkSave;
    /**
     * Index into mTextStickerModels of the text sticker being edited. onStickerClicked sets it and
     * onChangeTextSticker reads it, so it starts at 0 until the first match.
     */
    int position;
    /**
     * The file named in the arguments; it is deleted once its image has been decoded into a
     * sticker.
     */
    File ImageBrush;
    public static final String URI="uri";
    StickerView sticker_main;
    public StickerFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the path under URI in the arguments. The fragment must be built here, because
     * getImageFromBrush reads that key while creating the view.
     */
    public static StickerFragment getmInstance(String uri) {
        mInstance = new StickerFragment();
        Bundle b = new Bundle();
        b.putString(URI, uri);
        mInstance.setArguments(b);
        return mInstance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v= inflater.inflate(R.layout.fragment_sticker, container, false);
        // Must run before the calls that follow, since they all use the views it assigns.
        initUi();
        getImageFromBrush();
        initControl();
        initRecycleSticker();
        loadImageBorderSticker();
        return v;
    }
    /**
     * Holds one model per text sticker added from the font dialog, in the order they were added; a
     * sticker is matched to its model by text, not by position in the sticker view.
     */
    ArrayList<TextStickerModel> mTextStickerModels=new ArrayList<>();
    ArrayList<String> mListSticker;
    ItemAdapter mItemStickerAdapter;
    ArrayList<String> borderTextSticker;
    /**
     * Collects the file names under the BORDER asset folder; if listing fails, borderTextSticker
     * stays null.
     */
    private void loadImageBorderSticker(){
        try {
            String fileList[]=getActivity().getAssets().list("BORDER");
            borderTextSticker=new ArrayList<>(Arrays.asList(fileList));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the horizontal sticker strip with the names in the STICKER asset folder; on an
     * IOException the empty array keeps the list empty instead of null.
     */
    private void initRecycleSticker(){
        recycle_sticker.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        String[] sticker = new String[0];
        try {
            sticker = getActivity().getAssets().list("STICKER");
        } catch (IOException e) {
            e.printStackTrace();
        }
        mListSticker=new ArrayList<>(Arrays.asList(sticker));
        mItemStickerAdapter=new ItemAdapter(getActivity(),R.layout.item_background_small,mListSticker,mOnItemStickerClickListener,false,AppUtils.assetPathSTICKER,true);
        recycle_sticker.setAdapter(mItemStickerAdapter);
    }
    private void initUi() {
        relative_eraser=v.findViewById(R.id.rela_eraser_sticker);
        relative_color=v.findViewById(R.id.rela_color);
        relative_share=v.findViewById(R.id.rela_share);
        relative_save=v.findViewById(R.id.rela_save);
        relative_bgr=v.findViewById(R.id.rela_background);
        relative_text=v.findViewById(R.id.rela_text);
        relative_sticker=v.findViewById(R.id.rela_sicker);
        relative_gallery=v.findViewById(R.id.rela_gallery);
        recycle_bgr=v.findViewById(R.id.recycle_background);
        recycle_sticker=v.findViewById(R.id.recycle_sticker);
        image_main_sticker=v.findViewById(R.id.image_background);
        mFrame_main=v.findViewById(R.id.frame_main_result);
        sticker_main=v.findViewById(R.id.sticker_main);
    }

    /**
     * Leaves the sticker view unlocked so stickers can be moved at once, and routes sticker clicks
     * to mStickerOperationListener.
     */
    private void initControl() {
        relative_eraser.setOnClickListener(this);
        relative_color.setOnClickListener(this);
        relative_share.setOnClickListener(this);
        relative_save.setOnClickListener(this);
        relative_bgr.setOnClickListener(this);
        relative_text.setOnClickListener(this);
        relative_sticker.setOnClickListener(this);
        relative_gallery.setOnClickListener(this);
        sticker_main.setOnClickListener(this);
        sticker_main.setLocked(false);
        sticker_main.setConstrained(true);
        sticker_main.setOnStickerOperationListener(mStickerOperationListener);
        left_to_reight= AnimationUtils.loadAnimation(getActivity(),R.anim.left_to_reight);
        reight_to_left=AnimationUtils.loadAnimation(getActivity(),R.anim.right_to_left);
        backroundToSticker=true;
    }

    /**
     * A click on sticker_main matches no case and does nothing. The sticker button reveals the
     * strip and loads a fresh slide animation on each press.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_eraser_sticker:
                // Pops the back stack, returning to the screen that opened this fragment.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rela_background:
                openFragmentChooseBackground();
                break;
            case R.id.rela_color:
                openDialogPickColor();
                break;
            case R.id.rela_save:
                saveImage();
                break;
            case R.id.rela_share:
                shareImage();
                break;
            case R.id.rela_gallery:
                selectPictureGallery();
                break;
            case R.id.rela_text:
                openFragmentAddText();
                break;
            case R.id.rela_sicker:
                recycle_sticker.setVisibility(View.VISIBLE);
                recycle_sticker.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.right_to_left));
                break;
        }
    }
    /**
     * Adds BackgroundFragment over frame_container instead of replacing, so this fragment and its
     * stickers stay alive underneath, and back returns to them. Banner ads show only when the host
     * is MainActivity.
     */
    private void openFragmentChooseBackground(){
        BackgroundFragment mBackgroundFragment=new BackgroundFragment();
        getActivity().getSupportFragmentManager().
                beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .add(R.id.frame_container,mBackgroundFragment, BackgroundFragment.class
                        .getName())
                .addToBackStack(null)
                .commit();
        if (getActivity() instanceof MainActivity) {
            MyAdsController.showAdmobBannerAds(getActivity());
        }
    }
    /**
     * The bottom dialog's height is the screen height minus 120 pixels. The font grid is built in
     * bindView, and the dialog is kept in diaLogWriteText so a font click can close it.
     */
    private void openFragmentAddText(){
        diaLogWriteText=BottomDialog.create(getActivity().getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        initRecycleViewFOnt(v);
                    }
                }).setLayoutRes(R.layout.dialog_picfont)
                .setDimAmount(0.1f)
                .setTag("BottomDialog")
                .setHeight(ScreenSize.getScreenHeight()-120)
                .show();
    }
    /**
     * Lays the names in the Font asset folder out in a three-column grid. Text stickers exist only
     * after a font here is clicked, so fontListArayList is set by the time onStickerClicked passes
     * it to the edit dialog.
     */
    private void initRecycleViewFOnt(View v) {
        String[] font = new String[0];
        try {
            font = getActivity().getAssets().list("Font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView mRecyclerView=v.findViewById(R.id.rc_font);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        fontListArayList=new ArrayList<>(Arrays.asList(font));
        fontAdapder=new FontAdapder(getActivity(),fontListArayList,mFontAdapterListenner);
        mRecyclerView.setAdapter(fontAdapder);
    }
    /**
     * Turns a font click into a new text sticker. The typeface is loaded from Font/<name>, and the
     * text is the placeholder string R.string.edit.
     */
    FontAdapder.FontAdapterOnclickListener mFontAdapterListenner=new FontAdapder.FontAdapterOnclickListener(){
        @Override
        public void FontAdapterOnclick(String fontName) {
            Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),
                    "Font/" + fontName);
            TextSticker textSticker=new TextSticker(getActivity());
            textSticker.setText(getString(R.string.edit));
            textSticker.setTextColor(Color.BLACK);
            textSticker.setTypeface(typeFace);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // Overrides the black set a few lines above, so new text uses colorWriteTextDefault.
            textSticker.setTextColor(colorWriteTextDefault);
            textSticker.setMaxTextSize(18f);
            textSticker.setMinTextSize(8f);
            // Fits the text between the 8 and 18 size limits set just before.
            textSticker.resizeText();
            sticker_main.addSticker(textSticker);
            // Records text, font name and color in the same order stickers are added. Every new
            // sticker starts with the same placeholder, so the lookup in onStickerClicked ends on
            // the newest of several unedited ones.
            mTextStickerModels.add(new TextStickerModel(textSticker.getText(),fontName,colorWriteTextDefault));
            diaLogWriteText.dismiss();
        }
    };
    private void selectPictureGallery(){
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 marks the gallery pick in onActivityResult.
        startActivityForResult(pickPhoto, 1);
    }
    private void shareImage() {
        // Locks the stickers before the frame is drawn to a bitmap; SaveThread unlocks them again
        // after the save, whether it succeeded or not.
        sticker_main.setLocked(true);
        Bitmap mBitmap=AppUtils.getBitmapFromView(mFrame_main);
        if(mBitmap!=null) {
            // true makes onPostExecute also open a share chooser after the result screen.
            new SaveThread(mBitmap,true).execute();

        }else{
            Toast.makeText(getActivity(),"Erro",Toast.LENGTH_SHORT).show();
        }
    }

    private void saveImage() {
        sticker_main.setLocked(true);
        Bitmap mBitmap=AppUtils.getBitmapFromView(mFrame_main);
        if(mBitmap!=null) {
            // false stores the image and opens the result screen without sharing.
            new SaveThread(mBitmap,false).execute();
        }else{
            Toast.makeText(getActivity(),"Erro",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Gets the edit dialog's result and writes text, font and color into the model at position. It
     * then swaps the current sticker for a rebuilt one, relying on the clicked sticker still being
     * the current one.
     */
    @Override
    public void onChangeTextSticker(TextStickerModel textStickerModel) {
        sticker_main.setLocked(false);
        sticker_main.setEnabled(true);
        Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),
                "Font/" + textStickerModel.getTypefaceName());
        // Updates the model in place so its index stays valid; the rebuilt sticker is added to the
        // view anew, but lookups go by text.
        mTextStickerModels.get(position).setText(textStickerModel.getText());
        mTextStickerModels.get(position).setTypefaceName(textStickerModel.getTypefaceName());
        mTextStickerModels.get(position).setColor(textStickerModel.getColor());
        sticker_main.removeCurrentSticker();
        sticker_main.addSticker(new TextSticker(getActivity())
                .setText(textStickerModel.getText())
                .setTextColor(textStickerModel.getColor())
                .setTypeface(typeFace)
                .setMinTextSize(8f)
                .setMaxTextSize(18f)
                .resizeText());
        sticker_main.invalidate();
    }

    /**
     * An empty link is ignored. Otherwise the background image view is shown and the link is
     * loaded into it, center-cropped; choosing a color later hides it again.
     */
    public void setBackGroundFromBackgroundFragment(String link){
        if(!link.equals("")){
            image_main_sticker.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(link)
                    .centerCrop()
                    .into(image_main_sticker);
        }

    }
    /**
     * Runs the JPEG write off the main thread. The constructor runs on the caller's thread and
     * shows a progress dialog that can't be cancelled, and onPostExecute dismisses it on both
     * outcomes.
     */
    public class SaveThread extends AsyncTask<Void,Void,Void>{
        Bitmap bitmap;
        Boolean share;
        public SaveThread(Bitmap bitmap,boolean share){
            this.bitmap=bitmap;
            this.share=share;
            mProgressDialog=new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Stores the result in the fragment's linkSave, not in the task, so onPostExecute
            // reads it from there.
            linkSave=savePhotoTextCollage(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed write yields "", whose length is 0, so it takes the else branch and only
            // unlocks and closes the dialog; any real path is far longer than five characters.
            if(linkSave.length()>=5){
                sticker_main.setLocked(false);
                mProgressDialog.dismiss();
                // Adds the result screen on top with a back stack entry, passing the saved path.
                getActivity().getSupportFragmentManager().
                        beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .add(R.id.frame_container, ResultFragment.getmInstance(linkSave), BrushPhotoFragment.class
                                .getName())
                        .addToBackStack(null)
                        .commit();
                if (getActivity() instanceof MainActivity) {
                    MyAdsController.showAdmobBannerAds(getActivity());
                }
                if(share){
                    Intent mIntent = new Intent(Intent.ACTION_SEND);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "lwe.zfsr.nvxonzcltlur.provider", new File(linkSave)));
                    } else {
                        mIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
                    }
                    mIntent.setType("image/*");
                    startActivity(Intent.createChooser(mIntent, "Share Image:"));
                }
            }else{
                sticker_main.setLocked(false);
                mProgressDialog.dismiss();
            }
        }
    }
    /**
     * Creates the app folder if it is missing (mkdir makes one level only). It names the file IMG
     * plus the current time in pictureNameDateFormat plus JPG, so saves a second apart give
     * different names if the format includes seconds.
     */
    private String savePhotoTextCollage(Bitmap bitmap){
        File folder = new File(AppUtils.FOLDER_APP);
        if (!folder.exists()) {
            folder.mkdir();
        } else {
            Log.e("file exit","ẽit ");
        }
        File file = new File(folder, AppUtils.IMG + AppUtils.pictureNameDateFormat.format(new Date()) + AppUtils.JPG);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 80 trades size for detail; try-with-resources closes the stream even when
            // compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();


            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception becomes an empty path, which onPostExecute treats as failure.
            return "";
        }
    }
    /**
     * Colors are applied only on the save button; the live selection callback does nothing, so the
     * frame doesn't change while the user browses the wheel.
     */
    private void openDialogPickColor(){
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle(getString(R.string.choseColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(getString(R.string.save), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int selectedColor, Integer[] allColors) {
                        // Hides any background image set earlier, which would otherwise cover the
                        // frame's new background color.
                        image_main_sticker.setVisibility(View.GONE);
                        mFrame_main.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * A successful gallery pick is passed to CropImage with this fragment as the target, so the
     * crop result returns here too; the early return stops it from falling into the crop branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                CropImage.activity(data.getData()).start(getContext(),this);
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            // Read before checking resultCode; the URI is used only when the crop succeeded.
            CropImage.ActivityResult   result = CropImage.getActivityResult(data);
            if(resultCode== getActivity().RESULT_OK){
                try {
                    Uri resultUri = result.getUri();
                    Bitmap image = MediaStore.Images.Media.getBitmap(getActivity().
                            getContentResolver(), resultUri);
                    // Decoding failures are only logged, and no sticker is added.
                    addIcon(image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void addIcon(Bitmap image) {

        // Example: a 1000×500 image gives a ratio of 2.0 and a height of 240; a 300×600 image
        // gives 0.5 and a height of 960, so small images are scaled up to this width as well.
        int w = 480;
        // keep the aspect ratio at a fixed width
        int h = Math.round(w / ((float) image.getWidth() / image.getHeight()));

        // false turns off bilinear filtering, so scaling samples the nearest pixels.
        Bitmap scaled = Bitmap.createScaledBitmap(image, w, h, false);

        BitmapDrawable drawable = new BitmapDrawable(scaled);

        DrawableSticker iconSticker = new DrawableSticker(drawable);

        sticker_main.addSticker(iconSticker);

    }

    /**
     * Decodes the image at the argument path into a sticker, then deletes the file when it is
     * writable. The drawable is already in memory, so the sticker is unaffected, but a second call
     * would find the file gone and show the error toast.
     */
    public void getImageFromBrush(){
        String strtBrush=getArguments().getString(URI);
        ImageBrush=new File(strtBrush);
        try {
            Drawable drawable=Drawable.createFromPath(strtBrush);
            // 0 is passed as the icon gravity; the object is added as an ordinary sticker, like
            // the asset stickers.
            BitmapStickerIcon iconSticker = new BitmapStickerIcon(drawable,0);
            sticker_main.addSticker(iconSticker);
            if(ImageBrush.canWrite()) {
                ImageBrush.delete();
            }
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Only clicks are handled; the other sticker events are accepted and ignored.
     */
    StickerView.OnStickerOperationListener mStickerOperationListener=new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerClicked(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
            // Only text stickers open the editor, and only once at least one text model exists.
            if(sticker instanceof TextSticker){
            if(mTextStickerModels.size()!=0) {
                Bundle mBundle = new Bundle();
                // The scan keeps the last model whose text equals the clicked sticker's text. If
                // nothing matches, position keeps whatever it held before, and onChangeTextSticker
                // later edits that model.
                for(int i=0;i<=mTextStickerModels.size()-1;i++){
                    if(((TextSticker)sticker).getText().equals(mTextStickerModels.get(i).getText())){
                        position=i;
                    }
                }
                // Sends the matched model and the font names to DiaLogEditText; its result returns
                // through onChangeTextSticker, which edits the model at this same position.
                mBundle.putParcelable("model", mTextStickerModels.get(position));
                mBundle.putSerializable("font", fontListArayList);
                DiaLogEditText editTextDialog = new DiaLogEditText();
                editTextDialog.setArguments(mBundle);
                editTextDialog.show(getActivity().getSupportFragmentManager());
            }
            }
        }

        @Override
        public void onStickerDeleted(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerDragFinished(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerTouchedDown(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }
    };
    /**
     * Loads STICKER/<name> from assets and adds it as a sticker; any failure is dropped with no
     * message. Background clicks from this adapter do nothing here.
     */
    ItemAdapter.OnItemClickListener mOnItemStickerClickListener=new ItemAdapter.OnItemClickListener() {
        @Override
        public void onStickerClick(String stickerName) {
            try {
                Drawable drawable=AppUtils.getDrawableFromAsset(getActivity(), "STICKER/"+stickerName);
                BitmapStickerIcon sticker= new BitmapStickerIcon(drawable,0);
                sticker_main.addSticker(sticker);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onBackgroundClick(String backgroundName) {

        }
    };
    /**
     * Fragments here are added on top of one another, so an empty click listener makes the root
     * clickable; it then takes taps that would otherwise reach the fragment beneath.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View v=view.findViewById(R.id.layoutRoot);
        v.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
