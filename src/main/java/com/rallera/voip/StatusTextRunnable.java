/*
 * When run, copies the GUI's current statusText into the status view, so callers set that text
 * before running it.
 */
package com.rallera.voip;

final class StatusTextRunnable implements Runnable
{
	final ITelMobileDialerGUI	gui;
	
	private StatusTextRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	StatusTextRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		gui.statusView.setText(gui.statusText);
	}
}///class
