/*
 * Drives a duplicate-audio group's checkbox. A check change only installs a click handler, so the
 * work happens on the tap itself. The handler uses the position fixed at construction. It changes
 * the shared static AppData selection and size and each item's selected flag, then replaces
 * holder.audioList's adapter, handing it the group box and position.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ads.ui.AppData;
import app.res.handlers.AudioActionHandler;
import app.model.AudioGroup;
import app.model.AudioItem;

/**
 * Listener for a group checkbox in AudioGroupAdapter. It applies the group's state to every item
 * but the first, updates AppData, and rebuilds the group's item list.
 */
public class AudioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AudioGroupAdapter adapter;
    public final int position;
    public final AudioGroupAdapter.GroupHolder holder;

    public AudioGroupCheckListener(AudioGroupAdapter adapter, int position, AudioGroupAdapter.GroupHolder groupHolder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = groupHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

        // The update runs on the next click, using isChecked from the latest check change.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position was captured when the listener was made, so it must still index this
                // group in adapter.groups.
                AudioGroup group = adapter.groups.get(position);
                group.selected = isChecked;

                Context context = adapter.context;
                Activity activity = adapter.activity;
                AudioActionHandler audioHandler = adapter.audioHandler;
                // This is the same object as group above.
                AudioGroup currentGroup = adapter.groups.get(position);
                List<AudioItem> groupItems = group.items;
                // The first item is never selected; the others follow the group's state.
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < groupItems.size(); i++) {
                    AudioItem item = groupItems.get(i);
                    if (i != 0) {
                        // Each branch fires only when the flag differs from the target, so
                        // repeated taps never add an item twice or subtract its size twice. For
                        // example, with sizes 10, 20 and 30 and none selected, checking adds the
                        // second and third items and raises the total by 50.
                        if (!isChecked && item.selected) {
                            AppData.selectedAudios.remove(item);
                            AppData.selectedAudiosSize -= item.size;
                        } else if (isChecked && !item.selected) {
                            AppData.selectedAudios.add(item);
                            AppData.addSelectedAudioSize(item.size);
                        }
                        // The flag is written after AppData is updated, because the test above
                        // reads the old value.
                        item.selected = isChecked;
                    } else {
                        // For example, if the first item, of size 10, was selected, checking the
                        // group removes it and lowers the total by 10.
                        if (item.selected) {
                            AppData.selectedAudios.remove(item);
                            AppData.selectedAudiosSize -= item.size;
                        }
                        item.selected = false;
                    }
                    // list holds every item, the first included, as the same objects found in the
                    // group.
                    list.add(item);
                }

                CheckBox groupCheckBox = holder.checkBox;
                com.nostra13.universalimageloader.core.ImageLoader imageLoader = adapter.imageLoader;
                // A fresh item adapter is set on every click so the rows reflect the updated
                // selected flags of list.
                RecyclerView.Adapter itemAdapter = new AudioAdapter(context, activity, audioHandler, currentGroup, list, groupCheckBox, position);
                holder.audioList.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
            }
        });
    }
}
