/*
 * Drives an ImageView in MATRIX mode through two matrices: baseMatrix fits the drawable into the
 * view, and suppMatrix carries the user's zoom and pan on top. Touches go to ScaleDragDetector,
 * which reports pinch, drag and fling back here, and to the platform GestureDetector for taps.
 * Every change to suppMatrix ends in checkAndDisplayMatrix, which clamps the picture to the view
 * and sets base followed by supp as the image matrix. A fling runs as a FlingRunnable reposted
 * frame by frame, and the next press cancels it.
 */
package com.obrolio.hxd.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Makes an ImageView's picture zoomable (pinch), draggable and flingable, and reports taps on
 * the picture. The picture is fitted to the view whenever the view's size or drawable changes.
 */
public class PhotoViewAttacher implements IPhotoView, View.OnTouchListener, OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String LOG_TAG = "PhotoViewAttacher";
    /**
     * Zoom bounds are measured on suppMatrix alone, so 1.0 is the fitted size and 3.0 is three
     * times that.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Told of a tap on the picture, with the tap's position in it as fractions (0..1) of its
     * width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    /**
     * The fit of the drawable into the padded view; only updateBaseMatrix rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix and reset whenever the fit is rebuilt.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix that getDisplayRect and checkAndDisplayMatrix both overwrite with base
     * followed by supp.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused result of getDisplayRect; each call overwrites it, so callers must not hold it.
     */
    private final RectF displayRect = new RectF();
    private OnPhotoTapListener photoTapListener;
    /**
     * The drawable and view size that the current fit was made for; onGlobalLayout compares
     * against them to skip needless refits.
     */
    private Drawable fitted;
    private int fittedWidth, fittedHeight;
    /**
     * The latest fling, kept so that a new press can stop it.
     */
    private FlingRunnable fling;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // setImageMatrix only affects drawing in MATRIX mode, so this mode must stay set.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Context context = imageView.getContext();
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Maps the tap to fractions of the displayed picture. With the rect running from
                // left 100 to right 500 and a tap at x 300, x is (300 - 100) / 400 = 0.5.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Drawable d = imageView.getDrawable();
        // Refitting drops the user's zoom and pan, so it runs only when the drawable object or the
        // view's size has really changed.
        if (d != fitted || imageView.getWidth() != fittedWidth || imageView.getHeight() != fittedHeight) {
            fitted = d;
            fittedWidth = imageView.getWidth();
            fittedHeight = imageView.getHeight();
            updateBaseMatrix(d);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Checking on each press catches a drawable swapped without a layout pass, and
            // stopping the fling lets the finger take over.
            onGlobalLayout();
            cancelFling();
        }
        boolean handled = scaleDragDetector.onTouchEvent(ev);
        // Uses |= rather than || so the tap detector sees every event, even though the scale-drag
        // detector always returns true.
        handled |= tapDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // During a pinch the centroid still moves; ignoring those drags keeps the pinch from also
        // panning.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        // Clamping after every step stops a drag from pulling an edge into the view.
        checkAndDisplayMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A fresh runnable is made for each fling, and it starts from the picture's current
        // position.
        fling = new FlingRunnable(imageView.getContext());
        fling.fling((int) velocityX, (int) velocityY);
        imageView.post(fling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Proceeds unless the zoom is already at a bound and the gesture pushes past it. At 3.0, a
        // factor of 1.1 is ignored, while 0.9 still shrinks.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            // Clamps the product, then scales by the ratio about the focus. From 2.5 with factor
            // 1.5, the target 3.75 becomes 3.0 and the matrix is scaled by 1.2.
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
            checkAndDisplayMatrix();
        }
        LogManager.getLogger().d(LOG_TAG, "scale " + getScale());
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // The length of the x basis vector, which is the zoom even if the matrix carried skew;
        // with no skew it equals MSCALE_X.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private void cancelFling() {
        if (fling != null) {
            fling.cancel();
            fling = null;
        }
    }

    /** The picture's rectangle on the view, or null while there is none. */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        // Drawables without an intrinsic size, such as a plain colour, give no rectangle.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan act in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Fits the picture into the view, centred, and drops any zoom or drag. */
    private void updateBaseMatrix(Drawable d) {
        baseMatrix.reset();
        suppMatrix.reset();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Without a drawable, a laid-out view and an intrinsic size, the base stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly to fit and then centres. A 1000 by 500 picture in a 500 by
            // 500 area is scaled by 0.5 to 500 by 250 and moved down by 125.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    /** Keeps the picture on the view (centred when smaller, edges not pulled in when larger). */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
            // Each axis is handled the same way: centre the picture when it fits, else close a gap
            // on the near side. In a 500-wide view, a 300-wide picture at left 50 moves by 200 / 2
            // - 50 = 50. An 800-wide picture spanning -400 to 400 moves right by 100.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into suppMatrix so that it carries over into the next gesture.
            suppMatrix.postTranslate(dx, dy);
        }
        // Runs even when there is no picture, so the view always gets the current matrix.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /** Scrolls the zoomed picture on after a fling, frame by frame. */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        private int currentX, currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
            // The scroller works in scroll offsets, which grow as the picture moves left, hence
            // the negated left and top. A 1500-wide picture at left -200 in a 1000-wide view
            // starts at 200, with maxX 500.
            currentX = Math.round(-rect.left);
            currentY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            // When the picture fits on both axes, no scroll is started.
            if (maxX != 0 || maxY != 0) {
                scroller.fling(currentX, currentY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
            }
        }

        void cancel() {
            // After forceFinished, the next run returns without reposting, which ends the loop.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX(), newY = scroller.getCurrY();
            // Because the offset grows as the content moves left, the picture is moved by the old
            // offset minus the new one.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            // Reposts itself for the next animation frame until the scroller finishes or is
            // cancelled.
            imageView.postOnAnimation(this);
        }
    }

    /** This package's GestureDetector: pinch through ScaleGestureDetector, drags and flings by hand. */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop, minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private boolean dragging;
        private float lastX, lastY;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // A degenerate span can yield NaN or infinite factors, which would corrupt the
                    // matrix.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    // The listener must be set before the first touch; the attacher sets it right
                    // after construction.
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, so isScaling is current when onDrag asks
            // for it.
            scaleDetector.onTouchEvent(ev);
            // Tracking the centroid of all pointers lets a two-finger move pan and keeps the focus
            // steady while pinching.
            float x = averageX(ev), y = averageY(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX, dy = y - lastY;
                    if (!dragging) {
                        // The slop is measured from the press point, because last is updated only
                        // while dragging. With a slop of 16, a move of 10 by 12 (15.6) is not yet
                        // a drag, but 12 by 12 (17.0) is.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                    }
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        // Velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                            // Fires only if the faster axis reaches the system minimum. The signs
                            // are flipped to match the scroller's offsets, where moving the
                            // content right lowers the offset.
                            listener.onFling(lastX, lastY, -vx, -vy);
                        }
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // UP falls through to here, and CANCEL lands here directly, so the tracker is
                    // recycled at the end of every gesture.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Adding or lifting a finger makes the centroid jump; resetting last keeps
                    // that jump from being reported as a drag.
                    lastX = x;
                    lastY = y;
                    break;
                default:
                    break;
            }
            return true;
        }

        private static float averageX(MotionEvent ev) {
            float sum = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) sum += ev.getX(i);
            // Every MotionEvent has at least one pointer, so this never divides by zero.
            return sum / ev.getPointerCount();
        }

        private static float averageY(MotionEvent ev) {
            float sum = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) sum += ev.getY(i);
            return sum / ev.getPointerCount();
        }
    }
}
