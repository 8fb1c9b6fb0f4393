/*
 * On a tap, marks the name-up icon as selected and stores "nameUp" as the sort order. It then
 * passes the value read back from PreferenceStore, with the four sort icons, to the owning
 * DuplicateDialogs.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Click handler for the "nameUp" sort option. It stores that order and has the owner refresh all
 * four sort icons.
 */
public class VideoSortNameUpClickListener implements View.OnClickListener {
    public final DuplicateDialogs owner;

    public final ImageView nameUpIcon;
    public final ImageView dateDownIcon;
    public final ImageView nameAscIcon;
    public final ImageView nameDescIcon;

    public VideoSortNameUpClickListener(DuplicateDialogs owner, ImageView nameUpIcon, ImageView dateDownIcon, ImageView nameAscIcon, ImageView nameDescIcon) {
        this.owner = owner;
        this.nameUpIcon = nameUpIcon;
        this.dateDownIcon = dateDownIcon;
        this.nameAscIcon = nameAscIcon;
        this.nameDescIcon = nameDescIcon;
    }
    @Override
    public void onClick(View v) {
        // Handle click
        nameUpIcon.setImageResource(R.drawable.selected_name_desc_up);

        PreferenceStore.saveSortOrder(owner.context, "nameUp");

        // The order is read back from the store, so the icon refresh uses the persisted value and
        // not the literal.
        String order = PreferenceStore.getSortOrder(owner.context);
        // The name-up icon goes last, in the fourth slot, though it is the first icon the
        // constructor takes.
        owner.updateSortIcons(order, dateDownIcon, nameAscIcon, nameDescIcon, nameUpIcon);
    }
}
