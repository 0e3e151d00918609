/*
 * Single-method callback for reacting to a panel being closed.
 */
package com.revesoft.itelmobiledialer.customview;

public interface OnPanelClosedListener
{
	void onPanelClosed();
}
