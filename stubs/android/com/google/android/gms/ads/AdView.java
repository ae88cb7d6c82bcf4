/*
 * Stand-in for the ad service's AdView (com.google.android.gms.ads): a plain, empty View that
 * layouts can hold; loading an ad does nothing, as ads are not served here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
