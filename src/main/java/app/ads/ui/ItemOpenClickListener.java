/*
 * Click listener that opens the URL of one SplashActivity.recentItems entry in a viewing app.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

public final class ItemOpenClickListener implements View.OnClickListener {

    public final int index;
    public final Activity activity;


    @Override
    public void onClick(View view) {
        try {
            // The entry is looked up at click time; a stale index or no app to handle the URL only
            // prints a stack trace.
            Uri uri = Uri.parse(SplashActivity.recentItems.get(index).url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ItemOpenClickListener(int index, Activity activity) {
        this.index = index;
        this.activity = activity;
    }
}
