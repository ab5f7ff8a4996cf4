// Stand-in for the StickerView library (not served by any registry here): a FrameLayout that draws
// its stickers over its children (so they are part of any draw(Canvas) of the view). A sticker is
// centred, scaled down to fit, when added (or at the first layout if added before it). A touch
// picks the top sticker under the finger; moving past the touch slop drags it (kept inside the
// view when constrained); lifting reports a drag or, without one, a click. Locked, it takes no
// touches.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    /**
     * This stub reports only added, clicked, deleted, drag finished and touched down. The
     * library's view also reports zoom, flip and double tap from its icons and gestures.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker current;
    private boolean locked, constrained, dragged;
    private float downX, downY, startX, startY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public StickerView addSticker(Sticker sticker) {
        if (getWidth() > 0) {
            place(sticker);
        }
        stickers.add(sticker);
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    public void removeCurrentSticker() {
        if (stickers.remove(current) && listener != null) {
            listener.onStickerDeleted(current);
        }
        current = null;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    private void place(Sticker s) {
        s.scale = Math.min(1f, Math.min((float) getWidth() / s.getWidth(), (float) getHeight() / s.getHeight()));
        s.x = (getWidth() - s.getWidth() * s.scale) / 2;
        s.y = (getHeight() - s.getHeight() * s.scale) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0) {
            for (Sticker s : stickers) {
                place(s);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            canvas.save();
            canvas.translate(s.x, s.y);
            canvas.scale(s.scale, s.scale);
            s.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Only one finger is followed here, while the library's view also zooms and rotates a
        // sticker with a second finger and its corner icons.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                    }
                }
                if (current == null) {
                    return false;
                }
                downX = x;
                downY = y;
                startX = current.x;
                startY = current.y;
                dragged = false;
                if (listener != null) {
                    listener.onStickerTouchedDown(current);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    current.x = startX + x - downX;
                    current.y = startY + y - downY;
                    if (constrained) {
                        current.x = Math.max(0, Math.min(current.x, getWidth() - current.getWidth() * current.scale));
                        current.y = Math.max(0, Math.min(current.y, getHeight() - current.getHeight() * current.scale));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (dragged) {
                        listener.onStickerDragFinished(current);
                    } else {
                        listener.onStickerClicked(current);
                    }
                }
                break;
        }
        return true;
    }
}
