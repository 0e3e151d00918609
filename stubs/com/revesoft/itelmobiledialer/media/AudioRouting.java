// Stand-in for the operator's engine: the call's audio route, 0 earpiece, 1 speaker, 2 Bluetooth.
package com.revesoft.itelmobiledialer.media;

public final class AudioRouting {
    public static int status;
}
