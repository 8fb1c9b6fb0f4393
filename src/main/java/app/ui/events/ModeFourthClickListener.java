package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

public class ModeFourthClickListener implements View.OnClickListener {
    public final BackUpActivity activity;

    public ModeFourthClickListener(BackUpActivity backUpActivity) {
        this.activity = backUpActivity;
    }

    @Override
    public void onClick(View view) {
        BackUpActivity backUpActivity = activity;
        backUpActivity.dialogIndex = 4;
        BackUpActivity.requestCustomNameDialog(backUpActivity);
    }
}
