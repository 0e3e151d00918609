/*
 * Static-only helper whose private constructor blocks instances; getImei asks the telephony
 * service for the device ID.
 */
package com.revesoft.itelmobiledialer.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
