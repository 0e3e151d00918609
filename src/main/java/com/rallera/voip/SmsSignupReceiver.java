/*
 * Drives signup from two broadcast sources. An SMS from the configured signup sender stores its
 * body as TEMP_PIN and starts PIN verification, while the app's signup intent reports success, an
 * SMS acknowledgement or a received PIN through its requesttype extra. Both PIN paths post a
 * PinVerificationRunnable instead of running it inline, so verification begins after onReceive
 * returns.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.widget.Toast;

final class SmsSignupReceiver extends BroadcastReceiver {

    final SignupActivity activity;

    SmsSignupReceiver(SignupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                // Only the first PDU is parsed, so a message split across several parts yields
                // just its first part.
                SmsMessage message = SmsMessage.createFromPdu((byte[])((Object[])extras.get("pdus"))[0]);
                String messageBody = message.getMessageBody();
                String sender = message.getOriginatingAddress();
                // The sender match ignores case; messages from any other sender have no effect.
                if(sender.equalsIgnoreCase(this.activity.getString(R.string.signup_sms_token))) {
                    Toast.makeText(this.activity, sender + ":" + messageBody, 2000).show();
                    // The PIN is committed before verification is posted, so it is already stored
                    // when the runnable runs.
                    this.activity.preferences.edit().putString("TEMP_PIN", messageBody).commit();
                    (new Handler()).post(new PinVerificationRunnable(this.activity, (byte) 0));
                    SignupActivity.dismissSignupProgressDialog(this.activity);
                }
            }
        } else if(intent.getAction().equals("com.revesoft.itelmobiledialer.signupintent")) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                String requestType = extras.getString("requesttype");
                // Values are matched ignoring case; any requesttype other than success, sms_ack
                // and pin_received is ignored, and the pin_received branch starts verification
                // without writing TEMP_PIN.
                if(requestType.equalsIgnoreCase("success")) {
                    SignupActivity.dismissSignupProgressDialog(this.activity);
                    SignupActivity.dismissSmsProgressDialog(this.activity);
                    Toast.makeText(this.activity, R.string.signup_success, Toast.LENGTH_LONG).show();
                    // Setting signupSucceeded before finishing stops PinVerificationTimer from
                    // reporting an invalid password when it expires.
                    this.activity.signupSucceeded = true;
                    this.activity.sendRestartSipProvider();
                    this.activity.finish();
                } else if(requestType.equalsIgnoreCase("sms_ack")) {
                    // sms_ack marks the PIN received, closes the signup progress dialog and
                    // switches to the verification view.
                    SignupActivity.markPinReceived(this.activity);
                    SignupActivity.dismissSignupProgressDialog(this.activity);
                    SignupActivity.showVerificationView(this.activity);
                } else if(requestType.equalsIgnoreCase("pin_received")) {
                    (new Handler()).post(new PinVerificationRunnable(this.activity, (byte) 0));
                    SignupActivity.dismissSignupProgressDialog(this.activity);
                }
            }
        }

    }
}
