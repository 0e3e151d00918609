/*
 * Single-method callback for reacting to a panel being opened.
 */
package com.revesoft.itelmobiledialer.customview;

public interface OnPanelOpenedListener
{
	void onPanelOpened();
}
