/*
 * When run, copies the GUI's current operatorText into the operator view, so callers set that text
 * before running it.
 */
package com.rallera.voip;

final class OperatorTextRunnable implements Runnable
{
	final ITelMobileDialerGUI	gui;
	
	private OperatorTextRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	OperatorTextRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		gui.operatorView.setText(gui.operatorText);
	}
}///class
