/*
 * Runs the call screen for one VoIP call: it shows the peer's number, name and photo, and turns
 * every user action into a local broadcast that the call engine handles. Button presses, keypad
 * taps, hardware keys and toggles all go through sendGuiEvent, mostly under the key "from_call";
 * keypad digits go under "send_dtmf". In the other direction, callReceiver listens for dialer
 * broadcasts, and static helpers let listener objects change this activity's views and fields.
 * onCreate must run first, because it builds the views, the handler, the Bluetooth adapter and the
 * proximity listener that later methods use. onDestroy undoes the speaker, mute and Bluetooth
 * states and releases the listener and wake lock.
 */
package com.rallera.voip;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.revesoft.itelmobiledialer.customview.MultiDirectionSlidingDrawer;

public class CallFrameGUIActivity extends Activity implements SensorEventListener
{
	private ImageView contactImage;

	private ViewGroup soundControlPanel;

	private SeekBar outControlBar, inControlBar;

	private TextView nameText, numberText;

	TextView statusText, timerText;

	private LinearLayout soundButtonBack, muteButtonBack, speakerButtonBack, bluetoothButtonBack;

	PowerManager.WakeLock wakeLock;

	private MultiDirectionSlidingDrawer dialpadDrawer;

	ImageView handleImage;

	private ImageView soundControlButton;

	private ToggleButton soundButton, muteButton, speakerButton;

	private TextView enterNumberText;

	/**
	 * Starts at 1; no code here reads or changes it.
	 */
	private int audioMode = 1;

	private final boolean isMuteLocked = false;

	ToggleButton bluetoothButton;

	private BluetoothProfile.ServiceListener headsetServiceListener;

	BluetoothAdapter bluetoothAdapter = null;

	BluetoothHeadset bluetoothHeadset;

	LinearLayout qualityBar;

	private LinearLayout endCallButtonSpace, acceptDeclineButtonSpace;

	TextView linkQualityText;

	/**
	 * Set by markBluetoothResumePending and read once in the next onResume, which clears it
	 * whatever happened.
	 */
	boolean resumeBluetoothPending = false;

	int connectedHeadsetCount = 0;

	ImageView linkQualityImage;

	private BluetoothDevice bluetoothDevice = null;

	private boolean soundControlOpen = false;

	/**
	 * Holds the resource-name ids of the gain labels currently shown in green, so resetGainLabel
	 * can turn them back to white; "_1" is the level assumed before any change.
	 */
	String inControlViewId = "in_control_1", outControlViewId = "out_control_1";

	/**
	 * Static and volatile, so other classes and threads see the latest speaker state; onCreate
	 * resets it to false for each new call screen.
	 */
	public static volatile boolean speakerOn;

	int inControlProgress, outControlProgress;

	private Handler handler;

	com.revesoft.itelmobiledialer.util.DtmfTonePlayer dtmfPlayer;

	/**
	 * Set to 0 in onCreate; no other code here changes it.
	 */
	int callState = 0;

	int durationTickCount;

	private final int acceptKeyCode = KeyEvent.KEYCODE_CALL;

	private SensorManager sensorManager;

	private Sensor proximitySensor;

	private int savedVolumeStream;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Maps the physical key to the character printed on it, so keypad digits are caught
		// whatever their key codes are.
		KeyCharacterMap kMap = KeyCharacterMap.load(event.getDeviceId());
		char c = kMap.getNumber(keyCode);

		// Digit and delete keys are consumed without further action
		if ((c >= '0' && c <= '9') || c == '#' || c == '*' || (keyCode == KeyEvent.KEYCODE_DEL))
		{
			return true;
		}

		else if (keyCode == acceptKeyCode)
			acceptCall();

		else if (keyCode == KeyEvent.KEYCODE_ENDCALL)
			rejectCall();

		else
			return false;

		return true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{

		// The window attributes are changed in place and only take effect when setAttributes is
		// called at the end of this method.
		Window window = getWindow();

		WindowManager.LayoutParams params = getWindow().getAttributes();

		ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);

		// The first child of the content frame is the root of the inflated callframe layout, so
		// hiding it hides the whole screen.
		View view = contentView.getChildAt(0);

		// Hide the content while the phone is held against the ear
		if (event.values[0] > 0.0)
		{
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			view.setVisibility(View.INVISIBLE);
		}

