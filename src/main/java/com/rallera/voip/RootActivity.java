/*
 * Hosts the dialer, phone-book and more tabs and drives start-up. onCreate either broadcasts a
 * registration request at once through continueStartup, or first shows dialog 10 when the user has
 * not confirmed and the engine is not registered. The status text and icon show the operator name
 * and an active icon while registered, and a not-registered message with an inactive icon
 * otherwise. They are refreshed on every resume and when an operator name arrives. UI changes go
 * through uiHandler posts. A flag tells a launch of one of the app's own screens apart from the
 * user leaving.
 */
package com.rallera.voip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.revesoft.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.revesoft.itelmobiledialer.service.DialerService;
import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.util.CallServiceHelper;

public class RootActivity extends TabActivity {

    /**
     * Set true by continueStartup when the registration request goes out. It is static, so it
     * outlives this activity instance.
     */
    static boolean awaitingOperatorName;

    SharedPreferences preferences;
    Handler uiHandler = new Handler();
    TabHost tabHost;
    int lastTabIndex;
    /**
     * Stays empty until set. While registered, it is shown as the status text and used as the
     * notification text.
     */
    String operatorName = "";
    TextView statusText;
    ImageView statusIcon;
    /**
     * Set by prepareChildLaunch and cleared by the next onUserLeaveHint, so it covers exactly one
     * leave.
     */
    private boolean childLaunchPending;
    private final RootBroadcastReceiver receiver = new RootBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root);
        preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        statusText = (TextView) findViewById(R.id.status_text);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        tabHost = getTabHost();
        // The order of these calls sets the tab indices, and returnToHome relies on the dialer
        // being tab 0.
        addTab("dialer", R.string.tab_dialer, ITelMobileDialerGUI.class);
        addTab("phonebook", R.string.tab_phonebook, PhoneBookContainerActivity.class);
        addTab("more", R.string.tab_more, MorePageActivity.class);
        RootTabTouchListener touchListener = new RootTabTouchListener(this);
        // One touch listener is shared by every tab indicator and attached only after all three
        // tabs exist.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setOnTouchListener(touchListener);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("root_intent"));
        // Either an earlier user confirmation or a live registration skips the start-up question.
        if (DialerService.userConfirmed || SIPProvider.registered) {
            continueStartup();
        } else {
            showDialog(10);
        }
    }

    private void addTab(String tag, int label, Class<?> type) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(new Intent(this, type)));
    }

    /** Registers with the saved account; the engine answers with the operator name. */
    void continueStartup() {
        // Set before the broadcast, so the flag is already true when any reply comes in.
        awaitingOperatorName = true;
        Intent intent = new Intent("com.rallera.voipguiintent");
        intent.putExtra("start_registration", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    void requestOperator() {
        // Posted so the operator-code dialog is shown on the UI thread, even when it is asked for
        // from a broadcast.
        uiHandler.post(new RootOperatorCodeDialogRunnable(this, (byte) 0));
    }

    void onOperatorNameReceived() {
        // Re-reads the registration flag so the status text picks up the operator name now held.
        refreshConnectionState(this);
    }

    /** A start-up question put aside: go on with the saved settings. */
    void onDialogCancelled() {
        // Clearing the code-change mark stops onResume from showing dialog 13 for it.
        Options.opCodeChanged = false;
        continueStartup();
    }

    void returnToHome() {
        tabHost.setCurrentTab(0);
    }

    /** The next leave is a screen of the app opening, not the user leaving. */
    void prepareChildLaunch() {
        childLaunchPending = true;
    }

    void exit() {
        finish();
    }

    void showTabNotification() {
        // Tapping the notification reopens this activity. The fixed id 1 makes each call replace
        // the previous notification instead of adding another.
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name)).setContentText(operatorName)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, RootActivity.class), 0))
                .getNotification();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
    }

    static void refreshConnectionState(RootActivity activity) {
        // Read once so both posts use the same state. Registered gives the operator name and the
        // active icon; unregistered gives the not-registered string and the inactive icon.
        boolean registered = SIPProvider.registered;
        activity.uiHandler.post(new RootTextRunnable(activity,
                registered ? activity.operatorName : activity.getString(R.string.dialer_not_registered)));
        activity.uiHandler.post(new RootBackgroundRunnable(activity, registered ? R.drawable.active : R.drawable.inactive));
    }

    static void showNetworkUnavailableDialog(RootActivity activity) {
        activity.uiHandler.post(new RootNoNetworkDialogRunnable(activity, (byte) 0));
    }

    static void checkForUpdate(RootActivity activity) {
        // A missing preference counts as true, so the update dialog shows unless the key was
        // stored as false.
        if (activity.preferences.getBoolean("check_update_automatically", true)) {
            activity.showDialog(11);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog shares the icon and app-name title, and dialog 100 replaces the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.app_name);
        switch (id) {
            // The start-up question that onCreate shows when neither confirmation nor registration
            // holds.
            case 10:
                return builder.setMessage(R.string.dialer_not_ready)
                        .setPositiveButton(R.string.continue_button, new EnableDialerClickListener(this))
                        .setNegativeButton(R.string.menu_settings, new OptionsLaunchClickListener(this))
                        .setOnCancelListener(new RootActivityCancelListener(this)).create();
            case 11: {
                // The update dialog builds its own checkbox and OK button in a vertical layout
                // instead of using the dialog's built-in buttons.
                CheckBox check = new CheckBox(this);
                check.setText(R.string.update_dont_check);
                check.setOnCheckedChangeListener(new AutoUpdateCheckListener(this));
                Button button = new Button(this);
                button.setText(R.string.ok_button);
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(check);
                layout.addView(button);
                AlertDialog dialog = builder.setMessage(R.string.update_available).setView(layout).create();
                // Set only after create, because the click listener needs the finished dialog to
                // dismiss.
                button.setOnClickListener(new DialogDismissClickListener(this, dialog));
                return dialog;
            }
            case 12:
                return builder.setMessage(R.string.no_network)
                        .setPositiveButton(R.string.wifi_settings, new WifiSettingsClickListener(this))
                        .setNegativeButton(R.string.exit_title, new RootFinishClickListener(this))
                        .setOnCancelListener(new RootCancelListener(this)).create();
            // Shown from onResume while Options.opCodeChanged is set.
            case 13:
                return builder.setMessage(R.string.operator_code_changed)
                        .setPositiveButton(R.string.ok_button, new ExitRestartClickListener(this))
                        .setOnCancelListener(new RootCancelOnDismissListener(this)).create();
            case 100: {
                EditText codeField = new EditText(this);
                codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
                codeField.setHint(R.string.operator_code_hint);
                AlertDialog dialog = builder.setTitle(R.string.operator_code)
                        .setPositiveButton(android.R.string.ok, new OpCodeSaveClickListener(this, codeField))
                        .setOnCancelListener(new RootCancelListener(this)).create();
                // The field is set on the created dialog with 10-pixel spacing on each side.
                dialog.setView(codeField, 10, 10, 10, 10);
                return dialog;
            }
        }
        return null;
    }

    /** Options opened from the start-up question has returned. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request and result codes, so coming back from settings, even by back, still
        // starts registration.
        continueStartup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the status catches changes made while another screen was in
        // front.
        refreshConnectionState(this);
        // The flag is cleared only in onDialogCancelled. While it stays set, every resume asks for
        // dialog 13.
        if (Options.opCodeChanged) {
            showDialog(13);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // A leave prepared by prepareChildLaunch is not reported. Any other leave, such as
        // pressing Home, notifies the call service.
        if (!childLaunchPending) {
            CallServiceHelper.notifyUserLeaving();
        }
        // Cleared every time, so only the first leave after prepareChildLaunch is skipped.
        childLaunchPending = false;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
