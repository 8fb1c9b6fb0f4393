/*
 * Shows one duplicate audio group in a swipeable pager, with a row of page dots, a header of file
 * details, and share and delete buttons. onCreate picks the group from the static
 * AppData.audioGroups by the "position" extra and fills the header from the group's first item. It
 * then builds the adapter and the dots, and passes this activity to the page-change, delete-click
 * and share listeners. Deletion goes through deleteAudio, which puts the shown item in
 * AppData.selectedAudios and opens the confirm dialog. onActivityResult calls deleteAudio again
 * once the storage tree picker returns a folder that FileUtils.hasTreeAccess accepts.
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

import app.res.handlers.AudioActionHandler;
import filetools.duplicates.app.common.callback.MemoryCallback;
import app.model.AudioItem;
import app.model.FileUtils;
import app.preview.listeners.AudioPageChangeListener;
import app.preview.listeners.AudioPreviewDeleteClickListener;
import app.preview.listeners.AudioPageSelector;
import filetools.duplicates.app.common.listener.AudioShareListener;
import app.duplicates.ui.AudioPagerAdapter;
import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PreviewAudioActivity extends AppCompatActivity implements AudioActionHandler, MemoryCallback {
    public ViewPager viewPager;
    /**
     * Refers to the items list held by the chosen AppData group; pager pages, dots and deleteAudio
     * all index into it.
     */
    public List<AudioItem> items;
    public ImageView shareButton,deleteButton;
    public int dotCount;
    /**
     * One dot per adapter page, in page order; dots[0] is the one marked active at start.
     */
    public ImageView[] dots;
    public String currentPath;
    public TextView fileNameView, fileTypeView, fileSizeView, modifiedDateView, resolutionView, itemCountView;
    public AutoScrollableTextView pathView;
    public LinearLayout sliderDots;
    /**
     * Holds the application context, not the activity; it is used for the dialog and the toast.
     */
    public Context context;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_preview_audio);

        this.context = getApplicationContext();
        Intent intent = getIntent();


        // A missing "position" extra selects group 0. An index with no group makes this line fail
        // before any view is set up.
        items = AppData.audioGroups.get(intent.getIntExtra("position", 0)).items;


        itemCountView = findViewById(R.id.tv_audioItemCount);
        viewPager = findViewById(R.id.vp_audioItem);
        sliderDots = findViewById(R.id.SliderDots);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        resolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);


        // The header is always filled from item 0, whatever the ImageItemPosition extra below asks
        // for. An empty items list throws at this get.
        fileSizeView.setText(AppData.formatFileSize(items.get(0).size));
        // dateModified is read as milliseconds since the epoch and formatted in the default locale
        // and time zone, with a trailing space. In an English locale and UTC, 0 gives "Jan 01,1970
        // 00:00:00 ".
        modifiedDateView.setText(new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(items.get(0).dateModified)));
        pathView.setText(items.get(0).path);
        fileNameView.setText(AppData.getFileName(items.get(0).path));
        fileTypeView.setText(AppData.getFileType(items.get(0).path));
        resolutionView.setText(items.get(0).resolution);

        // A missing "totalNumberOfFiles" extra counts as 0, so the delete button stays visible
        // only when the caller passes 2 or more.
        if (getIntent().getIntExtra("totalNumberOfFiles", 0) <= 1){
            deleteButton.setVisibility(View.GONE);
        }

        AudioPagerAdapter adapter = new AudioPagerAdapter(PreviewAudioActivity.this, items, this);

        viewPager.setAdapter(adapter);

        if (getIntent().hasExtra("ImageItemPosition")) {
            int ImageItemPosition = getIntent().getIntExtra("ImageItemPosition", 0);
            // Posted 10 ms later on the UI thread, so the selector runs only after onCreate has
            // returned and the adapter is attached.
            viewPager.postDelayed(new AudioPageSelector(this,ImageItemPosition),10);
        }
        // This checks the real group size as well: a one-item group hides the button even when the
        // extra allowed deletion.
        if (items.size() <= 1)
        {
            deleteButton.setVisibility(View.GONE);
        }

        // The dot count comes from the adapter, so the dots match the pages the pager can show.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            // Below LOLLIPOP the dots are added with no drawable, and the active dot and the "0"
            // counter below are skipped as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dots[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 8 on each side, so three dots take 48 px of horizontal margin
            // in total.
            params.setMargins(8, 0, 8, 0);
            sliderDots.addView(dots[i], params);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If the adapter reports no pages, dots is empty and this index throws.
            dots[0].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            itemCountView.setText("0");
        }
        // The delayed selector has not run yet, so this reads the pager's page at this moment, not
        // the requested ImageItemPosition.
        currentPath = items.get(viewPager.getCurrentItem()).path;


        viewPager.addOnPageChangeListener(new AudioPageChangeListener(this));

        deleteButton.setOnClickListener(new AudioPreviewDeleteClickListener(this));

        shareButton.setOnClickListener(new AudioShareListener(this));


    }

    public void onCacheCleared() {

    }

    public void onItemSelected(int index) {

    }

    @Override
    public void onItemRemoved(int index) {

    }

    /**
     * onActivityResult also calls this to retry after storage tree access is granted.
     */
    public void deleteAudio() {
        // The shared AppData.selectedAudios holds just the shown audio. The dialog receives this
        // activity, not the item, so the item reaches it only through that list.
        AppData.selectedAudios.clear();
        AppData.selectedAudios.add(items.get(viewPager.getCurrentItem()));

        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(context,this);
        // this is passed as the fourth argument and as the last one; the other type-specific
        // arguments are null.
        duplicateDialogs.confirmDelete("Are you sure you want to delete selected audio?",null,null,this,null,null,this);

    }

    @Override
    public void onBackPressed() {
        // Back does only what the activity's back dispatcher does.
        super.onBackPressed();

    }
    /**
     * Only request code 432 with RESULT_OK is handled here, so a cancelled picker leaves the audio
     * undeleted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the storage tree picker used to get write access for deletion
        if (requestCode == 432 && resultCode == RESULT_OK) {
            Uri treeUri = data.getData();
            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(this, treeUri);
            // On acceptance the tree URI string is saved and the deletion restarts for the current
            // page. Otherwise a toast shows and the picker reopens with the same code, which
            // repeats until an accepted folder is picked or the picker is cancelled.
            if (FileUtils.hasTreeAccess(context, documentFile.getName())) {
                PreferenceStore.saveTreeUri(context, String.valueOf(data.getData()));
                deleteAudio();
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
        // recreate() rebuilds the activity, so onCreate reads AppData.audioGroups again and
        // rebuilds every view.
        if (isRestored) {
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
