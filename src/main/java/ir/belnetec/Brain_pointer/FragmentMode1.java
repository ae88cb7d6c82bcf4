/*
 * Builds the level-selection screen for game mode 1. onCreateView inflates the layout, loads a
 * banner ad, applies MainActivity's static typefaces and stores many views and a fresh five-slot
 * scores array in static fields. topRanks then fills scores with the best mode-1 score per level
 * from LoginActivity.records, and checkGreenIndex uses those values to show stars and green
 * backgrounds for levels that have been played. The level buttons start Mode1 with a Level extra
 * from 1 to 5, and each level above 1 opens only when the previous level's best score is at least
 * 500.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.Model.RecordModal;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FragmentMode1 extends Fragment {

    private LinearLayout howPlayBtn;
    private TextView levelLabel1;
    private AdView mAdView;
    private TextView levelLabel2;
    private TextView levelLabel3;
    private TextView levelLabel4;
    private TextView levelLabel5;
    View view;
    Realm realm;
    private Button profBtn;
    private Button goToProfileBtn;
    private int greenIndex = 0;
    /**
     * Best score per level, with index 0 for level 1 through index 4 for level 5. It is static, so
     * all instances share it, and each onCreateView replaces it with a new array.
     */
    public static double[] scores;
    /**
     * Static view references are rebound on every onCreateView, so they always point into the most
     * recently inflated layout.
     */
    public static LinearLayout tooEasyBtn;
    public static LinearLayout easyBtn;
    public static LinearLayout normalBtn;
    public static LinearLayout hardBtn;
    public static LinearLayout harderBtn;
    public static TextView level1Score;
    public static TextView level2Score;
    public static TextView level3Score;
    public static TextView level4Score;
    public static TextView level5Score;
    /**
     * Star icons, hidden in onCreateView and shown by checkGreenIndex for levels with a score
     * above 0.
     */
    public static LinearLayout star1;
    public static LinearLayout star2;
    public static LinearLayout star3;
    public static LinearLayout star4;
    public static LinearLayout star5;

    private RecordModal recordModal1;

    /**
     * Containers around the star icons; each is hidden and shown together with the matching star1
     * to star5.
     */
    public static LinearLayout layoutStar1;
    public static LinearLayout layoutStar2;
    public static LinearLayout layoutStar3;
    public static LinearLayout layoutStar4;
    public static LinearLayout layoutStar5;

    /**
     * Level number badges whose background checkGreenIndex switches to the green drawable once
     * that level has a score.
     */
    public static TextView numLevel1TxtView;
    public static TextView numLevel2TxtView;
    public static TextView numLevel3TxtView;
    public static TextView numLevel4TxtView;
    public static TextView numLevel5TxtView;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.levelfragment, container, false);
        Log.i("START_ACTIVITY", "fragment1 activity start");
        // Initializes the ads SDK with the fragment's context before the banner in this layout is
        // asked to load.
        MobileAds.initialize(getContext(),"YOUR_ADMOB_APP_ID");
        mAdView = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.i("ADs_START", "ads start");

        // A new double array already starts at 0 in every slot. A level with no mode-1 record
        // keeps 0, which checkGreenIndex treats as unplayed and the unlock checks treat as below
        // 500.
        FragmentMode1.scores = new double[5];
        for (int i = 0; i < FragmentMode1.scores.length; ++i) {
            FragmentMode1.scores[i] = 0;
        }
        howPlayBtn = (LinearLayout) view.findViewById(R.id.howPlayGame);
        TextView txtView = (TextView) view.findViewById(R.id.howPlayGameTxtView) ;
        // The tutorial label, level numbers and score labels use MainActivity's captain_howdy
        // typeface, while the buttons and level labels use carter_one.
        txtView.setTypeface(MainActivity.captain_howdy);

        profBtn = (Button) view.findViewById(R.id.profBtn);
        goToProfileBtn = (Button) view.findViewById(R.id.goToProfileBtn) ;

        goToProfileBtn.setTypeface(MainActivity.carter_one, Typeface.NORMAL);
        profBtn.setTypeface(MainActivity.carter_one);

        numLevel1TxtView = (TextView)view.findViewById(R.id.numLevel1TextView);
        numLevel2TxtView = (TextView)view.findViewById(R.id.numLevel2TextView);
        numLevel3TxtView = (TextView)view.findViewById(R.id.numLevel3TextView);
        numLevel4TxtView = (TextView)view.findViewById(R.id.numLevel4TextView);
        numLevel5TxtView = (TextView)view.findViewById(R.id.numLevel5TextView);


        numLevel1TxtView.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        numLevel2TxtView.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        numLevel3TxtView.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        numLevel4TxtView.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        numLevel5TxtView.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);





        tooEasyBtn = (LinearLayout) view.findViewById(R.id.tooeasy);
        easyBtn = (LinearLayout) view.findViewById(R.id.easy);
        normalBtn = (LinearLayout) view.findViewById(R.id.normal);
        hardBtn = (LinearLayout) view.findViewById(R.id.hard);
        harderBtn = (LinearLayout) view.findViewById(R.id.harder);

        level1Score = (TextView)view.findViewById(R.id.level1ScoreTxtView);
        level2Score = (TextView)view.findViewById(R.id.level2ScoreTxtView);
        level3Score = (TextView)view.findViewById(R.id.level3ScoreTxtView);
        level4Score = (TextView)view.findViewById(R.id.level4ScoreTxtView);
        level5Score = (TextView)view.findViewById(R.id.level5ScoreTxtView);

        levelLabel1 = (TextView) view.findViewById(R.id.l1);
        levelLabel2 = (TextView) view.findViewById(R.id.l2);
        levelLabel3 = (TextView) view.findViewById(R.id.l3);
        levelLabel4 = (TextView) view.findViewById(R.id.l4);
        levelLabel5 = (TextView) view.findViewById(R.id.l5);




        levelLabel1.setTypeface(MainActivity.carter_one, Typeface.NORMAL);
        levelLabel2.setTypeface(MainActivity.carter_one, Typeface.NORMAL);
        levelLabel3.setTypeface(MainActivity.carter_one, Typeface.NORMAL);
        levelLabel4.setTypeface(MainActivity.carter_one, Typeface.NORMAL);
        levelLabel5.setTypeface(MainActivity.carter_one, Typeface.NORMAL);


        level1Score.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        level2Score.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        level3Score.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        level4Score.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        level5Score.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);

        star1 = (LinearLayout)view.findViewById(R.id.star1);
        star2 = (LinearLayout)view.findViewById(R.id.star2);
        star3 = (LinearLayout)view.findViewById(R.id.star3);
        star4 = (LinearLayout)view.findViewById(R.id.star4);
        star5 = (LinearLayout)view.findViewById(R.id.star5);


        layoutStar1 = (LinearLayout)view.findViewById(R.id.layoutStar1);
        layoutStar2 = (LinearLayout)view.findViewById(R.id.layoutStar2);
        layoutStar3 = (LinearLayout)view.findViewById(R.id.layoutStar3);
        layoutStar4 = (LinearLayout)view.findViewById(R.id.layoutStar4);
        layoutStar5 = (LinearLayout)view.findViewById(R.id.layoutStar5);


        // This button opens ResultActivity; profBtn below is the one that opens ProfileActivity.
        goToProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("BACK", "go to profile from fragmentmode1");
                startActivity(new Intent(getActivity(),ResultActivity.class));

            }
        });

        // Set invisible layouts
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        star4.setVisibility(View.INVISIBLE);
        star5.setVisibility(View.INVISIBLE);
        // Everything starts hidden so that checkGreenIndex only has to reveal levels that have a
        // score, since it never hides anything itself.
        layoutStar1.setVisibility(View.INVISIBLE);
        layoutStar2.setVisibility(View.INVISIBLE);
        layoutStar3.setVisibility(View.INVISIBLE);
        layoutStar4.setVisibility(View.INVISIBLE);
        layoutStar5.setVisibility(View.INVISIBLE);

        // topRanks has to run before checkGreenIndex, because checkGreenIndex reads the scores
        // that topRanks fills in.
        topRanks();

        checkGreenIndex();

        // Any earlier instance is closed before a new one is opened, because onCreateView can run
        // more than once for the same fragment, for example when its view is recreated from the
        // back stack.
        Realm.init(getActivity());
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        if (realm != null) realm.close();
        this.realm = Realm.getInstance(config);

        profBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ProfileActivity.class));

            }
        });

        howPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click's view parameter shadows the field, so the inflated layout is reached
                // through FragmentMode1.this.view to get a Context.
                startActivity(new Intent(FragmentMode1.this.view.getContext(), TutorialActivity.class));
            }
        });

        // Level 1 has no unlock condition and always starts Mode1 with Level set to 1.
        tooEasyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FragmentMode1.this.view.getContext(), Mode1.class);
                intent.putExtra("Level", 1);
                startActivity(intent);
            }
        });

        easyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 2 opens when level 1's best score is at least 500, so 500.0 starts the
                // game and 499.9 shows the toast. The next three buttons repeat this check on the
                // previous slot, with scores[1] gating level 3, scores[2] level 4 and scores[3]
                // level 5.
                if (FragmentMode1.scores[0] >= 500) {
                    Intent intent = new Intent(FragmentMode1.this.view.getContext(), Mode1.class);
                    intent.putExtra("Level", 2);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(),"You need a higher score at level 1.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        normalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FragmentMode1.scores[1] >= 500) {
                    Intent intent = new Intent(FragmentMode1.this.view.getContext(), Mode1.class);
                    intent.putExtra("Level", 3);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(),"You need a higher score at level 2.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        hardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (FragmentMode1.scores[2] >= 500) {
                    Intent intent = new Intent(FragmentMode1.this.view.getContext(), Mode1.class);
                    intent.putExtra("Level", 4);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(),"You need a higher score at level 3.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        harderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FragmentMode1.scores[3] >= 500) {
                    Intent intent = new Intent(FragmentMode1.this.view.getContext(), Mode1.class);
                    intent.putExtra("Level", 5);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(),"You need a higher score at level 4.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sets Calligraphy's default font path and attribute, the same configuration the
        // activities apply in their own setup.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


        return view;
    }

    @Override
    public void onDestroy() {
        Log.w("DESTROY", "destroy fragmentmode1");
        // Closes the instance opened in the latest onCreateView; earlier instances were already
        // closed there before each new one was opened.
        realm.close();
        super.onDestroy();
    }

    /**
     * Walks the five slots, and for each level whose score is above 0 it shows the star and star
     * container and switches the number badge and level button to the green drawables. A score of
     * exactly 0 leaves the level in the hidden state set by onCreateView.
     */
    private void checkGreenIndex() {
        Log.i("INFO", "set index fragmentmode1");
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                if (scores[i] > 0) {
                    star1.setVisibility(View.VISIBLE);
                    layoutStar1.setVisibility(View.VISIBLE);
                    numLevel1TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    tooEasyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }else if (i == 1) {
                if (scores[i] > 0) {
                    star2.setVisibility(View.VISIBLE);
                    layoutStar2.setVisibility(View.VISIBLE);
                    numLevel2TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    easyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }else if (i == 2) {
                if (scores[i] > 0) {
                    star3.setVisibility(View.VISIBLE);
                    layoutStar3.setVisibility(View.VISIBLE);
                    numLevel3TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    normalBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }else if (i == 3) {
                if (scores[i] > 0) {
                    star4.setVisibility(View.VISIBLE);
                    layoutStar4.setVisibility(View.VISIBLE);
                    numLevel4TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    hardBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }else if (i == 4) {
                if (scores[i] > 0) {
                    star5.setVisibility(View.VISIBLE);
                    layoutStar5.setVisibility(View.VISIBLE);
                    numLevel5TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    harderBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns one level to its unplayed look: it hides the first two layouts and restores the
     * brown button and yellow badge drawables, reversing what checkGreenIndex applies when given a
     * star, its container, a level button and its badge.
     */
    public void setUnselect(LinearLayout first, LinearLayout second, LinearLayout third, TextView fourth) {
        first.setVisibility(View.INVISIBLE);
        second.setVisibility(View.INVISIBLE);
        third.setBackgroundResource(R.drawable.brown_background_of_level);
        fourth.setBackgroundResource(R.drawable.yellow_lable_of_num_level);

    }

    /**
     * Scans LoginActivity.records and, for each mode-1 record at level 1 to 5, keeps the highest
     * score in scores[level-1] and shows it truncated to an int. For example, level-2 scores of
     * 420.7 and then 615.2 leave scores[1] at 615.2 and the label showing "615". Records with
     * other modes or levels are skipped.
     */
    private void topRanks() {
        try{
            for (int j = 0; j < LoginActivity.records.size(); ++j) {
                if (LoginActivity.records.get(j).getMode() == 1) {
                    switch (LoginActivity.records.get(j).getLevel()) {
                        case 1:
                            // Because the test is >=, an equal score also rewrites the label. A
                            // stored score of 0 therefore sets the label to "0" while
                            // checkGreenIndex still treats the level as unplayed.
                            if (LoginActivity.records.get(j).getScore() >= scores[0]) {
                                scores[0] = LoginActivity.records.get(j).getScore();
                                level1Score.setText((int) scores[0] + "");
                            }
                            break;
                        case 2:
                            if (LoginActivity.records.get(j).getScore() >= scores[1]) {
                                scores[1] = LoginActivity.records.get(j).getScore();
                                level2Score.setText((int) scores[1] + "");
                            }

                            break;
                        case 3:
                            if (LoginActivity.records.get(j).getScore() >= scores[2]) {
                                scores[2] = LoginActivity.records.get(j).getScore();
                                level3Score.setText((int) scores[2] + "");
                            }

                            break;
                        case 4:
                            if (LoginActivity.records.get(j).getScore() >= scores[3]) {
                                scores[3] = LoginActivity.records.get(j).getScore();
                                level4Score.setText((int) scores[3] + "");
                            }

                            break;
                        case 5:
                            if (LoginActivity.records.get(j).getScore() >= scores[4]) {
                                scores[4] = LoginActivity.records.get(j).getScore();
                                level5Score.setText((int) scores[4] + "");
                            }

                            break;

                    }

                }
            }
        }catch (Exception e){
            // Any exception, such as LoginActivity.records being null, is logged and ends the
            // scan; slots filled before it keep their values.
            Log.e("NETWORK", "login state can't load");
        }

    }
}
