package com.rallera.voip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.revesoft.itelmobiledialer.service.DialerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The host's part that Robolectric leaves out: it builds the service that an activity starts and the
 * activity that is started, sets a tab's parent, and runs the paused main looper.
 */
final class Host {

    private Host() {
    }

    /** Forgets the local broadcast receivers of an earlier run. */
    static void reset() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Creates the service that was last asked for with startService, as Android would. */
    static DialerService startService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DialerService service = Robolectric.buildService(DialerService.class, intent).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** Builds the activity that was started last, or null when none of that type was. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds a tab's activity with the root as its parent, as TabActivity would. */
    static <T extends Activity> T tab(Activity root, Class<T> type) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type);
        shadowOf(controller.get()).setParent(root);
        T activity = controller.setup().get();
        idle();
        return activity;
    }
}
