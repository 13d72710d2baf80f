/*
 * Lets one view be dragged with one finger and scaled and rotated with two. Each event first goes
 * to a GestureDetector, and a completed single tap ends handling as a click. Otherwise a
 * ScaleRotateDetector updates scale and rotation through ScaleListener, and the switch translates
 * the view by the active pointer's offset from its down point. The enabled flags and scale limits
 * are public and read on every event. A view whose top is above minus half its height counts as
 * being in the remove zone.
 */
package com.lorronor.photolab;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public   class TransformTouchListener implements  View.OnTouchListener {

    private TouchCallback callback;

    public  boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scalingEnabled = true;
    /**
     * ScaleListener applies minScale minus 0.4 as the real lower bound, so with the default of 0.5
     * the view can shrink to 0.1.
     */
    public float minScale = 0.5f;
    public float maxScale = 10.0f;

    /**
     * These are not updated on move. Event coordinates are local to the view, which moves with the
     * finger, so the offset from the down point is the drag step still to apply.
     */
    private float downX;
    private float downY;

    /**
     * Tracks which finger drives the translation, so a second finger landing does not take over
     * the drag.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private ScaleRotateDetector scaleDetector = new ScaleRotateDetector(new ScaleListener());
    private GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    public TransformTouchListener(){
        super();
    }

    public TransformTouchListener(TouchCallback callback){
        super();
        this.callback=callback;
    }

    /**
     * Brings a sum of two angles back into -180..180; for example, 170 + 30 = 200 becomes -160. A
     * single correction of 360 is enough while the sum lies within -540..540.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return angle;
    }

    @SuppressLint("NewApi")
    private static void applyTransform(View view, TransformInfo info) {

        // The factor compounds on the current scale: at scale 2 a factor of 1.1 gives 2.2 before
        // clamping. Only X is read because X and Y are set together here.
        float newScale = view.getScaleX() * info.scaleFactor;

        newScale = Math.max(info.minScale, Math.min(info.maxScale, newScale));


        view.setScaleX(newScale);
        view.setScaleY(newScale);

        view.setRotation(normalizeAngle(view.getRotation() + info.rotationDelta));
    }

    @SuppressLint("NewApi")
    private static void translateView(View view, float dx, float dy)  {
        // The finger offset is mapped through the view's matrix so the drag follows the finger
        // when the view is scaled or rotated; at scale 2, an offset of 10 local pixels becomes 20
        // in the parent.
        float[] deltaVector = { dx, dy };

        view.getMatrix().mapVectors(deltaVector);

        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {


        // A tap recognized by the gesture detector is reported as a click and a touch-up, and the
        // event then skips scaling and dragging.
        if (gestureDetector.onTouchEvent(event)) {
            view.performClick();
            callback.onTouchUp(view);
            return true;
        }
        // Scaling runs before the translation check, so pinch and rotate still work when
        // translationEnabled is off.
        scaleDetector.onTouchEvent(view, event);

        if (translationEnabled == false) {
            return true;
        }

        int action = event.getAction();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();


                // At ACTION_DOWN index 0 is the only pointer.
                activePointerId = event.getPointerId(0);
                callback.onTouchDown(view);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                callback.onTouchMove(view);

                int pointerIndex = event.findPointerIndex(activePointerId);
                // -1 means the tracked pointer is not in this event, so the move is ignored.
                if (pointerIndex != -1) {
                    float currentX = event.getX(pointerIndex);
                    float currentY = event.getY(pointerIndex);
                    // No dragging happens while a two-finger gesture is in progress, so scaling
                    // does not also shift the view.
                    if (!scaleDetector.isInProgress()) {
                        translateView(view, currentX - downX, currentY - downY);
                        // getY is the view's top in parent coordinates, including translation;
                        // with a height of 400, the zone starts once the top goes above -200.
                        if (view.getY()<-(view.getHeight()/2)) callback.onRemoveZoneChanged(true);
                        else callback.onRemoveZoneChanged(false);
                    }
                }
                break;
            }


            case MotionEvent.ACTION_UP:{
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                callback.onTouchUp(view);
                // Removal is decided only on release, using the same half-height rule as the move
                // check.
                if (view.getY()<-(view.getHeight()/2)) {
                    Log.i("TOUCH","remove call");
                    callback.onRemove(view);
                }

                break;

            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {

                // Extracts the index of the lifted pointer from the packed action value.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                if (event.getPointerId(pointerIndex) == activePointerId) {
                    // When the active finger lifts, the other of the first two pointers takes over
                    // and becomes the new down point, so the drag continues without a jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    downX = event.getX(newPointerIndex);
                    downY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);


                }
                break;
            }
        }


        return true;
    }

    private class ScaleListener extends ScaleRotateDetector.SimpleListener {

        /**
         * Holds the span vector at the start of the pinch; each onScale measures the angle from it
         * to the current span.
         */
        private SpanVector rotationTracker = new SpanVector();

        @Override
        public boolean onScaleBegin(View view, ScaleRotateDetector detector) {
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleRotateDetector detector) {

            TransformInfo info = new TransformInfo();
            // Disabled scaling or rotation becomes the neutral value 1 or 0, so applyTransform
            // still runs but leaves that part unchanged.
            info.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1.0f;
            info.rotationDelta = rotationEnabled ? SpanVector.getAngle(rotationTracker,
                    detector.getCurrentSpanVector()) : 0.0f;
            info.minScale = minScale-0.4f;
            info.maxScale = maxScale;

            applyTransform(view, info);

            return false;
        }

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        /**
         * Returning true only for a single tap up is what makes gestureDetector.onTouchEvent
         * report a tap to onTouch.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

    }



    /**
     * Carries one pinch step from ScaleListener to applyTransform.
     */
    private class TransformInfo {
        public float scaleFactor;
        public float rotationDelta;
        public float minScale;
        public float maxScale;
    }

}
