/*
 * Runs the app without a device under Robolectric to show what it puts on screen at start-up. main
 * starts a GameServer, publishes its address in the api.url system property, and then runs Host's
 * single test through JUnitCore. That test builds the manifest's launcher activity and follows
 * each activity that finishes in onCreate by starting another. It brings the last one fully on
 * screen and prints its class name and the texts it shows.
 */
package ir.belnetec.Brain_pointer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as its host: the stand-in game server runs on
 * 127.0.0.1 and api.url points at it; the launcher activity that the manifest names is created,
 * and each activity it opens in its place is followed. Prints the activity on screen and its texts.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(0, "/api/v1");
        // The property is set before JUnitCore runs Host, so the address is in place by the time
        // the app starts.
        System.setProperty("api.url", server.url());
        for (Failure failure : new JUnitCore().run(Host.class).getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The process exits with status 0 even when the test failed; failures are only printed to
        // stderr above.
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ActivityController<? extends Activity> controller = null;
            while (intent != null) {
                controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).create();
                Activity created = controller.get();
                // An activity that finished during onCreate has handed off, so its next started
                // intent is built next. One that stays ends the loop. For example, MainActivity
                // without a login finishes and starts LoginActivity, which stays.
                intent = created.isFinishing() ? shadowOf(created).getNextStartedActivity() : null;
            }
            // Only the final activity goes through start, resume and visible, so the printed tree
            // is its laid-out state.
            Activity activity = controller.start().postCreate(null).resume().visible().get();
            System.out.println("On screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Prints the text, or the hint in brackets when the text is empty; with neither,
                // the view prints nothing.
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() != null ? "[" + text.getHint() + "]" : null;
                if (shown != null) {
                    System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
