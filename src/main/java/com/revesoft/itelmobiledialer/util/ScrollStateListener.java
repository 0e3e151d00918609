package com.revesoft.itelmobiledialer.util;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/** Keeps the list's scroll state; when the list stops, the adapter binds its rows again (photos skipped while flinging). */
public final class ScrollStateListener implements AbsListView.OnScrollListener {
    private final BaseAdapter adapter;
    private int scrollState;

    public ScrollStateListener(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.notifyDataSetChanged();
        }
    }
}
