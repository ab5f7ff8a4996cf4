/*
 * Shows a fragment whose view is just the inflated add-text layout, built through a static factory
 * that also records the instance it creates.
 */
package lwe.zfsr.nvxonzcltlur.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lwe.zfsr.nvxonzcltlur.R;

public class AddTextFragment extends Fragment  {

    private static AddTextFragment mnewInstance;

    /**
     * Each call builds a fresh fragment and overwrites the static field, so the field refers only
     * to the latest one.
     */
    public static AddTextFragment newInstance() {
        mnewInstance = new AddTextFragment();
        return mnewInstance;
    }

    public AddTextFragment() {
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_text, container, false);
    }

}
