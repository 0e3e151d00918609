/*
 * Adapter for a grid of menu tiles, each showing an icon and label from a MorePageItem list. Tiles
 * are square cells sized from the activity's columnWidth and reuse a view holder kept in the
 * view's tag. Tapping an icon goes through MorePageClickListener, which passes the tile's target
 * to handleMenuAction.
 */
package com.rallera.voip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class MorePageAdapter extends BaseAdapter {
    final MorePageActivity activity;
    private ArrayList<MorePageItem> items;

    public MorePageAdapter(final MorePageActivity activity, final ArrayList<MorePageItem> items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    private MorePageItem getItemAt(final int index) {
        return this.items.get(index);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        MorePageViewHolder viewHolder;
        if(convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.morepage_item_layout, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(activity.columnWidth, activity.columnWidth));
            viewHolder = new MorePageViewHolder((byte) 0);
            viewHolder.label = (TextView) convertView.findViewById(R.id.menu_icon_text);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
            // The icon side is the column width minus half of it, which rounds up; for example, a
            // width of 101 gives 101 - 50 = 51 pixels.
            int dimen = activity.columnWidth - activity.columnWidth / 2;
            viewHolder.icon.setLayoutParams(new LinearLayout.LayoutParams(dimen, dimen));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MorePageViewHolder) convertView.getTag();
        }
        viewHolder.icon.setImageResource(getItemAt(position).iconRes);
        viewHolder.label.setText(getItemAt(position).label);
        // Copied into the holder because the click listener reads the target from the tile's tag,
        // not from the position.
        viewHolder.target = getItemAt(position).target;
        // A new listener is attached on every bind, and it finds the target through the icon's
        // parent view.
        viewHolder.icon.setOnClickListener(new MorePageClickListener(this));
        return convertView;
    }
}
