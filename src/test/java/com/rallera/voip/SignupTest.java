/*
 * Drives SignupActivity, with DialerService started, along each path to a signed-in state: the
 * password SMSed by the operator, a voice call, an IMEI SMS answered through Host.deliverSms, and
 * plain sign-in. It also covers the refusals. SIM lines come from subscriptions built in the test,
 * the SIM country is bd, and operator code 1234 is stored before each test. assertSignedIn idles
 * the looper and requires both a finishing screen and SIPProvider.registered.
 */
package com.rallera.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.revesoft.itelmobiledialer.dialogues.ConfirmDialogue;
import com.revesoft.itelmobiledialer.service.DialerService;
import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.util.CountrySelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    /**
     * With the SIM country bd, this line is expected to split into country code 880 and the rest
     * of the number.
     */
    private static final String LINE = "+8801722222222";
    private final Context app = RuntimeEnvironment.getApplication();
    private SignupActivity signup;

    @Before
    public void setUp() {
        Host.reset();
        // The test that needs IMEI verification turns it on itself.
        SIPProvider.smsVerification = false;
        app.getSharedPreferences("MobileDialer", 0).edit().putString("op_code", "1234").commit();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("bd");
    }

    private void sims(String... lines) {
        // Each subscription carries only a number; calling with no lines leaves no SIM line at
        // all.
        SubscriptionInfo[] sims = new SubscriptionInfo[lines.length];
        for (int i = 0; i < lines.length; i++)
            sims[i] = SubscriptionInfoBuilder.newBuilder().setNumber(lines[i]).buildSubscriptionInfo();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sims);
    }

    /**
     * The subscriptions are set before the screen is built, so they are in place when it is set
     * up.
     */
    private void open(String... lines) {
        sims(lines);
        Robolectric.buildService(DialerService.class).create().startCommand(0, 1);
        signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        Host.idle();
    }

    private void click(int id) {
        signup.findViewById(id).performClick();
        Host.idle();
    }

    private String text(int id) {
        return ((TextView) signup.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) signup.findViewById(id)).setText(text);
    }

    /**
     * Confirms the newest dialog of any kind, then idles so the work of the click runs.
     */
    private void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** Dialog 4 up to the operator's sms_ack: returns the password it SMSed. */
    private String signUp() {
        click(R.id.create_account);
        assertEquals("880", text(R.id.text_country_code));
        assertEquals("1722222222", text(R.id.numberfield));
        click(R.id.signup);
        ok();
        assertEquals(signup.getString(R.string.signup_text_2), text(R.id.text1));
        // The sent-SMS map is keyed by the full number without a plus; the operator's password is
        // found there.
        return DialerService.sentSms.get("8801722222222");
    }

    private void assertToast(int text) {
        assertEquals(signup.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private void assertSignedIn() {
        Host.idle();
        assertTrue(signup.isFinishing() && SIPProvider.registered);
    }

    @Test
    public void newUserTypesThePasswordTheOperatorSmsed() {
        // With the preferences cleared, the operator code 1234 is answered through StartupTest's
        // dialog helper before the signup screen is followed.
        app.getSharedPreferences("MobileDialer", 0).edit().clear().commit();
        sims(LINE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.startService();
        StartupTest.answer("1234", AlertDialog.BUTTON_POSITIVE);
        signup = Host.follow(SignupActivity.class);
        // The SMSed password is typed into the number field, which the screen reuses for it.
        type(R.id.numberfield, signUp());
        click(R.id.signup2);
        assertSignedIn();
        assertTrue(splash.isFinishing()); // gone home, once
        assertEquals(RootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        Robolectric.buildActivity(SplashScreen.class).setup(); // a second start keeps the account
        Host.startService();
        assertTrue(SIPProvider.registered);
    }

    @Test
    public void voiceCallGivesThePassword() {
        open(LINE);
        signUp();
        // nosms asks for the voice call, which is then confirmed in a dialog.
        click(R.id.nosms);
        ok();
        assertSignedIn();
    }

    @Test
    public void operatorAnswersTheImeiSmsWithThePasswordOfThePhonesAccount() {
        open("+8801711111111");
        // This device id is what the IMEI SMS carries.
        shadowOf((TelephonyManager) signup.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        SIPProvider.smsVerification = true;
        click(R.id.signup);
        ok();
        // The app SMSes IMEI: followed by the device id, then waits behind a progress dialog.
        assertEquals("IMEI:356938035643809", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        // deliverSms hands that SMS to the service as if it came from the SIM's first line; the
        // reply stores the account's password.
        Host.deliverSms();
        assertSignedIn();
        assertEquals("secret", app.getSharedPreferences("MobileDialer", 0).getString("password", ""));
    }

    @Test
    public void signInNeedsUsernameAndPassword() {
        // No SIM line here, so signing in by username and password is used.
        open();
        type(R.id.username, "8801711111111");
        click(R.id.signin);
        assertToast(R.string.blank_user_pass_alert);
        type(R.id.password, "secret");
        click(R.id.signin);
        assertSignedIn();
    }

    @Test
    public void severalLinesOfferAPickAndTheCountryCanBePicked() {
        open(LINE, "+8801733333333");
        // Two lines make the screen start a ConfirmDialogue to choose one. Its result is passed to
        // onActivityResult by hand with request code 0, since nothing here routes it.
        ConfirmDialogue pick = Host.follow(ConfirmDialogue.class);
        pick.getListView().performItemClick(null, 1, 1);
        signup.onActivityResult(0, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("1733333333", text(R.id.numberfield));
        assertTrue(signup.numberField.isFocusable()); // to edit it, and to type the PIN there
        click(R.id.button_select_country);
        CountrySelectionActivity countries = Host.follow(CountrySelectionActivity.class);
        // Position 39 of the country list is expected to be the United States; its result is
        // passed with request code 100.
        countries.getListView().performItemClick(null, 39, 39);
        signup.onActivityResult(100, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        // The code text and the button text are concatenated, so the expected string holds their
        // exact spacing.
        assertEquals("1  United States  ", text(R.id.text_country_code) + text(R.id.button_select_country));
    }

    @Test
    public void emptyNumberAndWrongPasswordAreRefused() {
        open(LINE);
        type(R.id.numberfield, "");
        click(R.id.signup);
        assertToast(R.string.empty_number_alert);
        type(R.id.numberfield, "1711111111"); // an account's number: it keeps its password
        click(R.id.signup);
        ok();
        type(R.id.numberfield, "1");
        click(R.id.signup2);
        // Nine seconds of main-looper time are advanced before the invalid-password toast is
        // expected.
        Host.idleFor(9000);
        assertToast(R.string.invalid_password);
        type(R.id.numberfield, "secret");
        click(R.id.signup2);
        assertSignedIn();
    }

    @Test
    public void backAsksToExitAndYesExits() {
        open();
        // A one-slot array lets the anonymous receiver record the broadcast it gets.
        Intent[] exit = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { exit[0] = intent; }
        }, new IntentFilter("splash_intent"));
        signup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ok();
        // Confirming exit must both broadcast splash_intent with an exit extra and finish the
        // screen.
        assertTrue(exit[0].hasExtra("exit") && signup.isFinishing());
    }
}
