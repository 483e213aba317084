/*
 * Tests the full-screen pager, Gallery115738_Content: start(index) launches it with an
 * index_position extra and drains the main looper, leaving the controller in c and the activity in
 * a, and each test except the AspectRatioImageView one begins with it. find reaches a page's view
 * through the fragment the pager adapter returns for that page, longPress gathers the titles of
 * the dialog a long press opens, and assertShared and assertExported read the next started
 * activity's wrapped intent to check what share and the wallpaper export produced. reset clears
 * the static MarketUtils.wallpaperDisabled after each test.
 */
package com.mivorio.dev649829.app709815;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

/** The photo pager screen, its menus, and AspectRatioImageView. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    private static final String DIR = "Gallery115738/gallery_709815_649829_115738/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate the activity; a must then be replaced by the new instance.
     */
    private ActivityController<Gallery115738_Content> c;
    private Gallery115738_Content a;

    @After
    public void reset() {
        // The flag is static, so clearing it stops the value one test sets from reaching the
        // others.
        MarketUtils.wallpaperDisabled = null;
    }

    private void start(int index) {
        // The app targets SDK 28, whose MediaStore takes rows by path; Robolectric's refuses them.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        Intent i = new Intent(app, Gallery115738_Content.class).putExtra("index_position", index);
        c = Robolectric.buildActivity(Gallery115738_Content.class, i).setup();
        // Runs whatever setup posted to the main looper before any test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        a = c.get();
    }

    private View find(int page, int id) {
        // The adapter's item is cast to a support Fragment, so pages must be backed by fragments
        // whose views already exist.
        return ((Fragment) a.pagerAdapter.instantiateItem(a.viewPager, page)).getView()
                .findViewById(id);
    }

    /** Long-presses the page's photo; returns the menu's titles. */
    private String longPress(int page) {
        find(page, R.id.photo).performLongClick();
        // The latest alert dialog is the one this long press opened; its list adapter holds the
        // entries in display order.
        Adapter items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
        String s = "";
        for (int i = 0; i < items.getCount(); i++) {
            // Every title ends with a semicolon, so two entries read as "Set as wallpaper;Share;".
            s += items.getItem(i) + ";";
        }
        return s;
    }

    private void assertShared(String file) {
        // The started intent carries the real SEND intent in EXTRA_INTENT; getNextStartedActivity
        // also consumes that start, so each call checks one action.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the app's FileAssetProvider URI for the asset path: the package, then
        // .provider.FileAssetProvider/, then DIR and the file name.
        assertEquals("content://" + a.getPackageName() + ".provider.FileAssetProvider/" + DIR
                + file, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    private void assertExported(String file) throws Exception {
        Intent attach = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The export is found through the first MediaStore insert the shadow resolver recorded;
        // its _data column is the path of the written file.
        File out = new File(shadowOf(a.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_data"));
        assertTrue(out.getPath().endsWith("/Pictures/Bart Wallpapers/wallpaper.jpg"));
        try (AssetFileDescriptor in = a.getAssets().openFd(DIR + file)) {
            // A length equal to the asset's shows the whole photo was copied.
            assertEquals(in.getLength(), out.length());
        }
    }

    @Test
    public void opensAtIndexWithOnePagePerPhoto() {
        start(1);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(3, a.pagerAdapter.getCount());
        String shown = "";
        for (int i = 0; i < 3; i++) {
            // Titles and captions are joined in page order so one assertion checks the text of all
            // three pages.
            shown += ((TextView) find(i, R.id.title)).getText() + ": "
                    + ((TextView) find(i, R.id.caption)).getText() + ";";
        }
        assertEquals("Red circle: A red circle on white.;Green square: A green square on white.;"
                + "Blue triangle: A blue triangle on white.;", shown);
    }

    @Test
    public void captionsToggleHidesLivePagesAndSurvivesRecreation() {
        start(1);
        // clickMenuItem returns true only if the item exists and was handled.
        assertTrue(shadowOf(a).clickMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, find(i, R.id.caption).getVisibility());
            // Only the current page, 1, animates its caption away; the other pages are hidden
            // without an animation.
            assertEquals(i == 1, find(i, R.id.caption).getAnimation() != null);
        }
        // recreate rebuilds the activity from saved state, so the new instance must be fetched
        // again.
        a = c.recreate().get();
        assertEquals(View.GONE, find(1, R.id.caption).getVisibility());
        // Restored as hidden, so the next toggle shows captions again.
        shadowOf(a).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, find(1, R.id.caption).getVisibility());
    }

    @Test
    public void optionsMenuSharesAndExportsCurrentPage() throws Exception {
        start(2);
        MenuItemImpl share = (MenuItemImpl) shadowOf(a).getOptionsMenu().findItem(R.id.share);
        // requiresActionButton means Share always sits on the action bar rather than in the
        // overflow.
        assertTrue(share.requiresActionButton());
        shadowOf(a).clickMenuItem(R.id.share);
        assertShared("blue_triangle.jpg");

        // Storage not granted yet: the export waits for the permission result.
        shadowOf(a).clickMenuItem(R.id.set_as_wallpaper);
        // The request code is needed to answer the request below.
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        // Result 0 is PERMISSION_GRANTED, which resumes the export for page 2, the blue triangle.
        a.onRequestPermissionsResult(code, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertExported("blue_triangle.jpg");
    }

    @Test
    public void longPressMenuActsOnCurrentPage() throws Exception {
        // Granted in advance, so the wallpaper entry exports at once with no permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        start(0);
        // Switching without smooth scroll makes page 1 current at once, so the menu acts on the
        // green square.
        a.viewPager.setCurrentItem(1, false);
        assertEquals("Set as wallpaper;Share;", longPress(1));
        // Entry 1 is Share and entry 0 Set as wallpaper, matching the title order checked above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertShared("green_square.jpg");
        longPress(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertExported("green_square.jpg");
    }

    @Test
    public void wallpaperDisabledBuildOffersOnlyShare() {
        // Must be set before start so that both menus are built without the wallpaper entry.
        MarketUtils.wallpaperDisabled = true;
        start(0);
        assertNull(shadowOf(a).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertEquals("Share;", longPress(0));
    }

    /** Measures in parent a view of a 400x200 image with 10px padding all round. */
    private String measure(ViewGroup parent, String from, int w, int h) {
        AspectRatioImageView v = new AspectRatioImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectFrom, from)
                .addAttribute(R.attr.aspectAncestor, "@id/pager")
                .addAttribute(R.attr.aspectWidthRatio, "0.5").build());
        // A 400x200 bitmap gives a 2:1 ratio; ALPHA_8 is enough because only the size matters.
        v.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ALPHA_8));
        v.setPadding(10, 10, 10, 10);
        parent.addView(v);
        // AT_MOST lets the view choose any size up to the given bounds, so the result shows its
        // own sizing.
        v.measure(makeMeasureSpec(w, AT_MOST), makeMeasureSpec(h, AT_MOST));
        return v.getMeasuredWidth() + "x" + v.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewSizesFromItsDrawable() {
        FrameLayout plain = new FrameLayout(app);
        // Width drives: 420 less 20 padding leaves 400, half of that is 200, and padding makes 220
        // high.
        assertEquals("420x220", measure(plain, "width", 420, 999));
        // Height drives: 120 less 20 leaves 100, twice that is 200, and padding makes 220 wide.
        assertEquals("220x120", measure(plain, "height", 999, 120));
        // With both, the tighter side wins: 620 wide would need 320 high, over the 220 allowed, so
        // height drives and gives 420 wide.
        assertEquals("420x220", measure(plain, "width|height", 620, 220));

        // Ancestor cap: half of 400px, less padding, leaves 180px.
        FrameLayout ancestor = new FrameLayout(app);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        ancestor.addView(plain = new FrameLayout(app));
        // Bounds of 999 leave only the ancestor cap: 180 wide content makes 90 high, plus padding
        // 200x110.
        assertEquals("200x110", measure(plain, "width|height", 999, 999));

        // No ancestor has the id: the search stops at the window's root.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(plain = new FrameLayout(app));
        // The same size as the plain case, so a missing ancestor adds no cap.
        assertEquals("420x220", measure(plain, "width", 420, 999));
    }
}
