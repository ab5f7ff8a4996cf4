package lwe.zfsr.nvxonzcltlur;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lwe.zfsr.nvxonzcltlur.Activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does, and plays the host's part: the gallery, the camera and the crop
 * activity answer the intents the app starts.
 */
public final class AppFlow {
    /** The last started activity's controller, to recreate it as the system does. */
    public static ActivityController<MainActivity> controller;

    /** Starts the launcher activity on an empty picture folder, with every permission allowed or none. */
    public static MainActivity start(boolean allowPermissions) {
        // The grandparent of FOLDER_APP becomes the external storage root, so the app's paths
        // resolve in the test sandbox.
        File pictures = new File(AppUtils.FOLDER_APP).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // Files left by an earlier test would show in history and break the file counts.
        for (String folder : new String[]{AppUtils.FOLDER_APP, AppUtils.FOLDER_BRUSH}) {
            File[] files = new File(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        pictures.mkdirs();
        // AsyncTasks run at once on the calling thread, so their work is done before the next
        // check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (allowPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posted work, such as fragment transactions, before the caller looks at the screen.
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment on top of frame_container. */
    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    public static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /** A picture file of one colour, as a gallery hands it out. */
    public static Uri picture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The activity the app started last for a result answers it; returns what the app asked. */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        // Throws NullPointerException if nothing was started for a result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, resultCode, data);
        idle();
        return asked;
    }

    /** The crop activity runs on the intent the app started, and its result goes back. */
    public static void crop(Activity activity) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Runs the real cropper on the app's request, so the result intent is the one it would
        // produce.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, asked).setup().get();
        shadowOf(activity).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    /** Home screen, gallery button, a picked picture, the crop: the eraser screen on top. */
    public static Fragment pickPhoto(MainActivity activity, Uri picture) {
        click(top(activity), R.id.card_a);
        answer(activity, Activity.RESULT_OK, new Intent().setData(picture));
        crop(activity);
        return top(activity);
    }

    /** From the home screen through the eraser's done: the editor on top. */
    public static Fragment openEditor(MainActivity activity) throws IOException {
        // A 400 by 500 picture in the colour EditorTest calls PHOTO.
        Fragment brush = pickPhoto(activity, picture("photo.png", 400, 500, 0xFF2E7D32));
        idle();
        click(brush, R.id.rela_done);
        return top(activity);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The final 0 is the meta state. Down time and event time share the current uptime.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Events are pooled, so recycle only after dispatch.
        event.recycle();
    }
}
