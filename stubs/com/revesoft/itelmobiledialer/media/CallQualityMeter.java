// Stand-in for the operator's engine: starts measuring a connected call's link quality afresh.
package com.revesoft.itelmobiledialer.media;

public final class CallQualityMeter {
    public static void start() {
        LinkQualityMeter.reset();
    }
}
