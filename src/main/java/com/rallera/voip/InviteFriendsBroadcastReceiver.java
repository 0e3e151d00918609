/*
 * Forwards broadcasts to an InviteFriendsActivity. It updates the balance from the update_balance
 * string extra, or the registration image from the update_registration_image boolean extra.
 */
package com.rallera.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class InviteFriendsBroadcastReceiver extends BroadcastReceiver
{
	final InviteFriendsActivity	inviteActivity;
	
	InviteFriendsBroadcastReceiver( final InviteFriendsActivity inviteActivity )
	{
		this.inviteActivity	=inviteActivity;
	}
	
	@Override
	public final void onReceive( final Context context, final Intent intent )
	{
		// Null intents and intents without extras are ignored. If both keys are present, only the
		// balance branch runs.
		if ( intent != null )
		{
			final Bundle	extras	=intent.getExtras();
			if ( extras != null )
			{
				if ( extras.containsKey("com.revesoft.itelmobiledialer.message.update_balance") )
					inviteActivity.updateBalance(extras.getString("com.revesoft.itelmobiledialer.message.update_balance"));
				
				else if ( extras.containsKey("com.revesoft.itelmobiledialer.message.update_registration_image") )
					inviteActivity.updateRegistrationImage(extras.getBoolean("com.revesoft.itelmobiledialer.message.update_registration_image"));
			}
		}
	}
}///class
