/*
 * Checks the records screen, which the main screen's goToProfileBtn opens, against records placed
 * on the test server. Also checks the upload of a locally stored record by BackgroundService. One
 * test adds a record after login and waits for LoginActivity.records to reach four, so opening the
 * screen must fetch the list again.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.Model.DatabaseRecordModal;
import ir.belnetec.Brain_pointer.Service.BackgroundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends Player {

    private static ResultActivity records(MainActivity main) {
        main.findViewById(R.id.goToProfileBtn).performClick();
        return follow(main, ResultActivity.class);
    }

    @Test
    public void recordsShowBestScoresStarsAndRefresh() {
        // Mode 1 level 1 gets two records, ranks 5 and 2, and mode 2 level 3 gets one. The fourth
        // record, added after login, appears only in the refreshed list.
        SERVER.addRecord(EMAIL, 1, 1, 5, 700);
        SERVER.addRecord(EMAIL, 1, 1, 2, 200);
        SERVER.addRecord(EMAIL, 2, 3, 3, 350);
        MainActivity main = loggedIn();
        SERVER.addRecord(EMAIL, 2, 5, 9, 1000);
        ResultActivity result = records(main);

        // The better of the two mode 1 level 1 scores, 700, fills score1 as a double. score8 holds
        // the mode 2 level 3 record, and a level with no record shows 0.
        assertEquals("700.0", ((TextView) result.findViewById(R.id.score1)).getText().toString());
        assertEquals("350.0", ((TextView) result.findViewById(R.id.score8)).getText().toString());
        assertEquals("0", ((TextView) result.findViewById(R.id.score2)).getText().toString());
        // Rank 5 lights stars up to r1s4 but not r1s5, and rank 3 lights up to r8s2 but not r8s3.
        // In both cases that is one star fewer than the rank.
        assertEquals(R.drawable.yellow_star, background(result.findViewById(R.id.r1s4)));
        assertNotEquals(R.drawable.yellow_star, background(result.findViewById(R.id.r1s5)));
        assertEquals(R.drawable.yellow_star, background(result.findViewById(R.id.r8s2)));
        assertNotEquals(R.drawable.yellow_star, background(result.findViewById(R.id.r8s3)));
        assertEquals(R.drawable.green_lable_of_num_level, background(result.findViewById(R.id.n1)));
        assertEquals(R.drawable.yellow_lable_of_num_level, background(result.findViewById(R.id.n8)));

        // Waits until the app's list holds all four server records, including the one added after
        // login.
        await(() -> LoginActivity.records.size() == 4);
        assertFalse(ResultActivity.request);
    }

    @Test
    public void recordsWithoutNetworkGoToLogin() {
        MainActivity main = loggedIn();
        // Taking the server down after login makes the records fetch get HTTP 503. That must send
        // the user back to login with a toast and delete the saved login.
        SERVER.setDown(true);
        ResultActivity result = records(main);

        Intent next = await(() -> shadowOf(result).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertFalse(result.getFileStreamPath("login_mode").exists());
    }

    @Test
    public void backgroundServiceSendsUnsentRecords() {
        SERVER.addRecord(EMAIL, 1, 1, 5, 700);
        MainActivity main = loggedIn();
        // Logging in must have started BackgroundService. Robolectric only records the intent, so
        // the test later runs the service itself with that intent.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());

        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        realm.beginTransaction();
        // A locally stored record whose send flag the test leaves unset, which the service must
        // upload.
        DatabaseRecordModal record = realm.createObject(DatabaseRecordModal.class);
        record.setMode(2);
        record.setLevel(4);
        record.setShapeCount(12);
        record.setRank(10);
        record.setScore(150);
        record.setDateTime("2026-12-17 10:00:00 +0000");
        realm.commitTransaction();

        // startCommand with flags 0 and start id 1 runs onStartCommand as a real start would.
        Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
        // Passes once the service marks the record sent. The server then holds the earlier record
        // plus this one at index 1, with ShapeCount parsed back as the integer 12.
        await(record::isSend);
        assertEquals(2, SERVER.records(EMAIL).size());
        assertEquals(12, SERVER.records(EMAIL).get(1).get("ShapeCount"));
    }
}
