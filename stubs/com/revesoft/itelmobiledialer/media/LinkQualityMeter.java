// Stand-in for the operator's engine: sums the call's per-second link quality samples (0..100).
package com.revesoft.itelmobiledialer.media;

public final class LinkQualityMeter {
    private static int score;

    public static void add(int sample) {
        score += sample;
    }

    public static int getScore() {
        return score;
    }

    public static void reset() {
        score = 0;
    }
}
