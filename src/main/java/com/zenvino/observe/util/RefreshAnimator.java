/*
 * Rotates a view through a full turn every 2000 ms at constant speed, repeating without end.
 * setView must come first to build the animator. startNow starts it only when idle, stop lets the
 * current turn finish, and cancel halts it at once.
 */
package com.zenvino.observe.util;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RefreshAnimator {

    private ObjectAnimator objectAnimator;


    private final String TAG = RefreshAnimator.class.getName();

    public void setView(View view) {
        if (view == null)
            return;
        objectAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0.0f, 360.0f);
        objectAnimator.setDuration(2000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void startNow() {
        if (objectAnimator != null && objectAnimator.getTarget() != null && !objectAnimator.isRunning() && !objectAnimator.isStarted()) {
            Log.d(TAG, "START: animation..");
            // Restores endless repetition, since stop sets the repeat count to zero.
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
        }
    }

    public void stop() {
        if (objectAnimator != null) {
            Log.d(TAG, "END: animation..");
            // With zero repeats, the running animation ends after its current 0-to-360 pass
            // instead of jumping back.
            objectAnimator.setRepeatCount(0);
        }
    }

    public void cancel() {
        if (objectAnimator != null)
            objectAnimator.cancel();
    }


}
