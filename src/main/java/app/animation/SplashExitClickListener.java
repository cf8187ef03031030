package app.animation;

/**
 * Told when an animation starts and when it finishes (see AnimationCallbackListener).
 */
public interface SplashExitClickListener {
    void onStarted();

    void onFinished();
}
