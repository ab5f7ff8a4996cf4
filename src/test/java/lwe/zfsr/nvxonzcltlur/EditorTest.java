/*
 * Robolectric tests of the editor reached from a one-colour photo: dragging and tapping the
 * cut-out sticker, going back to the eraser, filling the background with a picked colour, saving
 * and sharing. Saved output is checked by decoding the single JPG in the app folder, with a
 * per-channel tolerance because JPEG is lossy.
 */
package lwe.zfsr.nvxonzcltlur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.Fragment.BrushPhotoFragment;
import lwe.zfsr.nvxonzcltlur.Fragment.ResultFragment;
import lwe.zfsr.nvxonzcltlur.Fragment.StickerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static final int PHOTO = 0xFF2E7D32;

    /**
     * Checks blue, green and red (the bytes at shifts 0, 8 and 16), each within 15 of the expected
     * value, and ignores alpha. The failure message shows the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 16);
        }
    }

    /**
     * AppFlow.start empties this folder, so exactly one file means the action under test wrote it.
     */
    private static File saved() {
        File[] files = new File(AppUtils.FOLDER_APP).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".JPG"));
        return files[0];
    }

    /**
     * Walks down column x from the top until the green channel is within 15 of the photo's. There
     * is no bound, so the column must contain the photo or getPixel throws past the last row.
     */
    private static int topOfPhoto(Bitmap bitmap, int x) {
        int y = 0;
        while (Math.abs(Color.green(bitmap.getPixel(x, y)) - Color.green(PHOTO)) > 15) {
            y++;
        }
        return y;
    }

    @Test
    public void cutOutIsStickerThatDragsAndTapsAndBackReturnsToEraser() throws Exception {
        MainActivity activity = AppFlow.start(true);
        StickerFragment editor = (StickerFragment) AppFlow.openEditor(activity);
        // Reaching the editor leaves nothing in the brush folder.
        assertEquals(0, new File(AppUtils.FOLDER_BRUSH).listFiles().length);

        View frame = editor.getView().findViewById(R.id.frame_main_result);
        int w = frame.getWidth(), mid = frame.getHeight() / 2;
        int top = topOfPhoto(AppUtils.getBitmapFromView(frame), w / 2);
        // The photo starts below the frame's top and above its middle, so a strip of background
        // shows above it.
        assertTrue(top > 0 && top < mid);

        View stickers = editor.getView().findViewById(R.id.sticker_main);
        AppFlow.touch(stickers, MotionEvent.ACTION_DOWN, w / 2, mid);
        // Dragging up 100 pixels from the centre must bring the photo to the frame's top row.
        AppFlow.touch(stickers, MotionEvent.ACTION_MOVE, w / 2, mid - 100);
        AppFlow.touch(stickers, MotionEvent.ACTION_UP, w / 2, mid - 100);
        assertEquals(0, topOfPhoto(AppUtils.getBitmapFromView(frame), w / 2));

        // A tap on the sticker with no movement must not add a fragment or leave the editor.
        int fragments = activity.getSupportFragmentManager().getFragments().size();
        AppFlow.touch(stickers, MotionEvent.ACTION_DOWN, w / 2, mid);
        AppFlow.touch(stickers, MotionEvent.ACTION_UP, w / 2, mid);
        AppFlow.idle();
        assertEquals(fragments, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(AppFlow.top(activity) instanceof StickerFragment);

        AppFlow.click(editor, R.id.rela_eraser_sticker);
        assertTrue(AppFlow.top(activity) instanceof BrushPhotoFragment);
    }

    @Test
    public void pickedColourIsBackgroundAndSaveWritesTheFrame() throws Exception {
        MainActivity activity = AppFlow.start(true);
        StickerFragment editor = (StickerFragment) AppFlow.openEditor(activity);
        AppFlow.click(editor, R.id.rela_color);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The swatch is the fourth child of the dialog view's second child, so this lookup depends
        // on the picker's layout.
        View swatch = ((ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).getChildAt(3);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        View frame = editor.getView().findViewById(R.id.frame_main_result);
        assertEquals(colour, ((ColorDrawable) frame.getBackground()).getColor());
        // A chosen colour replaces the background picture: the frame takes the colour and the
        // image view is hidden.
        assertEquals(View.GONE, editor.getView().findViewById(R.id.image_background).getVisibility());

        AppFlow.click(editor, R.id.rela_save);
        Bitmap jpg = BitmapFactory.decodeFile(saved().getPath());
        assertEquals(frame.getWidth(), jpg.getWidth());
        assertEquals(frame.getHeight(), jpg.getHeight());
        assertNear(PHOTO, jpg.getPixel(jpg.getWidth() / 2, jpg.getHeight() / 2));
        // Row 2 at the middle lies above the photo's top, so it shows the picked colour while the
        // centre shows the photo.
        assertNear(colour, jpg.getPixel(jpg.getWidth() / 2, 2));
        assertTrue(AppFlow.top(activity) instanceof ResultFragment);
    }

    @Test
    public void shareSavesAndSendsThePicture() throws Exception {
        MainActivity activity = AppFlow.start(true);
        AppFlow.click(AppFlow.openEditor(activity), R.id.rela_share);
        assertTrue(AppFlow.top(activity) instanceof ResultFragment);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("lwe.zfsr.nvxonzcltlur.provider", stream.getAuthority());
        // Equal sizes tie the shared content Uri to the file that was just saved.
        assertEquals(saved().length(), activity.getContentResolver().openFileDescriptor(stream, "r").getStatSize());
    }
}
