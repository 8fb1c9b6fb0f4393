/*
 * Records the nameDown choice for the audio sort dialog and redraws the four sort icons. No list
 * is sorted until the apply listener runs.
 */
package app.ads.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Click handler that stores "nameDown" as the sort order. The sort dialog maps that key to an
 * ascending name sort.
 */
public class AudioSortNameDownClickListener implements View.OnClickListener {

    public final DuplicateDialogs owner;
    public final ImageView nameIcon;
    public final ImageView dateIcon;
    public final ImageView sizeIcon;
    public final ImageView typeIcon;

    /**
     * Unlike the date listeners, this constructor takes the name icon as its first ImageView.
     */
    public AudioSortNameDownClickListener(DuplicateDialogs owner, ImageView nameIcon, ImageView dateIcon, ImageView sizeIcon, ImageView typeIcon) {
        this.owner = owner;
        this.nameIcon = nameIcon;
        this.dateIcon = dateIcon;
        this.sizeIcon = sizeIcon;
        this.typeIcon = typeIcon;
    }

    @Override
    public void onClick(View view) {
        nameIcon.setImageResource(R.drawable.selected_name_asc_down);
        Context context = owner.context;
        // Must run before the icon refresh below, because updateSortIcons receives the order read
        // back from preferences.
        PreferenceStore.saveSortOrder(context, "nameDown");
        // nameIcon goes in the third slot, after dateIcon and sizeIcon.
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), dateIcon, sizeIcon, nameIcon, typeIcon);
    }
}
