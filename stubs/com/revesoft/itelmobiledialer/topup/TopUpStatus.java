// Stand-in for the operator's engine: whether the operator's top-up service is open to this account.
package com.revesoft.itelmobiledialer.topup;

public final class TopUpStatus {
    public static boolean enabled;
}
