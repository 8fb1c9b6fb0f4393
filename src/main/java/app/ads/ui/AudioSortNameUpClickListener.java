/*
 * Records the nameUp choice for the audio sort dialog and redraws the four sort icons. No list is
 * sorted until the apply listener runs.
 */
package app.ads.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Click handler that stores "nameUp" as the sort order. The sort dialog maps that key to a
 * descending name sort.
 */
public class AudioSortNameUpClickListener implements View.OnClickListener {

    public final DuplicateDialogs owner;
    public final ImageView nameIcon;
    public final ImageView dateIcon;
    public final ImageView sizeIcon;
    public final ImageView typeIcon;

    /**
     * Unlike the date listeners, this constructor takes the name icon as its first ImageView.
     */
    public AudioSortNameUpClickListener(DuplicateDialogs owner, ImageView nameIcon, ImageView dateIcon, ImageView sizeIcon, ImageView typeIcon) {
        this.owner = owner;
        this.nameIcon = nameIcon;
        this.dateIcon = dateIcon;
        this.sizeIcon = sizeIcon;
        this.typeIcon = typeIcon;
    }

    @Override
    public void onClick(View view) {
        nameIcon.setImageResource(R.drawable.selected_name_desc_up);
        Context context = owner.context;
        // Must run before the reload below, because the icon refresh uses the value read back from
        // preferences.
        PreferenceStore.saveSortOrder(context, "nameUp");
        // nameIcon goes in the fourth slot, after dateIcon, sizeIcon and typeIcon.
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), dateIcon, sizeIcon, typeIcon, nameIcon);
    }
}
