/*
 * Base for the Robolectric tests. Loading this class starts one GameServer on a free local port
 * and points the api.url system property at it, so every subclass shares that server and its
 * address is set before any test launches an activity. Before each test, freshApp empties the
 * server and resets the app's static fields, which outlive activities. Tests then drive screens
 * with launch, follow, type and click, poll background work with await, and read results from
 * views, toasts and the saved login file. loggedIn strings these steps together to reach the main
 * screen.
 */
package ir.belnetec.Brain_pointer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import ir.belnetec.Brain_pointer.Utility.ConnectDotsView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the app as a person would, against the stand-in game server that api.url points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Player {

    static final GameServer SERVER = startServer();
    static final String EMAIL = "sara@example.com";
    static final String PASSWORD = "secret1";

    private static GameServer startServer() {
        try {
            GameServer server = new GameServer(0, "/api/v1");
            System.setProperty("api.url", server.url());
            return server;
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception. A failure here surfaces as an
            // error loading Player, so every test fails.
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void freshApp() {
        // Server data and these static fields persist across tests in the same JVM, so each test
        // must clear them. setDown(false) undoes a test that took the server down.
        SERVER.clear();
        SERVER.setDown(false);
        MainActivity.user = null;
        MainActivity.nullUser = false;
        LoginActivity.records = null;
        LoginActivity.loginState = null;
        ResultActivity.request = false;
        RegisterActivity.newReg = false;
        ConnectDotsView.permision = false;
    }

    /** Starts an activity as Android would; one that finishes in onCreate goes no further. */
    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // create() runs onCreate alone. If onCreate already called finish(), the rest of the
        // lifecycle is skipped and the created activity is returned as is.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** The activity that {@code from} opened next, which must be of the given class, started. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return launch(expected, opened(from, expected));
    }

    static Intent opened(Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the next one. The class-name check makes a wrong screen fail here rather than later.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper until the answer is there (not null, not false). */
    static <T> T await(Supplier<T> answer) {
        // Work that other threads post to the main looper only runs when the looper is idled. So
        // each round idles it, checks the answer, then sleeps 20 ms. Boolean.FALSE counts as no
        // answer, so a boolean condition works too. After 10 seconds fail throws, so the final
        // return null is never reached.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            T value = answer.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("no answer in time");
        return null;
    }

    static void awaitToast(String text) {
        // Only the latest toast is compared, so a later toast that replaces the expected one makes
        // this time out.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the visible view that shows this text. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /**
     * Searches depth-first from the decor view and returns the first TextView, buttons included,
     * whose text matches exactly. Returns null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int background(View view) {
        // Gives the resource id the background drawable was created from, or 0 when there is no
        // background, so tests can compare it with R.drawable ids.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The login state that the app keeps in its files dir. */
    static LoginState savedLogin(Context context) throws Exception {
        // Deserializes the login_mode file in the app's files dir. A missing file makes
        // FileInputStream throw FileNotFoundException.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(context.getFileStreamPath("login_mode")))) {
            return (LoginState) in.readObject();
        }
    }

    /** Logs Sara in through the login screen; returns the main screen it opens. */
    static MainActivity loggedIn() {
        // addUser would return false for a name already on the server, but freshApp has cleared
        // it, so the user is new. The user gets gender 1 and age 25, which ProfileTest expects to
        // see.
        SERVER.addUser(EMAIL, PASSWORD, "Sara", 1, 25);
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.emailEditeTextLoginPage, EMAIL);
        type(login, R.id.passEditeTextLoginPage, PASSWORD);
        click(login, "Login");
        // Waits for whatever activity the login screen starts once the server answers, then
        // launches MainActivity with that intent. The intent's target class is not checked here.
        return launch(MainActivity.class, await(() -> shadowOf(login).getNextStartedActivity()));
    }
}
