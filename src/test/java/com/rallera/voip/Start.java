/*
 * Runs the whole app under Robolectric as one test, turns each line of standard input into a user
 * action and prints the screen after each one. Activities are kept as controllers in an explicit
 * stack. show() idles the main looper, delivers SMS to the operator, closes finished screens
 * through closeFinished, and builds and pushes each activity the app started, or reports it as
 * outside the app. It then prints the top screen, its tab, any dialog, and new toasts and
 * notifications. askers and outside route results back to the screen that asked.
 */
package com.rallera.voip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.revesoft.itelmobiledialer.service.DialerService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Starts the app under Robolectric as Android would, and lets a user drive it from standard input:
 * type ID|dialog TEXT|N, tap ID|TEXT, hold ID, back, key NAME, home, start, tab N, wait SECONDS, incoming NUMBER,
 * reply ok|cancel [URI], network off|on, inbox, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Controllers of the screens built so far, bottom first; the last one is the top screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Screens paused because another was pushed over them. closeFinished removes destroyed ones
     * and resumes the top only if it is listed here.
     */
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * The activity embedded in the root's current tab, or null. top() returns it while the root is
     * the top screen.
     */
    private Activity tab;
    /** Any activity's shadow reads the activities started, for a result or not, newest first. */
    private Activity splash;
    /**
     * How many toasts have been printed, so that only a newer one gets printed.
     */
    private int toasts;
    /**
     * Notifications already printed; Set.add returning false skips them.
     */
    private final Set<Notification> notes = new HashSet<Notification>();
    /** The screen that asked for each screen's result; null: for the last screen outside the app. */
    private final Map<Activity, Activity> askers = new HashMap<Activity, Activity>();
    /**
     * The last request for a result that could not be built as an app activity; reply answers it.
     */
    private ShadowActivity.IntentForResult outside;

    /**
     * Running through JUnitCore gives the Robolectric runner its environment. Failures are printed
     * as traces, and the exit code is 1 if any failed.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host.reset();
        // The provider is kept so that its database can be closed after quit.
        Host.Contacts contacts = Robolectric.setupContentProvider(Host.Contacts.class, android.provider.ContactsContract.AUTHORITY);
        // Sets the telephony values the app reads: SIM country, line number and device id; a
        // Bluetooth headset proxy is registered below them.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("bd");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setLine1Number("+8801755555555");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
        act(new String[] {"start"});
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input or at quit. show() is the loop's update step, so the
        // screen is printed after every command, failed ones included.
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); show()) {
            System.out.println("> " + line);
            // The line splits into at most three words and the third keeps its spaces, so type
            // dialog two words sets the text to two words.
            String[] w = line.trim().split(" ", 3);
            // A runtime failure is printed and the session goes on.
            try {
                act(w);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        contacts.db.close();
    }

    private void act(String[] w) throws InterruptedException {
        switch (w[0]) {
            case "type":
                // dialog means the first EditText in the shown dialog; any other name means a
                // visible view with that id.
                View field = w[1].equals("dialog") ? find(dialogView(), EditText.class::isInstance) : find(w[1]);
                // The same value is a progress for a SeekBar, a position for a spinner or list,
                // and text otherwise; a missing value clears the text.
                if (field instanceof SeekBar) {
                    ((SeekBar) field).setProgress(Integer.parseInt(w[2]));
                } else if (field instanceof AdapterView) {
                    ((AdapterView<?>) field).setSelection(Integer.parseInt(w[2]));
                } else {
                    ((TextView) field).setText(w.length > 2 ? w[2] : "");
                }
                break;
            case "tap":
                // The two words are joined again so that labels containing a space can be tapped.
                tap(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                break;
            case "hold":
                find(w[1]).performLongClick();
                break;
            case "back":
                // No break: back falls through to key with BACK.
                w = new String[] {"key", "BACK"};
            case "key":
                // A dialog over the screen receives the keys first.
                Window.Callback window = dialog() != null ? dialog() : top();
                // The name selects KeyEvent's KEYCODE_ constant, so key MENU sends KEYCODE_MENU,
                // down then up.
                int code = ReflectionHelpers.getStaticField(KeyEvent.class, "KEYCODE_" + w[1]);
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "home":
                // Home only tells the top screen that the user is leaving; nothing is paused.
                stack.get(stack.size() - 1).userLeaving();
                break;
            case "start":
                // A new start pauses the current top and pushes a fresh SplashScreen; show() then
                // reads started activities from this splash's shadow.
                if (!stack.isEmpty()) {
                    paused.add(stack.get(stack.size() - 1).pause());
                }
                stack.add(Robolectric.buildActivity(SplashScreen.class).setup());
                splash = screen();
                Host.startService();
                break;
            case "reply":
                // Accepting a request to enable Bluetooth turns the adapter on before the result
                // arrives.
                if (w[1].equals("ok") && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(outside.intent.getAction())) {
                    BluetoothAdapter.getDefaultAdapter().enable();
                }
                // The asker is stored under the null key. When there is none, requireNonNull
                // throws with the message nothing asks, which the command loop prints.
                shadowOf(java.util.Objects.requireNonNull(askers.remove(null), "nothing asks")).receiveResult(outside.intent, w[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        w.length > 2 ? new Intent().setData(Uri.parse(w[2])) : null);
                break;
            case "network":
                // Sets the active network's connection state: connected for on, disconnected for
                // anything else.
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo()).setConnectionStatus(w[1].equals("on"));
                break;
            case "tab":
                // Works only while the root is the top screen; any other screen fails the cast.
                RootActivity root = (RootActivity) screen();
                root.tabHost.setCurrentTab(Integer.parseInt(w[1]));
                openTab(root);
                break;
            case "wait":
                // A real sleep gives the loaders' threads time to work; then the main looper's
                // clock advances by the given seconds.
                Thread.sleep(300); // the loaders' own threads
                Host.idleFor(Long.parseLong(w[1]) * 1000);
                ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
                // Fires the scheduled alarms one by one until none is left.
                for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.peekNextScheduledAlarm()) != null; ) {
                    alarms.fireAlarm(alarm);
                }
                break;
            case "incoming":
                DialerService.incomingCall(RuntimeEnvironment.getApplication(), w[1]);
                break;
            case "inbox":
                System.out.println("  SMS sent by the operator: " + DialerService.sentSms);
                break;
            default:
                System.out.println("! unknown command");
        }
    }

    /**
     * Indexed by tab position. openTab and show() rely on this order matching the root's tabs.
     */
    private static final Class<?>[] TABS = {ITelMobileDialerGUI.class, com.revesoft.itelmobiledialer.phonebook.PhoneBookContainerActivity.class, MorePageActivity.class};

    private void openTab(RootActivity root) {
        // Builds the current tab's activity with the root as its parent and makes it the tab
        // screen.
        tab = Host.tab(root, TABS[root.tabHost.getCurrentTab()].asSubclass(Activity.class));
    }

    private Activity screen() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Activity top() {
        // While the root is on top, its tab's activity counts as the top, so keys, taps and
        // lookups go to it.
        return tab != null && screen() instanceof RootActivity ? tab : screen();
    }

    /** The dialog showing over the top screen, its own or its root's. */
    private Dialog dialog() {
        // Dialogs are checked newest first; the first one still showing whose base context is the
        // top screen or the root is returned.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Object owner = ((ContextWrapper) dialogs.get(i).getContext()).getBaseContext();
            if (dialogs.get(i).isShowing() && (owner == top() || owner == screen())) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private View dialogView() {
        return dialog() != null ? dialog().getWindow().getDecorView() : null;
    }

    /** What the user can touch: the dialog if one shows, else the top screen. */
    private View area() {
        return dialogView() != null ? dialogView() : top().getWindow().getDecorView();
    }

    private View find(String name) {
        // The name is looked up as an id resource of the app's package, then the touchable area is
        // searched for a visible view with that id.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.rallera.voip");
        return find(area(), v -> v.getId() == id && v.isShown());
    }

    /**
     * Depth-first, a parent before its children; the first match is returned.
     */
    private static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void tap(String what) {
        // A label is a non-editable TextView whose whole text equals the words, ignoring case.
        Predicate<View> label = v -> v instanceof TextView && !(v instanceof EditText) && what.equalsIgnoreCase(((TextView) v).getText().toString());
        // An id is tried first, then a visible label.
        View view = find(what);
        if (view == null) {
            view = find(area(), label.and(View::isShown));
        }
        AdapterView<?> items = (AdapterView<?>) find(area(), v -> v instanceof AdapterView && v.isShown());
        // Rows are built from the adapter, so an item not yet laid out can still be tapped by its
        // label. Only the first visible AdapterView is searched.
        for (int i = 0; view == null && items != null && i < items.getCount(); i++) { // an item the user scrolls to
            View row = items.getAdapter().getView(i, null, items);
            if (find(row, label) != null) {
                items.performItemClick(row, i, items.getItemIdAtPosition(i));
                return;
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + what);
        }
        // A disabled view is refused rather than clicked.
        if (!view.isEnabled()) {
            throw new IllegalArgumentException("disabled: " + what);
        }
        // A direct child of a ListView is tapped as an item click at its own position.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
            // A view that is not clickable hands the tap to the first sibling with a click
            // listener; if there is none, it is clicked itself.
            for (int i = 0; !view.isClickable() && parent != null && i < parent.getChildCount(); i++) {
                view = parent.getChildAt(i).hasOnClickListeners() ? parent.getChildAt(i) : view; // a label beside its button
            }
            view.performClick();
        }
    }

    /** Runs the looper, follows the activities started and finished, and prints what the user sees. */
    private void show() {
        // The looper runs first so that work posted by the command is done, then any SMS to the
        // operator is delivered.
        Host.idle();
        Host.deliverSms();
        // closeFinished always returns true. It sits in the condition so that finished screens are
        // closed before each started activity is read.
        for (ShadowActivity.IntentForResult next; closeFinished() && (next = shadowOf(splash).getNextStartedActivityForResult()) != null; ) {
            Activity asker = null;
            // The asker is the screen or tab whose mStartedActivity flag is set. The flag is
            // cleared so the next activity is not credited to it, and the tab wins when both are
            // set.
            for (Activity screen : new Activity[] {screen(), top()}) {
                if (screen != null && ReflectionHelpers.<Boolean>getField(screen, "mStartedActivity")) {
                    ReflectionHelpers.setField(screen, "mStartedActivity", false);
                    asker = screen;
                }
            }
            try {
                // An intent without a component, or one naming no activity of this program, throws
                // here and is reported as outside the app.
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next.intent);
                if (asker != null) {
                    // The calling activity and the asker are recorded so that closeFinished can
                    // hand the result back.
                    shadowOf(controller.get()).setCallingActivity(next.intent.getComponent());
                    askers.put(controller.get(), asker);
                }
                if (type == RootActivity.class) {
                    tab = Host.tab(controller.get(), ITelMobileDialerGUI.class); // tab 0 is made in the root's onCreate
                }
                controller.create();
                // The screen underneath is paused only if it is staying.
                if (!stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                    paused.add(stack.get(stack.size() - 1).pause());
                }
                // The remaining lifecycle steps run in Android's order before the new screen
                // becomes the top.
                stack.add(controller.start().postCreate(null).resume().visible());
            } catch (Exception e) {
                if (asker != null) {
                    // Stored under null so that reply can answer it.
                    askers.put(null, asker);
                    outside = next;
                }
                System.out.println("  (outside the app: " + next.intent.getAction() + " " + next.intent.getDataString()
                        + (next.intent.hasExtra(Intent.EXTRA_EMAIL) ? " to " + java.util.Arrays.toString(next.intent.getStringArrayExtra(Intent.EXTRA_EMAIL)) : "") + ")");
            }
            Host.idle();
        }
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        Activity screen = screen();
        // When the root's current tab does not match the tab activity, or there is none, the tab
        // activity is rebuilt.
        if (screen instanceof RootActivity && !TABS[((RootActivity) screen).tabHost.getCurrentTab()].isInstance(tab)) {
            openTab((RootActivity) screen); // the root switched its tab itself
        }
        System.out.println("== " + screen.getClass().getSimpleName() + (top() != screen ? " / tab " + top().getClass().getSimpleName() : ""));
        print(screen.getWindow().getDecorView(), "  ");
        if (screen instanceof RootActivity) {
            System.out.print("  tabs:");
            for (int i = 0; i < 3; i++) {
                // Each spec is looked up by its tag; without a tab widget, the tag is empty.
                TabHost.TabSpec spec = shadowOf(((RootActivity) screen).tabHost).getSpecByTag(((RootActivity) screen).tabHost.getTabWidget() == null ? "" : new String[] {"dialer", "phonebook", "more"}[i]);
                System.out.print((i == ((RootActivity) screen).tabHost.getCurrentTab() ? " [" : " ") + shadowOf(spec).getIndicatorLabel() + (i == ((RootActivity) screen).tabHost.getCurrentTab() ? "]" : ""));
            }
            System.out.println();
        }
        if (top() != screen) {
            print(top().getWindow().getDecorView(), "  ");
        }
        if (dialogView() != null) {
            System.out.println("  -- dialog:");
            print(dialogView(), "    ");
        }
        // Only the newest toast is printed, even when several appeared since the last print.
        if (toasts < shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size()) {
            toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (notes.add(n)) {
                System.out.println("  (notification) " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
            }
        }
    }

    /** Destroys the activities that finished, handing their results down, as Android would. */
    private boolean closeFinished() {
        // While the root is on top, a finished tab finishes the root through finishFromChild, and
        // the tab reference is dropped.
        if (tab != null && tab.isFinishing() && top() == tab) { // an embedded screen finishes its parent
            screen().finishFromChild(tab);
            tab = null;
        }
        // From the top down, finishing screens are destroyed and dropped from paused. Each one's
        // result code and data go to the screen that asked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                paused.remove(stack.remove(i).pause().stop().destroy());
                Activity asker = askers.remove(activity);
                if (asker != null) {
                    shadowOf(asker).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
            }
        }
        // The new top is resumed only if it had been paused, then the looper runs its work.
        if (!stack.isEmpty() && paused.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).resume();
            Host.idle();
        }
        return true;
    }

    private static void print(View view, String indent) {
        // Hidden views and all their children are skipped.
        if (!view.isShown()) {
            return;
        }
        // Editable fields and checkable buttons print even when empty: as [id] or id: followed by
        // the text, or the hint in parentheses, then (on) when checked and (disabled) when
        // disabled.
        if (view instanceof EditText || view instanceof CompoundButton || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint() != null ? "(" + ((TextView) view).getHint() + ")" : "";
            System.out.println(indent + (view instanceof EditText ? "[" + name + "] " : name.isEmpty() ? "" : name + ": ") + text
                    + (view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " (on)" : "") + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof SeekBar) {
            // A SeekBar prints its progress over its max.
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + ": " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax());
        }
        if (view instanceof ImageView && view.getId() != View.NO_ID) {
            // The background is preferred over the image. Only a drawable created from a resource
            // prints its resource name.
            Drawable image = view.getBackground() != null ? view.getBackground() : ((ImageView) view).getDrawable();
            int res = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            if (res > 0) {
                System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + ": <" + view.getResources().getResourceEntryName(res) + ">");
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
