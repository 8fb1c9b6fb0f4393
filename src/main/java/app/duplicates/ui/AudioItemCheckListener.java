/*
 * The tap handler counts the selected rows in adapter.audioFiles and updates the shared AppData
 * list and size. It keeps adapter.selectAllBox and adapter.audioGroupState.selected in line with
 * that count. A refused select is undone on the song and its box only.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.ads.ui.AppData;
import app.model.AudioItem;
import app.model.FileUtils;

/**
 * Handles a row's checkbox in one duplicate-audio group. A tap is accepted only while at least one
 * file of the group stays unselected, and it keeps AppData's selected list and total size in step
 * with the box.
 */
public class AudioItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AudioAdapter adapter;
    public final int position;
    public final AudioAdapter.AudioViewHolder holder;

    public AudioItemCheckListener(AudioAdapter adapter, int position, AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // The work runs in a click listener installed here, so only taps act. A tap toggles the
        // box before its click handler runs, so the listener installed by that change handles that
        // same tap.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was fixed when the listener was made, and it indexes
                // adapter.audioFiles.
                AudioItem song = adapter.audioFiles.get(position);

                song.selected = isChecked;
                // totalSize is the adapter's row count, used as the size of the group.
                int totalSize = adapter.getItemCount();
                int selectedSizeAdded = 0;

                // The count includes this song, because its flag was set just above. When the song
                // is unselected the count stays 0.
                if (song.selected) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.audioFiles.get(i).selected) {
                            selectedSizeAdded++;
                        }
                    }

                    // With every file of the group selected, the song is neither added nor
                    // counted, and the check below rolls it back. For example, with 3 files and 2
                    // already selected, a tap on the third counts 3 and is refused.
                    if (selectedSizeAdded != totalSize){
                        // Example: with 4 files, 1 already selected, a tap on a second gives a
                        // count of 2. The song is added and its size counted, and the box is
                        // checked here before the test below unchecks it, because 2 < 3.
                        AppData.selectedAudios.add(song);
                        AppData.addSelectedAudioSize(song.size);
                        adapter.audioGroupState.selected = true;
                        adapter.selectAllBox.setChecked(true);
                    }

                } else {
                    // Unselecting removes the song from AppData and subtracts its size, whatever
                    // the other rows hold.
                    AppData.selectedAudios.remove(song);
                    AppData.selectedAudiosSize -= song.size;
                }

                // With 3 files and a count of 2, this is false, so the select-all box is checked.
                // An unselect always leaves the count at 0, which unchecks the box whenever the
                // group has 2 or more files.
                if (selectedSizeAdded < totalSize-1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.audioGroupState.selected = false;
                } else {
                    adapter.audioGroupState.selected = true;
                    adapter.selectAllBox.setChecked(true);
                }
                // At least one file of a group has to stay unselected
                if(totalSize==selectedSizeAdded){
                    // Nothing was added to AppData on this path, so only the song's flag and its
                    // box are reset. The select-all box stays checked from the branch above.
                    FileUtils.showToast(adapter.context, "All Audios of the same group cannot be selected.");
                    song.selected = false;
                    holder.checkBox.setChecked(false);
                }else{
                    // Otherwise the flag keeps the value set at the start of the click.
                    song.selected = isChecked;
                }
            }
        });
    }
}
