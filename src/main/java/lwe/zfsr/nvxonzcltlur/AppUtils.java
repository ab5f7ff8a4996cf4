/*
 * Shared constants and helpers for the image editor. They cover date formats for display and
 * picture names, public Pictures folders for saved images and brushes, and asset URI prefixes for
 * the background, border and sticker categories. Small loaders turn an asset or a view into
 * drawing objects. Every member is static, so the formats and paths are shared by all callers.
 */
package lwe.zfsr.nvxonzcltlur;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class AppUtils {
    public static final String URI = "uri";
    public static final String COMPANYID = "com.sampleapps";

    public static final String IMG = "IMG_";
    public static final String PNG = ".PNG";
    public static final String JPG = ".JPG";

    /**
     * SimpleDateFormat keeps mutable state, so neither this instance nor pictureNameDateFormat
     * below may be used by several threads at once.
     */
    public static final SimpleDateFormat normalDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public static SimpleDateFormat pictureNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Both folder paths are resolved once, when the class loads. The trailing slash lets a file
     * name be appended directly.
     */
    public final static String FOLDER_APP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Change Background/";

    public final static String FOLDER_BRUSH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Brush/";

    public static final String assetPathBGR = "file:///android_asset/BGR/";
    public static final String assetPathBORDER = "file:///android_asset/BORDER/";
    public static final String assetPathSTICKER = "file:///android_asset/STICKER/";
    public static final String assetPathCS = "file:///android_asset/BGR/CS/";
    public static final String assetPathTIME = "file:///android_asset/BGR/TIME/";
    public static final String assetPathSN = "file:///android_asset/BGR/SN/";
    public static final String assetPathVH = "file:///android_asset/BGR/VH/";
    public static final String assetPathFR = "file:///android_asset/BGR/FR/";
    public static final String assetPathLOVE = "file:///android_asset/BGR/LOVE/";
    public static final String assetPathGD = "file:///android_asset/BGR/GD/";
    public static final String assetPathDO = "file:///android_asset/BGR/DO/";
    public static final String assetPathFUN = "file:///android_asset/BGR/FUN/";
    public static final String assetPathMN = "file:///android_asset/BGR/MN/";

    public static Drawable getDrawableFromAsset(Context context, String image) {
        AssetManager am = context.getAssets();
        Drawable d = null;
        try {
            // Any IOException, such as a missing asset, is only logged and leaves d null, so
            // callers must check the result for null.
            InputStream stream = am.open(image);
            d = Drawable.createFromStream(stream, null);
            stream.close();

        } catch (IOException ex) {
            Log.e("open stickker", "Fail " + ex.getMessage());
        }
        return d;

    }

    public static Bitmap getBitmapFromView(View view) {

        Bitmap bitmap = null;
        try {
            // A view that has not been laid out yet has a width or height of 0, which makes
            // createBitmap throw; the catch then lets the method return null.
            bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            // Without a background the bitmap would stay transparent behind the view's content, so
            // it is filled with white first.
            if (bgDrawable != null) bgDrawable.draw(canvas);
            else canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (Exception e) {
            e.getMessage();
        }

        return bitmap;
    }

    public static Typeface getUTMSarahTypeFace(Context context) {
        // createFromAsset builds a new Typeface on every call and throws if the font file is not
        // found under assets/Font.
        return Typeface.createFromAsset(context.getAssets(), "Font/UTM Neutra.ttf");

    }

    public static Typeface getUTMCookie(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Font/UTM Neutra.ttf");

    }


}
