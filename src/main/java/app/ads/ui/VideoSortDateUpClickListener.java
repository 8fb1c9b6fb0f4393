/*
 * On a tap, shows the date-up icon as selected, saves "dateUp" as the sort order, then asks the
 * owning DuplicateDialogs to redraw the four sort icons from the stored order. Only the preference
 * and the icons change here.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Click handler for the "dateUp" sort option. It stores that order and has the owner refresh all
 * four sort icons.
 */
public class VideoSortDateUpClickListener implements View.OnClickListener {
    public final  DuplicateDialogs owner;

    public final ImageView dateUpIcon;
    public final ImageView dateDownIcon;
    public final ImageView nameAscIcon;
    public final ImageView nameDescIcon;

    public VideoSortDateUpClickListener(DuplicateDialogs owner, ImageView dateUpIcon, ImageView dateDownIcon, ImageView nameAscIcon, ImageView nameDescIcon) {
        this.owner = owner;
        this.dateUpIcon = dateUpIcon;
        this.dateDownIcon = dateDownIcon;
        this.nameAscIcon = nameAscIcon;
        this.nameDescIcon = nameDescIcon;
    }
    @Override
    public void onClick(View v) {
        // Handle click
        dateUpIcon.setImageResource(R.drawable.selected_date_desc_up);

        PreferenceStore.saveSortOrder(owner.context, "dateUp");

        // The order is read back from the store, so the icon refresh uses the persisted value and
        // not the literal.
        String order = PreferenceStore.getSortOrder(owner.context);
        // Its own icon goes second here. The date-down, name-down and name-up listeners pass
        // theirs first, third and fourth.
        owner.updateSortIcons(order, dateDownIcon, dateUpIcon, nameAscIcon, nameDescIcon);
    }
}
