// Stand-in for the phone: runs the app under Robolectric, shows the screen as text and takes the user's commands.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import jakarta.mail.internet.MimeMessage;

import belvero.protius.com.belvero.EmailConfig;
import belvero.protius.com.belvero.MainMenu;
import belvero.protius.com.belvero.fragment.HomeFragment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Device {
    static GreenMail mail;
    /** The app's activities, the one on top last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    Toast lastToast;
    /** The intents the app sent outside itself. */
    public final List<Intent> outside = new ArrayList<>();
    /** The toasts, mails and intents sent outside since the screen was last returned. */
    public final StringBuilder events = new StringBuilder();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Device.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts the store server and the mail server, once a JVM. */
    public Device() {
        StoreServer.start();
        if (mail == null) {
            mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
            mail.setUser(EmailConfig.EMAIL, EmailConfig.EMAIL, EmailConfig.PASSWORD);
            mail.start();
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        }
    }

    @Test
    public void session() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainMenu.class));
        System.out.println("Commands: tap ID [N] | type ID TEXT | menu ID | back | allow | deny | scan CODE | start CLASS [KEY=VALUE]... | mails | quit");
        System.out.println(run());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                System.out.println(run(line.trim()));
            } catch (Exception e) {
                System.out.println("! " + e + "\n" + run());
            }
        }
    }

    /** Carries out the commands one by one and returns what the screen then shows, with the events meanwhile. */
    public String run(String... commands) throws Exception {
        String screen = settle();
        for (String command : commands) {
            command(command);
            screen = settle();
        }
        screen += events;
        events.setLength(0);
        return screen;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public void command(String line) throws Exception {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "tap":
                int row = w.length > 2 ? Integer.parseInt(w[2]) : 0;
                View v = find(w[1], row);
                if (v instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v;
                    list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
                } else {
                    v.performClick();
                }
                break;
            // The text is set in one call, so no key events reach the view, unlike typing on a
            // phone keyboard.
            case "type":
                ((TextView) find(w[1], 0)).setText(w.length > 2 ? w[2] : "");
                break;
            case "menu":
                shadowOf(top()).clickMenuItem(id(w[1]));
                break;
            case "back":
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "allow":
            case "deny":
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, w[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // Every requested permission gets the same answer at once, whereas on Android the
                // user can answer each permission prompt separately.
                if (w[0].equals("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
                ReflectionHelpers.callInstanceMethod(Activity.class, top(), "dispatchRequestPermissionsResult",
                        ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
                break;
            case "scan":
                // The code goes straight to HomeFragment.handleResult, so no camera frame is
                // decoded; if no HomeFragment is on top, nothing happens.
                for (Fragment f : ((AppCompatActivity) top()).getSupportFragmentManager().getFragments()) {
                    if (f instanceof HomeFragment) {
                        ((HomeFragment) f).handleResult(new Result(line.substring(5), null, null, BarcodeFormat.QR_CODE));
                    }
                }
                break;
            case "start":
                String[] parts = line.split(" ");
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "belvero.protius.com.belvero." + parts[1]);
                for (int i = 2; i < parts.length; i++) {
                    intent.putExtra(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
                }
                launch(intent);
                break;
            case "mails":
                for (MimeMessage m : mail.getReceivedMessages()) {
                    events.append("-- mail to ").append(m.getAllRecipients()[0]).append(" from ").append(m.getFrom()[0]).append(": ").append(m.getSubject())
                            .append("\n  ").append(GreenMailUtil.getBody(m).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
                }
                break;
            default:
                events.append("? ").append(line).append('\n');
        }
    }

    @SuppressWarnings("unchecked")
    public void launch(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            // The previous activity is paused and stopped before the new one is created, whereas
            // Android creates and resumes the new one before stopping the old.
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Lets the app's tasks, the servers and the main thread run until the screen stays the same and
     * no task is running, opening the activities the app started and closing the ones it finished.
     */
    public String settle() throws Exception {
        String last = null;
        int same = 0;
        for (long end = System.currentTimeMillis() + 10000; same < 4 && System.currentTimeMillis() < end; ) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(next);
                } else {
                    // Intents for other packages are only recorded, whereas a phone would open the
                    // other app.
                    outside.add(next);
                    events.append("-- opens outside the app: ").append(next).append('\n');
                }
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                // A finishing activity is stopped and destroyed before the one below restarts,
                // whereas Android resumes the one below before stopping the finishing one.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                if (toast.getView() != null) {
                    texts(toast.getView(), events.append("-- toast:\n"));
                } else {
                    events.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
                }
            }
            String state = screen() + events + ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount();
            same = state.equals(last) ? same + 1 : 0;
            last = state;
        }
        return screen();
    }

    /** The activity on top, its visible texts by id, and the open dialog's. */
    public String screen() {
        if (stack.isEmpty()) {
            return "== the app is closed";
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        texts(top().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(name(view)).append(": ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The last dialog shown over the activity on top that is still showing. */
    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The n-th visible view with this id name, in the open dialog first, then on the screen. */
    public View find(String name, int n) {
        List<View> found = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), name, found);
        }
        collect(top().getWindow().getDecorView(), name, found);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        return found.get(found.get(0) instanceof AdapterView ? 0 : n);
    }

    void collect(View view, String name, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (name.equals(name(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    int id(String name) {
        return top().getResources().getIdentifier(name, "id", top().getPackageName());
    }
}
