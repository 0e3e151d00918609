/*
 * Runs sign-up and sign-in for the dialer. onCreate fills the country button from the SIM country
 * and pre-fills the number field, or opens a picker when several line numbers are known; it also
 * listens for SMS and local sign-up broadcasts. onSignUp builds phoneNumber and shows a
 * confirmation dialog (5 when SMS verification is on, else 4); showVerificationView moves the
 * screen to a pin step, where onActivate stores the pin and posts its verification. Static helpers
 * take the activity so that listener and runnable classes can drive its views, dialogs and flags.
 * onSignIn saves a username and password instead.
 */
package com.rallera.voip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.revesoft.itelmobiledialer.dialogues.ConfirmDialogue;
import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.util.CallServiceHelper;
import com.revesoft.itelmobiledialer.util.CountryInfo;
import com.revesoft.itelmobiledialer.util.DeviceInfo;
import com.revesoft.itelmobiledialer.util.TelephonyInfo;

import java.util.ArrayList;

public class SignupActivity extends Activity
{
	/**
	 * signupButton belongs to the number step. signup2Button, resendButton and noSmsButton belong
	 * to the pin step and are hidden by resetSignupView.
	 */
	Button			signupButton,resendButton,noSmsButton,signup2Button;
    EditText                               	numberField;
    private EditText                       	usernameField, passwordField;
	SharedPreferences		preferences;
	TextView			infoText, titleText;
	ProgressDialog			signupProgressDialog, smsProgressDialog;
	CountDownTimer			countdownTimer;
	String						phoneNumber;
	private String		countryCode;
	private boolean		countryDetected;
	Button							selectCountryButton;
	TextView						countryCodeText;
	private Drawable				arrowDrawable;
	/**
	 * Line numbers read from the device. loadPhoneNumbers strips a leading plus sign and the SIM
	 * country's dialing code from them, but only when that country is known.
	 */
	ArrayList<String>	phoneNumbers;	
	boolean		 			signupSucceeded=false;
	/**
	 * This one receiver object is registered twice in onCreate: locally for the sign-up action and
	 * system-wide for SMS_RECEIVED. onDestroy unregisters it from both.
	 */
	private BroadcastReceiver		smsReceiver=new SmsSignupReceiver(this);
	/**
	 * Volatile, so a write made on one thread is seen by reads on another.
	 */
	volatile boolean				pinReceived=false;
	
	
	/**
	 * Strips the country prefix from each line number, in place. For example, with dialing code
	 * 44, "+447700900123" loses the plus sign and then "44", leaving "7700900123". Numbers that do
	 * not start with the code keep their form, less any plus sign. If the SIM country is not in
	 * CountryInfo, the field is left untouched.
	 */
	private void loadPhoneNumbers()
	{
		TelephonyManager	phoneManager	=	(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		countryCode	=phoneManager.getSimCountryIso();
		final int ind =CountryInfo.indexOfIso(countryCode);
		
		if(ind!=-1)
		{
			final String		dialingCode	=CountryInfo.dialingCodes[ind];
			// phoneNumbers is reassigned here, so the list it held before is dropped from this
			// field.
			phoneNumbers	=TelephonyInfo.getInstance(this).getLineNumbers();
			if(phoneNumbers!=null)
				for(int i=0;i<phoneNumbers.size();i++)
				{
					String phNum=phoneNumbers.get(i);
					if(phNum.startsWith("+"))
						phNum=phNum.substring(1);
					if(phNum.startsWith(dialingCode))
					{
						phNum=phNum.substring(dialingCode.length());
						phoneNumbers.set(i, phNum);
					}
				}
		}
	}
	
	/**
	 * Sends one string extra on the local "com.rallera.voipguiintent" action, the same action that
	 * sendRestartSipProvider uses.
	 */
	static void sendGuiExtra(SignupActivity activity, String key, String value)
	{
		final Intent	guiIntent	=new Intent("com.rallera.voipguiintent");
		guiIntent.putExtra(key, value);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(guiIntent);
	}
	
	/**
	 * Returns the screen to the number-entry step and clears phoneNumber. It mirrors
	 * showVerificationView, except that it leaves numberField's text as it is.
	 */
	private void resetSignupView()
	{
		phoneNumber = "";
		signupButton.setVisibility(View.VISIBLE);
		selectCountryButton.setVisibility(View.VISIBLE);	
		countryCodeText.setVisibility(View.VISIBLE);
		signup2Button.setVisibility(View.INVISIBLE);
		resendButton.setVisibility(View.INVISIBLE);
		noSmsButton.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.signup_text_1);
		infoText.setText(R.string.signup_info_1);
	}
	
