/*
 * When run, resets the dialer display: it clears the shared static last number, the current
 * number, and the rate and duration texts, and replaces the number buffer with an empty one.
 */
package com.rallera.voip;

final class ClearDisplayRunnable implements Runnable
{
	final ITelMobileDialerGUI	gui;
	
	private ClearDisplayRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	ClearDisplayRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		ITelMobileDialerGUI.lastNumber		="";
		gui.currentNumber	="";
		
		gui.rateView.setText("");
		gui.durationView.setText("");
		gui.numberBuffer	=new StringBuilder();
		gui.numberView.setText("");
	}
}///class
