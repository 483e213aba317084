/*
 * Drives the gallery's index screen and its thumbnail loader under Robolectric with native
 * graphics, so the bitmaps shown can be compared pixel by pixel with bitmaps decoded from the
 * asset files. Each screen test builds a fresh Gallery115738 through setup() and reads cells by
 * adapter position. Tests that wait on decodes poll with waitFor, which alternates short sleeps
 * with draining the main looper, because decodes finish on background threads and their results
 * are posted back there. The decode helper opens the same asset path that a cell or task is given.
 */
package com.mivorio.dev649829.app709815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * The photo index, opening a photo and Up navigation, and the rule that a thumbnail load only
 * reaches a view still waiting for that asset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    /**
     * Asset folder, relative to the assets root, holding every photo and thumbnail these tests
     * open; thumbnail file names are appended to it.
     */
    private static final String DIR = "Gallery115738/gallery_709815_649829_115738/";

    @Test
    public void indexShowsEachThumbnailDecodedInItsCell() throws Exception {
        Gallery115738 index = Robolectric.buildActivity(Gallery115738.class).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Expected thumbnails come from the resource array, so cell i must show thumbs[i] and the
        // counts below must equal thumbs.length.
        String[] thumbs = index.getResources().getStringArray(R.array.Gallery115738_photo_index_files);
        assertEquals("Photo Gallery", String.valueOf(index.getSupportActionBar().getTitle()));
        assertEquals(thumbs.length, grid.getAdapter().getItemCount());
        // A child count equal to the item count means every cell was laid out, which the loop
        // relies on when it looks up view holders by position.
        assertEquals(thumbs.length, grid.getChildCount());
        for (int i = 0; i < thumbs.length; i++) {
            ImageView cell = thumbnail(grid, i);
            // The drawable appears only after the background decode posts back, so the loop polls
            // instead of reading it at once.
            waitFor(() -> cell.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            // sameAs compares pixels, and the asset name is the failure message, so a mismatch
            // names the file.
            assertTrue(thumbs[i], shown.sameAs(decode(DIR + thumbs[i])));
            // A cleared tag shows the cell is no longer waiting for an asset once its image is
            // set.
            assertNull(cell.getTag());
        }
    }

    @Test
    public void tapOnSecondCellOpensPagerThere() {
        Gallery115738 index = Robolectric.buildActivity(Gallery115738.class).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Position 1 is used so that the extra checked below cannot pass by matching a default of
        // 0.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery115738_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of reading as a valid position.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // The interstitial helper must run the launch once, not again after its ad check.
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void upLeadsFromPagerToIndexAndIndexHasNoUp() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery115738_Content.class)
                .putExtra("index_position", 1);
        Gallery115738_Content pager =
                Robolectric.buildActivity(Gallery115738_Content.class, open).setup().get();
        assertTrue(hasUp(pager));
        // Returning true means the pager handled the home item itself.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(pager).getNextStartedActivity();
        assertEquals(Gallery115738.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings back an existing index instead of stacking a new one above the pager.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(pager.isFinishing());

        // The index is the top level: home is ignored, so nothing starts and the activity stays
        // open.
        Gallery115738 index = Robolectric.buildActivity(Gallery115738.class).setup().get();
        assertFalse(hasUp(index));
        index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(index.isFinishing());
    }

    @Test
    public void loadReachesOnlyViewStillWaitingForThatAsset() throws Exception {
        // The three views cover three outcomes: a tag still naming the asset, a tag changed to
        // another asset before the load runs, and an asset that does not exist.
        String red = DIR + "red_circle_thumb.jpg";
        ImageView waiting = view(red);
        ImageView recycled = view(red);
        ImageView missing = view(DIR + "none.jpg");
        ThumbnailLoadTask[] tasks = {new ThumbnailLoadTask(waiting, red),
            new ThumbnailLoadTask(recycled, red), new ThumbnailLoadTask(missing, DIR + "none.jpg")};
        // Retagging after the task is built but before it runs is how a recycled cell rebound to
        // another photo looks; the task still decodes red but must not deliver it here.
        recycled.setTag(DIR + "green_square_thumb.jpg");
        for (ThumbnailLoadTask task : tasks) {
            task.execute();
        }
        for (ThumbnailLoadTask task : tasks) {
            // Waiting on each task's status also covers the missing asset, whose task finishes
            // without setting a drawable.
            waitFor(() -> task.getStatus() == ThumbnailLoadTask.Status.FINISHED);
        }
        assertTrue(((BitmapDrawable) waiting.getDrawable()).getBitmap().sameAs(decode(red)));
        assertNull(recycled.getDrawable());
        assertEquals(DIR + "green_square_thumb.jpg", recycled.getTag());
        // A failed decode leaves the view waiting rather than showing a blank image.
        assertNull(missing.getDrawable());
        assertEquals(DIR + "none.jpg", missing.getTag());
        // After the loads, CaptionStore must return a value for the red asset's path, looked up
        // with the first task as the second argument.
        assertNotNull(CaptionStore.getInstance(waiting.getContext()).get(red, tasks[0]));
    }

    /**
     * Builds a bare view whose tag names the asset it waits for, the state a grid cell is in
     * before its load.
     */
    private static ImageView view(String tag) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(tag);
        return view;
    }

    /**
     * Throws NullPointerException if the position has no laid-out view holder.
     */
    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail);
    }

    private static boolean hasUp(MivorioActivity activity) {
        // Up is shown exactly when the action bar's display options include DISPLAY_HOME_AS_UP.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Decodes straight from the app's assets, giving the reference bitmap a cell is compared with.
     */
    private static Bitmap decode(String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Background decodes run on real threads; their results arrive through the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; idling after each sleep runs posted
        // results, and the assert below fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
