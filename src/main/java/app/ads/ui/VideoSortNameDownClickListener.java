/*
 * On a tap, marks the name-down icon as selected and persists "nameDown" through PreferenceStore.
 * It then reads the stored value back and hands it, with the four sort icons, to the owning
 * DuplicateDialogs for a refresh. Nothing is sorted here.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Click handler for the "nameDown" sort option. It stores that order and has the owner refresh all
 * four sort icons.
 */
public class VideoSortNameDownClickListener implements View.OnClickListener {
    public final  DuplicateDialogs owner;

    public final ImageView nameDownIcon;
    public final ImageView dateDownIcon;
    public final ImageView nameAscIcon;
    public final ImageView nameDescIcon;
    public VideoSortNameDownClickListener(DuplicateDialogs owner, ImageView nameDownIcon, ImageView dateDownIcon, ImageView nameAscIcon, ImageView nameDescIcon) {
        this.owner = owner;
        this.nameDownIcon = nameDownIcon;
        this.dateDownIcon = dateDownIcon;
        this.nameAscIcon = nameAscIcon;
        this.nameDescIcon = nameDescIcon;
    }
    @Override
    public void onClick(View v) {
        // Handle click
        nameDownIcon.setImageResource(R.drawable.selected_name_asc_down);

        PreferenceStore.saveSortOrder(owner.context, "nameDown");

        // The order is read back from the store, so the icon refresh uses the persisted value and
        // not the literal.
        String order = PreferenceStore.getSortOrder(owner.context);
        // The name-down icon is passed third, after dateDownIcon and nameAscIcon, so the argument
        // order differs from the constructor's order.
        owner.updateSortIcons(order, dateDownIcon, nameAscIcon, nameDownIcon, nameDescIcon);
    }
}