	/**
	 * Dismisses the dialog and also nulls the field, so a repeated call, or a call when no dialog
	 * is shown, does nothing.
	 */
	static void dismissSmsProgressDialog(SignupActivity activity)
	{
		if(activity.smsProgressDialog!=null)
		{
			activity.smsProgressDialog.dismiss();
			activity.smsProgressDialog=null;
		}
	}
	
	/**
	 * Broadcasts the local GUI action with an empty restart_sip_provider extra. onSignIn and
	 * onLetsStart send it just before finishing.
	 */
	final synchronized void sendRestartSipProvider()
	{
		final Intent	restartSipIntent	=new Intent("com.rallera.voipguiintent");
		restartSipIntent.putExtra("restart_sip_provider","");
		LocalBroadcastManager.getInstance(this).sendBroadcast(restartSipIntent);
	}
	
	/**
	 * Follows the same null-check-then-clear pattern as dismissSmsProgressDialog.
	 */
	static void dismissSignupProgressDialog(SignupActivity activity)
	{
		if(activity.signupProgressDialog!=null)
		{
			activity.signupProgressDialog.dismiss();
			activity.signupProgressDialog=null;
		}
	}
	
	/**
	 * Only cancels the timer; the field keeps its reference to it.
	 */
	static void cancelCountdownTimer(SignupActivity activity)
	{
		if(activity.countdownTimer!=null)
			activity.countdownTimer.cancel();
	}
	
	static void markPinReceived(SignupActivity activity)
	{
		activity.pinReceived=true;
	}
	
	/**
	 * The four-argument ProgressDialog.show gives an indeterminate dialog that is not cancelable,
	 * so it stays up until dismissSmsProgressDialog removes it.
	 */
	static void showSmsProgressDialog(SignupActivity activity)
	{
		activity.smsProgressDialog=ProgressDialog.show(activity, "", activity.getString(R.string.waiting_for_sms), true);
	}
	
	// Switches to the second step, where the received pin is entered
	static void showVerificationView(SignupActivity activity)
	{
		activity.signupButton.setVisibility(View.INVISIBLE);
		// GONE, rather than INVISIBLE, lets the country controls give up their layout space, while
		// signupButton keeps its slot.
		activity.selectCountryButton.setVisibility(View.GONE);
		activity.countryCodeText.setVisibility(View.GONE);
		activity.signup2Button.setVisibility(View.VISIBLE);
		activity.resendButton.setVisibility(View.VISIBLE);
		activity.noSmsButton.setVisibility(View.VISIBLE);
		activity.numberField.setText("");
		activity.titleText.setText(R.string.signup_text_2);
		activity.infoText.setText(R.string.signup_info_2);
	}
	
	static void showSignupProgressDialog(SignupActivity activity)
	{
		activity.signupProgressDialog=ProgressDialog.show(activity, "", activity.getString(R.string.singup_in_progress), true);
	}
	
