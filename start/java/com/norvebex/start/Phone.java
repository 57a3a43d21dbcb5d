/*
 * Plays the device around the app under Robolectric. launch registers a chooser and a upi: link
 * handler, builds SplashScreen and calls settle, the loop every action ends with: it runs the main
 * looper, lets manageActivities build started activities, tear down finishing ones and grant
 * permission requests, and waits while OkHttp call threads exist. Between calls the instance keeps
 * the activity stack with the foreground last, the pending UPI request, the last intent aimed at
 * another app and the count of toasts already reported. screen, find, touch, back and shot reach
 * only the foreground activity and its dialogs.
 */
package com.norvebex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.activities.SplashScreen;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.fcm.MyFireBaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part under Robolectric, and no more: it launches the app's launcher activity, starts
 * and finishes the activities the app asks for, grants the permissions it requests, lets time run
 * while replies are pending, and reads and touches the screen as a user does.
 */
public class Phone {

    /**
     * QUIET_MS is the wall-clock idle time settle needs before it returns, MAX_SETTLE_MS caps one
     * settle in wall-clock time, and SHORT_DELAY_MS caps how far one settle moves the app's clock
     * forward.
     */
    private static final long QUIET_MS = 250, MAX_SETTLE_MS = 30000, SHORT_DELAY_MS = 2500;
    /**
     * Controllers of the built activities, oldest first; the last one is the foreground, and
     * manageActivities pushes and removes entries.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Keyed by identity because getLastRequestedPermission keeps returning the same request
     * object; each request is answered once.
     */
    private final Map<Object, Boolean> answered = new IdentityHashMap<>();
    /**
     * Toast count at the last screen call, so screen reports a toast only when a newer one was
     * shown.
     */
    private int toastsSeen;
    /**
     * Action and data of the last implicit non-UPI intent, shown once by screen and then cleared.
     */
    private String otherApp;
    /** The app's request to the UPI app, its upi: link, the activity waiting. */
    private Intent upiRequest;
    /**
     * upiAsked supplies the tr parameter echoed back as txnRef; upiCaller is the activity paused
     * and stopped while the UPI app is in front.
     */
    private Uri upiAsked;
    private ActivityController<? extends Activity> upiCaller;

