// Stand-in for the colour picker library (not served by any registry here): only the wheel type
// the app passes to ColorPickerDialogBuilder; the stand-in dialog has one look (a swatch grid).
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER }
}
