/*
 * Robolectric tests that drive the dialer's start-up flows: the operator-code prompt, the
 * phone-book tab refresh, an operator-code change with restart, a missing network, and the
 * update-check dialog. The static helpers share the "MobileDialer" preferences that DialerService
 * reads. answer fills in and clicks the newest alert dialog, send raises one extra on
 * "root_intent", and home seeds a matching account, starts DialerService and builds RootActivity.
 * Every helper that triggers work calls Host.idle before the test asserts.
 */
package com.rallera.voip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.*;

import com.revesoft.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.revesoft.itelmobiledialer.service.DialerService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Context app = RuntimeEnvironment.getApplication();

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0);
    }

    /**
     * Clears the static flags before each test so that one test's values do not carry into the
     * next.
     */
    @Before
    public void setUp() {
        Host.reset();
        DialerService.userConfirmed = false;
        Options.opCodeChanged = false;
        ITelMobileDialerGUI.firstLaunch = false;
    }

    /**
     * Fails unless the newest dialog is showing. A null text only clicks the button. Otherwise the
     * text goes into the first child of the dialog's custom view first.
     */
    static void answer(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        if (text != null) {
            ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
        }
        dialog.getButton(button).performClick();
        Host.idle();
    }

    /**
     * The value is always empty because DialerService's receiver acts on whether an extra is
     * present, not on its value.
     */
    static void send(String extra) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("root_intent").putExtra(extra, ""));
        Host.idle();
    }

    /**
     * op_code, username and password are the three values DialerService.register compares with its
     * operator data. Starting the service before setup means registration has already been
     * broadcast when RootActivity is created.
     */
    static ActivityController<RootActivity> home() {
        prefs().edit().putString("op_code", "1234").putString("username", "8801711111111").putString("password", "secret")
                .putBoolean("first_launch", false).commit();
        Robolectric.buildService(DialerService.class).create().startCommand(0, 1);
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
        Host.idle();
        return root;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aWrongOperatorCodeIsAskedAgainTheRightOneOpensSignup() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.startService();
        // The first code, 999, is expected to bring the same prompt back, so a second answer is
        // needed. 1234 is the code the test treats as right.
        answer("999", AlertDialog.BUTTON_POSITIVE);
        answer("1234", AlertDialog.BUTTON_POSITIVE);
        // The account from the empty preferences does not match, so sign-up is expected to open
        // while the splash stays alive behind it.
        assertEquals(SignupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void phoneBookTabShowsContactsWithNumbersATapOnItRefreshesIt() {
        // Registered under the contacts authority before home() so the phone book reads these
        // rows.
        Host.Contacts contacts = Robolectric.setupContentProvider(Host.Contacts.class, ContactsContract.AUTHORITY);
        RootActivity root = home().get();
        root.tabHost.setCurrentTab(1);
        ListActivity book = Host.tab(root, PhoneBookContainerActivity.class);
        shadowOf(root).setCurrentActivity(book);
        assertEquals(3, book.getListView().getCount());
        // The list was already loaded with three rows, so this fourth row shows only if the touch
        // below reloads it.
        contacts.db.execSQL("INSERT INTO phones VALUES(4,3,'Carol','8801744444444')");
        // A down then an up event on the tab is the tap that is expected to refresh the list.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            new RootTabTouchListener(root).onTouch(null, MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        Host.idle();
        TwoLineListItem carol = (TwoLineListItem) book.getListAdapter().getView(3, null, null);
        assertEquals("Carol 8801744444444", carol.getText1().getText() + " " + carol.getText2().getText());
    }

    @Test
    public void changedOperatorCodeRestartsAndAWrongOneIsAskedAtHome() {
        ActivityController<RootActivity> home = home();
        RootActivity root = home.get();
        // The new code 4321 no longer matches the operator's, so a restart and a fresh prompt
        // should follow.
        SettingsTest.openSettings(Host.tab(root, MorePageActivity.class));
        Options options = Host.follow(Options.class);
        ((EditText) options.findViewById(R.id.operator_code)).setText("4321");
        ((EditText) options.findViewById(R.id.pin)).setText("1");
        options.onOk(null);
        // Pausing and resuming home is what brings up the restart dialog.
        home.pause().resume();
        answer(null, AlertDialog.BUTTON_POSITIVE);
        assertTrue(root.isFinishing());
        assertFalse(Options.opCodeChanged);
        // After confirming, home finishes, the change flag is cleared and an alarm is left to
        // relaunch the app.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        home.destroy();
        RootActivity again = Robolectric.buildActivity(RootActivity.class).setup().get();
        // On the new RootActivity, the first dialog is confirmed, and then the operator code is
        // asked for because 4321 is still stored.
        answer(null, AlertDialog.BUTTON_POSITIVE);
        answer("1234", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Rallera", text(again, R.id.status_text));
        assertEquals(R.drawable.active, shadowOf(again.statusIcon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void noNetworkOffersWifiSettingsOrExit() {
        // A null active network makes DialerService.register report no network to both home and
        // the splash.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreen.class).setup();
        Host.startService();
        RootActivity root = Host.follow(RootActivity.class);
        answer(null, AlertDialog.BUTTON_POSITIVE);
        answer(null, AlertDialog.BUTTON_POSITIVE);
        // Two confirmations lead to the Wi-Fi settings screen, while the status still shows as not
        // registered.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(root).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.dialer_not_registered), text(root, R.id.status_text));
        // A second no-network broadcast brings a dialog whose negative button is expected to close
        // home.
        send("newtork_unavialble");
        answer(null, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(root.isFinishing());
    }

    @Test
    public void updateCheckCanBeTurnedOffNotificationAndExit() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0; // older than the operator's
        ActivityController<RootActivity> home = home();
        RootActivity root = home.get();
        // The update dialog's custom view holds a check box at child 0 and a button at child 1.
        LinearLayout layout = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((CheckBox) layout.getChildAt(0)).setChecked(true);
        layout.getChildAt(1).performClick();
        assertFalse(prefs().getBoolean("check_update_automatically", true));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With automatic checks turned off, a later update broadcast must show no dialog.
        send("check_for_update");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        home.userLeaving();
        Host.idle();
        // Leaving the app is expected to post exactly one notification.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        send("exit");
        assertTrue(root.isFinishing());
    }
}
