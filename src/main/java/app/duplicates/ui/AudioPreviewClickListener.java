/*
 * Opens PreviewAudioActivity when the view is clicked. It passes the AudioItem given at
 * construction, plus counts and positions read from the owning AudioAdapter at click time.
 */
package app.duplicates.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewAudioActivity;

import app.model.AudioItem;

public class AudioPreviewClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final AudioItem audioFile;
    public final int itemPosition;

    public AudioPreviewClickListener(AudioAdapter audioAdapter, AudioItem audioItem, int itemPosition) {
        this.adapter = audioAdapter;
        this.audioFile = audioItem;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, PreviewAudioActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable needs AudioItem to be Serializable, and the started activity receives
        // the item through the Bundle as an extra.
        bundle.putSerializable("audioFile", this.audioFile);
        intent.putExtras(bundle);
        intent.putExtra("totalNumberOfFiles", this.adapter.itemCount);
        intent.putExtra("position", this.adapter.position);
        intent.putExtra("ImageItemPosition", this.itemPosition);
        // setFlags replaces every flag already on the intent instead of adding to them.
        intent.setFlags(268435456);
        this.adapter.activity.startActivity(intent);
    }
}
