package app.listeners;

import androidx.viewpager.widget.ViewPager;

import app.ads.ui.AppData;
import com.fennerex.removeduplicatefiles.filesremover.activity.DisplayDuplicateMediaActivity;

/**
 * Keeps the pager and AppData.currentTab on the chosen page; the other two callbacks do nothing.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener
{
    public final DisplayDuplicateMediaActivity activity;

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position)
    {
        activity.viewPager.setCurrentItem(position);
        // FilterApplyClickListener reads this index (0 to 4) to pick which selections to apply.
        AppData.currentTab = position;
    }

    public PageChangeListener(DisplayDuplicateMediaActivity activity)
    {
        this.activity = activity;
    }
}
