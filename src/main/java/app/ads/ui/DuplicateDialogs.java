/*
 * Sorts the files inside each duplicate group for five kinds of file (photos, videos, audio,
 * documents and others), redraws each fragment's list in the stored sort order, and shows the
 * dialogs that confirm a delete, lock files as exceptions and report the space freed. The static
 * sorters reorder each group's item list in place and hand back the same list, so the fragments'
 * static lists see the new order without copying. The showSorted methods read the stored order,
 * sort the fragment's shared list and set a fresh adapter on that fragment's RecyclerView, and the
 * refresh methods call them for every tab but the one they were given. Deletes go two ways:
 * confirmDelete removes one file itself and then opens showMemorySingleRegainedDialog, while
 * showDeleteConfirmation passes a selection to DuplicateCleanTask. State moves between these steps
 * through static fields on AppData, FileUtils and the fragments, and through values held by
 * PreferenceStore.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.DisplayDuplicateMediaActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.ScanningActivity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.duplicates.ui.AudioGroupAdapter;
import app.duplicates.ui.DocumentGroupAdapter;
import app.duplicates.ui.ImageGroupAdapter;
import app.duplicates.ui.OthersGroupAdapter;
import app.duplicates.ui.VideoGroupAdapter;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.VideoActionHandler;
import filetools.duplicates.app.common.callback.MemoryCallback;
import app.res.handlers.OtherActionHandler;
import app.scan.task.AddExceptionsTask;
import app.model.AudioGroup;
import app.model.AudioItem;
import app.res.model.DocumentGroup;
import app.model.DocumentItem;
import app.model.DuplicateGroup;
import app.model.FileItem;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.ImageGroup;
import app.model.VideoGroup;
import app.model.VideoItem;
import app.cleanup.task.DuplicateCleanTask;
import app.cleanup.task.FileScanController;
import androidx.appcompat.app.AlertDialog;
import app.util.MiscUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An instance only holds a context and an activity for the dialogs and lookups. The sorters are
 * static, so they can be called without building one.
 */
public class DuplicateDialogs {
    /**
     * Used for PreferenceStore reads in the photo, video and audio sort methods through
     * this.context. It is also passed to the exception and clean tasks and used as the origin of
     * the results intent in the single-regained dialog.
     */
    public Context context;
    /**
     * Every AlertDialog.Builder here is built on this activity. The rescan button also starts a
     * new screen from it and then finishes it.
     */
    public Activity activity;

