/*
 * Exercises the More tab's menu, the rate screen and the About screen with a stored account and a
 * started DialerService. clickAll reads each grid item as its label plus the activity it started,
 * or the toast shown when nothing started, so a whole menu compares as one string. account and
 * restartEngine change the credentials and make the service act on them.
 */
package com.rallera.voip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.*;

import com.revesoft.itelmobiledialer.service.DialerService;
import com.revesoft.itelmobiledialer.signalling.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
    /**
     * The toast expected from each item that needs registration once SIPProvider.registered is
     * false.
     */
    private static final String NO = "The dialer is not registered";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.reset();
        account("secret");
        Robolectric.buildService(DialerService.class).create().startCommand(0, 1);
        Host.idle();
    }

    @Test
    public void itemsFollowTheOperatorsFeaturesAndDoWhatTheySay() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.tabHost.setCurrentTab(2);
        MorePageActivity more = Host.tab(root, MorePageActivity.class);
        assertEquals("SMS:SMSHistoryFragmentActivity Invite:InviteFriendsActivity Top-up:TopUpLogReportActivity VAS:VAS_ACTION "
                + "IVR:CallFrameGUIActivity 7001 Support:CallFrameGUIActivity 7002 Voice mail:CallFrameGUIActivity 7003 "
                + "Rates:RateActivity Settings:Options About:AboutActivity ", clickAll(more));
        // With registration cleared, only Invite, VAS, Settings and About still open something.
        SIPProvider.registered = false;
        assertEquals("SMS:" + NO + " Invite:InviteFriendsActivity Top-up:" + NO + " VAS:VAS_ACTION IVR:" + NO + " Support:" + NO
                + " Voice mail:" + NO + " Rates:" + NO + " Settings:Options About:AboutActivity ", clickAll(more));
        // Back on the More tab is expected to switch the root to tab 0.
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, root.tabHost.getCurrentTab());
        // A default StunInfo is expected to shrink the menu to Invite and About, as shown by a
        // freshly built tab.
        SIPProvider.stunInfo = new StunInfo();
        assertEquals("Invite:InviteFriendsActivity About:AboutActivity ", clickAll(Host.tab(root, MorePageActivity.class)));
    }

    @Test
    public void ratesOfTypedNumbersAndPickedContacts() {
        Robolectric.setupContentProvider(Host.Contacts.class, ContactsContract.AUTHORITY);
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.inputView.setText("8801812345678");
        Host.idle();
        // The minutes in both expected rates equal a 12.50 balance divided by the per-minute rate:
        // 12.50 / 0.02 = 625 and 12.50 / 0.01 = 1250.
        assertEquals("0.0200/min, 625 min", rate.outputView.getText().toString());
        rate.inputView.setText("1212");
        Host.idle();
        assertEquals("Rate Not Available", rate.outputView.getText().toString());
        pick(rate, 2);
        assertEquals("8801733333333 0.0100/min, 1250 min", rate.inputView.getText() + " " + rate.outputView.getText());
        pick(rate, 3);
        // Contact 3 has no phone rows, so a toast is expected instead of a number.
        assertEquals("No number found", ShadowToast.getTextOfLatestToast());
        pick(rate, 1);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Contact 1 has two numbers, so a choice dialog lists them as stored. The picked one lands
        // in the field with its spaces, dash and plus removed.
        assertArrayEquals(new String[] {"+880 1711-111111", "8801722222222"}, shadowOf(choice).getItems());
        shadowOf(choice).clickOnItem(0);
        assertEquals("8801711111111", rate.inputView.getText().toString());
    }

    @Test
    public void aboutShowsBalanceAndRegistrationAsTheyChange() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View icon = about.findViewById(R.id.registration_status);
        restartEngine();
        assertEquals("Balance: 12.50", ((TextView) about.findViewById(R.id.info)).getText().toString());
        assertEquals(R.drawable.active, shadowOf(icon.getBackground()).getCreatedFromResId());
        account("wrong");
        restartEngine();
        assertEquals(R.drawable.inactive, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    private void account(String password) {
        // commit() writes synchronously, so the service sees the new values as soon as it is
        // started or restarted.
        app.getSharedPreferences("MobileDialer", 0).edit().putString("op_code", "1234")
                .putString("username", "8801711111111").putString("password", password).commit();
    }

    private void restartEngine() {
        // LocalBroadcastManager delivers on the main looper, so the idle that follows is what lets
        // the service act on the broadcast.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.rallera.voipguiintent").putExtra("restart_sip_provider", ""));
        Host.idle();
    }

    private void pick(RateActivity rate, long contactId) {
        rate.findViewById(R.id.add_contact).performClick();
        // Answers the request the screen started for a result, as a contacts picker would, with
        // the chosen contact's URI as data.
        shadowOf(rate).receiveResult(shadowOf(rate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
        Host.idle();
    }

    /** Clicks each item's icon: what it opened (and a call's number), else what it said. */
    private String clickAll(MorePageActivity more) {
        GridView grid = (GridView) more.findViewById(R.id.more_menu_list);
        String result = "";
        for (int i = 0; i < grid.getCount(); i++) {
            // Started activities and toasts are cleared before each click, so one item's outcome
            // is not read for the next.
            shadowOf(app).clearNextStartedActivities();
            ShadowToast.reset();
            View item = grid.getAdapter().getView(i, null, grid);
            item.findViewById(R.id.menu_icon).performClick();
            Host.idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            // The regex keeps only the simple class name, and a call's number extra is appended.
            // Each entry ends with a space.
            result += ((TextView) item.findViewById(R.id.menu_icon_text)).getText() + ":" + (started == null
                    ? ShadowToast.getTextOfLatestToast() : started.getComponent().getClassName().replaceAll(".*\\.", "")
                    + (started.hasExtra("number") ? " " + started.getStringExtra("number") : "")) + " ";
        }
        return result;
    }
}