    /** Points ApiClient's registration URLs at the setting and starts the launcher activity. */
    public Phone launch() {
        // System properties override the URLs; the fallback defaults to the production URL as just
        // set, not to its earlier value.
        ApiClient.productionUrl = System.getProperty("registration.url", ApiClient.productionUrl);
        ApiClient.fallbackUrl = System.getProperty("registration.fallback.url", ApiClient.productionUrl);
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Names use the package/.Class form; a leading a marks the chooser, which gets
        // ACTION_CHOOSER, while the other gets ACTION_VIEW with the upi scheme, so a VIEW intent
        // on a upi: link resolves to it.
        for (String app : new String[]{"android/.Chooser", "phone.upi/.Pay"}) { // the system's chooser, a UPI app
            IntentFilter filter = new IntentFilter(app.startsWith("a") ? Intent.ACTION_CHOOSER : Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (!app.startsWith("a")) filter.addDataScheme("upi");
            pm.addActivityIfNotPresent(ComponentName.unflattenFromString(app));
            pm.addIntentFilterForActivity(ComponentName.unflattenFromString(app), filter);
        }
        // setup takes the launcher through resume and makes it visible, so it is in the foreground
        // before settle drains what it starts.
        activities.add(Robolectric.buildActivity(SplashScreen.class).setup());
        settle();
        return this;
    }

    public Activity foreground() {
        // Null once every activity has finished; screen then reports the app as closed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /**
     * Runs the main looper until the app is idle and no request is under way: replies are handled
     * as they arrive, activities come and go, and the app's clock may run on by up to 2.5 s for
     * short delays such as retries and animations.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The loop is bounded by MAX_SETTLE_MS of real time, even if the app never goes quiet.
        long start = System.currentTimeMillis(), quietSince = start, advanced = 0;
        while (System.currentTimeMillis() - start < MAX_SETTLE_MS) {
            // Read before idle() runs, so tasks waiting at the start of this pass count as
            // activity.
            boolean busy = !main.isIdle();
            main.idle();
            busy |= manageActivities();
            // The gap to the next scheduled task on the app's clock, never negative; a zero time
            // is treated as no task scheduled.
            Duration next = main.getNextScheduledTaskTime();
            long delay = Math.max(0, next.toMillis() - android.os.SystemClock.uptimeMillis());
            // While work ran or a call is in flight the quiet timer restarts; after a busy pass
            // the loop goes round at once, otherwise it sleeps 5 ms to let the network thread
            // progress.
            if (busy || requestsUnderWay()) {
                quietSince = System.currentTimeMillis();
                sleep(busy ? 0 : 5);
            } else if (!next.isZero() && advanced + delay <= SHORT_DELAY_MS) {
                advanced += delay;
                main.idleFor(Duration.ofMillis(delay));
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                return;
            } else {
                sleep(5);
            }
        }
    }

    /** OkHttp names the thread of a call under way after its URL. */
    private static boolean requestsUnderWay() {
        // Scans every live thread on each pass; any thread with that name prefix counts as a call
        // in flight.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Lets the app's clock run on by that many seconds. */
    public void waitSeconds(long seconds) {
        // idleFor runs every task due within that span first; settle then handles what they
        // trigger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private boolean manageActivities() {
        // Returns true when an activity came, went or got a permission answer, so settle treats
        // the pass as busy.
        boolean changed = false;
        Intent started;
        // Drains every start request the app made since the last pass.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() == null) {
                // A chooser carries the real intent in EXTRA_INTENT; otherwise the started intent
                // itself is checked for the upi scheme.
                Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
                if ("upi".equals((inner = inner != null ? inner : started).getScheme())) { // the UPI app comes to the front
                    // The started intent is kept as is, because upi hands this same object to
                    // receiveResult.
                    upiRequest = started;
                    upiAsked = inner.getData();
                    (upiCaller = activities.get(activities.size() - 1)).pause().stop();
                } else if (started.getData() != null) {
                    otherApp = started.getAction() + " " + started.getData(); // such as the dialer
                }
                // Implicit intents do not set changed and start no activity here.
                continue; // the system's own screens, such as the permission request answered below
            }
            try {
                // The component's class is loaded by name and must be an Activity subclass.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // The old top is paused and stopped unless it is finishing, in which case the loop
                // below tears it down.
                if (!activities.isEmpty() && !foreground().isFinishing()) {
                    activities.get(activities.size() - 1).pause().stop();
                }
                // Built with the started intent so the new activity's getIntent sees its action
                // and extras.
                activities.add(Robolectric.buildActivity(type, started).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("! no activity for " + started);
            }
            changed = true;
        }
        // Walks from the top down so removing index i shifts no entry still to be visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                // Only the top activity is resumed, so only it is paused; the ones below are
                // already stopped.
                boolean top = i == activities.size() - 1;
                activities.remove(i);
                if (top) {
                    controller.pause();
                }
                controller.stop().destroy();
                // The activity revealed under a finished top is restarted and resumed, as on
                // returning to it.
                if (top && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        Activity top = foreground();
        if (top != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            // put returns null only the first time this request object is seen.
            if (request != null && answered.put(request, true) == null) {
                // The user allows what the app asks for.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // Every requested permission is granted and reported as granted straight to the
                // activity's callback.
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                changed = true;
            }
        }
        return changed;
    }

    /** The UPI app answers SUCCESS, FAILURE, SUBMITTED (RESULT_OK, response txnId=..&Status=..) or cancel. */
    public void upi(String answer) {
        // Throws when nothing is pending, so an answer cannot reach an activity that made no
        // request.
        if (upiRequest == null) throw new IllegalStateException("no UPI request is pending");
        // Cancel gives no data and RESULT_CANCELED; any other word becomes Status. Example:
        // SUCCESS with tr=R1 in the link gives txnId=<at most 12 digits>&Status=SUCCESS&txnRef=R1,
        // the txnId being nanoTime modulo 10^12.
        Intent data = answer.equalsIgnoreCase("cancel") ? null : new Intent().putExtra("response",
                "txnId=" + System.nanoTime() % 1000000000000L + "&Status=" + answer + "&txnRef=" + upiAsked.getQueryParameter("tr"));
        // Restarted before the result and resumed after it, the order in which Android delivers
        // onActivityResult.
        upiCaller.restart();
        shadowOf(upiCaller.get()).receiveResult(upiRequest, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // Cleared before resume so a UPI request made during resume or settle is recorded afresh.
        upiRequest = null;
        upiCaller.resume();
        settle();
    }

    /** Play services hand a data message (message = text) to the app's messaging service; prints the notification it posted. */
    public void push(String text) {
        // The keys RemoteMessage reads for id, sender and the message payload; the id differs per
        // push.
        Bundle message = new Bundle();
        message.putString("google.message_id", "0:" + System.nanoTime());
        message.putString("from", "1000000000000");
        message.putString("message", text);
        // A fresh service is created for each message and destroyed afterwards.
        var service = Robolectric.buildService(MyFireBaseMessagingService.class).create();
        service.get().onMessageReceived(new RemoteMessage(message));
        service.destroy();
        settle();
        // Prints only if some posted notification's text equals the pushed text exactly; a missing
        // text counts as empty.
        if (shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> text.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT, "")))) System.out.println("notification posted: " + text);
    }

