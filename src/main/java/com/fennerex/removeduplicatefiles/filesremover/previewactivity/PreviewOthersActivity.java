/*
 * Besides the header and the dots, onCreate sets up a pager over the group's FileItem list and
 * passes this activity to the adapter and to the page-change, delete-click and share listeners.
 * deleteOther stages the shown file in AppData.selectedOthers and opens the confirm dialog.
 * onActivityResult calls deleteOther again once the storage tree picker returns a folder that
 * FileUtils.hasTreeAccess accepts, and otherwise reopens the picker. onMemoryRegained(true)
 * recreates the activity, so the group is read again.
 */
package com.fennerex.removeduplicatefiles.filesremover.previewactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.views.AutoScrollableTextView;

import app.duplicates.ui.OtherFilePagerAdapter;
import app.res.handlers.OtherActionHandler;
import filetools.duplicates.app.common.callback.MemoryCallback;
import app.model.FileUtils;
import app.model.FileItem;
import app.preview.listeners.OthersPageChangeListener;
import app.preview.listeners.OthersPreviewDeleteClickListener;
import app.preview.listeners.OthersShareListener;
import app.preview.listeners.OthersPageSelector;
import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Previews one group from AppData.duplicateGroups, picked by the "position" extra (0 by default). The
 * header shows the first file, with a dot per pager page.
 */
public class PreviewOthersActivity extends AppCompatActivity implements OtherActionHandler, MemoryCallback {
    public ViewPager viewPager;
    /**
     * The items list of the selected group; page i of the pager shows items.get(i).
     */
    public List<FileItem> items;
    public String currentPath;
    public ImageView shareButton,deleteButton;
    public int dotCount;
    /**
     * Holds one dot per adapter page; dots[0] starts as the active one.
     */
    public ImageView[] dots;

    public TextView fileNameView, fileTypeView, fileSizeView, modifiedDateView, itemCountView;
    public AutoScrollableTextView pathView;
    public LinearLayout sliderDots;
    /**
     * The application context, used when building the dialog and the toast.
     */
    public Context context;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_other);
        this.context = getApplicationContext();
        Intent intent = getIntent();


        // An index with no group in AppData.duplicateGroups fails here, before any view is found.
        items = AppData.duplicateGroups.get(intent.getIntExtra("position", 0)).items;


        itemCountView = findViewById(R.id.tv_otherItemCount);
        viewPager = findViewById(R.id.vp_otherItem);
        sliderDots = findViewById(R.id.SliderDots);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);

        // With no "totalNumberOfFiles" extra the value is 0, so delete stays visible only for 2 or
        // more.
        if (getIntent().getIntExtra("totalNumberOfFiles", 0) <= 1){
            deleteButton.setVisibility(View.GONE);
        }

        // Item 0 fills the header even when ImageItemPosition selects another page; an empty list
        // throws here.
        fileSizeView.setText(AppData.formatFileSize(items.get(0).size));
        // dateModified is read as epoch milliseconds and formatted in the default locale and zone,
        // with a trailing space. For example, 0 gives "Jan 01,1970 00:00:00 " in UTC with an
        // English locale.
        modifiedDateView.setText(new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(items.get(0).dateModified)));
        pathView.setText(items.get(0).path);
        fileNameView.setText(AppData.getFileName(items.get(0).path));
        fileTypeView.setText(AppData.getFileType(items.get(0).path));


        OtherFilePagerAdapter adapter = new OtherFilePagerAdapter(PreviewOthersActivity.this, items, this);
        viewPager.setAdapter(adapter);

        if (getIntent().hasExtra("ImageItemPosition")) {
            int ImageItemPosition = getIntent().getIntExtra("ImageItemPosition", 0);
            // Posted 10 ms ahead on the UI thread, so it runs after onCreate returns and the
            // adapter is in place.
            viewPager.postDelayed(new OthersPageSelector(this,ImageItemPosition),10);
        }

        // A group holding one file also hides delete, even when the extra was 2 or more.
        if (items.size() <= 1)
        {
            deleteButton.setVisibility(View.GONE);
        }

        // Taken from the adapter, so the dots match the pager's pages.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            // Below API 21 the dots stay without a drawable, and the active dot and "0" counter
            // below are skipped.
            if (Build.VERSION.SDK_INT >= 21) {
                dots[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Eight pixels on each side; two dots add 32 px of spacing.
            params.setMargins(8, 0, 8, 0);
            sliderDots.addView(dots[i], params);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // An adapter with no pages leaves dots empty, and this index throws.
            dots[0].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            itemCountView.setText("0");
        }

        // The delayed selector has not run yet, so this is the pager's page at this moment.
        currentPath = items.get(viewPager.getCurrentItem()).path;
        viewPager.addOnPageChangeListener(new OthersPageChangeListener(this));

        deleteButton.setOnClickListener(new OthersPreviewDeleteClickListener(this));

        shareButton.setOnClickListener(new OthersShareListener(this));
    }

    public void onItemSelected(int index) {

    }

    public void onItemRemoved(int index) {

    }

    /**
     * onActivityResult also calls this after tree access is granted.
     */
    public void deleteOther() {
        // The shared AppData.selectedOthers holds just the shown file. The dialog receives this
        // activity, not the file, so the file travels only through that list.
        AppData.selectedOthers.clear();
        AppData.selectedOthers.add(items.get(viewPager.getCurrentItem()));

        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(context,this);
        // this goes in the sixth argument and the last one; the other type-specific arguments are
        // null.
        duplicateDialogs.confirmDelete("Are you sure you want to delete selected file?",null,null,null,null,this,this);
    }


    @Override
    public void onBackPressed() {
        // Back does only what the activity's back dispatcher does.
        super.onBackPressed();

    }

    /**
     * Acts only on request code 432 with RESULT_OK; a cancelled picker ends the delete attempt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the storage tree picker used to get write access for deletion
        if (requestCode == 432 && resultCode == RESULT_OK) {
            Uri treeUri = data.getData();
            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(this, treeUri);
            // On acceptance the tree URI string is saved and deleteOther runs again. Otherwise a
            // toast shows and the picker reopens with 432, until an accepted folder is picked or
            // the picker is cancelled.
            if (FileUtils.hasTreeAccess(context, documentFile.getName())) {
                PreferenceStore.saveTreeUri(context, String.valueOf(data.getData()));
                deleteOther();
            }
            else {
                Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 432);
            }
        }
    }

    public void onMemoryLow() {

    }

    @Override
    public void onMemoryRegained(boolean isRestored) {
        if (isRestored) {
            // recreate() reruns onCreate, which rereads the group and rebuilds the header, pager
            // and dots.
            recreate();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int sdkInt = Build.VERSION.SDK_INT;
                }
            });
        }
    }

    public void onDialogResult(String title, String message, int index, Object object) {

    }
}
