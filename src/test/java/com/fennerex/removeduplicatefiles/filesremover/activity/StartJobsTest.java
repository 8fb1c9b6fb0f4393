/*
 * Runs the splash, home and exit screens under Robolectric and checks where each tap or back press
 * leads. Tests that need the remote package list first start a local HTTP server on the address
 * the app reads from its string resources. Tests that skip the server leave that address unserved,
 * which is how the retry dialog appears. SplashActivity.adNetwork, SplashActivity.recentItems and
 * AdHelper.exitScreenEnabled are static and outlive each test, so every test sets what it relies
 * on before it builds an activity. @After stops the server so the next test can bind the same port
 * again.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;
import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.ad.ADOpenManager;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.SearchMainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ads.ui.AdHelper;

public class StartJobsTest extends AppTest {
    /**
     * JSON body that names the "custom" network and two apps in order. The tests expect
     * recentItems to hold both with "Notes" second, and the exit grid to show two items.
     */
    static final String LIST = "{\"adNetwork\":\"custom\",\"apps\":["
            + "{\"name\":\"Cleaner\",\"icon\":\"http://127.0.0.1:1/a.png\",\"url\":\"market://details?id=a.cleaner\"},"
            + "{\"name\":\"Notes\",\"icon\":\"http://127.0.0.1:1/b.png\",\"url\":\"market://details?id=b.notes\"}]}";
    /**
     * Stays null until startServer runs; stopServer checks for that case.
     */
    HttpServer server;

    /** Serves the package list on the address the app is configured with. */
    void startServer(String list) throws Exception {
        // Host, port and path all come from R.string.package_list_url, so the server listens
        // exactly where the app will ask. HttpServer.create throws if that port is already bound.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.package_list_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // Every request to this path gets status 200 and the same body. The length sent is the
        // UTF-8 byte count, not the string's char count, so the header matches the bytes written.
        server.createContext(url.getPath(), exchange -> {
            byte[] body = list.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // start() serves requests on the server's own thread, so the app's fetch can complete
        // while the test thread waits in idle().
        server.start();
    }

    @After
    public void stopServer() {
        // Tests that never started a server would otherwise throw here; stop(0) returns without
        // waiting for open exchanges, which frees the port at once.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void launcherReadsThePackageListAndOpensTheHomeScreen() throws Exception {
        startServer(LIST);
        // setup() runs create, start and resume. The fetch and the move to the home screen are
        // checked only after idle().
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // Read from static fields, because the splash keeps the parsed list there for later
        // screens such as the exit screen.
        assertEquals("custom", SplashActivity.adNetwork);
        assertEquals(2, SplashActivity.recentItems.size());
        assertEquals("Notes", SplashActivity.recentItems.get(1).name);
        // getNextStartedActivity removes the intent it returns, so each intent can be checked only
        // once.
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdThatFailsToShowStillOpensTheHomeScreen() throws Exception {
        startServer(LIST);
        adFailsToShow();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsRetryAndRetrySucceedsOnceItIsUp() throws Exception {
        // No server is running, so the fetch fails and the test expects the retry dialog to be
        // showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // The server starts only after the dialog is up, so it is the retry click that makes the
        // fetch succeed.
        startServer(LIST);
        retry.findViewById(R.id.ll_retry).performClick();
        idle();
        assertFalse(retry.isShowing());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitOnTheRetryDialogClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // No server here either, so the latest dialog is the retry dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_exit).performClick();
        assertTrue(splash.isFinishing());
    }

    /**
     * Sets adNetwork before the build so StartActivity starts with the value the splash would have
     * stored from LIST.
     */
    StartActivity home() {
        SplashActivity.adNetwork = "custom";
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void homeButtonsStartShareAndRate() {
        StartActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_mainImgLayout).getVisibility());
        // isShown is false when the view or any of its parents is not visible.
        assertFalse(home.findViewById(R.id.txt_ad).isShown());
        home.findViewById(R.id.ll_start).performClick();
        // Each click is followed by popping the next intent, so each assertion sees only the
        // intent its own click started.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the store link for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));
        home.findViewById(R.id.ll_rate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void withTheGoogleNetworkTheFailedNativeAdFallsBackToTheImage() {
        // The "google" network asks for a native ad. The ad classes on this classpath never
        // deliver one, so the test expects the image layout to show and the template layout to be
        // gone.
        SplashActivity.adNetwork = "google";
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, home.mainImgLayout.getVisibility());
        assertEquals(View.GONE, home.templateAdLayout.getVisibility());
    }

    @Test
    public void theAppOpenAdGoesToTheActivityStartedLast() {
        // The manager gets the home screen, but MainActivity is built afterwards. The test expects
        // currentActivity to follow that later activity.
        ADOpenManager manager = new ADOpenManager(home());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, manager.currentActivity);
    }

    @Test
    public void scanContactsNeedsThePermissions() {
        StartActivity home = home();
        home.findViewById(R.id.ll_scanContact).performClick();
        // Without the permissions the click only shows a toast. After home.permissions are granted
        // on the shadow application, the same click must open SearchMainActivity.
        assertEquals("Allow Permission First !", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(home.permissions);
        home.findViewById(R.id.ll_scanContact).performClick();
        assertEquals(SearchMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenWithThePromotedApps() throws Exception {
        startServer(LIST);
        // Runs the splash against the live server only to fill the static recentItems; the
        // activity itself is not used.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // Set as the string "true", not a boolean.
        AdHelper.exitScreenEnabled = "true";
        StartActivity home = home();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // Built from the intent the home screen started, so the exit screen receives the same
        // extras.
        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        RecyclerView grid = exitActivity.findViewById(R.id.rv_Service);
        assertEquals(2, grid.getAdapter().getItemCount());
        exitActivity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back on the exit screen opens a dialog with the native ad layout visible. "No" must
        // reopen StartActivity. A second back press followed by "yes" must finish the screen.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_mainNative).getVisibility());
        dialog.findViewById(R.id.ll_notExit).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(exitActivity).getNextStartedActivity().getComponent().getClassName());
        exitActivity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yesExit).performClick();
        assertTrue(exitActivity.isFinishing());
    }

    @Test
    public void backWithNoPromotedAppsShowsTheExitDialog() {
        // recentItems is static and may still hold apps from an earlier test; clearing it forces
        // the no-apps path. Back then shows the exit dialog directly, with the ad title hidden.
        SplashActivity.recentItems.clear();
        StartActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(dialog.findViewById(R.id.txt_diaADTitle).isShown());
        dialog.findViewById(R.id.ll_notExit).performClick();
        assertFalse(dialog.isShowing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yesExit).performClick();
        assertTrue(home.isFinishing());
    }
}
