/*
 * Finds video files that share a name across device storage and groups them as duplicates, in the
 * background. scanDirectory collects matching files into entries and fileNames from primary
 * storage and one secondary volume. Each name seen more than once is gathered by collectGroup into
 * a VideoGroup, with per-item size, date, resolution and duration, and the group is stored in
 * AppData.videoGroups. The extra copies' sizes and count build up in sizeSum and duplicateCounter.
 * onPostExecute publishes them to FileUtils and AppData, rebuilds the extension map and notifies
 * the listener.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import app.ads.ui.AppData;
import app.model.FileUtils;
import app.ads.ui.PreferenceStore;
import app.listener.ProgressListener;
import app.model.FileEntry;
import app.model.VideoGroup;
import app.model.VideoItem;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@SuppressLint({"NewApi", "DefaultLocale"})
public class VideoScanTask extends AsyncTask<String, Integer, List<VideoGroup>> {

	public Context context;
	// Keeps the context, used for preferences, media lookups and storage paths, and the listener
	// called when the scan ends.
	public VideoScanTask(Activity mainActivity, Context context, ProgressListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public List<VideoGroup> groups;
	public String currentName;
	public String extension;

	// Accepted video files in scan order; fileNames holds the same names in the same order for
	// counting repeats.
	public List<FileEntry> entries;
	public List<String> fileNames;
	public FileEntry currentEntry;
	// Mirrors duplicateCounter and sizeSum; collectGroup updates both, and onPostExecute reads
	// them.
	public int duplicateCount;

	public long totalSize;
	public ProgressListener listener;

	@Override
	public List<VideoGroup> doInBackground(String... vals) {
		// Set here and cleared in onPostExecute, so it covers both the walk and the grouping.
		AppData.videoScanning = true;

		groups = new ArrayList<VideoGroup>();
		currentName = null;
		entries = new ArrayList<FileEntry>();
		fileNames = new ArrayList<String>();
		currentEntry = null;
		long s2 = System.nanoTime();
		try {
			// Primary storage is always scanned; afterwards only the first existing card path
			// below is scanned, with getExternalStoragePath as the last resort.
			scanDirectory(Environment.getExternalStorageDirectory());
			
			if(extCardDir.exists()) {
				scanDirectory (extCardDir);
			}

			else if(externalSdDir.exists()) {
				scanDirectory (externalSdDir);
			}
			else if(extSdCardDir.exists()) {
				scanDirectory(extSdCardDir);
			}
			else if(mntExtSdCardDir.exists()) {
				scanDirectory(mntExtSdCardDir);
			}
			else if(mntExternalSdDir.exists()) {
				scanDirectory(mntExternalSdDir);
			}
			else if(sdcard1Dir.exists()) {
				scanDirectory(sdcard1Dir);
			}
	
			else {
				String stPath = getExternalStoragePath(context);
				if(stPath != null) {
					scanDirectory(new File(stPath));
					
				}
				
			}
		} catch(Exception e) {
			// This also catches any exception from getExternalStoragePath, which has no handler of
			// its own; grouping still runs on the files found so far.
			e.printStackTrace();
		} 
		
		HashSet<String> uniqueNames = new HashSet<String>(fileNames);
		// Names already grouped, lowercased, so a second spelling of one name is not grouped again.
		HashSet<String> groupedNames = new HashSet<String>();

		for (String name : uniqueNames)
		{
			// The count compares names exactly, while collectGroup matches ignoring case;
			// groupedNames ensures one group per lowercased name even when two spellings each
			// repeat.
			if (Collections.frequency(fileNames, name) > 1 && groupedNames.add(name.toLowerCase()))
			{
				try {
				List<VideoItem> items = collectGroup(entries, name);
				// Groups with a single distinct path are dropped, though passCount has already
				// advanced for them.
				if(items.size()>1) {

					String groupExtension = "."+AppData.getExtension(items.get(0).path);
					VideoGroup group = new VideoGroup();

					group.selected = true;
					// Named by the first item's extension with a leading dot.
					group.name = groupExtension.toLowerCase();
					group.pass = passCount;
					group.items = items;

					AppData.videoGroups.add(group);
					// Adds the extension to the found list once, and only if AppData accepts it as
					// a video extension.
					if (AppData.getVideoExtensions().contains(groupExtension.toLowerCase()) && !AppData.videoExtensions.contains(groupExtension.toLowerCase()))
						AppData.videoExtensions.add(groupExtension.toLowerCase());
				}
				} catch (ArrayIndexOutOfBoundsException ioe) {
					try {
						ioe.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		int videoSize = AppData.videoGroups.size();
		// Groups are published through AppData.videoGroups; the returned list stays empty.
		return groups;
	}

	@Override
	public void onPostExecute(List<VideoGroup> result) {
		super.onPostExecute(result);
		
		// Runs on the UI thread once doInBackground has returned.
		AppData.videoScanning = false;
		FileUtils.videoCount = duplicateCount;
		AppData.setTotalBytes(totalSize);
		AppData.videoExtensionMap.clear();
		
		// Every found extension starts unselected; if PreferenceStore.isStopped reports true, the
		// map stays empty.
		for (String vals : AppData.videoExtensions) {
			if (!PreferenceStore.isStopped(context)) {
				AppData.videoExtensionMap.put(vals, false);
			}
		}
		listener.onScanComplete();
		PrintStream out = System.out;
	}

	// Group number, incremented on each collectGroup call and shared by the group's pass and its
	// items' groupIndex.
	public int passCount = 0;
	// Removable card mount points, checked in this order; only the first that exists is scanned.
	public File extCardDir = new File("/ext_card/");
	public File externalSdDir = new File("/mnt/sdcard/external_sd/");
	public File extSdCardDir = new File("/storage/extSdCard/");
	public File mntExtSdCardDir = new File("/mnt/extSdCard/");
	public File mntExternalSdDir = new File("/mnt/external_sd/");
	public File sdcard1Dir = new File("/storage/sdcard1/");
	// Totals across all groups: bytes and count of copies after the first of each name.
	public long sizeSum = 0;
	public int duplicateCounter = 0;
	
	// Collects every entry whose name equals name ignoring case, numbering items from 1 in scan
	// order and skipping repeated paths. The first match is the original; each later match adds
	// its size to sizeSum and one to duplicateCounter. With two matches of 40 and 60 bytes, the
	// totals grow by 60 bytes and 1 copy. name must be a String because of the cast.
	public final List<VideoItem> collectGroup(List<FileEntry> entries, Object name) {
		int listsize = entries.size();
		// Syncing the totals first keeps them right even when this call adds nothing.
		totalSize = sizeSum;
		duplicateCount = duplicateCounter;
		List<VideoItem> tmp = new ArrayList<VideoItem>();
		List<String> videoItems = new ArrayList<String>();
		
		// Collect every entry with this base name; all but the first count as duplicates
		passCount++;
		int position = 0;
		for(int i=0;i<listsize;i++) {
			if(entries.get(i).name != null && !videoItems.contains(entries.get(i).path))
			if(entries.get(i).name.equalsIgnoreCase((String)name)){
				if (position != 0)
				{
					long size = AppData.getFileSize(entries.get(i).path);
					totalSize = sizeSum = sizeSum + size;

					++duplicateCounter;							
					duplicateCount = duplicateCounter;
				}
				position++;
				
				VideoItem item = new VideoItem();
				item.name = AppData.getFileName(entries.get(i).path);
				item.itemId = position;
				item.path = entries.get(i).path;
				item.size = AppData.getFileSize(entries.get(i).path);
				item.dateModified = AppData.getFileTime(item.path);
				// Resolution and duration are read per item through the context, which makes each
				// item costlier than a document item.
				item.resolution = AppData.getMediaInfo(context, item.path);
				item.duration = AppData.getVideoDuration(context, entries.get(i).path);
				item.groupIndex = passCount;
				// Every item starts checked, like its group.
				item.checked = true;
				tmp.add(item);
				videoItems.add(entries.get(i).path);
			}
		}
		return tmp;
	}

	// Recursively walks curDirectory, adding visible video files to entries and fileNames; a
	// directory whose listFiles returns null is skipped.
	public void scanDirectory(File curDirectory)
	{
		File[] files = curDirectory.listFiles();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				if (!files[i].isDirectory())
				{
					// The video exception list is fetched again for each file.
					List<VideoItem> videoItems = PreferenceStore.getVideoExceptions(context);
					
					String fullname = files[i].getAbsolutePath();
						if (!AppData.getFileName(fullname).startsWith(".") && !AppData.getFileName(fullname).endsWith(".cer"))
							{
							boolean exists = false;
							// Listed paths, matched ignoring case, are skipped only while
							// PreferenceStore.isStopped is false.
							if (videoItems != null)
								for (int j=0;j<videoItems.size();j++)
								if (!PreferenceStore.isStopped(context) && videoItems.get(j).path.equalsIgnoreCase(fullname)) {
								exists = true;
								break;
								}
							// The suffix check is case-sensitive, so "clip.MP4" is not collected.
							if(!exists && (fullname.endsWith(".mp4") || fullname.endsWith(".wmv") || fullname.endsWith(".xvid") ||
									fullname.endsWith(".divx") || fullname.endsWith(".asf") || fullname.endsWith(".3gp") ||
									fullname.endsWith(".m4v") || fullname.endsWith(".mov") ||
									fullname.endsWith(".avi"))) {
								
								extension = "."+AppData.getExtension(fullname);
								currentName = AppData.getFileName(fullname);
								currentEntry = new FileEntry();
								currentEntry.name = currentName;
								fileNames.add(currentName);
								currentEntry.path = fullname;
								// The extension is stored lowercased.
								currentEntry.extension = extension.toLowerCase();
								entries.add(currentEntry);
								}
						}
				}
				else if (!files[i].getName().equalsIgnoreCase("Android")	&& 
						!files[i].getName().equalsIgnoreCase("system") &&
						!files[i].getName().equalsIgnoreCase("LOST.DIR") && !files[i].getName().startsWith(".")
						&& !files[i].getName().toLowerCase().equalsIgnoreCase("cache"))
					scanDirectory(files[i]);
			}
			
		}
		}
	
	// Returns the first removable volume root plus "/", or null. Each app-specific external
	// directory is cut at "/Android" to its root, e.g. "/storage/1a2b-3c4d/Android/data/x/files"
	// gives "/storage/1a2b-3c4d". Below API 19 nothing is collected and null results.
	@SuppressLint("NewApi")
	public static String getExternalStoragePath(Context mContext) {
	    File[] dirs=null;
	    List<String> results=new ArrayList<>();
	
	    if (android.os.Build.VERSION.SDK_INT >= 19) {
	        dirs=mContext.getExternalFilesDirs(null);
	
	        for (File file : dirs) {
	            if (file == null) continue; // an unmounted volume has no entry
	            String path=file.getPath().split("/Android")[0];
	
	            boolean addPath = false;
	            // On API 21 and up a volume must be removable; on API 19 and 20 it must be
	            // mounted.
	            if(android.os.Build.VERSION.SDK_INT>=21)
	                addPath=Environment.isExternalStorageRemovable(file);
	            else
	                addPath="mounted".equals(androidx.core.os.EnvironmentCompat.getStorageState(file));
	
	            if(addPath)
	                results.add(path);
	        }
	    }
	
	    if(android.os.Build.VERSION.SDK_INT>=23) {
	        // Keep only mount points named like a volume id (XXXX-XXXX)
	        for(int i=0;i<results.size();i++) {
	            if(!results.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
	                // i is stepped back so the next element, now at i, is not skipped.
	                results.remove(i--);
	            }
	        }
	    }
	    else {
	        for(int i=0;i<results.size();i++) {
	            // Before API 23, paths lacking both "ext" and "sdcard" are removed.
	            if(!results.get(i).toLowerCase().contains("ext") && !results.get(i).toLowerCase().contains("sdcard")) {
	                results.remove(i--);
	            }
	        }
	    }
	
	    String [] storageDirectories=new String[results.size()];
	    for(int i=0; i<results.size(); ++i) {
	    	storageDirectories[i] = results.get(i);
	    }
	    
	    if(storageDirectories.length==0) {
	        return null;
	    }
	    else {
	        // Only the first remaining root is returned.
	        String finalPath= storageDirectories[0] + "/";
	        return finalPath;
	        }
	}
}
