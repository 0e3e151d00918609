/*
 * A Runnable tied to a dialer GUI whose run method performs no action.
 */
package com.rallera.voip;

final class NoOpRunnable implements Runnable
{
	final ITelMobileDialerGUI	gui;
	
	private NoOpRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	NoOpRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		//Do nothing
	}
}///class
