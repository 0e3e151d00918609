// Stand-in for the operator's engine: sums the call's last five per-second link quality samples (0..100), one reading.
package com.revesoft.itelmobiledialer.media;

import java.util.Arrays;

public final class LinkQualityMeter {
    private static final int[] samples = new int[5];
    private static int next;

    public static void add(int sample) {
        samples[next++ % samples.length] = sample;
    }

    public static int getScore() {
        int score = 0;
        for (int sample : samples)
            score += sample;
        return score;
    }

    public static void reset() {
        Arrays.fill(samples, 0);
    }
}
