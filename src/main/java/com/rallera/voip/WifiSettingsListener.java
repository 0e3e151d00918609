/*
 * Dialog button handler that opens the system Wi-Fi settings screen and then tells the dialer GUI,
 * through onWifiSettingsOpened, that it has done so.
 */
package com.rallera.voip;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener
{
	final ITelMobileDialerGUI	gui;
	
	WifiSettingsListener( final ITelMobileDialerGUI gui )
	{
		this.gui	=gui;
	}
	
	@Override
	public final void onClick( final DialogInterface dialog, int which )
	{
		gui.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		ITelMobileDialerGUI.onWifiSettingsOpened(gui);
	}
}///class
