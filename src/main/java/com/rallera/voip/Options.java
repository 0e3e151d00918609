/*
 * Lets the user enter and save account and dialing settings, and shows or hides parts of the form
 * from a StunInfo object read from the file STUN_INFO.txt. onCreate and onResume load the fields
 * from the "MobileDialer" SharedPreferences. Radio buttons write their choice to those preferences
 * at once. Text fields and spinners are saved only when onOk passes its checks. After saving, onOk
 * broadcasts "start_registration" on the local broadcast manager and then finishes the activity or
 * asks the parent RootActivity to go home. Which of these happens depends on stunInfo.IM,
 * AUTO_PROVISION and the static ITelMobileDialerGUI.firstLaunch flag.
 */
package com.rallera.voip;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.revesoft.itelmobiledialer.signalling.StunInfo;
import com.revesoft.itelmobiledialer.util.CallServiceHelper;

import java.io.ObjectInputStream;
import java.util.ArrayList;

public class Options extends Activity {
   
    /**
     * Same preferences file name, "MobileDialer", as the other screens use for username and
     * password.
     */
    private SharedPreferences prefs;
    
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private EditText operatorCodeInput;
    private Spinner accessNumberSpinner;
    private Spinner languageSpinner;
    private EditText pinInput;
    private EditText callThroughPassInput;
    private LinearLayout voipOptions;
    private LinearLayout passwordOptions;
    private LinearLayout callThroughOptions;
    private LinearLayout callThroughOptionalOptions;
    private TextView changePassText;
    
    /**
     * Read from STUN_INFO.txt in onCreate, or a new StunInfo when reading fails. Its flags and
     * lists drive the form layout, the checks in onOk and the spinner lookups in onResume.
     */
    private StunInfo stunInfo;
    
    /**
     * Set to true by onOk when a new operator code differs from the stored one. Nothing in this
     * class sets it back to false.
     */
    public static boolean opCodeChanged = false; 

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        prefs = getApplicationContext().getSharedPreferences("MobileDialer", MODE_PRIVATE);

        stunInfo = null;
        // Java deserialization of a StunInfo from the app's private file. Any failure (missing
        // file, wrong class, bad data) is printed and leaves stunInfo null, which the next check
        // replaces with a new object.
        try (java.io.FileInputStream in = openFileInput("STUN_INFO.txt"); ObjectInputStream ois = new ObjectInputStream(in)) {
            stunInfo = (StunInfo) ois.readObject();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (stunInfo == null) {
            stunInfo = new StunInfo();
        }
        
        stunInfo.VOIP = true;

        voipOptions = (LinearLayout) findViewById(R.id.voip_options);
        
        callThroughOptions = (LinearLayout) findViewById(R.id.callthrough_options);
        callThroughOptionalOptions = (LinearLayout) findViewById(R.id.callthrough_optional_options);
        
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.password);
        phoneInput = (EditText) findViewById(R.id.phone);
        operatorCodeInput = (EditText) findViewById(R.id.operator_code);
        
        accessNumberSpinner = (Spinner) findViewById(R.id.access_number);
        
        languageSpinner = (Spinner) findViewById(R.id.language);
        pinInput = (EditText) findViewById(R.id.pin);
        callThroughPassInput = (EditText) findViewById(R.id.callThrough_pass);

        // Missing keys show as empty fields.
        usernameInput.setText(prefs.getString("username", ""));
        passwordInput.setText(prefs.getString("password", ""));
        phoneInput.setText(prefs.getString("phone", ""));
        operatorCodeInput.setText(prefs.getString("op_code", ""));

        passwordOptions = (LinearLayout) findViewById(R.id.password_options);
        changePassText = (TextView) findViewById(R.id.change_pass_text);
        changePassText.setOnClickListener(new ChangePasswordClickListener(this));
        
        // The password section is shown only when AUTO_PROVISION is set.
        if(!stunInfo.AUTO_PROVISION)
        {
        	passwordOptions.setVisibility(View.GONE);	
        }	
        
