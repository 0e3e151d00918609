// Stand-in for the operator's engine: the operator's settings that registration gives.
package com.revesoft.itelmobiledialer.signalling;

import java.io.Serializable;
import java.util.ArrayList;

public class StunInfo implements Serializable {
    public boolean VOIP, AUTO_PROVISION, CALLTHROUGH, IM, SMS, TOPUP, VAS, RATE;
    public int DID_AUTHENTICATION_TYPE;
    public ArrayList country = new ArrayList(), accessNumbers = new ArrayList(), language = new ArrayList(),
            languageId = new ArrayList(), operatorWebsite = new ArrayList();
    public String defaultAccessNumber = "", defaultLanguage = "";
    public char[] IVR_EXTENSION, SUPPORT_EXTENSION, VOICE_MAIL_EXTENSION;
}
