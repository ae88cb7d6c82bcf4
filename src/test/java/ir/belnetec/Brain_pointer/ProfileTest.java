/*
 * Drives the profile screen after a full login. Each test logs in through loggedIn and opens
 * ProfileActivity from the main screen's profBtn. It then edits, saves or logs out, and checks the
 * outcome in the server's user map, the Realm store, toasts and the login_mode file. Saves are
 * answered asynchronously, so their results are awaited through the toast. Checks that fail before
 * any request is sent are asserted at once.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.Model.DatabaseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends Player {

    private static ProfileActivity profile() {
        MainActivity main = loggedIn();
        main.findViewById(R.id.profBtn).performClick();
        return follow(main, ProfileActivity.class);
    }

    @Test
    public void profileSavesNewNameThatOutlivesRestart() {
        ProfileActivity profile = profile();
        // The fields come from the user that loggedIn added: the name, age 25, and gender 1, shown
        // as the Female button.
        assertEquals("Sara", ((EditText) profile.findViewById(R.id.nameProfile)).getText().toString());
        assertEquals("25", ((TextView) profile.findViewById(R.id.Age)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.Female)).isChecked());

        type(profile, R.id.nameProfile, "Sara B");
        profile.findViewById(R.id.saveChangeBtn).performClick();
        awaitToast(" Changes saved.");
        // The server's userprofile call overwrites Password with NewPassword. An unchanged
        // password therefore shows that the app sent the old one as NewPassword when the password
        // box was not ticked.
        assertEquals("Sara B", SERVER.user(EMAIL).get("Name"));
        assertEquals(PASSWORD, SERVER.user(EMAIL).get("Password"));
        // The local Realm copy must also hold the new name and the unchanged gender 1.
        DatabaseUser stored = Realm.getInstance(new RealmConfiguration.Builder().build())
                .where(DatabaseUser.class).findFirst();
        assertEquals("Sara B", stored.getName());
        assertEquals(1, stored.getGender());

        // Clearing the static user acts as a restart. The login screen, given no intent, must go
        // on to the main screen from its saved state, and the welcome toast must use the saved new
        // name.
        MainActivity.user = null;
        LoginActivity login = launch(LoginActivity.class, null);
        follow(login, MainActivity.class);
        assertEquals("Welcome Sara B.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileSavesNewPassword() {
        ProfileActivity profile = profile();
        ((CheckBox) profile.findViewById(R.id.changepasscheckbox)).setChecked(true);
        // Three letters are refused on the device with a toast before any request is sent, so no
        // await is needed.
        type(profile, R.id.CurrentPassword, "abc");
        profile.findViewById(R.id.saveChangeBtn).performClick();
        assertEquals("Password should be more than 5 letters.", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.CurrentPassword, "newsecret");
        profile.findViewById(R.id.saveChangeBtn).performClick();
        awaitToast(" Changes saved.");
        assertEquals("newsecret", SERVER.user(EMAIL).get("Password"));
        // Both the server and the app's in-memory user must carry the new password.
        assertEquals("newsecret", MainActivity.user.getPassword());
    }

    @Test
    public void profileWithoutChangeSendsNothing() {
        ProfileActivity profile = profile();
        profile.findViewById(R.id.saveChangeBtn).performClick();
        // The no-change toast is shown at once, without waiting for anything.
        assertEquals("No changes has occurred.", ShadowToast.getTextOfLatestToast());
        assertFalse(ResultActivity.request);
    }

    @Test
    public void profileRefusedByServerGoesToLogin() {
        ProfileActivity profile = profile();
        // With the server's password changed, the password the app sends no longer matches, so
        // userprofile answers false. The app must treat that as a failure: go to login and drop
        // the saved login, while the server keeps the old name.
        SERVER.user(EMAIL).put("Password", "changed elsewhere");
        type(profile, R.id.nameProfile, "Sara B");
        profile.findViewById(R.id.saveChangeBtn).performClick();

        Intent next = await(() -> shadowOf(profile).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.getFileStreamPath("login_mode").exists());
        assertEquals("Sara", SERVER.user(EMAIL).get("Name"));
    }

    @Test
    public void logOutClearsUserAndRecords() {
        // The record is on the server before login so the app has records to clear.
        SERVER.addRecord(EMAIL, 1, 1, 5, 700);
        ProfileActivity profile = profile();
        profile.findViewById(R.id.logOutBtn).performClick();

        LoginActivity login = follow(profile, LoginActivity.class);
        // The login screen must stay open rather than skip to the main screen. The user object is
        // kept, but with no username.
        assertFalse(login.isFinishing());
        assertNull(MainActivity.user.getUsername());
        assertTrue(LoginActivity.records.isEmpty());
        assertFalse(login.getFileStreamPath("login_mode").exists());
    }
}
