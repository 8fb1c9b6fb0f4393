/*
 * Opens PreviewDocumentActivity when a document row's thumbnail is tapped. It passes the
 * DocumentItem as a serializable extra, plus the adapter's cached itemCount, its stored position
 * value and the row index captured at bind time.
 */
package app.duplicates.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewDocumentActivity;

import app.model.DocumentItem;

public class DocumentImageClickListener implements View.OnClickListener {
    public final DocumentAdapter adapter;
    public final DocumentItem documentFile;
    public final int index;

    public DocumentImageClickListener(DocumentAdapter adapter, DocumentItem documentFile, int index) {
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
        // Sends the size from the adapter's last getItemCount call, not a fresh count.
        previewIntent.putExtra("totalNumberOfFiles", adapter.itemCount);
        previewIntent.putExtra("position", adapter.position);
        // The index fixed when the row was bound.
        previewIntent.putExtra("ImageItemPosition", index);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        previewIntent.setFlags(268435456);
        adapter.activity.startActivity(previewIntent);
    }
}
