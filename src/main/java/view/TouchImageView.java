/*
 * An ImageView that shows the whole image centred and fitted, and lets the user zoom from 1x up to
 * 3x relative to that fit. All placement lives in one Matrix. fitImage rebuilds it from scratch,
 * zoomTo scales it around a focus point, and drags translate it. After every scale or drag,
 * fixTranslation clamps it so that an axis larger than the view leaves no empty edge, while an
 * axis smaller than the view stays centred. onTouchEvent feeds every event to both gesture
 * detectors and then handles one-finger dragging itself.
 */
package view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的ImageView: 初始整图居中显示, 双击放大/还原, 双指缩放, 放大后可拖动(不越过图片边缘),
 * 单击交给OnClickListener
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f; // 双击放大倍数, 也是最大倍数

    private Matrix matrix = new Matrix();
    /**
     * Zoom is relative to the fitted scale, not to the image's pixels. fitImage sets it back to
     * exactly 1.
     */
    private float currentZoom = MIN_ZOOM;
    private float lastX, lastY;
    /**
     * When the number of fingers changes, the next move event only records its position, so that
     * the image does not jump by the gap between two fingers.
     */
    private boolean resetLast; // 手指数变化后重新记录拖动起点

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(currentZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are confirmed only after the double-tap timeout, so the click
                // listener fires later than a plain tap would.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Comparing floats exactly works here because fitImage assigns MIN_ZOOM itself,
                // and any pinch at or below 1x goes through fitImage.
                if (currentZoom == MIN_ZOOM) {
                    zoomTo(MAX_ZOOM, e.getX(), e.getY());
                } else {
                    resetMinZoom();
                }
                return true;
            }
        });
        // At construction the view has no size yet, so this only resets the matrix. The real fit
        // happens in onSizeChanged.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) { // 父类构造中调用时还未初始化
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view size changed, so the fit is recomputed and any zoom is dropped.
        fitImage();
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public float getMinZoom() {
        return MIN_ZOOM;
    }

    /**
     * 还原为整图显示
     */
    public void resetMinZoom() {
        fitImage();
    }

    /**
     * 图片是否还能向该方向拖动(direction<0 向左, >0 向右), 未放大时为false
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        RectF rect = imageRect();
        // At 1x, or when the scaled image is no wider than the view, there is nothing to scroll.
        if (currentZoom == MIN_ZOOM || rect == null || rect.width() <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            // One pixel of tolerance keeps rounding in the matrix from reporting a scrollable edge
            // that is really flush.
            return rect.left < -1;
        }
        return rect.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch, so pinch and tap detection keep
        // running while dragging.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // 放大后单指拖动
                if (!resetLast && !scaleDetector.isInProgress() && currentZoom > MIN_ZOOM) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixTranslation();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Returning before the position update leaves resetLast set, so the next move
                // records a fresh start point instead of translating.
                resetLast = true;
                return true;
            // Up and cancel return here without recording, and the next down records a fresh start
            // point.
            default:
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        resetLast = false;
        return true;
    }

    /**
     * 以(focusX, focusY)为中心缩放到zoom倍(限制在最小与最大之间)
     */
    private void zoomTo(float zoom, float focusX, float focusY) {
        // Anything at or below 1x snaps back to the fitted, centred state instead of scaling below
        // it.
        if (zoom <= MIN_ZOOM) {
            fitImage();
            return;
        }
        zoom = Math.min(zoom, MAX_ZOOM);
        // The matrix already carries the current zoom, so only the ratio is applied: pinching from
        // 2x to a requested 4x is clamped to 3 and scales by 1.5.
        float factor = zoom / currentZoom;
        currentZoom = zoom;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    /**
     * 整图等比缩放居中
     */
    private void fitImage() {
        currentZoom = MIN_ZOOM;
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        matrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // The smaller ratio fits both sides. For example, a 1080x1920 view with a 540x540
            // image gives scale 2, an image of 1080x1080 and a vertical offset of (1920-1080)/2 =
            // 420.
            float scale = Math.min(w / dw, h / dh);
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - dw * scale) / 2, (h - dh * scale) / 2);
        }
        setImageMatrix(matrix);
    }

    /**
     * 图片比控件小的方向居中, 比控件大的方向不留空白
     */
    private void fixTranslation() {
        RectF rect = imageRect();
        if (rect != null) {
            matrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    private float fix(float start, float end, int size) {
        if (end - start <= size) {
            // For example, with the image spanning -100 to 900 in a view 1080 wide, the image is
            // smaller, so the shift is (1080-1000)/2 + 100 = 140, which moves the start to 40.
            // With 50 to 2000 in the same view, the image is larger and the shift is -50.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * 图片当前在控件中的位置
     */
    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The drawable's own bounds are mapped through the matrix, which gives where the image
        // currently sits on screen.
        matrix.mapRect(rect);
        return rect;
    }
}