	/**
	 * Sends the device IMEI in one text message. Only when sendTextMessage returns without
	 * throwing does it toast success and post ImeiSmsSentRunnable; any exception gives a failure
	 * toast instead.
	 */
	static void sendImeiSms(SignupActivity activity)
	{
		String	message	="IMEI:"+DeviceInfo.getImei(activity);
		try
		{
			SmsManager.getDefault().sendTextMessage("01500000000", null, message, null, null);
			Toast.makeText(activity.getApplicationContext(), "SMS sent.", Toast.LENGTH_LONG).show();
			// new Handler() binds to the calling thread's Looper, so this helper must be called on
			// a thread that has one, such as the UI thread.
			new Handler().post(new ImeiSmsSentRunnable(activity, (byte) 0));
		}
		catch(Exception e)
		{
			Toast.makeText(activity.getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Broadcasts an exit extra on splash_intent, the action that SplashScreen's receiver is
	 * registered for, then finishes this activity.
	 */
	static void exitApplication(SignupActivity activity)
	{
		final Intent	exitIntent	=new Intent("splash_intent");
		exitIntent.putExtra("exit","");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(exitIntent);
		activity.finish();
	}
	
	public void onActivate(View v)
	{
		// An empty field only shows a toast. Otherwise commit() writes TEMP_PIN synchronously, so
		// the pin is already stored when PinVerificationRunnable is posted.
		if ( numberField.getText().length() == 0 )
		{
			Toast.makeText(this, R.string.empty_password_alert, 2000).show();
		}
		else
		{
			preferences.edit().putString("TEMP_PIN", numberField.getText().toString()).commit();
			new Handler().post(new PinVerificationRunnable(this, (byte) 0));
		}
	}
	
	/**
	 * Handles two kinds of result; a null data intent is ignored. The line-number picker,
	 * recognised by its Return Action value, fills numberField and returns early. Any other result
	 * is read as a country choice from its CountryCode extra. The flag is always updated, but the
	 * country name and code text change only for request 100 with RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(data!=null)
		{
			// A number was picked from the list of line numbers
			if(data.hasExtra("Return Action"))
			{
				final String	returnAction=data.getStringExtra("Return Action");				
				if(returnAction.equals("PickFromMultipleContactsForMultipleLineNumbers"))
				{
					phoneNumber	=data.getStringExtra("NumberPicked");
					numberField.setText(phoneNumber);
					numberField.setFocusable(true);
					return;
				}
			}
			
			countryCode	=data.getStringExtra("CountryCode");
			int ind = CountryInfo.indexOfDialingCode(countryCode);
			Drawable country = getResources().getDrawable(CountryInfo.flags[ind]);
			
			// The flag uses the same 60x40 bounds as in onCreate, but here it is drawn with the
			// down arrow on the right.
			country.setBounds(0, 0, 60, 40);
			selectCountryButton.setCompoundDrawables(country, null, arrowDrawable, null);
			if (requestCode==100 && resultCode == RESULT_OK)
			{
				selectCountryButton.setText("  "+CountryInfo.countryNames[ind]+"  ");
				countryCodeText.setText(data.getStringExtra("CountryCode"));
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_2);
        signupButton		= (Button) findViewById(R.id.signup);
        signup2Button		= (Button) findViewById(R.id.signup2);
        resendButton=(Button)findViewById(R.id.resend);
        noSmsButton=(Button)this.findViewById(R.id.nosms);
        titleText			= (TextView) findViewById(R.id.text1);
        infoText          	= (TextView) findViewById(R.id.text2);
        numberField			= (EditText) findViewById(R.id.numberfield);
        usernameField		= (EditText) findViewById(R.id.username );        
        passwordField		= (EditText) findViewById(R.id.password);        
        preferences			= getSharedPreferences("MobileDialer",	MODE_PRIVATE);        
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,new IntentFilter("com.revesoft.itelmobiledialer.signupintent"));
        IntentFilter filter = new IntentFilter(); 
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver,filter);        
        selectCountryButton	= (Button) findViewById(R.id.button_select_country);
        countryCodeText=(TextView)findViewById(R.id.text_country_code);
        
    	arrowDrawable = getResources().getDrawable(R.drawable.arrow_down);
        arrowDrawable.setBounds(0, 0, 30, 30);
        countryDetected = false;
        
        TelephonyManager	phoneManager	= (TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE);
		// countryCode holds the SIM's ISO country code at this point; onActivityResult later
		// overwrites it with a dialing code from the picker.
		countryCode		= phoneManager.getSimCountryIso();
		phoneNumbers=TelephonyInfo.getInstance(this).getLineNumbers();
		
		// Only a non-empty ISO code found in CountryInfo sets the flag, the name and the dialing
		// code. Otherwise the button and code text keep their layout values and countryDetected
		// stays false.
		if ( countryCode != null && countryCode.length() != 0 )
		{		
			int ind = CountryInfo.indexOfIso(countryCode);
			if(ind!=-1)
			{
				Drawable country = getResources().getDrawable(CountryInfo.flags[ind]);
				country.setBounds(0, 0, 60, 40);
				selectCountryButton.setCompoundDrawables(country, null, null, null);
				
				selectCountryButton.setText("  "+CountryInfo.countryNames[ind]+"  ");
				countryCodeText.setText(CountryInfo.dialingCodes[ind]);
				
				countryDetected = true;
			}
		}
        selectCountryButton.setOnClickListener(new CountrySelectClickListener(this));
        // If the SIM country is unknown, loadPhoneNumbers leaves this empty list in place, so
        // neither branch below runs.
        phoneNumbers	=new ArrayList<String>();
        loadPhoneNumbers();
		
       // A single number is filled in directly. With several, an empty entry is put at index 0 and
       // the list is passed to ConfirmDialogue; its answer comes back to onActivityResult carrying
       // Return Action.
       if(phoneNumbers!=null && phoneNumbers.size()==1)
    	   numberField.setText(phoneNumbers.get(0));
		
       else if(phoneNumbers!=null && phoneNumbers.size()>1)
       {
    	   Bundle  packetData  = new Bundle();
		   phoneNumbers.add(0,"");
		   packetData.putSerializable("PhoneList",phoneNumbers);
		   Intent ConfirmDialogue_Intent= new Intent(this,ConfirmDialogue.class);
			   
		 //So that this can be identified as for List Selection
		   ConfirmDialogue_Intent.putExtra("Action", "PickFromMultipleContactsForMultipleLineNumbers");
		   ConfirmDialogue_Intent.putExtra("ListOfNumbers", packetData);
		   startActivityForResult(ConfirmDialogue_Intent,0);
       }
		
		// Screens shorter than 480 pixels hide the info bar. API 13 and later measure with
		// getSize; older releases use getHeight.
		int height;
		Display display=getWindowManager().getDefaultDisplay();
		if(android.os.Build.VERSION.SDK_INT >= 13) {
	        Point size	=new Point();
	        display.getSize(size);
	        height	=size.y;
	    }
		else
		{
			height=display.getHeight();
		}
		if(height<480)
			findViewById(R.id.infobar).setVisibility(View.GONE);
		
		// The screen always starts at the number step, which also clears phoneNumber.
		resetSignupView();
    }
    
    /**
     * Shows the second of the three sign-up layouts and hides the other two.
     */
    public void  onCreateAcount(View v){
    	findViewById(R.id.signup_layout_1).setVisibility(View.GONE);
    	findViewById(R.id.signup_layout_2).setVisibility(View.VISIBLE);
    	findViewById(R.id.signup_layout_3).setVisibility(View.GONE);
    	
    }
    
    /**
     * Builds the managed dialogs: 3 confirms leaving, 4 and 5 confirm the sign-up request, and 1
     * confirms a voice call; any other id returns null. The messages embed phoneNumber when built,
     * so onSignUp and onVoice call removeDialog before showDialog to force a rebuild with the
     * current number.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog	dialog	=null;
    	switch(id)
    	{
    		case 3 :
    		{
    			dialog	=new AlertDialog.Builder( this )
    				.setIcon( R.drawable.icon )
    				.setMessage( R.string.exit_confirmation )
    				.setTitle( R.string.exit_title )
    				.setPositiveButton( R.string.yes_button, new SignupCancelClickListener( this ) )
    				.setNegativeButton( R.string.no_button, null )
    				.create();
    			break;
    		}
    		case 4:
    		{
    			dialog	=new AlertDialog.Builder( this )
					.setIcon( R.drawable.icon )
					.setTitle( R.string.continue_button )
					.setMessage( "System will SMS your "+this.getString(R.string.app_name)+" account password to "+phoneNumber+". Do you want to continue?" )
					.setPositiveButton( R.string.ok_button, new SignupSubmitClickListener( this ) )
					.setNegativeButton( R.string.cancel, new ClearInputAndDismissListener( this ) )
					.create(); 
    			break;
    		}
    		case 5:
    		{
    			dialog	=new AlertDialog.Builder( this )
					.setIcon( R.drawable.icon )
					.setTitle( R.string.continue_button )
					.setMessage( "do you want to send sms?" )
					.setPositiveButton( R.string.ok_button, new ImeiSmsSendClickListener( this ) )
					.setNegativeButton( R.string.cancel, new ImeiSmsCancelClickListener( this ) )
					.create(); 
    			break;
    		}
    		case 1:
    		{
        		dialog	=new AlertDialog.Builder( this )
        			.setIcon( R.drawable.icon )
        			.setTitle( R.string.continue_button )
        			.setMessage( "System will call to "+phoneNumber+" and you will hear your "+getString(R.string.app_name)+" account password through IVR. Do you want to continue?" )
        			.setPositiveButton( R.string.ok_button,	new VoiceCallRequestClickListener( this ) )
        			.setNegativeButton( R.string.cancel, new ClearInputClickListener( this ) )
        			.create();
        		break;
    		}
    	}
    	return dialog;
    }
    
    @Override
    protected void onDestroy()
    {
    	// Both registrations made in onCreate are undone here; skipping either one would leave
    	// this receiver registered after the activity is gone.
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);    	
    	 unregisterReceiver(smsReceiver);
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	KeyCharacterMap.load(event.getDeviceId()).getNumber(keyCode);        
        // Back opens the exit confirmation, dialog 3; super.onKeyDown is never called.
        if(keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		showDialog(3);
    	}
        return false;
    }    
    
    /**
     * Restarts the SIP provider and closes sign-up without saving any credentials here.
     */
    public void onLetsStart(View v)
    {    	
    	sendRestartSipProvider();
    	finish();
    }
    
    /**
     * Clears the pin flag and the field and returns to the number step, ready for a new onSignUp.
     */
    public void onResend(View v)
    {
    	pinReceived=false;
    	numberField.setText("");
    	resetSignupView();
    }
    
    /**
     * Both fields must be non-empty. The credentials are committed synchronously before the
     * restart broadcast is sent.
     */
    public void onSignIn(View v)
    {
    	String	username	=usernameField.getText().toString();
    	String	password	=passwordField.getText().toString();
    	
    	if ( username.length() != 0 && password.length() != 0 )
    	{
    		preferences.edit().putString("username",username).putString("password",password).commit();    		
    		sendRestartSipProvider();
    		finish();
    	}
    	else
    	{
    		Toast.makeText(SignupActivity.this, R.string.blank_user_pass_alert, Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * resetSignupView runs first and clears phoneNumber, which is then rebuilt as dialing code
     * plus typed number; for example, "44" and "7700900123" give "447700900123". The checks run in
     * order: empty number, dialer not ready, then SMS verification choosing dialog 5 over 4.
     */
    public void onSignUp(View v)
    {
    	resetSignupView();
    	phoneNumber=countryCodeText.getText().toString()+numberField.getText().toString();    	
    	
        if ( numberField.getText().length() == 0 )
	    {
    	    Toast.makeText(SignupActivity.this, R.string.empty_number_alert, 2000).show();
    	}
        else if(!CallServiceHelper.isDialerReady())
        {
        	Toast.makeText(this, R.string.dialer_not_ready, 2000).show();
        }
    	else if(SIPProvider.smsVerification)
    	{
    		removeDialog(5);
    		showDialog(5);
    	}
    	else
    	{
    		removeDialog(4);
        	showDialog(4);
    	}
    }
    /**
     * Rebuilds dialog 1 so that its message shows the current phoneNumber.
     */
    public void onVoice(View v)
    {
    	removeDialog(1);
    	showDialog(1);
    }
    
}///class
