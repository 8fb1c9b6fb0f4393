/*
 * Starts PreviewDocumentActivity when the whole row layout is tapped, sending the same extras as
 * the thumbnail listener: the serialized DocumentItem, the adapter's cached itemCount and
 * position, and the row index that was captured when the row was bound.
 */
package app.duplicates.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewDocumentActivity;

import app.model.DocumentItem;

public class DocumentRowClickListener implements View.OnClickListener {
    public final DocumentAdapter adapter;
    public final DocumentItem documentFile;
    public final int index;

    public DocumentRowClickListener(DocumentAdapter adapter, DocumentItem documentFile, int index) {
        this.adapter = adapter;
        this.documentFile = documentFile;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent previewIntent = new Intent(adapter.context, PreviewDocumentActivity.class);
        Bundle ThirdBundle = new Bundle();

        ThirdBundle.putSerializable("documentFile", documentFile);
        previewIntent.putExtras(ThirdBundle);
        // Uses the size stored by the adapter's most recent getItemCount call.
        previewIntent.putExtra("totalNumberOfFiles", adapter.itemCount);
        previewIntent.putExtra("position", adapter.position);
        previewIntent.putExtra("ImageItemPosition", index);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, set on this launch.
        previewIntent.setFlags(268435456);
        adapter.activity.startActivity(previewIntent);
    }
}
