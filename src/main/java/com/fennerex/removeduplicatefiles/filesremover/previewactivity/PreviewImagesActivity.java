/*
 * Previews one duplicate image group from AppData.imageGroups in a pager, with page dots, a
 * details header, and share and delete buttons. Before onCreate, the instance initializer fetches
 * AppData.imageLoader() and the constructor calls AppData.initialize(). onCreate then calls
 * AppData.initialize with that loader and this activity before it reads any group. The activity
 * passes itself to the adapter and to the page-change, delete-click and share listeners.
 * deleteImage stages the shown image in AppData.selectedImages and opens the confirm dialog.
 * onActivityResult calls deleteImage again once the storage tree picker returns an accepted
 * folder.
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

import app.duplicates.ui.ImagePagerAdapter;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.AudioActionHandler;
import filetools.duplicates.app.common.callback.MemoryCallback;
import app.model.FileUtils;
import app.model.ImageFile;
import app.preview.listeners.ImagePageSelector;
import app.preview.listeners.ImagePageChangeListener;
import app.preview.listeners.ImagePreviewDeleteClickListener;
import app.preview.listeners.ImageShareListener;
import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PreviewImagesActivity extends AppCompatActivity implements ImageActionHandler, VideoActionHandler, AudioActionHandler, MemoryCallback {

    public ViewPager viewPager;

    /**
     * Obtained in the instance initializer and later passed to AppData.initialize in onCreate.
     */
    public ImageLoader imageLoader;
    public int dotCount;
    /**
     * One dot per adapter page, in page order.
     */
    public ImageView[] dots;
    public String currentPath;
    /**
     * The items list of the chosen AppData.imageGroups entry; pager pages and deleteImage index
     * into it.
     */
    public List<ImageFile> items;
    public ImageView deleteButton,shareButton;
    public TextView fileNameView, fileTypeView, fileSizeView, modifiedDateView, resolutionView, itemCountView;
    public AutoScrollableTextView pathView;
    public LinearLayout sliderDots;
    /**
     * The application context, used for the dialog and the toast.
     */
    public Context context;

    {
        // Instance initializers run before the constructor body, so imageLoader is already set
        // when AppData.initialize() is called there.
        imageLoader = AppData.imageLoader();
    }

    public PreviewImagesActivity() {
        // Runs at instantiation, before onCreate, so this no-argument call always comes before the
        // two-argument one in onCreate.
        AppData.initialize();
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_preview_image);

       this.context = getApplicationContext();

        // Comes before AppData.imageGroups is read below, and passes the loader fetched in the
        // instance initializer.
        AppData.initialize(imageLoader, this);

        Intent intent = getIntent();


        // Without a "position" extra group 0 is used; a position with no group fails here.
        items = AppData.imageGroups.get(intent.getIntExtra("position", 0)).items;


        itemCountView = findViewById(R.id.tv_imageItemCount);
        viewPager = findViewById(R.id.vp_imageItem);
        sliderDots = findViewById(R.id.SliderDots);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        resolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);

        // A missing "totalNumberOfFiles" extra counts as 0, so delete stays visible only for a
        // value of 2 or more.
        if (getIntent().getIntExtra("totalNumberOfFiles", 0) <= 1){
            deleteButton.setVisibility(View.GONE);
        }


        // The header shows item 0 whatever ImageItemPosition is; an empty list throws at this get.
        fileSizeView.setText(AppData.formatFileSize(items.get(0).size));
        resolutionView.setText(items.get(0).resolution);
        // dateModified is treated as epoch milliseconds and formatted with the default locale and
        // zone, plus a trailing space. For example, 3600000 gives "Jan 01,1970 01:00:00 " in UTC
        // with an English locale.
        modifiedDateView.setText(new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(items.get(0).dateModified)));
        pathView.setText(items.get(0).path);
        fileNameView.setText(AppData.getFileName(items.get(0).path));
        fileTypeView.setText(AppData.getFileType(items.get(0).path));


        ImagePagerAdapter adapter = new ImagePagerAdapter(PreviewImagesActivity.this, items, this);

        viewPager.setAdapter(adapter);


        if (getIntent().hasExtra("ImageItemPosition")) {
            int ImageItemPosition = getIntent().getIntExtra("ImageItemPosition", 0);
            // Runs 10 ms later on the UI thread, after onCreate returns and the adapter is
            // attached.
            viewPager.postDelayed(new ImagePageSelector(this,ImageItemPosition),10);
        }

        // A single-image group hides delete even when the extra allowed it.
        if (items.size() <= 1)
        {
            deleteButton.setVisibility(View.GONE);
        }

        // The dot count is taken from the adapter, so the dots line up with the pager's pages.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Below LOLLIPOP no drawable is set, and the active dot and counter text below are
                // skipped too.
                dots[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are pixels: 8 left and 8 right, so five dots add 80 px.
            params.setMargins(8, 0, 8, 0);
            sliderDots.addView(dots[i], params);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With zero adapter pages, dots is empty and this throws.
            dots[0].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            itemCountView.setText("0");
        }
        // The posted selector has not run yet, so this records the pager's current page, not the
        // requested one.
        currentPath = items.get(viewPager.getCurrentItem()).path;


        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));

        deleteButton.setOnClickListener(new ImagePreviewDeleteClickListener(this));

        shareButton.setOnClickListener(new ImageShareListener(this));


    }

    public void onProgress(int index) {

    }

    public void onScrollChanged(int index) {

    }

    @Override
    public void onSelectionChanged(int count) {
    }

    public void onItemSelected(int index) {

    }

    public void onCacheCleared() {

    }

    @Override
    public void onItemRemoved(int index) {

    }

    public void onItemChanged(int index) {

    }

    public void deleteImage() {
        // The shared AppData.selectedImages holds just the shown image. The dialog is handed this
        // activity, not the image, so the image reaches it only through that list.
        AppData.selectedImages.clear();
        AppData.selectedImages.add(items.get(viewPager.getCurrentItem()));

        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(context,this);
        // this fills the second argument and the last one; the other type-specific arguments are
        // null.
        duplicateDialogs.confirmDelete("Are you sure you want to delete selected image?",this,null,null,null,null,this);
    }


    public void onCloseRequested() {

    }

    @Override
    public void onBackPressed() {
        // Back does only what the activity's back dispatcher does.
        super.onBackPressed();

    }

    public void onDialogDismissed(String title, String message, int index, Object object) {

    }

    public void onItemAdded(int index) {

    }

    public void onDialogConfirmed(String title, String message, int index, Object object) {

    }

    public void onDialogResult(String title, String message, int index, Object object) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 432 with RESULT_OK is handled; a cancelled picker ends the delete
        // attempt.
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the storage tree picker used to get write access for deletion
        if (requestCode == 432 && resultCode == RESULT_OK) {
            Uri treeUri = data.getData();
            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(this, treeUri);
            // If access is accepted, the tree URI string is saved and deleteImage runs again.
            // Otherwise a toast shows and the picker reopens with 432, repeating until an accepted
            // folder or a cancel.
            if (FileUtils.hasTreeAccess(context, documentFile.getName())) {
                PreferenceStore.saveTreeUri(context, String.valueOf(data.getData()));
                deleteImage();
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
            // recreate() reruns the constructor and onCreate, so AppData is initialized and the
            // group reread before the views are rebuilt.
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

}
