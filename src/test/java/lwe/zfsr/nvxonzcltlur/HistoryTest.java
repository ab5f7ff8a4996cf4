/*
 * Robolectric tests of the history grid. Each test fills the app folder with small JPG pictures
 * plus a file without an extension, opens history from the home screen, and reads names from the
 * grid's item views. Permission answers are played back by taking the asked names from the intent
 * the activity started and returning one result for each. This is how a denied launch and a later
 * read grant are simulated.
 */
package lwe.zfsr.nvxonzcltlur;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;
import lwe.zfsr.nvxonzcltlur.Fragment.HistoryImageFragment;
import lwe.zfsr.nvxonzcltlur.Fragment.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private MainActivity activity;

    private RecyclerView open(String... names) throws IOException {
        return open(true, names);
    }

    /**
     * With permissions withheld, the launch request is answered with denial first, so the history
     * screen meets a denied read permission.
     */
    private RecyclerView open(boolean allowPermissions, String... names) throws IOException {
        activity = AppFlow.start(allowPermissions);
        if (!allowPermissions) {
            answerPermissions(PackageManager.PERMISSION_DENIED);
        }
        // The name "notes" is appended directly, so FOLDER_APP must end with a separator. Because
        // AppFlow.start emptied the folder, createNewFile below returns true.
        new File(AppUtils.FOLDER_APP).mkdirs();
        // A file without an extension is no picture of the app and stays out of the grid.
        assertTrue(new File(AppUtils.FOLDER_APP + "notes").createNewFile());
        for (String name : names) {
            // Each picture is 40 by 50 pixels in one colour, saved as JPEG at quality 90 under the
            // name plus ".JPG".
            Bitmap bitmap = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF1565C0);
            try (FileOutputStream out = new FileOutputStream(AppUtils.FOLDER_APP + name + ".JPG")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        AppFlow.click(AppFlow.top(activity), R.id.card_history);
        assertTrue(AppFlow.top(activity) instanceof HistoryImageFragment);
        return (RecyclerView) activity.findViewById(R.id.rc_his);
    }

    /** The system's permission screen answers the last request alike for each permission asked. */
    private String[] answerPermissions(int result) {
        // The permission request appears as an activity started for a result. Its names extra
        // lists what was asked, and every entry gets the same result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        AppFlow.idle();
        return names;
    }

    private static View item(RecyclerView rc, int position) {
        // findViewHolderForAdapterPosition returns null for items that are not laid out, so the
        // position must be on screen; these grids hold at most three items.
        return rc.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView rc, int position) {
        return ((TextView) item(rc, position).findViewById(R.id.tv_item)).getText().toString();
    }

    private static List<String> names(RecyclerView rc) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rc.getAdapter().getItemCount(); i++) {
            names.add(name(rc, i));
        }
        // Sorting keeps comparisons independent of the order the grid shows items in.
        Collections.sort(names);
        return names;
    }

    private void assertSelecting(int visibility) {
        for (int id : new int[]{R.id.img_share, R.id.img_del, R.id.img_can}) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    private Intent tap(RecyclerView rc, int position) {
        item(rc, position).performClick();
        AppFlow.idle();
        // Returns null when the click starts no activity, as happens while selecting.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertPicture(Uri uri, String name) {
        assertEquals("lwe.zfsr.nvxonzcltlur.provider", uri.getAuthority());
        assertEquals(name + ".JPG", uri.getLastPathSegment());
    }

    @Test
    public void gridListsPicturesAndTapOpensViewer() throws IOException {
        RecyclerView rc = open("IMG_1", "IMG_2", "IMG_3");
        // Expects two columns, the three pictures without the notes file, and no selection icons
        // before a long press.
        assertEquals(2, ((GridLayoutManager) rc.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("IMG_1", "IMG_2", "IMG_3"), names(rc));
        assertSelecting(View.GONE);

        String name = name(rc, 1);
        Intent view = tap(rc, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertPicture(view.getData(), name);
        // The viewer's content Uri must open to a file the same size as the picture on disk.
        assertEquals(new File(AppUtils.FOLDER_APP + name + ".JPG").length(),
                activity.getContentResolver().openFileDescriptor(view.getData(), "r").getStatSize());
    }

    @Test
    public void readPermissionGrantedLaterFillsTheGrid() throws IOException {
        RecyclerView rc = open(false, "IMG_1");
        // There is no adapter while read is denied. The grant and the second answered request must
        // then fill the grid, and that request must ask for read storage alone.
        assertEquals(null, rc.getAdapter());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] asked = answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));
        assertEquals(Collections.singletonList("IMG_1"), names(rc));
    }

    @Test
    public void deleteRemovesTheSelectedFiles() throws IOException {
        RecyclerView rc = open("a", "b", "c");
        String first = name(rc, 0), second = name(rc, 2), kept = name(rc, 1);
        // A long press starts selection with item 0, and the tap then adds item 2 instead of
        // opening the viewer.
        assertTrue(item(rc, 0).performLongClick());
        AppFlow.idle();
        tap(rc, 2);
        assertSelecting(View.VISIBLE);

        AppFlow.click(AppFlow.top(activity), R.id.img_del);
        assertFalse(new File(AppUtils.FOLDER_APP + first + ".JPG").exists());
        assertFalse(new File(AppUtils.FOLDER_APP + second + ".JPG").exists());
        assertTrue(new File(AppUtils.FOLDER_APP + kept + ".JPG").exists());
        // Both selected files are gone from disk and from the grid, leaving only the middle one,
        // and selection ends.
        assertEquals(Collections.singletonList(kept), names(rc));
        assertSelecting(View.GONE);
    }

    @Test
    public void shareSendsSelectedAndCancelEndsSelection() throws IOException {
        RecyclerView rc = open("a", "b", "c");
        item(rc, 0).performLongClick();
        AppFlow.idle();
        // During selection a tap selects item 1 and starts no activity.
        assertEquals(null, tap(rc, 1));
        AppFlow.click(AppFlow.top(activity), R.id.img_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both selected pictures go in one ACTION_SEND_MULTIPLE, in grid order.
        assertEquals(2, uris.size());
        assertPicture(uris.get(0), name(rc, 0));
        assertPicture(uris.get(1), name(rc, 1));

        AppFlow.click(AppFlow.top(activity), R.id.img_can);
        assertSelecting(View.GONE);
        // After cancel, a tap opens the viewer again.
        assertEquals(Intent.ACTION_VIEW, tap(rc, 2).getAction());
    }

    @Test
    public void emptyListIsHiddenAndBackReturnsHome() throws IOException {
        RecyclerView rc = open();
        // With no pictures the list is hidden, and back returns to the home screen.
        assertEquals(View.GONE, rc.getVisibility());
        AppFlow.click(AppFlow.top(activity), R.id.img_back_history);
        assertTrue(AppFlow.top(activity) instanceof MainFragment);
    }
}