        if(!stunInfo.VOIP)
        {
        	callThroughOptionalOptions.setVisibility(View.GONE);
        	voipOptions.setVisibility(View.GONE);
        }
        
        
        // Without CALLTHROUGH, the whole call-through block is hidden, and the access number and
        // language are later saved as nothing.
        if(!stunInfo.CALLTHROUGH)
        {
        	callThroughOptions.setVisibility(View.GONE);	
        	callThroughOptionalOptions.setVisibility(View.GONE);
        }
        else
        {
        	boolean showCallThroughOptions = false;
        	
        	// The spinner shows the country list, but the selection is a position found in
        	// accessNumbers, and onOk maps the chosen position back into accessNumbers. The two
        	// lists are therefore taken to match entry for entry. The language spinner works the
        	// same way with language and languageId.
        	if(stunInfo.country.size() > 1)
        	{
        		showCallThroughOptions = true;
        		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stunInfo.country);
        		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        		accessNumberSpinner.setAdapter(adapter);
        		// The stored "access" value is looked up, falling back to the default access
        		// number. An unknown value gives position 0.
        		accessNumberSpinner.setSelection(findIndex(stunInfo.accessNumbers, prefs.getString("access", stunInfo.defaultAccessNumber.toString())));	
        	}	
        	else
        	{
        		findViewById(R.id.accessnobar).setVisibility(View.GONE);
        	}	
        	
