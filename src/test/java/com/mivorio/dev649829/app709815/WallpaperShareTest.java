/*
 * Checks the index screen's long-press actions against their effects: the MediaStore export, the
 * share chooser, setting the wallpaper, and the FileAssetProvider that serves assets by content
 * URI. setUp clears the recorded wallpaper, registers the plain resolver shadow for MediaStore and
 * builds the index; tearDown clears the static WallpaperFallback.fallback. The Wallpaper shadow,
 * installed through @Config, records the bytes given to WallpaperManager.setStream, and exported
 * reads back the file written under the public Pictures folder, so both are compared with the raw
 * asset bytes.
 */
package com.mivorio.dev649829.app709815;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Gallery115738's long-press wallpaper and share, and FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShareTest.Wallpaper.class)
public class WallpaperShareTest {

    private static final String DIR = "Gallery115738/gallery_709815_649829_115738/";
    /**
     * The provider authority followed by the asset folder; appending a file name gives the URI the
     * app shares.
     */
    private static final String PROVIDER =
            "content://com.mivorio.dev649829.app709815.provider.FileAssetProvider/" + DIR;
    private static final String[] PERMS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Gallery115738 activity;

    @Before
    public void setUp() {
        // Static, so it is cleared before each test to stop an earlier test's wallpaper from
        // satisfying an assertion.
        Wallpaper.set = null;
        // The app targets SDK 28, whose MediaStore takes rows by file path; Robolectric's
        // refuses them as it would from a newer app, so the resolver's plain shadow stands in.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        activity = Robolectric.buildActivity(Gallery115738.class).setup().get();
    }

    @After
    public void tearDown() {
        WallpaperFallback.fallback = null;
    }

    @Test
    public void wallpaperExportsPhotoAndStartsSetAsChooser() throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        // Position 0 is the red circle and entry 0 the wallpaper action.
        longPress(0, 0);

        // With permission already held, the export runs at once and writes the photo's bytes
        // unchanged to wallpaper.jpg.
        assertArrayEquals(asset("red_circle"), exported(""));
        Intent target = chooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        // The chooser gets the MediaStore row of the exported file.
        assertTrue(target.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The inserted row's DATA column is the exported file's absolute path, tying the
        // MediaStore entry to that file.
        assertEquals(exportedFile("").getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void shareOffersProviderUriToChooser() {
        // Position 1 is the green square and entry 1 is share; no permission is granted, and the
        // chooser still starts.
        longPress(1, 1);

        Intent target = chooserTarget();
        assertEquals(Intent.ACTION_SEND, target.getAction());
        assertEquals("image/jpeg", target.getType());
        assertEquals(Uri.parse(PROVIDER + "green_square.jpg"), target.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesAssetAndRefusesMissingOne() throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "red_circle.jpg");

        assertEquals("image/jpeg", resolver.getType(uri));
        // The queried row gives the display name, a size equal to the asset's byte count, and the
        // MIME type.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("red_circle.jpg", c.getString(c.getColumnIndex("_display_name")));
            assertEquals(asset("red_circle").length, c.getLong(c.getColumnIndex("_size")));
            assertEquals("image/jpeg", c.getString(c.getColumnIndex("mime_type")));
        }
        assertArrayEquals(asset("red_circle"), bytes(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        Uri missing = Uri.parse(PROVIDER + "missing.jpg");
        // A missing asset raises FileNotFoundException whose message is unable_to_open_file
        // formatted with the URI.
        assertEquals(activity.getString(R.string.unable_to_open_file, missing), assertThrows(
                FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(missing, "r")).getMessage());
    }

    @Test
    public void permissionRequestRationaleAndGrantedResult() throws IOException {
        // Without permission, the first press requests it directly; that request is kept to
        // compare with later ones.
        longPress(2, 0);
        Object plain = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(plain);
        // Once a rationale is due, a press shows an explanation dialog instead: declining leaves
        // the last request unchanged, and accepting issues a new one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        longPress(2, 0);
        rationaleButton(AlertDialog.BUTTON_NEGATIVE);
        assertSame(plain, shadowOf(activity).getLastRequestedPermission());
        longPress(2, 0);
        rationaleButton(AlertDialog.BUTTON_POSITIVE);
        assertNotSame(plain, shadowOf(activity).getLastRequestedPermission());
        // Code 2 is the one the activity answers to in the onRequestPermissionsResult calls below.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // -1 is PERMISSION_DENIED, so nothing is written.
        activity.onRequestPermissionsResult(2, PERMS, new int[] {-1});
        assertNull(exported(""));
        // Each grant exports again: the second finds wallpaper.jpg present and writes
        // wallpaper1.jpg, and both hold the blue triangle.
        activity.onRequestPermissionsResult(2, PERMS, new int[] {0});
        activity.onRequestPermissionsResult(2, PERMS, new int[] {0});
        assertArrayEquals(asset("blue_triangle"), exported(""));
        assertArrayEquals(asset("blue_triangle"), exported("1"));
    }

    @Test
    public void failedChooserFallsBackOrSetsDirectlyToastingOwnSetOnly() throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        // checkActivities makes a start fail when no activity resolves the intent, which is how
        // the chooser start fails here.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With fallback on, the failed chooser leads to ACTION_SET_WALLPAPER, made resolvable by
        // the ResolveInfo added below.
        WallpaperFallback.fallback = true;
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(picker, new ResolveInfo());
        longPress(0, 0);
        assertEquals(picker.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
        // The picker path does not set the wallpaper itself, so a later change broadcast brings no
        // toast.
        assertNull(Wallpaper.set);
        wallpaperChanged(null);

        // With fallback off, the app sets the green square itself and toasts success when the
        // change broadcast arrives.
        WallpaperFallback.fallback = false;
        longPress(1, 0);
        assertArrayEquals(asset("green_square"), Wallpaper.set);
        wallpaperChanged(activity.getString(R.string.wallpaper_set_successfully));
        // After the toasts are cleared, another change the app did not make shows no toast, so
        // only its own set is announced.
        ShadowToast.reset();
        wallpaperChanged(null);
    }

    /** Long-presses a thumbnail and taps its menu entry 0 (wallpaper) or 1 (share). */
    private void longPress(int position, int entry) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // Clicking the dialog's list item at the entry index picks that menu action.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(entry);
    }

    private void rationaleButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Runs what the button click posted, such as a new permission request, before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wallpaperChanged(String toast) {
        activity.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to the app's receiver before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getTextOfLatestToast gives null when no toast was shown since the last reset.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private Intent chooserTarget() {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File exportedFile(String suffix) {
        // Exports go to a fixed folder under the public Pictures directory; the suffix is empty
        // for the first copy and "1" for the next.
        return new File(Environment.getExternalStoragePublicDirectory("Pictures"),
                "Bart Wallpapers/wallpaper" + suffix + ".jpg");
    }

    private static byte[] exported(String suffix) throws IOException {
        File file = exportedFile(suffix);
        // null when no file was written, so tests can assert that nothing was exported.
        return file.exists() ? bytes(new FileInputStream(file)) : null;
    }

    private byte[] asset(String name) throws IOException {
        return bytes(activity.getAssets().open(DIR + name + ".jpg"));
    }

    private static byte[] bytes(InputStream in) throws IOException {
        // Closes the stream it is given once all its bytes are read.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Keeps what WallpaperManager gets: Robolectric's shadow fails to load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so tests can read what the shadow instance received; setUp clears it.
         */
        static byte[] set;

        @Implementation
        protected void setStream(InputStream in) throws IOException {
            set = bytes(in);
        }
    }
}
