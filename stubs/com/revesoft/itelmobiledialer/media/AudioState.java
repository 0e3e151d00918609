// Stand-in for the operator's engine: 1 while the call's sound is held, else 0.
package com.revesoft.itelmobiledialer.media;

public final class AudioState {
    public static int holdStatus;
}
