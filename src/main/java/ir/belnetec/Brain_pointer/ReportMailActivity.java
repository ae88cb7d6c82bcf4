/*
 * Shows the report-mail screen in portrait and applies MainActivity's static carter_one typeface
 * to its single text view, logging when it starts.
 */
package ir.belnetec.Brain_pointer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class ReportMailActivity extends Activity {
    private TextView reportTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_report);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY", "login activity start");


        reportTextView = (TextView) findViewById(R.id.reportMailTextView) ;
        // The typeface is read from a static field of MainActivity rather than loaded here.
        reportTextView.setTypeface(MainActivity.carter_one);
        Log.i("INFO", "report sended");
    }
}
