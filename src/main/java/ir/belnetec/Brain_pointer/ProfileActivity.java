/*
 * Shows the signed-in user's profile from the shared MainActivity.user and allows only the name
 * and password to change; gender is shown on disabled radio buttons and age as plain text. Submit
 * checks the input, rewrites the private "login_mode" file and sends the change to the server
 * through APIHandler. On success it updates the first DatabaseUser in Realm, the in-memory user
 * and the file again. On a false reply or a network failure it deletes the file and returns to
 * LoginActivity. The static ResultActivity.request flag keeps a second request from starting while
 * one is pending.
 */
package ir.belnetec.Brain_pointer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.API.APIHandler;
import ir.belnetec.Brain_pointer.Model.DatabaseUser;
import ir.belnetec.Brain_pointer.Model.RecordModal;
import ir.belnetec.Brain_pointer.Model.User;
import ir.belnetec.Brain_pointer.Utility.Utils;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends BaseActivity {
    private EditText nameEditeTxt, pass;
    private TextView ageEditeTxt, startTxt;
    private Button saveChangeBtn, logOutBtn, playBtn;
    private Intent intent;
    /**
     * Opened in onCreate and closed in onDestroy; Logout deletes all of its data.
     */
    Realm realm;
    CheckBox changePass;
    private RadioButton male, female;
    /**
     * This activity, kept for toasts and file access inside the network callbacks.
     */
    Activity context;
    private Toolbar toolbar;
    private AdView mAdView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private boolean firstTouch = true;
    /**
     * Follows the change-password checkbox; while false, Submit reuses the stored password.
     */
    private boolean isPasswordChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY", "profile activity start");
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        Realm.init(getApplicationContext());
        mAdView = (AdView) findViewById(R.id.adViewwww);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.i("ADs_START", "ads start");
        saveChangeBtn = (Button) findViewById(R.id.saveChangeBtn);
        logOutBtn = (Button) findViewById(R.id.logOutBtn);
        playBtn = (Button) findViewById(R.id.playProfileBtn);
        nameEditeTxt = (EditText) findViewById(R.id.nameProfile);
        changePass = (CheckBox) findViewById(R.id.changepasscheckbox);
        ageEditeTxt = (TextView) findViewById(R.id.Age);
        pass = (EditText) findViewById(R.id.CurrentPassword);
        context = this;
        TextView textView = (TextView) findViewById(R.id.prof);
        textView.setTypeface(MainActivity.captain_howdy);
        male = (RadioButton) findViewById(R.id.Male);
        female = (RadioButton) findViewById(R.id.Female);
        // Male is the default and only gender code 1 selects female; both buttons are then
        // disabled, so gender cannot be edited here.
        male.setChecked(true);
        if (MainActivity.user.getGender() == 1) {
            female.setChecked(true);
            male.setChecked(false);
        }
        male.setEnabled(false);
        female.setEnabled(false);
        male.setTypeface(MainActivity.captain_howdy);
        female.setTypeface(MainActivity.captain_howdy);
        logOutBtn.setTypeface(MainActivity.captain_howdy);
        saveChangeBtn.setTypeface(MainActivity.captain_howdy);
        changePass.setTypeface(MainActivity.captain_howdy);
        ageEditeTxt.setTypeface(MainActivity.captain_howdy);
        pass.setTypeface(MainActivity.captain_howdy);
        nameEditeTxt.setText(MainActivity.user.getName());
        ageEditeTxt.setText(MainActivity.user.getAge() + "");
        hide_keyboard();
        saveChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("CLICK", "save profile change");
                Submit();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileActivity.super.onBackPressed();
            }
        });
        logOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out resets the shared user and the record list and deletes the saved
                // login file; any exception from the deletion is only printed.
                intent = new Intent(ProfileActivity.this, LoginActivity.class);
                MainActivity.user = new User();
                LoginActivity.records = new ArrayList<>();
                try {
                    context.deleteFile("login_mode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                finish();
            }
        });
        Realm.init(getApplicationContext());
        // Opens the default Realm, deleting it instead of migrating when the schema has changed.
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        nameEditeTxt.setText(MainActivity.user.getName());
        ageEditeTxt.setText(MainActivity.user.getAge() + "");
        hide_keyboard();
        changePass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean check) {
                if (check) isPasswordChange = true;
                else isPasswordChange = false;
            }
        });
        hide_keyboard();
    }

    public void MainPage(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task leaves the new MainActivity as the only activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void Submit() {
        hide_keyboard();
        String password = pass.getText().toString();
        String newName = nameEditeTxt.getText().toString();
        String newUserName = MainActivity.user.getUsername();
        int newAge = Integer.parseInt(ageEditeTxt.getText().toString());

        // A new password of four or fewer characters is refused, but only while the change box is
        // checked; otherwise the field's content is ignored.
        if (password.isEmpty() || password.length() < 5) {
            if (isPasswordChange) {
                Toast.makeText(context, "Password should be more than 5 letters.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // With the password unchanged, a name that differs only in letter case counts as no change
        // and nothing is sent.
        if (MainActivity.user.getName().equalsIgnoreCase(nameEditeTxt.getText().toString()) && !isPasswordChange) {
            Toast.makeText(context, "No changes has occurred.", Toast.LENGTH_LONG).show();
            return;
        }

        // Without a password change the stored password is sent as the new one, so the request
        // always carries a password.
        if (!isPasswordChange) {
            password = MainActivity.user.getPassword();
        }
        LoginState loginState = new LoginState(true, MainActivity.user.getUsername(),
                password);

        // The login file is rewritten before the server replies, holding the username and the
        // password about to be sent; a write failure is only printed.
        try {
            context.deleteFile("login_mode");
            FileOutputStream outFile = context.openFileOutput("login_mode", Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(outFile);
            out.writeObject(loginState);
            out.close();
            outFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is signed with the Unix time in seconds and the SHA-1 of that time followed
        // by the username.
        final String timestamp = Long.toString(System.currentTimeMillis() / 1000);
        String api_code = Utils.SHA1(timestamp + newUserName);
        // The flag is set here and cleared in both callbacks; while it is set, a further click
        // sends nothing.
        if (!ResultActivity.request) {
            ResultActivity.request = true;
            // The current username and password identify the user, followed by the new password,
            // new name, unchanged gender and age.
            APIHandler.getApiInterface().UserProfile(timestamp, api_code, MainActivity.user.getUsername(), MainActivity.user.getPassword(), password, newName, MainActivity.user.getGender(), newAge, 0, new Callback<Boolean>() {
                @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                @Override
                public void success(Boolean response, Response response2) {
                    ResultActivity.request = false;
                    if (response) {
                        Realm.init(getApplicationContext());
                        Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
                                .deleteRealmIfMigrationNeeded()
                                .build());
                        realm.beginTransaction();
                        // The local copy is changed in one transaction on the first DatabaseUser
                        // row, with education set to 0.
                        final DatabaseUser dbUser = realm.where(DatabaseUser.class).findFirst();
                        dbUser.setName(nameEditeTxt.getText().toString());
                        dbUser.setAge(Integer.parseInt(ageEditeTxt.getText().toString()));
                        dbUser.setEducation(0);
                        dbUser.setGender(MainActivity.user.getGender());
                        realm.commitTransaction();
                        realm.close();
                        // The in-memory password is updated before the LoginState is built, so the
                        // rewritten file stores the new password together with the records, name,
                        // age and gender.
                        MainActivity.user.setName(nameEditeTxt.getText().toString());
                        if (isPasswordChange) {
                            MainActivity.user.setPassword(pass.getText() + "");
                        }
                        LoginState loginState = new LoginState(true, MainActivity.user.getUsername(),
                                MainActivity.user.getPassword());
                        RecordModal[] r_l = new RecordModal[LoginActivity.records.size()];
                        loginState.setR(LoginActivity.records.toArray(r_l));
                        loginState.setName(nameEditeTxt.getText().toString());
                        loginState.setAge(newAge);
                        loginState.setGender(MainActivity.user.getGender());
                        try {
                            deleteFile("login_mode");
                            FileOutputStream outFile = context.openFileOutput("login_mode", Context.MODE_PRIVATE);
                            ObjectOutputStream out = new ObjectOutputStream(outFile);
                            out.writeObject(loginState);
                            out.close();
                            outFile.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isPasswordChange) {
                            MainActivity.user.setPassword(pass.getText() + "");
                        }
                        Toast.makeText(getApplicationContext(), " Changes saved.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Network Error", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                        try {
                            deleteFile("login_mode");
                        } catch (Exception e) {
                            Log.e("File", "file cant delete");
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport error clears the request flag, deletes the saved login and
                    // returns to LoginActivity.
                    ResultActivity.request = false;
                    Toast.makeText(context, "Network Error", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    try {
                        deleteFile("login_mode");
                    } catch (Exception e) {
                        Log.e("File", "file cant delete");
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate; the one opened in the success callback is closed
        // there.
        realm.close();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void hide_keyboard() {
        // Hiding needs a window token; when nothing has focus, a new View is used so the call
        // still has a view to take it from.
        InputMethodManager methodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(this);
        }
        methodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public void Logout(View view) {
        // Deletes every object in the Realm before opening LoginActivity as the only activity in a
        // new task.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
