/*
 * Keeps the rate display in step with the number entry field. After each edit it either clears the
 * rate and duration texts or asks the dialer to show the rate for the new number.
 */
package com.rallera.voip;

import android.text.Editable;
import android.text.TextWatcher;

final class DialedNumberWatcher implements TextWatcher
{
	final MainLayoutInitRunnable	layoutInitializer;
	
	DialedNumberWatcher( final MainLayoutInitRunnable r )
	{
		layoutInitializer	=r;
	}
	
	@Override
	public final void beforeTextChanged( final CharSequence s, final int start, final int count, final int after )
	{
		//Do nothing
	}
	
	@Override
	public final void afterTextChanged( final Editable s )
	{
		// The number is read from the GUI, not from the Editable argument. An empty number blanks
		// both the rate and the duration.
		if ( layoutInitializer.gui.getDialedNumber().length() == 0 )
		{
			layoutInitializer.gui.rateView.setText("");
			layoutInitializer.gui.durationView.setText("");
		}
		else
		{
			ITelMobileDialerGUI.showRate(layoutInitializer.gui, layoutInitializer.gui.getDialedNumber());
		}
	}

	
	@Override
	public final void onTextChanged( final CharSequence s, final int start, final int before, final int count )
	{
	}
}///class
