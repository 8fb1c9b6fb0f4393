/*
 * Finds document files that share a name across device storage and groups them as duplicates, as
 * an AsyncTask. doInBackground walks primary storage and at most one secondary volume through
 * scanDirectory, which fills entries and fileNames. Each name seen more than once is passed to
 * collectGroup, which builds that group's items and adds the size and count of the extra copies to
 * sizeSum and duplicateCounter. Finished groups go into AppData.documentGroups. onPostExecute then
 * copies the totals into FileUtils and AppData, rebuilds the extension map and notifies the
 * listener.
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
import app.res.model.DocumentGroup;
import app.model.DocumentItem;
import app.model.FileEntry;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@SuppressLint({"NewApi", "DefaultLocale"})
public class DocumentScanTask extends AsyncTask<String, Integer, List<DocumentGroup>> {

	public Context context;
	// Keeps the context for preference reads and storage lookup, and the listener that
	// onPostExecute calls.
	public DocumentScanTask(Activity mainActivity, Context context, ProgressListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public List<DocumentGroup> groups;
	public String currentName;
	public String extension;

	// Every accepted file from scanDirectory in scan order; fileNames holds the same names in the
	// same order, and its counts decide which names are grouped.
	public List<FileEntry> entries;
	public List<String> fileNames;
	public FileEntry currentEntry;
	// Mirrors duplicateCounter and sizeSum; collectGroup keeps both current, and onPostExecute
	// reads them on the UI thread.
	public int duplicateCount;
	public long totalSize;
	public ProgressListener listener;

	@Override
	public List<DocumentGroup> doInBackground(String... vals) {
		// Set here and cleared in onPostExecute, so the flag stays true for the whole scan and
		// grouping.
		AppData.documentScanning = true;

		groups = new ArrayList<DocumentGroup>();
		currentName = null;
		entries = new ArrayList<FileEntry>();
		fileNames = new ArrayList<String>();
		currentEntry = null;
		try {
			// Primary storage is always scanned; after it, only the first fixed card path that
			// exists is scanned, and getExternalStoragePath is tried only when none of them exist.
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
			// A failure anywhere in the walk ends it, but the grouping below still runs over
			// whatever was collected.
			e.printStackTrace();
		} 
		
		HashSet<String> uniqueNames = new HashSet<String>(fileNames);
		// Names already grouped, lowercased, so a second spelling of one name is not grouped again.
		HashSet<String> groupedNames = new HashSet<String>();

		for (String name : uniqueNames)
		{
			try {
				// Collections.frequency compares exactly, so a name needs two copies with
				// identical case to start a group. collectGroup then matches ignoring case, and
				// groupedNames keeps "Report.pdf" and "report.pdf" (each seen twice) from forming
				// two groups of the same four files.
				if (Collections.frequency(fileNames, name) > 1 && groupedNames.add(name.toLowerCase()))
				{
					try {
						List<DocumentItem> items = collectGroup(entries, name);
						// A group needs at least two distinct paths, because collectGroup never
						// returns one path twice.
						if(items.size()>1) {
	
							// The group is named after the first item's extension with a leading
							// dot.
							String groupExtension = "."+AppData.getExtension(items.get(0).path);
							DocumentGroup group = new DocumentGroup();
	
							group.checked = true;
							group.name = groupExtension.toLowerCase();
							// pass equals the groupId that collectGroup just stamped on each item,
							// since passCount was incremented for this group.
							group.pass = passCount;
							group.items = items;
	
							AppData.documentGroups.add(group);
	
							// Records the extension once, and only if AppData lists it among
							// document extensions.
							if (AppData.getDocumentExtensions().contains(groupExtension.toLowerCase()) && !AppData.documentExtensions.contains(groupExtension.toLowerCase()))
								AppData.documentExtensions.add(groupExtension.toLowerCase());
	
						}
					} catch (ArrayIndexOutOfBoundsException ioe) {
						ioe.printStackTrace();
					}
				}
				} catch (ArrayIndexOutOfBoundsException ioe) {
					ioe.printStackTrace();
				}
		}
		int documentSize = AppData.documentGroups.size();
		// Results are read from AppData.documentGroups; this method adds nothing to groups.
		return groups;
	}

	@Override
	public void onPostExecute(List<DocumentGroup> result) {
		super.onPostExecute(result);
		
		// Runs on the UI thread after doInBackground returns.
		AppData.documentScanning = false;
		FileUtils.documentCount = duplicateCount;
		AppData.setTotalBytes(totalSize);
		AppData.documentExtensionMap.clear();
		
		// Each known extension starts unselected; when PreferenceStore.isStopped reports true, the
		// map is left empty.
		for (String vals : AppData.documentExtensions) {
			if (!PreferenceStore.isStopped(context)) {
				AppData.documentExtensionMap.put(vals, false);
			}
		}
		listener.onScanComplete();
		PrintStream out = System.out;
	}

	// Incremented once per collectGroup call, so each call gets its own group number starting at
	// 1.
	public int passCount = 0;
	// Fixed mount points for removable cards, tried in this order after primary storage.
	public File extCardDir = new File("/ext_card/");
	public File externalSdDir = new File("/mnt/sdcard/external_sd/");
	public File extSdCardDir = new File("/storage/extSdCard/");
	public File mntExtSdCardDir = new File("/mnt/extSdCard/");
	public File mntExternalSdDir = new File("/mnt/external_sd/");
	public File sdcard1Dir = new File("/storage/sdcard1/");
	// Running totals over every group in this task: the bytes and the number of copies beyond the
	// first of each name.
	public long sizeSum = 0;
	public int duplicateCounter = 0;
	
	// Gathers every entry whose name equals name ignoring case, as items numbered from 1 in scan
	// order. The first match counts as the original; each later one adds its size to sizeSum and
	// one to duplicateCounter. For example, three matches of 10, 20 and 30 bytes add 50 bytes and
	// 2 copies. name must be a String because of the cast below.
	public final List<DocumentItem> collectGroup(List<FileEntry> entries, Object name) {
		int listsize = entries.size();
		// Copying the totals first keeps them current even when this call finds no extra copies.
		totalSize = sizeSum;
		duplicateCount = duplicateCounter;
		List<DocumentItem> tmp = new ArrayList<DocumentItem>();
		List<String> documentItems = new ArrayList<String>();
		
		// Collect every entry with this base name; all but the first count as duplicates
		passCount++;
		int position = 0;
		for(int i=0;i<listsize;i++) {
			// Entries with a null name are skipped, and the path list stops one path from being
			// added twice.
			if(entries.get(i).name != null && !documentItems.contains(entries.get(i).path))
			if(entries.get(i).name.equalsIgnoreCase((String)name)){
				if (position != 0)
				{
					long size = AppData.getFileSize(entries.get(i).path);
					totalSize = sizeSum = sizeSum + size;
					
					++duplicateCounter;					
					duplicateCount = duplicateCounter;
				}
				position++;
				
				DocumentItem item = new DocumentItem();
				item.name = AppData.getFileName(entries.get(i).path);
				item.itemId = position;
				item.path = entries.get(i).path;
				item.size = AppData.getFileSize(entries.get(i).path);
				item.dateModified = AppData.getFileTime(item.path);
				// groupId ties the item to its group's pass value.
				item.groupId = passCount;
				item.selected = true;
				tmp.add(item);
				documentItems.add(entries.get(i).path);
			}
		}
		return tmp;
	}

	// Walks curDirectory depth first and adds each visible document file to entries and fileNames.
	// listFiles gives null for a directory it cannot read, and such a directory is skipped.
	public void scanDirectory(File curDirectory)
	{
		File[] files = curDirectory.listFiles();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				if (!files[i].isDirectory())
				{
					// The exception list is read again from PreferenceStore for every file.
					List<DocumentItem> documentItems = PreferenceStore.getDocumentExceptions(context);
					
					String fullname = files[i].getAbsolutePath();
						if (!AppData.getFileName(fullname).startsWith(".") && !AppData.getFileName(fullname).endsWith(".cer"))
							{
							boolean exists = false;
							// A path on the exception list, matched ignoring case, is left out,
							// but only while PreferenceStore.isStopped is false.
							if (documentItems != null)
								for (int j=0;j<documentItems.size();j++)
								if (!PreferenceStore.isStopped(context) && documentItems.get(j).path.equalsIgnoreCase(fullname)) {
								exists = true;
								break;
								}
							// Extensions are matched case-sensitively on the full path, so "A.PDF"
							// is not collected.
							if(!exists && (fullname.endsWith(".doc") || fullname.endsWith(".docx") || fullname.endsWith(".txt") ||
									fullname.endsWith(".pdf") || fullname.endsWith(".xls") || fullname.endsWith(".xlsx") ||
									fullname.endsWith(".ppt") || fullname.endsWith(".pptx") || fullname.endsWith(".csv") || 
									fullname.endsWith(".xlt") || fullname.endsWith(".rtf") || fullname.endsWith(".chm") || 
									fullname.endsWith(".xltx"))) {
								
								extension = "."+AppData.getExtension(fullname);
								currentName = AppData.getFileName(fullname);
								currentEntry = new FileEntry();
								currentEntry.name = currentName;
								fileNames.add(currentName);
								currentEntry.path = fullname;
								currentEntry.extension = extension;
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
	
	// Returns the root of the first removable volume found, with a trailing slash, or null. Each
	// app-specific external directory is cut back to its volume root at "/Android", so
	// "/storage/1a2b-3c4d/Android/data/x/files" becomes "/storage/1a2b-3c4d". Below API 19 the
	// list stays empty and null is returned.
	@SuppressLint("NewApi")
	public static String getExternalStoragePath(Context mContext) {
	    File[] dirs=null;
	    List<String> results=new ArrayList<>();
	
	    if (android.os.Build.VERSION.SDK_INT >= 19) {
	        try {
	            dirs=mContext.getExternalFilesDirs(null);
	
	            for (File file : dirs) {
	                if (file == null) continue; // an unmounted volume has no entry
	                String path= file.getPath().split("/Android")[0];
	
	                boolean addPath = false;
	                // From API 21 a volume counts if it is removable; on API 19 and 20 it counts
	                // if it is mounted.
	                if(android.os.Build.VERSION.SDK_INT>=21)
	                    addPath=Environment.isExternalStorageRemovable(file);
	                else
	                    addPath="mounted".equals(androidx.core.os.EnvironmentCompat.getStorageState(file));
	
	                if(addPath)
	                    results.add(path);
	            }
	        }
	        catch(Exception e) {}
	
	    }
	
	    if(android.os.Build.VERSION.SDK_INT>=23) {
	        // Keep only mount points named like a volume id (XXXX-XXXX)
	        for(int i=0; i<results.size(); i++) {
	            if(!results.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
	                // Stepping i back makes the loop check the element that moved into slot i.
	                results.remove(i--);
	            }
	        }
	    }
	    else {
	        for(int i=0;i<results.size();i++) {
	            // Before API 23 a path is kept only if its lowercased form contains "ext" or
	            // "sdcard".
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
	        // Only the first remaining path is used.
	        String finalPath= storageDirectories[0] + "/";
	        return finalPath;
	        }
	}
}
