/*
 * Moves the given photos, videos or audios out of their duplicate groups, then rebuilds the
 * matching duplicate list on screen. The constructor records the items and their counts.
 * onPreExecute shows a progress dialog that the user cannot cancel. doInBackground removes each
 * item from the group that its groupIndex points at. onPostExecute re-sorts and filters the group
 * list held in AppData, refills the global selection, installs a new adapter on the fragment's
 * RecyclerView and shows a success dialog. Both the background step and the UI step handle only
 * the first non-null list, checked in the order photos, videos, audios.
 */
package app.scan.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.audio.AudioFragment;
import app.audio.ImagesFragment;
import app.audio.VideoFragment;
import app.duplicates.ui.AudioGroupAdapter;
import app.duplicates.ui.ImageGroupAdapter;
import app.duplicates.ui.VideoGroupAdapter;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.VideoActionHandler;
import app.model.AudioGroup;
import app.model.AudioItem;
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
 * AsyncTask with no parameters, progress values or result. All input comes through the
 * constructor, and every effect lands on the passed-in groups, AppData, shared preferences and the
 * fragments' static fields.
 */
public class AddExceptionsTask extends AsyncTask<Void, Void, Void> {

    public Context context;
    public Activity activity;
    /**
     * Null until onPreExecute creates it. onPostExecute checks isShowing on it and does nothing at
     * all once the dialog is no longer showing.
     */
    public ProgressDialog progressDialog;
    public String message;
    /**
     * Items to take out of their groups. Each entry's groupIndex is 1-based into the matching
     * group list, and its itemId picks the entries to remove. A null list skips that media type.
     */
    public ArrayList<ImageFile> photos;
    public ArrayList<VideoItem> videos;
    public ArrayList<AudioItem> audios;
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;
    /**
     * Group lists that doInBackground edits in place; onPostExecute instead reads the lists held
     * in AppData.
     */
    public List<ImageGroup> photoGroups;
    public List<VideoGroup> videoGroups;
    public List<AudioGroup> audioGroups;

    /**
     * Sizes taken once in the constructor and used only for the success message. Each is 0 when
     * its list is null, and later changes to the lists do not update them.
     */
    public int audioCount = 0;
    public int photoCount = 0;
    public int videoCount = 0;

    /**
     * Handlers passed on to the new adapters; each convert method also calls its own handler once
     * per non-first item.
     */
    public ImageActionHandler imageHandler;
    public VideoActionHandler videoHandler;
    public AudioActionHandler audioHandler;

    public AddExceptionsTask(Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, String message, ArrayList<ImageFile> photos, ArrayList<VideoItem> videos, ArrayList<AudioItem> audios, List<ImageGroup> photoGroups, List<VideoGroup> videoGroups, List<AudioGroup> audioGroups) {
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.photos = photos;
        this.videos = videos;
        this.audios = audios;
        this.photoGroups = photoGroups;
        this.videoGroups = videoGroups;
        this.audioGroups = audioGroups;
        if (audios != null) {
            audioCount = audios.size();
        }
        if (videos != null) {
            videoCount = videos.size();
        }
        if (photos != null) {
            photoCount = photos.size();
        }
        // Loader and display options come from AppData, so the adapters built later share them.
        imageLoader = AppData.imageLoader();
        displayOptions = AppData.imageLoaderOptions();
        this.imageHandler = imageHandler;
        this.videoHandler = videoHandler;
        this.audioHandler = audioHandler;
    }

