/*
 * Robolectric tests of the editor's background and sticker tools. Each test starts the app afresh
 * and goes through home, gallery, crop and eraser to reach the editor. It records the first
 * background drawable and then presses one editor tool. Results are read from pixels: colours are
 * compared by channel distance, and counts of matching pixels in the rendered result frame show
 * whether a sticker was drawn and how much area it covers.
 */
package lwe.zfsr.nvxonzcltlur;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.Fragment.BackgroundFragment;
import lwe.zfsr.nvxonzcltlur.Fragment.StickerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAndStickerTest {
    /**
     * Each key gives a title string (except "do", which uses the "man" string), the text_ and
     * recycle_ view ids, and an asset folder under BGR in upper case.
     */
    private static final String[] KEYS = {"cs", "do", "fr", "fun", "gd", "love", "mn", "sn", "time", "vh"};
    private MainActivity activity;
    private Fragment editor;
    private Drawable initial;

    private Fragment open(int id) throws Exception {
        activity = AppFlow.start(true);
        editor = AppFlow.openEditor(activity);
        initial = background().getDrawable();
        AppFlow.click(editor, id);
        return AppFlow.top(activity);
    }

    private int id(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    private ImageView background() {
        return (ImageView) editor.getView().findViewById(R.id.image_background);
    }

    /**
     * Sums the red, green and blue differences and ignores alpha. For example, 0xFFC62828 against
     * 0xFFC82A2A differs by 2+2+2 = 6, under the limit of 24.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Waits for Glide to set the editor's background, then returns its centre colour. */
    private int loadedBackground() throws InterruptedException {
        assertTrue(AppFlow.top(activity) instanceof StickerFragment);
        // Polls at most 100 times at 50 ms, about five seconds, running the main looper each time.
        // If nothing changes it still reads the centre, and the caller's colour check fails.
        for (int i = 0; i < 100 && (background().getDrawable() == initial || background().getDrawable() == null); i++) {
            Thread.sleep(50);
            AppFlow.idle();
        }
        return centre(AppUtils.getBitmapFromView(background()));
    }

    /**
     * Renders the whole result frame and visits every pixel, so the count is the area the colour
     * covers.
     */
    private int pixels(int color) {
        Bitmap b = AppUtils.getBitmapFromView(editor.getView().findViewById(R.id.frame_main_result));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += near(b.getPixel(x, y), color) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void categoriesCountedAndTapSetsBackground() throws Exception {
        Fragment screen = open(R.id.rela_background);
        assertTrue(screen instanceof BackgroundFragment);
        for (String k : KEYS) {
            String title = activity.getString(id(k.equals("do") ? "man" : k, "string"));
            // Reads the asset folder by a path relative to the source tree, so the test must run
            // from the module directory. The title must read as the category name followed by the
            // file count in parentheses.
            int count = new File("src/main/assets/BGR/" + k.toUpperCase()).list().length;
            assertEquals(title + "(" + count + ")", ((TextView) screen.getView().findViewById(id("text_" + k, "id"))).getText().toString());
        }
        ((RecyclerView) screen.getView().findViewById(R.id.recycle_cs)).getChildAt(0).performClick();
        AppFlow.idle();
        // Tapping this category's first background must end with that picture's colour at the
        // centre of the editor background.
        assertTrue(near(0xFFC62828, loadedBackground()));
    }

    @Test
    public void layoutToggleSwitchesRowAndGrid() throws Exception {
        Fragment screen = open(R.id.rela_background);
        int[] icons = {0xFFFB8C00, 0xFF1E88E5};
        // Three rounds check row, grid, row. On even steps every list uses a horizontal
        // LinearLayoutManager and the icon shows the first colour; on odd steps every list uses a
        // 4-span GridLayoutManager and the icon shows the second. Each click flips the state.
        for (int step = 0; step < 3; step++) {
            for (String k : KEYS) {
                RecyclerView.LayoutManager lm = ((RecyclerView) screen.getView().findViewById(id("recycle_" + k, "id"))).getLayoutManager();
                // GridLayoutManager is itself a LinearLayoutManager, so the grid check decides
                // which cast and getter apply.
                assertEquals(step % 2 == 1, lm instanceof GridLayoutManager);
                assertEquals(step % 2 == 1 ? 4 : LinearLayoutManager.HORIZONTAL, step % 2 == 1
                        ? ((GridLayoutManager) lm).getSpanCount() : ((LinearLayoutManager) lm).getOrientation());
            }
            ImageView icon = (ImageView) screen.getView().findViewById(R.id.img_change_layout);
            assertEquals(icons[step % 2], centre(((BitmapDrawable) icon.getDrawable()).getBitmap()));
            AppFlow.click(screen, R.id.img_change_layout);
        }
        AppFlow.click(screen, R.id.img_chossePhoto_back);
        assertTrue(AppFlow.top(activity) instanceof StickerFragment);
    }

    @Test
    public void addedPhotoBecomesBackgroundAndCancelledPickToasts() throws Exception {
        Fragment screen = open(R.id.rela_background);
        AppFlow.click(screen, R.id.image_add);
        AppFlow.answer(activity, Activity.RESULT_OK, new Intent().setData(AppFlow.picture("bg.png", 300, 300, 0xFF6A1B9A)));
        AppFlow.crop(activity);
        assertTrue(near(0xFF6A1B9A, loadedBackground()));

        // A second visit checks that a cancelled pick shows the toast and keeps the background
        // screen open.
        AppFlow.click(editor, R.id.rela_background);
        AppFlow.click(AppFlow.top(activity), R.id.image_add);
        AppFlow.answer(activity, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.dontChosse), ShadowToast.getTextOfLatestToast());
        assertTrue(AppFlow.top(activity) instanceof BackgroundFragment);
    }

    @Test
    public void stripStickerIsAddedToFrame() throws Exception {
        open(R.id.rela_sicker);
        RecyclerView strip = (RecyclerView) editor.getView().findViewById(R.id.recycle_sticker);
        assertEquals(View.VISIBLE, strip.getVisibility());
        String[] names = activity.getAssets().list("STICKER");
        assertEquals(new File("src/main/assets/STICKER").list().length, strip.getAdapter().getItemCount());
        // The centre colour of the first sticker asset must be absent from the frame before the
        // tap and cover over 1000 pixels after it.
        int color = centre(BitmapFactory.decodeStream(activity.getAssets().open("STICKER/" + names[0])));
        assertEquals(0, pixels(color));
        strip.getChildAt(0).performClick();
        AppFlow.idle();
        assertTrue(pixels(color) > 1000);
    }

    @Test
    public void galleryPhotoIsAddedAsSticker() throws Exception {
        open(R.id.rela_gallery);
        AppFlow.answer(activity, Activity.RESULT_OK, new Intent().setData(AppFlow.picture("s.png", 600, 300, 0xFF1565C0)));
        AppFlow.crop(activity);
        int width = editor.getView().findViewById(R.id.frame_main_result).getWidth();
        assertTrue(width < 480);
        // A 2:1 picture spanning the frame's width covers width × width/2 pixels, allowing one row
        // of error. For example, width 400 gives 80000 ± 400.
        assertEquals(width * width / 2, pixels(0xFF1565C0), width);
    }
}
