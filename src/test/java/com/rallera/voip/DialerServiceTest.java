package com.rallera.voip;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import com.revesoft.itelmobiledialer.service.DialerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialerServiceTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0);

    @Before
    public void setUp() {
        Host.reset();
        prefs.edit().putString("op_code", "1234").putString("username", "8801711111111").putString("password", "secret").commit();
        Robolectric.buildService(DialerService.class).create().startCommand(0, 1);
        Host.idle();
    }

    @Test
    public void callThroughSettingsOfferTheOperatorsAccessNumbersAndLanguages() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        Spinner access = (Spinner) options.findViewById(R.id.access_number);
        assertEquals("Bangladesh USA", access.getItemAtPosition(0) + " " + access.getItemAtPosition(1));
        access.setSelection(1);
        ((Spinner) options.findViewById(R.id.language)).setSelection(1);
        ((EditText) options.findViewById(R.id.pin)).setText("42");
        options.onOk(null);
        assertEquals("12125550100 bn 42", prefs.getString("access", "") + " " + prefs.getString("language", "") + " "
                + prefs.getString("PIN", ""));
    }
}
