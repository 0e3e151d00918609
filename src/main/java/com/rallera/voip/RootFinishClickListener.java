/*
 * Dialog button handler that closes the root activity by calling finish(), whichever button it is
 * bound to.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class RootFinishClickListener implements DialogInterface.OnClickListener {

    final RootActivity activity;

    RootFinishClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
