// Stand-in for the operator's engine: answers the screens from what they send and from /operator.properties.
package com.revesoft.itelmobiledialer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.rallera.voip.CallFrameGUIActivity;
import com.rallera.voip.R;
import com.revesoft.itelmobiledialer.media.AudioRouting;
import com.revesoft.itelmobiledialer.media.AudioState;
import com.revesoft.itelmobiledialer.media.LinkQualityMeter;
import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.signalling.StunInfo;
import com.revesoft.itelmobiledialer.util.CallServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * After registering it answers the splash on "splash_intent" with one extra (value ""):
 * "get_operator" (unknown operator code: ask it), "signup" (account refused: open sign-up), "registered" (go home;
 * also with no network, whose dialog is home's).
 */
public class DialerService extends Service implements Runnable {
    public static volatile boolean userConfirmed;
    /** The last SMS sent to each number: invitations, and sign-up passwords from the operator's 01500000000. */
    public static final Map<String, String> sentSms = new HashMap<String, String>();
    /** The DTMF digits sent during the current call. */
    public static final StringBuilder dtmf = new StringBuilder();
    static final String DIALPAD = "com.revesoft.dialer.dialpad_intent_filter";
    static DialerService running;

    final Properties data = new Properties();
    final Handler handler = new Handler(Looper.getMainLooper());
    String number;
    boolean incoming;
    int step;
    long due;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String v;
            if (i.hasExtra("start_registration") || i.hasExtra("restart_sip_provider"))
                register();
            else if ((v = i.getStringExtra("get_rate_duration")) != null)
                send(new Intent(DIALPAD).putExtra("rate_duration", rateDuration(v)));
            else if ((v = i.getStringExtra("startcall")) != null)
                call(DialerService.this, v, "outgoing");
            else if ((v = i.getStringExtra("from_call")) != null)
                fromCall(v);
            else if ((v = i.getStringExtra("send_dtmf")) != null && number != null)
                dtmf.append(v);
            else if (i.hasExtra("sendsms"))
                for (String to : i.getStringArrayExtra("to1"))
                    sentSms.put(to, i.getStringExtra("compose"));
            else if ((v = i.getStringExtra("requesttype")) != null)
                signup(v);
            for (String k : new String[] {"ivr", "support", "voicemail"})
                if (i.hasExtra("call" + k))
                    call(DialerService.this, data.getProperty(k), "outgoing");
        }
    };

    /** The far end calls this phone. */
    public static void incomingCall(Context context, String number) {
        running.call(context, number, "incoming");
    }

    /** The user left the app: the tab notice. */
    public static void userLeaving() {
        running.send(new Intent("root_intent").putExtra("show_tab_notification", ""));
    }

    /**
     * The phone network hands the operator an SMS that the phone of line number "from" sent to 01500000000. An "IMEI:" SMS is
     * answered from 01500000000 with the password of the account of that number (a new one gets a password, as "signup" does),
     * the account that the engine then signs in.
     */
    public static void smsToOperator(String from, String text) {
        if (!text.startsWith("IMEI:"))
            return;
        String user = from.replaceAll("\\D", ""), password = running.account(user);
        running.prefs().edit().putString("username", user).commit();
        sentSms.put(user, password);
        // SMS-DELIVER from 01500000000 (digits in swapped nibbles), a fixed time stamp, the text in UCS-2
        byte[] body = password.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0, 4, 11, (byte) 0x81, 0x10, 0x05, 0, 0, 0, (byte) 0xF0, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length}, 0, 20);
        pdu.write(body, 0, body.length);
        running.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()}));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            data.load(DialerService.class.getResourceAsStream("/operator.properties"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SIPProvider.smsVerification = Boolean.parseBoolean(data.getProperty("sms_verification"));
        running = this;
        CallServiceHelper.ready = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.rallera.voipguiintent"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        register();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        handler.removeCallbacks(this);
        CallServiceHelper.ready = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    SharedPreferences prefs() {
        return getSharedPreferences("MobileDialer", MODE_PRIVATE);
    }

    void register() {
        SharedPreferences p = prefs();
        String user = p.getString("username", "");
        NetworkInfo net = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        SIPProvider.registered = false;
        if (net == null || !net.isConnected()) {
            send(new Intent("root_intent").putExtra("newtork_unavialble", ""));
            send(new Intent("splash_intent").putExtra("registered", ""));
        } else if (!data.getProperty("code").equals(p.getString("op_code", ""))) {
            send(new Intent("splash_intent").putExtra("get_operator", ""));
            send(new Intent("root_intent").putExtra("get_operator", ""));
        } else if (!p.getString("password", "").equals(data.getProperty("account." + user)))
            send(new Intent("splash_intent").putExtra("signup", ""));
        else {
            StunInfo s = new StunInfo();
            try {
                for (String f : data.getProperty("features").split(","))
                    StunInfo.class.getField(f).setBoolean(s, true);
                s.DID_AUTHENTICATION_TYPE = Integer.parseInt(data.getProperty("did_authentication"));
                s.country = list("country");
                s.accessNumbers = list("access_numbers");
                s.language = list("language");
                s.languageId = list("language_id");
                s.operatorWebsite = list("website");
                s.defaultAccessNumber = (String) s.accessNumbers.get(0);
                s.defaultLanguage = (String) s.languageId.get(0);
                s.IVR_EXTENSION = data.getProperty("ivr").toCharArray();
                s.SUPPORT_EXTENSION = data.getProperty("support").toCharArray();
                s.VOICE_MAIL_EXTENSION = data.getProperty("voicemail").toCharArray();
                ObjectOutputStream out = new ObjectOutputStream(openFileOutput("STUN_INFO.txt", MODE_PRIVATE));
                out.writeObject(s);
                out.close();
                if (Integer.parseInt(data.getProperty("latest_version")) > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
                    send(new Intent("root_intent").putExtra("check_for_update", ""));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            SIPProvider.stunInfo = s;
            SIPProvider.webPanelUrl = data.getProperty("webpanel");
            com.revesoft.itelmobiledialer.topup.TopUpStatus.enabled = s.TOPUP;
            SIPProvider.registered = true;
            send(new Intent(DIALPAD).putExtra("com.revesoft.itelmobiledialer.message.update_balance", "Balance: " + balance()));
            send(new Intent("root_intent").putExtra("operator_name", data.getProperty("name")));
            send(new Intent("splash_intent").putExtra("registered", ""));
        }
        send(new Intent(DIALPAD).putExtra("com.revesoft.itelmobiledialer.message.update_registration_image", SIPProvider.registered));
    }

    ArrayList list(String key) {
        return new ArrayList(Arrays.asList(data.getProperty(key).split(",")));
    }

    String balance() {
        return SIPProvider.registered ? data.getProperty("balance." + prefs().getString("username", ""), "0") : "0";
    }

    /** The rate of the longest prefix of the number that has one, else null. */
    String rate(String n) {
        n = n.replaceAll("[^0-9]", "");
        for (int i = n.length(); i > 0; i--)
            if (data.getProperty("rate." + n.substring(0, i)) != null)
                return data.getProperty("rate." + n.substring(0, i));
        return null;
    }

    String rateDuration(String n) {
        String r = rate(n);
        return r == null ? "undefined"
                : String.format(Locale.US, "%s/min, %d min", r, (int) (Double.parseDouble(balance()) / Double.parseDouble(r)));
    }

    void call(Context context, String n, String way) {
        handler.removeCallbacks(this);
        number = n;
        incoming = way.equals("incoming");
        step = 0;
        dtmf.setLength(0);
        context.startActivity(new Intent(context, CallFrameGUIActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("from_dialer", way).putExtra("number", n));
        if (!incoming) {
            status(R.string.calling);
            next();
        }
    }

    void status(int text) {
        send(new Intent("com.revesoft.dialer.broadcastfromdialer").putExtra("display_status", getString(text)));
    }

    void next() {
        due = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(this, due);
    }

    /** One second of the call: ringing, answer, then the duration and a link quality sample (how late the tick came). */
    @Override
    public void run() {
        if (step == 0 && rate(number) == null) {
            end();
            return;
        }
        if (step == 0)
            status(R.string.call_progressing);
        else if (step == 1)
            status(R.string.connected);
        else {
            LinkQualityMeter.add(Math.max(0, 100 - (int) (SystemClock.uptimeMillis() - due) / 10));
            send(new Intent("com.revesoft.dialer.broadcastfromdialer").putExtra("display_duration",
                    String.format(Locale.US, "%02d:%02d", (step - 1) / 60, (step - 1) % 60)));
        }
        step++;
        next();
    }

    void end() {
        handler.removeCallbacks(this);
        number = null;
        status(R.string.call_end);
        send(new Intent("com.revesoft.dialer.broadcastfromdialer").putExtra("call_finish", ""));
    }

    void fromCall(String v) {
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean on = v.startsWith("start");
        if (v.equals("accept") && incoming && number != null && step == 0) {
            step = 1;
            handler.removeCallbacks(this);
            due = SystemClock.uptimeMillis();
            run();
        } else if (v.equals("reject") && number != null)
            end();
        else if (v.endsWith("speaker")) {
            audio.setSpeakerphoneOn(on);
            AudioRouting.status = on ? 1 : 0;
        } else if (v.endsWith("mute"))
            audio.setMicrophoneMute(on);
        else if (v.endsWith("bluetooth")) {
            if (on)
                audio.startBluetoothSco();
            else
                audio.stopBluetoothSco();
            audio.setBluetoothScoOn(on);
            AudioRouting.status = on ? 2 : 0;
        } else if (v.endsWith("sound"))
            AudioState.holdStatus = on ? 0 : 1;
    }

    /** The password of the user's account; a new account gets one. */
    String account(String user) {
        if (data.getProperty("account." + user) == null)
            data.setProperty("account." + user, String.valueOf(100000 + new SecureRandom().nextInt(900000)));
        return data.getProperty("account." + user);
    }

    /** Sign-up: the account's password goes out by SMS ("signup") or by a call whose caller id carries it ("voicecall"). */
    void signup(String type) {
        SharedPreferences p = prefs();
        String user = p.getString("username", "");
        String password = type.equals("pinverification") ? data.getProperty("account." + user) : account(user);
        if (type.equals("signup")) {
            sentSms.put(user, password);
            send(new Intent("com.revesoft.itelmobiledialer.signupintent").putExtra("requesttype", "sms_ack"));
        } else if (type.equals("voicecall")) {
            p.edit().putString("TEMP_PIN", password).commit();
            send(new Intent("com.revesoft.itelmobiledialer.signupintent").putExtra("requesttype", "pin_received"));
        } else if (type.equals("pinverification") && p.getString("TEMP_PIN", "").equals(password)) {
            p.edit().putString("password", password).remove("TEMP_PIN").commit();
            send(new Intent("com.revesoft.itelmobiledialer.signupintent").putExtra("requesttype", "success"));
        }
    }
}
