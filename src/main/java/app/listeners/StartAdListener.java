/*
 * Reacts to the c callback on the start screen by showing the main image instead of the ad area.
 */
package app.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.StartActivity;

public class StartAdListener extends d.c.b.a.a.c_2
{
    public final StartActivity startActivity;

    @Override
    public void c(d.c.b.a.a.m error)
    {
        // The placeholder image comes back and the template ad area is hidden, so no empty ad
        // space remains.
        this.startActivity.mainImgLayout.setVisibility(View.VISIBLE);
        this.startActivity.templateAdLayout.setVisibility(View.GONE);
    }

    public StartAdListener(StartActivity activity)
    {
        super();
        this.startActivity = activity;
    }
}
