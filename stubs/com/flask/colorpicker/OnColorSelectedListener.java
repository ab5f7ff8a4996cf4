// Stand-in for the colour picker library (not served by any registry here): told of each swatch
// tapped in the dialog.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
