/*
 * Shows one duplicate document group in a pager, with page dots, a details header, and share and
 * delete buttons. The group comes from the static AppData.documentGroups, picked by the "position"
 * extra, and the header is filled from its first item. After the adapter and the dots are built,
 * this activity is handed to the page-change, delete-click and share listeners. deleteDocument
 * places the shown item in AppData.selectedDocuments and opens the confirm dialog.
 * onActivityResult reruns deleteDocument after the storage tree picker returns a folder that
 * FileUtils.hasTreeAccess accepts.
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

import app.res.handlers.DocumentActionHandler;
import filetools.duplicates.app.common.callback.MemoryCallback;
import app.model.DocumentItem;
import app.model.FileUtils;
import app.preview.listeners.DocumentPageSelector;
import app.preview.listeners.DocumentPageChangeListener;
import app.preview.listeners.DocumentPreviewDeleteClickListener;
import app.preview.listeners.DocumentShareListener;
import app.duplicates.ui.DocumentPagerAdapter;
import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PreviewDocumentActivity extends AppCompatActivity implements DocumentActionHandler, MemoryCallback {
    public ViewPager viewPager;
    /**
     * The list object stored in the selected AppData group; page indexes of the pager are indexes
     * into it.
     */
    public List<DocumentItem> items;
    public ImageView  shareButton,deleteButton;
    public int dotCount;
    /**
     * Holds one dot per adapter page; index i matches page i.
     */
    public ImageView[] dots;
    public String currentPath;
    public TextView fileNameView, fileTypeView, fileSizeView, modifiedDateView,itemCountView;
    public AutoScrollableTextView pathView;
    public LinearLayout sliderDots;
    /**
     * Holds the application context, used to build the dialog and the toast.
     */
    public Context context;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_document);
        this.context = getApplicationContext();
        Intent intent = getIntent();


        // With no "position" extra, group 0 is used. A position with no group fails here, before
        // any view lookup.
        items = AppData.documentGroups.get(intent.getIntExtra("position", 0)).items;


        itemCountView = findViewById(R.id.tv_documentItemCount);
        viewPager = findViewById(R.id.vp_DocumentItem);
        sliderDots = findViewById(R.id.SliderDots);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);

        // An absent "totalNumberOfFiles" extra reads as 0, which hides the delete button. The
        // caller must pass 2 or more to keep it.
        if (getIntent().getIntExtra("totalNumberOfFiles", 0) <= 1){
            deleteButton.setVisibility(View.GONE);
        }


        // Header values always come from item 0, even when ImageItemPosition asks for another
        // page. An empty list throws here.
        fileSizeView.setText(AppData.formatFileSize(items.get(0).size));
        // dateModified is taken as epoch milliseconds and printed in the default locale and zone,
        // with a trailing space. For example, 86400000 gives "Jan 02,1970 00:00:00 " in UTC with
        // an English locale.
        modifiedDateView.setText(new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(items.get(0).dateModified)));
        pathView.setText(items.get(0).path);
        fileNameView.setText(AppData.getFileName(items.get(0).path));
        fileTypeView.setText(AppData.getFileType(items.get(0).path));


        DocumentPagerAdapter adapter = new DocumentPagerAdapter(PreviewDocumentActivity.this, items, this);
        viewPager.setAdapter(adapter);
        if (getIntent().hasExtra("ImageItemPosition")) {
            int ImageItemPosition = getIntent().getIntExtra("ImageItemPosition", 0);
            // The selector runs 10 ms later on the UI thread, after this method has finished and
            // the adapter is set.
            viewPager.postDelayed(new DocumentPageSelector(this,ImageItemPosition),10);
        }
        // A group of one document also hides delete, even when the extra was 2 or more.
        if (items.size() <= 1)
        {
            deleteButton.setVisibility(View.GONE);
        }
        // Sized from the adapter, so there is one dot per pager page.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            // Before LOLLIPOP the dots get no drawable, and the active dot and counter text below
            // are not set either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dots[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Pixel margins of 8 on each side; four dots add 64 px of horizontal spacing.
            params.setMargins(8, 0, 8, 0);
            sliderDots.addView(dots[i], params);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This throws when the adapter has no pages, because dots is then empty.
            dots[0].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            itemCountView.setText("0");
        }
        // The posted selector has not run yet, so this is the pager's page now, not the requested
        // one.
        currentPath = items.get(viewPager.getCurrentItem()).path;
        viewPager.addOnPageChangeListener(new DocumentPageChangeListener(this));

        deleteButton.setOnClickListener(new DocumentPreviewDeleteClickListener(this));

        shareButton.setOnClickListener(new DocumentShareListener(this));
    }

    public void onCacheCleared() {

    }

    public void onItemSelected(int index) {

    }

    @Override
    public void onItemRemoved(int index) {

    }

    /**
     * Also the retry path of onActivityResult after storage tree access is granted.
     */
    public void deleteDocument() {
        // AppData.selectedDocuments is shared, so it is cleared first; the dialog then finds only
        // the shown document there.
        AppData.selectedDocuments.clear();

        AppData.selectedDocuments.add(items.get(viewPager.getCurrentItem()));
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(context,this);
        // this goes in the fifth argument and the last one; the other type-specific arguments are
        // null.
        duplicateDialogs.confirmDelete("Are you sure you want to delete selected document?",null,null,null,this,null,this);
    }


    @Override
    public void onBackPressed() {
        // Back does only what the activity's back dispatcher does.
        super.onBackPressed();

    }
    /**
     * Only request code 432 with RESULT_OK does anything; a cancelled picker ends the flow without
     * deleting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the storage tree picker used to get write access for deletion
        if (requestCode == 432 && resultCode == RESULT_OK) {
            Uri treeUri = data.getData();
            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(this, treeUri);
            // When access is accepted, the tree URI string is saved and deletion restarts.
            // Otherwise a toast shows and the picker opens again with 432, looping until an
            // accepted folder or a cancel.
            if (FileUtils.hasTreeAccess(context, documentFile.getName())) {
                PreferenceStore.saveTreeUri(context, String.valueOf(data.getData()));
                deleteDocument();
            }
            else {
                Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 432);
            }
        }
    }

    @Override
    public void onMemoryRegained(boolean isRestored) {
        if (isRestored) {
            // recreate() reruns onCreate, so the group and every view are rebuilt from
            // AppData.documentGroups.
            recreate();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public void onDialogResult(String title, String message, int index, Object object) {

    }
}