    /**
     * Runs on the UI thread before the background step. It initialises AppData with the loader and
     * activity, then shows a progress dialog that back cannot dismiss, so the screen stays blocked
     * until onPostExecute.
     */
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
     * For each chosen item, looks up group groupIndex - 1, removes entries with the same itemId
     * from that group's own items list and leaves the group unselected. Example: a photo with
     * groupIndex 3 and itemId 17 removes the itemId-17 entries from photoGroups.get(2). Returns
     * null every time; the result is not used.
     */
    @Override
    public Void doInBackground(Void... voids) {
        List<ImageGroup> groups_img;
        List<VideoGroup> groups_video;
        List<AudioGroup> groups_audio;

        // The else-if chain means one task handles a single media type; photos win when more than
        // one list is non-null.
        if (photos != null) {
            int photoObjeGrpIndex;
            int photoObjeId;
            groups_img = photoGroups;
            for (int j = 0; j < photos.size(); j++) {
                try {
                    ImageFile item = photos.get(j);
                    photoObjeGrpIndex = item.groupIndex;
                    photoObjeId = item.itemId;

                    // groupIndex is 1-based: 1 maps to index 0, while 0 or a value past the list
                    // size throws IndexOutOfBoundsException.
                    ImageGroup photoGroup = groups_img.get(photoObjeGrpIndex - 1);
                    List<ImageFile> photoItems_gr = photoGroup.items;

                    // The size is re-read on each pass because remove shortens the list inside the
                    // loop.
                    for (int k = 0; k < photoItems_gr.size(); k++) {
                        ImageFile p = photoItems_gr.get(k);
                        if (p.itemId == photoObjeId) {
                            photoItems_gr.remove(p);
                        }
                    }
                    // This assigns back the same list object, so the removal has already happened
                    // in place.
                    photoGroup.items = photoItems_gr;
                    photoGroup.selected = false;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        } else if (videos != null) {
            int videoObjeGrpIndex;
            int videoObjeId;
            groups_video = videoGroups;
            for (int j = 0; j < videos.size(); j++) {
                try {
                    VideoItem item = videos.get(j);
                    videoObjeGrpIndex = item.groupIndex;
                    videoObjeId = item.itemId;

                    VideoGroup videoGroup = groups_video.get(videoObjeGrpIndex - 1);
                    List<VideoItem> videoItems_gr = videoGroup.items;

                    for (int k = 0; k < videoItems_gr.size(); k++) {
                        VideoItem v = videoItems_gr.get(k);
                        if (v.itemId == videoObjeId) {
                            videoItems_gr.remove(v);
                        }
                    }
                    videoGroup.items = videoItems_gr;
                    videoGroup.selected = false;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        } else if (audios != null) {
            int audioObjeGrpIndex = 0;
            int audioObjeId = 0;
            groups_audio = audioGroups;
            for (int j = 0; j < audios.size(); j++) {
                try {
                    AudioItem item = audios.get(j);
                    audioObjeGrpIndex = item.groupIndex;
                    audioObjeId = item.itemId;

                    AudioGroup audioGroup = groups_audio.get(audioObjeGrpIndex - 1);
                    List<AudioItem> audioItems_gr = audioGroup.items;

                    for (int k = 0; k < audioItems_gr.size(); k++) {
                        AudioItem a = audioItems_gr.get(k);
                        if (a.itemId == audioObjeId) {
                            audioItems_gr.remove(a);
                        }
                    }
                    audioGroup.items = audioItems_gr;
                    audioGroup.selected = false;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread after the background step and skips everything when the progress
     * dialog is no longer showing. Otherwise it dismisses the dialog, clears a first-time flag in
     * the duplicateFileRemoverPref preferences, rebuilds the fragment's group list, swaps in a new
     * adapter and shows the success dialog.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            List<ImageGroup> groups_img;
            List<VideoGroup> groups_video;
            List<AudioGroup> groups_audio;
            if (photos != null) {
                // commit writes synchronously on the UI thread. firstTimeLockPhotos is set to
                // false on every photo run that reaches here, not only the first.
                context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("firstTimeLockPhotos", false).commit();


                // Each branch sorts AppData.imageGroups in place and hands that same list to
                // the fragment. A sort value matching none of the four strings leaves
                // ImagesFragment.duplicateGroups as it was.
                if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateUp")) {
                    groups_img = AppData.imageGroups;
                    DuplicateDialogs.sortPhotoGroupsByDateAsc(groups_img);
                    ImagesFragment.duplicateGroups = groups_img;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                    groups_img = AppData.imageGroups;
                    DuplicateDialogs.sortPhotoGroupsByDateDesc(groups_img);
                    ImagesFragment.duplicateGroups = groups_img;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                    groups_img = AppData.imageGroups;
                    DuplicateDialogs.sortPhotoGroupsByNameDesc(groups_img);
                    ImagesFragment.duplicateGroups = groups_img;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                    groups_img = AppData.imageGroups;
                    DuplicateDialogs.sortPhotoGroupsByNameAsc(groups_img);
                    ImagesFragment.duplicateGroups = groups_img;
                }


                // keep only the groups whose names are in the filter map
                if ((ImagesFragment.checkedStates.size() != AppData.imageExtensionMap.size()) && (ImagesFragment.checkedStates.size() > 0)) {
                    List<ImageGroup> grpToAdd = new ArrayList<ImageGroup>();
                    for (Map.Entry<String, Boolean> photo : ImagesFragment.checkedStates.entrySet()) {

                        String photoMapKey = photo.getKey();
                        for (int j = 0; j < ImagesFragment.duplicateGroups.size(); j++) {
                            ImageGroup ig = ImagesFragment.duplicateGroups.get(j);
                            String group_name = ig.name;
                            if (group_name.equalsIgnoreCase(photoMapKey)) {
                                grpToAdd.add(ig);
                            }

                        }

                    }
                    ImagesFragment.duplicateGroups = grpToAdd;
                }

                // Converting the groups also refills AppData.selectedImages and its size total
                // before the new adapter is shown.
                RecyclerView.Adapter adapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler,convertSelectedPhotos(ImagesFragment.duplicateGroups),imageLoader,displayOptions);
                ImagesFragment.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                DuplicateDialogs appFolderDialogs = new DuplicateDialogs(context, activity);
                // showLockSuccessDialog receives imageHandler for photos, videoHandler for videos and
                // audioHandler for audios, with null in the other two slots.
                appFolderDialogs.showLockSuccessDialog(AddExceptionsTask.buildSuccessMessage(photoCount, 0), imageHandler, null, null);

            } else if (videos != null) {
                // The video branch mirrors the photo branch, using the video statics and the
                // firstTimeLockVideos flag.
                context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("firstTimeLockVideos", false).commit();

                if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateUp")) {
                    groups_video = AppData.videoGroups;
                    DuplicateDialogs.sortVideoGroupsByDateAsc(groups_video);
                    VideoFragment.displayGroups = groups_video;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                    groups_video = AppData.videoGroups;
                    DuplicateDialogs.sortVideoGroupsByDateDesc(groups_video);
                    VideoFragment.displayGroups = groups_video;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                    groups_video = AppData.videoGroups;
                    DuplicateDialogs.sortVideoGroupsByNameDesc(groups_video);
                    VideoFragment.displayGroups = groups_video;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                    groups_video = AppData.videoGroups;
                    DuplicateDialogs.sortVideoGroupsByNameAsc(groups_video);
                    VideoFragment.displayGroups = groups_video;
                }

                // keep only the groups whose names are in the filter map
                if ((VideoFragment.checkedPaths.size() != AppData.videoExtensionMap.size()) && (VideoFragment.checkedPaths.size() > 0)) {
                    List<VideoGroup> grpToAdd = new ArrayList<VideoGroup>();
                    for (Map.Entry<String, Boolean> video : VideoFragment.checkedPaths.entrySet()) {
                        String videoMapKey = video.getKey();
                        for (int j = 0; j < VideoFragment.displayGroups.size(); j++) {
                            VideoGroup vg = VideoFragment.displayGroups.get(j);
                            String group_name = vg.name;
                            if (group_name.equalsIgnoreCase(videoMapKey)) {
                                grpToAdd.add(vg);
                            }
                        }
                    }
                    VideoFragment.displayGroups = grpToAdd;
                }

                // The video adapter takes videoHandler first, then imageHandler and audioHandler;
                // the photo adapter takes them in a different order.
                RecyclerView.Adapter adapter = new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler,convertSelectedVideos(VideoFragment.displayGroups), imageLoader, displayOptions);
                VideoFragment.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                DuplicateDialogs appFolderDialogs = new DuplicateDialogs(context, activity);
                appFolderDialogs.showLockSuccessDialog(AddExceptionsTask.buildSuccessMessage(videoCount, 1), null, videoHandler, null);
            } else if (audios != null) {
                // The audio branch does the same with firstTimeLockAudios and the AudioFragment
                // statics.
                context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("firstTimeLockAudios", false).commit();

                if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateUp")) {
                    groups_audio = AppData.audioGroups;
                    DuplicateDialogs.sortAudioGroupsByDateAsc(groups_audio);
                    AudioFragment.audioGroups = groups_audio;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
                    groups_audio = AppData.audioGroups;
                    DuplicateDialogs.sortAudioGroupsByDateDesc(groups_audio);
                    AudioFragment.audioGroups = groups_audio;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
                    groups_audio = AppData.audioGroups;
                    DuplicateDialogs.sortAudioGroupsByNameDesc(groups_audio);
                    AudioFragment.audioGroups = groups_audio;
                } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
                    groups_audio = AppData.audioGroups;
                    DuplicateDialogs.sortAudioGroupsByNameAsc(groups_audio);
                    AudioFragment.audioGroups = groups_audio;
                }

                // keep only the groups whose names are in the filter map
                if ((AudioFragment.checkedStates.size() != AppData.audioExtensionMap.size()) && (AudioFragment.checkedStates.size() > 0)) {
                    List<AudioGroup> grpToAdd = new ArrayList<AudioGroup>();
                    for (Map.Entry<String, Boolean> audio : AudioFragment.checkedStates.entrySet()) {
                        String audioMapKey = audio.getKey();
                        for (int j = 0; j < AudioFragment.audioGroups.size(); j++) {
                            AudioGroup ag = AudioFragment.audioGroups.get(j);
                            String group_name = ag.name;
                            if (group_name.equalsIgnoreCase(audioMapKey)) {
                                grpToAdd.add(ag);
                            }
                        }
                    }
                    AudioFragment.audioGroups = grpToAdd;
                }

                // Handler order here is audio, image, video.
                RecyclerView.Adapter adapter = new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler,convertSelectedAudioFiles(AudioFragment.audioGroups), imageLoader,displayOptions);
                AudioFragment.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                DuplicateDialogs appFolderDialogs = new DuplicateDialogs(context, activity);
                appFolderDialogs.showLockSuccessDialog(AddExceptionsTask.buildSuccessMessage(audioCount, 2), null, null, audioHandler);
            }
        }
    }


    /**
     * file_type 0, 1 and 2 select photo, video and audio wording; any other value returns null.
     * The plural is used only when numb is greater than 1, so 0 and 1 both get the singular.
     * Example: (3, 1) gives "Successfully added 3 videos to exceptions", and (0, 0) gives
     * "Successfully added 0 photo to exceptions".
     */
    public static String buildSuccessMessage(int numb, int file_type) {
        String success_message = null;
        if (file_type == 0) {
            if (numb > 1) {
                success_message = "Successfully added" + " " + numb + " " + "photos to exceptions";
            } else {
                success_message = "Successfully added" + " " + numb + " " + "photo to exceptions";
            }
        } else if (file_type == 1) {
            if (numb > 1) {
                success_message = "Successfully added" + " " + numb + " " + "videos to exceptions";
            } else {
                success_message = "Successfully added" + " " + numb + " " + "video to exceptions";
            }
        } else if (file_type == 2) {
            if (numb > 1) {
                success_message = "Successfully added" + " " + numb + " " + "audios" + " " + "to exceptions";
            } else {
                success_message = "Successfully added" + " " + numb + " " + "audio to exceptions";
            }
        }
        return success_message;
    }

    // rebuilds the groups and refills the selected photos from each group's selection
    private List<ImageGroup> convertSelectedPhotos(List<ImageGroup> duplicate_groups) {
        // Returns a new outer list holding the same group objects, each given a new items list
        // containing the same items. The global photo selection and its size total are emptied
        // first, so a null input still clears them and yields an empty list.
        List<ImageGroup> groups = new ArrayList<ImageGroup>();
        AppData.selectedImages.clear();
        AppData.selectedImagesSize = 0;

        if (duplicate_groups != null) {
            for (int group_position = 0; group_position < duplicate_groups.size(); group_position++) {
                ImageGroup group_item = duplicate_groups.get(group_position);

                group_item.selected = group_item.selected;

                List<ImageFile> photoItems = new ArrayList<ImageFile>();
                for (int position = 0; position < group_item.items.size(); position++) {
                    ImageFile photo_item = group_item.items.get(position);
                    // The first item in a group is always unchecked and never selected. Each later
                    // item's checked flag copies the group's selected flag, and the item is added
                    // with its size when the group is selected. Example: a selected group of three
                    // adds items 1 and 2 and calls onListCleared twice.
                    if (position == 0) {
                        photo_item.checked = false;
                    } else {
                        if (group_item.selected) {
                            AppData.selectedImages.add(photo_item);
                            AppData.addImagesSize(photo_item.size);
                        }
                        this.imageHandler.onListCleared();
                        photo_item.checked = group_item.selected;

                    }
                    photoItems.add(photo_item);
                }
                group_item.items = photoItems;
                groups.add(group_item);
            }
        }

        return groups;
    }

    // rebuilds the groups and refills the selected videos from the items' checked state
    private List<VideoGroup> convertSelectedVideos(List<VideoGroup> duplicate_groups) {
        // Unlike the photo version, selection here follows each item's own checked flag rather
        // than the group's, and no flag is changed. Item 0 is skipped, and onSelectionCleared runs
        // once per later item whether or not that item is checked.
        List<VideoGroup> groups = new ArrayList<VideoGroup>();
        AppData.selectedVideos.clear();
        AppData.selectedVideosSize = 0;

        if (duplicate_groups != null) {
            for (int group_position = 0; group_position < duplicate_groups.size(); group_position++) {
                VideoGroup group_item = duplicate_groups.get(group_position);

                group_item.selected = group_item.selected;

                List<VideoItem> videoItems = new ArrayList<VideoItem>();
                for (int position = 0; position < group_item.items.size(); position++) {
                    VideoItem video_item = group_item.items.get(position);
                    if (position != 0) {
                        if(video_item.checked) {
                            AppData.selectedVideos.add(video_item);
                            AppData.addSelectedVideosSize(video_item.size);
                        }
                        this.videoHandler.onSelectionCleared();
                    }
                    video_item.checked = video_item.checked;
                    videoItems.add(video_item);
                }
                group_item.items = videoItems;
                groups.add(group_item);
            }
        }
        return groups;
    }

    // rebuilds the groups and refills the selected audios from the items' checked state
    private List<AudioGroup> convertSelectedAudioFiles(List<AudioGroup> duplicate_groups) {
        // Same as the video version, but it reads each item's selected flag and calls
        // onTaskFinished once per non-first item.
        List<AudioGroup> groups = new ArrayList<AudioGroup>();
        AppData.selectedAudios.clear();
        AppData.selectedAudiosSize = 0;

        if (duplicate_groups != null) {
            for (int group_position = 0; group_position < duplicate_groups.size(); group_position++) {
                AudioGroup group_item = duplicate_groups.get(group_position);

                group_item.selected = group_item.selected;

                List<AudioItem> audioItems = new ArrayList<AudioItem>();
                for (int position = 0; position < group_item.items.size(); position++) {
                    AudioItem audio_item = group_item.items.get(position);
                    if (position != 0) {
                        if(audio_item.selected) {
                            AppData.selectedAudios.add(audio_item);
                            AppData.addSelectedAudioSize(audio_item.size);
                        }
                        this.audioHandler.onTaskFinished();
                    }
                    audio_item.selected = audio_item.selected;
                    audioItems.add(audio_item);
                }
                group_item.items = audioItems;
                groups.add(group_item);
            }
        }
        return groups;
    }
}
