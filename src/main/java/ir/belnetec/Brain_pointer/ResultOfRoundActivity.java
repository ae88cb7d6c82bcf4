/*
 * Shows the outcome of one finished round. It reads the round's counts from the launching intent,
 * derives a non-negative rank and a score scaled by level, and writes them into its own views and
 * into the static views and best-score arrays of FragmentMode1 or FragmentMode2. It then sends two
 * signed requests. getRanks is guarded by the static ResultActivity.request flag; its reply fills
 * the rank view and rewrites the serialized login_mode file. submitRecord is retried up to three
 * more times. Both success handlers try to append this round's RecordModal to
 * LoginActivity.records, and recordKept lets only the first one add it.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.API.APIHandler;
import ir.belnetec.Brain_pointer.Model.DatabaseRecordModal;
import ir.belnetec.Brain_pointer.Model.RanksModal;
import ir.belnetec.Brain_pointer.Model.RecordModal;
import ir.belnetec.Brain_pointer.Model.User;
import ir.belnetec.Brain_pointer.Utility.Utils;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResultOfRoundActivity extends AppCompatActivity {

    private TextView repetitivrTxtView;
    private TextView totalTxtView;
    private TextView scoreTxtView;
    private TextView newTxtView;
    private TextView rankTxtView;

    private Button retryBtn;
    private Button homeBtn;

    /**
     * level and mode come from the intent; Rank is ShapeCount minus SameCount, clamped at zero;
     * Duration is only passed on to the records and the server.
     */
    private int level, mode, Rank, ShapeCount, SameCount, Duration;
    private double Score;

    /**
     * Counts resubmissions made by SubmitRecord; it starts at 0 and stops retrying at 3, so one
     * screen makes at most four submit calls.
     */
    private int Tries;
    private Realm realm;
    /**
     * Set by whichever success handler runs first, so the round is appended to
     * LoginActivity.records once even though both handlers try to add it.
     */
    private boolean recordKept;
    /**
     * Captured once in onCreate, so the server submission and the getRanks copy of the record
     * carry the same time string.
     */
    private String DateTime;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_of_this_round);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY","result of round activity start");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView_res_round);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.i("ADs_START","ads start");



        // Realm must be initialised before getInstance; deleteRealmIfMigrationNeeded drops the
        // local database instead of failing when the stored schema no longer matches the model
        // classes.
        Realm.init(getApplicationContext());
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        realm = Realm.getInstance(config);

        // Pattern gives date, 24-hour time and a numeric zone offset, formatted in the device's
        // default locale.
        DateTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")).format(new Date());
        Tries = 0;

        repetitivrTxtView = (TextView) findViewById(R.id.repetitiveTxtView);
        totalTxtView = (TextView) findViewById(R.id.totalTxtView);
        scoreTxtView = (TextView) findViewById(R.id.scoreTxtView);
        newTxtView = (TextView) findViewById(R.id.newTxtView);
        rankTxtView = (TextView) findViewById(R.id.rankTxtView);



        // The typeface is a static field of MainActivity, so it must have been loaded before this
        // screen starts.
        repetitivrTxtView.setTypeface(MainActivity.captain_howdy);
        totalTxtView.setTypeface(MainActivity.captain_howdy);
        scoreTxtView.setTypeface(MainActivity.captain_howdy);
        newTxtView.setTypeface(MainActivity.captain_howdy);
        rankTxtView.setTypeface(MainActivity.captain_howdy);



        homeBtn = (Button) findViewById(R.id.homeBtn);
        retryBtn = (Button) findViewById(R.id.retryBtn);

        // Bundle.getInt returns 0 for a missing key, so an absent extra acts as level, mode or
        // count 0.
        level = getIntent().getExtras().getInt("Level");
        mode = getIntent().getExtras().getInt("Mode");
        ShapeCount = getIntent().getExtras().getInt("ShapeCount");
        SameCount = getIntent().getExtras().getInt("SameCount");
        Duration = getIntent().getExtras().getInt("Duration");

        // Example: ShapeCount 10 and SameCount 3 give 7; SameCount 12 gives -2, which is clamped
        // to 0 below, while the total and repeated views still show the raw counts.
        Rank = ShapeCount-SameCount;
        totalTxtView.setText( ShapeCount + "");
        repetitivrTxtView.setText( SameCount + "");
        if(Rank < 0){
            Log.w("RANK", "zero rank");
            Rank = 0;
        }
        newTxtView.setText( Rank + "");


        // Score is floor(Rank / d * 100) * 10 with d = 7, 15, 31, 63 or 127 for levels 1 to 5, so
        // it moves in steps of 10 and reaches 1000 when Rank equals d. Example at level 2 with
        // Rank 7: 7/15*100 = 46.67, floor 46, score 460. The 1000 cap is applied only when mode is
        // 1; in mode 2, Rank 20 at level 2 gives 1330. A level outside 1 to 5 leaves Score at 0
        // and marks no star.
        switch (level){
            case 1 : Score = Math.floor(Rank / 7d * 100) * 10;
                if(mode == 1){
                    if(Score > 1000){
                        Score = 1000;
                    }
                    // Reveals this level's star and turns its label backgrounds green in
                    // FragmentMode1's static views, which must already exist when this runs.
                    FragmentMode1.layoutStar1.setVisibility(View.VISIBLE);
                    FragmentMode1.star1.setVisibility(View.VISIBLE);


                    FragmentMode1.tooEasyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode1.numLevel1TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }else {
                    FragmentMode2.layoutStar1.setVisibility(View.VISIBLE);
                    FragmentMode2.star1.setVisibility(View.VISIBLE);


                    FragmentMode2.tooEasyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode2.numLevel1TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }
                break;
            case 2 : Score = Math.floor(Rank / 15d * 100) * 10;
                if(mode == 1){
                    if(Score > 1000){
                        Score = 1000;
                    }
                    FragmentMode1.layoutStar2.setVisibility(View.VISIBLE);
                    FragmentMode1.star2.setVisibility(View.VISIBLE);

                    FragmentMode1.easyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode1.numLevel2TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }else {
                    FragmentMode2.layoutStar2.setVisibility(View.VISIBLE);
                    FragmentMode2.star2.setVisibility(View.VISIBLE);

                    FragmentMode2.easyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode2.numLevel2TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }
                break;
            case 3 : Score = Math.floor(Rank / 31d * 100) * 10;
                if(mode == 1){
                    if(Score > 1000){
                        Score = 1000;
                    }
                    FragmentMode1.layoutStar3.setVisibility(View.VISIBLE);
                    FragmentMode1.star3.setVisibility(View.VISIBLE);

                    FragmentMode1.normalBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode1.numLevel3TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }else {
                    FragmentMode2.layoutStar3.setVisibility(View.VISIBLE);
                    FragmentMode2.star3.setVisibility(View.VISIBLE);


                    FragmentMode2.normalBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode2.numLevel3TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }
                break;
            case 4 : Score = Math.floor(Rank / 63d * 100) * 10;
                if(mode == 1){
                    if(Score > 1000){
                        Score = 1000;
                    }
                    FragmentMode1.layoutStar4.setVisibility(View.VISIBLE);
                    FragmentMode1.star4.setVisibility(View.VISIBLE);

                    FragmentMode1.hardBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode1.numLevel4TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }else {
                    FragmentMode2.layoutStar4.setVisibility(View.VISIBLE);
                    FragmentMode2.star4.setVisibility(View.VISIBLE);

                    FragmentMode2.hardBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode2.numLevel4TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }
                break;
            case 5 : Score = Math.floor(Rank / 127d * 100) * 10;
                if(mode == 1){
                    if(Score > 1000){
                        Score = 1000;
                    }
                    FragmentMode1.layoutStar5.setVisibility(View.VISIBLE);
                    FragmentMode1.star5.setVisibility(View.VISIBLE);

                    FragmentMode1.harderBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode1.numLevel5TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }else {
                    FragmentMode2.layoutStar5.setVisibility(View.VISIBLE);
                    FragmentMode2.star5.setVisibility(View.VISIBLE);

                    FragmentMode2.harderBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                    FragmentMode2.numLevel5TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                }
                break;
        }
        // The int cast drops the always-zero fraction left by floor times 10.
        scoreTxtView.setText((int) Score + "");


        // Small placeholder text until the rank reply arrives; the success handler restores size
        // 30.
        rankTxtView.setTextSize(9);
        rankTxtView.setText("Fetching...");
        // request signature: hash of the current unix time and the username
        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
        String hash = Utils.SHA1(timestamp + MainActivity.user.getUsername());

        // The static flag blocks a second getRanks while one is in flight and is cleared in both
        // callbacks; if a request is still pending, this screen sends none and keeps showing the
        // placeholder.
        if(!ResultActivity.request){
            ResultActivity.request = true;

            APIHandler.getApiInterface().getRanks(timestamp, hash, MainActivity.user.getUsername(), Rank, mode, level, new Callback<RanksModal>() {
                @Override
                public void success(RanksModal ranks, Response response) {
                    ResultActivity.request = false;
                    rankTxtView.setTextSize(30);
                    rankTxtView.setText(ranks.getTotalRank());

                    // This copy of the record includes DateTime, unlike the one built in
                    // SubmitRecord.
                    RecordModal r = new RecordModal();

                    r.setRank(Rank);
                    r.setDuration(Duration);
                    r.setLevel(level);
                    r.setMode(mode);
                    r.setSameCount(SameCount);
                    r.setScore(Score);
                    r.setShapeCount(ShapeCount);
                    r.setDateTime(DateTime);

                    if(!recordKept){
                        recordKept = true;
                        LoginActivity.records.add(r);
                    }

                    // Deletes login_mode and writes it again as one serialized LoginState holding
                    // the credentials, profile fields and the whole records list, so the saved
                    // file includes this round.
                    try {
                        deleteFile("login_mode");
                        FileOutputStream fs = openFileOutput("login_mode",MODE_PRIVATE);
                        ObjectOutputStream ob = new ObjectOutputStream(fs);
                        LoginState ls = new LoginState(true, MainActivity.user.getUsername(), MainActivity.user.getPassword());

                        ls.setName(MainActivity.user.getName());
                        ls.setGender(MainActivity.user.getGender());
                        ls.setAge(MainActivity.user.getAge());

                        // newR receives the list size before setR receives the array built from
                        // the same list.
                        ls.newR(LoginActivity.records.size());

                        RecordModal[] r_len = new RecordModal[LoginActivity.records.size()];
                        ls.setR(LoginActivity.records.toArray(r_len));

                        ob.writeObject(ls);
                        ob.close();
                        fs.close();

                    } catch (Exception e) {
                        Log.e("FILE", "file cant save");
                        e.printStackTrace();
                    }

                }

                @Override
                public void failure(RetrofitError e) {
                    // On a failed rank request the saved login is deleted and MainActivity.user is
                    // replaced by an empty User, so the app returns to LoginActivity and this
                    // screen finishes.
                    ResultActivity.request = false;
                    rankTxtView.setText("Server Error");
                    try {
                        Intent myint = new Intent(ResultOfRoundActivity.this, LoginActivity.class);

                        deleteFile("login_mode");

                        Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();

                        MainActivity.user = new User();
                        startActivity(myint);
                        finish();


                    } catch (Exception ex) {
                        Log.e("FILE", "file cant delete");
                        ex.printStackTrace();
                    }
                }
            });
        }


        // Runs right after the rank request is sent, without waiting for its reply.
        setFragmentModeScore();

        // Restarts the same mode's game with the static Mode1.level or Mode2.level rather than
        // this intent's level; any mode other than 1 goes to Mode2. finish() keeps this result
        // screen out of the back stack.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myint = null;
                if(mode == 1){
                    myint = new Intent(ResultOfRoundActivity.this, Mode1.class);
                    myint.putExtra("Level",Mode1.level);
                }else {
                    myint = new Intent(ResultOfRoundActivity.this, Mode2.class);
                    myint.putExtra("Level",Mode2.level);

                }
                startActivity(myint);
                finish();
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only closes this screen, returning to whatever activity lies below it.
                ResultOfRoundActivity.this.finish();
            }
        });

        // Runs whether or not the guarded rank request was sent.
        SubmitRecord();

    }
    /**
     * Shows this round's score in the level's text view, but keeps scores[level - 1] as the best
     * seen. Example: a stored 450 and a round score of 300 show 300 while the array stays 450. A
     * mode other than 1 or 2, or a level outside 1 to 5, changes nothing.
     */
    private void setFragmentModeScore(){
        int score = (int) Score;
        if(mode == 1){
            switch (level) {
                case 1: FragmentMode1.level1Score.setText(score + "");

                    if(FragmentMode1.scores[0] < score){
                        FragmentMode1.scores[0] = score;
                    }

                    break;
                case 2: FragmentMode1.level2Score.setText(score + "");

                    if(FragmentMode1.scores[1] < score){
                        FragmentMode1.scores[1] = score;
                    }
                    break;
                case 3: FragmentMode1.level3Score.setText(score + "");

                    if(FragmentMode1.scores[2] < score){
                        FragmentMode1.scores[2] = score;
                    }
                    break;
                case 4: FragmentMode1.level4Score.setText(score + "");

                    if(FragmentMode1.scores[3] < score){
                        FragmentMode1.scores[3] = score;
                    }
                    break;
                case 5: FragmentMode1.level5Score.setText(score + "");

                    if(FragmentMode1.scores[4] < score){
                        FragmentMode1.scores[4] = score;
                    }
                    break;
            }
        }else if(mode == 2){
            switch (level) {
                case 1: FragmentMode2.level1Score.setText(score + "");

                    if(FragmentMode2.scores[0] < score){
                        FragmentMode2.scores[0] = score;
                    }
                    break;
                case 2: FragmentMode2.level2Score.setText(score + "");

                    if(FragmentMode2.scores[1] < score){
                        FragmentMode2.scores[1] = score;
                    }
                    break;
                case 3: FragmentMode2.level3Score.setText(score + "");

                    if(FragmentMode2.scores[2] < score){
                        FragmentMode2.scores[2] = score;
                    }
                    break;
                case 4: FragmentMode2.level4Score.setText(score + "");

                    if(FragmentMode2.scores[3] < score){
                        FragmentMode2.scores[3] = score;
                    }
                    break;
                case 5: FragmentMode2.level5Score.setText(score + "");

                    if(FragmentMode2.scores[4] < score){
                        FragmentMode2.scores[4] = score;
                    }
                    break;
            }
        }
    }

    /**
     * Signs a fresh timestamp with the username the same way as the rank request and posts every
     * round value; a false reply or a network failure calls this method again until Tries reaches
     * 3.
     */
    private void SubmitRecord(){

        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
        String hash = Utils.SHA1(timestamp + MainActivity.user.getUsername());

        APIHandler.getApiInterface().submitRecord(timestamp, hash, Duration, ShapeCount, SameCount, Rank, Score, level, mode, DateTime, MainActivity.user.getUsername(), new Callback<Boolean>() {
            @Override
            public void success(Boolean isSaved, Response response) {
                // retry up to three times when the server did not save the record
                if(!isSaved){
                    if(Tries<3){
                        Tries++;
                        SubmitRecord();
                    }
                }else {
                    DatabaseRecordModal record = realm.where(DatabaseRecordModal.class).equalTo("Mode",mode).equalTo("Level",level).findFirst();
                    RecordModal r = new RecordModal();

                    r.setLevel(level);
                    r.setMode(mode);
                    r.setSameCount(SameCount);
                    r.setShapeCount(ShapeCount);
                    r.setRank(Rank);
                    r.setScore(Score);
                    r.setDuration(Duration);
                    // If the rank reply has not yet added the round, this copy is added without
                    // DateTime.
                    if(!recordKept){
                        recordKept = true;
                        LoginActivity.records.add(r);
                    }

                    realm.beginTransaction();
                    realm.commitTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // After the fourth failed call, the submission is dropped without notifying the
                // user.
                if(Tries<3){
                    Tries++;
                    SubmitRecord();
                }

            }
        });
    }
}
