/*
 * Gathers the device's own phone numbers. It prefers the per-subscription list on API 22 and later
 * and otherwise falls back to the single line-1 number.
 */
package com.revesoft.itelmobiledialer.util;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/** The line numbers of the SIMs in the phone (one per SIM where the SIM knows it). */
public final class TelephonyInfo {

    private final Context context;

    private TelephonyInfo(Context context) {
        this.context = context;
    }

    public static TelephonyInfo getInstance(Context context) {
        // Builds a new instance on every call; nothing is cached between calls.
        return new TelephonyInfo(context);
    }

    public ArrayList<String> getLineNumbers() {
        ArrayList<String> numbers = new ArrayList<String>();
        List<SubscriptionInfo> sims = Build.VERSION.SDK_INT >= 22 ? SubscriptionManager.from(context).getActiveSubscriptionInfoList() : null;
        // A null or empty subscription list also takes the fallback, for example on API 22 when no
        // active SIM is listed.
        if (sims == null || sims.isEmpty()) {
            addNumber(numbers, ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
        } else {
            for (SubscriptionInfo sim : sims) {
                addNumber(numbers, sim.getNumber());
            }
        }
        return numbers;
    }

    private static void addNumber(ArrayList<String> numbers, String number) {
        // Null or empty numbers are skipped, so the result can be empty but never holds blanks;
        // duplicates are kept.
        if (number != null && number.length() != 0) {
            numbers.add(number);
        }
    }
}
