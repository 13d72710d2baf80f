/*
 * A two-float vector that ScaleRotateDetector fills in, with the signed angle between two such
 * vectors.
 */
package com.lorronor.photolab;

/**
 * The vector from the first finger to the second.
 */
public class SpanVector {
    float x, y;

    public void set(SpanVector other) {
        x = other.x;
        y = other.y;
    }

    /** The angle in degrees from the first vector to the second, within ±180. */
    public static float getAngle(SpanVector from, SpanVector to) {
        // atan2 of the cross product over the dot product avoids wrap-around: (-10,1) to (-10,-1)
        // gives cross 20 and dot 99, about 11.42 degrees.
        return (float) Math.toDegrees(Math.atan2(from.x * to.y - from.y * to.x, from.x * to.x + from.y * to.y));
    }
}