    /**
     * Both references are stored with no check. A null activity only fails later, when a dialog
     * builder is created.
     */
    public DuplicateDialogs(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    //Photos--------------------------------------------------------------------------
    static public List<ImageGroup> sortPhotoGroupsByDateAsc(List<ImageGroup> groups) {
        // A null list comes back as null, and an empty list skips the loop. Collections.sort is
        // stable, so files with the same date keep their earlier order within the group.
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            List<ImageFile> items = groups.get(i).items;
            // Sorting reorders the group's own list object, so any other holder of that list sees
            // the new order.
            Collections.sort(items, new Comparator<ImageFile>() {
                public int compare(ImageFile i1, ImageFile i2) {
                    // Each dateModified is wrapped in a Date, so the order follows the wrapped
                    // time value. For example, a file at 1000 sorts before one at 5000, which puts
                    // the oldest file first.
                    return new Date(i1.dateModified).compareTo(new Date(i2.dateModified));
                }
            });
            // The sorted list is the same object that was read from the group, so this only stores
            // the reference that was already there.
            groups.get(i).items = items;
        }
        }
        // The list returned is the list passed in, with every group's items now sorted.
        return groups;
    }

    static public List<ImageGroup> sortPhotoGroupsByNameAsc(List<ImageGroup> groups) {
        // As with the date sort, a null list is returned at once and nothing is touched.
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            List<ImageFile> items = groups.get(i).items;
            Collections.sort(items, new Comparator<ImageFile>() {
                public int compare(ImageFile i1, ImageFile i2) {
                    String name1 = AppData.normalizeName(i1.path);
                    String name2 = AppData.normalizeName(i2.path);
                    // String.compareTo orders by UTF-16 code units, so any case left by
                    // AppData.normalizeName still counts: an uppercase first letter sorts before
                    // any lowercase one.
                    return name1.compareTo(name2); //sort name asc
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    /**
     * This loop has no null guard, unlike the ascending sorters, so the groups list must be
     * non-null or size() throws a NullPointerException.
     */
    static public List<ImageGroup> sortPhotoGroupsByNameDesc(List<ImageGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<ImageFile> items = groups.get(i).items;
        Collections.sort(items, new Comparator<ImageFile>() {
            public int compare(ImageFile i1, ImageFile i2) {
                String name1 = AppData.normalizeName(i1.path);
                String name2 = AppData.normalizeName(i2.path);
                // Swapping the arguments reverses the order: normalized names "b" and "a" come out
                // as "b", then "a".
                return name2.compareTo(name1); //sort name desc
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }

    /**
     * As with the descending name sort, the list must not be null because there is no guard before
     * size().
     */
    static public List<ImageGroup> sortPhotoGroupsByDateDesc(List<ImageGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<ImageFile> items = groups.get(i).items;
        Collections.sort(items, new Comparator<ImageFile>() {
            public int compare(ImageFile i1, ImageFile i2) {
                // Comparing i2 against i1 puts the newest file first, so 5000 sorts before 1000.
                return new Date(i2.dateModified).compareTo(new Date(i1.dateModified));
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }


    //Videos--------------------------------------------------------------------------------------
    static public List<VideoGroup> sortVideoGroupsByDateAsc(List<VideoGroup> groups) {
        // This mirrors the photo date sort, working on each VideoGroup's items. A null list is
        // returned unchanged.
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            List<VideoItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<VideoItem>() {
                public int compare(VideoItem i1, VideoItem i2) {
                    return new Date(i1.dateModified).compareTo(new Date(i2.dateModified));
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    static public List<VideoGroup> sortVideoGroupsByNameAsc(List<VideoGroup> groups) {
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            // Each video group's item list is sorted in place by the normalized path name,
            // ascending.
            List<VideoItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<VideoItem>() {
                public int compare(VideoItem i1, VideoItem i2) {
                    String name1 = AppData.normalizeName(i1.path);
                    String name2 = AppData.normalizeName(i2.path);
                    return name1.compareTo(name2); //sort name asc
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    /**
     * The groups list must be non-null here, since the loop calls size() at once.
     */
    static public List<VideoGroup> sortVideoGroupsByNameDesc(List<VideoGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<VideoItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<VideoItem>() {
            public int compare(VideoItem i1, VideoItem i2) {
                String name1 = AppData.normalizeName(i1.path);
                String name2 = AppData.normalizeName(i2.path);
                return name2.compareTo(name1); //sort name desc
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }

    /**
     * Newest first for each video group, using swapped Date arguments. A null list is not allowed.
     */
    static public List<VideoGroup> sortVideoGroupsByDateDesc(List<VideoGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<VideoItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<VideoItem>() {
            public int compare(VideoItem i1, VideoItem i2) {
                return new Date(i2.dateModified).compareTo(new Date(i1.dateModified));
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }


    //Audios--------------------------------------------------------------------------------------
    static public List<AudioGroup> sortAudioGroupsByDateAsc(List<AudioGroup> groups) {
        // This mirrors the photo date sort for audio groups, and a null list is passed straight
        // back.
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            List<AudioItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<AudioItem>() {
                public int compare(AudioItem i1, AudioItem i2) {
                    return new Date(i1.dateModified).compareTo(new Date(i2.dateModified));
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    static public List<AudioGroup> sortAudioGroupsByNameAsc(List<AudioGroup> groups) {
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            // Audio items are ordered by the normalized path, and the sort is stable for names
            // that tie.
            List<AudioItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<AudioItem>() {
                public int compare(AudioItem i1, AudioItem i2) {
                    String name1 = AppData.normalizeName(i1.path);
                    String name2 = AppData.normalizeName(i2.path);
                    return name1.compareTo(name2); //sort name asc
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    /**
     * There is no null guard, so callers must pass a list.
     */
    static public List<AudioGroup> sortAudioGroupsByNameDesc(List<AudioGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<AudioItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<AudioItem>() {
            public int compare(AudioItem i1, AudioItem i2) {
                String name1 = AppData.normalizeName(i1.path);
                String name2 = AppData.normalizeName(i2.path);
                return name2.compareTo(name1); //sort name desc
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }

    /**
     * Newest first. Items whose dateModified values are equal keep their earlier relative order.
     */
    static public List<AudioGroup> sortAudioGroupsByDateDesc(List<AudioGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<AudioItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<AudioItem>() {
            public int compare(AudioItem i1, AudioItem i2) {
                return new Date(i2.dateModified).compareTo(new Date(i1.dateModified));
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }


    //Documents----------------------------------------------------------------------------------------
    static public List<DocumentGroup> sortDocumentGroupsByDateAsc(List<DocumentGroup> groups) {
        // This mirrors the photo date sort for document groups. A null list is returned as is.
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            List<DocumentItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<DocumentItem>() {
                public int compare(DocumentItem i1, DocumentItem i2) {
                    return new Date(i1.dateModified).compareTo(new Date(i2.dateModified));
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    static public List<DocumentGroup> sortDocumentGroupsByNameAsc(List<DocumentGroup> groups) {
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            // Documents are ordered by the name that AppData.normalizeName derives from each path.
            List<DocumentItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<DocumentItem>() {
                public int compare(DocumentItem i1, DocumentItem i2) {
                    String name1 = AppData.normalizeName(i1.path);
                    String name2 = AppData.normalizeName(i2.path);
                    return name1.compareTo(name2); //sort name asc
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    /**
     * The groups list must be non-null for this descending name sort.
     */
    static public List<DocumentGroup> sortDocumentGroupsByNameDesc(List<DocumentGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<DocumentItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<DocumentItem>() {
            public int compare(DocumentItem i1, DocumentItem i2) {
                String name1 = AppData.normalizeName(i1.path);
                String name2 = AppData.normalizeName(i2.path);
                return name2.compareTo(name1); //sort name desc
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }

    /**
     * Newest document first within each group. A null list would throw here.
     */
    static public List<DocumentGroup> sortDocumentGroupsByDateDesc(List<DocumentGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<DocumentItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<DocumentItem>() {
            public int compare(DocumentItem i1, DocumentItem i2) {
                return new Date(i2.dateModified).compareTo(new Date(i1.dateModified));
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }


    //Others---------------------------------------------------------------------------------------
    static public List<DuplicateGroup> sortGenericGroupsByDateAsc(List<DuplicateGroup> groups) {
        // Groups of other files use the generic DuplicateGroup and FileItem types, but the steps
        // match the other date sorters, null guard included.
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            List<FileItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<FileItem>() {
                public int compare(FileItem i1, FileItem i2) {
                    return new Date(i1.dateModified).compareTo(new Date(i2.dateModified));
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    static public List<DuplicateGroup> sortGenericGroupsByNameAsc(List<DuplicateGroup> groups) {
        if (groups != null) { for (int i = 0; i < groups.size(); i++) {
            // Ascending by normalized path name for each group of other files.
            List<FileItem> items = groups.get(i).items;
            Collections.sort(items, new Comparator<FileItem>() {
                public int compare(FileItem i1, FileItem i2) {
                    String name1 = AppData.normalizeName(i1.path);
                    String name2 = AppData.normalizeName(i2.path);
                    return name1.compareTo(name2); //sort name asc
                }
            });
            groups.get(i).items = items;
        }
        }
        return groups;
    }

    /**
     * The groups list must not be null, as no guard comes before the loop.
     */
    static public List<DuplicateGroup> sortGenericGroupsByNameDesc(List<DuplicateGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<FileItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<FileItem>() {
            public int compare(FileItem i1, FileItem i2) {
                String name1 = AppData.normalizeName(i1.path);
                String name2 = AppData.normalizeName(i2.path);
                return name2.compareTo(name1); //sort name desc
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }

    /**
     * Newest first for other files, with no null guard.
     */
    static public List<DuplicateGroup> sortGenericGroupsByDateDesc(List<DuplicateGroup> groups) { for (int i = 0; i < groups.size(); i++) {
        List<FileItem> items = groups.get(i).items;
        Collections.sort(items, new Comparator<FileItem>() {
            public int compare(FileItem i1, FileItem i2) {
                return new Date(i2.dateModified).compareTo(new Date(i1.dateModified));
            }
        });
        groups.get(i).items = items;
    }
        return groups;
    }

    /**
     * The sort order is read through the passed context, not this.context.
     * DocumentsFragment.savedItems is sorted in place and a fresh adapter is built over that same
     * list, so the adapter shows the new order. Only four values are matched, ignoring case
     * ("dateUp", "dateDown", "nameUp", "nameDown"). Any other value returns before the
     * RecyclerView is touched.
     */
    public final void showSortedDocuments(final Context context, Activity activity, DocumentActionHandler documentHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        DocumentGroupAdapter groupAdapter;
        // getSortOrder is called again for each branch it tests, so a value that no branch matches
        // is read four times before the method returns.
        if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateUp")) {
            List<DocumentGroup> duplicateGroups = DocumentsFragment.savedItems;
            sortDocumentGroupsByDateAsc(duplicateGroups);
            groupAdapter = new DocumentGroupAdapter(context, activity, documentHandler, duplicateGroups, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
            List<DocumentGroup> duplicateGroups = DocumentsFragment.savedItems;
            sortDocumentGroupsByDateDesc(duplicateGroups);
            groupAdapter = new DocumentGroupAdapter(context, activity,documentHandler, duplicateGroups, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
            List<DocumentGroup> duplicateGroups = DocumentsFragment.savedItems;
            // "nameUp" goes to the descending name sorter and "nameDown" to the ascending one.
            // updateSortIcons uses the same pairing, lighting the name-desc icon for "nameUp".
            sortDocumentGroupsByNameDesc(duplicateGroups);
            groupAdapter = new DocumentGroupAdapter(context, activity,documentHandler, duplicateGroups, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
            List<DocumentGroup> duplicateGroups = DocumentsFragment.savedItems;
            sortDocumentGroupsByNameAsc(duplicateGroups);
            groupAdapter = new DocumentGroupAdapter(context, activity,documentHandler, duplicateGroups, imageLoader, displayOptions);
        } else {
            return;
        }
        // DocumentsFragment.recyclerView is a static field, so the documents fragment must have
        // set it up before this runs.
        DocumentsFragment.recyclerView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }


    /**
     * This does the same work for other files: it sorts OthersFragment.visibleGroups in place and
     * reads the sort order through the passed context.
     */
    public final void showSortedGeneric(final Context context, Activity activity, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        OthersGroupAdapter groupAdapter;
        if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateUp")) {
            List<DuplicateGroup> duplicateGroups = OthersFragment.visibleGroups;
            sortGenericGroupsByDateAsc(duplicateGroups);
            groupAdapter = new OthersGroupAdapter(context, activity, otherHandler, duplicateGroups, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("dateDown")) {
            List<DuplicateGroup> duplicateGroups = OthersFragment.visibleGroups;
            sortGenericGroupsByDateDesc(duplicateGroups);
            groupAdapter = new OthersGroupAdapter(context, activity, otherHandler, duplicateGroups, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameUp")) {
            List<DuplicateGroup> duplicateGroups = OthersFragment.visibleGroups;
            // As with documents, "nameUp" picks the descending name sort.
            sortGenericGroupsByNameDesc(duplicateGroups);
            groupAdapter = new OthersGroupAdapter(context, activity, otherHandler, duplicateGroups, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(context).equalsIgnoreCase("nameDown")) {
            List<DuplicateGroup> duplicateGroups = OthersFragment.visibleGroups;
            sortGenericGroupsByNameAsc(duplicateGroups);
            groupAdapter = new OthersGroupAdapter(context, activity, otherHandler, duplicateGroups, imageLoader, displayOptions);
        } else {
            return;
        }

        // The new adapter replaces whatever the others list showed, even when the old one held the
        // same groups.
        OthersFragment.recyclerViewOthers.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }

    // Reads the sort order from this dialog's own context, not the passed one
    public final void showSortedVideos(final Context context, Activity activity, VideoActionHandler videoHandler, ImageActionHandler imageHandler, AudioActionHandler audioHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        VideoGroupAdapter groupAdapter;
        if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("dateUp")) {
            // VideoFragment.displayGroups is shared with the video fragment. Sorting it here
            // changes the order that the fragment itself sees as well.
            List<VideoGroup> duplicateGroupsVideo = VideoFragment.displayGroups;
            sortVideoGroupsByDateAsc(duplicateGroupsVideo);
            // Every branch hands the same three handlers to the adapter, in the order video,
            // image, audio.
            groupAdapter = new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, duplicateGroupsVideo, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("dateDown")) {
            List<VideoGroup> duplicateGroupsVideo = VideoFragment.displayGroups;
            sortVideoGroupsByDateDesc(duplicateGroupsVideo);
            groupAdapter = new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, duplicateGroupsVideo, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("nameUp")) {
            List<VideoGroup> duplicateGroupsVideo = VideoFragment.displayGroups;
            sortVideoGroupsByNameDesc(duplicateGroupsVideo);
            groupAdapter = new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, duplicateGroupsVideo, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("nameDown")) {
            List<VideoGroup> duplicateGroupsVideo = VideoFragment.displayGroups;
            sortVideoGroupsByNameAsc(duplicateGroupsVideo);
            groupAdapter = new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, duplicateGroupsVideo, imageLoader, displayOptions);
        } else {
            return;
        }

        // The static VideoFragment.recyclerView must exist, or setAdapter throws a
        // NullPointerException.
        VideoFragment.recyclerView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }


    // Reads the sort order from this dialog's own context, not the passed one
    public final void showSortedPhotos(final Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        ImageGroupAdapter groupAdapter;
        if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("dateUp")) {
            // ImagesFragment.duplicateGroups is sorted in place. For the date-descending and both
            // name branches it must be non-null.
            List<ImageGroup> duplicateGroupsPhoto = ImagesFragment.duplicateGroups;
            sortPhotoGroupsByDateAsc(duplicateGroupsPhoto);
            // The image handler goes first, followed by the video and audio handlers, matching the
            // order of ImageGroupAdapter's arguments.
            groupAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, duplicateGroupsPhoto, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("dateDown")) {
            List<ImageGroup> duplicateGroupsPhoto = ImagesFragment.duplicateGroups;
            sortPhotoGroupsByDateDesc(duplicateGroupsPhoto);
            groupAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, duplicateGroupsPhoto, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("nameUp")) {
            List<ImageGroup> duplicateGroupsPhoto = ImagesFragment.duplicateGroups;
            sortPhotoGroupsByNameDesc(duplicateGroupsPhoto);
            groupAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, duplicateGroupsPhoto, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("nameDown")) {
            List<ImageGroup> duplicateGroupsPhoto = ImagesFragment.duplicateGroups;
            sortPhotoGroupsByNameAsc(duplicateGroupsPhoto);
            groupAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, duplicateGroupsPhoto, imageLoader, displayOptions);
        } else {
            return;
        }

        // Only the images list is rebuilt here. The other tabs keep their adapters until their own
        // showSorted method runs.
        ImagesFragment.recyclerView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }

    // Reads the sort order from this dialog's own context, not the passed one
    public final void showSortedAudio(final Context context, Activity activity, AudioActionHandler audioHandler, ImageActionHandler imageHandler, VideoActionHandler videoHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        AudioGroupAdapter groupAdapter;
        if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("dateUp")) {
            // AudioFragment.audioGroups is the list that gets sorted and shown, and it is shared
            // with the audio fragment.
            List<AudioGroup> duplicateGroupsAudio = AudioFragment.audioGroups;
            sortAudioGroupsByDateAsc(duplicateGroupsAudio);
            groupAdapter = new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, duplicateGroupsAudio, imageLoader, displayOptions);
        }  else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("dateDown")) {
            List<AudioGroup> duplicateGroupsAudio = AudioFragment.audioGroups;
            sortAudioGroupsByDateDesc(duplicateGroupsAudio);
            groupAdapter = new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, duplicateGroupsAudio, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("nameUp")) {
            List<AudioGroup> duplicateGroupsAudio = AudioFragment.audioGroups;
            sortAudioGroupsByNameDesc(duplicateGroupsAudio);
            groupAdapter = new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, duplicateGroupsAudio, imageLoader, displayOptions);
        } else if (PreferenceStore.getSortOrder(this.context).equalsIgnoreCase("nameDown")) {
            List<AudioGroup> duplicateGroupsAudio = AudioFragment.audioGroups;
            sortAudioGroupsByNameAsc(duplicateGroupsAudio);
            groupAdapter = new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, duplicateGroupsAudio, imageLoader, displayOptions);
        } else {return;}

        // As with the other tabs, an unmatched sort order returns early, so this line is only
        // reached with a new adapter.
        AudioFragment.recyclerView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();

    }

    //region Delete Menu
    public void confirmDelete(String path, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, MemoryCallback memoryCallback) {
        // Asks before deleting one file, with the path shown as the message. YES checks the
        // handlers in this order: image, video, audio, document, others. Only the
        // first non-null one takes effect, and the rest are ignored.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        //alert dialog message
        builder.setMessage(path);
        // The dialog cannot be closed with the back key or an outside tap, so it only closes
        // through YES or NO.
        builder.setCancelable(false);

        //yes btn
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before any work starts, so it is already gone when the
                // result dialog opens.
                dialog.dismiss();
                if (imageHandler != null) {
                    // Each YES builds its own FileScanController, which carries the memoryCallback
                    // on to the result dialog. Its imageGroups is the same list object as
                    // AppData.imageGroups, so removals below also show up in AppData.
                    FileScanController scanController = new FileScanController(context, activity, memoryCallback);
                    scanController.imageGroups = AppData.imageGroups;
                    // The file to delete is element 0 of AppData.selectedImages. This get runs outside
                    // the try, so the list must not be empty when YES is pressed.
                    ImageFile singlePhoto = AppData.selectedImages.get(0);

                    List<ImageGroup> newGroups = scanController.imageGroups;
                    List<ImageFile> groupItems = null;
                    try {
                        // groupIndex counts from 1. A photo with groupIndex 3 reads
                        // newGroups.get(2). A value of 0 or above the group count throws
                        // IndexOutOfBoundsException, which is caught below, and the steps after
                        // the try still run.
                        int photoGroupIndex = singlePhoto.groupIndex;
                        int photoId = singlePhoto.itemId;
                        groupItems = newGroups.get(photoGroupIndex - 1).items;
                        // ImagesFragment.savedGroups is read at the same group position, and it is
                        // expected to hold a parallel copy of the same group.
                        List<ImageFile> originalGroupItems = ImagesFragment.savedGroups.get(photoGroupIndex - 1).items;

                        for (int i = 0; i < groupItems.size(); i++) {
                            ImageFile photo = groupItems.get(i);
                            // The saved item is fetched at the same index i as the live item, so
                            // both lists are expected to have the same length and order within the
                            // group.
                            ImageFile originalImage = originalGroupItems.get(i);
                            if (photo.itemId == photoId) {
                                // The file is deleted from storage through AppData.deleteFile
                                // before its entry leaves the lists.
                                AppData.deleteFile(scanController.activity, scanController.context, photo.path);
                                // The item is removed from the live group and from the saved group
                                // in the same step, which keeps the two lists the same length.
                                groupItems.remove(photo);
                                originalGroupItems.remove(originalImage);
                            }
                        }

                        newGroups.get(photoGroupIndex - 1).items = groupItems;
                        newGroups.get(photoGroupIndex - 1).selected = newGroups.get(photoGroupIndex - 1).selected;

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    // Element 0 is read again after the try so its size can fill the
                    // space-regained message below.
                    singlePhoto = AppData.selectedImages.get(0);
                    // The adapter gets scanController as its image handler and null for the video
                    // and audio handlers, over the updated scanController.imageGroups.
                    ImageGroupAdapter duplicate_adapter = new ImageGroupAdapter(scanController.context, scanController.activity, scanController, null, null, scanController.imageGroups, scanController.imageLoader, scanController.displayOptions);
                    ImagesFragment.recyclerView.setAdapter(duplicate_adapter);
                    duplicate_adapter.notifyDataSetChanged();

                    // The static photo counter drops by one for the single file removed.
                    FileUtils.photoCount--;

                    // The lifetime cleaned counter in PreferenceStore goes up by one: a stored 7
                    // becomes 8.
                    int cleanedCount = PreferenceStore.getCleanedCount(scanController.context);
                    PreferenceStore.setCleanedCount(scanController.context, ++cleanedCount);

                    DuplicateDialogs duplicateDialogs = new DuplicateDialogs(scanController.context, scanController.activity);
                    // The size line begins with "Space Regained: " and appendFileSize then adds
                    // the photo's size to that builder.
                    StringBuilder spaceBuilder = MiscUtils.newBuilder("Space Regained: ");
                    String text = MiscUtils.appendFileSize(singlePhoto.size, spaceBuilder);
                    // scanController is passed in the image slot, so Accept on the result dialog
                    // takes the images branch and opens the images tab. Its callback goes along as
                    // the memoryCallback.
                    duplicateDialogs.showMemorySingleRegainedDialog("Duplicate Photo Cleaned: 1", text, scanController , null, null, null, null, scanController.callback);


                } else if (videoHandler != null) {
                    // Same steps as the photo branch, using AppData.videoGroups and element 0 of
                    // AppData.selectedVideos. Here there is no originalGroups list to keep in step.
                    // videoList must not be empty.
                    FileScanController scanController = new FileScanController(context, activity, memoryCallback);
                    // AppData.videoGroups is shared by reference, so removing items from it
                    // changes the app-wide video groups directly.
                    scanController.videoGroups = AppData.videoGroups;
                    VideoItem singleVideo = AppData.selectedVideos.get(0);

                    List<VideoGroup> newGroups = scanController.videoGroups;
                    List<VideoItem> groupItems = null;
                    try {
                        int videoGroupIndex = singleVideo.groupIndex;
                        int videoId = singleVideo.itemId;
                        // As with photos, groupIndex counts from 1: a value of 2 selects
                        // newGroups.get(1).
                        groupItems = newGroups.get(videoGroupIndex - 1).items;

                        for (int i = 0; i < groupItems.size(); i++) {
                            VideoItem video = groupItems.get(i);

                            if (video.itemId == videoId) {
                                AppData.deleteFile(scanController.activity, scanController.context, video.path);
                                groupItems.remove(video);
                            }
                        }

                        newGroups.get(videoGroupIndex - 1).items = groupItems;
                        newGroups.get(videoGroupIndex - 1).selected = newGroups.get(videoGroupIndex - 1).selected;

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    singleVideo = AppData.selectedVideos.get(0);
                    // scanController is the adapter's first handler, and the image and audio
                    // handlers are null.
                    VideoGroupAdapter groupAdapter = new VideoGroupAdapter(scanController.context, scanController.activity, scanController, null, null, scanController.videoGroups, scanController.imageLoader, scanController.displayOptions);
                    VideoFragment.recyclerView.setAdapter(groupAdapter);
                    groupAdapter.notifyDataSetChanged();

                    // FileUtils.videoCount goes down by one for the deleted video.
                    FileUtils.videoCount--;

                    int cleanedCount = PreferenceStore.getCleanedCount(scanController.context);
                    PreferenceStore.setCleanedCount(scanController.context, ++cleanedCount);

                    DuplicateDialogs duplicateDialogs = new DuplicateDialogs(scanController.context, scanController.activity);
                    StringBuilder spaceBuilder = MiscUtils.newBuilder("Space Regained: ");
                    String text = MiscUtils.appendFileSize(singleVideo.size, spaceBuilder);
                    // scanController fills the second handler slot, so the result dialog opens the
                    // videos tab.
                    duplicateDialogs.showMemorySingleRegainedDialog("Duplicate Video Cleaned: 1", text, null, scanController, null, null, null, scanController.callback);


                } else if (audioHandler != null) {
                    // Same steps, using AppData.audioGroups and element 0 of AppData.selectedAudios,
                    // which must not be empty.
                    FileScanController scanController = new FileScanController(context, activity, memoryCallback);
                    // The audio branch works on AppData.audioGroups directly, through the
                    // controller's field.
                    scanController.audioGroups = AppData.audioGroups;
                    AudioItem singleAudio = AppData.selectedAudios.get(0);

                    List<AudioGroup> newGroups = scanController.audioGroups;
                    List<AudioItem> groupItems = null;
                    try {
                        int audioGroupIndex = singleAudio.groupIndex;
                        int audioId = singleAudio.itemId;
                        // audioGroupIndex counts from 1, as in the photo branch. Out-of-range
                        // values are caught and printed.
                        groupItems = newGroups.get(audioGroupIndex - 1).items;

                        for (int i = 0; i < groupItems.size(); i++) {
                            AudioItem audio = groupItems.get(i);

                            if (audio.itemId == audioId) {
                                AppData.deleteFile(scanController.activity, scanController.context, audio.path);
                                groupItems.remove(audio);
                            }
                        }

                        newGroups.get(audioGroupIndex - 1).items = groupItems;
                        newGroups.get(audioGroupIndex - 1).selected = newGroups.get(audioGroupIndex - 1).selected;

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    singleAudio = AppData.selectedAudios.get(0);
                    // scanController goes into the last of the three handler positions, and the
                    // updated audio groups are shown.
                    AudioGroupAdapter duplicate_adapter = new AudioGroupAdapter(scanController.context, scanController.activity, null, null, scanController, scanController.audioGroups, scanController.imageLoader, scanController.displayOptions);
                    AudioFragment.recyclerView.setAdapter(duplicate_adapter);
                    duplicate_adapter.notifyDataSetChanged();

                    FileUtils.audioCount--;

                    int cleanedCount = PreferenceStore.getCleanedCount(scanController.context);
                    PreferenceStore.setCleanedCount(scanController.context, ++cleanedCount);

                    DuplicateDialogs duplicateDialogs = new DuplicateDialogs(scanController.context, scanController.activity);
                    StringBuilder spaceBuilder = MiscUtils.newBuilder("Space Regained: ");
                    String text = MiscUtils.appendFileSize(singleAudio.size, spaceBuilder);
                    // The third slot carries scanController, so Accept takes the audio branch.
                    duplicateDialogs.showMemorySingleRegainedDialog("Duplicate Audio Cleaned: 1", text, null, null, scanController, null, null, scanController.callback);


                } else if (documentHandler != null) {
                    // Same steps, using AppData.documentGroups and element 0 of
                    // AppData.selectedDocuments, which must not be empty.
                    FileScanController scanController = new FileScanController(context, activity, memoryCallback);
                    // Documents come from AppData.documentGroups, and the item's group is read
                    // from groupId rather than groupIndex.
                    scanController.documentGroups = AppData.documentGroups;
                    DocumentItem singleDocument = AppData.selectedDocuments.get(0);

                    List<DocumentGroup> newGroups = scanController.documentGroups;
                    List<DocumentItem> groupItems = null;
                    try {
                        int docGroupIndex = singleDocument.groupId;
                        int docId = singleDocument.itemId;
                        // groupId counts from 1 here too: 1 selects the first document group.
                        groupItems = newGroups.get(docGroupIndex - 1).items;

                        for (int i = 0; i < groupItems.size(); i++) {
                            DocumentItem document = groupItems.get(i);

                            if (document.itemId == docId) {
                                AppData.deleteFile(scanController.activity, scanController.context, document.path);
                                groupItems.remove(document);
                            }
                        }

                        newGroups.get(docGroupIndex - 1).items = groupItems;
                        // Document groups keep their flag in checked, where the other types use
                        // selected.
                        newGroups.get(docGroupIndex - 1).checked = newGroups.get(docGroupIndex - 1).checked;

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    singleDocument = AppData.selectedDocuments.get(0);
                    // DocumentGroupAdapter takes one handler, and scanController is passed as that
                    // handler.
                    DocumentGroupAdapter duplicate_adapter = new DocumentGroupAdapter(scanController.context, scanController.activity, scanController, scanController.documentGroups, scanController.imageLoader, scanController.displayOptions);
                    DocumentsFragment.recyclerView.setAdapter(duplicate_adapter);
                    duplicate_adapter.notifyDataSetChanged();

                    FileUtils.documentCount--;

                    int cleanedCount = PreferenceStore.getCleanedCount(scanController.context);
                    PreferenceStore.setCleanedCount(scanController.context, ++cleanedCount);

                    DuplicateDialogs duplicateDialogs = new DuplicateDialogs(scanController.context, scanController.activity);
                    StringBuilder spaceBuilder = MiscUtils.newBuilder("Space Regained: ");
                    String text = MiscUtils.appendFileSize(singleDocument.size, spaceBuilder);
                    // scanController sits in the fourth slot, the document handler, which selects
                    // the documents tab.
                    duplicateDialogs.showMemorySingleRegainedDialog("Duplicate Document Cleaned: 1", text, null, null,  null, scanController, null, scanController.callback);


                } else if (otherHandler != null) {
                    // Same steps, using AppData.duplicateGroups and element 0 of AppData.selectedOthers,
                    // which must not be empty.
                    FileScanController scanController = new FileScanController(context, activity, memoryCallback);
                    // Other files use AppData.duplicateGroups, the generic DuplicateGroup list.
                    scanController.otherGroups = AppData.duplicateGroups;
                    FileItem singleFile = AppData.selectedOthers.get(0);

                    List<DuplicateGroup> newGroups = scanController.otherGroups;
                    List<FileItem> groupItems = null;
                    try {
                        int groupIndex = singleFile.groupIndex;
                        int fileId = singleFile.itemId;
                        // groupIndex counts from 1, as in the other branches.
                        groupItems = newGroups.get(groupIndex - 1).items;

                        for (int i = 0; i < groupItems.size(); i++) {
                            FileItem file = groupItems.get(i);

                            if (file.itemId == fileId) {
                                AppData.deleteFile(scanController.activity, scanController.context, file.path);
                                groupItems.remove(file);
                            }
                        }

                        newGroups.get(groupIndex - 1).items = groupItems;
                        newGroups.get(groupIndex - 1).selected = newGroups.get(groupIndex - 1).selected;

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    singleFile = AppData.selectedOthers.get(0);
                    // OthersGroupAdapter takes a single handler, and scanController fills it.
                    OthersGroupAdapter duplicate_adapter = new OthersGroupAdapter(scanController.context, scanController.activity, scanController, scanController.otherGroups, scanController.imageLoader, scanController.displayOptions);
                    OthersFragment.recyclerViewOthers.setAdapter(duplicate_adapter);
                    duplicate_adapter.notifyDataSetChanged();

                    FileUtils.othersCount--;

                    int cleanedCount = PreferenceStore.getCleanedCount(scanController.context);
                    PreferenceStore.setCleanedCount(scanController.context, ++cleanedCount);

                    DuplicateDialogs duplicateDialogs = new DuplicateDialogs(scanController.context, scanController.activity);
                    StringBuilder spaceBuilder = MiscUtils.newBuilder("Space Regained: ");
                    String text = MiscUtils.appendFileSize(singleFile.size, spaceBuilder);
                    // The fifth slot carries scanController, so Accept opens the others tab.
                    duplicateDialogs.showMemorySingleRegainedDialog("Duplicate Cleaned: 1", text, null, null, null, null, scanController, scanController.callback);
                }
            }
        };
        // All the delete work above runs only when YES is pressed.
        builder.setPositiveButton("YES", confirmListener);

        //no btn
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // NO only closes the dialog. No list, counter or file changes.
        builder.setNegativeButton("NO", dismissListener);

        AlertDialog alert = builder.create();
        // The title is set on the built AlertDialog rather than on the builder.
        alert.setTitle("Confirm Delete");
        alert.show();
    }

    /**
     * The message is shown in a custom layout with its own yes and no views. Yes checks the
     * selection lists in the order images, videos, audios, documents, files, and the first
     * non-null list decides what is cleaned. DuplicateCleanTask then gets only that list and its
     * matching updated group list, with null in every other list slot. groupTag, deletedSize and
     * all five handlers are always passed through. If every selection is null, yes only dismisses.
     */
    public void showDeleteConfirmation(String message, String groupTag, ArrayList<ImageFile> selImages, ArrayList<VideoItem> selVideos, ArrayList<AudioItem> selAudios, ArrayList<DocumentItem> selDocs, ArrayList<FileItem> selFileItems,
                                       long deletedSize, List<ImageGroup> updatedImageGroups, List<VideoGroup> updatedVideoGroups, List<AudioGroup> updatedAudioGroups, List<DocumentGroup> updatedDocumentGroups,
                                       List<DuplicateGroup> updatedFileGroups, ImageActionHandler dispOptions, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler archiveHandle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The layout is inflated through MiscUtils.inflateIntoHolder, with the builder passed in,
        // and the text and buttons below are looked up on it.
        View v = MiscUtils.inflateIntoHolder(activity, R.layout.dialog_delete_item, null, builder);

        // The dialog can only be closed through its own yes and no views.
        builder.setCancelable(false);

        ((TextView) v.findViewById(R.id.deleteConformationText)).setText(message);

        // The dialog is created before the click listeners are set, and they close it through this
        // final reference.
        final AlertDialog dialog = builder.create();


        //ll_Yes
        v.findViewById(R.id.ll_DeleteYes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Images come first, so if several selection lists are non-null, only the images
                // are cleaned.
                if ((selImages != null)) {
                    // Only selImages and updatedImageGroups are filled. The other selection and
                    // group slots are null.
                    DuplicateCleanTask duplicateClean = new DuplicateCleanTask(context, activity, dispOptions, videoHandler, audioHandler, documentHandler, archiveHandle, groupTag, selImages, null, null, null, null, deletedSize, updatedImageGroups, null, null, null, null);
                    duplicateClean.execute();

                } else if ((selVideos != null)) {
                    // The videos go in the second selection slot, with updatedVideoGroups in the
                    // matching group slot.
                    DuplicateCleanTask duplicateClean = new DuplicateCleanTask(context, activity, dispOptions, videoHandler, audioHandler, documentHandler, archiveHandle, groupTag,null, selVideos, null, null, null, deletedSize, null, updatedVideoGroups, null, null, null);
                    duplicateClean.execute();

                } else if ((selAudios != null)) {
                    // Audio selections and updatedAudioGroups fill the third slots.
                    DuplicateCleanTask duplicateClean = new DuplicateCleanTask(context, activity, dispOptions, videoHandler, audioHandler, documentHandler, archiveHandle, groupTag, null, null, selAudios, null, null, deletedSize, null, null, updatedAudioGroups, null, null);
                    duplicateClean.execute();

                } else if ((selDocs != null)) {
                    // Documents fill the fourth slots.
                    DuplicateCleanTask duplicateClean = new DuplicateCleanTask(context, activity, dispOptions, videoHandler, audioHandler, documentHandler, archiveHandle, groupTag, null, null, null, selDocs, null, deletedSize, null, null, null, updatedDocumentGroups, null);
                    duplicateClean.execute();

                } else if ((selFileItems != null)) {
                    // Other files fill the fifth slots, paired with updatedFileGroups.
                    DuplicateCleanTask duplicateClean = new DuplicateCleanTask(context, activity, dispOptions, videoHandler, audioHandler, documentHandler, archiveHandle, groupTag, null, null, null, null, selFileItems, deletedSize, null, null, null, null, updatedFileGroups);
                    duplicateClean.execute();
                }
            }
        });


        //ll_No
        v.findViewById(R.id.ll_DeleteNo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No goes straight to dismiss. No task is built.
                dialog.dismiss();
            }
        });

        // If the activity's window can no longer host a dialog, show throws BadTokenException. The
        // catch prints it, and no dialog appears.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException unused) {
            unused.printStackTrace();
        }
    }
    //endregion

    //region Refresh adapters after delete

    public void refreshDocumentAdapter(Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, DocumentGroupAdapter documentGroupAdapter) {
        // The given document adapter is put on the documents list as it is, without being
        // re-sorted. The other four tabs are then rebuilt in the stored sort order.
        DocumentsFragment.recyclerView.setAdapter(documentGroupAdapter);
        documentGroupAdapter.notifyDataSetChanged();
        // The photo, video and audio calls read the order from this.context, while
        // showSortedGeneric uses the context passed in.
        showSortedPhotos(context, activity, imageHandler, videoHandler, audioHandler, imageLoader, displayOptions);
        showSortedVideos(context, activity, videoHandler, imageHandler, audioHandler, imageLoader, displayOptions);
        showSortedAudio(context, activity, audioHandler, imageHandler, videoHandler, imageLoader, displayOptions);
        // Each showSorted call returns early on an unknown sort order, leaving that tab's existing
        // adapter in place.
        showSortedGeneric(context, activity, otherHandler, imageLoader, displayOptions);
    }


    /**
     * This mirrors refreshDocumentAdapter with the audio tab taking the given adapter. Photos,
     * videos, documents and others are then re-sorted.
     */
    public void refreshAudioAdapter(Context context, Activity activity, AudioActionHandler audioHandler, ImageActionHandler imageHandler, VideoActionHandler videoHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, AudioGroupAdapter audioGroupAdapter) {
        AudioFragment.recyclerView.setAdapter(audioGroupAdapter);
        audioGroupAdapter.notifyDataSetChanged();
        showSortedPhotos(context, activity, imageHandler, videoHandler, audioHandler, imageLoader, displayOptions);
        showSortedVideos(context, activity, videoHandler, imageHandler, audioHandler, imageLoader, displayOptions);
        // The documents tab is rebuilt from DocumentsFragment.savedItems, since the audio tab has
        // just received its adapter above.
        showSortedDocuments(context, activity, documentHandler, imageLoader, displayOptions);
        showSortedGeneric(context, activity, otherHandler, imageLoader, displayOptions);

    }


    /**
     * The others tab takes the given adapter, and the remaining four tabs are re-sorted and given
     * new adapters.
     */
    public void refreshOthersAdapter(Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, OthersGroupAdapter othersGroupAdapter) {
        OthersFragment.recyclerViewOthers.setAdapter(othersGroupAdapter);
        othersGroupAdapter.notifyDataSetChanged();
        showSortedPhotos(context, activity, imageHandler, videoHandler, audioHandler, imageLoader, displayOptions);
        showSortedVideos(context, activity, videoHandler, imageHandler, audioHandler, imageLoader, displayOptions);
        showSortedAudio(context, activity, audioHandler, imageHandler, videoHandler, imageLoader, displayOptions);
        showSortedDocuments(context, activity, documentHandler, imageLoader, displayOptions);
    }


    /**
     * The images tab takes the given adapter, and the video, audio, document and others tabs are
     * rebuilt after it.
     */
    public void refreshPhotoAdapter(Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, ImageGroupAdapter imageGroupAdapter) {
        ImagesFragment.recyclerView.setAdapter(imageGroupAdapter);
        imageGroupAdapter.notifyDataSetChanged();
        showSortedVideos(context, activity, videoHandler, imageHandler, audioHandler, imageLoader, displayOptions);
        showSortedAudio(context, activity, audioHandler, imageHandler, videoHandler, imageLoader, displayOptions);
        showSortedDocuments(context, activity, documentHandler, imageLoader, displayOptions);
        showSortedGeneric(context, activity, otherHandler, imageLoader, displayOptions);
    }


    /**
     * The videos tab takes the given adapter, then photos, audio, documents and others are
     * re-sorted.
     */
    public void refreshVideoAdapter(Context context, Activity activity, VideoActionHandler videoHandler, ImageActionHandler imageHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, VideoGroupAdapter videoGroupAdapter) {
        VideoFragment.recyclerView.setAdapter(videoGroupAdapter);
        videoGroupAdapter.notifyDataSetChanged();
        showSortedPhotos(context, activity, imageHandler, videoHandler, audioHandler, imageLoader, displayOptions);
        showSortedAudio(context, activity, audioHandler, imageHandler, videoHandler, imageLoader, displayOptions);
        showSortedDocuments(context, activity, documentHandler, imageLoader, displayOptions);
        showSortedGeneric(context, activity, otherHandler, imageLoader, displayOptions);
    }
    //endregion

    public void updateSortIcons(String sortOrder, ImageView dateOldImageView, ImageView dateRecentImageView, ImageView nameAscImageView, ImageView nameDescImageView) {
        // Exactly one of the four views gets its "selected_" drawable and the other three get
        // plain ones. An order that matches none of the four values leaves every icon as it was.
        // "dateUp" lights the recent-date view and "dateDown" the old-date view.
        if (sortOrder.equalsIgnoreCase("dateUp")) {
            dateRecentImageView.setImageResource(R.drawable.selected_date_desc_up);
            dateOldImageView.setImageResource(R.drawable.ic_date_asc);
            nameDescImageView.setImageResource(R.drawable.ic_name_desc);
            nameAscImageView.setImageResource(R.drawable.ic_name_asc);
        } else if (sortOrder.equalsIgnoreCase("dateDown")) {
            dateOldImageView.setImageResource(R.drawable.selected_date_asc_down);
            dateRecentImageView.setImageResource(R.drawable.ic_date_desc);
            nameDescImageView.setImageResource(R.drawable.ic_name_desc);
            nameAscImageView.setImageResource(R.drawable.ic_name_asc);
        } else if (sortOrder.equalsIgnoreCase("nameUp")) {
            // "nameUp" lights the name-desc view, which matches the descending name sort that the
            // showSorted methods pick for this value.
            nameDescImageView.setImageResource(R.drawable.selected_name_desc_up);
            dateRecentImageView.setImageResource(R.drawable.ic_date_desc);
            dateOldImageView.setImageResource(R.drawable.ic_date_asc);
            nameAscImageView.setImageResource(R.drawable.ic_name_asc);
        } else if (sortOrder.equalsIgnoreCase("nameDown")) {
            nameAscImageView.setImageResource(R.drawable.selected_name_asc_down);
            dateRecentImageView.setImageResource(R.drawable.ic_date_desc);
            dateOldImageView.setImageResource(R.drawable.ic_date_asc);
            nameDescImageView.setImageResource(R.drawable.ic_name_desc);
        }

    }

    /**
     * Asks whether to lock the selected files as exceptions. type picks the kind: 0 is images, 1
     * is videos and 2 is audio. The task only gets the list and updated groups for that kind.
     */
    public void showLockDialog(String message, String groupTag, ArrayList<ImageFile> selImages, ArrayList<VideoItem> selVideos, ArrayList<AudioItem> selAudios,
                               List<ImageGroup> updatedImageGroups, List<VideoGroup> updatedVideoGroups, List<AudioGroup> updatedAudioGroups, int type, ImageActionHandler dispOptions, VideoActionHandler fileHandle, AudioActionHandler audioHandle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View v = MiscUtils.inflateIntoHolder(activity, R.layout.dialog_lock, null, builder);

        builder.setCancelable(false);

        ((TextView) v.findViewById(R.id.lockText)).setText(message);

        final AlertDialog dialog = builder.create();

        v.findViewById(R.id.lockOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any type outside 0 to 2 starts no task, and OK then only dismisses.
                if (type == 0) {
                    // Only the image selection and updatedImageGroups are filled. The video and
                    // audio slots are null.
                    new AddExceptionsTask(context, activity, dispOptions, fileHandle, audioHandle, groupTag, selImages, null, null, updatedImageGroups, null, null).execute();
                } else if (type == 1) {
                    new AddExceptionsTask(context, activity, dispOptions, fileHandle, audioHandle, groupTag, null, selVideos, null, null, updatedVideoGroups, null).execute();
                } else if (type == 2) {
                    new AddExceptionsTask(context, activity, dispOptions, fileHandle, audioHandle, groupTag, null, null, selAudios, null, null, updatedAudioGroups).execute();
                }

                // The task has already been started before the dialog closes.
                dialog.dismiss();
            }
        });


        //cancel
        v.findViewById(R.id.lockCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the dialog first and then empties the stored exceptions for this
                // type.
                dialog.dismiss();

                if (type == 0) {
                    // The stored image exceptions are loaded, cleared and saved back, so every
                    // saved image exception is dropped, not only the current selection.
                    ArrayList<ImageFile> selectedImages = PreferenceStore.getImageExceptions(context);
                    selectedImages.clear();
                    PrintStream out = System.out;
                    PreferenceStore.saveImageExceptions(context, selectedImages);
                } else if (type == 1) {
                    // As with images, the whole stored video exception list is replaced by an
                    // empty one.
                    ArrayList<VideoItem> selectedVideos = PreferenceStore.getVideoExceptions(context);
                    selectedVideos.clear();
                    PreferenceStore.saveVideoExceptions(context, selectedVideos);
                } else if (type == 2) {
                    // The stored audio exceptions are cleared in the same load, clear and save
                    // order.
                    ArrayList<AudioItem> selectedAudios = PreferenceStore.getAudioExceptions(context);
                    selectedAudios.clear();
                    PreferenceStore.saveAudioExceptions(context, selectedAudios);
                }
            }
        });
        // Unlike the delete dialogs, show is not wrapped in a BadTokenException catch here.
        dialog.show();

    }

    /**
     * After a lock, OK clears the current selection for the first non-null handler (image, then
     * video, then audio). It lowers that type's count by the number of files that were selected,
     * then tells the handler.
     */
    public void showLockSuccessDialog(String text, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View v = MiscUtils.inflateIntoHolder(activity, R.layout.dialog_lock_success, null, builder);

        builder.setCancelable(false);

        ((TextView) v.findViewById(R.id.afterLockPopupText)).setText(text);

        final AlertDialog dialog = builder.create();

        v.findViewById(R.id.afterLockPopupBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (imageHandler != null) {
                    // The size is read before clear, because clear would make it 0.
                    int size = AppData.selectedImages.size();

                    AppData.selectedImages.clear();
                    AppData.selectedImagesSize = 0;

                    // The compound assignment lowers FileUtils.photoCount and keeps the result:
                    // with a count of 10 and 3 selected, both become 7.
                    int remaining = FileUtils.photoCount -= size;

                    imageHandler.onListCleared();
                    // The handler gets the new photo count right after its list-cleared call, and
                    // groups are updated with nulls and 0.
                    imageHandler.onItemDeleted(remaining);
                    imageHandler.onGroupsUpdated(null, null, 0, null);

                } else if (videoHandler != null) {

                    // The video selection size is taken before the list is cleared.
                    int size = AppData.selectedVideos.size();

                    AppData.selectedVideos.clear();
                    AppData.selectedVideosSize = 0;

                    // videoCount goes down by the number of selected videos, and the new value is
                    // passed on.
                    int remaining = FileUtils.videoCount -= size;

                    videoHandler.onSelectionCleared();
                    videoHandler.onItemClicked(remaining);
                    videoHandler.updateGroupCounts(null, null, 0, null);

                } else if (audioHandler != null) {

                    // The audio selection size is taken before clearing, for the same reason as
                    // for images.
                    int size = AppData.selectedAudios.size();

                    AppData.selectedAudios.clear();
                    AppData.selectedAudiosSize = 0;

                    // audioCount goes down by the selection size, for example from 5 to 3 when 2
                    // were selected.
                    int remaining = FileUtils.audioCount -= size;

                    audioHandler.onTaskFinished();
                    audioHandler.onItemRemoved(remaining);
                    audioHandler.onFilesUpdated(null, null, 0, null);

                }
            }
        });
        dialog.show();

    }


    //region Memory Regained
    public void showMemoryRegainedDialog(String message, String emailId, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, int count) {
        // The result dialog after a batch delete. message shows in the cleaned-items view and
        // emailId in the cleaned-memory view. OK lowers the first non-null handler's type count by
        // count, and rescan starts a new scan.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View layoutInflater = MiscUtils.inflateIntoHolder(activity, R.layout.dialog_memory_regained, null, builder);

        // The dialog closes only through OK or rescan.
        builder.setCancelable(false);

        TextView cleanedItem = ((TextView) layoutInflater.findViewById(R.id.cleaned_photo));
        cleanedItem.setText(message);

        TextView cleanedMemory = ((TextView) layoutInflater.findViewById(R.id.cleaned_memory));
        // emailId is written to the view that shows the memory text.
        cleanedMemory.setText(emailId);

        // dlg is final so both click listeners can dismiss it.
        final AlertDialog dlg = builder.create();
        layoutInflater.findViewById(R.id.ll_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageHandler != null) {
                    // photoCount goes down by count, so 20 with a count of 4 gives 16.
                    FileUtils.photoCount -= count;

                    // The handler gets the group list size minus count: 12 groups and a count of 4
                    // give 8.
                    imageHandler.onItemDeleted(ImagesFragment.duplicateGroups.size() - count);
                    imageHandler.onSelectionChanged(count);
                    imageHandler.onGroupsUpdated(null, null, 0, null);
                    imageHandler.onListCleared();
                } else if (videoHandler != null) {
                    FileUtils.videoCount -= count;

                    // As with photos, the video group count minus count is passed on, then the
                    // selection change is reported.
                    videoHandler.onItemClicked(VideoFragment.displayGroups.size() - count);
                    videoHandler.onSelectionChanged(count);
                    videoHandler.updateGroupCounts(null, null, 0, null);
                    videoHandler.onSelectionCleared();
                } else if (audioHandler != null) {
                    FileUtils.audioCount -= count;

                    // The audio group count less count goes to onItemRemoved.
                    audioHandler.onItemRemoved(AudioFragment.audioGroups.size() - count);
                    audioHandler.onProgressChanged(count);
                    audioHandler.onFilesUpdated(null, null, 0, null);
                    audioHandler.onTaskFinished();
                } else if (documentHandler != null) {
                    FileUtils.documentCount -= count;

                    // For documents, DocumentsFragment.savedItems is the size used.
                    documentHandler.onItemRemoved(DocumentsFragment.savedItems.size() - count);
                    documentHandler.onItemAdded(count);
                    documentHandler.onDataChanged(null, null, 0, null);
                    documentHandler.onRefreshRequested();
                } else if (otherHandler != null) {
                    FileUtils.othersCount -= count;

                    // For other files, the size comes from OthersFragment.visibleGroups.
                    otherHandler.onResult(OthersFragment.visibleGroups.size() - count);
                    otherHandler.onTaskEvent(count);
                    otherHandler.refreshCounts(null, null, 0, null);
                    otherHandler.onRefresh();
                }
                // AppData.clickCount goes up by one on every OK, even when all five handlers are
                // null.
                int i = AppData.clickCount;
                AppData.clickCount = i + 1;

                dlg.dismiss();
            }
        });

        // Rescan drops the selection for the first non-null type, zeroes that type's count and
        // replaces this screen with ScanningActivity.
        layoutInflater.findViewById(R.id.ll_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scan_act;
                if (imageHandler != null) {
                    AppData.selectedImages.clear();
                    AppData.selectedImagesSize = 0;

                    // The photo count is set to 0 rather than lowered, because a full scan
                    // follows.
                    FileUtils.photoCount = 0;

                    imageHandler.onSelectionChanged(count);

                    // The scan is started with FLAG_ACTIVITY_NEW_TASK and the current activity is
                    // finished, so back does not return to it.
                    scan_act = new Intent(activity, ScanningActivity.class);
                    scan_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(scan_act);
                    activity.finish();
                } else if (videoHandler != null) {
                    AppData.selectedVideos.clear();
                    AppData.selectedVideosSize = 0;

                    FileUtils.videoCount = 0;

                    // The video branch reports count through onSelectionChanged before leaving.
                    videoHandler.onSelectionChanged(count);

                    scan_act = new Intent(activity, ScanningActivity.class);
                    scan_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(scan_act);
                    activity.finish();
                } else if (audioHandler != null) {
                    AppData.selectedAudios.clear();
                    AppData.selectedAudiosSize = 0;

                    FileUtils.audioCount = 0;

                    // For audio, count is reported through onProgressChanged.
                    audioHandler.onProgressChanged(count);

                    scan_act = new Intent(activity, ScanningActivity.class);
                    scan_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(scan_act);
                    activity.finish();
                } else if (documentHandler != null) {
                    AppData.selectedDocuments.clear();
                    AppData.selectedDocumentsSize = 0;

                    FileUtils.documentCount = 0;

                    // Documents report count through onItemAdded.
                    documentHandler.onItemAdded(count);

                    scan_act = new Intent(activity, ScanningActivity.class);
                    scan_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(scan_act);
                    activity.finish();
                } else if (otherHandler != null) {
                    AppData.selectedOthers.clear();
                    // Other files reset AppData.selectedSize, where the other types use their own
                    // size field.
                    AppData.selectedSize = 0;

                    FileUtils.othersCount = 0;

                    otherHandler.onTaskEvent(count);

                    scan_act = new Intent(activity, ScanningActivity.class);
                    scan_act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(scan_act);
                    activity.finish();
                }
                // If no handler is non-null, rescan only closes the dialog and no scan starts.
                dlg.dismiss();
            }
        });

        // A BadTokenException from show is printed, and no dialog appears.
        try {
            dlg.show();
        } catch (WindowManager.BadTokenException unused) {
            unused.printStackTrace();
        }
    }

    /**
     * Result of a single delete. message is the title and package_name is the size line. Accept
     * checks the handles in the order photo, video, audio, document, others, and only the first
     * non-null one is used; the results screen then opens on that type's tab. A null
     * memoryCallback is skipped.
     */
    public void showMemorySingleRegainedDialog(String message, String package_name, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, MemoryCallback memoryCallback) {
        // The dialog is built on the activity, while the results intent below is built from
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View layoutInflater = MiscUtils.inflateIntoHolder(activity, R.layout.dialog_memory_single_regained, null, builder);

        builder.setCancelable(false);

        TextView titleTv = ((TextView) layoutInflater.findViewById(R.id.txt_dupli_found_after));
        titleTv.setText(message);

        TextView textSize = ((TextView) layoutInflater.findViewById(R.id.txt_sizeofdupes));
        textSize.setText(package_name);

        final AlertDialog regainedDialog = builder.create();

        // Accept leads to the results screen for the first non-null handler's type.
        layoutInflater.findViewById(R.id.ll_Accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If every handler is null, the intent stays null and Accept only closes the
                // dialog.
                Intent displayIntent = null;
                if (imageHandler != null) {
                    if(memoryCallback!=null) {
                        memoryCallback.onMemoryRegained(true);
                    }
                    // Only the images branch clears the display-pending flag in PreferenceStore.
                    PreferenceStore.setDisplayPending(context, false);
                    AppData.selectedImages.clear();
                    displayIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    // The "tS" extra names the tab: "images", "videos", "audios", "documents" or
                    // "others".
                    displayIntent.putExtra("tS", "images");
                } else if (videoHandler != null) {
                    if(memoryCallback!=null) {
                        memoryCallback.onMemoryRegained(true);
                    }
                    AppData.selectedVideos.clear();
                    displayIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    displayIntent.putExtra("tS", "videos");
                } else if (audioHandler != null) {
                    if(memoryCallback!=null) {
                        memoryCallback.onMemoryRegained(true);
                    }
                    AppData.selectedAudios.clear();
                    displayIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    displayIntent.putExtra("tS", "audios");
                } else if (documentHandler != null) {
                    if(memoryCallback!=null) {
                        memoryCallback.onMemoryRegained(true);
                    }
                    AppData.selectedDocuments.clear();
                    displayIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    displayIntent.putExtra("tS", "documents");
                } else if (otherHandler != null) {
                    if(memoryCallback!=null) {
                        memoryCallback.onMemoryRegained(true);
                    }
                    AppData.selectedOthers.clear();
                    displayIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    displayIntent.putExtra("tS", "others");
                }
                // The null check covers the case where no handler branch ran.
                if (displayIntent != null) {
                    activity.startActivity(displayIntent);
                }
                // The dialog closes after startActivity, and this activity is not finished.
                regainedDialog.dismiss();
            }
        });
        // Unlike the batch result dialog, show is not wrapped in a BadTokenException catch.
        regainedDialog.show();
    }
    //endregion

}
