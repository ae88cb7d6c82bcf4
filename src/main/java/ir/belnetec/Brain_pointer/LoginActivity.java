/*
 * Handles sign-in and session restore. On start it tries to read a serialized LoginState from the
 * private file "login_mode"; if that works, it fills the shared MainActivity.user and the static
 * records list and jumps straight to MainActivity. Otherwise Login checks the typed email and
 * password and calls the login endpoint. On success it fetches the user's records, writes the user
 * and records into Realm, saves a fresh LoginState to "login_mode" and opens MainActivity in a
 * cleared task. MainActivity sets nullUser so that the next checkLoginState throws away the saved
 * session.
 */
package ir.belnetec.Brain_pointer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.API.APIHandler;
import ir.belnetec.Brain_pointer.Model.DatabaseRecordModal;
import ir.belnetec.Brain_pointer.Model.DatabaseUser;
import ir.belnetec.Brain_pointer.Model.RecordModal;
import ir.belnetec.Brain_pointer.Model.User;
import ir.belnetec.Brain_pointer.Utility.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends BaseActivity {

    private TextView signUp;
    /**
     * Set by the first back press and cleared 2000 ms later by onBackPressed; a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce;
    private EditText emailInLogInEditTxt;
    private EditText passInLogInEditTxt;
    private TextView aboutGame;
    private Realm realm;
    private AdView mAdView;

    /**
     * Records of the signed-in user, shared statically with other screens. They are filled from
     * the saved LoginState or from the records endpoint, and replaced by an empty list when the
     * endpoint gives null.
     */
    public static ArrayList<RecordModal> records;
    /**
     * Session last read from or written to "login_mode"; MainActivity sets it to null when the
     * stored user has no name.
     */
    public static LoginState loginState;
    /**
     * Assigned this in onCreate so click handlers and Retrofit callbacks can show toasts and start
     * activities.
     */
    Activity context ;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the fontPath attribute to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    private LinearLayout baseLinearLayout;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        baseLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        Log.i("START_ACTIVITY","login activity start");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = (AdView) findViewById(R.id.adView_res2);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
        Log.i("ADs_START","ads start");

        TextView register_txt = (TextView) findViewById(R.id.registerBtn);
        // These typefaces come from MainActivity's static fields, which are assigned only in
        // MainActivity.onCreate.
        register_txt.setTypeface(MainActivity.carter_one);

        context = this ;

        passInLogInEditTxt = (EditText) findViewById(R.id.passEditeTextLoginPage);
        emailInLogInEditTxt = (EditText) findViewById(R.id.emailEditeTextLoginPage);
        aboutGame = (TextView) findViewById(R.id.aboutGameTxtView);
        doubleBackToExitPressedOnce = false;
        // Realm must be initialised before getInstance. deleteRealmIfMigrationNeeded makes a
        // schema change wipe the local database instead of throwing.
        Realm.init(getApplicationContext());

//      get a Realm instance for this thread
        realm = Realm.getInstance(new RealmConfiguration
                .Builder()
                .deleteRealmIfMigrationNeeded()
                .build());

        emailInLogInEditTxt.setTypeface(MainActivity.carter_one,Typeface.NORMAL);
        passInLogInEditTxt.setTypeface(MainActivity.carter_one,Typeface.NORMAL);
        aboutGame.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);

        String s = aboutGame.getText().toString() ;
        SpannableString content = new SpannableString(s);
        // The span runs from index 0 to the text length, so the whole label is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        aboutGame.setText(content);


        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        aboutGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, AboutActivity.class));
            }
        });
        // A restored session skips the login form. The user is rebuilt from the saved LoginState,
        // and this activity finishes so back cannot return to it.
        if(checkLoginState()){
            Intent mainActivityIntent = new Intent(this, MainActivity.class);
            MainActivity.user = new User();
                // Education is set to 0 here rather than read from loginState.
                MainActivity.user.setEducation(0);
                MainActivity.user.setName(loginState.getName());
                MainActivity.user.setGender(loginState.getGender());
                MainActivity.user.setPassword(loginState.getPassword());
                MainActivity.user.setAge(loginState.getAge());
                MainActivity.user.setUsername(loginState.getUsername());

            // Arrays.asList alone gives a fixed-size list, so it is copied into an ArrayList that
            // can be changed.
            records = new ArrayList<RecordModal>(Arrays.asList(loginState.getR()));

            startActivity(mainActivityIntent) ;
            finish();

        }
    }

    /**
     * Register and ForgetPassword take a View so they match the onClick handler signature; each
     * only opens another screen.
     */
    public void Register(View view) {
        startActivity(new Intent(context, RegisterActivity.class));
    }

    public void ForgetPassword(View view) {
        startActivity(new Intent(context, ForgetPassActivity.class));
    }

    /**
     * Checks input locally before any network call. The email must be non-empty and pass
     * isValidEmail, and the trimmed password must be at least 5 characters. Only then does it run
     * two chained requests: login, then records.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void Login(View view) {
        hide_keyboard();
        Toast.makeText(getApplicationContext(),"Wait a moment...",Toast.LENGTH_SHORT).show();

        EditText emailEditText = (EditText) findViewById(R.id.emailEditeTextLoginPage);
        // The email is trimmed and lowercased so case does not affect matching; the password is
        // only trimmed.
        String EmailStr = emailEditText.getText().toString().trim().toLowerCase();

        EditText passEditText = (EditText) findViewById(R.id.passEditeTextLoginPage);
        String PassStr = passEditText.getText().toString().trim();


        if (!EmailStr.isEmpty() && this.isValidEmail(EmailStr) ) {
            if (!PassStr.isEmpty() && PassStr.length()>=5 ) {
                String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
                String shaString = Utils.SHA1(timestamp + EmailStr);

                Log.i("REQUEST","login request");
                APIHandler.getApiInterface().UserLogin(timestamp, shaString, EmailStr,
                        PassStr, new Callback<User>() {
                            @Override
                            public void success(final User myuser, Response response) {
                                // A successful response with no body is treated as rejected
                                // credentials.
                                if (myuser != null) {

                                    String timestamp2 = Long.toString(System.currentTimeMillis() / 1000L);
                                    // The records request gets its own timestamp and is signed
                                    // with the username instead of the email.
                                    String sha2String = Utils.SHA1(timestamp2 + myuser.getUsername());
                                    APIHandler.getApiInterface().UserRecords(timestamp2, sha2String,
                                            myuser.getUsername(), new Callback<List<RecordModal>>() {
                                        @Override
                                        public void success(List<RecordModal> recordArrayList,
                                                            Response response) {
                                            // Stored as received; a null list is replaced by an
                                            // empty one further down.
                                            records = (ArrayList<RecordModal>) recordArrayList;

                                            Realm.init(getApplicationContext());
                                            Realm realm = Realm.getInstance(new RealmConfiguration
                                                    .Builder()
                                                    .deleteRealmIfMigrationNeeded()
                                                    .build());

                                            // The user and all records are written in one
                                            // transaction and become visible together at
                                            // commitTransaction.
                                            realm.beginTransaction();
                                            // createObject adds a new DatabaseUser row on each
                                            // successful login; nothing here removes earlier rows.
                                            DatabaseUser user = realm.createObject(DatabaseUser.class);

                                            user.setUsername(myuser.getUsername());
                                            user.setName(myuser.getName());
                                            user.setAge(myuser.getAge());
                                            user.setGender(myuser.getGender());
                                            user.setEducation(myuser.getEducation());
                                            user.setPassword(myuser.getPassword());


                                            // MainActivity reads this static user in its onCreate
                                            // to decide whether to send the user back to login.
                                            MainActivity.user = new User();
                                            MainActivity.user.setEducation(myuser.getEducation());
                                            MainActivity.user.setName(myuser.getName());
                                            MainActivity.user.setGender(myuser.getGender());
                                            MainActivity.user.setPassword(myuser.getPassword());
                                            MainActivity.user.setAge(myuser.getAge());
                                            MainActivity.user.setUsername(myuser.getUsername());

                                            if (recordArrayList != null) {
                                                for (RecordModal r : recordArrayList) {
                                                    DatabaseRecordModal databaseRecordModal = realm.createObject(DatabaseRecordModal.class);
                                                    databaseRecordModal.setDateTime(r.getDateTime());
                                                    databaseRecordModal.setDuration(r.getDuration());
                                                    databaseRecordModal.setLevel(r.getLevel());
                                                    databaseRecordModal.setMode(r.getMode());
                                                    databaseRecordModal.setRank(r.getRank());
                                                    databaseRecordModal.setScore(r.getScore());
                                                    databaseRecordModal.setShapeCount(r.getShapeCount());
                                                    databaseRecordModal.setSameCount(r.getSameCount());
                                                    // Records that came from the server are flagged as
                                                    // already sent.
                                                    databaseRecordModal.setSend(true);
                                                }
                                            }

                                            realm.commitTransaction();
                                            realm.close();


                                            // login state
                                            loginState = new LoginState(true, myuser.getUsername(), myuser.getPassword());
                                            loginState.setAge(myuser.getAge());
                                            loginState.setGender(myuser.getGender());
                                            loginState.setName(myuser.getName());

                                            // a user without records may come back as a null list
                                            if (records == null) {
                                                records = new ArrayList<RecordModal>();
                                            }
                                            loginState.newR(records.size());
                                            // The array is sized to the list, so toArray fills it
                                            // in place and returns it. For example, 3 records give
                                            // a 3-slot array that is returned unchanged.
                                            RecordModal ra[] = new RecordModal[records.size()];
                                            ra = records.toArray(ra);
                                            loginState.setR(ra);


                                            //write login state
                                            try {

                                                // MODE_PRIVATE overwrites any earlier file. A write
                                                // failure is only logged, so this run stays signed
                                                // in but the next launch shows the login form.
                                                FileOutputStream fos = context.openFileOutput("login_mode", Context.MODE_PRIVATE);
                                                ObjectOutputStream os = new ObjectOutputStream(fos);
                                                os.writeObject(loginState);
                                                os.close();
                                                fos.close();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                           //start main activity
                                            Intent mainActivityIntent = new Intent(LoginActivity.this, MainActivity.class);
                                            // NEW_TASK together with CLEAR_TASK removes this
                                            // activity and anything beneath it, so back from
                                            // MainActivity cannot reach the login form.
                                            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(mainActivityIntent);
                                            finish();

                                        }

                                        // If the records request fails, nothing is stored and the
                                        // user stays on this screen.
                                        @Override
                                        public void failure(RetrofitError error) {
                                            Toast.makeText(context, "Username(email) " +
                                                    "or password is incorrect.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                else {
                                    Toast.makeText(context, "Username(email) or password is incorrect.",Toast.LENGTH_LONG).show();

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network or server errors on the login call itself end up here.
                                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                Toast.makeText(context ,"Password should be more than 5 letters.",Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context ,"Email is invalid.",Toast.LENGTH_LONG).show();
        }
    }


    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void hide_keyboard() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        inputManager.hideSoftInputFromWindow(
                (findViewById(R.id.emailEditeTextLoginPage)).getWindowToken(), 0);
        if (v == null) {
            v = new View(this);
        }
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Closes only the instance opened in onCreate; the Login callback closes its own instance
        // right after commit.
        realm.close();
        super.onDestroy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // If back is pressed the first time, set the flag
        if (doubleBackToExitPressedOnce) {
            // finishAffinity closes this task's activities, and System.exit then ends the process.
            this.finishAffinity();
            System.exit(0);
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please press back again for exit.", Toast.LENGTH_SHORT).show();
        }
        // Reset the flag after 2 seconds
        final Handler handler = new Handler();
        // A reset is posted on every press, so only a second press within 2000 ms of the first
        // exits.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    /**
     * Returns true only when "login_mode" deserializes into a LoginState, which is then kept in
     * loginState. When MainActivity has set nullUser, the flag is consumed and the file deleted so
     * that session is not restored again. A missing or unreadable file is caught and gives false.
     */
    private boolean checkLoginState(){
        if(MainActivity.nullUser){
            MainActivity.nullUser = false;
            deleteFile("login_mode");
            return false;
        }
        try (FileInputStream fis = openFileInput("login_mode");
             ObjectInputStream is = new ObjectInputStream(fis)) {

            loginState = (LoginState) is.readObject();

            return true ;
        }catch (Exception e ){
            e.printStackTrace();
            return false ;
        }
    }

}