		window.setAttributes(params);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// 100 is the request code that toggleBluetooth passes with the system enable-Bluetooth
		// request.
		if (requestCode == 100)
		{
			// Bluetooth has been started
			if (resultCode == Activity.RESULT_OK)
			{
				toggleBluetooth(true);
			}
			// Starting Bluetooth was cancelled, return Bluetooth to off
			else
			{
				// Unchecking the toggle makes its change listener run again, with the state now
				// off.
				bluetoothButton.setChecked(false);
			}
		}
	}

	final void hideQualityBar()
	{
		// The bar is hidden at once; the task below then runs on the main thread after the current
		// callback has finished.
		qualityBar.setVisibility(View.INVISIBLE);

		handler.post(new HideQualityTask(this, (byte) 0));
	}

	/**
	 * Turns the label last stored for this bar back to white; the label is looked up by resource
	 * name at runtime, so the stored string must match an id in the layout.
	 */
	static void resetGainLabel(CallFrameGUIActivity activity, SeekBar bar)
	{
		String labelId;

		if (bar.getId() == R.id.in_control)
			labelId = activity.inControlViewId;
		else
			labelId = activity.outControlViewId;

		if (labelId != null)
		{
			((TextView) activity.findViewById(activity.getResources()
					.getIdentifier(labelId, "id", activity.getPackageName()))).setTextColor(Color.WHITE);
		}
	}

	/**
	 * Builds the label id from the gain level, for example level 3 on the in_control bar gives
	 * "in_control_3", turns that label green and stores the id for the next reset.
	 */
	static void highlightGainLabel(CallFrameGUIActivity activity, SeekBar bar, int level)
	{
		String labelId;

		if (bar.getId() == R.id.in_control)
		{
			labelId = "in_control_" + level;
			activity.inControlViewId = labelId;
		}
		else
		{
			labelId = "out_control_" + level;
			activity.outControlViewId = labelId;
		}

		((TextView) activity.findViewById(activity.getResources()
				.getIdentifier(labelId, "id", activity.getPackageName()))).setTextColor(Color.GREEN);
	}

	/**
	 * Sends the speaker command first and then records the state in the shared static flag.
	 */
	static void setSpeaker(CallFrameGUIActivity activity, boolean on)
	{
		if (on)
		{
			activity.sendGuiEvent("from_call", "start_speaker");
			speakerOn = true;
		}
		else
		{
			activity.sendGuiEvent("from_call", "stop_speaker");
			speakerOn = false;
		}
	}

	static void setMute(CallFrameGUIActivity activity, boolean on)
	{
		if (on)
			activity.sendGuiEvent("from_call", "start_mute");
		else
			activity.sendGuiEvent("from_call", "stop_mute");
	}

	static void updateLinkQuality(CallFrameGUIActivity activity)
	{
		// The meter score is divided by 5 using integer division: 420 gives 84 (good), 350 gives
		// 70 (medium) and 299 gives 59 (poor).
		int quality = com.revesoft.itelmobiledialer.media.LinkQualityMeter.getScore() / 5;

		// Resetting after each read means every call rates only the samples gathered since the
		// previous call.
		com.revesoft.itelmobiledialer.media.LinkQualityMeter.reset();

		Log.i("jsmith", "quality is " + quality);

		if (quality >= 80)
		{
			activity.linkQualityText.setText(activity.getString(R.string.quality_good));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_online);
		}
		else if (quality >= 60)
		{
			activity.linkQualityText.setText(activity.getString(R.string.quality_medium));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_away);
		}
		else
		{
			activity.linkQualityText.setText(activity.getString(R.string.quality_poor));
			activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_busy);
		}
	}

	/**
	 * The parameter is inverted: true sends "stop_sound" and false sends "start_sound".
	 */
	static void toggleSound(CallFrameGUIActivity activity, boolean off)
	{
		if (off)
			activity.sendGuiEvent("from_call", "stop_sound");
		else
			activity.sendGuiEvent("from_call", "start_sound");
	}

	static void markBluetoothResumePending(CallFrameGUIActivity activity)
	{
		activity.resumeBluetoothPending = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, before the pending Bluetooth check.
		com.revesoft.itelmobiledialer.util.CallServiceHelper.refresh();

		// Bluetooth may have been enabled while the activity was paused
		if ((resumeBluetoothPending) && (Build.VERSION.SDK_INT >= 11) && (bluetoothAdapter.isEnabled()))
		{
			headsetServiceListener = new HeadsetConnectedListener(this);

			bluetoothAdapter.getProfileProxy(this, headsetServiceListener, BluetoothProfile.HEADSET);
		}
		else if ((resumeBluetoothPending) && (!bluetoothAdapter.isEnabled()))
		{
			bluetoothButton.setChecked(false);
		}

		// Cleared whichever branch ran, so the check runs only once per request.
		resumeBluetoothPending = false;
	}

	final void sendGuiEvent(String key, String message)
	{
		// Each event is a single extra on this action, for example "from_call" -> "accept", sent
		// through LocalBroadcastManager so only receivers in this app process get it.
		Intent gui_intent = new Intent("com.rallera.voipguiintent");

		gui_intent.putExtra(key, message);

		android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(gui_intent);
	}

	final void toggleBluetooth(boolean on)
	{
		if (on)
		{
			// With the adapter off, the system is asked to turn it on, and the result comes back
			// to onActivityResult with code 100.
			if (!bluetoothAdapter.isEnabled())
			{
				final int BLUETOOTH_ONSTART = 100;

				Intent startBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

				// Start enable Bluetooth to allow user to turn on Bluetooth
				startActivityForResult(startBTIntent, BLUETOOTH_ONSTART);
			}
			else if (Build.VERSION.SDK_INT >= 11)
			{
				// With the adapter already on, API 11 and later look up the headset profile
				// through a proxy instead of starting Bluetooth audio at once.
				headsetServiceListener = new HeadsetSettingsServiceListener(this);

				bluetoothAdapter.getProfileProxy(CallFrameGUIActivity.this, headsetServiceListener, BluetoothProfile.HEADSET);

			}
			else
			{
				// Before API 11 there is no profile proxy, so Bluetooth audio is started straight
				// away.
				Toast.makeText(this, getString(R.string.bluetooth_on), Toast.LENGTH_LONG).show();

				sendGuiEvent("from_call", "start_bluetooth");
			}
		}
		else
		{
			Toast.makeText(this, getString(R.string.bluetooth_off), Toast.LENGTH_SHORT).show();

			sendGuiEvent("from_call", "stop_bluetooth");
		}
	}

	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.endcall_button: {
			rejectCall();
			break;
		}

		case R.id.accept_button: {
			acceptCall();
			break;
		}

		case R.id.decline_button: {
			rejectCall();
			break;
		}

		// No break here, so a tap on this button runs the close_button branch below: both buttons
		// toggle the same panel.
		case R.id.sound_control_button: {
		}

		case R.id.close_button: {
			if (!soundControlOpen) {
				soundControlButton.setImageResource(R.drawable.gain_on);
				soundControlPanel.setVisibility(View.VISIBLE);
			} else {
				soundControlButton.setImageResource(R.drawable.gain_off);
				soundControlPanel.setVisibility(View.GONE);
			}
			soundControlOpen = !soundControlOpen;
			break;
		}

		// Every keypad case does the same three steps: sends the digit as DTMF, appends it to the
		// shown entry text and plays a local tone. Digits use their own value as the tone index;
		// star uses 10 and hash uses 11.
		case R.id.cp_one: {
			sendGuiEvent("send_dtmf", "1");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "1");

			dtmfPlayer.playTone(1);
			break;
		}

		case R.id.cp_two: {
			sendGuiEvent("send_dtmf", "2");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "2");

			dtmfPlayer.playTone(2);
			break;
		}

		case R.id.cp_three: {
			sendGuiEvent("send_dtmf", "3");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "3");

			dtmfPlayer.playTone(3);
			break;
		}

		case R.id.cp_four: {
			sendGuiEvent("send_dtmf", "4");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "4");

			dtmfPlayer.playTone(4);
			break;
		}

		case R.id.cp_five: {
			sendGuiEvent("send_dtmf", "5");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "5");

			dtmfPlayer.playTone(5);
			break;
		}

		case R.id.cp_six: {
			sendGuiEvent("send_dtmf", "6");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "6");

			dtmfPlayer.playTone(6);
			break;
		}

		case R.id.cp_seven: {
			sendGuiEvent("send_dtmf", "7");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "7");

			dtmfPlayer.playTone(7);
			break;
		}

		case R.id.cp_eight: {
			sendGuiEvent("send_dtmf", "8");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "8");

			dtmfPlayer.playTone(8);
			break;
		}

		case R.id.cp_nine: {
			sendGuiEvent("send_dtmf", "9");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "9");

			dtmfPlayer.playTone(9);
			break;
		}

		case R.id.cp_star: {
			sendGuiEvent("send_dtmf", "*");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "*");

			dtmfPlayer.playTone(10);
			break;
		}

		case R.id.cp_zero: {
			sendGuiEvent("send_dtmf", "0");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "0");

			dtmfPlayer.playTone(0);
			break;
		}

		case R.id.cp_hash: {
			sendGuiEvent("send_dtmf", "#");
			enterNumberText.setText(enterNumberText.getText().toString()
					+ "#");

			dtmfPlayer.playTone(11);
			break;
		}

		}
	}

	private void acceptCall()
	{
		// Only sends the event; this method does not switch the buttons shown.
		sendGuiEvent("from_call", "accept");
	}

	private void rejectCall()
	{
		sendGuiEvent("from_call", "reject");

		// The quality bar is hidden as soon as the reject is sent.
		hideQualityBar();
	}

	/**
	 * Created together with the activity but registered only in onCreate, and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver callReceiver = new CallDurationReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// These static values outlive one screen, so they are reset before any view or listener
		// can read them.
		speakerOn = false;

		callState = 0;

		com.revesoft.itelmobiledialer.media.AudioState.holdStatus = 0;

		com.revesoft.itelmobiledialer.media.AudioRouting.status = 0;

		// Saved so onDestroy can restore the volume stream that was in use before this screen
		// changed it.
		savedVolumeStream = getVolumeControlStream();

		setContentView(R.layout.callframe);

		handler = new Handler();

		qualityBar = (LinearLayout) findViewById(R.id.quality_bar);
		qualityBar.setVisibility(View.INVISIBLE);

		linkQualityText = (TextView) findViewById(R.id.link_quality);
		linkQualityImage = (ImageView) findViewById(R.id.link_quality_image);

		soundControlButton = (ImageView) findViewById(R.id.sound_control_button);

		soundControlPanel = (LinearLayout) findViewById(R.id.sound_control_panel);

		dialpadDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.dialpad_drawer);

		handleImage = (ImageView) findViewById(R.id.handle);

		dialpadDrawer.setOnDrawerCloseListener(new DtmfPadClosedListener(this));

		dialpadDrawer.setOnDrawerOpenListener(new DtmfPadOpenedListener(this));

		endCallButtonSpace = (LinearLayout) findViewById(R.id.endcall_button_space);
		acceptDeclineButtonSpace = (LinearLayout) findViewById(R.id.accept_decline_button_space);

		statusText = (TextView) findViewById(R.id.statustview);
		timerText = (TextView) findViewById(R.id.timertview);
		numberText = (TextView) findViewById(R.id.numtview);
		nameText = (TextView) findViewById(R.id.nametview);

		enterNumberText = (TextView) findViewById(R.id.enternumber);

		contactImage = (ImageView) findViewById(R.id.contact_image);

		muteButton = (ToggleButton) findViewById(R.id.mute_button);
		muteButton.setOnCheckedChangeListener(new MuteToggleListener(this));

		bluetoothButton = (ToggleButton) findViewById(R.id.bluetooth_button);
		bluetoothButton.setOnCheckedChangeListener(new BluetoothToggleListener(this));

		speakerButton = (ToggleButton) findViewById(R.id.speaker_button);
		speakerButton.setOnCheckedChangeListener(new SpeakerToggleListener(this));

		soundButton = (ToggleButton) findViewById(R.id.sound_button);
		soundButton.setOnCheckedChangeListener(new SoundToggleListener(this));

		muteButtonBack = (LinearLayout) findViewById(R.id.mute_button_back);
		bluetoothButtonBack = (LinearLayout) findViewById(R.id.bluetooth_button_back);
		speakerButtonBack = (LinearLayout) findViewById(R.id.speaker_button_back);
		soundButtonBack = (LinearLayout) findViewById(R.id.sound_button_back);

		inControlBar = (SeekBar) findViewById(R.id.in_control);
		inControlBar.setOnSeekBarChangeListener(new TerminalVoiceGainListener(this));

		outControlBar = (SeekBar) findViewById(R.id.out_control);
		outControlBar.setOnSeekBarChangeListener(new OriginalVoiceGainListener(this));

		// Which controls appear depends on the API level: below 9, mute and sound; at 9 and 10,
		// mute and Bluetooth; at 11 and above, mute, speaker and Bluetooth. Each button's
		// background container is shown or hidden along with it.
		if (Build.VERSION.SDK_INT < 9)
		{
			muteButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.VISIBLE);

			speakerButtonBack.setVisibility(View.GONE);
			bluetoothButtonBack.setVisibility(View.GONE);

			muteButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.VISIBLE);

			speakerButton.setVisibility(View.GONE);
			bluetoothButton.setVisibility(View.GONE);
		}
		else if (Build.VERSION.SDK_INT < 11 && Build.VERSION.SDK_INT >= 9)
		{
			muteButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.GONE);
			bluetoothButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.GONE);

			muteButtonBack.setVisibility(View.VISIBLE);
			speakerButtonBack.setVisibility(View.GONE);
			bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
		}
		else
		{
			muteButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.VISIBLE);
			bluetoothButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.GONE);

			muteButtonBack.setVisibility(View.VISIBLE);
			speakerButtonBack.setVisibility(View.VISIBLE);
			bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
		}

		dtmfPlayer = new com.revesoft.itelmobiledialer.util.DtmfTonePlayer();

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Accept and decline are shown by default; only an "outgoing" status below switches to the
		// end-call button.
		acceptDeclineButtonSpace.setVisibility(View.VISIBLE);
		endCallButtonSpace.setVisibility(View.GONE);

		// Registered before the intent is read, so dialer broadcasts sent from here on reach
		// callReceiver.
		android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, new IntentFilter("com.revesoft.dialer.broadcastfromdialer"));

		Intent intent = getIntent();

		String status = intent.getStringExtra("from_dialer");

		if (status != null)
		{
			// A missing status, or one other than these two, leaves the status text and the
			// default buttons unchanged.
			if (status.compareTo("incoming") == 0)
			{
				statusText.setText(getString(R.string.incoming_call));

				// While the phone rings, the volume keys change the ringer volume.
				setVolumeControlStream(AudioManager.STREAM_RING);

				findViewById(R.id.endcall_button_space).setVisibility(View.INVISIBLE);
				findViewById(R.id.accept_decline_button_space).setVisibility(View.VISIBLE);
			}
			else if (status.compareTo("outgoing") == 0)
			{
				statusText.setText(getString(R.string.calling));

				showInCallLayout();
			}
		}

		final String inPartnerNum = intent.getStringExtra("number");

		numberText.setText(inPartnerNum);

		String name = com.revesoft.itelmobiledialer.util.ContactLookup.getContactName(this, inPartnerNum);

		// A number with no matching contact is shown with the "unknown" string.
		if (name == null)
			name = getString(R.string.unknown);

		nameText.setText(name);

		Bitmap photo = com.revesoft.itelmobiledialer.util.ContactLookup.getContactPhoto(this, inPartnerNum);

		// The photo is tried as a bitmap first and then as a URI; if neither is found, the image
		// from the layout stays.
		if (photo == null)
		{
			Uri uri = com.revesoft.itelmobiledialer.util.ContactLookup.getContactPhotoUri(this, inPartnerNum);
			if (uri != null)
				contactImage.setImageURI(uri);
		}
		else
			contactImage.setImageBitmap(photo);

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		try
		{
			// If the wake lock cannot be created, the error is ignored and wakeLock stays null;
			// the later null checks allow for this.
			wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "MobileDialer");
		}
		catch (Exception e)
		{
		}

		// get the default sensor type
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		boolean fromDialogue = intent.getBooleanExtra("fromDialogue", false);

		// Set when the call was already answered from a dialog, so the accept is sent without
		// waiting for a tap.
		if (fromDialogue)
			acceptCall();

		// Passing the handler, which was created on this thread, delivers sensor events on the
		// main thread, where views can be changed.
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL, handler);

		if (wakeLock != null)
			wakeLock.acquire();

		// Together these flags let the call screen wake the device, show above the lock screen and
		// keep the display on for the whole call.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Counts as user activity, which restarts the screen timeout while the screen is being
		// woken.
		powerManager.userActivity(SystemClock.uptimeMillis(), true);
	}

	final void showInCallLayout()
	{
		// During the call, the volume keys change the voice-call volume.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		findViewById(R.id.accept_decline_button_space).setVisibility(View.INVISIBLE);
		findViewById(R.id.endcall_button_space).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy()
	{
		setVolumeControlStream(savedVolumeStream);

		android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);

		// Each audio mode still on is switched off, so the engine does not keep speaker, mute or
		// Bluetooth after the screen closes.
		if (speakerButton.isChecked())
		{
			sendGuiEvent("from_call", "stop_speaker");
		}

		if (muteButton.isChecked())
		{
			sendGuiEvent("from_call", "stop_mute");
		}

		if (bluetoothButton.isChecked())
		{
			sendGuiEvent("from_call", "stop_bluetooth");
		}

		// Stops proximity events, so onSensorChanged cannot run after the views are gone.
		sensorManager.unregisterListener(this);

		if (wakeLock != null)
		{
			// Released only if held, because releasing a wake lock that is not held throws an
			// exception.
			if (wakeLock.isHeld())
				wakeLock.release();
		}

		super.onDestroy();
	}
}