        	if(stunInfo.language.size() > 1)
        	{
        		showCallThroughOptions = true;
        		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stunInfo.language);
        		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        		languageSpinner.setAdapter(adapter);        		
        		languageSpinner.setSelection(findIndex(stunInfo.languageId, prefs.getString("language", stunInfo.defaultLanguage.toString())));
        	}
        	else
        	{
        		findViewById(R.id.languagebar).setVisibility(View.GONE);
        	}	
        	
        	// DID_AUTHENTICATION_TYPE 0 hides the PIN, any other value shows it, and 2 also shows
        	// the call-through password. onOk requires the PIN for types 1 and 2 and the password
        	// for type 2.
        	if(stunInfo.DID_AUTHENTICATION_TYPE != 0)
        	{
        		showCallThroughOptions = true;
        		pinInput.setText(prefs.getString("PIN", ""));
        	}
        	else
        	{
        		findViewById(R.id.pinbar).setVisibility(View.GONE);
        	}	
        	
        	if(stunInfo.DID_AUTHENTICATION_TYPE == 2)
        	{
        		callThroughPassInput.setText(prefs.getString("pass", ""));
        	}
        	else
        	{
        		findViewById(R.id.passbar).setVisibility(View.GONE);
        	}
        	
        	// The separator stays visible only if at least one of the access, language or PIN rows
        	// is shown.
        	if(showCallThroughOptions == false)
        	{
        		findViewById(R.id.callthroughseparator).setVisibility(View.GONE);
        	}
        	
        	RadioGroup rgAlwaysAsk = (RadioGroup) findViewById(R.id.always_ask);
    		// These preferences hold the radio button's view id, not a choice value, and the id is
    		// passed straight back to check(). The defaults are "no", VoIP on Wi-Fi and VoIP on
    		// mobile data.
    		int checkedAlwaysAsk = prefs.getInt("alwaysask", R.id.always_ask_no);
    		rgAlwaysAsk.check(checkedAlwaysAsk);
    		
    		RadioGroup rgWifiOn = (RadioGroup) findViewById(R.id.wifi_on);
    		int checkedWifiOn = prefs.getInt("wifion", R.id.wifi_on_voip);
    		rgWifiOn.check(checkedWifiOn);
    		
    		RadioGroup rgGOn = (RadioGroup) findViewById(R.id.g_on);
    		int checkedGOn = prefs.getInt("gon", R.id.g_on_voip);
    		rgGOn.check(checkedGOn);
    		
    		// With "always ask" set to yes, the Wi-Fi and mobile-data rows are hidden.
    		// onRadioButtonClicked repeats this rule when the choice changes.
    		if(checkedAlwaysAsk == R.id.always_ask_yes){
    			findViewById(R.id.wifionbar).setVisibility(View.GONE);
    			findViewById(R.id.gonbar).setVisibility(View.GONE);
    		}
    		else{
    			findViewById(R.id.wifionbar).setVisibility(View.VISIBLE);
    			findViewById(R.id.gonbar).setVisibility(View.VISIBLE);
    		}
        }
        

        RadioGroup rgIntegrateNative = (RadioGroup) findViewById(R.id.integrate_native);
        // Native dialer integration and auto-start default to yes. Unlike the rows above, they are
        // set whether or not call-through is on.
        int checkedIntegrateNative = prefs.getInt("integratewithdialer", R.id.integrate_native_yes);
        rgIntegrateNative.check(checkedIntegrateNative);
        
        RadioGroup rgAutoStart = (RadioGroup) findViewById(R.id.autostart);
        int checkedAutoStart = prefs.getInt("autostart", R.id.auto_start_yes);
        rgAutoStart.check(checkedAutoStart);
    }
    
    /**
     * Linear search comparing each element, cast to String, with key. It returns the first match,
     * or 0 when nothing matches or the list is empty, so the spinner then falls back to its first
     * entry.
     */
    private static int findIndex(ArrayList ar, String key){
    	for(int i = 0; i < ar.size(); i++){
    		if(((String)ar.get(i)).equals(key))
    			return i;
    	}
    	return 0;
    }

    public void onCancel(View v) {
    	// Finishes with RESULT_CANCELED when IM is on, or on a first launch without
    	// auto-provisioning. Otherwise it goes through returnToRoot.
    	if(stunInfo.IM == true || (ITelMobileDialerGUI.firstLaunch && !stunInfo.AUTO_PROVISION)){
    		setResult(Activity.RESULT_CANCELED);
        	finish();
    	}
    	else{
    		returnToRoot();
    	}
    }
    
    @Override
    public void onBackPressed()
    {
    	// This test differs from onCancel's: any first launch, whatever AUTO_PROVISION is, takes
    	// the normal back behaviour.
    	if(stunInfo.IM == true || ITelMobileDialerGUI.firstLaunch == true){
    		super.onBackPressed();
    	}
    	else{
	    	returnToRoot();
    	}
    }
    
    private void returnToRoot(){
    	// A null parent means the activity was not started inside a RootActivity, so it simply
    	// finishes.
    	RootActivity root = (RootActivity)this.getParent();
    	if(root!=null)
		{
			root.returnToHome();
		}
		else
		{
		    super.finish();
		}
    }

    public void onOk(View v) {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String operatorCode = operatorCodeInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String access = "";
        String language = "";
        if(stunInfo.CALLTHROUGH)
        {
        	// Empty list gives "", one entry gives that entry whatever the spinner shows, and more
        	// entries give the one at the spinner's position. Language is chosen the same way.
        	access = stunInfo.accessNumbers.size() == 0 ? "" : 
        			(stunInfo.accessNumbers.size() == 1 ? (String)stunInfo.accessNumbers.get(0): 
        				(String)stunInfo.accessNumbers.get(accessNumberSpinner.getSelectedItemPosition()));
        	language = stunInfo.languageId.size() == 0 ? "" : 
    			(stunInfo.languageId.size() == 1 ? (String)stunInfo.languageId.get(0): 
    				(String)stunInfo.languageId.get(languageSpinner.getSelectedItemPosition()));
        } 
        String pin = pinInput.getText().toString();
        String pass = callThroughPassInput.getText().toString();
        
        // Checks run in order: username and password, then operator code, then the PIN and
        // password rules for call-through. The first failure shows one toast and saves nothing.
        if (username.length() == 0 || password.length() == 0) {
            Toast.makeText(this, R.string.blank_user_pass_alert, Toast.LENGTH_SHORT).show();
        } else if(operatorCode.length() == 0)
        {
        	Toast.makeText(this, R.string.blank_operator_code_alert, Toast.LENGTH_SHORT).show();
        }
        else{
        	if(stunInfo.CALLTHROUGH)
        	{
            	if(stunInfo.DID_AUTHENTICATION_TYPE == 1 && pin.length() == 0)
            	{
            		Toast.makeText(this, R.string.blank_pin_alert, Toast.LENGTH_SHORT).show();
            		return;
            	}
            	if(stunInfo.DID_AUTHENTICATION_TYPE == 2 && (pin.length() == 0 || pass.length() == 0))
            	{
            		Toast.makeText(this, R.string.blank_pin_pass_alert, Toast.LENGTH_SHORT).show();
            		return;
            	}
        	}	
        	
        	// An empty phone field is saved as the username.
        	String tempPhone = phone.length() == 0 ? username : phone;
        	prefs.edit()
                 .putString("username", username)
                 .putString("password", password)
                 .putString("phone", tempPhone)
                 .commit();
        	// Call-through values go in a second edit so they are written only when CALLTHROUGH is
        	// on. Otherwise the earlier stored values stay.
        	if(stunInfo.CALLTHROUGH)
        	{
        		prefs.edit()
        			 .putString("access", access)
        			 .putString("PIN", pin)
        			 .putString("pass", pass)
        			 .putString("language", language)
        			 .commit();
        	}	
        	
        	// Comparing before writing means opCodeChanged is raised only by a real change. Saving
        	// the same code again leaves it as it was.
        	if(!prefs.getString("op_code", "").equals(operatorCode)){
        		prefs.edit().putString("op_code", operatorCode).commit();
        		opCodeChanged = true;
        	}
        	
	        // Registration is requested after the preferences are committed. Commit writes
	        // synchronously, so anything that reads them in response sees the new values.
	        startRegistration();
	        
	        setResult(Activity.RESULT_OK);
	        // This reads firstLaunch before it is cleared below, so the first save closes the
	        // activity with finish when auto-provisioning is off. The flag is then stored as false
	        // for later launches.
	        if(stunInfo.IM == true || (ITelMobileDialerGUI.firstLaunch && !stunInfo.AUTO_PROVISION)){
	    		finish();
	    	}
	    	else{
	    		returnToRoot();
	    	}
	    	
	    	ITelMobileDialerGUI.firstLaunch = false;
	    	prefs.edit().putBoolean("first_launch", ITelMobileDialerGUI.firstLaunch).commit();
        }
    }

    private synchronized void startRegistration() {
        // The extra's key, not its empty value, carries the request.
        Intent startIntent = new Intent("com.rallera.voipguiintent");
        startIntent.putExtra("start_registration", "");
        
        LocalBroadcastManager.getInstance(this).sendBroadcast(startIntent);
    }
    
    public void onRadioButtonClicked(View v)
	{
		// Each case acts only when its button is now checked, and stores that button's view id
		// under the group's key. Because of this, a click that leaves a button unchecked writes
		// nothing.
		boolean checked = ((RadioButton) v).isChecked();
		
		switch(v.getId())
		{
			case R.id.always_ask_yes:
	            if(checked)
	            {
	            	prefs.edit().putInt("alwaysask", R.id.always_ask_yes).commit();
	            	findViewById(R.id.wifionbar).setVisibility(View.GONE);
	    			findViewById(R.id.gonbar).setVisibility(View.GONE);
	            }
	            break;
	        case R.id.always_ask_no:
	            if(checked)
	            {
	            	prefs.edit().putInt("alwaysask", R.id.always_ask_no).commit();
	            	findViewById(R.id.wifionbar).setVisibility(View.VISIBLE);
	    			findViewById(R.id.gonbar).setVisibility(View.VISIBLE);
	            }
	            break;
	        case R.id.wifi_on_voip:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("wifion", R.id.wifi_on_voip).commit();	
	        	}
	        	break;
	        case R.id.wifi_on_call_through:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("wifion", R.id.wifi_on_call_through).commit();	
	        	}
	        	break;
	        case R.id.g_on_voip:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("gon", R.id.g_on_voip).commit();	
	        	}
	        	break;
	        case R.id.g_on_call_through:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("gon", R.id.g_on_call_through).commit();	
	        	}
	        	break;
	        case R.id.integrate_native_yes:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("integratewithdialer", R.id.integrate_native_yes).commit();	
	        	}
	        	break;
	        case R.id.integrate_native_no:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("integratewithdialer", R.id.integrate_native_no).commit();
	        	}	
	        	break;
	        case R.id.auto_start_yes:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("autostart", R.id.auto_start_yes).commit();
	        	}	
	        	break;
	        case R.id.auto_start_no:
	        	if(checked)
	        	{
	        		prefs.edit().putInt("autostart", R.id.auto_start_no).commit();
	        	}	
	        	break;
		}	
	}	

    @Override
    protected void onPause() {
        super.onPause();
    		
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the username field's window token. Any view in this window
        // would serve.
        imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        
        // Paired with CallServiceHelper.onActivityResumed in onResume.
        CallServiceHelper.onActivityPaused();
    }

    @Override
    protected void onResume() {
    	// Focus moves to the username field before the superclass resume runs.
    	usernameInput.requestFocus();
        
        super.onResume();
        CallServiceHelper.onActivityResumed();
        
        // Reloads saved values each time the activity resumes, so text typed but not saved with OK
        // is replaced by the stored values.
        usernameInput.setText(prefs.getString("username", ""));
        passwordInput.setText(prefs.getString("password", ""));
        phoneInput.setText(prefs.getString("phone", ""));
        operatorCodeInput.setText(prefs.getString("op_code", ""));
        pinInput.setText(prefs.getString("PIN", ""));
        callThroughPassInput.setText(prefs.getString("pass", ""));
    
        languageSpinner.setSelection(findIndex(stunInfo.languageId, prefs.getString("language", stunInfo.defaultLanguage.toString())));
    }
}
