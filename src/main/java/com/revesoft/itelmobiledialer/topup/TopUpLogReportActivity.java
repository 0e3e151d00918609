/*
 * Declares nothing beyond extending Activity, so it behaves as a bare activity.
 */
package com.revesoft.itelmobiledialer.topup;

import android.app.Activity;

public class TopUpLogReportActivity extends Activity {
}
