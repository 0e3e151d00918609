/*
 * Shows the account status text and a registration icon. Both start from
 * ITelMobileDialerGUI.statusText and SIPProvider.registered in onCreate, then an
 * AboutBroadcastReceiver on the dialpad local-broadcast filter updates them until onDestroy
 * unregisters it. Both update methods post their work to the activity's Handler instead of
 * touching views directly.
 */
package com.rallera.voip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.revesoft.itelmobiledialer.signalling.SIPProvider;

public class AboutActivity extends Activity {
    private Handler handler;
    private BroadcastReceiver receiver = new AboutBroadcastReceiver(this);

    final void updateBalance(String balance) {
        handler.post(new AboutInfoUpdater(this, balance));
    }

    final void updateRegistrationImage(boolean registered) {
        handler.post(new AboutStatusIconUpdater(this, registered ? R.drawable.active : R.drawable.inactive));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Created before the two update calls below because both post to it; made on the main
        // thread, it runs posted updates there even when a broadcast triggers them.
        handler = new Handler();
        updateBalance(ITelMobileDialerGUI.statusText);
        updateRegistrationImage(SIPProvider.registered);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.revesoft.dialer.dialpad_intent_filter"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
