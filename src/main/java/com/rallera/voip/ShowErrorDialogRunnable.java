/*
 * When run, asks the dialer GUI to show its managed dialog with id 12 through showDialog.
 */
package com.rallera.voip;

final class ShowErrorDialogRunnable implements Runnable
{
	final ITelMobileDialerGUI	gui;
	
	private ShowErrorDialogRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	ShowErrorDialogRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		gui.showDialog( 12 );
	}
}///class
