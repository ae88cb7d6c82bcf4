/*
 * Checks the main screen: the launcher path without a saved login, the toolbar, tabs and pager,
 * the upload service, double-back exit, and how each mode's level buttons show best scores and
 * unlock at 500. Records are seeded on the server before loggedIn, and the static views of
 * FragmentMode1 and FragmentMode2 are read directly.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.belnetec.Brain_pointer.Service.BackgroundService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends Player {

    @Test
    public void launcherWithoutLoginOpensLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = launch(MainActivity.class, launcher);
        assertTrue(main.isFinishing());
        LoginActivity login = follow(main, LoginActivity.class);
        assertFalse(login.isFinishing());
        // Without a login, BackgroundService is not started; that service reads MainActivity.user.
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void mainScreenHasToolbarTabsServiceAndDoubleBack() {
        MainActivity main = loggedIn();
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        assertNotNull(main.getSupportActionBar());
        // After a login, BackgroundService is started on entry.
        assertEquals(BackgroundService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        // The tab strip's first child holds one view per pager page: two, titled by
        // ViewPagerAdapter.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Levels 1-5", ((TextView) tabs.getChildAt(0)).getText().toString());
        ViewPager pager = main.findViewById(R.id.pager);
        // The pager opens on page 1, levels 6-10; clicking the first tab switches it to page 0.
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first back press only shows a toast, and the second one finishes the activity.
        main.onBackPressed();
        assertEquals("Please press back again for exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void modeOneLevelsShowBestScoresAndUnlockAt500() {
        // The best of 600 and 250 shows as 600. Level 2's 499 is one short of the 500 that unlocks
        // level 3, so level 3 shows 0. The mode-2 record does not count here.
        SERVER.addRecord(EMAIL, 1, 1, 8, 600);
        SERVER.addRecord(EMAIL, 1, 1, 3, 250);
        SERVER.addRecord(EMAIL, 1, 2, 4, 499);
        SERVER.addRecord(EMAIL, 2, 3, 9, 900);
        MainActivity main = loggedIn();

        assertEquals("600", FragmentMode1.level1Score.getText().toString());
        assertEquals("499", FragmentMode1.level2Score.getText().toString());
        assertEquals("0", FragmentMode1.level3Score.getText().toString());
        assertEquals(View.VISIBLE, FragmentMode1.star1.getVisibility());
        assertEquals(View.INVISIBLE, FragmentMode1.star3.getVisibility());
        // Level 1 carries green labels and the locked level 3 a yellow one.
        assertEquals(R.drawable.green_lable_of_num_level, background(FragmentMode1.numLevel1TxtView));
        assertEquals(R.drawable.green_lable_background_of_level_, background(FragmentMode1.tooEasyBtn));
        assertEquals(R.drawable.yellow_lable_of_num_level, background(FragmentMode1.numLevel3TxtView));

        FragmentMode1.easyBtn.performClick();
        assertEquals(2, opened(main, Mode1.class).getIntExtra("Level", 0));
        FragmentMode1.normalBtn.performClick();
        // Level 3 is refused with a toast naming level 2, and nothing opens.
        assertEquals("You need a higher score at level 2.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void modeTwoLevelsShowBestScoresAndUnlockAt500() {
        SERVER.addRecord(EMAIL, 2, 1, 5, 500);
        SERVER.addRecord(EMAIL, 2, 2, 4, 499);
        SERVER.addRecord(EMAIL, 1, 3, 9, 900);
        MainActivity main = loggedIn();

        // Mode 2's first button is labelled Level Six, but its buttons send Level extras from 1
        // upward, as the 2 opened below shows.
        assertEquals("Level Six", ((TextView) FragmentMode2.tooEasyBtn.findViewById(R.id.l1)).getText().toString());
        // A score of exactly 500 reaches the threshold, so level 2's stars show; 499 at level 2
        // keeps level 3 locked.
        assertEquals("500", FragmentMode2.level1Score.getText().toString());
        assertEquals("0", FragmentMode2.level3Score.getText().toString());
        assertEquals(View.VISIBLE, FragmentMode2.layoutStar2.getVisibility());
        assertEquals(View.INVISIBLE, FragmentMode2.layoutStar3.getVisibility());
        assertEquals(R.drawable.green_lable_of_num_level, background(FragmentMode2.numLevel2TxtView));

        FragmentMode2.easyBtn.performClick();
        assertEquals(2, opened(main, Mode2.class).getIntExtra("Level", 0));
        FragmentMode2.normalBtn.performClick();
        // The refusal names the displayed level 7, even though the Level extra for that button
        // would be 3.
        assertEquals("You need a higher score at level 7.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void howToPlayOpensTutorial() {
        MainActivity main = loggedIn();
        main.findViewById(R.id.howPlayGame).performClick();
        // The how-to-play entry opens TutorialActivity.
        follow(main, TutorialActivity.class);
    }
}
