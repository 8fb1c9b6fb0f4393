/*
 * Creates two SQLite tables of fingerprint, path and extension rows, records unrecognised file
 * extensions, and turns the result of a caller-supplied query into one group of duplicate files
 * per category. loadFiles is the main path: the caller passes a query and a category, and when the
 * query returns two or more rows those rows form one group. The first row is treated as the
 * original, and each later row adds its size and one to that category's static totals. The running
 * count is then copied into the matching FileUtils counter, and for photos the running size goes
 * to AppData. The totals are static, so they build up across calls and across instances until
 * something outside this class resets them.
 */
package duplicates.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.VideoItem;
import app.ads.ui.AppData;

import java.util.ArrayList;
import java.util.List;

public class FileInfoDb extends SQLiteOpenHelper {

  /**
   * Static running totals shared by every instance; no method in this class resets them, so each
   * loadFiles call adds to what earlier calls left.
   */
  public static long photoSize = 0;
  public static int photoCount = 0;

  public static long audioSize = 0;
  public static int audioCount = 0;

  public static long videoSize = 0;
  public static int videoCount = 0;

  public static long documentSize = 0;
  public static int documentCount = 0;

  public static long otherSize = 0;
  public static int otherCount = 0;

  /**
   * Per-instance group counters used as the groupIndex or groupId of the items built; a new
   * FileInfoDb starts numbering from zero while the static size and count totals carry on.
   */
  public int photoGroups = 0;
  public int audioGroups = 0;
  public int videoGroups = 0;
  public int documentGroups = 0;
  public int otherGroups = 0;

  public static int fileCount = 0;
  public static int scanCount = 0;
  public static int groupCount = 0;
  public static int duplicateCount = 0;
  public static int pendingCount = 0;

  public FileInfoDb(Context context) {
    // Opens the database with schema version 1; raising that number makes SQLiteOpenHelper call
    // onUpgrade, which discards every stored row.
    super(context, "duplicateFilesDb", null, 1);
  }

  /**
   * Method onCreate, database
   *
   * @param database database
   */
  @Override
  public void onCreate(SQLiteDatabase database) {
    // Both tables share the same three text columns with no key or index, so the same fingerprint
    // or path can be stored more than once.
    String CREATE_FULL_PRODUCT_TBL =
        "CREATE TABLE allFilesInfoTable( " + "md5 TEXT, path TEXT, extension TEXT" + ")";

    String CREATE_NOTIFICATION_TBL =
        "CREATE TABLE allFilesInfoTableNotification( " + "md5 TEXT, path TEXT, extension TEXT" + ")";

    database.execSQL(CREATE_FULL_PRODUCT_TBL);
    database.execSQL(CREATE_NOTIFICATION_TBL);
  }

  /**
   * Method onUpgrade drop table and create.
   *
   * @param database db
   * @param oldVersion old version
   * @param newVersion new version
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // IF EXISTS lets the drop succeed when a table is missing; the tables are recreated empty, so
    // rows are not carried across versions.
    database.execSQL("DROP TABLE IF EXISTS " + "allFilesInfoTable");
    database.execSQL("DROP TABLE IF EXISTS " + "allFilesInfoTableNotification");
    onCreate(database);
  }

  /**
   * Method classifyFile check category and file extension.
   *
   * @param context context.
   * @param string not used.
   * @param fileFingerPrint file key.
   * @param fileExtension file extension.
   */
  public void classifyFile(
      Context context, String string, String fileFingerPrint, String fileExtension) {

    // Matching uses the lower-cased extension, so ".MP3" and ".mp3" both land in the audio branch;
    // an extension is expected to include its leading dot.
    switch (fileExtension.toLowerCase()) {

      case ".mp3":
      case ".m4a":
      case ".aac":
      case ".wav":
      case ".wma":
        // Known extensions only reach checkCategory; of all the branches, only the default one
        // writes anything into AppData.
        checkCategory("audios");
        break;

      case ".wmv":
      case ".m4v":
      case ".3gp":
      case ".mov":
      case ".avi":
      case ".mp4":
      case ".asf":
      case ".xvid":
      case ".divx":
        checkCategory("videos");
        break;

      case ".pdf":
        checkCategory("documents");
        break;

      case ".doc":
      case ".docx":
      case ".xls":
      case ".xlsx":
      case ".xlt":
      case ".xltx":
      case ".ppt":
      case ".pptx":
        checkCategory("documents");
        break;

      case ".txt":
      case ".rtf":
      case ".csv":
      case ".chm":
        checkCategory("documents");
        break;

      case ".jpg":
      case ".png":
      case ".jpeg":
      case ".gif":
      case ".dwg":
      case ".dng":
      case ".cr2":
      case ".crw":
      case ".bmp":
      case ".tif":
      case ".tiff":
      case ".cpt":
      case ".psd":
      case ".sr2":
      case ".nrw":
      case ".orf":
      case ".kdc":
      case ".srf":
      case ".pcd":
      case ".pic":
      case ".raw":
      case ".wpg":
      case ".BMP":
      case ".JPG":
      case ".PNG":
      case ".JPEG":
        checkCategory("photos");
        break;

      default:

        // A file is recorded only when the formatted form of its lower-cased extension begins with
        // a dot, but the raw lower-cased extension, not the formatted one, is what gets stored.
        if (AppData.formatExtension(fileExtension.toLowerCase()).startsWith(".")) {
          AppData.otherExtensions.add(fileExtension.toLowerCase());

          // The map is keyed by fingerprint, so a second file with the same fingerprint
          // replaces the extension stored for the first.
          AppData.otherHashes.put(fileFingerPrint, fileExtension.toLowerCase());
        }
        break;
    }
  }

