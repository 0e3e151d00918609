/*
 * Dialog button handler that closes the dialer through the GUI's closeDialer, whichever button
 * index it receives.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class GuiCloseDialogListener implements DialogInterface.OnClickListener
{
	final ITelMobileDialerGUI	gui;
	
	GuiCloseDialogListener( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	@Override
	public final void onClick( final DialogInterface dialogInterface, final int i )
	{
		gui.closeDialer();
	}
}///class
