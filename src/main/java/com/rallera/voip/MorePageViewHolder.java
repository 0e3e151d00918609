/*
 * View holder for a menu tile; the byte constructor only delegates to the private no-argument one.
 */
package com.rallera.voip;

import android.widget.ImageView;
import android.widget.TextView;

final class MorePageViewHolder {
    ImageView icon;
    TextView label;
    int target;

    private MorePageViewHolder() {
    }

    MorePageViewHolder(byte b) {
        this();
    }
}
