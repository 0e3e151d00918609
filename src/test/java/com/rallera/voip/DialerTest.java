/*
 * Checks the dialer tab: the first-launch choices, the rate and duration shown for a typed number,
 * starting a call or getting the no-network dialog, clearing by long press, and the call button
 * following registration. setUp builds the activity while unregistered, then stores an account and
 * starts the dialer service through the host. Each test therefore starts from the same account.
 */
package com.rallera.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.revesoft.itelmobiledialer.service.DialerService;
import com.revesoft.itelmobiledialer.signalling.SIPProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    private ITelMobileDialerGUI gui;

    @Before
    public void setUp() {
        Host.reset();
        // Cleared before the activity is built, because the static flag can stay set from an
        // earlier test.
        SIPProvider.registered = false;
        gui = Robolectric.buildActivity(ITelMobileDialerGUI.class).setup().get();
        Host.idle();
        gui.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit().putString("op_code", "1234")
                .putString("username", "8801711111111").putString("password", "secret").commit();
        gui.startService(new Intent(gui, DialerService.class));
        Host.startService();
    }

    private String text(int id) {
        return ((TextView) gui.findViewById(id)).getText().toString();
    }

    private void dial(String number) {
        // Setting the text is enough. idle lets the work posted by the change finish before the
        // views are read.
        gui.numberView.setText(number);
        Host.idle();
    }

    @Test
    public void firstLaunchOffersSettingsOrExit() {
        // The positive answer leads to Options. A second, freshly built activity then takes the
        // negative answer and finishes.
        StartupTest.answer(null, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(Host.follow(Options.class));
        // Reset again before the second activity is built.
        SIPProvider.registered = false;
        gui = Robolectric.buildActivity(ITelMobileDialerGUI.class).setup().get();
        Host.idle();
        StartupTest.answer(null, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(gui.isFinishing());
    }

    @Test
    public void numberWithARateShowsRateAndDurationOneWithoutShowsNone() {
        dial("8801911");
        assertEquals("0.0200/min", text(R.id.rate));
        assertEquals("625 min", text(R.id.duration));
        dial("1555");
        // Joining both texts checks in one assertion that rate and duration are both empty.
        assertEquals("", text(R.id.rate) + text(R.id.duration));
    }

    @Test
    public void callOpensTheCallScreenForTheNumberOrWithoutNetworkTheErrorDialog() {
        dial("8801911");
        gui.findViewById(R.id.call).performClick();
        Host.idle();
        CallFrameGUIActivity call = Host.follow(CallFrameGUIActivity.class);
        assertEquals("8801911", ((TextView) call.findViewById(R.id.numtview)).getText().toString());
        assertEquals("8801911", ITelMobileDialerGUI.lastNumber);

        // With no active network, the same click shows the no-network alert instead of a call
        // screen.
        shadowOf((ConnectivityManager) gui.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        gui.findViewById(R.id.call).performClick();
        Host.idle();
        assertEquals(gui.getString(R.string.no_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void longPressOnDeleteClearsNumberRateAndDuration() {
        dial("8801911");
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(gui.findViewById(R.id.delete).performLongClick());
        Host.idle();
        assertEquals("", text(R.id.number) + text(R.id.rate) + text(R.id.duration));
    }

    @Test
    public void callButtonIsEnabledOnlyWhileRegistered() {
        assertTrue(gui.findViewById(R.id.call).isEnabled());
        assertEquals("Balance: 12.50", text(R.id.status));
        assertEquals("www.rallera.com", text(R.id.website));
        // With a wrong password and a provider restart, registration fails, and by the final
        // assertion the call button is then disabled.
        gui.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit().putString("password", "wrong").commit();
        LocalBroadcastManager.getInstance(gui).sendBroadcast(new Intent("com.rallera.voipguiintent").putExtra("restart_sip_provider", ""));
        Host.idle();
        assertFalse(gui.findViewById(R.id.call).isEnabled());
    }
}
