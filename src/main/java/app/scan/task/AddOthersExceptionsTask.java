/*
 * Takes the given files out of their duplicate groups, then redraws the others list. The
 * constructor stores and counts the items. onPreExecute shows a progress dialog that the user
 * cannot cancel. doInBackground removes each item from the group that its groupIndex points at.
 * onPostExecute re-sorts and filters AppData.duplicateGroups into OthersFragment.visibleGroups,
 * refills AppData.selectedOthers while building a new adapter, and builds its own success dialog.
 */
package app.scan.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;
import app.ads.ui.ClearSelectedItemsClickListener;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.audio.OthersFragment;
import app.duplicates.ui.OthersGroupAdapter;
import app.res.handlers.OtherActionHandler;
import app.model.DuplicateGroup;
import app.model.FileItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddOthersExceptionsTask extends AsyncTask<Void, Void, Void> {

    public Context context;
    public Activity activity;
    public ProgressDialog progressDialog;
    public String message;
    /**
     * The empty list created here is always replaced by the constructor's other_groups argument.
     */
    public List<DuplicateGroup> otherGroups = new ArrayList<DuplicateGroup>();
    public ArrayList<FileItem> otherItems;
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;
    public OtherActionHandler otherHandler;

    /**
     * Fixed at construction and used only for the success text.
     */
    public int otherCount;

    /**
     * found_others must be non-null: its size is read here before any null check, even though
     * doInBackground and onPostExecute test the stored list for null.
     */
    public AddOthersExceptionsTask(Context context, Activity activity, String message, ArrayList<FileItem> found_others, List<DuplicateGroup> other_groups, OthersFragment otherHandler) {

        this.context = context;
        this.activity = activity;
        this.message = message;
        this.otherItems = found_others;
        this.otherGroups = other_groups;
        this.otherCount = found_others.size();
        // The handler arrives as an OthersFragment but is kept only through the OtherActionHandler type.
        this.otherHandler = otherHandler;
        this.imageLoader = AppData.imageLoader();
        this.displayOptions = AppData.imageLoaderOptions();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AppData.initialize(imageLoader, activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Performs the same removal as the media task: group groupIndex - 1 loses its entries with a
     * matching itemId and is left unselected.
     */
    @Override
    public Void doInBackground(Void... voids) {
        List<DuplicateGroup> groups_audio;

        if (this.otherItems != null) {
            int audioObjeGrpIndex = 0;
            int audioObjeId = 0;
            groups_audio = otherGroups;
            for (int j = 0; j < this.otherItems.size(); j++) {
                FileItem item = otherItems.get(j);
                audioObjeGrpIndex = item.groupIndex;
                audioObjeId = item.itemId;

                // groupIndex is 1-based here too. No exception is caught, so a groupIndex of 0 or
                // one past the end propagates out of doInBackground instead of stopping the loop
                // quietly.
                DuplicateGroup audioGroup = groups_audio.get(audioObjeGrpIndex - 1);
                List<FileItem> audioItems_gr = audioGroup.items;

                for (int k = 0; k < audioItems_gr.size(); k++) {
                    FileItem a = audioItems_gr.get(k);
                    if (a.itemId == audioObjeId) {
                        audioItems_gr.remove(a);
                    }
                }
                audioGroup.items = audioItems_gr;
                audioGroup.selected = false;

            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Nothing below runs once the progress dialog is no longer showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            List<DuplicateGroup> groups_audio;
            if (this.otherItems != null) {
                // firstTimeLockOthers is cleared with a synchronous commit on every run that
                // reaches here.
                context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("firstTimeLockOthers", false).commit();

                // Each branch sorts AppData.duplicateGroups in place and shares that list with
                // OthersFragment. An unmatched sort value leaves visibleGroups unchanged.
                if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateUp")) {
                    groups_audio = AppData.duplicateGroups;
                    DuplicateDialogs.sortGenericGroupsByDateAsc(groups_audio);
                    OthersFragment.visibleGroups = groups_audio;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                    groups_audio = AppData.duplicateGroups;
                    DuplicateDialogs.sortGenericGroupsByDateDesc(groups_audio);
                    OthersFragment.visibleGroups = groups_audio;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                    groups_audio = AppData.duplicateGroups;
                    DuplicateDialogs.sortGenericGroupsByNameDesc(groups_audio);
                    OthersFragment.visibleGroups = groups_audio;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                    groups_audio = AppData.duplicateGroups;
                    DuplicateDialogs.sortGenericGroupsByNameAsc(groups_audio);
                    OthersFragment.visibleGroups = groups_audio;
                }

                // keep only the groups whose names are in the filter map
                if ((OthersFragment.selectedNames.size() != AppData.otherExtensionMap.size()) && (OthersFragment.selectedNames.size() > 0)) {
                    List<DuplicateGroup> grpToAdd = new ArrayList<DuplicateGroup>();
                    for (Map.Entry<String, Boolean> audio : OthersFragment.selectedNames.entrySet()) {
                        String audioMapKey = audio.getKey();
                        for (int j = 0; j < OthersFragment.visibleGroups.size(); j++) {
                            DuplicateGroup ag = OthersFragment.visibleGroups.get(j);
                            String group_name = ag.name;
                            if (group_name.equalsIgnoreCase(audioMapKey)) {
                                grpToAdd.add(ag);
                            }
                        }
                    }
                    OthersFragment.visibleGroups = grpToAdd;
                }

                // Converting the groups first refills AppData.selectedOthers and selectedSize;
                // then the new adapter replaces the old one on the list.
                RecyclerView.Adapter adapter = new OthersGroupAdapter(context, activity, otherHandler,convertSelectedAudioFiles(OthersFragment.visibleGroups), imageLoader,displayOptions);
                OthersFragment.recyclerViewOthers.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                DuplicateDialogs appFolderDialogs = new DuplicateDialogs(context, activity);
                String success_message = null;
                // The plural is used only above 1: 0 and 1 both read "other", while 4 gives
                // "Successfully added 4 others to exceptions".
                if (otherCount > 1) {
                    success_message = "Successfully added" + " " + otherCount + " " + "others" + " " + "to exceptions";

                } else {
                    success_message = "Successfully added" + " " + otherCount + " " + "other to exceptions";
                }

                // Builds the success dialog inline from the dialog_lock_success layout, using the
                // activity held by the DuplicateDialogs instance.
                AlertDialog.Builder builder = new AlertDialog.Builder(appFolderDialogs.activity);
                View view = appFolderDialogs.activity.getLayoutInflater().inflate(R.layout.dialog_lock_success, null);
                builder.setView(view);
                builder.setCancelable(false);
                ((TextView) view.findViewById(R.id.afterLockPopupText)).setText(success_message);
                AlertDialog dialog = builder.create();
                // The dialog cannot be cancelled with back. Its button is wired to
                // ClearSelectedItemsClickListener, which receives the dialog and the handler.
                view.findViewById(R.id.afterLockPopupBtn).setOnClickListener(new ClearSelectedItemsClickListener(appFolderDialogs, dialog, otherHandler));
                dialog.show();
            }
        }
    }

    // rebuilds the groups and refills the selected others from the items' checked state
    private List<DuplicateGroup> convertSelectedAudioFiles(List<DuplicateGroup> duplicate_groups) {
        // Returns a new outer list of the same group objects, each with a new items list. The
        // global others selection and selectedSize are reset first, so a null input clears the
        // selection and returns an empty list. Example: a group of three whose items 1 and 2 are
        // checked adds both with their sizes and calls onRefresh twice.
        List<DuplicateGroup> groups = new ArrayList<DuplicateGroup>();
        AppData.selectedOthers.clear();
        AppData.selectedSize = 0;

        if (duplicate_groups != null) {
            for (int group_position = 0; group_position < duplicate_groups.size(); group_position++) {
                DuplicateGroup group_item = duplicate_groups.get(group_position);

                group_item.selected = group_item.selected;

                List<FileItem> audioItems = new ArrayList<FileItem>();
                for (int position = 0; position < group_item.items.size(); position++) {
                    FileItem audio_item = group_item.items.get(position);
                    // Selection follows each item's checked flag and position 0 is never added.
                    // onRefresh on the handler runs once for every later item.
                    if (position != 0) {
                        if(audio_item.checked) {
                            AppData.selectedOthers.add(audio_item);
                            AppData.addSelectedOtherFilesSize(audio_item.size);
                        }

                        otherHandler.onRefresh();
                    }
                    audio_item.checked = audio_item.checked;
                    audioItems.add(audio_item);
                }
                group_item.items = audioItems;
                groups.add(group_item);
            }
        }
        return groups;
    }
}
