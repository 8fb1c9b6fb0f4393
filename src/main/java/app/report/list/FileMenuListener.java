/*
 * Handles the choice made in a file row's popup menu and acts on the entry at the position
 * captured when the menu was opened. Info builds a dialog from the entry's name, location,
 * formatted date and size. Delete removes the file, drops it from the adapter's list, notifies the
 * RecyclerView and then asks the hosting activity to refresh its empty state. Open delegates to
 * FilesAdapter.openFile, and Share sends the file through a chooser. Every branch reads the
 * adapter's shared files list and context, and the API level decides whether the stored content
 * URI or a filesystem path is used.
 */
package app.report.list;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.savecontacts.util.BackupUtils;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.report.CreatedFilesListActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FilesAdapter adapter;
    public final int position;

    public FileMenuListener(FilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the four handled items so the menu treats the click as consumed; any
        // other id returns false.
        switch (item.getItemId()) {
            case R.id.menuInfo:
                String fInfo = "";
                String fPath = "";
                String fDate = "";
                String fSize = "";
                fInfo = adapter.files.get(position).displayName;
                // From API 29 the stored content URI identifies the file; older levels show the
                // filesystem path.
                if (Build.VERSION.SDK_INT >= 29)
                    fPath = adapter.files.get(position).uri + "";
                else fPath = adapter.files.get(position).path + "";
                long dateInMillis = adapter.files.get(position).dateAdded;
                // The pattern is day, month and four-digit year, then
                // BackupUtils.timeFormatPattern, which matches the date shown in the list row.
                final SimpleDateFormat formatter = new SimpleDateFormat(MiscUtils.newBuilder("dd/MM/yyyy ")
                        .append(BackupUtils.timeFormatPattern)
                        .toString());
                fDate = formatter.format(new Date(dateInMillis));
                fSize = BackupUtils.formatFileSize(adapter.files.get(position).size);

                // Any failure while building or showing the dialog is only printed, and the item
                // still counts as handled.
                try {
                    final Dialog dialog = new Dialog(adapter.context);
                    dialog.setContentView(R.layout.dialog_file_info);
                    final Window window = dialog.getWindow();
                    // Stretches the dialog window to the full width while its height follows the
                    // content.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    TextView tvName = dialog.findViewById(R.id.f_name);
                    TextView tvPath = dialog.findViewById(R.id.f_path);
                    TextView tvDate = dialog.findViewById(R.id.f_date);
                    TextView tvSize = dialog.findViewById(R.id.f_size);

                    tvName.setText(fInfo);
                    tvPath.setText(fPath);
                    tvDate.setText(fDate);
                    tvSize.setText(fSize);

                    // The OK control closes the dialog; no other code path here dismisses it.
                    dialog.findViewById(R.id.ll_ok).setOnClickListener(new DialogDismissListener(adapter, dialog));

                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.menuDelete: {
                // The File built from the path is only consulted on the pre-29 branch; from API 29
                // the path is not used.
                File file = new File(adapter.files.get(position).path);
                try {
                    if (Build.VERSION.SDK_INT >= 29) {
                        // Scoped storage: remove the entry through the content resolver
                        adapter.context.getContentResolver().delete(adapter.files.get(position).uri, "_display_name=?", new String[]{adapter.files.get(position).displayName});
                        // The entry is removed whatever row count the resolver reports. The list
                        // removal and notifyItemRemoved use the same position, which keeps the
                        // RecyclerView in step with the list.
                        adapter.files.remove(position);
                        adapter.notifyItemRemoved(position);
                        Toast.makeText(adapter.context, "File deleted.", Toast.LENGTH_SHORT).show();
                    } else {
                        // On older levels nothing changes if the file no longer exists: the entry
                        // stays listed and no message is shown.
                        if (file.exists()) {
                            if (file.delete()) {
                                adapter.files.remove(position);
                                adapter.notifyItemRemoved(position);
                                Toast.makeText(adapter.context, "File deleted.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(adapter.context, "File can't be deleted.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the resolver or the file deletion are only printed. The
                    // empty-state refresh after this still runs, and it casts the adapter's
                    // listener to CreatedFilesListActivity, so that listener must be that
                    // activity.
                    e.printStackTrace();
                }
                ((CreatedFilesListActivity) adapter.listener).updateEmptyState();
                return true;
            }
            case R.id.menuOpen:
                FilesAdapter.openFile(adapter, position);
                return true;
            case R.id.menuShare: {
                // target is only used up to API 28, where a file URI or FileProvider URI is built
                // from the path.
                File target = new File(adapter.files.get(position).path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(1073741824);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String type = "";
                // The type comes from a substring test on the display name in the order pdf, xls,
                // vcf, and the first match wins; a name containing both ".pdf" and ".xls" is sent
                // as PDF.
                if (adapter.files.get(position).displayName.contains(".pdf")) {
                    type = "application/pdf";
                } else if (adapter.files.get(position).displayName.contains(".xls")) {
                    type = "application/vnd.ms-excel";
                } else if (adapter.files.get(position).displayName.contains(".vcf")) {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf");
                } else {
                    type = "text/plain";
                }
                intent.setType(type);

                // Up to API 23 a plain file URI is attached and from 29 the stored content URI. In
                // between a FileProvider URI with authority packageName + ".provider" is used,
                // which requires a FileProvider registered under that authority.
                if (Build.VERSION.SDK_INT <= 23) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(target));
                } else if (Build.VERSION.SDK_INT >= 29) {
                    intent.putExtra(Intent.EXTRA_STREAM, adapter.files.get(position).uri);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".provider", target));
                }

                // Only ActivityNotFoundException is caught here and reported with a long toast.
                try {
                    adapter.context.startActivity(Intent.createChooser(intent, "Share File "));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(adapter.context, "No app to read File", Toast.LENGTH_LONG).show();
                }
                return true;
            }
            default:
                return false;
        }
    }
}
