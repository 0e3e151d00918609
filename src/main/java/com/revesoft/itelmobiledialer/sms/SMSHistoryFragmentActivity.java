/*
 * Activity with no members of its own; it has only inherited Activity behaviour.
 */
package com.revesoft.itelmobiledialer.sms;

import android.app.Activity;

public class SMSHistoryFragmentActivity extends Activity {
}
