/*
 * Shows the how-to-play screen locked to portrait, with the context wrapped by Calligraphy so its
 * font settings reach the inflated text.
 */
package ir.belnetec.Brain_pointer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TutorialActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens here, before setContentView inflates any layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("START_ACTIVITY", "tutorial activity start");
    }
}
