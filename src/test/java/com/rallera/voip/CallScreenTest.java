/*
 * Drives the call screen end to end under Robolectric. Each test opens an outgoing call by
 * broadcast or an incoming one through the service, runs the posted work, and then reads the call
 * activity the host started last. The helpers read text, visibility and colour of views and click
 * them, idling after each click so posted work is done before asserting. setUp resets the shared
 * host and link-quality state, stores an account in the preferences and starts the dialer service,
 * so every test begins from the same account.
 */
package com.rallera.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.revesoft.itelmobiledialer.media.AudioRouting;
import com.revesoft.itelmobiledialer.media.AudioState;
import com.revesoft.itelmobiledialer.media.LinkQualityMeter;
import com.revesoft.itelmobiledialer.service.DialerService;
import com.revesoft.itelmobiledialer.signalling.SIPProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * The application context, used for preferences and system services. Views are read from the
     * call activity instead.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private CallFrameGUIActivity call;

    @Before
    public void setUp() {
        // Static state in the host and the link meter carries over between tests, so it is reset
        // before each one.
        Host.reset();
        LinkQualityMeter.reset();
        // commit, not apply, writes the values synchronously before the service is created below.
        app.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit().putString("op_code", "1234")
                .putString("username", "8801711111111").putString("password", "secret").commit();
        Robolectric.buildService(DialerService.class).create().startCommand(0, 1);
    }

    /**
     * An incoming call goes through the service's static entry point, and an outgoing one through
     * the broadcast action with a "startcall" extra. Either way, the screen under test is the last
     * CallFrameGUIActivity the host opened.
     */
    private void open(String number, boolean incoming) {
        if (incoming)
            DialerService.incomingCall(app, number);
        else
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.rallera.voipguiintent").putExtra("startcall", number));
        // Lets the posted work run, so the activity has been started before follow looks for it.
        Host.idle();
        call = Host.follow(CallFrameGUIActivity.class);
    }

    private String text(int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return call.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int color(int id) {
        return ((TextView) call.findViewById(id)).getCurrentTextColor();
    }

    private void click(int id) {
        call.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void outgoingCallShowsCallingThenConnectedWithInCallButtonsAndDuration() {
        open("8801911", false);
        assertEquals("Calling", text(R.id.statustview));
        assertTrue(shown(R.id.endcall_button_space));
        Host.idleFor(2000);
        assertEquals("Connected", text(R.id.statustview));
        assertTrue(shown(R.id.quality_bar));
        Host.idleFor(1000);
        assertEquals("00:01", text(R.id.timertview));
    }

    @Test
    public void incomingCallShowsAcceptAndDeclineAndAcceptConnects() {
        open("8801711111111", true);
        assertEquals("Incoming call", text(R.id.statustview));
        assertTrue(shown(R.id.accept_decline_button_space));
        assertFalse(shown(R.id.endcall_button_space));
        // Accepting swaps the accept/decline bar for the end-call bar.
        click(R.id.accept_button);
        assertEquals("Connected", text(R.id.statustview));
        assertTrue(shown(R.id.endcall_button_space));
        assertFalse(shown(R.id.accept_decline_button_space));
    }

    @Test
    public void declineEndAndACallWithoutRateCloseTheScreen() {
        open("8801711111111", true);
        click(R.id.decline_button);
        assertTrue(call.isFinishing());
        open("8801911", false);
        Host.idleFor(2000);
        click(R.id.endcall_button);
        assertTrue(call.isFinishing());
        open("1555", false);
        // onKeyDown is called directly with a call-key event, and one more second must pass before
        // the screen is finishing.
        call.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
        Host.idleFor(1000);
        assertTrue(call.isFinishing());
    }

    @Test
    public void muteSpeakerSoundAndBluetoothReachTheEngine() {
        open("8801911", false);
        Host.idleFor(2000);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled and a headset proxy with one connected device is installed before
        // the bluetooth button is clicked.
        shadowOf(adapter).setEnabled(true);
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        click(R.id.mute_button);
        click(R.id.speaker_button);
        click(R.id.sound_button);
        click(R.id.bluetooth_button);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Mute and speaker are checked on the AudioManager. The sound and bluetooth clicks are
        // checked through the static AudioState and AudioRouting values.
        assertTrue(audio.isMicrophoneMute() && audio.isSpeakerphoneOn());
        assertEquals(1, AudioState.holdStatus);
        assertEquals(2, AudioRouting.status);
    }

    @Test
    public void dtmfPadOpensFromItsHandleAndKeysSendShowAndPlayTheirDigits() {
        open("8801911", false);
        Host.idleFor(2000);
        assertFalse(shown(R.id.dialpad));
        // The pad stays hidden until its handle is clicked, and the handle image then switches to
        // the close drawable.
        click(R.id.handle);
        assertTrue(shown(R.id.dialpad));
        assertEquals(R.drawable.ic_callframe_dtmfpad_close,
                shadowOf(((ImageView) call.findViewById(R.id.handle)).getDrawable()).getCreatedFromResId());
        click(R.id.cp_five);
        click(R.id.cp_hash);
        // Each key appends to both the shown number and the service's DTMF buffer.
        assertEquals("5#", text(R.id.enternumber));
        assertEquals("5#", DialerService.dtmf.toString());
        // get(1) is the second tone played, the one for the # key.
        assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(1).type());
    }

    @Test
    public void gainBarsHighlightTheirLevelAndSetTheEngineGains() {
        open("8801911", false);
        click(R.id.sound_control_button);
        assertTrue(shown(R.id.sound_control_panel));
        SeekBar in = (SeekBar) call.findViewById(R.id.in_control);
        // Progress 3 sets gain 4 and lights in-level 4 green. Dropping to 1 turns level 4 white
        // again, so levels above the progress are unlit.
        in.setProgress(3);
        assertEquals(Color.GREEN, color(R.id.in_control_4));
        assertEquals(4, SIPProvider.getInstance().terVoiceGain);
        in.setProgress(1);
        assertEquals(Color.WHITE, color(R.id.in_control_4));
        ((SeekBar) call.findViewById(R.id.out_control)).setProgress(2);
        assertEquals(Color.GREEN, color(R.id.out_control_3));
        assertEquals(3, SIPProvider.getInstance().orgVoiceGain);
    }

    @Test
    public void linkQualityShowsEveryFifthSecond() {
        open("8801911", false);
        Host.idleFor(2000);
        for (int tick = 1; tick <= 11; tick++) { // each second late: 320 ms for six (samples of 68), then 600 ms (40)
            // The check runs before each advance, so ticks 1 to 6 see an empty label and ticks 7
            // to 11 see Medium. The last advance turns the label Poor.
            assertEquals(tick <= 6 ? "" : "Medium", text(R.id.link_quality));
            // Moves the fake clock forward, and idle then runs whatever the advance made due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(tick <= 6 ? 1320 : 1600));
            Host.idle();
        }
        assertEquals("Poor", text(R.id.link_quality));
    }

    @Test
    public void callerInTheContactsShowsByNameAnotherAsUnknown() {
        // Installs the host's contacts provider under the contacts authority. The first caller is
        // found there by name, while the second number has no row and shows Unknown.
        Robolectric.setupContentProvider(Host.Contacts.class, ContactsContract.AUTHORITY);
        open("8801711111111", true);
        assertEquals("Alice", text(R.id.nametview));
        open("8801922222222", true);
        assertEquals("Unknown", text(R.id.nametview));
    }
}
