/*
 * Base for the app's Robolectric tests. Before each test, AsyncTask work is set to run on the
 * calling thread and FileProvider's static cache is emptied; after each test the executor is
 * restored. idle() delivers what the main looper holds, and tests call it after clicks and
 * activity starts. adFailsToShow and write prepare ads and files.
 */
package com.fennerex.removeduplicatefiles.filesremover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Runs the app's background tasks on the test thread, so each step ends before the test goes on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void runTasksInline() {
        // Runnable::run executes each task on the calling thread, so its background part has
        // finished when execute returns. Its result still arrives through the main looper on
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the storage roots of the first test; each test has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void resetTasks() {
        // Restores the default so the inline executor does not outlast the test.
        ShadowPausedAsyncTask.reset();
    }

    public static void idle() {
        // Runs every task already due on the paused main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds an interstitial that fails to show, which the ads SDK reports after the show call. */
    public static void adFailsToShow() {
        // Replaces the static ad. b must be called before d, since d posts a call on the callback
        // b stored.
        SplashActivity.interstitialAd = new d.c.b.a.a.z.a() {
            d.c.b.a.a.l callback;

            @Override
            public void b(d.c.b.a.a.l callback) {
                this.callback = callback;
            }

            @Override
            public void d(Activity activity) {
                // Posted rather than called, so the failure reaches the callback only after d
                // returns and the looper is idled.
                new Handler(Looper.getMainLooper()).post(() -> callback.b(new d.c.b.a.a.a(0, "not shown")));
            }
        };
    }

    /** Writes a file of the given content, creating its folders. */
    public static File write(File file, String content) throws IOException {
        // Creates missing folders. An existing file is overwritten, and the text is encoded in the
        // default charset.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }
}
