/*
 * Tracks a two-finger gesture from raw MotionEvents. The second finger going down starts it, and
 * each move recomputes the vector and length between pointers 0 and 1. The gesture ends when the
 * pair is broken or every finger lifts. The listener decides whether to start and whether each
 * move's change is consumed, and it reads getScaleFactor and getCurrentSpanVector from inside its
 * callbacks.
 */
package com.lorronor.photolab;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two pointers. As with the framework's ScaleGestureDetector, the previous span
 * is kept while onScale returns false, so the scale factor accumulates until a call returns true.
 */
public class ScaleRotateDetector {
    private final SimpleListener listener;
    private final SpanVector currentSpanVector = new SpanVector();
    private boolean inProgress;
    /**
     * Set to currentSpan when the second finger goes down and after each accepted onScale.
     */
    private float previousSpan;
    private float currentSpan;

    public ScaleRotateDetector(SimpleListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a gesture; a third finger going down changes
                // nothing.
                if (event.getPointerCount() == 2) {
                    readSpan(event);
                    // Equal spans make the first factor exactly 1.
                    previousSpan = currentSpan;
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A rejected onScaleBegin leaves inProgress false, so moves are ignored until the
                // next second-finger down.
                if (inProgress && event.getPointerCount() >= 2) {
                    readSpan(event);
                    if (listener.onScale(view, this)) previousSpan = currentSpan;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting finger, so above 2 at least two fingers
                // remain and the gesture goes on; otherwise control falls through and ends it.
                if (event.getPointerCount() > 2) break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
        }
        // Consumes every event, whatever its type.
        return true;
    }

    private void readSpan(MotionEvent event) {
        currentSpanVector.x = event.getX(1) - event.getX(0);
        currentSpanVector.y = event.getY(1) - event.getY(0);
        currentSpan = (float) Math.hypot(currentSpanVector.x, currentSpanVector.y);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /** The current span over the previous span. */
    public float getScaleFactor() {
        // Guards against a zero span from two pointers on one spot; spans of 100 then 200 give 2.
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public SpanVector getCurrentSpanVector() {
        return currentSpanVector;
    }

    public static class SimpleListener {
        /**
         * The default listener starts every gesture and consumes no move.
         */
        public boolean onScaleBegin(View view, ScaleRotateDetector detector) {
            return true;
        }

        public boolean onScale(View view, ScaleRotateDetector detector) {
            return false;
        }
    }
}
