/*
 * Opens ContactActivity with the boolean extra "contact" set to true. When SplashActivity holds a
 * static interstitialAd, the launch waits for a callback attached to it, and the b and c paths
 * null that static. When the static is null, the activity starts at once. In both branches the
 * dialog is dismissed as soon as this setup returns, without waiting for ContactActivity to start.
 */
package app.ui.events;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.ContactActivity;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.SearchMainActivity;

import d.c.b.a.a.z.a;

public class OpenContactsClickListener implements View.OnClickListener {
    public final SearchMainActivity activity;
    public final Dialog dialog;

    public OpenContactsClickListener(SearchMainActivity SearchMainActivity, Dialog dialog) {
        this.activity = SearchMainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        a interstitialAd = SplashActivity.interstitialAd;
        if (interstitialAd != null) {
            // d(activity) runs before the callback is attached through b(...) below.
            interstitialAd.d(activity);
            SplashActivity.interstitialAd.b(new d.c.b.a.a.l() {

                @Override
                public void a() {
                    SplashActivity.loadInterstitialAd(OpenContactsClickListener.this.activity);
                    Intent intent = new Intent(OpenContactsClickListener.this.activity, ContactActivity.class);
                    intent.putExtra("contact", true);
                    OpenContactsClickListener.this.activity.startActivity(intent);
                }

                @Override
                public void b(d.c.b.a.a.a ad) {
                    // An ad that fails to show is dropped, and the step goes on as after a closed ad.
                    SplashActivity.interstitialAd = null;
                    a();
                }

                @Override
                public void c() {
                    SplashActivity.interstitialAd = null;
                }
            });
        } else {
            // This is the same intent as in a() above, built here because no interstitialAd is
            // held.
            Intent intent = new Intent(OpenContactsClickListener.this.activity, ContactActivity.class);
            intent.putExtra("contact", true);
            OpenContactsClickListener.this.activity.startActivity(intent);
        }
        dialog.dismiss();
    }
}
