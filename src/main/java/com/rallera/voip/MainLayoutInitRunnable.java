/*
 * When run, builds the dialer's main screen. It inflates the main layout, stores the views it
 * finds in the GUI's fields and attaches a DialedNumberWatcher to the number view. It then
 * refreshes the display and signals that the layout is ready.
 */
package com.rallera.voip;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.revesoft.itelmobiledialer.customview.DynamicTextView;
import com.revesoft.itelmobiledialer.customview.NumberView;

final class MainLayoutInitRunnable implements Runnable
{
	final ITelMobileDialerGUI	gui;
	
	private MainLayoutInitRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	MainLayoutInitRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		gui.setContentView(R.layout.main);
		
		// Long clicks on the delete key go to the GUI itself, so the GUI class must implement
		// View.OnLongClickListener.
		gui.findViewById(R.id.delete).setOnLongClickListener(gui);
		
		final Configuration	configuration	=gui.getResources().getConfiguration();
		// Hide the on-screen keypad in landscape when a hardware keyboard exists
		if ( configuration.keyboard != Configuration.KEYBOARD_NOKEYS && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE )
			gui.findViewById(R.id.keypad).setVisibility(View.GONE);
		
		gui.callButton				=gui.findViewById(R.id.call);
		gui.operatorView	=(DynamicTextView)gui.findViewById(R.id.operator);
		
		gui.statusView	=(DynamicTextView)gui.findViewById(R.id.status);
		gui.numberView		=(NumberView)gui.findViewById(R.id.number);		
		gui.numberView.addTextChangedListener(new DialedNumberWatcher(this));
		gui.websiteView=(DynamicTextView)gui.findViewById(R.id.website);
		gui.rateView		=(TextView)gui.findViewById(R.id.rate);
		gui.durationView	=(TextView)gui.findViewById(R.id.duration);
		gui.numberView.requestFocus();
		// The refresh and the ready signal come last, so that they see every view field already
		// assigned above.
		gui.refreshDisplay();
		ITelMobileDialerGUI.onMainLayoutReady(gui);
	}
}///class