  /**
   * Method checkCategory matches the category name; no category does anything.
   *
   * @param category category
   */
  public void checkCategory(String category) {
    switch (category) {
      case "audios":
        break;

      case "videos":
        break;

      case "documents":
        break;

      case "photos":
        break;

      case "others":
        break;

      default:
        break;
    }
  }

  /**
   * Method loadFiles load duplicate files.
   *
   * @param context context.
   * @param query query string.
   * @param category category name.
   */
  public void loadFiles(Context context, String query, String category) {
    // Every category block follows the same pattern, and a category not listed here falls through
    // the switch and does nothing. With a null query the database is still opened and closed, but
    // nothing is counted.
    switch (category) {
      case "audios":
        {
          // A readable database is opened for each call and closed in finally, so callers get no
          // open handle back and the next call reopens it.
          SQLiteDatabase database = this.getReadableDatabase();
          final List<AudioItem> listAudioFiles = new ArrayList<>();
          Cursor cursor = null;

          try {
            if (query != null) {
              cursor = database.rawQuery(query, null);
              String convertedString;
              int position = 0;
              // Local copy of the audio total, advanced together with audioCount, so it ends equal
              // to audioCount and is then published to FileUtils.audioCount.
              int authors = audioCount;

              // Column 0 of the query result must hold the file path. A result with zero or one
              // row is not a group, so the group counter and the totals stay as they were.
              if (cursor != null && cursor.getCount() > 1) {
                audioGroups = audioGroups + 1;
                if (cursor.moveToFirst()) {
                  // Example: three rows with sizes 10, 20 and 30 bytes add 50 to audioSize and 2
                  // to audioCount. All three items get the same new groupIndex.
                  do {
                    // every row after the first one counts as a duplicate.
                    if (position != 0) {
                      // increase the files size.
                      audioSize = audioSize + AppData.getFileSize(cursor.getString(0));
                      authors++;
                      audioCount++;
                    }
                    position++;
                    AudioItem audio = new AudioItem();

                    // get default attributes.
                    audio.path = cursor.getString(0);
                    audio.haveDuplicates = true;

                    // position is incremented before this assignment, so itemId runs from 1 within
                    // each group.
                    audio.itemId = position;
                    audio.groupIndex = audioGroups;
                    audio.size = AppData.getFileSize(cursor.getString(0));

                    // The media info string for the path is stored in the item's resolution field,
                    // and the file time becomes dateModified.
                    convertedString = AppData.getMediaInfo(context, cursor.getString(0));
                    audio.dateModified = AppData.getFileTime(cursor.getString(0));

                    audio.resolution = convertedString;

                    // adding audio item to list.
                    listAudioFiles.add(audio);
                  } while (cursor.moveToNext());
                }

                // The cursor is closed as soon as all rows are read, before the count is
                // published; the finally block closes it again on every path.
                cursor.close();
                FileUtils.audioCount = authors;

              }
            }
          } catch (Exception e) {
            if (database != null) {
              database.close();
            }
            if (cursor != null) {
              cursor.close();
            }
          } finally {
            if (database != null) {
              database.close();
            }

            if (cursor != null) {
              cursor.close();
            }
          }

          break;
        }

      case "videos":
        {
          SQLiteDatabase database = this.getReadableDatabase();
          final List<VideoItem> listVideoFiles = new ArrayList<>();
          Cursor cursor = null;

          try {
            if (query != null) {
              cursor = database.rawQuery(query, null);
              int groupNo = 0;
              // Snapshot of the video total; each duplicate row sets it to videoCount + 1 just
              // before videoCount is incremented, so both end with the same value.
              int videoCountLoc = videoCount;

              if (cursor != null && cursor.getCount() > 1) {
                videoGroups = videoGroups + 1;
                if (cursor.moveToFirst()) {
                  do {
                    // As with audio, the first row is taken as the original, and only later rows
                    // add to videoSize and videoCount.
                    if (groupNo != 0) {
                      // increase the files size.
                      videoSize = videoSize + AppData.getFileSize(cursor.getString(0));

                      videoCountLoc = videoCount + 1;
                      videoCount++;
                    }
                    groupNo++;

                    VideoItem video = new VideoItem();

                    // get default attributes.
                    video.path = cursor.getString(0);
                    video.haveDuplicates = true;

                    // groupNo counts rows within this group, not groups, and gives 1-based item
                    // ids.
                    video.itemId = groupNo;
                    video.groupIndex = videoGroups;
                    video.size = AppData.getFileSize(cursor.getString(0));

                    String convertedString = AppData.getMediaInfo(context, cursor.getString(0));

                    video.resolution = convertedString;
                    video.dateModified = AppData.getFileTime(cursor.getString(0));

                    // adding video item to list.
                    listVideoFiles.add(video);

                  } while (cursor.moveToNext());
                }

                cursor.close();
                FileUtils.videoCount = videoCountLoc;

              }
            }
          } catch (Exception e) {
            if (database != null) {
              database.close();
            }
            if (cursor != null) {
              cursor.close();
            }
          } finally {

            if (database != null) {
              database.close();
            }

            if (cursor != null) {
              cursor.close();
            }
          }

          break;
        }

      case "documents":
        {
          SQLiteDatabase database = this.getReadableDatabase();
          final List<DocumentItem> listDocumentFiles = new ArrayList<>();
          Cursor cursor = null;

          try {
            if (query != null) {
              cursor = database.rawQuery(query, null);
              int nums = 0;
              // Document counting works like video counting: the local copy tracks documentCount
              // and is published to FileUtils.documentCount once the rows are read.
              int documentCountLoc = documentCount;

              if (cursor != null && cursor.getCount() > 1) {
                documentGroups = documentGroups + 1;
                if (cursor.moveToFirst()) {
                  do {
                    if (nums != 0) {
                      // increase the files size.
                      documentSize = documentSize + AppData.getFileSize(cursor.getString(0));
                      documentCountLoc = documentCount + 1;
                      documentCount++;
                    }
                    nums++;
                    DocumentItem document = new DocumentItem();

                    // get default attributes.
                    document.path = cursor.getString(0);
                    document.haveDuplicates = true;

                    document.itemId = nums;
                    // Documents store the group number in groupId rather than groupIndex, and no
                    // media or resolution info is read for them.
                    document.groupId = documentGroups;
                    document.size = AppData.getFileSize(cursor.getString(0));

                    document.dateModified = AppData.getFileTime(cursor.getString(0));

                    // adding document item to list.
                    listDocumentFiles.add(document);

                  } while (cursor.moveToNext());
                }

                cursor.close();
                FileUtils.documentCount = documentCountLoc;

              }
            }
          } catch (Exception e) {
            if (database != null) {
              database.close();
            }
            if (cursor != null) {
              cursor.close();
            }
          } finally {

            if (database != null) {
              database.close();
            }

            if (cursor != null) {
              cursor.close();
            }
          }

          break;
        }

      case "photos":
        {
          SQLiteDatabase database = this.getReadableDatabase();
          final List<ImageFile> listImageFiles = new ArrayList<>();
          Cursor cursor = null;

          try {
            if (query != null) {
              cursor = database.rawQuery(query, null);

              // Photo size is accumulated in this local and written back to photoSize after each
              // row. When the query fails before any row is read, it keeps the value photoSize had
              // on entry.
              long fileSize = photoSize;

              int mediumFile = photoCount;

              if (cursor != null && cursor.getCount() > 1) {
                photoGroups = photoGroups + 1;
                if (cursor.moveToFirst()) {
                  int position = 0;
                  do {
                    if (position != 0) {
                      // Example: if photoSize was 100 and this group has rows of 40 and 25 bytes,
                      // only the second row counts, giving 125.
                      fileSize = photoSize + AppData.getFileSize(cursor.getString(0));
                      photoSize = fileSize;
                      photoCount++;
                      mediumFile = photoCount;
                    }
                    position++;

                    ImageFile imageFiles = new ImageFile();

                    // get default attributes.
                    imageFiles.path = cursor.getString(0);
                    imageFiles.haveDuplicates = true;

                    imageFiles.itemId = position;
                    imageFiles.groupIndex = photoGroups;
                    imageFiles.size = AppData.getFileSize(cursor.getString(0));

                    // Photos take their resolution string from image info rather than the media
                    // info used for audio and video.
                    String convertedString = AppData.getImageInfo(cursor.getString(0));
                    long language = AppData.getFileTime(cursor.getString(0));

                    imageFiles.resolution = convertedString;
                    imageFiles.dateModified = language;

                    // adding image item to list.
                    listImageFiles.add(imageFiles);

                  } while (cursor.moveToNext());
                }

                cursor.close();
                // AppData receives the running total across all groups so far, not only this
                // group's extra bytes; with the numbers above it receives 125.
                AppData.updatePhotoSize(fileSize);
                FileUtils.photoCount = mediumFile;
              }
            }
          } catch (Exception e) {
            if (database != null) {
              database.close();
            }
            if (cursor != null) {
              cursor.close();
            }
          } finally {
            if (database != null) {
              database.close();
            }
            if (cursor != null) {
              cursor.close();
            }
          }

          break;
        }

      case "others":
        {
          SQLiteDatabase database = this.getReadableDatabase();
          final List<FileItem> listFiles = new ArrayList<>();
          Cursor cursor = null;

          try {
            if (query != null) {
              cursor = database.rawQuery(query, null);
              int position = 0;

              // Starting value for the count published to FileUtils.othersCount; it follows
              // otherCount through the same increment pattern as videos and documents.
              int otherCountLoc = otherCount;

              if (cursor != null && cursor.getCount() > 1) {
                otherGroups = otherGroups + 1;
                if (cursor.moveToFirst()) {
                  do {
                    if (position != 0) {
                      // increase the files size.
                      otherSize = otherSize + AppData.getFileSize(cursor.getString(0));
                      otherCountLoc = otherCount + 1;
                      otherCount++;
                    }
                    position++;
                    FileItem fileItem = new FileItem();

                    // get default attributes.
                    fileItem.path = cursor.getString(0);
                    fileItem.haveDuplicates = true;

                    fileItem.itemId = position;
                    fileItem.groupIndex = otherGroups;
                    fileItem.size = AppData.getFileSize(cursor.getString(0));

                    // Despite its name, this local holds the file time from AppData.getFileTime,
                    // stored as dateModified; no resolution is read for other files.
                    long convertedString = AppData.getFileTime(cursor.getString(0));

                    fileItem.dateModified = convertedString;

                    // adding file item to list.
                    listFiles.add(fileItem);

                  } while (cursor.moveToNext());
                }

                // As in the other branches, the count is published only after the whole cursor has
                // been read without an exception.
                cursor.close();
                FileUtils.othersCount = otherCountLoc;

              }
            }
          } catch (Exception e) {
            if (database != null) {
              database.close();
            }
            if (cursor != null) {
              cursor.close();
            }
          } finally {

            if (database != null) {
              database.close();
            }

            if (cursor != null) {
              cursor.close();
            }
          }

          break;
        }
    }
  }
}
