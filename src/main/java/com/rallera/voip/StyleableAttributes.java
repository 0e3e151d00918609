/*
 * Public static final references to three int arrays; final fixes only the references, so the
 * array contents remain writable.
 */
package com.rallera.voip;

public final class StyleableAttributes {
    public static final int[] multiDirectionSlidingDrawer = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
    public static final int[] attrsSecondary = {2130771977};
    public static final int[] attrsTertiary = {2130771968, 2130771969};
}
