/*
 * Drives the app under Robolectric from the home screen through a gallery pick or a camera shot,
 * the crop step and the eraser screen, and judges each step by the pixels of the pictures it
 * produces. The helpers find the draw view inside the eraser's frame, render it without its cursor
 * paths, decode the cropped file named in the eraser's arguments, and write a blue shot to the
 * camera's output uri. The tests also cover a cancelled pick, an unreadable file, an activity
 * recreated while the camera is open, and a failed save. Each test starts its own activity through
 * AppFlow.
 */
package lwe.zfsr.nvxonzcltlur;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.CustomView.MyDrawView;
import lwe.zfsr.nvxonzcltlur.Fragment.BrushPhotoFragment;
import lwe.zfsr.nvxonzcltlur.Fragment.MainFragment;
import lwe.zfsr.nvxonzcltlur.Fragment.StickerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoAndEraserTest {

    private static MyDrawView drawView(Fragment brush) {
        // The draw view is taken to be the first child of frame_main, so the cast fails if the
        // layout puts another view first.
        return (MyDrawView) ((ViewGroup) brush.getView().findViewById(R.id.frame_main)).getChildAt(0);
    }

    /** What the draw view shows without its cursor circles. */
    private static Bitmap drawing(MyDrawView view) {
        // Both paths are reset on the live view itself, not on a copy, so they are still empty
        // after this helper returns.
        view.getCirclePath().reset();
        view.getFingerPath().reset();
        return AppUtils.getBitmapFromView(view);
    }

    private static Bitmap cropped(Fragment brush) {
        // Only the uri's path is used, which names a file only for file uris such as the one the
        // crop activity returns.
        return BitmapFactory.decodeFile(Uri.parse(brush.getArguments().getString(AppUtils.URI)).getPath());
    }

    /** The camera app writes a blue 500x500 shot where the app asked it to. */
    private static void shoot(Activity activity, Uri output) throws IOException {
        Bitmap shot = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        // Writing through the content resolver lets the FileProvider content uri the app handed to
        // the camera resolve to the file behind it.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedPhotoIsCroppedCentredAndScaledToTheScreen() throws IOException {
        MainActivity activity = AppFlow.start(true);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        // The green band covers columns 80 to 319, which is 240 pixels over the full height, with
        // red on both sides.
        new Canvas(photo).drawRect(80, 0, 320, 300, green);
        File file = new File(activity.getCacheDir(), "wide.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AppFlow.click(AppFlow.top(activity), R.id.card_a);
        Intent asked = AppFlow.answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        AppFlow.crop(activity);
        Fragment brush = AppFlow.top(activity);
        assertTrue(brush instanceof BrushPhotoFragment);

        Bitmap crop = cropped(brush);
        // 240x300 is the largest centred 4:5 area: 400*5 = 2000 > 300*4 = 1200, so the width
        // becomes 300*4/5 = 240 and the cut starts at (400-240)/2 = 80, the band's left edge.
        assertEquals(240, crop.getWidth());
        assertEquals(300, crop.getHeight());
        // Crop columns 0 and 239 are source columns 80 and 319, so a cut shifted by one pixel
        // either way would read red here.
        assertEquals(Color.GREEN, crop.getPixel(0, 150));
        assertEquals(Color.GREEN, crop.getPixel(239, 150));
        Bitmap shown = drawing(drawView(brush));
        // Multiplying before dividing keeps the precision, e.g. a 1080-pixel-wide screen gives
        // 972, so the picture must end exactly at column 971 with transparency from 972 on.
        int width = ScreenSize.getScreenWidth() * 9 / 10;
        assertEquals(Color.GREEN, shown.getPixel(width - 1, 10));
        assertEquals(0, Color.alpha(shown.getPixel(width, 10)));
    }

    @Test
    public void cancelledPickAndUnreadablePictureStayHome() {
        MainActivity activity = AppFlow.start(true);
        AppFlow.click(AppFlow.top(activity), R.id.card_a);
        AppFlow.answer(activity, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.dontChosse), ShadowToast.getTextOfLatestToast());

        // Nothing is written at missing.png, so decoding it fails; the home fragment must stay on
        // top and the back stack must stay empty.
        AppFlow.pickPhoto(activity, Uri.fromFile(new File(activity.getCacheDir(), "missing.png")));
        assertTrue(AppFlow.top(activity) instanceof MainFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void cameraPhotoIsCroppedIntoTheEraser() throws IOException {
        MainActivity activity = AppFlow.start(true);
        AppFlow.click(AppFlow.top(activity), R.id.card_b);
        // Peeking leaves the started intent queued, unlike the getNextStartedActivityForResult
        // used in the next test.
        Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("lwe.zfsr.nvxonzcltlur.provider", output.getAuthority());

        shoot(activity, output);
        // Exactly one file is expected, which holds only if the app folder was empty before this
        // shot.
        assertEquals(1, new File(AppUtils.FOLDER_APP).list().length);
        // The result carries no data, as with a camera given EXTRA_OUTPUT, so the app must rely on
        // the output uri it kept.
        AppFlow.answer(activity, Activity.RESULT_OK, null);
        AppFlow.crop(activity);

        Fragment brush = AppFlow.top(activity);
        assertTrue(brush instanceof BrushPhotoFragment);
        // From the 500x500 shot: 500*5 > 500*4, so the width shrinks to 500*4/5 = 400 while the
        // height stays 500.
        assertEquals(400, cropped(brush).getWidth());
        assertEquals(Color.BLUE, drawing(drawView(brush)).getPixel(10, 10));
    }

    @Test
    public void cameraPhotoReachesTheRecreatedActivityWithOneHomeScreen() throws IOException {
        MainActivity activity = AppFlow.start(true);
        AppFlow.click(AppFlow.top(activity), R.id.card_b);
        // Taking the intent here keeps its request code, which the recreated activity needs
        // further down.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shoot(activity, (Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        activity = AppFlow.controller.recreate().get();
        AppFlow.idle();
        int homes = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            homes += fragment instanceof MainFragment ? 1 : 0;
        }
        // A second MainFragment would show that the home screen was added again on top of the
        // restored one.
        assertEquals(1, homes);
        // The result goes to the new activity, so the output uri must have survived the
        // recreation.
        shadowOf(activity).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, null);
        AppFlow.idle();
        AppFlow.crop(activity);
        Fragment brush = AppFlow.top(activity);
        assertTrue(brush instanceof BrushPhotoFragment);
        assertEquals(Color.BLUE, drawing(drawView(brush)).getPixel(10, 10));
    }

    @Test
    public void eraserReportsUnreadablePictureAndFailedSave() throws IOException {
        MainActivity activity = AppFlow.start(true);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frame_container,
                BrushPhotoFragment.getInstance(Uri.fromFile(new File(activity.getCacheDir(), "gone.png")).toString())).commit();
        AppFlow.idle();
        Fragment brush = AppFlow.top(activity);
        assertEquals(activity.getString(R.string.erro), ShadowToast.getTextOfLatestToast());
        // After the read fails, the draw view shows nothing, so (10,10) is fully transparent.
        assertEquals(0, Color.alpha(drawing(drawView(brush)).getPixel(10, 10)));

        File folder = new File(AppUtils.FOLDER_BRUSH);
        // delete fails on a folder that still holds files, and createNewFile then returns false,
        // so a leftover folder fails the check before any click.
        folder.delete();
        try {
            // A plain file where the brush folder should be makes the save on done fail.
            assertTrue(folder.createNewFile());
            // Clearing the toasts makes sure the assert below sees the save error and not the
            // earlier read error.
            ShadowToast.reset();
            AppFlow.click(brush, R.id.rela_done);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(activity.getString(R.string.erro), ShadowToast.getTextOfLatestToast());
            assertTrue(AppFlow.top(activity) instanceof BrushPhotoFragment);
        } finally {
            // The plain file is removed again so later saves can create the folder.
            folder.delete();
        }
    }

    @Test
    public void eraserStrokeUndoRedoPanelSeekBarAndDone() throws IOException {
        MainActivity activity = AppFlow.start(true);
        // A 4:5 picture, so the crop keeps all 400x500 of it.
        Fragment brush = AppFlow.pickPhoto(activity, AppFlow.picture("photo.png", 400, 500, Color.GREEN));
        View root = brush.getView();
        MyDrawView draw = drawView(brush);
        // The list starts with one bitmap, and each stroke adds one.
        assertEquals(1, draw.getBitmapArrayList().size());

        ((SeekBar) root.findViewById(R.id.seekbar_harness)).setProgress(99);
        ((SeekBar) root.findViewById(R.id.seekbar_offset)).setProgress(10);
        assertEquals(activity.getString(R.string.offset2) + " 10", ((TextView) root.findViewById(R.id.text_offset)).getText().toString());
        AppFlow.touch(draw, MotionEvent.ACTION_DOWN, 100, 140);
        AppFlow.touch(draw, MotionEvent.ACTION_MOVE, 120, 140);
        AppFlow.touch(draw, MotionEvent.ACTION_UP, 140, 140);
        assertEquals(2, draw.getBitmapArrayList().size());
        // The erased row 40 lies 100 pixels above the finger's row 140, while the row under the
        // finger stays green.
        assertEquals(0, Color.alpha(draw.getBitmapArrayList().get(1).getPixel(120, 40)));
        assertEquals(Color.GREEN, drawing(draw).getPixel(120, 140));

        AppFlow.click(brush, R.id.rela_undo);
        // Undo brings back the previous bitmap, so (120,40) is green again, and redo clears it
        // again.
        assertEquals(Color.GREEN, drawing(draw).getPixel(120, 40));
        AppFlow.click(brush, R.id.rela_redo);
        assertEquals(0, Color.alpha(drawing(draw).getPixel(120, 40)));

        AppFlow.click(brush, R.id.rela_eraser);
        // The first click hides the seek bar panel as INVISIBLE, not GONE, and the second click
        // shows it again.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.liner_seekbar).getVisibility());
        AppFlow.click(brush, R.id.rela_eraser);
        assertEquals(View.VISIBLE, root.findViewById(R.id.liner_seekbar).getVisibility());

        AppFlow.click(brush, R.id.rela_done);
        Fragment editor = AppFlow.top(activity);
        assertTrue(editor instanceof StickerFragment);
        String saved = editor.getArguments().getString(AppUtils.URI);
        // The argument is a plain path in the brush folder, not a uri string, and the file is
        // saved as PNG.
        assertTrue(saved.startsWith(AppUtils.FOLDER_BRUSH) && saved.endsWith(AppUtils.PNG));
    }
}
