/*
 * Shows the about screen locked to portrait, loads a banner ad into its AdView and sets the
 * default font configuration for Calligraphy. Navigation handlers such as Back, ViewAbout and
 * ViewProfile come from BaseActivity.
 */
package ir.belnetec.Brain_pointer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutActivity extends BaseActivity {

    Realm realm;
    private AdView mAdView;
    Activity context;
    private Toolbar toolbar;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font handling reaches views this activity
        // inflates; attachBaseContext runs before onCreate, so it is in place when setContentView
        // inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY", "about activity start");
        // The ads SDK is initialized first, and then a default request is built and loaded into
        // the adView_res_about banner from the layout set above.
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        mAdView = (AdView)findViewById(R.id.adView_res_about);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.i("ADs_START", "ads start");


        // Sets Calligraphy's default font path and font attribute; ForgetPassActivity and
        // FragmentMode1 apply this same configuration in their own setup.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

}
