/*
 * Bottom-sheet dialog for editing a text sticker. It reads a TextStickerModel and a list of font
 * file names from its arguments and shows the text in the model's color and font. The user can
 * pick a new color from a color wheel or a new font from a three-column font grid. Choices are
 * held in fields and written back to the model only when the save button is tapped; the model then
 * goes to the fragment found under StickerFragment's class name and the dialog closes. bindView
 * runs its steps in order: views, then arguments, then controls that use both, then the font grid
 * that needs fontList.
 */
package lwe.zfsr.nvxonzcltlur.CustomView;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

import lwe.zfsr.nvxonzcltlur.Adapter.FontAdapder;
import lwe.zfsr.nvxonzcltlur.DialogListen;
import lwe.zfsr.nvxonzcltlur.Fragment.StickerFragment;
import lwe.zfsr.nvxonzcltlur.Model.TextStickerModel;
import lwe.zfsr.nvxonzcltlur.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class DiaLogEditText extends BaseBottomDialog implements View.OnClickListener {
    private EditText edt_text;
    private LinearLayout linear_save, linear_color_text, linear_font;
    private LinearLayout linear_font1;
    private RecyclerView mRecyclerView_font;
    private FontAdapder mFontAdapder;
    private String typeFacename;
    private ArrayList<String> fontList;
    private int color;
    private TextStickerModel model;
    private DialogListen dialogListen;
    ProgressDialog progressDialog;

    /**
     * Applies the tapped font to the edit text at once and keeps its name for save, using the same
     * "Font/" asset path as FontAdapder.
     */
    FontAdapder.FontAdapterOnclickListener mListener = new FontAdapder.FontAdapterOnclickListener() {
        @Override
        public void FontAdapterOnclick(String s) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Font/" + s);
            edt_text.setTypeface(typeface);
            typeFacename = s;
        }
    };
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void bindView(View v) {
        // initControl reads model, color and typeFacename, so getDataArgument must run before it.
        initUi(v);
        getDataArgument();
        initControl();
        initRecycleViewFont();

    }
    private void initRecycleViewFont() {
        mFontAdapder = new FontAdapder(getActivity(), fontList, mListener);
        mRecyclerView_font.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView_font.setAdapter(mFontAdapder);
    }
    private void initControl() {
        edt_text.setText(model.getText());
        edt_text.setTextColor(color);
        // createFromAsset throws if the model's typeface name has no matching file under "Font/".
        edt_text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Font/" + typeFacename));
        linear_save.setOnClickListener(this);
        linear_color_text.setOnClickListener(this);
        linear_font1.setOnClickListener(this);
    }

    private void initUi(View v) {
        edt_text = v.findViewById(R.id.edt_text);
        linear_save = v.findViewById(R.id.btn_ok);
        linear_font1 = v.findViewById(R.id.ln_font);
        linear_color_text = v.findViewById(R.id.img_color_text);
        linear_font = v.findViewById(R.id.linear_font);
        mRecyclerView_font = v.findViewById(R.id.recycle_font2);
    }

    /**
     * Expects the "model" and "font" arguments; without a model the getColor call below fails.
     */
    public void getDataArgument() {
        model = getArguments().getParcelable("model");
        fontList = getArguments().getStringArrayList("font");
        // The sticker fragment must have been added with its class name as tag, or dialogListen
        // ends up null and save cannot hand the model over.
        dialogListen = (DialogListen) getActivity().getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName());
        color = model.getColor();
        typeFacename = model.getTypefaceName();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edittext;
    }

    @Override
    public void onClick(View v) {
        // Switches on the ids wired in initControl; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_ok:
                save();
                break;
            case R.id.img_color_text:
                changeColor();
                break;
            case R.id.ln_font:
                changefont();
                break;
        }
    }

	private void changeColor() {
        // Opens a flower-style color wheel starting at the current color. Confirming updates both
        // the preview text and the color field, while cancelling leaves both unchanged.
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle(getString(R.string.choseColor))
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(getString(R.string.yes), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                       edt_text.setTextColor(selectedColor);
                       color = selectedColor;
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

	
    /**
     * Toggles the font grid panel between shown and gone.
     */
    private void changefont() {
        if (linear_font.getVisibility() == View.GONE) {
            linear_font.setVisibility(View.VISIBLE);
        } else {
            linear_font.setVisibility(View.GONE);
        }
    }
    /**
     * All three values are written to the model only here, just before handing it over, so closing
     * the dialog any other way discards the edits.
     */
    private void save() {
        model.setColor(color);
        model.setTypefaceName(typeFacename);
        model.setText(edt_text.getText().toString());
        dialogListen.onChangeTextSticker(model);
        getDialog().dismiss();
    }
}
