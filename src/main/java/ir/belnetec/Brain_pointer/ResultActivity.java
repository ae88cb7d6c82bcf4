/*
 * Shows the player's best score for each of ten levels and turns the matching stars and level
 * labels on. The scores come from the records in LoginActivity.records. onCreate binds the views
 * and draws once from the records already held there. It also asks the server for fresh records;
 * when they arrive, the same three steps run again, in this order: setHighScore fills highScores,
 * then setStars and setGreenNumbers read that array. If the request fails, the login state is
 * cleared and the app goes back to the login screen.
 */
package ir.belnetec.Brain_pointer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.API.APIHandler;
import ir.belnetec.Brain_pointer.Model.RecordModal;
import ir.belnetec.Brain_pointer.Model.User;
import ir.belnetec.Brain_pointer.Utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ResultActivity extends BaseActivity{
    private TextView resultTitle;
    private TextView curentScoreTxtView;
    private Realm realm;
    private double Score;
    private String DateTime;
    private int Tries;
    /**
     * Shared through the class: indices 0-4 hold the best scores for levels 1-5 of mode 1, and
     * indices 5-9 hold levels 1-5 of mode 2. setHighScore fills it again on every call, and both
     * setStars and setGreenNumbers read it.
     */
    public static double[] highScores;
    /**
     * Row i of stars belongs to highScores[i], and each row has six star slots; scores[i] is the
     * text view showing highScores[i].
     */
    private TextView[] scores;
    private TextView n1;
    private TextView n2;
    private TextView n3;
    private TextView n4;
    private TextView n5;
    private TextView n6;
    private TextView n7;
    private TextView n8;
    private TextView n9;
    private TextView n10;
    private LinearLayout[][] stars;
    private AdView mAdView;
    /**
     * Static, so one flag covers every instance: it is true while a record request is in flight,
     * and both callbacks set it back to false.
     */
    public static  boolean request=false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fontPath attributes to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intialaizeStarsAndScores, because that method looks up its
        // views by id.
        setContentView(R.layout.result_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY","result activity start");
        // The ad loads asynchronously, so the screen does not wait for it.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView =  findViewById(R.id.adView_res);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        Log.i("ADs_START","ads start");
        // Both arrays must be allocated before intialaizeStarsAndScores fills them; its loops size
        // themselves from their lengths.
        scores=new TextView[10];
        stars=new LinearLayout[10][6];
        intialaizeStarsAndScores();
        // fetch the user's records from the server only once at a time
        if(!request) {
            request=true;
            refreshHighScore();
        }

        getApplication().getApplicationContext();

        // This configuration deletes the stored Realm file instead of migrating it when its schema
        // no longer matches.
        RealmConfiguration realmConfig=new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        realm=Realm.getInstance(realmConfig);
        // The pattern gives a local timestamp with a numeric zone offset appended, such as
        // "+0330".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        DateTime = df.format(new Date());
        Tries=0;

        //set custom font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
            // These calls draw right away from the records already in LoginActivity.records, so
            // that list must not be null here. When the server request succeeds, its callback
            // repeats these three steps with the new list.
            Log.i("INFO","set high scores");
            setHighScore();
            Log.i("INFO","set stars");
            setStars();
            Log.i("INFO","ser green number");
            setGreenNumbers();
    }

    /**
     * Builds a request signed with the current time: the access token is the SHA1 of the Unix time
     * in seconds joined with the username. The same time string is sent with it, so the server can
     * rebuild the token. MainActivity.user must be non-null.
     */
    private void refreshHighScore(){
        request=true;
        long unixTime = System.currentTimeMillis() / 1000L;
        String time = Long.toString(unixTime);
        String accessToken=Utils.SHA1(time + MainActivity.user.getUsername());
        APIHandler.getApiInterface().UserRecords(time, accessToken, MainActivity.user.getUsername(), new Callback<List<RecordModal>>() {
            @Override
            public void success(List<RecordModal> list, Response response) {
                request=false;
                // The cast assumes the list Retrofit returns is an ArrayList. The new list
                // replaces the cached records used by every later call to setHighScore.
                LoginActivity.records=(ArrayList<RecordModal>) list;
                setHighScore();
                setStars();
                setGreenNumbers();
            }

            // finishAffinity needs API 16, hence the annotation.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void failure(RetrofitError error) {
                // Any failure is treated as a lost session. The login_mode file is deleted, the
                // user is reset to an empty User, and after the toast LoginActivity opens.
                // finishAffinity then closes the activities of this task beneath it.
                request=false;
                Log.w("NETWORK", "user record server request cant done");
                Intent intent=new Intent(ResultActivity.this,LoginActivity.class);
                deleteFile("login_mode");
                MainActivity.user=new User();
                Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_LONG).show();
                startActivity(intent);
                finishAffinity();
            }
        });
    }

    /**
     * Level label n(i+1) turns green only when highScores[i] is strictly above 500. A best score
     * of exactly 500 earns the third star in setStars but leaves the label unchanged. Labels are
     * only ever turned green here, never reset.
     */
    private void setGreenNumbers(){
        for(int i=0;i<10;i++){
            switch (i+1){
                case 1:
                    if(highScores[i]>500)
                        n1.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 2:
                    if(highScores[i]>500)
                        n2.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 3:
                    if(highScores[i]>500)
                        n3.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 4:
                    if(highScores[i]>500)
                        n4.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 5:
                    if(highScores[i]>500)
                        n5.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 6:
                    if(highScores[i]>500)
                        n6.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 7:
                    if(highScores[i]>500)
                        n7.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 8:
                    if(highScores[i]>500)
                        n8.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 9:
                    if(highScores[i]>500)
                        n9.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
                case 10:
                    if(highScores[i]>500)
                        n10.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    break;
            }
        }

    }
    /**
     * Each star j in a row lights up once the score reaches its step, roughly a sixth of 1000
     * each: 166, 333, 500, 666, 833 and 1000. For example, 720 passes the first four steps and
     * misses 833, so stars 0-3 turn yellow. Stars that are already lit are never switched back.
     */
    private void setStars(){
        for(int i=0;i<10;i++){
            if(highScores[i]>=166)
                stars[i][0].setBackgroundResource(R.drawable.yellow_star);
            if(highScores[i]>=333)
                stars[i][1].setBackgroundResource(R.drawable.yellow_star);
            if(highScores[i]>=500)
                stars[i][2].setBackgroundResource(R.drawable.yellow_star);
            if(highScores[i]>=666)
                stars[i][3].setBackgroundResource(R.drawable.yellow_star);
            if(highScores[i]>=833)
                stars[i][4].setBackgroundResource(R.drawable.yellow_star);
            if(highScores[i]>=1000)
                stars[i][5].setBackgroundResource(R.drawable.yellow_star);
        }
    }
    /**
     * Starts each call from a zeroed array, so scores only come from the current contents of
     * LoginActivity.records.
     */
    private void setHighScore(){
        highScores = new double[10];
        for (int i = 0; i < 10; i++) {
            highScores[i] = 0;
        }
        // Records keep only their highest score per slot. Mode 1 maps levels 1-5 to indices 0-4
        // and mode 2 maps them to indices 5-9. Records with any other mode or level are skipped.
        // For example, two mode 2, level 3 records scoring 400 and 720 leave highScores[7] at 720,
        // shown as "720.0". A slot with no positive score keeps its zero, and its text view is
        // left untouched.
        for(int i=0;i<LoginActivity.records.size();i++){
            if(LoginActivity.records.get(i).getMode()==1){
                switch (LoginActivity.records.get(i).getLevel()){
                    case 1:
                        if(highScores[0]<LoginActivity.records.get(i).getScore()){
                            highScores[0]=LoginActivity.records.get(i).getScore();
                            scores[0].setText(""+highScores[0]);
                        }
                        break;
                    case 2:
                        if(highScores[1]<LoginActivity.records.get(i).getScore()){
                            highScores[1]=LoginActivity.records.get(i).getScore();
                            scores[1].setText(""+highScores[1]);
                        }
                        break;
                    case 3:
                        if(highScores[2]<LoginActivity.records.get(i).getScore()){
                            highScores[2]=LoginActivity.records.get(i).getScore();
                            scores[2].setText(""+highScores[2]);
                        }
                        break;
                    case 4:
                        if(highScores[3]<LoginActivity.records.get(i).getScore()){
                            highScores[3]=LoginActivity.records.get(i).getScore();
                            scores[3].setText(""+highScores[3]);
                        }
                        break;
                    case 5:
                        if(highScores[4]<LoginActivity.records.get(i).getScore()){
                            highScores[4]=LoginActivity.records.get(i).getScore();
                            scores[4].setText(""+highScores[4]);
                        }
                        break;
                }
            }
            else if (LoginActivity.records.get(i).getMode()==2){
                switch (LoginActivity.records.get(i).getLevel()){
                    case 1:
                        if(highScores[5]<LoginActivity.records.get(i).getScore()){
                            highScores[5]=LoginActivity.records.get(i).getScore();
                            scores[5].setText(""+highScores[5]);
                        }
                        break;
                    case 2:
                        if(highScores[6]<LoginActivity.records.get(i).getScore()){
                            highScores[6]=LoginActivity.records.get(i).getScore();
                            scores[6].setText(""+highScores[6]);
                        }
                        break;
                    case 3:
                        if(highScores[7]<LoginActivity.records.get(i).getScore()){
                            highScores[7]=LoginActivity.records.get(i).getScore();
                            scores[7].setText(""+highScores[7]);
                        }
                        break;
                    case 4:
                        if(highScores[8]<LoginActivity.records.get(i).getScore()){
                            highScores[8]=LoginActivity.records.get(i).getScore();
                            scores[8].setText(""+highScores[8]);
                        }
                        break;
                    case 5:
                        if(highScores[9]<LoginActivity.records.get(i).getScore()){
                            highScores[9]=LoginActivity.records.get(i).getScore();
                            scores[9].setText(""+highScores[9]);
                        }
                        break;
                }
            }
        }
    }

    private void intialaizeStarsAndScores(){
        // These placeholder views are replaced by the layout views bound further down, so only the
        // looked-up views are read later.
        for (int i=0;i<scores.length;i++){
            scores[i]=new TextView(this);
        }
        for (int i=0;i<stars.length;i++){
            for (int j=0;j<stars[i].length;j++){
                stars[i][j]=new LinearLayout(this);
            }
        }
        // The labels n1 to n10 share positions with scores[0] to scores[9] and stars rows 0 to 9,
        // which setGreenNumbers relies on.
        n1=findViewById(R.id.n1);
        n2=findViewById(R.id.n2);
        n3=findViewById(R.id.n3);
        n4=findViewById(R.id.n4);
        n5=findViewById(R.id.n5);
        n6=findViewById(R.id.n6);
        n7=findViewById(R.id.n7);
        n8=findViewById(R.id.n8);
        n9=findViewById(R.id.n9);
        n10=findViewById(R.id.n10);
        // MainActivity.captain_howdy and MainActivity.carter_one must already be set; the views
        // are given whatever those fields hold at this point.
        n1.setTypeface(MainActivity.captain_howdy);
        n2.setTypeface(MainActivity.captain_howdy);
        n3.setTypeface(MainActivity.captain_howdy);
        n4.setTypeface(MainActivity.captain_howdy);
        n5.setTypeface(MainActivity.captain_howdy);
        n6.setTypeface(MainActivity.captain_howdy);
        n7.setTypeface(MainActivity.captain_howdy);
        n8.setTypeface(MainActivity.captain_howdy);
        n9.setTypeface(MainActivity.captain_howdy);
        n10.setTypeface(MainActivity.captain_howdy);
        scores[0]=findViewById(R.id.score1);
        scores[1]=findViewById(R.id.score2);
        scores[2]=findViewById(R.id.score3);
        scores[3]=findViewById(R.id.score4);
        scores[4]=findViewById(R.id.score5);
        scores[5]=findViewById(R.id.score6);
        scores[6]=findViewById(R.id.score7);
        scores[7]=findViewById(R.id.score8);
        scores[8]=findViewById(R.id.score9);
        scores[9]=findViewById(R.id.score10);
        for (int i=0;i<scores.length;i++){
            scores[i].setTypeface(MainActivity.carter_one);
        }
        Log.i("INFO","set first stars");
        // Layout ids follow the pattern r<row>s<star>, both counted from 1, so stars[i][j] is
        // bound to r(i+1)s(j+1).
        stars[0][0]=findViewById(R.id.r1s1);
        stars[0][1]=findViewById(R.id.r1s2);
        stars[0][2]=findViewById(R.id.r1s3);
        stars[0][3]=findViewById(R.id.r1s4);
        stars[0][4]=findViewById(R.id.r1s5);
        stars[0][5]=findViewById(R.id.r1s6);
        stars[1][0]=findViewById(R.id.r2s1);
        stars[1][1]=findViewById(R.id.r2s2);
        stars[1][2]=findViewById(R.id.r2s3);
        stars[1][3]=findViewById(R.id.r2s4);
        stars[1][4]=findViewById(R.id.r2s5);
        stars[1][5]=findViewById(R.id.r2s6);
        stars[2][0]=findViewById(R.id.r3s1);
        stars[2][1]=findViewById(R.id.r3s2);
        stars[2][2]=findViewById(R.id.r3s3);
        stars[2][3]=findViewById(R.id.r3s4);
        stars[2][4]=findViewById(R.id.r3s5);
        stars[2][5]=findViewById(R.id.r3s6);
        stars[3][0]=findViewById(R.id.r4s1);
        stars[3][1]=findViewById(R.id.r4s2);
        stars[3][2]=findViewById(R.id.r4s3);
        stars[3][3]=findViewById(R.id.r4s4);
        stars[3][4]=findViewById(R.id.r4s5);
        stars[3][5]=findViewById(R.id.r4s6);
        stars[4][0]=findViewById(R.id.r5s1);
        stars[4][1]=findViewById(R.id.r5s2);
        stars[4][2]=findViewById(R.id.r5s3);
        stars[4][3]=findViewById(R.id.r5s4);
        stars[4][4]=findViewById(R.id.r5s5);
        stars[4][5]=findViewById(R.id.r5s6);
        stars[5][0]=findViewById(R.id.r6s1);
        stars[5][1]=findViewById(R.id.r6s2);
        stars[5][2]=findViewById(R.id.r6s3);
        stars[5][3]=findViewById(R.id.r6s4);
        stars[5][4]=findViewById(R.id.r6s5);
        stars[5][5]=findViewById(R.id.r6s6);
        stars[6][0]=findViewById(R.id.r7s1);
        stars[6][1]=findViewById(R.id.r7s2);
        stars[6][2]=findViewById(R.id.r7s3);
        stars[6][3]=findViewById(R.id.r7s4);
        stars[6][4]=findViewById(R.id.r7s5);
        stars[6][5]=findViewById(R.id.r7s6);
        stars[7][0]=findViewById(R.id.r8s1);
        stars[7][1]=findViewById(R.id.r8s2);
        stars[7][2]=findViewById(R.id.r8s3);
        stars[7][3]=findViewById(R.id.r8s4);
        stars[7][4]=findViewById(R.id.r8s5);
        stars[7][5]=findViewById(R.id.r8s6);
        stars[8][0]=findViewById(R.id.r9s1);
        stars[8][1]=findViewById(R.id.r9s2);
        stars[8][2]=findViewById(R.id.r9s3);
        stars[8][3]=findViewById(R.id.r9s4);
        stars[8][4]=findViewById(R.id.r9s5);
        stars[8][5]=findViewById(R.id.r9s6);
        stars[9][0]=findViewById(R.id.r10s1);
        stars[9][1]=findViewById(R.id.r10s2);
        stars[9][2]=findViewById(R.id.r10s3);
        stars[9][3]=findViewById(R.id.r10s4);
        stars[9][4]=findViewById(R.id.r10s5);
        stars[9][5]=findViewById(R.id.r10s6);
    }

    @Override
    protected void onDestroy() {
        Log.w("BACK","destroy result activity");
        // Closes the Realm instance opened in onCreate; each Realm.getInstance needs a matching
        // close.
        realm.close();
        super.onDestroy();
    }
}
