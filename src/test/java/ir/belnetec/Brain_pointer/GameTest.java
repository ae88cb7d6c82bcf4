/*
 * Plays rounds of Mode1 and Mode2 by injecting touch strokes on the ConnectDotsView board. It
 * checks shape counting, the score bar, timing and the result screen. dots mirrors where a level
 * places its three dots for the current display, and stroke sends one DOWN, MOVE and UP gesture
 * through them. mode1Round drives a whole mode-1 round: Start, one Next per shape, then End. The
 * main looper is advanced by hand, so timers and durations come out exact.
 */
package ir.belnetec.Brain_pointer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the server and UI helpers from Player; fields a, b and c hold the current level's three
 * dots.
 */
public class GameTest extends Player {

    /**
     * These are set by dots before strokes are drawn; the positions depend on the level and the
     * window size.
     */
    private Point a, b, c;

    /** The level's dots as Mode1 and Mode2 place them on this screen. */
    private void dots(Activity game, int level) {
        Point size = new Point();
        game.getWindowManager().getDefaultDisplay().getSize(size);
        int w = size.x, h = size.y;
        // On a 1080×1920 screen, level 1 gives a=(540,640), b=(216,240) and c=(864,240). The other
        // branch gives a=(180,320), b=(180,640) and c=(900,640), where a and b share an x, so a-b
        // is vertical.
        if (level == 1) {
            a = new Point(w / 2, h / 3);
            b = new Point(w / 5, h / 8);
            c = new Point(4 * w / 5, h / 8);
        } else {
            a = new Point(w / 6, h / 6);
            b = new Point(w / 6, h / 3);
            c = new Point(5 * w / 6, h / 3);
        }
    }

