/*
 * Gives every screen that extends it shared click handlers for opening the about and profile
 * screens and for going back, plus an email check that rejects null or empty text before testing
 * the platform's email address pattern.
 */
package ir.belnetec.Brain_pointer;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

public abstract class BaseActivity extends AppCompatActivity {

    public void ViewAbout(View view){
        startActivity(new Intent(view.getContext(),AboutActivity.class));
    }
    public void ViewProfile(View view){
        startActivity(new Intent(view.getContext(),ProfileActivity.class));
    }
    public boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    public void Back(View view){
        super.onBackPressed();
    }
}
