/*
 * Dialer screen with a number field fed by key views, a call button, and operator, status, rate
 * and duration text. Most view updates are posted through a Handler created in onCreate. onCreate
 * reads the first_launch preference and posts layout setup, and onMainLayoutReady then registers
 * the dialpad receiver that onDestroy unregisters. Calls and rate lookups leave as local
 * broadcasts, and balance and registration changes return through DialerBroadcastReceiver, which
 * drives refreshDisplay.
 */
package com.rallera.voip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.revesoft.itelmobiledialer.customview.DynamicTextView;
import com.revesoft.itelmobiledialer.customview.NumberView;
import com.revesoft.itelmobiledialer.signalling.SIPProvider;

public class ITelMobileDialerGUI extends Activity implements View.OnLongClickListener
{
	static String				lastNumber	="";
	/**
	 * Shared across screens: DialerBroadcastReceiver writes the latest balance text here and
	 * AboutActivity reads it when created.
	 */
	static String				statusText	="";
	static boolean				firstLaunch;
	
	View						callButton;
	DynamicTextView				operatorView, statusView, websiteView;
	NumberView					numberView;
	TextView					rateView, durationView;
	String						operatorText	="", currentNumber	="";
	StringBuilder				numberBuffer	=new StringBuilder();
	Handler						handler;
	Runnable					websiteRunnable;
	final BroadcastReceiver		dialpadReceiver	=new DialerBroadcastReceiver(this);
	
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		handler			=new Handler();
		websiteRunnable	=new NoOpRunnable(this, (byte) 0);
		// A missing key counts as a first launch, since the default is true.
		firstLaunch		=getSharedPreferences("MobileDialer", MODE_PRIVATE).getBoolean("first_launch", true);
		handler.post(new MainLayoutInitRunnable(this, (byte) 0));
	}
	
	static void onMainLayoutReady( final ITelMobileDialerGUI gui )
	{
		LocalBroadcastManager.getInstance(gui).registerReceiver(gui.dialpadReceiver, new IntentFilter("com.revesoft.dialer.dialpad_intent_filter"));
		// Dialog id 1 reaches the fallback branch of onCreateDialog, the first-launch settings
		// prompt.
		if ( firstLaunch && !SIPProvider.registered )
			gui.showDialog(1);
	}
	
	final void refreshDisplay()
	{
		// getParent is null unless this screen is embedded in another activity, and instanceof is
		// false on null, so operatorText then keeps its last value.
		if ( getParent() instanceof RootActivity )
			operatorText	=((RootActivity) getParent()).operatorName;
		handler.post(new OperatorTextRunnable(this, (byte) 0));
		handler.post(new StatusTextRunnable(this, (byte) 0));
		handler.post(new WebsiteUpdateRunnable(this, (byte) 0));
		final CallButtonEnableRunnable	runnable	=new CallButtonEnableRunnable(this, (byte) 0);
		// The call button's state comes from registration when the runnable is built, not when it
		// runs.
		runnable.enabled	=SIPProvider.registered;
		handler.post(runnable);
	}
	
	final String getDialedNumber()
	{
		return numberView.getText().toString();
	}
	
	static void showRate( final ITelMobileDialerGUI gui, final String number )
	{
		gui.sendGuiEvent("get_rate_duration", number);
	}
	
	static void onWifiSettingsOpened( final ITelMobileDialerGUI gui )
	{
		gui.refreshDisplay();
	}
	
	final void sendGuiEvent( final String key, final String message )
	{
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.rallera.voipguiintent").putExtra(key, message));
	}
	
	final void closeDialer()
	{
		finish();
	}
	
	/**
	 * Shared handler for the call, delete and key views. Any other view counts as a key, must be a
	 * TextView, and has its text, such as "7", appended.
	 */
	public void onClick( final View v )
	{
		if ( v.getId() == R.id.call )
		{
			final NetworkInfo	network	=((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// Without a connected network an error dialog is posted; with a network but an empty
			// field, the click does nothing.
			if ( network == null || !network.isConnected() )
				handler.post(new ShowErrorDialogRunnable(this, (byte) 0));
			else if ( getDialedNumber().length() > 0 )
			{
				currentNumber	=getDialedNumber();
				lastNumber		=currentNumber;
				sendGuiEvent("startcall", currentNumber);
			}
		}
		else if ( v.getId() == R.id.delete )
		{
			final Editable	number	=numberView.getText();
			if ( number.length() > 0 )
				number.delete(number.length() - 1, number.length());
		}
		else
			numberView.append(((TextView) v).getText());
	}
	
	@Override
	public boolean onLongClick( final View v )
	{
		handler.post(new ClearDisplayRunnable(this, (byte) 0));
		// Returning true consumes the long press, so it is not also handled as a click.
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog( final int id )
	{
		// Only id 12 builds the no-network dialog; every other id gets the first-launch settings
		// dialog.
		if ( id == 12 )
			return new AlertDialog.Builder(this).setMessage(R.string.no_network)
					.setPositiveButton(R.string.wifi_settings, new WifiSettingsListener(this))
					.setNegativeButton(R.string.exit_title, new GuiCloseDialogListener(this)).create();
		return new AlertDialog.Builder(this).setTitle(R.string.menu_settings).setMessage(R.string.first_launch_settings)
				.setPositiveButton(R.string.ok_button, new OptionsLaunchListener(this))
				.setNegativeButton(R.string.exit_title, new GuiDismissDialogListener(this)).create();
	}
	
	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
		super.onDestroy();
	}
}///class
