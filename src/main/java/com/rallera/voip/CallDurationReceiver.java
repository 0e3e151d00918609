/*
 * Updates the call screen from broadcasts sent during a call, all state living on the activity
 * passed in. Each intent is handled by the first extra it carries, in order: display_duration
 * updates the timer and periodically the link quality, display_status updates the status line and
 * switches layout, speaker and quality meter, and call_finish or stop_dialogue hides the quality
 * bar.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.revesoft.itelmobiledialer.media.CallQualityMeter;

final class CallDurationReceiver extends BroadcastReceiver {

    final CallFrameGUIActivity activity;

    CallDurationReceiver(CallFrameGUIActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String displayDuration = intent.getStringExtra("display_duration");
        if(displayDuration != null) {
            // Only a changed duration counts, so repeated broadcasts of the same text neither
            // redraw nor advance the tick counter.
            if(!displayDuration.equals(this.activity.timerText.getText().toString())) {
                this.activity.timerText.setText(displayDuration);
                // The counter is checked before it is incremented: after a reset it becomes 1,
                // reaches 5 over four more changes, and the change after that refreshes, so link
                // quality updates once every five distinct timer values.
                if(this.activity.durationTickCount == 5) {
                    CallFrameGUIActivity.updateLinkQuality(this.activity);
                    this.activity.durationTickCount = 0;
                }

                ++this.activity.durationTickCount;
            }
        } else {
            String displayStatus = intent.getStringExtra("display_status");
            if(displayStatus != null) {
                this.activity.statusText.setText(displayStatus);
                // The connected text is matched ignoring case, whereas the call-end text below
                // must match exactly.
                if(displayStatus.equalsIgnoreCase(this.activity.getString(R.string.connected))) {
                    this.activity.showInCallLayout();
                } else if(displayStatus.equals(this.activity.getString(R.string.call_end))) {
                    this.activity.hideQualityBar();
                }

                // A second connected check starts the quality meter, shows the bar and reapplies
                // the stored speakerOn value.
                if(displayStatus.equalsIgnoreCase(this.activity.getString(R.string.connected))) {
                    CallQualityMeter.start();
                    this.activity.qualityBar.setVisibility(View.VISIBLE);
                    CallFrameGUIActivity.setSpeaker(this.activity, CallFrameGUIActivity.speakerOn);
                }

                if(displayStatus.equalsIgnoreCase(this.activity.getString(R.string.call_progressing))) {
                    CallFrameGUIActivity.setSpeaker(this.activity, CallFrameGUIActivity.speakerOn);
                }
            } else {
                // Both extras lead to the same action; an intent carrying none of the known extras
                // is ignored.
                if(intent.getStringExtra("call_finish") != null) {
                    this.activity.hideQualityBar();
                }

                if(intent.getStringExtra("stop_dialogue") != null) {
                    this.activity.hideQualityBar();
                }
            }
        }

    }
}
