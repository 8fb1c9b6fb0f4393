/*
 * Opens the url of the app item at the position fixed when the row was bound, using an ACTION_VIEW
 * intent started from the adapter's context. Any exception, such as no app being able to handle
 * the URI, is caught and printed.
 */
package app.duplicates.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenFileClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final int position;

    public OpenFileClickListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse(adapter.items.get(position).url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            adapter.context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
