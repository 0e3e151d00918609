/*
 * Watches touches on the root tab bar and posts a phone book refresh when a touch ends while tab 1
 * was the last recorded tab.
 */
package com.rallera.voip;

import android.view.MotionEvent;
import android.view.View;

final class RootTabTouchListener implements View.OnTouchListener {

    final RootActivity activity;

    RootTabTouchListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // lastTabIndex still holds the tab recorded at the previous touch event, since it is
        // updated only after this check.
        if(motionEvent.getAction() == MotionEvent.ACTION_UP && this.activity.lastTabIndex == 1) {
            this.activity.uiHandler.post(new PhoneBookRefreshRunnable(this));
        }

        this.activity.lastTabIndex = this.activity.tabHost.getCurrentTab();
        // Returning false leaves the event unconsumed, so the tab host still handles it normally.
        return false;
    }
}
