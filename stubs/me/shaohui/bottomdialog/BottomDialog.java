// Stand-in for the bottomdialog library (not served by any registry here): a bottom dialog built
// with chained setters; the caller's ViewListener fills the inflated layout.
package me.shaohui.bottomdialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;

public class BottomDialog extends BaseBottomDialog {
    /**
     * Unlike the library, these fields are not saved with the instance state, so a recreated
     * dialog loses them.
     */
    private FragmentManager fragmentManager;
    private ViewListener viewListener;
    private int layoutRes;
    private float dimAmount = 0.2f;
    private String tag = "BottomDialog";
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    public static BottomDialog create(FragmentManager fragmentManager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = fragmentManager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindView(View v) {
        viewListener.bindView(v);
    }

    @Override
    protected int getHeight() {
        return height;
    }

    @Override
    protected float getDimAmount() {
        return dimAmount;
    }

    @Override
    protected String getFragmentTag() {
        return tag;
    }

    public BaseBottomDialog show() {
        show(fragmentManager);
        return this;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
