/*
 * Checks under Robolectric that AnimationCallbackListener, added to a ValueAnimator, forwards the
 * animation's start and end to an AnimationCallback in that order.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnimationCallbackListenerTest {

    @Test
    public void animatorStartAndEndReachTheCallbackInOrder() {
        List<String> events = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addListener(new AnimationCallbackListener(new AnimationCallback() {
            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        }));
        animator.start();
        // start() reports the start at once, before any frame runs, so only "started" is recorded
        // yet.
        assertEquals(Arrays.asList("started"), events);
        // Idling the main looper for 300 ms, past the 200 ms duration, runs the animation to its
        // end and delivers the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("started", "finished"), events);
    }
}
