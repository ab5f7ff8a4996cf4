// Stand-in for the app's ad module, which is not rebuilt here: the base activity that the ad code
// would hook into is a plain AppCompatActivity.
package lwe.zfsr.nvxonzcltlur.ads;

import android.support.v7.app.AppCompatActivity;

public class MyBaseMainActivity extends AppCompatActivity {
}
