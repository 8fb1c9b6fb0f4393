package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

public class ModeThirdClickListener implements View.OnClickListener {
    public final BackUpActivity activity;

    public ModeThirdClickListener(BackUpActivity backUpActivity) {
        this.activity = backUpActivity;
    }

    @Override
    public void onClick(View view) {
        BackUpActivity backUpActivity = activity;
        backUpActivity.dialogIndex = 3;
        BackUpActivity.requestCustomNameDialog(backUpActivity);
    }
}
