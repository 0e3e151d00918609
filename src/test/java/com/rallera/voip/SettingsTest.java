/*
 * Tests the Options screen, reached from the More tab or built alone, on top of StartupTest's
 * setup and its helpers home, prefs, text and answer. Each refusal is read from the toast that
 * onOk leaves, and stored choices are read back from the shared preferences.
 */
package com.rallera.voip;

import static com.rallera.voip.StartupTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.revesoft.itelmobiledialer.signalling.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Reuses StartupTest's setup so the same app state holds here.
        new StartupTest().setUp();
    }

    /**
     * The views come fresh from the adapter, so items are matched by their label text rather than
     * by position. Every matching icon is clicked.
     */
    static void openSettings(MorePageActivity more) {
        ListAdapter adapter = ((GridView) more.findViewById(R.id.more_menu_list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, null);
            if (((TextView) item.findViewById(R.id.menu_icon_text)).getText().equals(more.getString(R.string.menu_settings))) {
                item.findViewById(R.id.menu_icon).performClick();
            }
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void refused(Options options, int alert) {
        options.onOk(null);
        assertEquals(options.getString(alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsRefuseBlanksAndAChangedPasswordSignsIn() {
        MorePageActivity more = Host.tab(home().get(), MorePageActivity.class);
        prefs().edit().putString("password", "old").commit();
        openSettings(more);
        ActivityController<Options> controller = Robolectric.buildActivity(Options.class,
                shadowOf(more).getNextStartedActivity()).setup();
        Options options = controller.get();
        assertEquals("8801711111111", text(options, R.id.username));
        assertEquals(View.VISIBLE, options.findViewById(R.id.password_options).getVisibility());
        // The checks are expected in this order: blank password, then blank operator code, then
        // blank PIN. Each step fills the field that the previous refusal named.
        type(options, R.id.password, "");
        refused(options, R.string.blank_user_pass_alert);
        type(options, R.id.password, "old");
        type(options, R.id.operator_code, "");
        refused(options, R.string.blank_operator_code_alert);
        type(options, R.id.operator_code, "1234");
        refused(options, R.string.blank_pin_alert);

        // The password is changed on its own screen and confirmed in a dialog before any PIN is
        // typed.
        options.findViewById(R.id.change_pass_text).performClick();
        SettingsChangeActivity change = Host.follow(SettingsChangeActivity.class);
        type(change, R.id.new_password, "secret");
        change.onSave(null);
        answer(null, AlertDialog.BUTTON_POSITIVE);
        assertTrue(change.isFinishing());
        // Options is paused and resumed as returning from the change screen would do; OK then
        // succeeds with the new password.
        controller.pause().resume();
        type(options, R.id.pin, "1");
        options.onOk(null);
        Host.idle();
        // A successful OK is expected to register, store the new password and copy the username
        // into phone.
        assertTrue(SIPProvider.registered);
        assertEquals("secret", prefs().getString("password", ""));
        assertEquals("8801711111111", prefs().getString("phone", ""));
        assertTrue(options.isFinishing());
    }

    @Test
    public void radioButtonsAndCallThroughSpinnersStoreTheirChoice() {
        home();
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        options.findViewById(R.id.always_ask_yes).performClick();
        // Each radio group stores the checked button's view id as an int.
        assertEquals(R.id.always_ask_yes, prefs().getInt("alwaysask", 0));
        // Choosing always-ask is expected to hide the wifionbar row.
        assertEquals(View.GONE, options.findViewById(R.id.wifionbar).getVisibility());
        options.findViewById(R.id.g_on_call_through).performClick();
        options.findViewById(R.id.auto_start_no).performClick();
        assertEquals(R.id.g_on_call_through, prefs().getInt("gon", 0));
        assertEquals(R.id.auto_start_no, prefs().getInt("autostart", 0));
        Spinner access = (Spinner) options.findViewById(R.id.access_number);
        assertEquals("Bangladesh USA", access.getItemAtPosition(0) + " " + access.getItemAtPosition(1));
        access.setSelection(1);
        ((Spinner) options.findViewById(R.id.language)).setSelection(1);
        type(options, R.id.pin, "42");
        options.onOk(null);
        // The second access-number item is stored as its number, the second language as bn, and
        // the PIN as typed.
        assertEquals("12125550100 bn 42", prefs().getString("access", "") + " " + prefs().getString("language", "") + " "
                + prefs().getString("PIN", ""));
    }

    @Test
    public void pinAndPasswordAskedWhereNeededCancelClosesBackInATabGoesHome() throws Exception {
        RootActivity root = home().get();
        Options standalone = Robolectric.buildActivity(Options.class).setup().get();
        // An Options screen built alone closes on cancel; the tab case below goes home instead.
        standalone.onCancel(null);
        assertTrue(standalone.isFinishing());
        StunInfo info = new StunInfo();
        info.CALLTHROUGH = true;
        info.DID_AUTHENTICATION_TYPE = 2;
        // A serialized StunInfo in STUN_INFO.txt with CALLTHROUGH on and DID_AUTHENTICATION_TYPE 2
        // is expected to make the tab ask for both PIN and password.
        ObjectOutputStream out = new ObjectOutputStream(root.openFileOutput("STUN_INFO.txt", 0));
        out.writeObject(info);
        out.close();
        root.tabHost.setCurrentTab(2);
        Options tab = Host.tab(root, Options.class);
        type(tab, R.id.pin, "1");
        // With only the PIN typed, the refusal names both fields.
        refused(tab, R.string.blank_pin_pass_alert);
        tab.onBackPressed();
        assertEquals(0, root.tabHost.getCurrentTab());
    }
}
