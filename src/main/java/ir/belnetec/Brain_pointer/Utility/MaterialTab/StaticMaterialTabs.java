package ir.belnetec.Brain_pointer.Utility.MaterialTab;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The tab strip of the main screen, one tab per page of its ViewPager.
 */
public class StaticMaterialTabs extends PagerSlidingTabStrip {

    public StaticMaterialTabs(Context context) {
        super(context);
    }

    public StaticMaterialTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticMaterialTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
