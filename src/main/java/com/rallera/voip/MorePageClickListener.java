/*
 * Forwards a tap on a tile's icon to the activity. It reads the view holder from the tag of the
 * icon's parent LinearLayout and passes its target to handleMenuAction.
 */
package com.rallera.voip;

import android.view.View;
import android.widget.LinearLayout;

final class MorePageClickListener implements View.OnClickListener {
    final MorePageAdapter adapter;

    MorePageClickListener(final MorePageAdapter morePageAdapter) {
        this.adapter = morePageAdapter;
    }

    @Override
    public final void onClick(final View view) {
        this.adapter.activity.handleMenuAction(((MorePageViewHolder) ((LinearLayout) view.getParent()).getTag()).target);
    }
}
