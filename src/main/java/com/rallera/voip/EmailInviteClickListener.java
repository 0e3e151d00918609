/*
 * Dialog OK handler that invites one typed email address. It builds an ACTION_SEND intent with the
 * subject, body text and recipient, then starts it from the activity. An empty field does nothing.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

final class EmailInviteClickListener implements DialogInterface.OnClickListener {
    final InviteFriendsActivity activity;
    private final EditText input;

    EmailInviteClickListener(final InviteFriendsActivity activity, final EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        String email = this.input.getText().toString();
        if(email.length() != 0) {
            String[] emailArray = {email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.email_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.email_content));
            // EXTRA_EMAIL takes a String array, hence the one-element array.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emailArray);
            this.activity.startActivity(emailIntent);
        }
    }
}
