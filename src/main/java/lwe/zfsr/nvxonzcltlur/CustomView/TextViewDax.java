package lwe.zfsr.nvxonzcltlur.CustomView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The TextView used for the category titles of the background screen.
 */
public class TextViewDax extends AppCompatTextView {

    /**
     * Only the XML-inflation constructor exists, so this view can only come from a layout.
     */
    public TextViewDax(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
