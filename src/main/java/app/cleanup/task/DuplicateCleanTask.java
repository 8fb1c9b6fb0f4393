/*
 * Deletes the duplicate files a user picked in one media category on a background thread, then
 * rebuilds that category's on-screen duplicate list and shows a summary of what was cleaned. The
 * constructor receives the picked items, the group lists they came from and one action handler per
 * category. The first non-null picked list, checked in the order photos, videos, audio, documents,
 * others, decides the category for both doInBackground and onPostExecute. onPreExecute shows a
 * progress dialog the user cannot cancel, and doInBackground deletes the files and removes them
 * from their groups. onPostExecute dismisses the dialog, re-sorts and filters the group lists held
 * in AppData, refills AppData's selection lists and size totals, sets a fresh adapter on the
 * fragment's static RecyclerView and opens the space-regained dialog.
 */
package app.cleanup.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.util.MiscUtils;
import app.duplicates.ui.AudioGroupAdapter;
import app.duplicates.ui.DocumentGroupAdapter;
import app.duplicates.ui.ImageGroupAdapter;
import app.duplicates.ui.OthersGroupAdapter;
import app.duplicates.ui.VideoGroupAdapter;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.OtherActionHandler;
import app.model.AudioGroup;
import app.model.AudioItem;
import app.res.model.DocumentGroup;
import app.model.DocumentItem;
import app.model.DuplicateGroup;
import app.model.FileItem;
import app.model.ImageFile;
import app.model.ImageGroup;
import app.model.VideoGroup;
import app.model.VideoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An AsyncTask with no parameters, progress values or result. All inputs and outputs travel
 * through its public fields and through static state in AppData and the fragment classes. Like any
 * AsyncTask, an instance can be executed only once, so a new task is built for each clean.
 */
