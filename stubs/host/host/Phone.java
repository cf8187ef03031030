// Stand-in for the phone's system side under Robolectric (the host here): launches the manifest's
// launcher activity as a launcher would, starts the activities and the own services the app asks
// for, hands results back to the activity that asked for one, and runs the main looper on the
// phone's clock while the app's network threads work. Used by the start command (Launch) and by
// the tests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

public class Phone {

    public final Application app = RuntimeEnvironment.getApplication();
    /** Every intent the app started, in order, including those for other apps (dialer, browser). */
    public final List<Intent> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Boolean> forResult = new ArrayList<>();
    /** The app's running services, by class name. */
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;

    /** The user answers yes to every permission the manifest asks for. */
    public void grantPermissions() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), false);
    }

    /** The activity on top: the one the user sees. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Activity start(Intent intent, boolean withResult) {
        try {
            Class<? extends Activity> type = Class.forName(ownActivity(intent).getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            forResult.add(withResult);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's activity the intent names or, with no name, the one its manifest filters take it to. */
    private ComponentName ownActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo match = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            component = match == null ? null : new ComponentName(match.activityInfo.packageName, match.activityInfo.name);
        }
        return component != null && component.getPackageName().equals(app.getPackageName()) ? component : null;
    }

    /** Runs the phone for the given time of its clock, in 100 ms steps, following the app. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(15); // wall time for the app's network threads
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts what the app asked to start and closes what it finished. */
    public void follow() {
        // Stops first: the app may stop a service and start it again in one go.
        Intent stop;
        while ((stop = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = services.remove(stop.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() != null && service.getComponent().getPackageName().equals(app.getPackageName())) {
                ServiceController<? extends Service> running = services.get(service.getComponent().getClassName());
                if (running == null) {
                    try {
                        running = Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    services.put(service.getComponent().getClassName(), running);
                }
                running.withIntent(service).startCommand(0, ++startId);
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next);
            Activity parent = current();
            boolean withResult = false;
            if (parent != null) {
                ShadowActivity.IntentForResult request = shadowOf(parent).peekNextStartedActivityForResult();
                if (request != null && request.intent.filterEquals(next)) {
                    shadowOf(parent).getNextStartedActivityForResult();
                    withResult = true;
                }
            }
            if (ownActivity(next) != null) {
                start(next, withResult);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                Activity child = controller.get();
                // As on a phone, the result is the one set by the time the activity finished.
                int resultCode = shadowOf(child).getResultCode();
                Intent resultIntent = shadowOf(child).getResultIntent();
                controller.pause().stop().destroy();
                stack.remove(i);
                boolean withResult = forResult.remove(i);
                if (top && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    if (withResult) {
                        shadowOf(below.get()).receiveResult(child.getIntent(), resultCode, resultIntent);
                    }
                    below.restart().resume();
                }
            }
        }
    }
}
