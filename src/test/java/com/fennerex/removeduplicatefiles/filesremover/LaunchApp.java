/*
 * Builds SplashActivity, lets its posted work finish and takes the intent it starts; a null intent
 * fails with a hint. It prints the ad network and promoted-app count held in SplashActivity's
 * statics. It then builds StartActivity from that same intent, so its extras carry over, and
 * prints the visible texts of the home screen depth first.
 */
package com.fennerex.removeduplicatefiles.filesremover;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as run-app.sh asks: the launcher reads the package list from the server, then
 * the home screen opens and what it shows is printed. Not part of the test run (see the pom).
 */
public class LaunchApp extends AppTest {
    @Test
    public void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the package list could not be read; is the server running?", next);
        System.out.println("Package list: ad network " + SplashActivity.adNetwork + ", " + SplashActivity.recentItems.size() + " promoted apps");
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        idle();
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
        print(home.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view skips its whole subtree, since nothing under it is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children in index order, so the printed lines follow the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
