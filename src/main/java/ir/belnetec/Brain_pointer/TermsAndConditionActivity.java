/*
 * Shows the terms and conditions screen. It inflates the layout, gives each of the twenty-seven
 * text views te1 to te27 the static MainActivity.carter_one typeface one by one, and then
 * registers the same font file as Calligraphy's process-wide default.
 */
package ir.belnetec.Brain_pointer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class TermsAndConditionActivity extends AppCompatActivity {

    private TextView termTitre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_condition);
        Log.i("START_ACTIVITY","term and condition activity start");

        // Each id must exist in terms_and_condition, otherwise findViewById returns null and the
        // setTypeface call throws; the typeface must already have been loaded by MainActivity.
        TextView te1 = (TextView) findViewById(R.id.te1);
        te1.setTypeface(MainActivity.carter_one);

        TextView te2 = (TextView) findViewById(R.id.te2);
        te2.setTypeface(MainActivity.carter_one);

        TextView te3 = (TextView) findViewById(R.id.te3);
        te3.setTypeface(MainActivity.carter_one);

        TextView te4 = (TextView) findViewById(R.id.te4);
        te4.setTypeface(MainActivity.carter_one);

        TextView te5 = (TextView) findViewById(R.id.te5);
        te5.setTypeface(MainActivity.carter_one);

        TextView te6 = (TextView) findViewById(R.id.te6);
        te6.setTypeface(MainActivity.carter_one);

        TextView te7 = (TextView) findViewById(R.id.te7);
        te7.setTypeface(MainActivity.carter_one);

        TextView te8 = (TextView) findViewById(R.id.te8);
        te8.setTypeface(MainActivity.carter_one);

        TextView te9 = (TextView) findViewById(R.id.te9);
        te9.setTypeface(MainActivity.carter_one);

        TextView te10 = (TextView) findViewById(R.id.te10);
        te10.setTypeface(MainActivity.carter_one);

        TextView te11 = (TextView) findViewById(R.id.te11);
        te11.setTypeface(MainActivity.carter_one);

        TextView te12 = (TextView) findViewById(R.id.te12);
        te12.setTypeface(MainActivity.carter_one);

        TextView te13 = (TextView) findViewById(R.id.te13);
        te13.setTypeface(MainActivity.carter_one);

        TextView te14 = (TextView) findViewById(R.id.te14);
        te14.setTypeface(MainActivity.carter_one);

        TextView te15 = (TextView) findViewById(R.id.te15);
        te15.setTypeface(MainActivity.carter_one);

        TextView te16 = (TextView) findViewById(R.id.te16);
        te16.setTypeface(MainActivity.carter_one);

        TextView te17 = (TextView) findViewById(R.id.te17);
        te17.setTypeface(MainActivity.carter_one);

        TextView te18 = (TextView) findViewById(R.id.te18);
        te18.setTypeface(MainActivity.carter_one);

        TextView te19 = (TextView) findViewById(R.id.te19);
        te19.setTypeface(MainActivity.carter_one);

        TextView te20 = (TextView) findViewById(R.id.te20);
        te20.setTypeface(MainActivity.carter_one);

        TextView te21 = (TextView) findViewById(R.id.te21);
        te21.setTypeface(MainActivity.carter_one);

        TextView te22 = (TextView) findViewById(R.id.te22);
        te22.setTypeface(MainActivity.carter_one);

        TextView te23 = (TextView) findViewById(R.id.te23);
        te23.setTypeface(MainActivity.carter_one);

        TextView te24 = (TextView) findViewById(R.id.te24);
        te24.setTypeface(MainActivity.carter_one);

        TextView te25 = (TextView) findViewById(R.id.te25);
        te25.setTypeface(MainActivity.carter_one);

        TextView te26 = (TextView) findViewById(R.id.te26);
        te26.setTypeface(MainActivity.carter_one);

        TextView te27 = (TextView) findViewById(R.id.te27);
        te27.setTypeface(MainActivity.carter_one);



        // initDefault sets global Calligraphy state that is used only when later views are
        // inflated through Calligraphy; the views above have already been inflated and got their
        // typeface directly. setFontAttrId lets a layout choose a different font file for a single
        // view through the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/carter_one.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

    }
}
