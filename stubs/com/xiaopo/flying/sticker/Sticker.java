// Stand-in for the StickerView library (not served by any registry here): the base of everything
// a StickerView holds. A sticker draws itself in its own box (0,0)-(width,height); the view places
// that box with a top-left offset and a scale.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

public abstract class Sticker {
    float x, y, scale = 1f;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public boolean contains(float px, float py) {
        float sx = (px - x) / scale, sy = (py - y) / scale;
        return sx >= 0 && sx <= getWidth() && sy >= 0 && sy <= getHeight();
    }
}
