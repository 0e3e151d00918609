/*
 * Lets the user type or pick a phone number and shows rate information in a text view. A
 * RateTextWatcher reacts to the typed text, and RateDurationReceiver listens for
 * "com.revesoft.dialer.dialpad_intent_filter" broadcasts from onCreate until onDestroy. Output and
 * the registration icon are changed by posting runnables to a Handler built in onCreate. Picking a
 * contact goes through ContactPickerHelper: onActivityResult receives the list and fills the input
 * directly or through a chooser dialog built in onCreateDialog.
 */
package com.rallera.voip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.util.ContactPickerHelper;

import java.util.LinkedList;
import java.util.List;

public class RateActivity extends Activity {
    EditText inputView;
    TextView outputView;

    private Handler handler;
    private SharedPreferences prefs;
    /**
     * First entry is used as the chooser's title and the rest as numbers. onCreateDialog takes the
     * first entry out of this list.
     */
    List<String> phoneNumberList = new LinkedList<String>();
    BroadcastReceiver dialpadReceiver = new RateDurationReceiver(this);
    
    /**
     * Posts the update through the Handler. This works from any thread, but only after onCreate
     * has created the Handler.
     */
    public final void setOutputText(String s) {
        handler.post(new RateInfoUpdater(this, s));
    }

    public final void setActiveIcon(boolean act) {
        int picId = act ? R.drawable.active : R.drawable.inactive;
        handler.post(new RegistrationStatusUpdater(this, picId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            
            // The list holds a title followed by numbers, so a size of 2 means exactly one number.
            phoneNumberList = ContactPickerHelper.getInstance().getPhoneNumbers(this, data.getData());
            
            int len = phoneNumberList.size();
            if (len < 2) {
                Toast.makeText(this, R.string.no_number_found, Toast.LENGTH_LONG).show();
            } else if (len == 2) {
                // Keeps only the digits, so "+1 (555) 010-0000" becomes "15550100000".
                inputView.setText(phoneNumberList.get(1).replaceAll("\\D", ""));
            } else {
                // Managed dialogs are cached by id, so the old one is removed first. That forces
                // onCreateDialog to run again with the new list.
                removeDialog(requestCode);
                showDialog(requestCode);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_contact:
                // The view id is passed as the request code, and onActivityResult reuses it as the
                // dialog id.
                ContactPickerHelper.getInstance().pickContact(this, v.getId());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);

        setContentView(R.layout.rate);

        inputView = (EditText) findViewById(R.id.input);
        outputView = (TextView) findViewById(R.id.output);

        // The Handler is created before the two calls below because both post through it.
        handler = new Handler();
        setOutputText(ITelMobileDialerGUI.statusText);
        setActiveIcon(SIPProvider.registered);
        LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter("com.revesoft.dialer.dialpad_intent_filter"));

        inputView.addTextChangedListener(new RateTextWatcher(this));
        inputView.requestFocus();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Removing element 0 leaves only the numbers for the list items, which
        // RateChoiceClickListener receives by position.
        String title = phoneNumberList.remove(0);
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(R.drawable.icon)
                .setItems(phoneNumberList.toArray(new String[]{}), new RateChoiceClickListener(this))
                .create();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered, so it does not keep a reference to
        // this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly. Other keys return false without calling the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
        // Asks for the keyboard on the rate input each time the activity resumes.
        imm.showSoftInput (inputView, InputMethodManager.SHOW_IMPLICIT);
    }
}
