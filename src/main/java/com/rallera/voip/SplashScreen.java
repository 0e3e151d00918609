/*
 * Splash activity that seeds the login preferences, starts the dialer service and listens for
 * local broadcasts on splash_intent, such as the exit request from SignupActivity. requestOperator
 * posts a runnable that is only built at the end of onCreate, so it must be called after creation.
 * Dialog 100 asks for a numeric operator code.
 */
package com.rallera.voip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.widget.EditText;

import com.revesoft.itelmobiledialer.service.DialerService;
import com.revesoft.itelmobiledialer.util.CallServiceHelper;

public class SplashScreen extends Activity 
{
	private SplashOperatorCodeDialogRunnable operatorCodeRunnable;
	RootLaunchRunnable rootLaunchRunnable		=new RootLaunchRunnable(this, (byte) 0);
	Handler handler			=	new Handler();
	SharedPreferences		preferences;
	/**
	 * Registered for splash_intent in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new SplashBroadcastReceiver( this );
	final synchronized void sendRestartSipProvider()
	{
		final Intent	restartSipIntent	=new Intent("com.rallera.voipguiintent");
		restartSipIntent.putExtra("restart_sip_provider","");
		LocalBroadcastManager.getInstance(this).sendBroadcast(restartSipIntent);
	}
	
	public final void requestOperator() {
		handler.post(operatorCodeRunnable);
	}
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		preferences			= getSharedPreferences("MobileDialer", MODE_PRIVATE);
		// Writes op_code, username and password back, each with its stored value or with a default
		// when absent, so that later reads find all three keys.
		preferences.edit().putString("op_code", preferences.getString("op_code", "YOUR_OPERATOR_CODE")).putString("username", preferences.getString("username", "8801000000000")).putString("password", preferences.getString("password", "YOUR_PASSWORD")).commit();
		startService(new Intent(this,DialerService.class));
		setContentView(R.layout.splash);		
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("splash_intent"));
		operatorCodeRunnable = new SplashOperatorCodeDialogRunnable( this, (byte) 0 );
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog	dialog	=null;
		switch(id)
		{
			case 100:
			{
				AlertDialog.Builder	builder	=new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon).setTitle(R.string.operator_code);
				final	EditText	codeField	=new EditText(this);
				codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
				codeField.setHint(R.string.operator_code_hint );
				builder.setPositiveButton(android.R.string.ok, new OpCodeSplashClickListener(this, codeField));
				// Cancelling the dialog goes to SplashCancelListener, and the OK handler is handed
				// the entry field itself.
				builder.setOnCancelListener(new SplashCancelListener(this));
				dialog	=builder.create();
				// The entry field becomes the dialog's view, with 10 pixels of spacing on each
				// side.
				dialog.setView(codeField,10,10,10,10);
				break;
			}
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// onUserLeaveHint fires when the user leaves the activity on purpose, such as by pressing
		// Home, and the call service helper is told of it.
		CallServiceHelper.notifyUserLeaving();
	}
}///class
