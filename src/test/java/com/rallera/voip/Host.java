package com.rallera.voip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;

import com.revesoft.itelmobiledialer.service.DialerService;
import com.revesoft.itelmobiledialer.util.TelephonyInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part that Robolectric leaves out: it builds the service that an activity starts and the
 * activity that is started, sets a tab's parent, runs the paused main looper, and holds the phone's contacts.
 */
final class Host {
    /**
     * Kept across startService calls so the service is created once per test; reset clears it.
     */
    private static ServiceController<DialerService> service;

    private Host() {
    }

    /** The phone's contacts: Alice (two numbers), Bob (a number, an address), Carol (no number). */
    static class Contacts extends ContentProvider {
        /**
         * The database is in memory (a null path) and is built anew for each provider instance.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        public boolean onCreate() {
            db.execSQL("CREATE TABLE contacts(_id INTEGER, display_name, photo_id, has_phone_number, photo_uri, data15)");
            db.execSQL("CREATE TABLE phones(_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name, data1)");
            db.execSQL("CREATE TABLE emails(contact_id INTEGER, data1)");
            db.execSQL("INSERT INTO contacts VALUES(1,'Alice',NULL,1,NULL,NULL),(2,'Bob',NULL,1,NULL,NULL),(3,'Carol',NULL,0,NULL,NULL)");
            // Contact 1's first number keeps its spaces, dash and plus, so that lookups and
            // pickers that strip them are tested.
            db.execSQL("INSERT INTO phones VALUES(1,1,'Alice','+880 1711-111111'),(2,1,'Alice','8801722222222'),(3,2,'Bob','8801733333333')");
            db.execSQL("INSERT INTO emails VALUES(2,'bob@example.com')");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments(); // contacts[/id[/photo] | /filter/q], data/phones, data/emails, phone_lookup/n
            // phone_lookup compares numbers with spaces, dashes and plus signs removed, so "+880
            // 1711-111111" matches 8801711111111. A contacts URI with an id narrows to that row,
            // also for its photo path. "1" matches every row.
            String where = path.get(0).equals("phone_lookup")
                    ? "_id IN (SELECT contact_id FROM phones WHERE replace(replace(replace(data1,' ',''),'-',''),'+','')='" + path.get(1) + "')"
                    : path.size() == 3 && path.get(1).equals("filter") ? "display_name LIKE '" + path.get(2) + "%'"
                    : path.size() >= 2 && path.get(0).equals("contacts") ? "_id=" + path.get(1) : "1";
            // For data/phones and data/emails, the second segment is the table name; everything
            // else reads contacts. A caller's selection is ANDed on, together with its args.
            return db.query(path.get(0).equals("data") ? path.get(1) : "contacts", projection,
                    where + (selection == null ? "" : " AND " + selection), args, null, null, sort);
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Forgets the local broadcast receivers of an earlier run. */
    static void reset() {
        // The singleton is static; with it set to null, the next getInstance builds a fresh one
        // with no receivers.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        service = null;
    }

    static void idle() {
        // Robolectric's main looper is paused, so posted tasks run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Also advances the looper clock, running the delayed tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The phone network: hands the SMS that the app sent to the operator's 01500000000 to the stand-in, from the SIM's line. */
    static void deliverSms() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        if (sent != null && sent.getDestinationAddress().equals("01500000000")) {
            // Cleared so that a second call does not deliver the same message again.
            sms.clearLastSentTextMessageParams();
            DialerService.smsToOperator(TelephonyInfo.getInstance(RuntimeEnvironment.getApplication()).getLineNumbers().get(0), sent.getText());
            // Runs what the service posted on receiving the message.
            idle();
        }
    }

    /** Hands the start command that was asked for with startService to the service, created once, as Android would. */
    static void startService() {
        // The queued start is taken even when the service already exists, so each call consumes
        // one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = service != null ? service : Robolectric.buildService(DialerService.class, intent).create();
        service.startCommand(0, 1);
        idle();
    }

    /** Builds the activity that was started last, or null when none of that type was. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so an intent of another type is
        // dropped, not kept for later.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds a tab's activity with the root as its parent, as TabActivity would. */
    static <T extends Activity> T tab(Activity root, Class<T> type) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type);
        // The parent is set before setup so that onCreate already sees it.
        shadowOf(controller.get()).setParent(root);
        T activity = controller.setup().get();
        idle();
        return activity;
    }
}
