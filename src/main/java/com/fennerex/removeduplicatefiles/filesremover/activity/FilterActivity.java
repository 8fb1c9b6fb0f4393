/*
 * Lets the user tick file extensions for one file type. onCreate reads the "fileType" extra and
 * builds one ExtensionItem per entry of that type's AppData extension list. Each item is ticked
 * when AppData.containsExtension finds it among the keys of that type's fragment map, such as
 * ImagesFragment.checkedStates or VideoFragment.checkedPaths. Select all and clear all write the
 * tick into both the AppData extension map chosen by AppData.currentTab and fileModels, then
 * rebuild the list. updateSelectionState compares the ticks in that map with the row count to
 * enable or grey out the two buttons, and back restores listed ticks from the fragment map.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.listener.ExtensionPresenter;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.OtherActionHandler;
import app.duplicates.ui.ExtensionAdapter;
import app.listeners.DeselectAllClickListener;
import app.listeners.FilterApplyClickListener;
import app.listeners.SelectAllClickListener;
import app.model.ExtensionItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterActivity extends AppCompatActivity implements ImageActionHandler, VideoActionHandler, AudioActionHandler, DocumentActionHandler, OtherActionHandler, ExtensionPresenter {
    public ExtensionAdapter adapter;
    public LinearLayout applyButton;
    public LinearLayout clearAllLayout;
    public ImageView clearAllIcon;
    public ImageView selectAllIcon;
    public LinearLayout selectAllLayout;
    public Context context;
    public TextView headerText;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Rows handed to the adapter, one per extension of the opened type; its size is the count
     * updateSelectionState compares against.
     */
    public List<ExtensionItem> fileModels = new ArrayList<>();
    /**
     * Names passed to restoreApplied by onBackPressed; only names in this list get their ticks
     * restored.
     */
    public List<String> fileNames = new ArrayList<>();
    /**
     * Fetched once when the activity is constructed and passed to AppData.initialize in onCreate.
     */
    public ImageLoader imageLoader = AppData.imageLoader();

    /**
     * Reads the live ticks from the AppData map of AppData.currentTab, not from fileModels, and
     * puts the two buttons into one of three states. Example: four rows with ticks true, true,
     * false, true give 3 checked and 1 unchecked, neither equal to 4, so both buttons stay enabled
     * with their selected icons.
     */
    public final void updateSelectionState() {
        ArrayList<Boolean> values = new ArrayList<>();
        int tab = AppData.currentTab;
        if (tab == 0) {
            values.addAll(AppData.imageExtensionMap.values());
        } else if (tab == 1) {
            values.addAll(AppData.videoExtensionMap.values());
        } else if (tab == 2) {
            values.addAll(AppData.audioExtensionMap.values());
        } else if (tab == 3) {
            values.addAll(AppData.documentExtensionMap.values());
        } else if (tab == 4) {
            values.addAll(AppData.otherExtensionMap.values());
        }
        // A tab outside 0 to 4 leaves values empty, so both counts are 0 and any non-empty list
        // falls into the mixed state.
        ArrayList<Boolean> unchecked = new ArrayList<>();
        ArrayList<Boolean> checked = new ArrayList<>();
        for (int index = 0; index < values.size(); index++) {
            if (values.get(index)) {
                checked.add(values.get(index));
            } else {
                unchecked.add(values.get(index));
            }
        }
        // All ticked: select all is highlighted and disabled, and clear all is enabled.
        if (checked.size() == this.fileModels.size()) {
            this.selectAllLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_blue));
            this.clearAllLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
            this.clearAllIcon.setImageResource(R.drawable.ic_clearall);
            this.selectAllIcon.setImageResource(R.drawable.ic_selectall_sel);
            this.selectAllLayout.setClickable(false);
            this.selectAllLayout.setEnabled(false);
            this.clearAllLayout.setClickable(true);
            this.clearAllLayout.setEnabled(true);
        }
        // All cleared: the mirror image of the block above. With no rows and an empty map, both
        // this block and the one above match; this one runs last, so clear all ends up disabled.
        if (unchecked.size() == this.fileModels.size()) {
            this.selectAllLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
            this.clearAllLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.light_blue));
            this.clearAllIcon.setImageResource(R.drawable.ic_clearall_sel);
            this.selectAllIcon.setImageResource(R.drawable.ic_selectall);
            this.selectAllLayout.setClickable(true);
            this.selectAllLayout.setEnabled(true);
            this.clearAllLayout.setClickable(false);
            this.clearAllLayout.setEnabled(false);
        }
        // Mixed ticks: both buttons are enabled. This block runs only when neither block above
        // matched.
        if (checked.size() != this.fileModels.size() && unchecked.size() != this.fileModels.size()) {
            this.selectAllLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
            this.clearAllLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
            this.selectAllLayout.setClickable(true);
            this.selectAllLayout.setEnabled(true);
            this.clearAllLayout.setClickable(true);
            this.clearAllLayout.setEnabled(true);
            this.clearAllIcon.setImageResource(R.drawable.ic_clearall_sel);
            this.selectAllIcon.setImageResource(R.drawable.ic_selectall_sel);
        }
    }

    /**
     * The handler callbacks from here to onFileDeleted have empty bodies, so events delivered
     * through them change no state in this activity.
     */
    public void onItemClick(int i) {
    }

    @Override
    public void onSelectionChanged(int count) {
    }

    public void onItemLongClick(int i) {
    }

    public void onFileClick(String str, String str2, int i, Object obj) {
    }

    public void onItemChecked(int i) {
    }

    public void onClearSelection() {
    }

    public void onItemUnchecked(int i) {
    }

    public void onItemSelected(int i) {
    }

    public void onItemDeselected(int i) {
    }

    public void onFileLongClick(String str, String str2, int i, Object obj) {
    }

    public void onDataChanged() {
    }

    @Override
    public void onItemRemoved(int i) {
    }

    public void onFileChecked(String str, String str2, int i, Object obj) {
    }

    public void onItemUpdated(int i) {
    }

    public void onGroupClick(int i) {
    }

    public void onFileUnchecked(String str, String str2, int i, Object obj) {
    }

    @Override
    public void onRefresh() {
    }

    public void onUpdate() {
    }

    public void onReset() {
    }

    public void onGroupLongClick(int i) {
    }

    public void onFileDeleted(String str, String str2, int i, Object obj) {
    }

    /**
     * Puts the ticks of the listed extensions back to the filter last applied.
     */
    public final void restoreApplied(List<String> list, HashMap<String, Boolean> map, HashMap<String, Boolean> applied) {
        // The tick comes from key presence in applied, not from its stored Boolean, so an entry
        // jpg→false in applied still sets jpg to true; a name missing from map is added to it.
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i), applied.containsKey(list.get(i)));
        }
    }

    /**
     * Called with true or false for every extension of the current tab. The map is chosen by
     * AppData.currentTab, so a tab outside 0 to 4 changes only fileModels.
     */
    public void selectAll(boolean selected) {
        if (AppData.currentTab == 0) {
            // Replacing the value of a key already in the HashMap is not a structural change, so
            // the put inside the entrySet loop does not break the iteration.
            for (Map.Entry<String, Boolean> entry : AppData.imageExtensionMap.entrySet()) {
                AppData.imageExtensionMap.put(entry.getKey(), selected);
            }
        } else if (AppData.currentTab == 1) {
            for (Map.Entry<String, Boolean> entry : AppData.videoExtensionMap.entrySet()) {
                AppData.videoExtensionMap.put(entry.getKey(), selected);
            }
        } else if (AppData.currentTab == 2) {
            for (Map.Entry<String, Boolean> entry : AppData.audioExtensionMap.entrySet()) {
                AppData.audioExtensionMap.put(entry.getKey(), selected);
            }
        } else if (AppData.currentTab == 3) {
            for (Map.Entry<String, Boolean> entry : AppData.documentExtensionMap.entrySet()) {
                AppData.documentExtensionMap.put(entry.getKey(), selected);
            }
        } else if (AppData.currentTab == 4) {
            for (Map.Entry<String, Boolean> entry : AppData.otherExtensionMap.entrySet()) {
                AppData.otherExtensionMap.put(entry.getKey(), selected);
            }
        }
        // The new adapter below is built over fileModels, while updateSelectionState counts ticks
        // in the map, so both must change.
        for (int i = 0; i < this.fileModels.size(); i++) {
            this.fileModels.get(i).selected = selected;
        }
        // A fresh adapter and layout manager replace the old ones over the same list, so the rows
        // are bound again from the updated flags.
        this.adapter = new ExtensionAdapter(this.context, this, this, this.fileModels);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.layoutManager = linearLayoutManager;
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * The extensions ticked since the last Apply get their applied ticks back in the current tab's
     * map. A tab outside 0 to 4 leaves every map unchanged.
     */
    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() {
        // super goes first and finishes the activity; finishing only schedules teardown, so the
        // restore below still runs. Each tab restores from the same fragment map that onCreate
        // used for the initial ticks.
        super.onBackPressed();
        if (AppData.currentTab == 0) {
            restoreApplied(this.fileNames, AppData.imageExtensionMap, ImagesFragment.checkedStates);
        } else if (AppData.currentTab == 1) {
            restoreApplied(this.fileNames, AppData.videoExtensionMap, VideoFragment.checkedPaths);
        } else if (AppData.currentTab == 2) {
            restoreApplied(this.fileNames, AppData.audioExtensionMap, AudioFragment.checkedStates);
        } else if (AppData.currentTab == 3) {
            restoreApplied(this.fileNames, AppData.documentExtensionMap, DocumentsFragment.checkedStates);
        } else if (AppData.currentTab != 4) {
        } else {
            restoreApplied(this.fileNames, AppData.otherExtensionMap, OthersFragment.selectedNames);
        }
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filter);
        // The application context is kept for the adapter and layout manager, which selectAll also
        // rebuilds with it.
        this.context = getApplicationContext();
        this.recyclerView = findViewById(R.id.recycler_view_filter);
        this.headerText = findViewById(R.id.txt_extensionHeader);
        this.applyButton = findViewById(R.id.ll_apply);
        this.clearAllLayout = findViewById(R.id.ll_clearAll);
        this.selectAllLayout = findViewById(R.id.ll_selectAll);
        this.clearAllIcon = findViewById(R.id.iv_clearAll);
        this.selectAllIcon = findViewById(R.id.iv_selectAll);
        this.applyButton.setOnClickListener(new FilterApplyClickListener(this));
        this.selectAllLayout.setOnClickListener(new SelectAllClickListener(this));
        this.clearAllLayout.setOnClickListener(new DeselectAllClickListener(this));
        // Runs before AppData.imageExtensions and the other extension lists are read below.
        AppData.initialize(this.imageLoader, this);
        // The "fileType" extra picks the list and header, matched ignoring case against image,
        // video, audio, document and other; any other value leaves fileModels empty and the header
        // as laid out. It must name the same type as AppData.currentTab, which decides which map
        // the buttons and back edit.
        if (getIntent().getStringExtra("fileType").equalsIgnoreCase("image")) {
            this.headerText.setText("Images");
            for (String extension : AppData.imageExtensions) {
                ExtensionItem extensionItem = new ExtensionItem();
                extensionItem.extension = extension;
                // Ticked when AppData.containsExtension finds this extension among the keys of
                // ImagesFragment.checkedStates; the other branches test their own type's map the
                // same way.
                if (AppData.containsExtension(ImagesFragment.checkedStates.keySet(), extension)) {
                    extensionItem.selected = true;
                } else {
                    extensionItem.selected = false;
                }
                this.fileModels.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("video")) {
            this.headerText.setText("Videos");
            for (String extension : AppData.videoExtensions) {
                ExtensionItem extensionItem = new ExtensionItem();
                extensionItem.extension = extension;
                if (AppData.containsExtension(VideoFragment.checkedPaths.keySet(), extensionItem.extension)) {
                    extensionItem.selected = true;
                } else {
                    extensionItem.selected = false;
                }
                this.fileModels.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("audio")) {
            this.headerText.setText("Audios");
            for (String extension : AppData.audioExtensions) {
                ExtensionItem extensionItem = new ExtensionItem();
                extensionItem.extension = extension;
                if (AppData.containsExtension(AudioFragment.checkedStates.keySet(), extensionItem.extension)) {
                    extensionItem.selected = true;
                } else {
                    extensionItem.selected = false;
                }
                this.fileModels.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("document")) {
            this.headerText.setText("Documents");
            for (String extension : AppData.documentExtensions) {
                ExtensionItem extensionItem = new ExtensionItem();
                extensionItem.extension = extension;
                if (AppData.containsExtension(DocumentsFragment.checkedStates.keySet(), extensionItem.extension)) {
                    extensionItem.selected = true;
                } else {
                    extensionItem.selected = false;
                }
                this.fileModels.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("other")) {
            this.headerText.setText("Others");
            for (String extension : AppData.otherExtensions) {
                ExtensionItem extensionItem = new ExtensionItem();
                extensionItem.extension = extension;
                if (AppData.containsExtension(OthersFragment.selectedNames.keySet(), extension)) {
                    extensionItem.selected = true;
                } else {
                    extensionItem.selected = false;
                }
                this.fileModels.add(extensionItem);
            }
        }
        // Same adapter setup as selectAll; updateSelectionState then sets the buttons from the map
        // for AppData.currentTab.
        this.adapter = new ExtensionAdapter(this.context, this, this, this.fileModels);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.layoutManager = linearLayoutManager;
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        updateSelectionState();
    }
}
