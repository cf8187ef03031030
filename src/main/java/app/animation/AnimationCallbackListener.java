/*
 * Forwards an Animator's start and end events to an AnimationCallback, calling onStarted when the
 * animation starts and onFinished when it ends.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationCallbackListener extends AnimatorListenerAdapter {
    public final AnimationCallback callback;

    public AnimationCallbackListener(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Also reached after a cancel, because Animator reports the end after a cancel.
        this.callback.onFinished();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.callback.onStarted();
    }
}
