/*
 * Backs a RecyclerView that lists created files. Each row shows a type icon, the display name, the
 * formatted date added and the size, and it offers tap-to-open plus a popup menu. The adapter owns
 * the mutable files list, the context and the listener, and FileMenuListener reads and changes
 * these directly, for example when deleting. The file type is inferred from the display name and
 * drives both the row icon and the MIME type used when opening. openFile builds a view intent
 * whose URI form depends on the API level and is shared by row taps and the Open menu item.
 */
package app.report.list;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.model.CreatedFile;
import app.savecontacts.util.BackupUtils;
import app.savecontacts.util.BackupView;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to build popups, dialogs and toasts and to start activities, both here and in
     * FileMenuListener.
     */
    public Context context;

    /**
     * Stored for the menu listener, which casts it to CreatedFilesListActivity after a delete.
     */
    public BackupView listener;

    /**
     * Shared with the menu listener, which removes entries in place; adapter positions index
     * straight into this list.
     */
    public ArrayList<CreatedFile> files;

    public FilesAdapter(Context context, ArrayList<CreatedFile> files, BackupView cnt) {
        this.context = context;
        this.files = files;
        listener = cnt;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    /**
     * Checks substrings in the order pdf, xls, vcf and falls back to txt, so "a.xlsx" yields xls
     * and a name with no known extension yields txt.
     */
    public final String getFileType(int pos) {
        String ext = "txt";
        if (files.get(pos).displayName.contains(".pdf"))
            ext = "pdf";
        else if (files.get(pos).displayName.contains(".xls"))
            ext = "xls";
        else if (files.get(pos).displayName.contains(".vcf"))
            ext = "vcf";
        return ext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every row uses the same item layout.
        return new FileViewHolder(MiscUtils.inflateChild(parent, R.layout.item_created_files, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        try {
            // getFileType is evaluated again for each comparison. An exception while setting the
            // icon is printed, and binding goes on with the text fields.
            if (getFileType(position).equals("pdf"))
                viewHolder.iconView.setImageResource(R.drawable.img_pdf);
            else if (getFileType(position).equals("xls"))
                viewHolder.iconView.setImageResource(R.drawable.img_excel);
            else if (getFileType(position).equals("vcf"))
                viewHolder.iconView.setImageResource(R.drawable.img_vcf);
            else viewHolder.iconView.setImageResource(R.drawable.img_txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.nameView.setText(files.get(position).displayName);
        long dateInMillis = files.get(position).dateAdded;
        // Same date pattern as the info dialog in FileMenuListener, so the row and the dialog show
        // the date the same way; a new formatter is made on each bind.
        final SimpleDateFormat formatter = new SimpleDateFormat(MiscUtils.newBuilder("dd/MM/yyyy ")
                .append(BackupUtils.timeFormatPattern)
                .toString());
        viewHolder.dateView.setText(formatter.format(new Date(dateInMillis)));
        // The raw size is turned into display text by BackupUtils.formatFileSize.
        viewHolder.sizeView.setText(BackupUtils.formatFileSize(files.get(position).size));
    }

    // Picks the URI form by API level: file URI, FileProvider URI, or the stored content URI
    public static void openFile(FilesAdapter adapter, int position) {
        File file = new File(adapter.files.get(position).path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it, and the read
        // grant lets the receiving app open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = null;
        String type = "";
        // All three API bands map the type the same way: pdf, Excel, vcf through MimeTypeMap, or
        // text/plain. Only the URI source differs, with FileProvider used for 24 to 28.
        if (Build.VERSION.SDK_INT > 23) {
            if (Build.VERSION.SDK_INT >= 29) {
                if (adapter.getFileType(position).equals("pdf")) {
                    type = "application/pdf";
                    uri = adapter.files.get(position).uri;
                } else if (adapter.getFileType(position).equals("xls")) {
                    type = "application/vnd.ms-excel";
                    uri = adapter.files.get(position).uri;
                } else if (adapter.getFileType(position).equals("vcf")) {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf");
                    uri = adapter.files.get(position).uri;
                } else {
                    type = "text/plain";
                    uri = adapter.files.get(position).uri;
                }
            } else {
                if (adapter.getFileType(position).equals("pdf")) {
                    type = "application/pdf";
                    uri = FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".provider", file);
                } else if (adapter.getFileType(position).equals("xls")) {
                    type = "application/vnd.ms-excel";
                    uri = FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".provider", file);
                } else if (adapter.getFileType(position).equals("vcf")) {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf");
                    uri = FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".provider", file);
                } else {
                    type = "text/plain";
                    uri = FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".provider", file);
                }
            }
        } else {
            if (adapter.getFileType(position).equals("pdf")) {
                type = "application/pdf";
                uri = Uri.fromFile(file);
            } else if (adapter.getFileType(position).equals("xls")) {
                type = "application/vnd.ms-excel";
                uri = Uri.fromFile(file);
            } else if (adapter.getFileType(position).equals("vcf")) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf");
                uri = Uri.fromFile(file);
            } else {
                type = "text/plain";
                uri = Uri.fromFile(file);
            }
        }
        // Data and type are set together because calling setType or setData on its own clears the
        // other.
        intent.setDataAndType(uri, type);
        try {
            adapter.context.startActivity(Intent.createChooser(intent, "Open File"));
        } catch (ActivityNotFoundException e) {
            // Duration 1 equals Toast.LENGTH_LONG, the same duration the Share branch uses for
            // this message.
            Toast.makeText(adapter.context, "No app to read File", 1).show();
        }
    }

    /**
     * Inner rather than static so it can use the adapter's context and pass FilesAdapter.this on.
     * The whole row and the options icon share this one click handler.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView dateView;
        public ImageView iconView;
        public TextView nameView;
        public ImageView optionsView;
        public TextView sizeView;

        public FileViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.txtName);
            dateView = v.findViewById(R.id.txtDate);
            sizeView = v.findViewById(R.id.txtSize);
            optionsView = v.findViewById(R.id.imgOptions);
            iconView = v.findViewById(R.id.imgIcon);
            v.setOnClickListener(this);
            optionsView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The options icon opens the popup, and a tap anywhere else on the row opens the file
            // directly.
            if (view.getId() == R.id.imgOptions) {
                PopupMenu popup = new PopupMenu(context, this.optionsView);
                popup.inflate(R.menu.report_options_menu);
                // The value of getAdapterPosition() is taken now and is not read again when an item is chosen.
                popup.setOnMenuItemClickListener(new FileMenuListener(FilesAdapter.this, getAdapterPosition()));
                popup.show();
            } else {
                // Same action as the Open menu item, through the shared static openFile.
                openFile(FilesAdapter.this, getAdapterPosition());
            }
        }
    }
}