public class DuplicateCleanTask
        extends AsyncTask<Void, Void, Void> {
    /**
     * Number of picked items per category, taken from the size of the matching picked list in the
     * constructor and left at 0 when that list is null. The summary dialog reports these counts,
     * not the number of files actually deleted.
     */
    public int videoCount = 0;
    public int audioCount = 0;
    public int documentCount = 0;
    public int photoCount = 0;
    public int miscCount = 0;
    public String progressMessage;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. onPostExecute skips its whole
     * refresh if this dialog is no longer showing.
     */
    public ProgressDialog progressDialog;
    public Context context;
    public Activity activity;
    /**
     * One action handler per category. While rebuilding the list, onPostExecute calls the
     * processed category's handler once per non-first item, then passes that handler to the
     * summary dialog. Several handlers are also handed to the group adapters.
     */
    public ImageActionHandler imageHandler;
    public VideoActionHandler videoHandler;
    public AudioActionHandler audioHandler;
    public DocumentActionHandler documentHandler;
    public OtherActionHandler otherHandler;

    /**
     * Fetched from AppData in the constructor and handed to every group adapter that onPostExecute
     * builds.
     */
    public ImageLoader imageLoader;
    /**
     * Picked items per category, each carrying a 1-based group number and an itemId used to find
     * it inside its group. Only the first non-null list, in the order images, videos, audios,
     * documents, others, is processed; any later lists are ignored even when they are non-null.
     */
    public ArrayList<ImageFile> selectedImages;
    public ArrayList<VideoItem> selectedVideos;
    public ArrayList<AudioItem> selectedAudios;
    public ArrayList<DocumentItem> selectedDocuments;
    public ArrayList<FileItem> selectedOthers;
    public DisplayImageOptions displayOptions;

    /**
     * Size freed, as passed in by the caller. This task never changes it and only formats it into
     * the summary dialog's title.
     */
    public long spaceFreed;
    /**
     * Group lists that doInBackground edits in place, indexed by group number minus one.
     * onPostExecute reads the lists held in AppData instead, so the refreshed screen shows these
     * edits only when both refer to the same list objects.
     */
    public List<ImageGroup> imageGroups;
    public List<VideoGroup> videoGroups;
    public List<AudioGroup> audioGroups;
    public List<DocumentGroup> documentGroups;
    public List<DuplicateGroup> otherGroups;

    /**
     * Stores the inputs and derives the per-category counts. Picked lists for categories not being
     * cleaned may be null, and their counts then stay 0. Example: three picked photos with null
     * for the other four lists gives photoCount 3 and makes this a photo clean.
     */
    public DuplicateCleanTask(Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler,
                              AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, String progressMessage, ArrayList<ImageFile> selectedImages,
                              ArrayList<VideoItem> selectedVideos, ArrayList<AudioItem> selectedAudios, ArrayList<DocumentItem> selectedDocuments,
                              ArrayList<FileItem> selectedOthers, long spaceFreed, List<ImageGroup> imageGroups,
                              List<VideoGroup> videoGroups, List<AudioGroup> audioGroups,
                              List<DocumentGroup> documentGroups, List<DuplicateGroup> otherGroups) {
        this.context = context;
        this.activity = activity;
        this.progressMessage = progressMessage;
        this.spaceFreed = spaceFreed;
        this.selectedImages = selectedImages;
        if (selectedImages != null) {
            this.photoCount = selectedImages.size();
        }
        this.selectedVideos = selectedVideos;
        if (selectedVideos != null) {
            this.videoCount = selectedVideos.size();
        }
        this.selectedAudios = selectedAudios;
        if (selectedAudios != null) {
            this.audioCount = selectedAudios.size();
        }
        this.selectedDocuments = selectedDocuments;
        if (selectedDocuments != null) {
            this.documentCount = selectedDocuments.size();
        }
        this.selectedOthers = selectedOthers;
        if (selectedOthers != null) {
            this.miscCount = selectedOthers.size();
        }
        this.imageGroups = imageGroups;
        this.videoGroups = videoGroups;
        this.audioGroups = audioGroups;
        this.documentGroups = documentGroups;
        this.otherGroups = otherGroups;
        // Fetched once, so onPreExecute and every adapter built later share the same loader and
        // display options.
        this.imageLoader = AppData.imageLoader();
        this.displayOptions = AppData.imageLoaderOptions();
        this.imageHandler = imageHandler;
        this.videoHandler = videoHandler;
        this.audioHandler = audioHandler;
        this.documentHandler = documentHandler;
        this.otherHandler = otherHandler;
    }

    /**
     * Runs on the UI thread before doInBackground. It initialises AppData with the loader and the
     * activity, then shows the progress dialog. setCancelable(false) keeps the back key from
     * closing the dialog, so it stays up until onPostExecute dismisses it.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AppData.initialize(imageLoader, activity);
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(progressMessage);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Runs off the UI thread. For the chosen category it looks up each picked item's group by its
     * 1-based number, deletes the file of the group member with a matching itemId through
     * AppData.deleteFile, and removes that member from the group's list. It then hands the whole
     * group list to AppData.dropSingleCopyGroups. Example: a photo with groupIndex 3 and itemId 17
     * is searched for in imageGroups.get(2). The method returns null because the task has no
     * result type.
     */
    @Override
    public Void doInBackground(Void... unusedVar) {
        // Photos are checked first. When this list is non-null, the other four categories are not
        // touched.
        if (this.selectedImages != null) {
            for (int i = 0; i < this.selectedImages.size(); i++) {
                ImageFile targetFile = this.selectedImages.get(i);
                int groupKey = targetFile.groupIndex;
                int itemID = targetFile.itemId;
                // Group numbers count from 1, so the list index is one less. A group number of 0,
                // or one larger than the list size, makes get throw IndexOutOfBoundsException.
                int parentIndex = groupKey - 1;
                // For photos the try sits inside the loop. A picked photo whose group number is
                // out of range is logged and skipped, and the remaining picked photos are still
                // processed.
                try {
                    // The group is looked up afresh for each picked photo, so several picked
                    // photos from the same group edit that one list in turn.
                    ImageGroup innerImageWrapper = imageGroups.get(parentIndex);
                    List<ImageFile> imageGroupList = innerImageWrapper.items;
                    // The match is by itemId within this one group only, so items with the same
                    // itemId in other groups are not touched. The list shrinks while this loop
                    // walks it, and size() is read again on each pass.
                    for (int j = 0; j < imageGroupList.size(); j++) {
                        ImageFile image = imageGroupList.get(j);
                        if (image.itemId == itemID) {
                            String fullPath = image.path;
                            // The file on storage is deleted before the item leaves the in-memory
                            // list.
                            AppData.deleteFile(this.activity, this.context, fullPath);
                            imageGroupList.remove(image);
                        }
                    }
                    innerImageWrapper.items = imageGroupList;
                    innerImageWrapper.selected = innerImageWrapper.selected;
                }
                catch (IndexOutOfBoundsException ie) {
                    ie.printStackTrace();
                }
            }
            // Runs once after all picked photos are handled, on the whole group list. The first
            // lambda gives the helper each group's items. The second writes a given number into
            // the groupIndex of every item in a group, so the items' group numbers can follow
            // whatever number the helper assigns.
            AppData.dropSingleCopyGroups(imageGroups, group -> group.items, (group, number) -> group.items.forEach(item -> item.groupIndex = number));
        } else if (this.selectedVideos != null) {
            // For videos, as for audio, documents and others, the try wraps the whole loop. One
            // bad group number stops all remaining picked items of that clean and also skips
            // dropSingleCopyGroups.
            try {
                for (int i = 0; i < this.selectedVideos.size(); i++) {
                    VideoItem targetClassObj = this.selectedVideos.get(i);
                    int groupKey = targetClassObj.groupIndex;
                    int itemID = targetClassObj.itemId;
                    int parentIndex = groupKey - 1;
                    VideoGroup classWrapper = videoGroups.get(parentIndex);
                    List<VideoItem> videoGroupList = classWrapper.items;
                    for (int j = 0; j < videoGroupList.size(); j++) {
                        VideoItem video = videoGroupList.get(j);
                        if (video.itemId == itemID) {
                            String videoPath = video.path;
                            AppData.deleteFile(this.activity, this.context, videoPath);
                            videoGroupList.remove(video);
                        }
                    }
                    classWrapper.items = videoGroupList;
                    classWrapper.selected = classWrapper.selected;
                }
                AppData.dropSingleCopyGroups(videoGroups, group -> group.items, (group, number) -> group.items.forEach(item -> item.groupIndex = number));
            }
            catch (IndexOutOfBoundsException ie) {
                ie.printStackTrace();
            }
        } else if (this.selectedAudios != null) {
            try {
                for (int i = 0; i < this.selectedAudios.size(); i++) {
                    AudioItem targetAudioObj = this.selectedAudios.get(i);
                    int groupKey = targetAudioObj.groupIndex;
                    int itemID = targetAudioObj.itemId;
                    int parentIndex = groupKey - 1;
                    AudioGroup audioWrapper = audioGroups.get(parentIndex);
                    List<AudioItem> audioGroupList = audioWrapper.items;
                    for (int j = 0; j < audioGroupList.size(); j++) {
                        AudioItem audioItem = audioGroupList.get(j);
                        if (audioItem.itemId == itemID) {
                            String audioPath = audioItem.path;
                            AppData.deleteFile(this.activity, this.context, audioPath);
                            audioGroupList.remove(audioItem);
                        }
                    }
                    audioWrapper.items = audioGroupList;
                    audioWrapper.selected = audioWrapper.selected;
                }
                AppData.dropSingleCopyGroups(audioGroups, group -> group.items, (group, number) -> group.items.forEach(item -> item.groupIndex = number));
            }
            catch (IndexOutOfBoundsException ie) {
                ie.printStackTrace();
            }
        } else if (this.selectedDocuments != null) {
            try {
                for (int i = 0; i < this.selectedDocuments.size(); i++) {
                    DocumentItem targetDocumentObj = this.selectedDocuments.get(i);
                    // Documents carry their group number in groupId rather than groupIndex, and
                    // the renumbering callback below writes that same field.
                    int groupKey = targetDocumentObj.groupId;
                    int itemID = targetDocumentObj.itemId;
                    int parentIndex = groupKey - 1;
                    DocumentGroup documentWrapper = documentGroups.get(parentIndex);
                    List<DocumentItem> documentGroupList = documentWrapper.items;
                    for (int j = 0; j < documentGroupList.size(); j++) {
                        DocumentItem documentItem = documentGroupList.get(j);
                        if (documentItem.itemId == itemID) {
                            String docPath = documentItem.path;
                            AppData.deleteFile(this.activity, this.context, docPath);
                            documentGroupList.remove(documentItem);
                        }
                    }
                    documentWrapper.items = documentGroupList;
                    documentWrapper.checked = documentWrapper.checked;
                }
                AppData.dropSingleCopyGroups(documentGroups, group -> group.items, (group, number) -> group.items.forEach(item -> item.groupId = number));
            }
            catch (IndexOutOfBoundsException ie) {
                ie.printStackTrace();
            }
        } else if (this.selectedOthers != null) {
            try {
                for (int i = 0; i < this.selectedOthers.size(); i++) {
                    FileItem targetMiscObj = this.selectedOthers.get(i);
                    int groupKey = targetMiscObj.groupIndex;
                    int itemID = targetMiscObj.itemId;
                    int parentIndex = groupKey - 1;
                    DuplicateGroup miscWrapper = otherGroups.get(parentIndex);
                    List<FileItem> miscGroupList = miscWrapper.items;
                    for (int j = 0; j < miscGroupList.size(); j++) {
                        FileItem misc = miscGroupList.get(j);
                        if (misc.itemId == itemID) {
                            String miscPath = misc.path;
                            AppData.deleteFile(this.activity, this.context, miscPath);
                            miscGroupList.remove(misc);
                        }
                    }
                    miscWrapper.items = miscGroupList;
                    miscWrapper.selected = miscWrapper.selected;
                }
                AppData.dropSingleCopyGroups(otherGroups, group -> group.items, (group, number) -> group.items.forEach(item -> item.groupIndex = number));
            }
            catch (IndexOutOfBoundsException ie) {
                ie.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground. It dismisses the progress dialog and, for the
     * same category doInBackground handled, rebuilds the displayed groups before showing the
     * summary dialog with the cleaned count and the regained size.
     */
    @Override
    public void onPostExecute(Void unused) {

        super.onPostExecute(unused);

        // If the progress dialog is no longer showing, nothing below runs: the list is not
        // refreshed and no summary dialog appears.
        if (progressDialog.isShowing()) {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached to the window manager. The error is logged and the refresh still goes
            // ahead.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            DuplicateDialogs duplicateDialogs;
            String cleanedMessage;
            String regainedTitle;
            String cleanedLabel;
            StringBuilder regainedSpace;
            // These locals are filled by whichever category branch runs, so a single call at the
            // end serves all five categories.
            ImageActionHandler shownImageHandler = null;
            VideoActionHandler shownVideoHandler = null;
            AudioActionHandler shownAudioHandler = null;
            DocumentActionHandler shownDocumentHandler = null;
            OtherActionHandler shownOtherHandler = null;
            int cleanedCount;
            // Uses the same order of checks as doInBackground, so the category refreshed here is
            // the one that was cleaned.
            if (this.selectedImages != null) {
                // When AppData holds no photo groups, the list on screen is left as it is, but the
                // summary dialog is still shown.
                if (AppData.imageGroups != null) {
                    // The sort preference is compared ignoring case against dateUp, dateDown,
                    // nameUp and nameDown. Any other value sorts nothing and leaves
                    // ImagesFragment.duplicateGroups as it was, so the filter and rebuild below
                    // then work on that earlier list rather than on AppData.imageGroups.
                    String sortOrder = PreferenceStore.getSortOrder(context);

                    List<ImageGroup> sortedImageGroups;

                    // Each branch passes the AppData list to a DuplicateDialogs sort method, then
                    // points the fragment at that same list object. Any reordering done in place
                    // is therefore seen through both.
                    if (sortOrder.equalsIgnoreCase("dateUp")) {
                        sortedImageGroups = AppData.imageGroups;
                        DuplicateDialogs.sortPhotoGroupsByDateAsc(sortedImageGroups);
                        ImagesFragment.duplicateGroups = sortedImageGroups;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                        sortedImageGroups = AppData.imageGroups;
                        DuplicateDialogs.sortPhotoGroupsByDateDesc(sortedImageGroups);
                        ImagesFragment.duplicateGroups = sortedImageGroups;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                        sortedImageGroups = AppData.imageGroups;
                        DuplicateDialogs.sortPhotoGroupsByNameDesc(sortedImageGroups);
                        ImagesFragment.duplicateGroups = sortedImageGroups;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                        sortedImageGroups = AppData.imageGroups;
                        DuplicateDialogs.sortPhotoGroupsByNameAsc(sortedImageGroups);
                        ImagesFragment.duplicateGroups = sortedImageGroups;
                    }

                    // Keep only the groups whose names are checked, unless all or none are checked
                    if (ImagesFragment.checkedStates.size() != AppData.imageExtensionMap.size()
                            && ImagesFragment.checkedStates.size() > 0) {

                        // The filter test compares map sizes only, so 5 checked names against 5
                        // extensions skip filtering even if the names differ. When it does filter,
                        // it walks the checked names in the map's iteration order and adds each
                        // group whose name equals the name, ignoring case. Only the keys count;
                        // the Boolean values are never read. Example: with 5 entries in
                        // AppData.imageExtensionMap and 2 checked names, only groups named by
                        // those 2 are kept.
                        ArrayList<ImageGroup> filteredGroups = new ArrayList<>();
                        for (Map.Entry<String, Boolean> selectedEntry : ImagesFragment.checkedStates.entrySet()) {
                            String selectedMediaName = selectedEntry.getKey();
                            for (int i = 0; i < ImagesFragment.duplicateGroups.size(); i++) {
                                ImageGroup photo = ImagesFragment.duplicateGroups.get(i);
                                if (photo.name.equalsIgnoreCase(selectedMediaName)) {
                                    filteredGroups.add(photo);
                                }
                            }
                        }
                        ImagesFragment.duplicateGroups = filteredGroups;
                    }
                    // This is the list handed to the adapter. Each group object is reused, but its
                    // items are replaced by a fresh ArrayList holding the same items in the same
                    // order.
                    ArrayList<ImageGroup> imageGroupList = new ArrayList<>();
                    // AppData's picked photos and their total size are reset and rebuilt from the
                    // group flags below, so they describe only what is on screen after the clean.
                    AppData.selectedImages.clear();
                    AppData.selectedImagesSize = 0L;
                    // This null check covers a fragment list that was never set and that no sort
                    // branch assigned.
                    if (ImagesFragment.duplicateGroups != null) {
                        for (int i = 0; i < ImagesFragment.duplicateGroups.size(); i++) {
                            ImageGroup imageGroup = ImagesFragment.duplicateGroups.get(i);
                            boolean groupSelectionState = imageGroup.selected;
                            imageGroup.selected = groupSelectionState;
                            ArrayList<ImageFile> groupedMediaList = new ArrayList<>();
                            for (int j = 0; j < imageGroup.items.size(); j++) {
                                ImageFile mediabean = imageGroup.items.get(j);
                                // The first item of each group is always unchecked and never added
                                // to the picked set. Items from position 1 on follow the group's
                                // selected flag, which is read once before the loop. Example: a
                                // selected group of 3 photos adds its second and third photos and
                                // their sizes to AppData.
                                if (j == 0) {
                                    mediabean.checked = false;
                                } else {
                                    if (groupSelectionState) {
                                        AppData.selectedImages.add(mediabean);
                                        AppData.addImagesSize(mediabean.size);
                                    }
                                    // Called once for every non-first item, whether or not the
                                    // group is selected, so a group of 4 items triggers 3 calls.
                                    imageHandler.onListCleared();
                                    mediabean.checked = groupSelectionState;
                                }
                                groupedMediaList.add(mediabean);
                            }
                            imageGroup.items = groupedMediaList;
                            imageGroupList.add(imageGroup);
                        }
                    }
                    // A new adapter built from the rebuilt list is set on the fragment's static
                    // RecyclerView, replacing whatever adapter it held.
                    RecyclerView.Adapter nestedUserListAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, imageGroupList, imageLoader, displayOptions);
                    ImagesFragment.recyclerView.setAdapter(nestedUserListAdapter);
                    nestedUserListAdapter.notifyDataSetChanged();
                }
                duplicateDialogs = new DuplicateDialogs(this.context, this.activity);
                // The singular label is used only for exactly one item. A photoCount of 1 gives
                // "Duplicate Photo Cleaned: 1", while 0 or 4 gives the plural, for example
                // "Duplicate Photos Cleaned: 4".
                if (this.photoCount == 1) {
                    cleanedLabel = "Duplicate Photo Cleaned: ";
                } else {
                    cleanedLabel = "Duplicate Photos Cleaned: ";
                }
                cleanedMessage = new StringBuilder().append(cleanedLabel).append(this.photoCount).toString();
                // MiscUtils builds the dialog title from this prefix and the freed size supplied
                // by the caller.
                regainedSpace = MiscUtils.newBuilder("Space Regained: ");
                regainedTitle = MiscUtils.appendFileSize(this.spaceFreed, regainedSpace);
                // Only the handler for the processed category is passed on; the dialog receives
                // null for the other four. For photos this is imageHandler.
                shownImageHandler = this.imageHandler;
                // The count shown is the picked-list size taken in the constructor.
                cleanedCount = this.photoCount;
            } else if (this.selectedVideos != null) {
                // The video refresh mirrors the photo one with three differences. The fragment
                // list is VideoFragment.displayGroups, the filter map is
                // VideoFragment.checkedPaths, and each non-first item keeps its own checked flag
                // instead of copying the group's.
                if (AppData.videoGroups != null) {
                    String sortOrder = PreferenceStore.getSortOrder(context);
                    List<VideoGroup> sortedGroup;

                    if (sortOrder.equalsIgnoreCase("dateUp")) {
                        sortedGroup = AppData.videoGroups;
                        DuplicateDialogs.sortVideoGroupsByDateAsc(sortedGroup);
                        VideoFragment.displayGroups = sortedGroup;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                        sortedGroup = AppData.videoGroups;
                        DuplicateDialogs.sortVideoGroupsByDateDesc(sortedGroup);
                        VideoFragment.displayGroups = sortedGroup;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                        sortedGroup = AppData.videoGroups;
                        DuplicateDialogs.sortVideoGroupsByNameDesc(sortedGroup);
                        VideoFragment.displayGroups = sortedGroup;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                        sortedGroup = AppData.videoGroups;
                        DuplicateDialogs.sortVideoGroupsByNameAsc(sortedGroup);
                        VideoFragment.displayGroups = sortedGroup;
                    }

                    // Filtering applies only when the checked map is non-empty and its size
                    // differs from that of videoExtensionMap. Groups are matched by name, ignoring
                    // case.
                    if (VideoFragment.checkedPaths.size() != AppData.videoExtensionMap.size()
                            && VideoFragment.checkedPaths.size() > 0) {

                        ArrayList<VideoGroup> filteredVideoGroups = new ArrayList<>();
                        for (Map.Entry<String, Boolean> selectedEntry : VideoFragment.checkedPaths.entrySet()) {
                            String selectedMediaName = selectedEntry.getKey();
                            for (int i = 0; i < VideoFragment.displayGroups.size(); i++) {
                                VideoGroup videoGroup = VideoFragment.displayGroups.get(i);
                                if (videoGroup.name.equalsIgnoreCase(selectedMediaName)) {
                                    filteredVideoGroups.add(videoGroup);
                                }
                            }
                        }
                        VideoFragment.displayGroups = filteredVideoGroups;
                    }
                    ArrayList<VideoGroup> videoGroupList = new ArrayList<>();
                    AppData.selectedVideos.clear();
                    AppData.selectedVideosSize = 0L;
                    if (VideoFragment.displayGroups != null) {
                        for (int i = 0; i < VideoFragment.displayGroups.size(); i++) {
                            VideoGroup videoGroup = VideoFragment.displayGroups.get(i);
                            videoGroup.selected = videoGroup.selected;
                            ArrayList<VideoItem> videoGroupedList = new ArrayList<>();
                            for (int j = 0; j < videoGroup.items.size(); j++) {
                                VideoItem video = videoGroup.items.get(j);
                                // Position 0 is skipped for both the picked set and the handler
                                // call. From position 1 on, a video joins AppData.selectedVideos
                                // only if its own checked flag is set. Example: a group whose
                                // second video is checked and third is not adds just the second
                                // video and its size.
                                if (j != 0) {
                                    if (video.checked) {
                                        AppData.selectedVideos.add(video);
                                        AppData.addSelectedVideosSize(video.size);
                                    }
                                    // Runs once per non-first video, checked or not.
                                    videoHandler.onSelectionCleared();
                                }
                                video.checked = video.checked;
                                videoGroupedList.add(video);
                            }
                            videoGroup.items = videoGroupedList;
                            videoGroupList.add(videoGroup);
                        }
                    }
                    // The video adapter takes the video handler first, followed by the image and
                    // audio handlers.
                    RecyclerView.Adapter videoDuplicateAdapter = new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, videoGroupList, imageLoader, displayOptions);
                    VideoFragment.recyclerView.setAdapter(videoDuplicateAdapter);
                    videoDuplicateAdapter.notifyDataSetChanged();
                }
                duplicateDialogs = new DuplicateDialogs(this.context, this.activity);
                if (this.videoCount == 1) {
                    cleanedLabel = "Duplicate Video Cleaned: ";
                } else {
                    cleanedLabel = "Duplicate Videos Cleaned: ";
                }
                cleanedMessage = new StringBuilder().append(cleanedLabel).append(this.videoCount).toString();
                regainedSpace = MiscUtils.newBuilder("Space Regained: ");
                regainedTitle = MiscUtils.appendFileSize(this.spaceFreed, regainedSpace);
                // For videos, the handler passed on is videoHandler; the other handler slots are
                // null.
                shownVideoHandler = this.videoHandler;
                cleanedCount = this.videoCount;
            } else if (this.selectedAudios != null) {
                if (AppData.audioGroups != null) {
                    String sortOrder = PreferenceStore.getSortOrder(context);

                    List<AudioGroup> sortedList;
                    if (sortOrder.equalsIgnoreCase("dateUp")) {
                        sortedList = AppData.audioGroups;
                        DuplicateDialogs.sortAudioGroupsByDateAsc(sortedList);
                        AudioFragment.audioGroups = sortedList;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                        sortedList = AppData.audioGroups;
                        DuplicateDialogs.sortAudioGroupsByDateDesc(sortedList);
                        AudioFragment.audioGroups = sortedList;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                        sortedList = AppData.audioGroups;
                        DuplicateDialogs.sortAudioGroupsByNameDesc(sortedList);
                        AudioFragment.audioGroups = sortedList;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                        sortedList = AppData.audioGroups;
                        DuplicateDialogs.sortAudioGroupsByNameAsc(sortedList);
                        AudioFragment.audioGroups = sortedList;
                    }

                    if (AudioFragment.checkedStates.size() != AppData.audioExtensionMap.size()
                            && AudioFragment.checkedStates.size() > 0) {

                        ArrayList<AudioGroup> names = new ArrayList<>();
                        for (Map.Entry<String, Boolean> selectedEntry : AudioFragment.checkedStates.entrySet()) {
                            String selectedMediaName = selectedEntry.getKey();
                            for (int i = 0; i < AudioFragment.audioGroups.size(); i++) {
                                AudioGroup audioGroup = AudioFragment.audioGroups.get(i);
                                if (audioGroup.name.equalsIgnoreCase(selectedMediaName)) {
                                    names.add(audioGroup);
                                }
                            }
                        }
                        AudioFragment.audioGroups = names;
                    }

                    ArrayList<AudioGroup> audioGroupList = new ArrayList<>();
                    AppData.selectedAudios.clear();
                    AppData.selectedAudiosSize = 0L;
                    if (AudioFragment.audioGroups != null) {
                        for (int i = 0; i < AudioFragment.audioGroups.size(); i++) {
                            AudioGroup audioGroup = AudioFragment.audioGroups.get(i);
                            audioGroup.selected = audioGroup.selected;
                            ArrayList<AudioItem> audioDisplayList = new ArrayList<>();
                            for (int j = 0; j < audioGroup.items.size(); j++) {
                                AudioItem audio = audioGroup.items.get(j);
                                if (j != 0) {
                                    if (audio.selected) {
                                        AppData.selectedAudios.add(audio);
                                        AppData.addSelectedAudioSize(audio.size);
                                    }
                                    // Called once per non-first audio item, whatever its selected
                                    // flag.
                                    audioHandler.onTaskFinished();
                                }
                                audio.selected = audio.selected;
                                audioDisplayList.add(audio);
                            }
                            audioGroup.items = audioDisplayList;
                            audioGroupList.add(audioGroup);
                        }
                    }
                    RecyclerView.Adapter audioPlayerNestedAdapter = new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, audioGroupList, imageLoader, displayOptions);
                    AudioFragment.recyclerView.setAdapter(audioPlayerNestedAdapter);
                    audioPlayerNestedAdapter.notifyDataSetChanged();
                }
                duplicateDialogs = new DuplicateDialogs(this.context, this.activity);
                if (this.audioCount == 1) {
                    cleanedLabel = "Duplicate Audio Cleaned: ";
                } else {
                    cleanedLabel = "Duplicate Audios Cleaned: ";
                }
                cleanedMessage = new StringBuilder().append(cleanedLabel).append(this.audioCount).toString();
                regainedSpace = MiscUtils.newBuilder("Space Regained: ");
                regainedTitle = MiscUtils.appendFileSize(this.spaceFreed, regainedSpace);
                // For audio, the handler passed on is audioHandler, which is the
                // AudioActionHandler given to the constructor.
                shownAudioHandler = this.audioHandler;
                cleanedCount = this.audioCount;
            } else if (this.selectedDocuments != null) {
                if (AppData.documentGroups != null) {
                    String sortOrder = PreferenceStore.getSortOrder(context);

                    List<DocumentGroup> sortedGroups;

                    if (sortOrder.equalsIgnoreCase("dateUp")) {
                        sortedGroups = AppData.documentGroups;
                        DuplicateDialogs.sortDocumentGroupsByDateAsc(sortedGroups);
                        DocumentsFragment.savedItems = sortedGroups;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                        sortedGroups = AppData.documentGroups;
                        DuplicateDialogs.sortDocumentGroupsByDateDesc(sortedGroups);
                        DocumentsFragment.savedItems = sortedGroups;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                        sortedGroups = AppData.documentGroups;
                        DuplicateDialogs.sortDocumentGroupsByNameDesc(sortedGroups);
                        DocumentsFragment.savedItems = sortedGroups;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                        sortedGroups = AppData.documentGroups;
                        DuplicateDialogs.sortDocumentGroupsByNameAsc(sortedGroups);
                        DocumentsFragment.savedItems = sortedGroups;
                    }
                    if (DocumentsFragment.checkedStates.size() != AppData.documentExtensionMap.size()
                            && DocumentsFragment.checkedStates.size() > 0) {

                        ArrayList<DocumentGroup> filteredDocumentGroups = new ArrayList<>();
                        for (Map.Entry<String, Boolean> selectedEntry : DocumentsFragment.checkedStates.entrySet()) {
                            String selectedMediaName = selectedEntry.getKey();
                            for (int i = 0; i < DocumentsFragment.savedItems.size(); i++) {
                                DocumentGroup documentGroup = DocumentsFragment.savedItems.get(i);
                                if (documentGroup.name.equalsIgnoreCase(selectedMediaName)) {
                                    filteredDocumentGroups.add(documentGroup);
                                }
                            }
                        }
                        DocumentsFragment.savedItems = filteredDocumentGroups;
                    }
                    ArrayList<DocumentGroup> documentGroupList = new ArrayList<>();
                    AppData.selectedDocuments.clear();
                    AppData.selectedDocumentsSize = 0L;
                    if (DocumentsFragment.savedItems != null) {
                        for (int i = 0; i < DocumentsFragment.savedItems.size(); i++) {
                            DocumentGroup documentGroup = DocumentsFragment.savedItems.get(i);
                            documentGroup.checked = documentGroup.checked;
                            ArrayList<DocumentItem> documentDisplayList = new ArrayList<>();
                            for (int j = 0; j < documentGroup.items.size(); j++) {
                                DocumentItem doc = documentGroup.items.get(j);
                                if (j != 0) {
                                    if (doc.selected) {
                                        AppData.selectedDocuments.add(doc);
                                        AppData.addDocumentSize(doc.size);
                                    }
                                    // Called once per non-first document, selected or not.
                                    documentHandler.onRefreshRequested();
                                }
                                doc.selected = doc.selected;
                                documentDisplayList.add(doc);
                            }
                            documentGroup.items = documentDisplayList;
                            documentGroupList.add(documentGroup);
                        }
                    }
                    RecyclerView.Adapter documentAdapter = new DocumentGroupAdapter(context, activity, documentHandler, documentGroupList, imageLoader, displayOptions);
                    DocumentsFragment.recyclerView.setAdapter(documentAdapter);
                    documentAdapter.notifyDataSetChanged();
                }
                duplicateDialogs = new DuplicateDialogs(this.context, this.activity);
                if (this.documentCount == 1) {
                    cleanedLabel = "Duplicate Document Cleaned: ";
                } else {
                    cleanedLabel = "Duplicate Documents Cleaned: ";
                }
                cleanedMessage = new StringBuilder().append(cleanedLabel).append(this.documentCount).toString();
                regainedSpace = MiscUtils.newBuilder("Space Regained: ");
                regainedTitle = MiscUtils.appendFileSize(this.spaceFreed, regainedSpace);
                shownDocumentHandler = this.documentHandler;
                // As in the other branches, the reported count is the picked-list size taken in
                // the constructor.
                cleanedCount = this.documentCount;
            } else if (this.selectedOthers == null) {
                return;
            } else {
                if (AppData.duplicateGroups != null) {
                    String sortOrder = PreferenceStore.getSortOrder(context);

                    List<DuplicateGroup> sortedCollection;
                    if (sortOrder.equalsIgnoreCase("dateUp")) {
                        sortedCollection = AppData.duplicateGroups;
                        DuplicateDialogs.sortGenericGroupsByDateAsc(sortedCollection);
                        OthersFragment.visibleGroups = sortedCollection;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                        sortedCollection = AppData.duplicateGroups;
                        DuplicateDialogs.sortGenericGroupsByDateDesc(sortedCollection);
                        OthersFragment.visibleGroups = sortedCollection;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                        sortedCollection = AppData.duplicateGroups;
                        DuplicateDialogs.sortGenericGroupsByNameDesc(sortedCollection);
                        OthersFragment.visibleGroups = sortedCollection;
                    } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                        sortedCollection = AppData.duplicateGroups;
                        DuplicateDialogs.sortGenericGroupsByNameAsc(sortedCollection);
                        OthersFragment.visibleGroups = sortedCollection;
                    }

                    if (OthersFragment.selectedNames.size() != AppData.otherExtensionMap.size()
                            && OthersFragment.selectedNames.size() > 0) {

                        ArrayList<DuplicateGroup> filteredOtherGroups = new ArrayList<>();
                        for (Map.Entry<String, Boolean> selectedEntry : OthersFragment.selectedNames.entrySet()) {
                            String selectedMediaName = selectedEntry.getKey();
                            for (int i = 0; i < OthersFragment.visibleGroups.size(); i++) {
                                DuplicateGroup duplicateGroup = OthersFragment.visibleGroups.get(i);
                                if (duplicateGroup.name.equalsIgnoreCase(selectedMediaName)) {
                                    filteredOtherGroups.add(duplicateGroup);
                                }
                            }
                        }
                        OthersFragment.visibleGroups = filteredOtherGroups;
                    }

                    ArrayList<DuplicateGroup> duplicateGroups = new ArrayList<>();
                    AppData.selectedOthers.clear();
                    AppData.selectedSize = 0L;
                    if (OthersFragment.visibleGroups != null) {
                        for (int i = 0; i < OthersFragment.visibleGroups.size(); i++) {
                            DuplicateGroup duplicateGroup = OthersFragment.visibleGroups.get(i);
                            duplicateGroup.selected = duplicateGroup.selected;
                            ArrayList<FileItem> fileItemList = new ArrayList<>();
                            for (int j = 0; j < duplicateGroup.items.size(); j++) {
                                FileItem mediabean = duplicateGroup.items.get(j);
                                // From position 1 on, each file's own checked flag decides whether
                                // it joins AppData.selectedOthers and adds its size.
                                if (j != 0) {
                                    if (mediabean.checked) {
                                        AppData.selectedOthers.add(mediabean);
                                        AppData.addSelectedOtherFilesSize(mediabean.size);
                                    }
                                    // Called once per non-first file, checked or not.
                                    otherHandler.onRefresh();
                                }
                                mediabean.checked = mediabean.checked;
                                fileItemList.add(mediabean);
                            }
                            duplicateGroup.items = fileItemList;
                            duplicateGroups.add(duplicateGroup);
                        }
                    }
                    RecyclerView.Adapter othersGroupAdapter = new OthersGroupAdapter(context, activity, otherHandler, duplicateGroups, imageLoader, displayOptions);
                    OthersFragment.recyclerViewOthers.setAdapter(othersGroupAdapter);
                    othersGroupAdapter.notifyDataSetChanged();
                }
                duplicateDialogs = new DuplicateDialogs(this.context, this.activity);
                StringBuilder announcement = this.miscCount == 1 ? new StringBuilder() : new StringBuilder();
                // Unlike the other categories, the wording does not change with the count: 1 gives
                // "Duplicate Cleaned: 1" and 3 gives "Duplicate Cleaned: 3".
                cleanedMessage = announcement.append("Duplicate Cleaned: ").append(this.miscCount).toString();
                regainedSpace = MiscUtils.newBuilder("Space Regained: ");
                regainedTitle = MiscUtils.appendFileSize(this.spaceFreed, regainedSpace);
                shownOtherHandler = this.otherHandler;
                cleanedCount = this.miscCount;
            }

            // Reached only after one of the five branches has set every value this call uses. The
            // handler slots are passed in the fixed order image, video, audio, document, other.
            duplicateDialogs.showMemoryRegainedDialog(cleanedMessage, regainedTitle, shownImageHandler, shownVideoHandler, shownAudioHandler, shownDocumentHandler, shownOtherHandler, cleanedCount);

        }
    }
}