    /** The foreground activity's dialogs still showing: a stopped or destroyed activity's windows are not on screen. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context may be a wrapper, so wrappers are unwrapped down to the Activity
            // that owns the window.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Keeps ShadowDialog's order and drops duplicates; windows and back treat the last
            // entry as the newest dialog.
            if (dialog.isShowing() && owner == foreground() && !shown.contains(dialog)) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The windows a touch may reach, newest dialog first, the foreground activity last. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            // Inserting at index 0 reverses the order, putting the newest dialog first.
            windows.add(0, dialog.getWindow().getDecorView());
        }
        windows.add(foreground().getWindow().getDecorView());
        return windows;
    }

    /** The foreground activity, its visible fragments, dialogs, new toasts, and every visible text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = foreground();
        if (top == null) {
            return "(the app is closed)\n";
        }
        out.append("activity ").append(top.getClass().getSimpleName()).append('\n');
        // A pending UPI request stays listed until upi answers it; another app's intent is listed
        // once, then cleared.
        out.append(upiRequest == null ? "" : "upi app asked " + upiAsked + "\n");
        out.append(otherApp == null ? "" : "other app asked " + otherApp + "\n");
        otherApp = null;
        if (top instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    out.append("fragment ").append(fragment.getClass().getSimpleName()).append('\n');
                }
            }
        }
        // The activity's texts come first, then each dialog's under its own heading.
        texts(top.getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs()) {
            out.append("dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            texts(dialog.getWindow().getDecorView(), out);
        }
        // Only the latest toast is reported, and only if it is newer than the last screen call;
        // two toasts between calls show just the second.
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            out.append("toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            toastsSeen = toasts;
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty text views are left out, except EditText, so empty input fields still appear.
            if (text.length() > 0 || view instanceof EditText) {
                out.append("  ").append(idName(view)).append(": ").append(text).append('\n');
            }
        }
        if (view instanceof WebView) { // it cannot draw here: what the app gave it, HTML data as text
            ShadowWebView web = shadowOf((WebView) view);
            // Loaded HTML becomes plain text with whitespace collapsed to single spaces; without
            // loaded data the last URL, or null, is shown.
            String page = web.getLastLoadData() != null
                    ? Html.fromHtml(web.getLastLoadData().data, Html.FROM_HTML_MODE_COMPACT).toString().trim().replaceAll("\\s+", " ")
                    : String.valueOf(web.getLastLoadedUrl());
            // Longer than 200 characters, the page is cut to 200 followed by three dots.
            out.append("  ").append(idName(view)).append(": web page ")
                    .append(page.length() > 200 ? page.substring(0, 200) + "..." : page).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        // Views without an id, or with one that no resource names, print as a dash.
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** A view of that id name, or else one whose text is or contains that text. */
    public View find(String idOrText) {
        // Windows are searched newest dialog first, so a match on a dialog wins over the activity
        // behind it; in each window an id beats an exact text, which beats a containing text.
        for (View root : windows()) {
            // The id name is looked up in the app's package; 0 means no such id, and the text
            // search follows.
            int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                view = byText(root, idOrText, true);
            }
            if (view == null) {
                view = byText(root, idOrText, false);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("nothing on screen is " + idOrText);
    }

    /**
     * Depth first in child order; returns the first visible match.
     */
    private View byText(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String idOrText) {
        touch(find(idOrText), false);
        settle();
    }

    public void hold(String idOrText) {
        touch(find(idOrText), true);
        settle();
    }

    /** Touches the view, or the nearest list row or clickable view around it. */
    private void touch(View view, boolean longPress) {
        // Climbs from the found view through its parents until something can take the touch.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A row of an AdapterView gets an item click with its position and id, as a list tap
            // would; a long press skips this.
            if (v.getParent() instanceof AdapterView && !longPress) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (longPress ? v.isLongClickable() : v.isClickable()) {
                // A disabled view stops the search with an error instead of ignoring the touch.
                if (!v.isEnabled()) {
                    throw new IllegalArgumentException("that cannot be touched: it is disabled");
                }
                if (longPress) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                return;
            }
        }
        throw new IllegalArgumentException("that cannot be touched");
    }

    /**
     * The view found must be a TextView; setText runs its text watchers before settle.
     */
    public void type(String id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
    }

    /** Chooses the row at that position of a spinner or list. */
    public void pick(String id, int position) {
        View view = find(id);
        // A Spinner takes the selection directly; another AdapterView gets an item click; anything
        // else must be a RecyclerView whose holder for that position is laid out.
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(position);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Children are counted from the first visible position: position 5 with position 3 the
            // first shown is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            ((RecyclerView) view).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        settle();
    }

    public void menu(String id) {
        Activity top = foreground();
        // The id name resolves in the app's package to the menu item clicked on the foreground
        // activity.
        shadowOf(top).clickMenuItem(top.getResources().getIdentifier(id, "id", top.getPackageName()));
        settle();
    }

    public void back() {
        // The newest dialog takes back before the activity does.
        List<Dialog> shown = dialogs();
        if (!shown.isEmpty()) {
            shown.get(shown.size() - 1).onBackPressed();
        } else {
            foreground().onBackPressed();
        }
        settle();
    }

    /** Draws the foreground activity with its dialogs on top into a PNG file. */
    public void shot(String file) throws IOException {
        View decor = foreground().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            // Each dialog is drawn centred over the activity, with no dimming behind it.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag the catch cleared.
            Thread.currentThread().interrupt();
        }
    }
}
