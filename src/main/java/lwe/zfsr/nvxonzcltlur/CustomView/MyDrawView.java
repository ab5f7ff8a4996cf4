/*
 * Erasing overlay view: it owns an ARGB bitmap, draws it on each frame, and on every touch event
 * clears a blurred circle from it with a CLEAR-mode paint placed offsetSize pixels above the
 * finger. Two preview paths are drawn over the bitmap: a red circle at the eraser spot and a green
 * circle of radius 30 at the finger. onOffset places them at the stored point and disableOffset
 * clears them. On each finger lift a snapshot of the whole view is appended to bitmapArrayList and
 * bitmapIndex points at it, and both are exposed for callers to manage.
 */
package lwe.zfsr.nvxonzcltlur.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import lwe.zfsr.nvxonzcltlur.ScreenSize;

public class MyDrawView extends View implements View.OnTouchListener {
    // drawing paths
    Path circlePath;
    private Canvas bitmapCanvas;
    Path fingerPath;
    Bitmap bitmap;
    /**
     * Index of the newest snapshot after each lift; the setter lets a caller move it.
     */
    private int bitmapIndex = 0;
    private int offsetSize;
    private int eraserSize;


    // drawing and canvas paint
    private final Paint eraserPaint = new Paint();
    private ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();

    Paint circlePaint;
    Paint fingerPaint;
    private final Paint paint = new Paint();
    /**
     * Starting point for the preview circles, five sixths of the screen width on both axes, e.g.
     * 900 for a 1080 px wide screen; the constructor shrinks it on wider screens.
     */
    private int x = ScreenSize.getScreenWidth() * 5 / 6;
    private int y = ScreenSize.getScreenWidth() * 5 / 6;

    public MyDrawView(Context context, int offsetSize, int eraserSize) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        this.offsetSize = offsetSize;
        this.eraserSize = eraserSize;

        // Screens up to 1080 px wide get a bitmap at 90% of the screen size, wider ones 50%; e.g.
        // 1440 x 2560 gives 720 x 1280.
        if (ScreenSize.getScreenWidth() <= 1080) {
            bitmap = Bitmap.createBitmap(
                    (int) (ScreenSize.getScreenWidth() * 0.9),
                    (int) (ScreenSize.getScreenHeight() * 0.9), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(
                    (int) (ScreenSize.getScreenWidth() * 0.5),
                    (int) (ScreenSize.getScreenHeight() * 0.5), Bitmap.Config.ARGB_8888);
        }
        bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(bitmap);
        bitmapCanvas.drawColor(Color.TRANSPARENT);

        circlePath = new Path();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeJoin(Paint.Join.MITER);

        // Paint for eraser

        eraserPaint.setAlpha(0);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR mode makes drawn pixels fully transparent whatever the paint color, and the blur
        // mask with radius 25 softens the edge of each cleared circle.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));

        fingerPath = new Path();
        fingerPaint = new Paint();
        fingerPaint.setAntiAlias(true);
        fingerPaint.setColor(Color.GREEN);
        fingerPaint.setStyle(Paint.Style.FILL);
        fingerPaint.setStrokeJoin(Paint.Join.MITER);
        fingerPaint.setStrokeWidth(4f);

        // On wide screens the start point is scaled by the same 0.5 as the bitmap, e.g. width 1440
        // gives 600 on both axes.
        if (ScreenSize.getScreenWidth() > 1080) {
            x = (int) (ScreenSize.getScreenWidth() * 0.5 * 5.0 / 6.0);
            y = (int) (ScreenSize.getScreenWidth() * 0.5 * 5.0 / 6.0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn first so the preview circles stay on top of it.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawPath(circlePath, circlePaint);
        canvas.drawPath(fingerPath, fingerPaint);

    }

    /**
     * Uses the last stored touch point, not new input; the arguments size the red circle for this
     * preview only and do not change the fields.
     */
    public void onOffset(int offsetSize, int eraserSize) {

        circlePath.reset();
        circlePath.addCircle(x, y - offsetSize, eraserSize, Path.Direction.CW);

        fingerPath.reset();
        fingerPath.addCircle(x, y, 30, Path.Direction.CW);

        invalidate();
    }

    public void disableOffset() {
        circlePath.reset();
        fingerPath.reset();
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are in view pixels and are kept for later onOffset calls.
        x = (int) event.getX();
        y = (int) event.getY();

        // Erasing happens on down, move and up events alike, one circle per event, with nothing
        // drawn between successive points.
        bitmapCanvas.drawCircle(x, y - offsetSize, eraserSize, eraserPaint);
        circlePath.reset();
        circlePath.addCircle(x, y - offsetSize, eraserSize, Path.Direction.CW);

        fingerPath.reset();
        fingerPath.addCircle(x, y, 30, Path.Direction.CW);

        // The paths are cleared before the snapshot so the captured image leaves out the preview
        // circles, then rebuilt at the same spot.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            circlePath.reset();
            fingerPath.reset();
            bitmapArrayList.add(getBitmapFromView(this));
            circlePath.addCircle(x, y - offsetSize, eraserSize, Path.Direction.CW);

            fingerPath.addCircle(x, y, 30, Path.Direction.CW);
            // After a lift, bitmapIndex points at the last element even if a caller had moved it
            // back.
            bitmapIndex = bitmapArrayList.size() - 1;
            Log.d("Bitmap siza", bitmapArrayList.size() + "");
            Log.d("Bitmap index", bitmapIndex + "");

        }

        invalidate();

        return true;
    }

    /**
     * Renders the view into a new bitmap of its current size: the background drawable, or a white
     * fill when there is none, then the view's own drawing. createBitmap throws if the view has
     * zero width or height.
     */
    public static Bitmap getBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            Drawable background = view.getBackground();
            // The constructor sets a transparent color background, so background is non-null
            // unless replaced, and the white fill is skipped.
            if (background != null) {
                background.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
        } catch (Exception ex) {

        }
        return bitmap;
    }

    /**
     * Exposes the canvas backed by the erase bitmap, so callers can draw into it directly.
     */
    public Canvas getBitmapCanvas() {
        return bitmapCanvas;
    }

    public Path getCirclePath() {
        return circlePath;
    }

    public Path getFingerPath() {
        return fingerPath;
    }

    public ArrayList<Bitmap> getBitmapArrayList() {
        return bitmapArrayList;
    }

    /**
     * Replaces the list reference, so later lifts append to the new list.
     */
    public void setBitmapArrayList(ArrayList<Bitmap> bitmapArrayList) {
        this.bitmapArrayList = bitmapArrayList;
    }

    public int getBitmapIndex() {
        return bitmapIndex;
    }

    public void setBitmapIndex(int bitmapIndex) {
        this.bitmapIndex = bitmapIndex;
    }

    public Paint getEraserPaint() {
        return eraserPaint;
    }

    public int getOffsetSize() {
        return offsetSize;
    }

    /**
     * A new offset or eraser size takes effect on the next touch event.
     */
    public void setOffsetSize(int offsetSize) {
        this.offsetSize = offsetSize;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }

}
