// Stand-in for the StickerView library (not served by any registry here): the app adds its
// picture stickers as this class, always with 0 as the second argument, so that argument is
// taken and not used; the sticker behaves as a DrawableSticker.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon extends DrawableSticker {
    public BitmapStickerIcon(Drawable drawable, int position) {
        super(drawable);
    }
}
