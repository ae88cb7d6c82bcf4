/*
 * Lets a user request a password reset by email. onCreate sets up the portrait layout, banner ad,
 * Realm instance and font, and then Register validates the typed address and sends it to the
 * server through APIHandler. The server's integer reply decides what happens: 1 opens
 * ReportMailActivity, 0 shows a wrong-email toast and any other value shows an error. The Realm
 * instance opened in onCreate is closed in onDestroy, so the two calls have to stay paired.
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
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.API.APIHandler;
import ir.belnetec.Brain_pointer.Utility.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgetPassActivity extends BaseActivity {

    Realm realm;
    private AdView mAdView;
    Activity context;
    private EditText emailEditTxtForgetPass;
    private Toolbar toolbar;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpass_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY", "forgetpass activity start");
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        mAdView = (AdView)findViewById(R.id.adView_res_forget);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.i("ADs_START", "ads start");
        // Kept so that the anonymous Retrofit callback and the invalid-email branch in Register
        // have a Context for their toasts.
        this.context = this;

        emailEditTxtForgetPass =(EditText)findViewById(R.id.emailEditTxtForgetPass);
        // Realm.init has to run before the configuration is built. deleteRealmIfMigrationNeeded
        // wipes the local database instead of failing when the stored schema no longer matches the
        // model classes.
        Realm.init(getApplicationContext());
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        this.realm = Realm.getInstance(config);

        emailEditTxtForgetPass.setTypeface(MainActivity.carter_one);
        hide_keyboard();


        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * Overrides the BaseActivity handler so the back press is logged before the default back
     * behavior runs.
     */
    @Override
    public void Back(View view) {
        Log.w("BACK", "back forom Forget pass");
        onBackPressed();
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void Register(View view) {
        hide_keyboard();
        EditText email = ((EditText) findViewById(R.id.emailEditTxtForgetPass));
        String strEmail = email.getText().toString().trim().toLowerCase();

        // isValidEmail also rejects empty text. An invalid address skips the network call and
        // shows only the toast in the else branch.
        if (!strEmail.isEmpty() && isValidEmail(strEmail)) {
                // Whole seconds since the epoch, so 12345678 ms gives "12345". The same string is
                // sent as the time argument and, with the email appended, is the input to
                // Utils.SHA1 for the token, so both must come from identical values.
                final String time = Long.toString(System.currentTimeMillis() / 1000);
                final String token = Utils.SHA1(time + strEmail);

                // The request is asynchronous and Register returns at once. Retrofit 1 delivers
                // success or failure on the Android main thread, which is why the callbacks can
                // show toasts and start activities directly.
                APIHandler.getApiInterface().UserForgetPass(time, token, strEmail, new
                        Callback<Integer>() {
                            @Override
                            public void success(Integer integer, Response response) {
                                // A reply of 1 opens ReportMailActivity without finishing this
                                // screen, so going back returns here. A reply of 0 reports the
                                // address as wrong, and any other code falls through to the
                                // generic error.
                                if (integer == 1) {
                                    startActivity(new Intent(ForgetPassActivity.this, ReportMailActivity.class));
                                } else if (integer == 0){
                                    Toast.makeText(context, "Email is wrong.", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                            }
                        });
        } else {
            Toast.makeText(context,"Email is invalid.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate. Realm counts instances per thread, so each
        // getInstance needs a matching close.
        realm.close();
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard from two windows: the one holding the email field and the one
     * holding the focused view. When nothing has focus, a new unattached View is used instead; its
     * window token is null, so the second call has no window to act on.
     */
    private void hide_keyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.emailEditTxtForgetPass).getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
}
