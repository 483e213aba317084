/*
 * Shows a swipeable photo gallery whose pages come from three parallel string arrays of asset file
 * names, titles and captions. It lets the user toggle captions, share the current photo or set it
 * as wallpaper. A FragmentStatePagerAdapter builds one viewer fragment per page and keeps weak
 * references by position, so the caption toggle can reach pages that already exist; the page
 * scroll and selection callbacks reapply the shared captionsVisible flag to the pages in view. A
 * wallpaper request first passes a write-storage permission check, then either exports the asset
 * to public Pictures storage and offers it through an ATTACH_DATA chooser or streams it straight
 * to WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only while a direct wallpaper set is pending.
 */
package com.mivorio.dev649829.app709815;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev649829.app709815.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery115738_Content extends MivorioActivity
		implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one checker object serves every instance of this screen; isParentReachable passes
     * it the activity and the "material" key.
     */
    private static final MivorioActivity.ParentChecker parentChecker =
            new MivorioActivity.ParentChecker();

	int selectedIndex = -1;
	
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
	
	/**
	 * When true, onCreate opens the pager at the page given by the launching intent's
	 * "index_position" extra.
	 */
	private boolean useIntentIndex = true;

    /**
     * Evaluated once for each instance at construction. When false, the options menu loses its
     * wallpaper item, the context menu gets no wallpaper entry and setAsWallpaper does nothing.
     */
    private boolean wallpaperAllowed = !MarketUtils.isWallpaperDisabled();
    private boolean shareAllowed = true;
	private boolean captionsAvailable = true;

    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Raised by wallpaperTask just before the stream is handed to WallpaperManager and lowered on
     * failure or by the receiver. As a result, the success toast appears once for each direct set,
     * and wallpaper-changed broadcasts arriving while nothing is pending show nothing.
     */
    private boolean wallpaperPending = false;

    /**
     * Passed to requestPermissions from the rationale dialog. ensureStoragePermission assigns 2
     * here before any use, matching the literal that onRequestPermissionsResult switches on.
     */
    private int storagePermissionRequestCode;

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
	
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setToolbarTitle(R.string.Gallery115738_activity_title);

		// A saved state restores the user's last caption toggle, defaulting to shown. A fresh
		// start shows captions only if the gallery has any.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsAvailable;
		}

		// Must be set before the adapter is attached, because getItem passes it to every new page
		// fragment.
		captionStore = CaptionStore.getInstance(this);

        // Registered here and removed in onDestroy, so broadcasts are heard for the whole activity
        // lifetime, even while the screen is in the background.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = (PhotoViewPager) findViewById(R.id.pager);

		// Converts 16 dp to pixels for the current density. For example, a screen with density 3.0
		// gets a 48 px gap between pages.
		final int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			// A missing extras bundle or missing key both leave -1, which keeps the pager on its
			// first page. Passing false to setCurrentItem makes the jump without animation.
			int index = -1;
			if(extras != null)
			 index = extras.getInt("index_position", -1);
			if(index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}

		AdLoader.loadInlineAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
				AdPlacement.CONTENT);

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same key and default as onCreate, so both restore paths agree.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();	
	}

	@Override
	protected void onResume() {
        super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Gate for every wallpaper request. With WRITE_EXTERNAL_STORAGE already granted, it sets the
     * current page as wallpaper at once. Otherwise it requests the permission, first through an
     * explanatory dialog when the system asks for one, and the work resumes in
     * onRequestPermissionsResult if the permission is granted.
     */
    private void ensureStoragePermission() {
        storagePermissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener doPermissionsRequest =
                    new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // Only the OK button triggers the system request. Cancel uses the same
                            // listener but matches no case, so the dialog just closes and no
                            // wallpaper is set.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery115738_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                                    break;
                            }
                        }
                    };

                AlertDialog.Builder builder =
                    new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, doPermissionsRequest)
                    .setNegativeButton(android.R.string.cancel, doPermissionsRequest);

                builder.create().show();
            } else {
                // No rationale needed, so the request goes out directly with code 2, the code
                // onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives.
                    setAsWallpaper(viewPager.getCurrentItem());
                }

                // A denial ends here without any message.
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Inner, non-static class, so it reads and clears the enclosing activity's wallpaperPending
     * flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	//Standard UI stuff starts here
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery115738_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    /**
     * Swaps the two unpinned detail styles chosen by the base class for their pinned counterparts.
     * Any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }

        else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    CaptionStore captionStore = null;

    /**
     * FragmentStatePagerAdapter destroys off-screen pages and saves their state, so fragmentRefs
     * may hold cleared references for positions that are no longer live.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count is the number of file names. getItem indexes the titles and captions
			// arrays with the same position, so both arrays must be at least this long.
			return getResources().getStringArray(R.array.Gallery115738_photo_files).length;
		}

        /**
         * Maps each position to a weak fragment reference. It is filled in instantiateItem and
         * cleared in destroyItem, and the weak reference never keeps a destroyed page alive. The
         * caption toggle reads it to update pages other than the current one.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Gallery115738_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery115738_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery115738_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// The asset path is the fixed gallery folder plus the file name, the same
					// prefix getPhotoPath builds for sharing and wallpaper. The fragment receives
					// the current caption flag at creation, so new pages match the toggle.
					return PhotoViewerFragment.newInstance("Gallery115738/gallery_709815_649829_115738/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, captionStore);
				}
			}
			// Reached only if resources or one of the three arrays is missing.
			return null;
		}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When a fragment for this position is already attached, super returns it and getItem
            // is not called. This is why updateCaptions can use instantiateItem to look up a page.
            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                // Clears any earlier reference for the position before replacing it, so the map
                // holds at most one live entry per position.
                WeakReference<Fragment> old = fragmentRefs.get(position);
                if (old != null) {
                    old.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but its referent is cleared, so later lookups for this position
            // yield null.
            WeakReference<Fragment> old = fragmentRefs.get(position);
            if (old != null) {
                old.clear();
            }
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The inflated menu always carries the captions and wallpaper items, which are removed
		// here when their feature is off. Share is added in code and shown as an icon action.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

        if (shareAllowed) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

		return super.onCreateOptionsMenu(menu); 
	}

    /**
     * Entries are told apart by group id rather than item id: group 1 is wallpaper and group 3 is
     * share, and onContextItemSelected switches on these.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        boolean result = false;
        if (position != GridView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAllowed) {
                        ensureStoragePermission();
                    }

                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    if (shareAllowed) {
                        // createShareIntent returns null when the page has no file name; in that
                        // case nothing is started but the selection still counts as handled.
                        Intent sharingIntent = createShareIntent(position);

                        if (sharingIntent != null) {
                            startActivity(sharingIntent);
                        }
                    }

                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        }

        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		  boolean result = false;

          switch (item.getItemId()) {
              case R.id.captions:
                  // Toggles the shared flag and animates only the current page. Every other page
                  // that still has a live fragment switches without animation. Pages created later
                  // pick up the new flag in getItem.
                  captionsVisible = !captionsVisible;
                  int current = viewPager.getCurrentItem();

                  updateCaptions(current, captionsVisible, true);
                  for (int i = 0; i < pagerAdapter.getCount(); i++) {
                      // A missing map entry and a cleared reference both give null, and such
                      // positions are skipped.
                      PhotoViewerFragment fragment = (PhotoViewerFragment)((pagerAdapter.fragmentRefs.get(i) != null) ? pagerAdapter.fragmentRefs.get(i).get() : null);
                      if (i != current && fragment != null) {
                          fragment.setCaptionVisible(captionsVisible, false);
                      }
                  }

                  result = true;
                  break;
              case R.id.set_as_wallpaper:
                  ensureStoragePermission();
                  result = true;
                  break;
              case R.id.share:
                  startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                  result = true;
                  break;
               default:
                   result = super.onOptionsItemSelected(item);
           }
           return result;
	}

	/**
	 * Ignores positions outside the page range, which covers onPageScrolled passing position + 1
	 * on the last page. instantiateItem returns the existing fragment or creates one if none
	 * exists.
	 */
	private void updateCaptions(int position, boolean visible, boolean animate) {
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(this.viewPager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, animate);
			}
		}
	}

	/**
	 * Field initializers run in textual order and captionsAvailable is declared earlier, so this
	 * starts as true. onCreate then sets it again.
	 */
	private boolean captionsVisible = captionsAvailable;

	@Override
	public void onPageScrollStateChanged(int state) {
	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, both the left page and the one sliding in from the right get the current
		// flag, so a page created mid-swipe appears with the right caption state.
		updateCaptions(position, captionsVisible, false);
		updateCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
        viewPager.e = null;
		updateCaptions(position, captionsVisible, false);
	}

    private Uri exportPhoto(int assetIndex, boolean isWallpaper) {
        String assetPath = getPhotoPath(assetIndex);

        Uri fileUri = null;
        File file = null;

        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so a name like sunset.jpg gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }

                    else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }

                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File root;

                // getExternalStoragePublicDirectory exists from API 8 on; older versions build the
                // same Pictures subfolder path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bart Wallpapers");
                }

                else {
                    root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bart Wallpapers");
                }

                if (!root.exists()) {
                    // mkdirs also creates any missing parent folders.
                    root.mkdirs();
                }

                String rootPath = root.getAbsolutePath();

                if (rootPath != null) {
                    String filePath = uniqueFileUri(rootPath, fileName, fileExt);

                    if (filePath != null) {
                        fileUri = Uri.parse(filePath);
                        if (fileUri != null) {
                            file = new File(fileUri.getPath());
                        }
                    }
                }
            }
        }

        if (file != null) {
            try {
                // openFd works only on assets stored uncompressed. A failure is logged, the partial
                // copy removed and null returned.
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);

                copyAsset(afd, file);

                // Asks the media scanner to index the new file so gallery apps can list it.
                // setAsWallpaper still inserts a MediaStore row itself if its lookup finds none.
                Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(scanner);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                fileUri = null;
            }
        }

        return fileUri;
    }

    /**
     * Streams the asset in 8192-byte chunks until read returns -1. Errors are printed and
     * rethrown, so exportPhoto can delete the partial file and return null. The finally block
     * closes the input stream before the output stream.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFileUri(String folderPath, String fileName, String fileExt) {
        String result;

        result = fileName + fileExt;

        File file = new File(folderPath, result);

        if (file.exists()) {
            int value = 0;
            while (file.exists()) {
                value++;
                result = fileName + value + fileExt;
                file = new File(folderPath, result);
            }
        }

        result = "file://" + folderPath + File.separator + result;

        return result;
    }

    /**
     * Returns the asset-relative path for a page. The result is empty for a negative or too-large
     * index or a blank file name, and callers test for that empty result before going on.
     */
    private String getPhotoPath(int assetIndex)
    {
        String result = "";

        if (assetIndex >= 0) {
            String photoFiles[] = getResources().getStringArray(R.array.Gallery115738_photo_files);
            if (assetIndex < photoFiles.length) {
                String photoFile = photoFiles[assetIndex];

                if (!"".equals(photoFile)) {
                    result = "Gallery115738/gallery_709815_649829_115738/" + photoFile;
                }
            }
        }

        return result;
    }

    /**
     * Builds an ACTION_SEND intent typed image/jpeg whose stream is a content Uri through the
     * app's own file asset provider, followed by the asset path, and wraps it in a chooser. It
     * returns null when sharing is off or the page has no path.
     */
    private Intent createShareIntent(int assetIndex) {
        Intent result = null;

        if (shareAllowed) {
            Intent shareIntent = null;

            if (shareAllowed) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                String assetPath = getPhotoPath(assetIndex);

                if (assetPath != "") {
                    Uri shareUri = Uri.parse("content://com.mivorio.dev649829.app709815.provider.FileAssetProvider/" + assetPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                }

                else {
                    shareIntent = null;
                }
            }

            if (shareIntent != null) {
                String shareTitle = getString(R.string.share_using);

                result = Intent.createChooser(shareIntent, shareTitle);
            }
        }

        return result;
    }

    /**
     * Sets the wallpaper straight from the asset stream and reports success. wallpaperPending is
     * raised before setStream so the wallpaper-changed broadcast that follows shows the success
     * toast. On IOException the flag is lowered and a failure toast is shown instead.
     * try-with-resources closes the asset stream either way.
     */
    private boolean wallpaperTask(String assetResPath) {
        boolean result = false;

        try {
            wallpaperPending = true;
            try (InputStream is = getResources().getAssets().open(assetResPath)) {
                WallpaperManager.getInstance(this).setStream(is);
            }
            result = true;
        } catch (IOException ex) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * On API 9 or later, or when WallpaperFallback forces the chooser, the photo is exported,
     * given a MediaStore content Uri and offered through an ATTACH_DATA chooser. Otherwise
     * wallpaperTask sets it directly. If no activity can take the chooser, a fallback screen is
     * shown when one exists; if none exists, the direct path is used.
     */
    private void setAsWallpaper(int assetIndex) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserForced()) {
                // Export the photo and offer it to other apps through the ATTACH_DATA chooser
                if (wallpaperAllowed) {
                    String assetResPath = getPhotoPath(assetIndex);

                    if (assetResPath == "")
                    {
                        return;
                    }

                    // wallpaperAllowed is true at this point, so the export uses the wallpaper
                    // file naming.
                    Uri uri = exportPhoto(assetIndex, wallpaperAllowed);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }

                    File file = new File(uri.getPath());

                    String filePath = file.getAbsolutePath();

                    ContentResolver resolver = getContentResolver();
                    Uri resolveUri = null;
                    Cursor cursor = resolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        resolveUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        resolveUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (resolveUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(resolveUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException notFound) {
                            if (WallpaperFallback.hasFallback()) {
                                WallpaperFallback.showFallback(this);
                            } else {
                                try {
                                    if (assetResPath != "") {
                                        wallpaperTask(assetResPath);
                                    }
                                } catch (NullPointerException ex) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Set the wallpaper directly from the asset stream
                String assetResPath = getPhotoPath(assetIndex);

                if (assetResPath != "") {
                    wallpaperTask(assetResPath);
                }
            }
        }
    }
}
