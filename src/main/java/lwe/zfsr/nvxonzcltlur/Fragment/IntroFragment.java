/*
 * Shows an intro screen whose title and body text fade in one after the other, then puts the main
 * screen on top of it. onCreateView inflates the layout, gives the title a custom typeface and
 * posts three delayed runnables on the main thread. The title fades in at 1500 ms and the content
 * at 2500 ms. At 4000 ms a MainFragment is added to the frame container, tagged with its class
 * name. Each fade is a 3000 ms decelerating alpha change from 0 to 1.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import lwe.zfsr.nvxonzcltlur.AppUtils;
import lwe.zfsr.nvxonzcltlur.R;

public class IntroFragment extends Fragment {
    View v;
    TextView tv, content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_intro, container, false);
        tv = v.findViewById(R.id.text_title);
        content = v.findViewById(R.id.text_content);
        tv.setTypeface(AppUtils.getUTMSarahTypeFace(getActivity()));
        // Created here and captured by the first runnable; the content view gets its own instance
        // later, so each view runs a separate fade.
        final Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(3000);

        // A Handler built with no looper uses the calling thread's, which is the main thread here,
        // so the runnables may touch views. Delays count from this call, so the title fade runs
        // from 1500 to 4500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setAnimation(fadeIn);
                tv.setVisibility(View.VISIBLE);
            }
        }, 1500);

        // Starts 1000 ms after the title, so the content fade ends at 5500 ms, after the main
        // screen was added at 4000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setDuration(3000);
                content.setAnimation(fadeIn);
                content.setVisibility(View.VISIBLE);
            }
        }, 2500);


        // By 4000 ms the fragment may be detached; the null check skips the transaction then, as
        // it does when a recreated activity already holds its MainFragment. A commit after state
        // was saved is allowed, so the main screen is there when the app comes back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainFragment mainFragment = new MainFragment();
                if (getActivity() != null && getActivity().getSupportFragmentManager()
                        .findFragmentByTag(MainFragment.class.getName()) == null) {
                    try {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .add(R.id.frame_container, mainFragment, MainFragment.class.getName())
                                .commitAllowingStateLoss();
                    } catch (Exception ex) {

                    }
                }
            }
        }, 4000);
        return v;
    }

}
