/*
 * Launches PreviewOthersActivity for a tapped FileItem. It puts the item in a Bundle under
 * "otherFiles" and adds the adapter's count and groupId fields along with the row index given at
 * construction.
 */
package app.duplicates.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewOthersActivity;

import app.model.FileItem;

public class OtherFilesClickListener implements View.OnClickListener {
    public final OtherFilesAdapter adapter;
    public final FileItem otherFile;
    public final int index;

    public OtherFilesClickListener(OtherFilesAdapter adapter, FileItem FileItem, int index) {
        this.adapter = adapter;
        this.otherFile = FileItem;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent previewIntent = new Intent(adapter.activity, PreviewOthersActivity.class);
        Bundle ThirdBundle = new Bundle();

        ThirdBundle.putSerializable("otherFiles", otherFile);
        previewIntent.putExtras(ThirdBundle);
        previewIntent.putExtra("totalNumberOfFiles", adapter.count);
        // groupId is sent under the "position" key, the same key the document listeners use for
        // their adapter's position.
        previewIntent.putExtra("position", adapter.groupId);
        previewIntent.putExtra("ImageItemPosition", index);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        previewIntent.setFlags(268435456);
        adapter.activity.startActivity(previewIntent);
    }
}
