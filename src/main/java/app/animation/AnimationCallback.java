package app.animation;

/**
 * Told when an animation starts and when it finishes (see AnimationCallbackListener).
 */
public interface AnimationCallback {
    void onStarted();

    void onFinished();
}
