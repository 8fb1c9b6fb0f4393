/*
 * Pages through the copies of one duplicate video group from AppData.videoGroups, with a row of
 * dot images beside the pager. onCreate binds the views, builds the pager and one dot per page,
 * attaches VideoPageChangeListener, and then moves to the page given by the "ImageItemPosition"
 * extra. Delete goes through deleteVideo and DuplicateDialogs, with this activity serving as both
 * VideoActionHandler and MemoryCallback. A folder chosen in the system picker returns through
 * onActivityResult and retries the delete, and an accepted result recreates the screen.
 */
package com.fennerex.removeduplicatefiles.filesremover.previewactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.views.AutoScrollableTextView;

import java.util.List;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.duplicates.ui.VideoPagerAdapter;
import app.model.FileUtils;
import app.model.VideoItem;
import app.preview.listeners.VideoPreviewDeleteClickListener;
import app.preview.listeners.VideoShareListener;
import app.preview.listeners.VideoPageChangeListener;
import app.preview.listeners.VideoPageSelector;
import app.res.handlers.VideoActionHandler;
import filetools.duplicates.app.common.callback.MemoryCallback;

/**
 * Shows one group of AppData.videoGroups, chosen by the "position" extra, a page per copy.
 */
public class PreviewVideoActivity extends AppCompatActivity implements VideoActionHandler, MemoryCallback {
    public ViewPager viewPager;
    public int dotCount;
    public ImageView[] dots;
    public String currentPath;
    public List<VideoItem> items;
    public ImageView deleteButton, shareButton;
    public TextView fileNameView, fileTypeView, fileSizeView, modifiedDateView, resolutionView, itemCountView;
    public AutoScrollableTextView pathView;
    public LinearLayout sliderDots;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        context = getApplicationContext();
        // A missing "position" extra selects the first group. items is the group's own list, so
        // deleteVideo indexes the same list the adapter pages through.
        items = AppData.videoGroups.get(getIntent().getIntExtra("position", 0)).items;

        itemCountView = findViewById(R.id.tv_videoItemCount);
        viewPager = findViewById(R.id.vp_videoItem);
        sliderDots = findViewById(R.id.SliderDots);
        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        resolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);
        // A group of one copy, or a caller reporting at most one file in total, gets no delete
        // button. A missing "totalNumberOfFiles" extra counts as 0 and also hides it.
        if (getIntent().getIntExtra("totalNumberOfFiles", 0) <= 1 || items.size() <= 1) {
            deleteButton.setVisibility(View.GONE);
        }

        VideoPagerAdapter adapter = new VideoPagerAdapter(this, items, this);
        viewPager.setAdapter(adapter);
        // One dot per adapter page, and each dot starts with the non_active_dot drawable.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 8 on each side, so neighbouring dots sit 16 px apart.
            params.setMargins(8, 0, 8, 0);
            sliderDots.addView(dots[i], params);
        }
        VideoPageChangeListener pageChangeListener = new VideoPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not report the page it starts on, so the listener is called once by hand
        // for page 0.
        pageChangeListener.onPageSelected(0);
        // Posted to run 10 ms later, after onCreate has returned, with the extra's page index. A
        // missing extra means page 0.
        viewPager.postDelayed(new VideoPageSelector(this, getIntent().getIntExtra("ImageItemPosition", 0)), 10);

        deleteButton.setOnClickListener(new VideoPreviewDeleteClickListener(this));
        shareButton.setOnClickListener(new VideoShareListener(this));
    }

    public void deleteVideo() {
        // The selection is emptied first, so exactly one video is offered for deletion: the one on
        // the page currently shown.
        AppData.selectedVideos.clear();
        AppData.selectedVideos.add(items.get(viewPager.getCurrentItem()));
        new DuplicateDialogs(context, this).confirmDelete("Are you sure you want to delete selected video?", null, this, null, null, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 432 is the request code this activity uses when it opens the folder picker again below.
        if (requestCode == 432 && resultCode == RESULT_OK) {
            Uri treeUri = data.getData();
            // Only a folder that FileUtils.hasTreeAccess accepts is saved as the tree URI, and the
            // delete is then retried. Any other choice shows a toast and reopens the picker, which
            // repeats until a suitable folder is picked or the picker is cancelled.
            if (FileUtils.hasTreeAccess(context, DocumentFile.fromTreeUri(this, treeUri).getName())) {
                PreferenceStore.saveTreeUri(context, String.valueOf(treeUri));
                deleteVideo();
            } else {
                Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
            }
        }
    }

    @Override
    public void onMemoryRegained(boolean isRestored) {
        // true rebuilds the whole screen, so the pager and dots are built again from the group.
        // false leaves the screen as it is.
        if (isRestored) {
            recreate();
        }
    }
}
