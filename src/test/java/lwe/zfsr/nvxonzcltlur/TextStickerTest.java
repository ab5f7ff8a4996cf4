/*
 * Checks text stickers in the editor: picking a font in the bottom dialog adds a black text
 * sticker, and tapping that sticker opens an edit dialog whose text, colour and font changes
 * replace it. Results are judged by drawing the editor's frame into bitmaps. count adds up pixels
 * of one exact colour, and changed counts pixels that differ between two shots and, if a third is
 * given, are back to the first.
 */
package lwe.zfsr.nvxonzcltlur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    /**
     * Swatch 8 has hue 360*8/density, and it only gives this exact blue at 240°, which a density
     * of 12 produces.
     */
    private static final int BLUE = 0xFF0000FF;

    @Test
    public void fontAddsTextStickerThatTheEditDialogReplaces() throws Exception {
        MainActivity activity = AppFlow.start(true);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment editor = AppFlow.openEditor(activity);
        View frame = editor.getView().findViewById(R.id.frame_main_result);
        View stickers = editor.getView().findViewById(R.id.sticker_main);
        Bitmap photo = shot(frame);

        AppFlow.click(editor, R.id.rela_text);
        RecyclerView fonts = ((DialogFragment) fm.findFragmentByTag("BottomDialog")).getView().findViewById(R.id.rc_font);
        // Every font file in the Font asset folder must show up as one row.
        assertEquals(activity.getAssets().list("Font").length, fonts.getChildCount());
        fonts.getChildAt(1).findViewById(R.id.item_tv_font).performClick();
        AppFlow.idle();
        // Choosing a font closes the bottom dialog.
        assertNull(fm.findFragmentByTag("BottomDialog"));
        Bitmap text = shot(frame);
        // More than 100 changed pixels, no blue and over 20 black ones show that a black text was
        // drawn.
        assertTrue(changed(photo, text, null) > 100);
        assertEquals(0, count(text, BLUE));
        assertTrue(count(text, Color.BLACK) > 20);

        EditText edt = tap(stickers, fm);
        assertEquals(activity.getString(R.string.edit), edt.getText().toString());
        edt.setText("Hi");
        // The EditText's parent is searched for the dialog's other controls, so they must sit
        // below that same view.
        View dialog = (View) edt.getParent();
        dialog.findViewById(R.id.img_color_text).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1)).getChildAt(8).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        dialog.findViewById(R.id.ln_font).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_font).getVisibility());
        // Idling lets the font list lay out its rows before getChildAt(0) reads them.
        AppFlow.idle();
        ((RecyclerView) dialog.findViewById(R.id.recycle_font2)).getChildAt(0).findViewById(R.id.item_tv_font).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        AppFlow.idle();
        assertNull(fm.findFragmentByTag("DiaLogEditText"));
        Bitmap edited = shot(frame);
        assertTrue(count(edited, BLUE) > 20);
        // Pixels the first text changed that are back to the photo show the old sticker was
        // replaced rather than left under the new one.
        assertTrue(changed(photo, text, edited) > 20);
        assertEquals("Hi", tap(stickers, fm).getText().toString());
    }

    private static EditText tap(View stickers, FragmentManager fm) {
        // Down and up at the same point with no move in between count as a click, not a drag. The
        // centre hits the sticker because stickers are placed centred.
        AppFlow.touch(stickers, MotionEvent.ACTION_DOWN, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        AppFlow.touch(stickers, MotionEvent.ACTION_UP, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        AppFlow.idle();
        return ((DialogFragment) fm.findFragmentByTag("DiaLogEditText")).getView().findViewById(R.id.edt_text);
    }

    private static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw includes the stickers, since the sticker view paints them over its children.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // Only exact matches count, so blended edge pixels of the text are left out.
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /** Pixels that differ from a to b and, when back is given, are as in a again in back. */
    private static int changed(Bitmap a, Bitmap b, Bitmap back) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                int p = a.getPixel(x, y);
                // b and back must be at least as large as a, or getPixel throws.
                n += p != b.getPixel(x, y) && (back == null || back.getPixel(x, y) == p) ? 1 : 0;
            }
        }
        return n;
    }
}
