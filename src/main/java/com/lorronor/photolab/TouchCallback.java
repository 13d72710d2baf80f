/*
 * Events that TransformTouchListener reports during a drag, including entering the remove zone and
 * releasing inside it.
 */
package com.lorronor.photolab;

import android.view.View;

public interface TouchCallback {

    void onTouchDown(View view);
    void onTouchMove(View view);
    void onTouchUp(View view);
    void onRemoveZoneChanged(boolean near);
    void onRemove(View view);

}
