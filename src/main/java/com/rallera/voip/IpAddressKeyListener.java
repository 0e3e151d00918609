/*
 * Key listener for dotted-number input that accepts only digits and dots. It drops any keystroke
 * that would push a dot-separated part above 255. One lazily created instance is shared, and it
 * reports a numeric decimal input type.
 */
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
        if(instance == null) {
            instance = new IpAddressKeyListener();
        }
        return instance;
    }

    // Rejects edits that would leave any dot-separated part outside 0..255.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, final Spanned dest, final int dstart, final int dend) {
        int count = 0;
        // super.filter strips characters outside the accepted set; a non-null result replaces the
        // source range for the checks below.
        CharSequence output = super.filter(source, start, end, dest, dstart, dend);
        if(output != null) {
            end = output.length();
            start = 0;
            source = output;
        }
        String destText = dest.toString();
        // Builds the text as it would read after the edit. Example: with '192.16', typing '8'
        // gives '192.168', which passes; with '192.25', typing '9' gives '192.259', so "" is
        // returned and the key is dropped.
        String subString = destText.substring(0, dstart) + source.subSequence(start, end) + destText.substring(dend);
        // split drops trailing empty parts and empty middle parts are skipped, so partial input
        // like '10..' is allowed. A part too long for int throws and is rejected as well.
        String[] pieces = subString.split("\\.");
        while(count < pieces.length) {
            try {
                if(pieces[count].length() != 0 && (Integer.parseInt(pieces[count]) > 255 || Integer.parseInt(pieces[count]) < 0)) {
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
