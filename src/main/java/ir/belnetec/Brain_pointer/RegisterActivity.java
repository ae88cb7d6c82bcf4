/*
 * Runs the sign-up screen: onCreate loads an ad banner, styles the form, opens a Realm and wires
 * the terms link and play button, and a play click calls Register. Register checks the fields in a
 * fixed order, signs the request and posts it through APIHandler with a callback. When the server
 * answers 1, the callback stores the user in Realm, fills the static MainActivity.user and
 * LoginActivity.records, writes a LoginState to the private file "login_mode" and opens
 * MainActivity. onCreate must run first, since Register relies on the realm, context and
 * nameEditTxt fields it sets.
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
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

/**
 * Field copies of the submitted values are kept so the callback, which runs after Register
 * returns, can still read them.
 */
public class RegisterActivity extends BaseActivity {
    Activity context;
    Realm realm;
    private EditText emailEditeTxt, nameEditTxt, ageEditTxt, passEditTxt;
    private RadioButton male, female;
    private TextView playBtn , termsAndCondition ;
    private Toolbar toolbar;
    private AdView mAdView;
    /**
     * Static, so it outlives this activity; it is set true only after a successful registration
     * and is never reset here.
     */
    public static boolean newReg = false;
    private String username, Password, Name;
    private int Gender, Education, Age;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply font attributes when views are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY", "register activity start");
        
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        
        mAdView = (AdView) findViewById(R.id.adView_res_registerr);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest2);
		Log.i("ADs_START", "ads start");

        // Kept as a field so the anonymous listeners and the callback can show toasts and build
        // intents.
        context = this;
        RadioButton fRadioButton = (RadioButton) findViewById(R.id.female_radio_btn);
        // Female is checked by default, so gender is 1 unless the user picks male.
        fRadioButton.setChecked(true);
        emailEditeTxt = (EditText) findViewById(R.id.EmailTxtViewRegister);
        nameEditTxt = (EditText) findViewById(R.id.NameRegister);
        ageEditTxt = (EditText) findViewById(R.id.AgeRegister);
        passEditTxt = (EditText) findViewById(R.id.PasswordRegister);
        male = (RadioButton) findViewById(R.id.male_radio_btn);
        female = (RadioButton) findViewById(R.id.female_radio_btn);
        termsAndCondition  = (TextView) findViewById(R.id.termAndConditionTxtView) ;
        String udata=termsAndCondition.getText().toString();
        SpannableString content = new SpannableString(udata);
        // The underline spans the whole text, from 0 to its length, with no span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsAndCondition.setText(content);
        termsAndCondition.setTypeface(MainActivity.captain_howdy);
        emailEditeTxt.setTypeface(MainActivity.carter_one);
        nameEditTxt.setTypeface(MainActivity.carter_one);
        ageEditTxt.setTypeface(MainActivity.carter_one);
        passEditTxt.setTypeface(MainActivity.carter_one);
        male.setTypeface(MainActivity.carter_one);
        female.setTypeface(MainActivity.carter_one);
        nameEditTxt.requestFocus();
        // Realm must be initialized before getInstance is called.
        Realm.init(getApplicationContext());
        // On a schema change the local Realm file is deleted and rebuilt rather than migrated, so
        // stored users are lost.
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        realm = Realm.getInstance(config);

        // Sets carter_one as Calligraphy's default font for views inflated through wrapped
        // contexts.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/carter_one.ttf").setFontAttrId(R.attr.fontPath).build());

        playBtn = (TextView) findViewById(R.id.playBtn);
        playBtn.setTypeface(MainActivity.captain_howdy);
        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(RegisterActivity.this,TermsAndConditionActivity.class);
                startActivity(intent);
                // Finishing removes the form from the back stack, so returning from the terms
                // screen does not come back here.
                finish();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("CLICK", "register click");
                Register();
            }
        });
    }

    @Override
    public void Back(View v)
    {
        // Overrides the BaseActivity handler and simply delegates to the normal back behaviour.
        this.onBackPressed();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void Register() {
        // The keyboard is hidden first so the toast and any error message are not covered.
        hide_keyboard();
        Toast.makeText(getApplicationContext(), "Registering...", Toast.LENGTH_LONG).show();
        EditText emailEditeTxt = (EditText) findViewById(R.id.EmailTxtViewRegister);
        // Trimmed and lowercased, so the same address always gives the same username and
        // signature.
        final String email = emailEditeTxt.getText().toString().trim().toLowerCase();
        EditText passwordViewER = (EditText) findViewById(R.id.PasswordRegister);
        final String pass = passwordViewER.getText().toString().trim();
        EditText nameViewER = (EditText) findViewById(R.id.NameRegister);
        String name = nameViewER.getText().toString().trim();
        EditText ageViewER = (EditText) findViewById(R.id.AgeRegister);
        String age = ageViewER.getText().toString().trim();
        RadioButton fRadioButton = (RadioButton) findViewById(R.id.female_radio_btn);
        int gender = fRadioButton.isChecked()?1:0;

        // Checks run in order and stop at the first failure; only when all pass is a request sent.
        if(nameEditTxt.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getApplicationContext(), "Please enter your name.", Toast.LENGTH_LONG).show();
        }
        else if(age.isEmpty()){
            Toast.makeText(context, "Please enter your age.", Toast.LENGTH_LONG).show();
        }
        else if(email.isEmpty() || !isValidEmail(email)){
            Toast.makeText(context, "Wrong email address", Toast.LENGTH_LONG).show();
        }
        else if(pass.isEmpty() || pass.length()<5){
            Toast.makeText(context, "Your password must be more than 5 letters.", Toast.LENGTH_LONG).show();
        }
        else {
            /*
                API Call register
                Result 1: registered, 0: email already exists, anything else: error
             */
            String timeStamp = Long.toString(System.currentTimeMillis()/1000);
            String sign = Utils.SHA1(timeStamp+email);
            username = email;
            Password = pass;
            Name = name;
            // The age is only checked for being non-empty, so text that is not a valid int, such
            // as "12a" or "3000000000", throws NumberFormatException here and nothing catches it.
            Age = Integer.parseInt(age);
            Education = 0; //No Set
            Gender = gender;

            // The call is asynchronous; Register returns at once and success or failure runs
            // later.
            APIHandler.getApiInterface().UserRegister(timeStamp, sign, username, Password, Name, Gender, Age, Education, new Callback<Integer>() {
                @Override
                public void success(Integer inetger, Response response) {

                    if(inetger==1) {
                        //good
                        realm.beginTransaction();
                        // The object is created inside the transaction begun above, and its
                        // setters must come before the commit below.
                        DatabaseUser user = realm.createObject(DatabaseUser.class);
                        user.setUsername(username);
                        user.setName(Name);
                        user.setPassword(Password);
                        user.setAge(Age);
                        user.setGender(Gender);
                        user.setEducation(Education);
                        realm.commitTransaction();

                        // A new empty list, so the LoginState written below records zero results.
                        LoginActivity.records = new ArrayList<RecordModal>();
                        Intent intent = new Intent(context, MainActivity.class);
                        MainActivity.user = new User();
                        MainActivity.user.setName(Name);
                        MainActivity.user.setUsername(username);
                        MainActivity.user.setAge(Age);
                        MainActivity.user.setGender(Gender);
                        MainActivity.user.setPassword(Password);
                        MainActivity.user.setEducation(0);

                        // Set before the file write, so the flag is true even if saving the login
                        // state fails.
                        newReg = true;
                        // to log in if password saved
                        FileOutputStream fOut = null;
                        try {
                            // MODE_PRIVATE replaces any earlier "login_mode" file with this user's
                            // state.
                            fOut = context.openFileOutput("login_mode", MODE_PRIVATE);
                            ObjectOutputStream os = new ObjectOutputStream(fOut);
                            // The true flag marks the password as saved, so the stored credentials
                            // can be used to log in again.
                            LoginState loginState = new LoginState(true, username, Password);
                            loginState.setName(Name);
                            loginState.setGender(Gender);
                            loginState.setAge(Age);
                            // The count is the size of the list created above, which is 0.
                            loginState.newR(LoginActivity.records.size());
                            loginState.setR(LoginActivity.records.toArray(new RecordModal[0]));
                            os.writeObject(loginState);
                            os.close();
                            fOut.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        finish();
                    }else if(inetger==0)
                        Toast.makeText(context, "Email already exists.", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                }
                @Override
                public void failure(RetrofitError error) {
                    // Runs for network or HTTP failures, as distinct from the server answering
                    // with an error code.
                    Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Takes a View so it fits the signature of a layout onClick handler; it opens ProfileActivity
     * and closes this screen.
     */
    public void MainPage(View v)
    {
        Intent intent=new Intent(this,ProfileActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void hide_keyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // With nothing focused, a new View stands in so the call below still has a view to take a
        // window token from.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



}
