/*
 * Dialog handler that resets state and relaunches the root screen. It clears the flag, deletes the
 * stored STUN file, resets the SIP provider instance and finishes the activity. It then has
 * AlarmManager start RootActivity again one second later.
 */
package com.rallera.voip;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.revesoft.itelmobiledialer.signalling.SIPProvider;

final class ExitRestartClickListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    ExitRestartClickListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Options.opCodeChanged = false;
        this.activity.deleteFile("STUN_INFO.txt");
        SIPProvider.getInstance().reset();
        this.activity.finish();
        // Schedule a relaunch of the root activity one second from now.
        Intent intent = new Intent(this.activity, RootActivity.class);
        // FLAG_CANCEL_CURRENT cancels any pending intent with the same request code, so repeated
        // taps leave only the latest relaunch scheduled.
        PendingIntent pi = PendingIntent.getActivity(this.activity, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, pi);
        Options.opCodeChanged = false;
    }
}
