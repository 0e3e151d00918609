/*
 * Routes broadcasts to an AboutActivity: an intent with the update_balance string extra refreshes
 * the shown balance, and one with the update_registration_image boolean extra refreshes the
 * registration image.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class AboutBroadcastReceiver extends BroadcastReceiver
{
	final AboutActivity	aboutActivity;
	
	AboutBroadcastReceiver( final AboutActivity aboutActivity )
	{
		this.aboutActivity	=aboutActivity;
	}
	
	@Override
	public final void onReceive( final Context context, final Intent intent )
	{
		final Bundle	extras	=intent.getExtras();
		// Intents without extras are ignored. If both keys are present, only the balance is
		// updated, because the checks form an else-if chain.
		if ( extras != null )
		{
			if ( extras.containsKey("com.revesoft.itelmobiledialer.message.update_balance") )
				aboutActivity.updateBalance(extras.getString("com.revesoft.itelmobiledialer.message.update_balance"));
			
			else if ( extras.containsKey("com.revesoft.itelmobiledialer.message.update_registration_image"))
			{
				aboutActivity.updateRegistrationImage(extras.getBoolean("com.revesoft.itelmobiledialer.message.update_registration_image"));
			}
			
		}
	}
}///class
