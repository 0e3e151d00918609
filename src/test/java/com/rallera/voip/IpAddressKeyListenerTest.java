/*
 * Checks IpAddressKeyListener's filter on a field that already holds a dotted address. A null
 * result means the typed text is accepted; an empty result means it is refused.
 */
package com.rallera.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpAddressKeyListenerTest {

    @Test
    public void letterOrDottedPartOver255IsRefused() {
        IpAddressKeyListener listener = IpAddressKeyListener.getInstance();
        SpannedString typed = new SpannedString("192.168.25");
        assertNull(listener.filter("5", 0, 1, typed, typed.length(), typed.length()));
        assertEquals("", listener.filter("6", 0, 1, typed, typed.length(), typed.length()).toString());
        assertEquals("", listener.filter("a", 0, 1, typed, typed.length(), typed.length()).toString());
        // Replacing the first digit of the second part, at 4..5, with 3 would make that part 368.
        assertEquals("", listener.filter("3", 0, 1, typed, 4, 5).toString());
    }
}