    /** One stroke of the finger across the dots, in order. */
    private static void stroke(Activity game, Point... dots) {
        View board = game.findViewById(R.id.ConnectDotsView);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot is sent as DOWN and the rest as MOVE, each a millisecond later. The
            // board adds a segment only when a move lands on a different dot, so a, b, c yields
            // the segments a-b and b-c.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, dots[i].x, dots[i].y, 0));
        }
        Point last = dots[dots.length - 1];
        // The UP ends the stroke; in Mode2 it is what calls Next.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, last.x, last.y, 0));
    }

    /**
     * The first click starts the round, each shape is followed by Next to submit it, and End opens
     * the result. The method returns the intent sent to ResultOfRoundActivity.
     */
    private static Intent mode1Round(Activity game, Point[]... shapes) {
        Button next = game.findViewById(R.id.Next);
        next.performClick();
        for (Point[] shape : shapes) {
            stroke(game, shape);
            next.performClick();
        }
        game.findViewById(R.id.end).performClick();
        return opened(game, ResultOfRoundActivity.class);
    }

    private static Mode1 mode1(int level) {
        return launch(Mode1.class, new Intent().putExtra("Level", level));
    }

    @Test
    public void modeOneRoundCountsNewShapesAndRepeats() {
        MainActivity main = loggedIn();
        FragmentMode1.tooEasyBtn.performClick();
        Mode1 game = follow(main, Mode1.class);
        dots(game, 1);
        Button next = game.findViewById(R.id.Next);
        assertEquals("Start", next.getText().toString());
        next.performClick();
        assertEquals("Next", next.getText().toString());
        assertEquals("End", ((Button) game.findViewById(R.id.end)).getText().toString());

        stroke(game, a, b, c);
        next.performClick();
        // One new shape fills the score bar to 14. The stroke c, b, a covers the same segments
        // reversed and counts as a repeat, so the bar does not move; a, b is new and brings it to
        // 28.
        assertEquals(14, ((ProgressBar) game.findViewById(R.id.scoreBar)).getProgress());
        stroke(game, c, b, a);
        next.performClick();
        stroke(game, a, b);
        next.performClick();
        assertEquals(28, ((ProgressBar) game.findViewById(R.id.scoreBar)).getProgress());
        // Five idle seconds on the paused main looper make Duration exactly 5000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.findViewById(R.id.end).performClick();

        Intent result = opened(game, ResultOfRoundActivity.class);
        assertEquals(5000, result.getIntExtra("Duration", 0));
        assertEquals(1, result.getIntExtra("Level", 0));
        assertEquals(1, result.getIntExtra("Mode", 0));
        // ShapeCount counts the distinct shapes, 2, and SameCount the one repeat.
        assertEquals(2, result.getIntExtra("ShapeCount", 0));
        assertEquals(1, result.getIntExtra("SameCount", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void modeOneRoundEndsWhenTimeRunsOut() {
        Mode1 game = mode1(1);
        dots(game, 1);
        game.findViewById(R.id.Next).performClick();
        stroke(game, a, b);
        game.findViewById(R.id.Next).performClick();
        // After 30 s the timer reads 00:10, so a round lasts 40 s. Eleven more seconds pass its
        // end, and the result opens by itself with Duration 40000.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("00:10", ((TextView) game.findViewById(R.id.Timer)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));

        Intent result = opened(game, ResultOfRoundActivity.class);
        assertEquals(1, result.getIntExtra("ShapeCount", 0));
        assertEquals(40000, result.getIntExtra("Duration", 0));
    }

    @Test
    public void verticalLinesAreTheSameOnlyAtTheSameX() {
        Mode1 game = mode1(2);
        dots(game, 2);
        // d shares c's x and a's y, so d-c is vertical like a-b but at another x and counts as
        // new. b-a repeats a-b, giving 2 shapes and 1 repeat.
        Point d = new Point(c.x, a.y);
        Intent result = mode1Round(game, new Point[]{a, b}, new Point[]{d, c}, new Point[]{b, a});
        assertEquals(2, result.getIntExtra("ShapeCount", 0));
        assertEquals(1, result.getIntExtra("SameCount", 0));
    }

    @Test
    public void modeTwoHandsEachStrokeToNext() {
        MainActivity main = loggedIn();
        FragmentMode2.tooEasyBtn.performClick();
        Mode2 game = follow(main, Mode2.class);
        dots(game, 1);
        game.findViewById(R.id.Next).performClick();
        // Mode 2 hides Next once the round starts; each finger lift submits the stroke instead.
        assertEquals(View.GONE, game.findViewById(R.id.Next).getVisibility());

        stroke(game, a, b, c);
        stroke(game, c, b, a);
        stroke(game, b, c);
        // Three strokes but two distinct shapes give 28, because the reversed stroke is a repeat.
        assertEquals(28, ((ProgressBar) game.findViewById(R.id.scoreBar)).getProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.findViewById(R.id.end2).performClick();

        Intent result = opened(game, ResultOfRoundActivity.class);
        assertEquals(5000, result.getIntExtra("Duration", 0));
        assertEquals(2, result.getIntExtra("Mode", 0));
        assertEquals(2, result.getIntExtra("ShapeCount", 0));
        assertEquals(1, result.getIntExtra("SameCount", 0));
    }

    @Test
    public void roundResultIsScoredRankedKeptAndRetried() throws Exception {
        // The rival's scores of 700 and 280 at mode 1, level 1 bracket this player's 420, so rank
        // 2 is expected.
        SERVER.addRecord("rival@example.com", 1, 1, 5, 700);
        SERVER.addRecord("rival@example.com", 1, 1, 2, 280);
        loggedIn();
        Mode1 game = mode1(1);
        dots(game, 1);
        ResultOfRoundActivity round = launch(ResultOfRoundActivity.class,
                mode1Round(game, new Point[]{a, b, c}, new Point[]{a, b}, new Point[]{b, c}));

        assertEquals("3", text(round, R.id.totalTxtView));
        assertEquals("0", text(round, R.id.repetitiveTxtView));
        assertEquals("3", text(round, R.id.newTxtView));
        assertEquals("420", text(round, R.id.scoreTxtView));
        // The rank comes back from the server asynchronously, so the test polls for it.
        await(() -> "2".equals(text(round, R.id.rankTxtView)));
        assertEquals(420, LoginActivity.records.get(0).getScore(), 0);
        assertEquals(420, savedLogin(round).getR()[0].getScore(), 0);
        assertEquals("420", FragmentMode1.level1Score.getText().toString());
        // The server receives exactly one record, carrying ShapeCount 3.
        await(() -> SERVER.records(EMAIL).size() == 1);
        assertEquals(3, SERVER.records(EMAIL).get(0).get("ShapeCount"));
        // Half a second more of real time lets any late callback run; after it the local list must
        // still hold a single record.
        long answered = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals(1, LoginActivity.records.size());

        round.findViewById(R.id.retryBtn).performClick();
        // Retry reopens Mode1 at the same level.
        assertEquals(1, opened(round, Mode1.class).getIntExtra("Level", 0));
    }

    @Test
    public void scoreFollowsLevelFormulaCappedInModeOneOnly() {
        loggedIn();
        // At 140 points a shape, 8 shapes in mode 1, level 1 would make 1120 but show as 1000. The
        // same input in mode 2 gives 1140, and mode 1, level 3 gives 250.
        assertEquals("1000", score(1, 1, 8));
        assertEquals("1140", score(2, 1, 8));
        assertEquals("250", score(1, 3, 8));
        ResultOfRoundActivity round = launch(ResultOfRoundActivity.class, new Intent()
                .putExtra("Level", 1).putExtra("Mode", 1).putExtra("ShapeCount", 1));
        round.findViewById(R.id.homeBtn).performClick();
        assertTrue(round.isFinishing());
    }

    private static String score(int mode, int level, int shapes) {
        // The static flag outlives each launch, so it is cleared before every new one.
        ResultActivity.request = false;
        ResultOfRoundActivity round = launch(ResultOfRoundActivity.class, new Intent()
                .putExtra("Level", level).putExtra("Mode", mode).putExtra("ShapeCount", shapes));
        return text(round, R.id.scoreTxtView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
