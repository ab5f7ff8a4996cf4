package lwe.zfsr.nvxonzcltlur;

import android.content.res.Resources;

/**
 * Size of the device screen in pixels.
 */
public class ScreenSize {

    /**
     * System resources give the whole display size, not the app window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
