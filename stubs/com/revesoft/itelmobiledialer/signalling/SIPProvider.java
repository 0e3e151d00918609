// Stand-in for the operator's engine: the registration state that DialerService keeps.
package com.revesoft.itelmobiledialer.signalling;

public final class SIPProvider {
    public static volatile boolean registered;
    public static String webPanelUrl;
    public static boolean smsVerification;
    public static StunInfo stunInfo = new StunInfo();
    private static final SIPProvider instance = new SIPProvider();
    public int orgVoiceGain, terVoiceGain;

    public static StunInfo getStunInfo() {
        return stunInfo;
    }

    public static SIPProvider getInstance() {
        return instance;
    }

    public void reset() {
        registered = false;
        stunInfo = new StunInfo();
        webPanelUrl = null;
    }
}
