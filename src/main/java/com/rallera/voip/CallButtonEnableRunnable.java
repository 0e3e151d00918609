/*
 * When run, applies the current value of the enabled field to the dialer's call button, so callers
 * set the field first and then run it.
 */
package com.rallera.voip;

final class CallButtonEnableRunnable implements Runnable
{
	boolean						enabled;
	final ITelMobileDialerGUI	gui;
	
	private CallButtonEnableRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	CallButtonEnableRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		gui.callButton.setEnabled(enabled);
	}
}///class
