/*
 * Starts the app as the platform would: Robolectric has already created the manifest's
 * Application, the test asks the package manager for the launch intent and builds whatever
 * activity it names, so a change to the launcher entry shows up here. It then waits for the Flurry
 * session, checks that the launcher is the photo index with its title, and draws the decor view
 * into a bitmap saved as a PNG.
 */
package com.mivorio.dev649829.app709815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app starts as Android starts it, the Application, then the manifest's launcher
 * screen. Also the README's start command: it prints what the screen shows and saves a picture
 * of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void applicationThenLauncherScreenStart() throws Exception {
        MivorioApplication app = (MivorioApplication) RuntimeEnvironment.getApplication();
        // The Application's static resources must already be available before any screen starts.
        assertNotNull(MivorioApplication.getAppResources());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Flurry, initialised by the application, starts its session on its own thread.
        for (int i = 0; i < 100 && !FlurryAgent.isSessionActive(); i++) {
            // Up to 100 waits of 50 ms, about five seconds, idling the main looper between them.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(FlurryAgent.isSessionActive());

        String title = String.valueOf(((MivorioActivity) activity).getSupportActionBar().getTitle());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Printed before the assertions, so the output reports the screen even when a check below
        // fails.
        System.out.println("Screen: " + launcher.getSimpleName() + ", title \"" + title + "\", "
                + grid.getChildCount() + " thumbnails");
        assertEquals(Gallery115738.class, launcher);
        assertEquals("Photo Gallery", title);

        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so this depends on setup having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the test run's working directory.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
