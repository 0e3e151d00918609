// Stand-in for the operator's engine: the screens' hooks into the dialer service.
package com.revesoft.itelmobiledialer.util;

import com.revesoft.itelmobiledialer.service.DialerService;

public final class CallServiceHelper {
    public static volatile boolean ready;

    public static boolean isDialerReady() {
        return ready;
    }

    public static void refresh() {
    }

    public static void onActivityPaused() {
    }

    public static void onActivityResumed() {
    }

    public static void notifyUserLeaving() {
        DialerService.userLeaving();
    }
}
