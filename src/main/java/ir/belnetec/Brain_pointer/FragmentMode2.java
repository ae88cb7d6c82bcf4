/*
 * Builds the level-selection screen for game mode 2. Its five buttons start Mode2 with a Level
 * extra of 1 to 5, while the labels show level numbers 6 to 10. On each view creation it binds the
 * widgets to static fields and hides every star. topRanks then fills the static scores array with
 * the best mode-2 score per level from LoginActivity.records, and checkGreenIndex shows stars and
 * green backgrounds for each level whose best score is above zero. Both the highlighting and the
 * click listeners' unlock rule read scores, so topRanks must run first; a level after the first
 * opens only if the previous level's best score is at least 500.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

public class FragmentMode2 extends Fragment {

    /**
     * Kept as a field because the click listeners call view.getContext() long after onCreateView
     * has returned.
     */
    View view;
    private AdView mAdView;
    private LinearLayout howPlayBtn;
    private Button profBtn;
    private TextView l1;
    private TextView l2;
    private TextView l3;
    private TextView l4;
    private TextView l5;

    /**
     * These static widget fields are reassigned on every onCreateView, so they refer to the
     * widgets of the most recently created view.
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
    public static LinearLayout star1;
    public static LinearLayout star2;
    public static LinearLayout star3;
    public static LinearLayout star4;
    public static LinearLayout star5;
    public static TextView numLevel1TxtView;
    public static TextView numLevel2TxtView;
    public static TextView numLevel3TxtView;
    public static TextView numLevel4TxtView;
    public static TextView numLevel5TxtView;
    public static LinearLayout layoutStar1;
    public static LinearLayout layoutStar2;
    public static LinearLayout layoutStar3;
    public static LinearLayout layoutStar4;
    public static LinearLayout layoutStar5;
    private int greenIndex=0;
    private Button goToProfileBtn;
    /**
     * Best mode-2 score per level. Index 0 belongs to Level extra 1, which is shown as level 6. A
     * fresh array is assigned in each onCreateView and stays readable statically.
     */
    public static double scores[];
    private RecordModal recordModal1;
    private RecordModal recordModal2;
    private RecordModal recordModal3;
    private RecordModal recordModal4;
    private RecordModal recordModal5;

    Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.levelfragment, container, false);
        Log.i("START_ACTIVITY", "fragment2 activity start");

        // The Mobile Ads SDK is initialised before the banner below requests its ad.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");

        mAdView= (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Log.i("ADs_START", "ads start");

        howPlayBtn = (LinearLayout) view.findViewById(R.id.howPlayGame);
        profBtn=(Button)view.findViewById(R.id.profBtn);
        // Allocated before topRanks fills it and before any click listener reads it, so the unlock
        // checks never see a null array.
        scores=new double[5];
        goToProfileBtn=(Button)view.findViewById(R.id.goToProfileBtn);
        goToProfileBtn.setTypeface(MainActivity.carter_one,Typeface.NORMAL);
        profBtn.setTypeface(MainActivity.carter_one);


        ((TextView)view.findViewById(R.id.howPlayGameTxtView)).setTypeface(MainActivity.captain_howdy);

        //For Underlining text
        String str = ((TextView)view.findViewById(R.id.howPlayGameTxtView)).getText().toString();
        // The underline span runs from index 0 to the full length of the label text, so the whole
        // label is underlined whatever its length.
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        ((TextView) view.findViewById(R.id.howPlayGameTxtView)).setText(spanString);

        howPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(view.getContext(), TutorialActivity.class));
            }
        });

        l1=(TextView)view.findViewById(R.id.l1);
        l2=(TextView)view.findViewById(R.id.l2);
        l3=(TextView)view.findViewById(R.id.l3);
        l4=(TextView)view.findViewById(R.id.l4);
        l5=(TextView)view.findViewById(R.id.l5);

        // The visible labels read six to ten, while the Level extras sent to Mode2 are 1 to 5.
        l1.setText("Level Six");
        l2.setText("Level Seven");
        l3.setText("Level Eigth");
        l4.setText("Level Nine");
        l5.setText("Level Ten");

        l1.setTypeface(MainActivity.carter_one,Typeface.NORMAL);
        l2.setTypeface(MainActivity.carter_one,Typeface.NORMAL);
        l3.setTypeface(MainActivity.carter_one,Typeface.NORMAL);
        l4.setTypeface(MainActivity.carter_one,Typeface.NORMAL);
        l5.setTypeface(MainActivity.carter_one,Typeface.NORMAL);

        tooEasyBtn=(LinearLayout)view.findViewById(R.id.tooeasy);
        easyBtn=(LinearLayout)view.findViewById(R.id.easy);
        normalBtn=(LinearLayout)view.findViewById(R.id.normal);
        hardBtn=(LinearLayout)view.findViewById(R.id.hard);
        harderBtn=(LinearLayout)view.findViewById(R.id.harder);
        numLevel1TxtView=(TextView)view.findViewById(R.id.numLevel1TextView);
        numLevel2TxtView=(TextView)view.findViewById(R.id.numLevel2TextView);
        numLevel3TxtView=(TextView)view.findViewById(R.id.numLevel3TextView);
        numLevel4TxtView=(TextView)view.findViewById(R.id.numLevel4TextView);
        numLevel5TxtView=(TextView)view.findViewById(R.id.numLevel5TextView);

        numLevel1TxtView.setText("6");
        numLevel2TxtView.setText("7");
        numLevel3TxtView.setText("8");
        numLevel4TxtView.setText("9");
        numLevel5TxtView.setText("10");
        numLevel1TxtView.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        numLevel2TxtView.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        numLevel3TxtView.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        numLevel4TxtView.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        numLevel5TxtView.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);

        level1Score=(TextView)view.findViewById(R.id.level1ScoreTxtView);
        level2Score=(TextView)view.findViewById(R.id.level2ScoreTxtView);
        level3Score=(TextView)view.findViewById(R.id.level3ScoreTxtView);
        level4Score=(TextView)view.findViewById(R.id.level4ScoreTxtView);
        level5Score=(TextView)view.findViewById(R.id.level5ScoreTxtView);
        level1Score.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        level2Score.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        level3Score.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        level4Score.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);
        level5Score.setTypeface(MainActivity.captain_howdy,Typeface.NORMAL);

        star1=(LinearLayout) view.findViewById(R.id.star1);
        star2=(LinearLayout) view.findViewById(R.id.star2);
        star3=(LinearLayout) view.findViewById(R.id.star3);
        star4=(LinearLayout) view.findViewById(R.id.star4);
        star5=(LinearLayout) view.findViewById(R.id.star5);
        layoutStar1=(LinearLayout)view.findViewById(R.id.layoutStar1);
        layoutStar2=(LinearLayout)view.findViewById(R.id.layoutStar2);
        layoutStar3=(LinearLayout)view.findViewById(R.id.layoutStar3);
        layoutStar4=(LinearLayout)view.findViewById(R.id.layoutStar4);
        layoutStar5=(LinearLayout)view.findViewById(R.id.layoutStar5);

        // All star containers start hidden. checkGreenIndex then reveals only the levels that have
        // a recorded score, so levels with no play stay hidden.
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        star4.setVisibility(View.INVISIBLE);
        star5.setVisibility(View.INVISIBLE);
        layoutStar1.setVisibility(View.INVISIBLE);
        layoutStar2.setVisibility(View.INVISIBLE);
        layoutStar3.setVisibility(View.INVISIBLE);
        layoutStar4.setVisibility(View.INVISIBLE);
        layoutStar5.setVisibility(View.INVISIBLE);



        //Use realm database
        Realm.init(getActivity());
        // With deleteRealmIfMigrationNeeded, a schema change wipes the stored database instead of
        // migrating it, and any stored data in it is lost.
        RealmConfiguration config=new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        // This instance is opened per view creation; the next one closes it, onDestroy the last.
        if (realm != null) realm.close();
        realm=Realm.getInstance(config);

        // topRanks must fill scores before checkGreenIndex reads them. Otherwise every entry would
        // still be the zero from the new array and no level would turn green.
        topRanks();
        checkGreenIndex();

        profBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("BACK", "go to profile from fragmentmode1");
                startActivity(new Intent(getContext(),ProfileActivity.class));
            }
        });

        goToProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),ResultActivity.class));
            }
        });


        // The first level has no score check and always starts Mode2 with Level 1.
        tooEasyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(view.getContext(), Mode2.class);
                intent.putExtra("Level",1);
                startActivity(intent);
            }
        });

        // Each later level unlocks from the previous level's best score. For example, scores[0] =
        // 480 shows the toast, while scores[0] = 500 starts Mode2 with Level 2. The check runs at
        // click time against the array filled in onCreateView.
        easyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scores[0]>=500) {
                    Intent intent = new Intent(view.getContext(), Mode2.class);
                    intent.putExtra("Level", 2);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"You need a higher score at level 6.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same rule as above, one slot further: scores[1] gates Level 3.
        normalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scores[1]>=500) {
                    Intent intent = new Intent(view.getContext(), Mode2.class);
                    intent.putExtra("Level", 3);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"You need a higher score at level 7.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // scores[2] gates Level 4.
        hardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scores[2]>=500) {
                    Intent intent = new Intent(view.getContext(), Mode2.class);
                    intent.putExtra("Level", 4);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"You need a higher score at level 8.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // scores[3] gates Level 5. scores[4] gates no button on this screen.
        harderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scores[3]>=500) {
                    Intent intent = new Intent(view.getContext(), Mode2.class);
                    intent.putExtra("Level", 5);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"You need a higher score at level 9.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //set the default font used by Calligraphy
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        return view;
    }

    @Override
    public void onDestroy() {
        // Closes the Realm instance opened by the latest onCreateView before the fragment is torn
        // down.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.w("RESUME", "resume fragmentmode2");
        super.onResume();
    }

    /**
     * Reverses the highlighting for one level. It hides the star container lStar and the star l,
     * and puts the brown level background on m and the yellow number label on n.
     */
    public void setUnselect(LinearLayout lStar,LinearLayout l, LinearLayout m, TextView n) {
        //hide the stars and reset the level backgrounds
        lStar.setVisibility(View.INVISIBLE);
        l.setVisibility(View.INVISIBLE);
        m.setBackgroundResource(R.drawable.brown_background_of_level);
        n.setBackgroundResource(R.drawable.yellow_lable_of_num_level);
    }

    /**
     * Shows the stars and green backgrounds for each level whose best score is above zero; the
     * loop with its if chain handles each index 0 to 4 exactly once. A level with a score of 0 is
     * left untouched, so it keeps the hidden stars and default backgrounds set in onCreateView
     * rather than being reset here.
     */
    private void checkGreenIndex(){
        for (int i=0;i<5;i++){

            //level 1
            if(i==0){
                if(scores[i]>0){
                    star1.setVisibility(View.VISIBLE);
                    layoutStar1.setVisibility(View.VISIBLE);
                    numLevel1TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    tooEasyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }

            //level 2
            else if(i==1){
                if(scores[i]>0){
                    star2.setVisibility(View.VISIBLE);
                    layoutStar2.setVisibility(View.VISIBLE);
                    numLevel2TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    easyBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }

            //level 3
            else if(i==2){
                if(scores[i]>0){
                    star3.setVisibility(View.VISIBLE);
                    layoutStar3.setVisibility(View.VISIBLE);
                    numLevel3TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    normalBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }

            //level 4
            else if(i==3){
                if(scores[i]>0){
                    star4.setVisibility(View.VISIBLE);
                    layoutStar4.setVisibility(View.VISIBLE);
                    numLevel4TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    hardBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }

            //level 5
            else if(i==4){
                if(scores[i]>0){
                    star5.setVisibility(View.VISIBLE);
                    layoutStar5.setVisibility(View.VISIBLE);
                    numLevel5TxtView.setBackgroundResource(R.drawable.green_lable_of_num_level);
                    harderBtn.setBackgroundResource(R.drawable.green_lable_background_of_level_);
                }
            }
        }

    }

    private void topRanks(){

        // Scores are zeroed first, so a repeated call recomputes each maximum from the records
        // instead of keeping an older, higher value.
        for (int j=0;j<scores.length;j++) {
            scores[j] = 0;
        }

        // Only records with mode 2 count. A level value outside 1 to 5 matches no case and is
        // ignored.
        for(int i=0;i<LoginActivity.records.size();i++){

            if(LoginActivity.records.get(i).getMode()==2) {
                switch (LoginActivity.records.get(i).getLevel()) {

                    case 1:
                        // Keeps a running maximum. For example, level-1 scores of 300, 700 and 450
                        // give 300, then 700, and 450 leaves it at 700. Because the test is >=, a
                        // record scoring 0 still writes "0" to the label. A level with no records
                        // never has its label set, so it keeps whatever text the layout gives it.
                        if (LoginActivity.records.get(i).getScore() >= scores[0]) {
                            scores[0] = LoginActivity.records.get(i).getScore();
                            // The cast truncates before display, so a best score of 712.9 is shown
                            // as "712", while the unlock checks still compare the full double.
                            level1Score.setText("" + (int) scores[0]);
                        }
                        break;
                    case 2:
                        if (LoginActivity.records.get(i).getScore() >= scores[1]) {
                            scores[1] = LoginActivity.records.get(i).getScore();
                            level2Score.setText("" + (int) scores[1]);
                        }
                        break;
                    case 3:
                        if (LoginActivity.records.get(i).getScore() >= scores[2]) {
                            scores[2] = LoginActivity.records.get(i).getScore();
                            level3Score.setText("" + (int) scores[2]);
                        }
                        break;

                    case 4:
                        if (LoginActivity.records.get(i).getScore() >= scores[3]) {
                            scores[3] = LoginActivity.records.get(i).getScore();
                            level4Score.setText("" + (int) scores[3]);
                        }
                        break;

                    case 5:
                        if (LoginActivity.records.get(i).getScore() >= scores[4]) {
                            scores[4] = LoginActivity.records.get(i).getScore();
                            level5Score.setText("" + (int) scores[4]);
                        }
                        break;
                }
            }
        }
    }

}
