/*
 * Shows a promotional card for one randomly chosen entry of SplashActivity.recentItems, loads a
 * native ad with nativeAdUnitId, and supplies the external storage folder that the backup code
 * builds on. The card's views are looked up in the passed activity, so that activity's layout must
 * contain them.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

import d.c.b.a.a.b0.b_2;
import d.c.b.a.a.c_2;
import d.c.b.a.a.e_2;
import d.c.b.a.e.a.aq;
import d.c.b.a.e.a.cr;
import d.c.b.a.e.a.m50;
import d.c.b.a.e.a.nt;
import d.c.b.a.e.a.ot;
import d.c.b.a.e.a.q80;
import d.c.b.a.e.a.rp;
import d.c.b.a.e.a.tr;
import d.c.b.a.e.a.uq;

import java.io.File;
import java.util.Random;

public class AdHelper {
    //region Ad IDs

    public static boolean adsEnabled;

    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/2247696110";
    public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/9214589741";
    /**
     * Ad unit IDs are public statics, so any caller can replace them before loading; loadNativeAd
     * reads nativeAdUnitId at call time.
     */
    public static String nativeAdUnitId = "ca-app-pub-3940256099942544/3419835294";
    public static String rewardedAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    //endregion

    public static String featureFlagOne = "true";
    public static String homeNativeAdEnabled = "true";
    public static String exitScreenEnabled = "true";

    public static void showRandomAd(Activity activity, View adFrame) {
        try {
            // An empty list hides the frame. Any exception, such as a null list, is swallowed
            // below and leaves the views as far as they got.
            if (SplashActivity.recentItems.size() != 0) {
                adFrame.setVisibility(View.VISIBLE);
                Random r = new Random();
                // nextInt(size) gives 0 to size-1, so with 5 items the index is one of 0..4; the
                // same index feeds the icon, the title and the click target.
                int index = r.nextInt(SplashActivity.recentItems.size());
                ImageView iv_diaADIcon = activity.findViewById(R.id.iv_diaADIcon);
                // Glide shows the launcher icon until the item's icon has loaded.
                Glide.with(activity).load(SplashActivity.recentItems.get(index).icon).placeholder(R.mipmap.ic_launcher).into(iv_diaADIcon);
                ((TextView) activity.findViewById(R.id.txt_diaADTitle)).setText(SplashActivity.recentItems.get(index).name);
                ((LinearLayout) activity.findViewById(R.id.ll_diaADInstall)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The list is read again when the card is clicked; if it has shrunk
                            // since, get throws and the catch only prints the trace.
                            Uri uri = Uri.parse(SplashActivity.recentItems.get(index).url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                adFrame.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /** Loads a native ad; nativeAdListener receives the ad, adListener a failure. */
    public static void loadNativeAd(Activity activity, b_2.c_2 nativeAdListener, c_2 adListener) {
        tr builder = new uq(cr.f.b, activity, nativeAdUnitId, new m50()).d(activity, false);
        try {
            builder.T3(new q80(nativeAdListener));
            builder.X0(new rp(adListener));
            e_2 adLoader = new e_2(activity, builder.b(), aq.a);
            adLoader.c.a0(adLoader.a_4.a(adLoader.b, new ot(new nt())));
        } catch (RemoteException e) {
            // A RemoteException from any builder or loader call stops the load here and is only
            // logged.
            d.c.b.a.b.l.a.V1("Failed to load ad.", e);
        }
    }

    public static File getAppFolder() {
        // java.io.File drops the trailing slash, so callers that append a separator and subfolder
        // get one slash between the folders.
        return new File(Environment.getExternalStorageDirectory() + "/Remove_Duplicate_Files/");
    }
}
