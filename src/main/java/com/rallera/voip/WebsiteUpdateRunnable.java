/*
 * Shows the operator website on the dialer. With exactly one website in the STUN info it sets that
 * text directly; with several, it posts the GUI's websiteRunnable to the GUI's handler.
 */
package com.rallera.voip;

import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.signalling.StunInfo;

final class WebsiteUpdateRunnable implements Runnable {
	final ITelMobileDialerGUI	gui;
	StunInfo					stunInfo;
	
	private WebsiteUpdateRunnable( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
		// The STUN info reference is fetched once, at construction, not on each run.
		stunInfo	=SIPProvider.getStunInfo();
	}
	
	WebsiteUpdateRunnable( final ITelMobileDialerGUI gui, final byte ignored )
	{
		this(gui);
	}
	
	@Override
	public final void run()
	{
		// An empty website list leaves the website view unchanged.
		if ( stunInfo.operatorWebsite.size() == 1 )
			gui.websiteView.setText((CharSequence) stunInfo.operatorWebsite.get(0));
		
		else if ( stunInfo.operatorWebsite.size() > 1 )
			gui.handler.post(gui.websiteRunnable);
	}
}///class
