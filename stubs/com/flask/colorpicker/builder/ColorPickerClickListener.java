// Stand-in for the colour picker library (not served by any registry here): the positive button's
// listener, given the selected colour (allColors holds just that colour).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
