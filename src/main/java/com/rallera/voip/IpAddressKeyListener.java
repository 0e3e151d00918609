package com.rallera.voip;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class IpAddressKeyListener extends NumberKeyListener {
    private static final char[] ACCEPTED_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
    private static IpAddressKeyListener instance;
    private char[] accepted;

    private IpAddressKeyListener() {
        this.accepted = ACCEPTED_CHARS;
    }

    public static IpAddressKeyListener getInstance() {
        IpAddressKeyListener ipAddressKeyListener;
        if(instance != null) {
            ipAddressKeyListener = instance;
        } else {
            ipAddressKeyListener = new IpAddressKeyListener();
            instance = ipAddressKeyListener;
        }
        return ipAddressKeyListener;
    }

    // Rejects edits that would leave any dot-separated part outside 0..255.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, final Spanned dest, final int dstart, final int dend) {
        int count = 0;
        CharSequence output = super.filter(source, start, end, dest, dstart, dend);
        if(output != null) {
            end = output.length();
            start = 0;
            source = output;
        }
        int dlen = dest.length();
        int periodPos = -1;
        if(dstart > 0) {
            if(dest.charAt(dstart - 1) == '.') {
                periodPos = dstart - 1;
            }
        }
        if(dend < dlen && dest.charAt(dend) == '.') {
            periodPos = dend;
        }
        if(periodPos == -1) {
            int i2 = 0;
            while(i2 < dstart) {
                dest.charAt(i2);
                i2++;
            }
            int i3 = dend;
            while(i3 < dlen) {
                dest.charAt(i3);
                i3++;
            }
        }
        int len = end - 1;
        while(len >= start) {
            source.charAt(len);
            len--;
        }
        String destText = dest.toString();
        String subString = new StringBuilder(destText.substring(0, dstart)).append(source.subSequence(start, end)).append(destText.substring(dend)).toString();
        String[] pieces = subString.split("\\.");
        while(count < pieces.length) {
            try {
                if(pieces[count].length() != 0 && (Integer.valueOf(pieces[count]) > Integer.valueOf(255) || Integer.valueOf(pieces[count]) < Integer.valueOf(0))) {
                    return "";
                }
                count++;
            } catch(Exception e) {
                return "";
            }
        }
        return output;
    }

    @Override
    protected final char[] getAcceptedChars() {
        return this.accepted;
    }

    @Override
    public final int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
