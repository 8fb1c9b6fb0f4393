/*
 * Launches PreviewAudioActivity for one AudioItem on click. It packs the item, the adapter's
 * current itemCount and position, and this listener's fixed itemPosition into the intent.
 */
package app.duplicates.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewAudioActivity;

import app.model.AudioItem;

public class AudioPreviewTapListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final AudioItem audioFile;
    public final int itemPosition;

    public AudioPreviewTapListener(AudioAdapter audioAdapter, AudioItem audioItem, int itemPosition) {
        this.adapter = audioAdapter;
        this.audioFile = audioItem;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, PreviewAudioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioFile", this.audioFile);
        intent.putExtras(bundle);
        // itemCount and position are read from the adapter at click time, while itemPosition was
        // fixed when the listener was made.
        intent.putExtra("totalNumberOfFiles", this.adapter.itemCount);
        intent.putExtra("position", this.adapter.position);
        intent.putExtra("ImageItemPosition", this.itemPosition);
        // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task, and setFlags clears any other
        // flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.activity.startActivity(intent);
    }
}
