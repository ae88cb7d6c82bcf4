/*
 * Main tabbed screen that also acts as a gate. It loads shared typefaces into static fields, links
 * a ViewPager to StaticMaterialTabs, and then checks the static user set by LoginActivity. With no
 * user it returns to LoginActivity in a fresh task. If the user's name is null or cannot be read,
 * it clears LoginActivity.loginState and sets nullUser so LoginActivity deletes the saved session.
 * Otherwise it greets the user and starts BackgroundService.
 */
package ir.belnetec.Brain_pointer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.Adapter.ViewPagerAdapter;
import ir.belnetec.Brain_pointer.Model.User;
import ir.belnetec.Brain_pointer.Service.BackgroundService;
import ir.belnetec.Brain_pointer.Utility.MaterialTab.StaticMaterialTabs;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Loaded in onCreate and also read by LoginActivity; they stay null until this activity has
     * run once in the process.
     */
    public static Typeface captain_howdy;
    public static Typeface carter_one;
    public static Typeface skranji_bold;
    public static Typeface skranji_reg;
    boolean doubleBackToExitPressedOnce;

    StaticMaterialTabs tabHost;
    ViewPager pager;
    ViewPagerAdapter pagerAdapter;
    Context con ;
    Activity context ;

    /**
     * Set by LoginActivity before it starts this activity; null means there is no session.
     */
    public static User user ;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the fontPath attribute to views
        // inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    private static Intent mServiceIntent;
    private Realm realm;

    /**
     * Set when the stored user has no name; LoginActivity.checkLoginState resets it and deletes
     * the saved session.
     */
    public static boolean nullUser ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = getApplicationContext();
        setContentView(R.layout.main_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this ;

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        captain_howdy = Typeface.createFromAsset(getAssets(), "fonts/captain _howdy.ttf");
        carter_one = Typeface.createFromAsset(getAssets(), "fonts/carter_one.ttf");
        doubleBackToExitPressedOnce = false;


        // Realm must be initialised before getInstance; a schema change deletes the local database
        // instead of throwing.
        Realm.init(getApplicationContext());

//      get a Realm instance for this thread
        realm = Realm.getInstance(new RealmConfiguration
                .Builder()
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

        // get the reference of the tab host
        tabHost = (StaticMaterialTabs) findViewById(R.id.tabHost);


        // get the reference of ViewPager
        pager = (ViewPager) findViewById(R.id.pager);


        // get the adapter
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // set the adapter to view pager
        pager.setAdapter(pagerAdapter);

        // attach the view pager to the tabs and set the tab font
        tabHost.setViewPager(pager);

        Typeface tabfontFamily =
                Typeface.createFromAsset(getAssets(),
                        "fonts/captain _howdy.ttf");
        tabHost.setTypeface(tabfontFamily, Typeface.NORMAL);



        // Keeps two pages on each side of the current one in memory and opens on index 1, the
        // second page.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(1);


        // The layout setup above runs even when the activity is about to leave, because finish
        // only takes effect after onCreate returns.
        if (user == null) {
            // go to login activity

            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finish();
        } else {
            try {
                // getName sits inside try so that an exception there is handled the same way as a
                // missing name.
                if(user.getName() == null){
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    LoginActivity.loginState = null ;
                    nullUser = true ;
                    startActivity(loginIntent);
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
                // go to login activity

                Intent loginIntent = new Intent(this, LoginActivity.class);
                LoginActivity.loginState = null ;
                nullUser = true ;
                startActivity(loginIntent);
                finish();
            }


            // nullUser is still true after either redirect above, so a session being thrown away
            // gets no greeting.
            if(!nullUser){
                Toast.makeText(this, "Welcome " +
                        user.getName() + "."
                        , Toast.LENGTH_LONG).show();
            }
            try {
                // mServiceIntent is static and holds the last intent used; a failure to start the
                // service is only logged.
                mServiceIntent = new Intent(this, BackgroundService.class);
                startService(mServiceIntent);

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }



    @Override
    protected void onDestroy() {
        // Closes the Realm instance opened in onCreate.
        realm.close();
        super.onDestroy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // If back is pressed the first time, set the flag
        if (doubleBackToExitPressedOnce) {
            // After a new registration, RegisterActivity.newReg makes the second press close the
            // whole task with finishAffinity; otherwise it does the normal back behaviour.
            if(RegisterActivity.newReg){
                this.finishAffinity();
            }else{
                super.onBackPressed();
            }

        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please press back again for exit.", Toast.LENGTH_SHORT).show();
        }
        // Reset the flag after 2 seconds
        final Handler handler = new Handler();
        // A reset runs 2000 ms after each press, so only a second press inside that window counts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
