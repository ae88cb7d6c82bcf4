/*
 * Runs one timed round of a dot-connecting puzzle in which each distinct set of drawn lines counts
 * as a new shape. onCreate reads the level from the launching intent, lays out that level's dots
 * and time limit, and wires two buttons. The first press starts the round through StartFinish,
 * which allows drawing and starts a countdown. Next turns the drawn points into slope/intercept
 * lines and compares them with every stored shape. The round ends through End, the timer or
 * leaving, and each reporting exit sends level, mode 2, SameCount, the shape count and elapsed
 * time to ResultOfRoundActivity.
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

public class Mode2 extends BaseActivity {
    private TextView Timer;
    /**
     * Static, so the current level can be read outside this activity; it is set from the "Level"
     * extra and selects both the dot layout and the score step in Next.
     */
    public static int level;
    /**
     * Counts only new, non-repeated shapes and drives the progress bar; unlike SameCount and Lines
     * it is not cleared when a round starts.
     */
    int Count = 0;
    /**
     * time is the round length in milliseconds chosen per level, Duration the elapsed milliseconds
     * updated on each tick, and SameCount the number of submissions that matched a stored shape.
     */
    private int SameCount, Duration, time;
    /**
     * Start is set by StartFinish once the countdown begins; roundStarted is set by the Next
     * button handler and decides what both buttons do.
     */
    private boolean Start;
    private Button nextBtn, endBtn;
    ConnectDotsView connectDotsView;
    private List<List<Line>> Lines;
    private boolean roundStarted;
    private static final String FORMAT = "%02d:%02d";
    ProgressBar scorBar;
    private Toolbar toolbar;
    CountDownTimer countDownTimer;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY", "mode2 activity start");
        Lines = new ArrayList<>();
        SameCount = 0;
        Duration = 0;
        Start = false;
        Intent intent = getIntent();

        Bundle bundleExtra = intent.getExtras();
        level = bundleExtra.getInt("Level");

        connectDotsView = (ConnectDotsView) findViewById(R.id.ConnectDotsView);
        Timer = (TextView) findViewById(R.id.Timer);
        nextBtn = (Button) findViewById(R.id.Next);
        endBtn = (Button) findViewById(R.id.end2);

        Timer.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        nextBtn.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);
        endBtn.setTypeface(MainActivity.captain_howdy, Typeface.NORMAL);

        scorBar = (ProgressBar) findViewById(R.id.scoreBar);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("CLICK", "next  of end click mode2");
                // Before the round, the first press starts it; after that, a press submits the
                // current drawing through Next.
                if (roundStarted) Next();
                else {
                    StartFinish();
                    roundStarted = true;
                }
            }
        });
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During a round End reports the current counts to the result screen; before it,
                // End just leaves through the base class, skipping this class's onBackPressed
                // override.
                if (roundStarted) {
                    Intent intent = new Intent(Mode2.this, ResultOfRoundActivity.class);
                    connectDotsView.permision = false;
                    intent.putExtra("Level", level);
                    intent.putExtra("Mode", 2);
                    intent.putExtra("SameCount", SameCount);
                    intent.putExtra("ShapeCount", Lines.size());
                    intent.putExtra("Duration", Duration);
                    startActivity(intent);
                    finish();
                } else {
                    connectDotsView.permision = false;
                    Mode2.super.onBackPressed();
                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Dot positions come from the screen size; constant is one seventh of the width and sets
        // the drawing area's height, e.g. a 700-pixel-wide screen gives constant 100 and a
        // 300-pixel view at level 1.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int constant = width / 7;
        List<Point> points = new ArrayList<>();
        // Higher levels get more dots and more time (40, 60, 80, 120 and 150 seconds), with the
        // label matching time; a level outside 1 to 5 adds no dots and leaves time at 0.
        switch (level) {
            case 1:
                points.add(new Point(width / 2, height / 3));
                points.add(new Point(width / 5, height / 8));
                points.add(new Point(4 * width / 5, height / 8));
                findViewById(R.id.ConnectDotsView).getLayoutParams().height = 3 * constant;
                time = 40 * 1000;
                Timer.setText("00:40");
                break;
            case 2:
                points.add(new Point(width / 6, height / 6));
                points.add(new Point(width / 6, height / 3));
                points.add(new Point(5 * width / 6, height / 3));
                points.add(new Point(5 * width / 6, height / 6));

                findViewById(R.id.ConnectDotsView).getLayoutParams().height = 3 * constant;
                time = 60 * 1000;
                Timer.setText("01:00");
                break;
            case 3:
                points.add(new Point(width / 6, height / 7));
                points.add(new Point(2 * width / 6, height / 3));
                points.add(new Point(width / 2, height / 5));
                points.add(new Point(4 * width / 6, height / 3));
                points.add(new Point(5 * width / 6, height / 7));
                findViewById(R.id.ConnectDotsView).getLayoutParams().height = 4 * constant;
                time = 80 * 1000;
                Timer.setText("01:20");
                break;
            case 4:
                points.add(new Point(width / 10, 11 * height / 48));
                points.add(new Point(width / 5, height / 8));
                points.add(new Point(width / 5, height / 3));
                points.add(new Point(9 * width / 10, 11 * height / 48));
                points.add(new Point(8 * width / 10, height / 8));
                points.add(new Point(8 * width / 10, height / 3));
                findViewById(R.id.ConnectDotsView).getLayoutParams().height = 5 * constant;
                time = 120 * 1000;
                Timer.setText("02:00");
                break;
            case 5:
                // Level 5 places dots at the centres of seven columns: with constant 100, add_l is
                // 50, so the x values are 150, 550, 50, 650, 150, 550 and 350.
                int add_l = constant / 2;
                points.add(new Point((1 * constant + add_l), height / 9));
                points.add(new Point((5 * constant + add_l), height / 9));
                points.add(new Point((0 * constant + add_l), 2 * constant + add_l));
                points.add(new Point((6 * constant + add_l), (2 * constant + add_l)));
                points.add(new Point(1 * constant + add_l, 4 * constant + add_l));
                points.add(new Point(5 * constant + add_l, 4 * constant + add_l));
                points.add(new Point(3 * constant + add_l, 5 * constant + add_l));
                findViewById(R.id.ConnectDotsView).getLayoutParams().height = 6 * constant;
                time = 150 * 1000;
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
     * On the first call this starts the round; once Start is set, a call cancels the countdown and
     * reports the results. Starting allows drawing, hides and disables Next, relabels End, clears
     * Lines, SameCount and the view, then starts a countdown that ticks once per second.
     */
    public void StartFinish() {
        if (Start) {
            countDownTimer.cancel();
            Intent intent = new Intent(Mode2.this, ResultOfRoundActivity.class);
            intent.putExtra("Level", level);
            intent.putExtra("Mode", 2);
            intent.putExtra("SameCount", SameCount);
            intent.putExtra("ShapeCount", Lines.size());
            intent.putExtra("Duration", Duration);
            startActivity(intent);
            finish();
        } else {
            connectDotsView.permision = true;
            nextBtn.setVisibility(View.GONE);
            endBtn.setText("End");
            nextBtn.setEnabled(false);
            Start = true;
            Lines = new ArrayList<>();
            SameCount = 0;
            connectDotsView.Reset();
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    // Elapsed time is the limit minus the remaining l; with a 60000 ms limit and l
                    // = 45000 this stores 15000.
                    Duration = time - (int) l;
                    // Remaining time as mm:ss, whole minutes then the leftover seconds; l = 75000
                    // gives 1 minute and 75 - 60 = 15 seconds, shown as "01:15".
                    Timer.setText("" + String.format(FORMAT,
                                    TimeUnit.MILLISECONDS.toMinutes(l),
                                    TimeUnit.MILLISECONDS.toSeconds(l) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)))
                    );
                    // Under 20 seconds left the label turns red, and it stays red for the rest of
                    // the activity.
                    if (l < 20000)
                        Timer.setTextColor(Color.RED);
                }

                @Override
                public void onFinish() {
                    connectDotsView.permision = false;
                    Intent intent = new Intent(Mode2.this, ResultOfRoundActivity.class);
                    intent.putExtra("Level", level);
                    intent.putExtra("Mode", 2);
                    intent.putExtra("SameCount", SameCount);
                    intent.putExtra("ShapeCount", Lines.size());
                    // On timeout the full limit is reported as the duration, not the last ticked
                    // value.
                    intent.putExtra("Duration", time);
                    startActivity(intent);
                    finish();
                }
            }.start();
        }
    }

    /**
     * Scores the drawing only when the view returns selected points. Points are read in
     * consecutive pairs, one pair per line, so an even count is expected. The shape is stored only
     * if no stored shape matches it, and the view is reset either way.
     */
    public void Next() {
        List<Point> points = connectDotsView.getSelectPoints();
        if (points.size() > 0) {
            boolean added = true;
            List<Line> lines = new ArrayList<>();
            for (int i = 0; i < points.size(); i += 2) {
                Line line = new Line();
                // Slope from the pair; for (1,3) and (3,7), m is 4 / 2 = 2. Equal x values divide
                // by zero and give an infinite slope.
                double m = (double) (points.get(i + 1).y - points.get(i).y) / (double) (points.get(i + 1).x - points.get(i).x);
                line.setM(m);
                // Intercept from the two-point form (x2*y1 - x1*y2) / (x2 - x1); for the same pair
                // b is (9 - 7) / 2 = 1, giving y = 2x + 1 whichever point comes first.
                double b = (double) (points.get(i + 1).x * points.get(i).y - points.get(i).x * points.get(i + 1).y) / (double) (points.get(i + 1).x - points.get(i).x);
                // vertical line: b holds the x position instead of the intercept
                if (Double.isInfinite(m)) {
                    // Both signs of infinity are stored as positive, so a vertical line drawn in
                    // either direction compares equal.
                    line.setM(Double.POSITIVE_INFINITY);
                    line.setB(points.get(i).x);
                } else line.setB(b);
                lines.add(line);
            }
            // A stored shape matches when it has the same number of lines and holds every new line
            // with an exactly equal slope and intercept, in any order; the first match counts a
            // repeat and ends the search.
            for (List<Line> shape : Lines) {
                boolean matched = true;
                if (shape.size() == lines.size()) {
                    for (Line l : lines) {
                        boolean lr = false;
                        for (Line line : shape) {
                            if (line.getM() == l.getM() && line.getB() == l.getB()) {
                                lr = true;
                                break;
                            }
                        }
                        if (!lr) {
                            matched = false;
                        }
                    }
                } else matched = false;
                if (matched) {
                    SameCount++;
                    added = false;
                    break;
                }
            }
            if (added) {
                // The step per new shape shrinks with level: level 1 adds 14 per shape, so 3
                // shapes show 42, while level 5 uses ceil(Count * 100 / 127.0), so 3 shapes show
                // ceil(2.36) = 3.
                if (roundStarted) {
                    Count++;
                    switch (level) {
                        case 1:
                            scorBar.setProgress((int) Math.ceil(Count * 14));
                            break;
                        case 2:
                            scorBar.setProgress((int) Math.ceil(Count * 6));
                            break;
                        case 3:
                            scorBar.setProgress((int) Math.ceil(Count * 3));
                            break;
                        case 4:
                            scorBar.setProgress((int) Math.ceil(Count * 1));
                            break;
                        case 5:
                            scorBar.setProgress((int) Math.ceil((Count * 100) / 127.0));
                            break;
                    }
                }
                Lines.add(lines);
            }
            connectDotsView.Reset();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown on exit keeps onFinish from opening the result screen after
        // this activity has closed.
        connectDotsView.permision = false;
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back also clears the view's flag and stops the countdown, so no result is
        // reported.
        connectDotsView.permision = false;
        super.onBackPressed();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

}
