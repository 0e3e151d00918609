/*
 * Dialog button handler that opens the Options activity for a result with request code 1,
 * whichever button was pressed.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.content.Intent;

final class OptionsLaunchListener implements DialogInterface.OnClickListener
{
	final ITelMobileDialerGUI	gui;
	
	OptionsLaunchListener( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	@Override
	public final void onClick( final DialogInterface dialog, final int which )
	{
		gui.startActivityForResult(new Intent(gui,Options.class),1);
	}
}///class
