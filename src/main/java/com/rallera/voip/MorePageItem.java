/*
 * Menu tile data: the label text is resolved once from a string resource at construction,
 * alongside an icon resource and the target that handleMenuAction receives on tap.
 */
package com.rallera.voip;

final class MorePageItem {
    final MorePageActivity activity;
    String label;
    int iconRes;
    int target;

    public MorePageItem(final MorePageActivity activity, final int labelRes, final int iconRes, final int target) {
        this.activity = activity;
        this.label = activity.getString(labelRes);
        this.iconRes = iconRes;
        this.target = target;
    }
}
