/*
 * Responds to the ascending-date icon of the audio sort dialog. It only records the choice and
 * redraws the icons; the list is reordered later, when the apply listener reads the saved key.
 */
package app.ads.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Stores dateUp as the sort order and refreshes the sort icons.
 */
public class AudioSortDateUpClickListener implements View.OnClickListener {
    public final DuplicateDialogs host;
    public final ImageView dateIcon;
    public final ImageView nameIcon;
    public final ImageView sizeIcon;
    public final ImageView typeIcon;

    public AudioSortDateUpClickListener(DuplicateDialogs host, ImageView dateIcon, ImageView nameIcon, ImageView sizeIcon, ImageView typeIcon) {
        this.host = host;
        this.dateIcon = dateIcon;
        this.nameIcon = nameIcon;
        this.sizeIcon = sizeIcon;
        this.typeIcon = typeIcon;
    }

    @Override
    public void onClick(View view) {
        dateIcon.setImageResource(R.drawable.selected_date_desc_up);
        Context context = host.context;
        // The order is saved before updateSortIcons, so the value read back on the next line is
        // the new one.
        PreferenceStore.saveSortOrder(context, "dateUp");
        // dateIcon goes in the second slot and nameIcon moves to the first, so this call differs
        // from the dateDown listener, which passes the icons in field order.
        host.updateSortIcons(PreferenceStore.getSortOrder(host.context), nameIcon, dateIcon, sizeIcon, typeIcon);
    }
}
