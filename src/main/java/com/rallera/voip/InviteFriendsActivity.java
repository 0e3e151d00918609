/*
 * Lets the user invite people by SMS or e-mail, either for contacts chosen in the pager's
 * fragments or for one typed number or address. Dialogs 101 and 102 confirm an invitation to
 * contacts, and 103 and 104 ask for a typed phone number or e-mail address. The SMS path sends a
 * local broadcast with the numbers and message. The e-mail path starts an ACTION_SEND activity
 * filled with subject, text and addresses. updateBalance and updateRegistrationImage post to the
 * handler, so they must not run before onCreate creates it.
 */
package com.rallera.voip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.util.ScrollStateListener;

import java.util.ArrayList;

public class InviteFriendsActivity extends FragmentActivity {
    static Context appContext;
    static ScrollStateListener scrollListener;
    ArrayList selectedContacts = new ArrayList();
    private Handler handler;
    /**
     * Created with the instance, so the same receiver object is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new InviteFriendsBroadcastReceiver(this);

    /** Sends the SMS invitation through the engine to the phone numbers of the contacts. */
    static void sendSmsInvitation(InviteFriendsActivity activity, ArrayList contactIds) {
        Intent intent = new Intent("com.rallera.voipguiintent");
        intent.putExtra("sendsms", "");
        // Every phone row of every listed contact is included. A contact with two numbers gives
        // two entries, and one with no number gives none.
        intent.putExtra("to1", contactData(activity, Phone.CONTENT_URI, Phone.NUMBER, contactIds));
        intent.putExtra("compose", activity.getString(R.string.sms_content));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /** Opens the e-mail app with the invitation to the e-mail addresses of the contacts. */
    static void sendEmailInvitation(InviteFriendsActivity activity, ArrayList contactIds) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.email_content));
        // EXTRA_EMAIL takes a String array, which contactData fills with one address per e-mail
        // row of the listed contacts.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, contactData(activity, Email.CONTENT_URI, Email.DATA, contactIds));
        activity.startActivity(emailIntent);
    }

    /**
     * Reads one column of a contacts data table for the given contact ids and returns the values
     * in cursor order. The selection joins the ids with commas, so ids 3 and 7 give "contact_id IN
     * (3,7)". Phone.CONTACT_ID and Email.CONTACT_ID name the same column, so one selection serves
     * both URIs.
     */
    private static String[] contactData(Context context, Uri uri, String column, ArrayList contactIds) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {column},
                Phone.CONTACT_ID + " IN (" + TextUtils.join(",", contactIds) + ")", null, null);
        // The array is sized from the row count before reading, and getPosition indexes it, so row
        // n fills slot n from 0 to count-1.
        String[] values = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            values[cursor.getPosition()] = cursor.getString(0);
        }
        cursor.close();
        return values;
    }

    final void updateBalance(String balance) {
        // Posted rather than run at once, so the view change happens on the thread that owns the
        // handler, which onCreate creates on the UI thread.
        handler.post(new InviteInfoTextRunnable(this, balance));
    }

    final void updateRegistrationImage(boolean registered) {
        // The active or inactive drawable is chosen here, so the runnable receives only a resource
        // id.
        handler.post(new RegistrationStatusRunnable(this, registered ? R.drawable.active : R.drawable.inactive));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends);
        // Must exist before the two update calls below, because both post to it.
        handler = new Handler();
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new InviteFriendsPagerAdapter(this, getSupportFragmentManager()));
        // Shows the status text and registration flag already held in static fields when the
        // screen opens.
        updateBalance(ITelMobileDialerGUI.statusText);
        updateRegistrationImage(SIPProvider.registered);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.revesoft.dialer.dialpad_intent_filter"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.drawable.icon);
        // One EditText is made on every call, but only dialogs 103 and 104 attach it. Each of
        // those dialogs gets its own field, which its OK listener also holds.
        EditText input = new EditText(this);
        switch (id) {
            // Confirms the SMS invitation to the selected contacts. Cancelling has its own
            // listener, while the negative button only closes the dialog.
            case 101:
                return builder.setTitle(R.string.invite_by_sms).setMessage(R.string.sms_content)
                        .setPositiveButton(R.string.ok_button, new InviteFriendsOkListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .setOnCancelListener(new InviteFriendsCancelListener(this)).create();
            // The e-mail confirmation gives both its negative button and cancelling a listener of
            // their own.
            case 102:
                return builder.setTitle(R.string.invite_by_email).setMessage(R.string.email_content)
                        .setPositiveButton(R.string.ok_button, new InviteFriendsSecondaryOkListener(this))
                        .setNegativeButton(R.string.cancel, new InviteDialogDismissClickListener(this))
                        .setOnCancelListener(new InviteDialogCancelListener(this)).create();
            case 103:
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                return builder.setTitle(R.string.invite_by_sms).setMessage(R.string.invite_number).setView(input)
                        .setPositiveButton(R.string.ok_button, new SmsInviteClickListener(this, input))
                        .setNegativeButton(R.string.cancel, null).create();
            case 104:
                // Text input with the e-mail address variation. Dialog 103 uses the phone input
                // type instead.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                return builder.setTitle(R.string.invite_by_email).setMessage(R.string.invite_address).setView(input)
                        .setPositiveButton(R.string.ok_button, new EmailInviteClickListener(this, input))
                        .setNegativeButton(R.string.cancel, null).create();
        }
        // Any other id gets no dialog.
        return null;
    }
}
