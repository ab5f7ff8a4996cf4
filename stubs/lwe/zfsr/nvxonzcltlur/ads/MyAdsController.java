// Stand-in for the app's ad service, which is not rebuilt here: no ads are loaded or shown, so both
// calls do nothing.
package lwe.zfsr.nvxonzcltlur.ads;

import android.app.Activity;

public class MyAdsController {

    public static void showAdmobBannerAds(Activity activity) {
    }

    public static void releaseAds_Callbacks() {
    }
}
