/*
 * Drives the invite screen against Host.Contacts and a running DialerService. Each test waits for
 * the contact list, which loads in the background, then ticks rows, presses an invite button and
 * answers its dialog. SMS invites are read back from DialerService.sentSms, which setUp empties,
 * and email invites from the ACTION_SEND intent the screen starts.
 */
package com.rallera.voip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.provider.ContactsContract;
import android.widget.*;

import com.revesoft.itelmobiledialer.service.DialerService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    private InviteFriendsActivity invite;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        DialerService.sentSms.clear();
        Robolectric.setupContentProvider(Host.Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.buildService(DialerService.class).create().startCommand(0, 1);
        invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        list = (ListView) invite.findViewById(android.R.id.list);
        // The third contact, the one with has_phone_number 0, is expected to be absent from the
        // list.
        assertListed("Alice Bob ");
    }

    @Test
    public void listsFiltersAndSelectsContacts() throws Exception {
        ((EditText) invite.findViewById(R.id.searchText)).setText("Bo");
        assertListed("Bob ");
        ((EditText) invite.findViewById(R.id.searchText)).setText("");
        assertListed("Alice Bob ");
        // Row 1 is ticked once and row 0 twice, so the second tick on row 0 must undo the first;
        // that leaves only contact id 2 selected.
        tick(1);
        tick(0);
        tick(0);
        invite.findViewById(R.id.invite_by_sms).performClick();
        assertEquals("[2]", invite.selectedContacts.toString());
    }

    @Test
    public void invitesSelectedContactsBySmsThroughTheEngineOrByEmail() {
        tick(0);
        tick(1);
        answer(R.id.invite_by_sms, null);
        assertTrue(invite.isFinishing());
        // Every number of both ticked contacts is sent, including both numbers of the contact that
        // has two, and each carries the invite text.
        assertEquals("{+880 1711-111111=T, 8801722222222=T, 8801733333333=T}", sent());
        // Only one of the two ticked contacts has an email row, so one recipient is expected.
        assertArrayEquals(new String[] {"bob@example.com"}, inviteByEmail(null));
    }

    @Test
    public void invitesTypedNumberOrAddressAndNothingWhenEmpty() {
        answer(R.id.invite_by_sms, "");
        answer(R.id.invite_by_email, "");
        // Empty input in either dialog must start nothing.
        assertEquals(null, shadowOf(invite).getNextStartedActivity());
        answer(R.id.invite_by_sms, "8801744444444");
        assertEquals("{8801744444444=T}", sent());
        assertArrayEquals(new String[] {"dan@example.com"}, inviteByEmail("dan@example.com"));
    }

    private String sent() {
        // A TreeMap orders the entries by number, so the string is stable. The invite body is
        // replaced by T, so a single invite reads as {number=T}.
        return new java.util.TreeMap<>(DialerService.sentSms).toString().replace(invite.getString(R.string.sms_content), "T");
    }

    private String[] inviteByEmail(String typed) {
        answer(R.id.invite_by_email, typed);
        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent.getStringArrayExtra(Intent.EXTRA_EMAIL);
    }

    /** Presses an invite button, types into the dialog when it asks, and presses OK. */
    private void answer(int button, String typed) {
        invite.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null skips typing, as when the dialog asks for nothing.
        if (typed != null) {
            ((EditText) shadowOf(dialog).getView()).setText(typed);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private void tick(int row) {
        // The row is built fresh from the adapter with no convertView, not taken from the laid-out
        // children, and then its invite view is clicked.
        list.getAdapter().getView(row, null, list).findViewById(R.id.invite).performClick();
    }

    /** Waits for the contacts loader (a background thread) to list these names. */
    private void assertListed(String names) throws InterruptedException {
        String listed = null;
        // Polls up to 100 times with a 20 ms sleep, so about two seconds at most. Each pass idles
        // the main looper so the loader's result is delivered, then rebuilds the listing as each
        // name followed by a space.
        for (int i = 0; i < 100 && !names.equals(listed); i++) {
            Thread.sleep(20);
            Host.idle();
            listed = "";
            for (int row = 0; row < list.getCount(); row++) {
                listed += ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tvName)).getText() + " ";
            }
        }
        assertEquals(names, listed);
    }
}
