/*
 * Dialog button handler that, like GuiCloseDialogListener, calls the GUI's closeDialer regardless
 * of the button index passed in.
 */
package com.rallera.voip;

import android.content.DialogInterface;

final class GuiDismissDialogListener implements DialogInterface.OnClickListener
{
	final ITelMobileDialerGUI	gui;
	
	GuiDismissDialogListener( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	@Override
	public final void onClick( final DialogInterface dialog, final int i )
	{
		gui.closeDialer();
	}
}///class
