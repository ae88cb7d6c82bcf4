/*
 * Exercises the account screens against the server in SERVER: login, a restart with a saved login,
 * registration, terms, password reset and about. Each test seeds the server and drives the real
 * activities through Player's helpers such as launch, type, click and follow. It then checks
 * toasts, the started activity, the statics MainActivity.user and LoginActivity.records, the Realm
 * copies and the saved LoginState.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.Model.DatabaseRecordModal;
import ir.belnetec.Brain_pointer.Model.DatabaseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends Player {

    @Test
    public void loginFetchesUserAndRecordsAndOpensMain() throws Exception {
        // Seeds one mode-1, level-1 record with 5 shapes and a score of 700, which the login must
        // pull down.
        SERVER.addRecord(EMAIL, 1, 1, 5, 700);
        MainActivity main = loggedIn();

        assertEquals("Welcome Sara.", ShadowToast.getTextOfLatestToast());
        assertEquals(EMAIL, MainActivity.user.getUsername());
        // The delta of 0 demands the exact score from the record that was fetched.
        assertEquals(700, LoginActivity.records.get(0).getScore(), 0);
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        assertEquals("Sara", realm.where(DatabaseUser.class).findFirst().getName());
        // Records fetched from the server are stored with isSend true, so BackgroundService's
        // IsSend-false query skips them and they are not uploaded again.
        assertTrue(realm.where(DatabaseRecordModal.class).findFirst().isSend());
        LoginState saved = savedLogin(main);
        assertEquals("Sara", saved.getName());
        assertEquals(1, saved.getR().length);
    }

    @Test
    public void loginRefusesBadInput() {
        SERVER.addUser(EMAIL, PASSWORD, "Sara", 1, 25);
        LoginActivity login = launch(LoginActivity.class, null);
        // The checks run in order: email format, then password length, then the server. Only the
        // wrong password reaches the server, so its toast comes back asynchronously and has to be
        // awaited.
        type(login, R.id.emailEditeTextLoginPage, "sara.example.com");
        type(login, R.id.passEditeTextLoginPage, PASSWORD);
        click(login, "Login");
        assertEquals("Email is invalid.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.emailEditeTextLoginPage, EMAIL);
        type(login, R.id.passEditeTextLoginPage, "abc");
        click(login, "Login");
        assertEquals("Password should be more than 5 letters.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.passEditeTextLoginPage, "wrong-password");
        click(login, "Login");
        awaitToast("Username(email) or password is incorrect.");
        // None of the three refusals opened another activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedLoginOpensMainAfterRestart() {
        SERVER.addRecord(EMAIL, 2, 3, 9, 450);
        loggedIn();
        // Clearing the statics mimics a fresh process, leaving only the saved login to restore the
        // session.
        MainActivity.user = null;
        LoginActivity.records = null;

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity first = launch(MainActivity.class, launcher);
        // The launcher MainActivity bounces to LoginActivity, which finishes at once and opens
        // MainActivity from the saved login.
        LoginActivity login = follow(first, LoginActivity.class);
        assertTrue(login.isFinishing());
        follow(login, MainActivity.class);

        assertEquals("Welcome Sara.", ShadowToast.getTextOfLatestToast());
        // The age and the level-3 record's score of 450 are back in the statics after the restart.
        assertEquals(25, MainActivity.user.getAge());
        assertEquals(450, LoginActivity.records.get(0).getScore(), 0);
    }

    @Test
    public void registerStoresNewUserAndOpensMain() throws Exception {
        RegisterActivity register = follow(clickOnLogin("Register"), RegisterActivity.class);
        type(register, R.id.NameRegister, "Reza");
        type(register, R.id.AgeRegister, "31");
        type(register, R.id.EmailTxtViewRegister, "Reza@Example.com");
        type(register, R.id.PasswordRegister, "hidden1");
        // The button with id playBtn submits the registration form.
        register.findViewById(R.id.playBtn).performClick();

        assertEquals(MainActivity.class.getName(),
                await(() -> shadowOf(register).getNextStartedActivity()).getComponent().getClassName());
        // The mixed-case email typed above is stored lower-cased, both on the server and in the
        // saved login.
        assertEquals("Reza", SERVER.user("reza@example.com").get("Name"));
        assertEquals("Reza", MainActivity.user.getName());
        assertEquals("reza@example.com", savedLogin(register).getUsername());
        assertEquals("Reza", Realm.getInstance(new RealmConfiguration.Builder().build())
                .where(DatabaseUser.class).findFirst().getName());
    }

    @Test
    public void registerRefusesTakenEmailAndBadInput() {
        SERVER.addUser(EMAIL, PASSWORD, "Sara", 1, 25);
        RegisterActivity register = launch(RegisterActivity.class, null);
        // Validation runs in the order name, age, email format, password length and then the
        // server. Each step below fixes the field the step before it rejected.
        type(register, R.id.AgeRegister, "31");
        type(register, R.id.EmailTxtViewRegister, EMAIL);
        type(register, R.id.PasswordRegister, "hidden1");
        register.findViewById(R.id.playBtn).performClick();
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());

        type(register, R.id.NameRegister, "Reza");
        type(register, R.id.AgeRegister, "");
        register.findViewById(R.id.playBtn).performClick();
        assertEquals("Please enter your age.", ShadowToast.getTextOfLatestToast());

        type(register, R.id.AgeRegister, "31");
        type(register, R.id.EmailTxtViewRegister, "reza@");
        register.findViewById(R.id.playBtn).performClick();
        assertEquals("Wrong email address", ShadowToast.getTextOfLatestToast());

        type(register, R.id.EmailTxtViewRegister, EMAIL);
        type(register, R.id.PasswordRegister, "1234");
        register.findViewById(R.id.playBtn).performClick();
        assertEquals("Your password must be more than 5 letters.", ShadowToast.getTextOfLatestToast());

        type(register, R.id.PasswordRegister, "hidden1");
        register.findViewById(R.id.playBtn).performClick();
        awaitToast("Email already exists.");
        // A taken email is refused by the server and leaves the existing user's name unchanged.
        assertEquals("Sara", SERVER.user(EMAIL).get("Name"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void termsShowTheirLines() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        register.findViewById(R.id.termAndConditionTxtView).performClick();
        TermsAndConditionActivity terms = follow(register, TermsAndConditionActivity.class);
        // The terms text views are looked up by resource name, te1 to te27, and each must show
        // text.
        for (int i = 1; i <= 27; i++) {
            int id = terms.getResources().getIdentifier("te" + i, "id", terms.getPackageName());
            assertFalse(((TextView) terms.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void forgotPasswordSendsMailForKnownEmailOnly() {
        SERVER.addUser(EMAIL, PASSWORD, "Sara", 1, 25);
        ForgetPassActivity forget = follow(clickOnLogin("Forgot password?"), ForgetPassActivity.class);
        type(forget, R.id.emailEditTxtForgetPass, "nobody");
        click(forget, "Send");
        assertEquals("Email is invalid.", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.emailEditTxtForgetPass, "nobody@example.com");
        click(forget, "Send");
        awaitToast("Email is wrong.");

        type(forget, R.id.emailEditTxtForgetPass, EMAIL);
        click(forget, "Send");
        // peekNextStartedActivity waits without consuming the intent, so follow can still take it
        // afterwards.
        await(() -> shadowOf(forget).peekNextStartedActivity());
        ReportMailActivity report = follow(forget, ReportMailActivity.class);
        assertTrue(((TextView) report.findViewById(R.id.reportMailTextView)).getText().toString().contains("sent"));
    }

    @Test
    public void aboutOpensFromLogin() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.aboutGameTxtView).performClick();
        follow(login, AboutActivity.class);
    }

    private static LoginActivity clickOnLogin(String text) {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, text);
        return login;
    }
}
