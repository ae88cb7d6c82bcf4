/*
 * Runs one timed round of a dot-connecting game at the level passed in the intent's "Level" extra.
 * onCreate places that level's dots on a ConnectDotsView, sizes the view and sets the round
 * length. The first press of the next button starts the countdown, and each later press submits
 * the drawn shape through Next. Next turns the selected point pairs into slope/intercept lines,
 * counts a shape as a repeat when it matches a stored one, and otherwise stores it and advances
 * the score bar. The End button, the timer running out, or a second StartFinish call sends level,
 * mode 1, repeat count, distinct shape count and duration to ResultOfRoundActivity, and the static
 * ConnectDotsView.permision flag is lowered on each of these routes.
 */
package ir.belnetec.Brain_pointer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.belnetec.Brain_pointer.Model.Line;
import ir.belnetec.Brain_pointer.Utility.ConnectDotsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Mode1 extends BaseActivity {
    private Button nextBtn,endBtn;
    private CountDownTimer countDownTimer;
    /**
     * SameCount counts submitted shapes that matched a stored one; Duration holds the milliseconds
     * elapsed in the round, updated on each tick.
     */
    private int SameCount, Duration;
    /**
     * Round length in milliseconds, chosen per level in onCreate and fed to the countdown.
     */
    private int time;
    private TextView Timer;
    private Toolbar toolbar;
    /**
     * Set by StartFinish when it opens the round, so its next call closes the round instead.
     */
    private boolean Start;
    /**
     * Set by the next button after its first press, which decides whether a press starts the round
     * or submits a shape.
     */
    private boolean roundStarted;
    /**
     * Distinct shapes submitted, used only to drive the score bar.
     */
    private int Count = 0;
    private ProgressBar scoreBar;
    /**
     * One entry per distinct shape, each the list of lines it was drawn with; its size is reported
     * as ShapeCount.
     */
    private List<List<Line>> Lines;
    private ProgressBar pb;
    private ConnectDotsView connectDotsView;
    private static final String FORMAT = "%02d:%02d";

    /**
     * Static, so it holds the level of the most recently created Mode1 and is shared by every
     * instance.
     */
    public static int level;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets Calligraphy apply its configured font to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY","mode1 activity start");
        Lines = new ArrayList<>();
        SameCount=0;
        Duration=0;
        Start=false;
        roundStarted=false;


        // getInt gives 0 when the extra is absent, and 0 matches no case in the level switch
        // below.
        level = getIntent().getExtras().getInt("Level");
        connectDotsView = findViewById(R.id.ConnectDotsView);
        Timer = findViewById(R.id.Timer);
        nextBtn = findViewById(R.id.Next);
        endBtn=findViewById(R.id.end);
        scoreBar = findViewById(R.id.scoreBar);
        Timer.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        nextBtn.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        endBtn.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("CLICK","next click mode1");
                if(!roundStarted){
                    StartFinish();
                    roundStarted=true;
                }
                else{
                    Next();
                }
            }
        });

        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a round has started, End reports the elapsed time as Duration.
                if(roundStarted){
                    Intent intent = new Intent(Mode1.this, ResultOfRoundActivity.class);
                    // The countdown is not cancelled here; it keeps running until onDestroy
                    // cancels it after finish().
                    ConnectDotsView.permision = false;
                    intent.putExtra("Level", level);
                    intent.putExtra("Mode", 1);
                    intent.putExtra("SameCount", SameCount);
                    intent.putExtra("SameCount", SameCount);
                    intent.putExtra("ShapeCount", Lines.size());
                    intent.putExtra("Duration", Duration);
                    startActivity(intent);
                    finish();
                }
                else{
                    // Before a round starts, End acts as the back key.
                    Mode1.super.onBackPressed();
                    ConnectDotsView.permision = false;
                }
            }
        });



        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // bl is one seventh of the width; level 5 places its dots on this grid and every level
        // sizes the view in multiples of it, so a width of 700 gives bl 100 and a level 1 view 300
        // pixels tall.
        int bl = width / 7;

        List<Point> points = new ArrayList<Point>();
        // Coordinates are fractions of the screen size; any other level leaves points empty and
        // time at 0, so a started countdown ends at once.
        switch (level) {
            case 1:
                points.add(new Point(width / 2, height / 3));
                points.add(new Point(width / 5, height / 8));
                points.add(new Point((width * 4) / 5, height / 8));

                ConnectDotsView view1 = findViewById(R.id.ConnectDotsView);
                ViewGroup.LayoutParams params1 = view1.getLayoutParams();
                params1.height = 3 * bl;

                time = 40000;
                Timer.setText("00:40");
                break;
            case 2:
                // Four corners of a rectangle with x at width/6 and 5·width/6 and y at height/6
                // and height/3.
                points.add(new Point(width / 6, height / 6));
                points.add(new Point(width / 6, height / 3));
                points.add(new Point((width * 5) / 6, height / 3));
                points.add(new Point((width * 5) / 6, height / 6));

                ConnectDotsView view2 = findViewById(R.id.ConnectDotsView);
                ViewGroup.LayoutParams params2 = view2.getLayoutParams();
                params2.height = 3 * bl;



                time = 60000;
                Timer.setText("01:00");

                break;
            case 3:
                points.add(new Point(width / 6, height / 7));
                points.add(new Point((width * 2) / 6, height / 3));
                points.add(new Point(width / 2, height / 5));
                points.add(new Point((width * 4) / 6, height / 3));
                points.add(new Point((width * 5) / 6, height / 7));


                ConnectDotsView view3 = findViewById(R.id.ConnectDotsView);
                ViewGroup.LayoutParams params3 = view3.getLayoutParams();
                params3.height = 4 * bl;

                time = 80000;
                Timer.setText("01:20");

                break;
            case 4:

                // height*11/48 lies midway between height/8 (6/48) and height/3 (16/48).
                points.add(new Point(width / 10, height * 11 / 48));
                points.add(new Point(width / 5, height / 8));
                points.add(new Point(width / 5, height / 3));
                points.add(new Point(width * 9 / 10, height * 11 / 48));
                points.add(new Point(width * 8 / 10, height / 8));
                points.add(new Point(width * 8 / 10, height / 3));

                ConnectDotsView view4 = findViewById(R.id.ConnectDotsView);
                ViewGroup.LayoutParams params4 = view4.getLayoutParams();
                params4.height = 5 * bl;


                time = 120000;
                Timer.setText("02:00");

                break;
            case 5:
                // ix centres each dot in its bl-wide column: with width 700, bl is 100 and the x
                // values are 150, 550, 50, 650, 150, 550, 350, while the last five y values are
                // 250, 250, 450, 450, 550.
                int ix=bl/2;
                points.add(new Point(ix + (1 * bl), height / 9));
                points.add(new Point(ix + (5 * bl), height / 9));
                points.add(new Point(ix + (0 * bl), ix + (2 * bl)));
                points.add(new Point(ix + (6 * bl), ix + (2 * bl)));
                points.add(new Point(ix + (1 * bl), ix + (4 * bl)));
                points.add(new Point(ix + (5 * bl), ix + (4 * bl)));
                points.add(new Point(ix + (3 * bl), ix + (5 * bl)));


                ConnectDotsView view5 = findViewById(R.id.ConnectDotsView);
                ViewGroup.LayoutParams params = view5.getLayoutParams();
                params.height = 6 * bl;


                time = 150000;
                Timer.setText("02:30");

                break;

        }

        connectDotsView.setPoints(points);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


    }

    /**
     * Toggles on Start: the first call opens the round, and a later call cancels the countdown and
     * reports the current Duration.
     */
    public void StartFinish() {

        if (Start) {
            ConnectDotsView.permision = false;
            countDownTimer.cancel();
            Intent intent = new Intent(Mode1.this, ResultOfRoundActivity.class);
            intent.putExtra("Level", level);
            intent.putExtra("Mode", 1);
            intent.putExtra("SameCount", SameCount);
            intent.putExtra("ShapeCount", Lines.size());
            intent.putExtra("Duration", Duration);
            startActivity(intent);
            finish();

        } else {
            // Opening a round clears the stored shapes, the repeat count and the drawing so each
            // round starts empty.
            ConnectDotsView.permision = true;
            nextBtn.setText("Next");
            endBtn.setText("End");
            Start = true;
            Lines = new ArrayList<List<Line>>();
            SameCount = 0;
            connectDotsView.Reset();

            // Ticks once per second over the level's round length.
            countDownTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    // For example, time 40000 with 25000 ms left gives a Duration of 15000.
                    Duration = time - (int) millisUntilFinished;
                    // Whole minutes, then the seconds left over, so 75000 ms shows as 01:15.
                    Timer.setText("" + String.format(FORMAT,
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    // The timer turns red once under 20 seconds remain and is never set back.
                    if (millisUntilFinished < 20000) {
                        Timer.setTextColor(Color.RED);
                    }
                }

                public void onFinish() {

                    Intent intent = new Intent(Mode1.this, ResultOfRoundActivity.class);
                    ConnectDotsView.permision = false;
                    intent.putExtra("Level", level);
                    intent.putExtra("Mode", 1);
                    intent.putExtra("SameCount", SameCount);
                    intent.putExtra("ShapeCount", Lines.size());
                    // When time runs out, the full round length is reported instead of the last
                    // tick's Duration.
                    intent.putExtra("Duration", time);
                    startActivity(intent);

                    finish();
                }
            }.start();
        }

    }

    public void Next() {

        // Selected points are read as consecutive endpoint pairs, so the list size must be even
        // for get(i + 1) to exist.
        List<Point> points = connectDotsView.getSelectPoints();

        boolean sametest = false;
        if (points.size() > 0) {
            List<Line> lines = new ArrayList<Line>();
            for (int i = 0; i < points.size(); i += 2) {
                Line lineTemp = new Line();
                // Double division, so a vertical segment divides by 0.0 and yields positive or
                // negative infinity instead of throwing.
                lineTemp.setM((double) (points.get(i + 1).y - points.get(i).y) / (double) (points.get(i + 1).x - points.get(i).x));
                lineTemp.setB(points.get(i + 1).y - (lineTemp.getM() * points.get(i + 1).x));
                // Both vertical directions become +Infinity with B set to the x coordinate; if
                // both endpoints coincide, M is NaN, which is not infinite and never compares
                // equal, so that line never matches.
                if (Double.isInfinite(lineTemp.getM())) {
                    lineTemp.setM(Double.POSITIVE_INFINITY);
                    lineTemp.setB(points.get(i).x);
                } else {
                    // Replaces the value from above with the intercept taken from both endpoints:
                    // (0,10) and (10,30) give M 2 and B (10·10 − 0·30)/10 = 10.
                    lineTemp.setB((double) (points.get(i + 1).x * points.get(i).y - points.get(i).x * points.get(i + 1).y) / (double) (points.get(i + 1).x - points.get(i).x));

                }

                lines.add(lineTemp);
            }

            // A stored shape matches when it has the same number of lines and each new line finds
            // an exact M and B match in it, in any order and either drawing direction.
            for (List<Line> linesTemp : Lines) {
                boolean isSame = false;
                if (linesTemp.size() == lines.size()) {
                    isSame = true;
                    for (Line Temp1 : lines) {
                        boolean Conains = false;
                        for (Line Temp2 : linesTemp) {
                            if (Temp2.getM() == Temp1.getM() && Temp2.getB() == Temp1.getB()) {
                                Conains = true;
                            }
                        }
                        if (!Conains) {
                            isSame = false;
                        }
                    }
                }


                // The first match counts one repeat, and the shape is not stored.
                if (isSame) {
                    sametest = true;
                    SameCount++;
                    break;
                }
            }
            if (!sametest) {



                // Count grows once per shape that is not a repeat. The per-level factor scales it
                // onto the bar, rounded up. At level 5, 5 shapes give ceil(500 / 127) = 4.
                if(roundStarted){
                Count++;
                switch (level){
                    // Level 1 adds 14 per shape, so 3 new shapes give 42; Math.ceil leaves these
                    // integer products unchanged.
                    case (1):
                        scoreBar.setProgress((int)Math.ceil(Count*14));
                        break;
                    case(2):
                        scoreBar.setProgress((int)Math.ceil(Count*6));
                        break;
                    case(3):
                        scoreBar.setProgress((int)Math.ceil(Count*3));
                        break;
                    case(4):
                        scoreBar.setProgress((int)Math.ceil(Count*1));
                        break;
                    case(5):
                        scoreBar.setProgress((int)Math.ceil((Count*100)/127.0));
                        break;
                }
                }
                Lines.add(lines);
            }
            // The drawing is cleared after each submission, repeat or not; with no selected points
            // nothing changes at all.
            connectDotsView.Reset();

        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from opening the result screen after this activity is gone.
        ConnectDotsView.permision = false;
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }
    @Override
    public void Back(View v) {
        // Lowers the flag and stops the countdown when leaving through Back, like the other exit
        // routes.
        ConnectDotsView.permision = false;
        super.Back(v);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    // Result reflects only the last line: whether it shares its B with another line's B or M
    private boolean isConnected(List<Line> lines) {
        // An empty list skips the loop and returns false; comparisons use exact double equality,
        // and a line's B is checked against another line's M as well.
        boolean connected = false;
        for (int i = 0; i < lines.size(); i++) {
            connected = false;
            for (int j = 0; j < lines.size(); j++) {
                if (i != j && (lines.get(i).getB()==lines.get(j).getB() || lines.get(i).getB()==lines.get(j).getM())) {
                    connected = true;
                    break;
                }
            }

        }
        return connected;
    }
}
