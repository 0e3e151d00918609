/*
 * Dispatches extras-bearing broadcasts to the root activity by key, acting only on the first key
 * found in this order: operator name, operator request, network unavailable, exit, tab
 * notification, update check. Intents without extras are ignored.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class RootBroadcastReceiver extends BroadcastReceiver {
    final RootActivity activity;

    RootBroadcastReceiver(final RootActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            if(intent.getExtras().containsKey("operator_name")) {
                // An operator name is taken once per request: the static flag is cleared before
                // the name is stored, so later operator-name broadcasts are dropped until the flag
                // is set again.
                if(RootActivity.awaitingOperatorName) {
                    RootActivity.awaitingOperatorName = false;
                    this.activity.operatorName = intent.getExtras().getString("operator_name");
                    this.activity.onOperatorNameReceived();
                }
            } else if(intent.getExtras().containsKey("get_operator")) {
                this.activity.requestOperator();
            } else if(intent.getExtras().containsKey("newtork_unavialble")) {
                RootActivity.showNetworkUnavailableDialog(this.activity);
            } else if(intent.getExtras().containsKey("exit")) {
                this.activity.exit();
            } else if(intent.getExtras().containsKey("show_tab_notification")) {
                this.activity.showTabNotification();
            } else if(intent.getExtras().containsKey("check_for_update")) {
                RootActivity.checkForUpdate(this.activity);
            }
        }
    }
}
