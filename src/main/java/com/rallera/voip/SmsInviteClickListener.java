/*
 * Dialog OK handler that invites one typed number by SMS. It sends an in-app local broadcast
 * carrying a send-SMS marker, a one-element recipient array and the invitation text. Empty input
 * does nothing.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

final class SmsInviteClickListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity activity;
    private final EditText input;

    SmsInviteClickListener(final InviteFriendsActivity activity, final EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        String smsPhone = this.input.getText().toString();
        if(smsPhone.length() != 0) {
            String[] toPhones = {smsPhone};
            Intent intent = new Intent("com.rallera.voipguiintent");
            // Only the key's presence matters; its value is empty.
            intent.putExtra("sendsms", "");
            intent.putExtra("to1", toPhones);
            intent.putExtra("compose", this.activity.getString(R.string.sms_content));
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        }
    }
}
