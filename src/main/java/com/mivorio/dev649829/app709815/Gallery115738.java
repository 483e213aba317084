/*
 * Shows a grid of photo thumbnails taken from bundled assets and lets the user open a photo, set
 * it as wallpaper or share it. Tapping a thumbnail starts a content activity with the tapped
 * position. A long press builds a context menu whose group id names the action and whose item id
 * is the adapter position, and onContextItemSelected dispatches on those ids. Setting a wallpaper
 * first needs the storage permission: the position is saved in pendingItemPosition, and the
 * permission result applies it later. The wallpaper is either streamed straight into
 * WallpaperManager or copied to public storage, registered with MediaStore and handed to a "set
 * as" chooser. wallpaperPending is shared with WallpaperChangeReceiver, so a success toast appears
 * only for changes made directly here.
 */
package com.mivorio.dev649829.app709815;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Gallery115738 extends MivorioActivity {

  int galleryId = -1;

  GridAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private int selectedPosition = -1;
  /**
   * Wallpaper actions are offered only when MarketUtils.isWallpaperDisabled() is false. The value is
   * fixed when the activity is constructed.
   */
  private boolean wallpaperEnabled = !MarketUtils.isWallpaperDisabled();
  /**
   * Set to true here; together with wallpaperEnabled it decides whether thumbnails get a context
   * menu and which entries that menu shows.
   */
  private boolean shareEnabled = true;
  /**
   * Set just before a direct WallpaperManager call and cleared if that call fails; the chooser
   * route never sets it, so the chooser produces no success toast.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
  /**
   * Both are computed in onCreate before the adapter exists, because every view holder sizes its
   * thumbnail from thumbnailSize.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
   */
  private int layoutType = 1;

  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

  private Uri prepareWallpaperUri(int position, boolean usePrefix) {
    File finalFile = null;
    String assetPath = getAssetPath(position);
    if (assetPath == "") {
      return null;
    }
    Uri sharedUri = Uri.parse(assetPath);
    if (sharedUri == null) {
      return null;
    }
    String filename = sharedUri.getLastPathSegment();
    // Takes everything from the last dot on, e.g. ".jpg" from "sunset.beach.jpg".
    String extension = filename.substring(filename.lastIndexOf("."));
    // With the prefix, the name becomes "wallpaper" and keeps the asset's extension, e.g.
    // "beach.png" becomes "wallpaper.png".
    if (usePrefix) {
      if (filename != null && !"".equals(filename)) {
        extension = filename.substring(filename.lastIndexOf("."));
        filename = "wallpaper";
      } else {
        filename = "wallpaper";
        extension = ".jpg";
      }
    } else {
      if (filename == null || "".equals(filename)) {
        filename = "image";
        extension = ".jpg";
      }
    }
    File bwFolder = null;
    // From Froyo on, the platform's public Pictures directory is used; older versions build the
    // same path by hand under external storage.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      bwFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
          File.separator + "Bart Wallpapers");
    } else {
      bwFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
          File.separator + "Bart Wallpapers");
    }
    if (!bwFolder.exists()) {
      bwFolder.mkdirs();
    }
    String finalUri = bwFolder.getAbsolutePath();
    if (finalUri != null) {
      // Produces a name that is not taken yet, so earlier copies are never overwritten.
      finalUri = uniqueFileUri(finalUri, filename, extension);
    }
    Uri resultUri = null;
    if (finalUri != null) {
      resultUri = Uri.parse(finalUri);
      if (resultUri != null) {
        finalFile = new File(resultUri.getPath());
      }
    }
    if (finalFile != null) {
      try {
        AssetFileDescriptor resultSource = getResources().getAssets().openFd(assetPath);
        copyAssetToFile(resultSource, finalFile);
        // The media scanner broadcast makes the new file known to MediaStore and gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
      } catch (IOException e) {
        e.printStackTrace();
        // Removes any partial copy and returns null, so the caller shows the failure toast.
        finalFile.delete();
        resultUri = null;
      }
    }
    return resultUri;
  }

  /**
   * The position indexes the photo_files array, while the adapter draws from photo_index_files, so
   * the two arrays must list photos in the same order. An empty entry yields "", which every
   * caller checks before using the path.
   */
  private String getAssetPath(int position) {
    String[] fileListFiles = getResources().getStringArray(R.array.Gallery115738_photo_files);
    if (!"".equals(fileListFiles[position])) {
      return "Gallery115738/gallery_709815_649829_115738/" + fileListFiles[position];
    }
    return "";
  }

  private static String uniqueFileUri(String folderPath, String basename, String extension) {
    String newName = basename + extension;
    File newFile = new File(folderPath, newName);
    int i;
    for (i = 1; newFile.exists(); ++i) {
      newName = basename + i + extension;
      newFile = new File(folderPath, newName);
    }
    return "file://" + folderPath + File.separator + newName;
  }

  /**
   * Streams the asset into the file through 8 KB buffered streams. It closes both streams in
   * finally and rethrows any IOException, so the caller can delete the partial file.
   */
  private static void copyAssetToFile(AssetFileDescriptor asset, File file) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buf = new byte[8192];
      int len;
      in = new BufferedInputStream(asset.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(file));

      // The final read may fill only part of the buffer, so only len bytes are written each time.
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Does nothing unless wallpaper actions are enabled. There are two routes: a direct
   * WallpaperManager.setStream call, or a copy to public storage offered through an ATTACH_DATA
   * chooser. If no app handles the chooser, the method falls back to WallpaperFallback or to the
   * direct call.
   */
  private void applyWallpaper(int position) {
    if (wallpaperEnabled) {
      // The direct route is taken only on platforms before Gingerbread, and only when
      // WallpaperFallback does not force the chooser.
      boolean useAndroidManager = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced();
      if (useAndroidManager) {
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
          return;
        }
        try {
          // The flag is raised before setStream, because the resulting ACTION_WALLPAPER_CHANGED
          // broadcast must find it set to show the success toast.
          wallpaperPending = true;
          try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
            WallpaperManager.getInstance(Gallery115738.this).setStream(imageStream);
          }
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      } else {
        if (wallpaperEnabled) {
          String assetPath = getAssetPath(position);
          if (assetPath == "") {
            return;
          }
          // Copy the asset to external storage and offer the copy to a "set as" chooser
          Uri finalUri = prepareWallpaperUri(position, wallpaperEnabled);
          if (finalUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
          File finalFile = new File(finalUri.getPath());
          Uri resultUri = null;
          String imagePath = finalFile.getAbsolutePath();
          // Reuses an existing MediaStore row whose DATA equals the copied file's path, turning
          // its _ID into a content URI such as .../images/media/42.
          Cursor cursorImages = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
              MediaStore.Images.Media.DATA + "=? ",
              new String[] {imagePath}, null);
          if (cursorImages != null && cursorImages.moveToFirst()) {
            int id = cursorImages.getInt(cursorImages.getColumnIndex(MediaStore.Images.Media._ID));
            resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else {
            // Inserts a new MediaStore row only when no row exists yet and the copied file is
            // actually on disk; otherwise resultUri stays null and no chooser is shown.
            if (finalFile.exists()) {
              ContentValues content = new ContentValues();
              content.put(MediaStore.Images.Media.DATA, imagePath);
              resultUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
            }
          }
          if (cursorImages != null) {
            cursorImages.close();
          }
          if (resultUri != null) {
            // The chooser is started with FLAG_ACTIVITY_NEW_TASK; the extra "mimeType" repeats the
            // data type for receiving apps that read it from extras.
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.setDataAndType(resultUri, "image/*");
            wallpaperIntent.putExtra("mimeType", "image/*");
            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
              startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
              // Reached when no activity can handle the chooser intent.
              if (WallpaperFallback.hasFallback()) {
                WallpaperFallback.showFallback(this);
              } else {
                try {
                  if (assetPath != "") {
                    try {
                      wallpaperPending = true;
                      try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(Gallery115738.this).setStream(imageStream);
                      }
                    } catch (IOException e2) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException ne) {
                  // Ignore if there was a problem with the asset
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery115738_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() { 
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean result = false;
    // The ids come from onCreateContextMenu: the item id is the adapter position and the group id
    // is the action (1 wallpaper, 3 share).
    final int contextIndex = item.getItemId();
    int selectionType = item.getGroupId();
    if (contextIndex != RecyclerView.NO_POSITION) {
      switch (selectionType) {
      case 1: // Set as wallpaper
        if (wallpaperEnabled) {
          // The request code and position are stored before the permission check, because
          // onRequestPermissionsResult reads pendingItemPosition once the user answers.
          storagePermissionRequestCode = 2;
          pendingItemPosition = contextIndex;
          if (ContextCompat.checkSelfPermission(
              this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String message = getString(R.string.file_save_permission_request);
              // Both dialog buttons share this listener; only OK goes on to request the
              // permission, while Cancel drops the pending wallpaper.
              DialogInterface.OnClickListener doPermissionsRequest = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Gallery115738.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequestCode);
                    break;
                  default:
                    break;
                  }
                }
              };
              AlertDialog.Builder permissionsAlertBuilder = new AlertDialog.Builder(this);
              permissionsAlertBuilder.setMessage(message);
              permissionsAlertBuilder.setPositiveButton(android.R.string.ok, doPermissionsRequest);
              permissionsAlertBuilder.setNegativeButton(android.R.string.cancel, doPermissionsRequest);
              permissionsAlertBuilder.create().show();
            } else {
              ActivityCompat.requestPermissions(
                  this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
          } else { // Permission already granted
            applyWallpaper(pendingItemPosition);
          }
        }
        result = true;
        break;

      // Group 2 is consumed with no action; onCreateContextMenu adds no entries to it.
      case 2:
        result = true;
        break;

      case 3: // Share
        Intent shareIntent = null;
        if (shareEnabled) {
          Intent generatedShareIntent = new Intent(Intent.ACTION_SEND);
          generatedShareIntent.setType("image/jpeg");
          String assetPath = getAssetPath(contextIndex);
          if (assetPath != "") {
            // FileAssetProvider strips the leading slash from this path to recover the asset path.
            // For example, .../FileAssetProvider/Gallery115738/gallery_709815_649829_115738/a.jpg
            // is read as the asset Gallery115738/gallery_709815_649829_115738/a.jpg.
            Uri photoUri = Uri.parse("content://com.mivorio.dev649829.app709815.provider.FileAssetProvider/" + assetPath);
            generatedShareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            shareIntent = Intent.createChooser(generatedShareIntent, getString(R.string.share_using));
          }
        }
        if (shareIntent != null) {
          startActivity(shareIntent);
        }
        result = true;
        break;
      }
    }
    // Items not handled above, including those with NO_POSITION, go to the superclass.
    if (!result) {
      result = super.onContextItemSelected(item);
    }
    return result;
  }

  @Override
  public void onCreate(Bundle b) {
    super.onCreate(b);

    // Listen for wallpaper change events
    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    registerReceiver(wallpaperChangeReceiver, wallpaperFilter);

    // Resolved only while still at its initial value of -1.
    if (galleryId == -1) {
      galleryId = GalleryIdResolver.resolve(this);
    }

    setToolbarTitle(R.string.Gallery115738_activity_title);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {

      //calculate ideal thumbnail size
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Example: on a 1000×1920 display, min(333, 640) gives 333. Then 1000/333 is 3 columns, but
      // 1000/333.0 is about 3.003, so the next step raises it to 4. On a 1080-wide display the
      // division is exact (360), and the column count stays 3.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      //get ideal column count
      columnCount = display.getWidth()  / thumbnailSize;
      //add 1 more column if the width does not divide evenly
      if (columnCount < (display.getWidth() / (double) thumbnailSize)) {
        columnCount++;
      }
      // Spreads the full width evenly over the final column count, e.g. 1000/4 = 250 px per
      // thumbnail.
      thumbnailSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      adapter = new GridAdapter(this);
      // The spacing decoration is used only by the grid layout.
      if (layoutType == 1) {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
      }
      recyclerView.setAdapter(adapter);
    }

    AdLoader.loadInlineAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
        AdPlacement.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; skipping it would leak the receiver.
    unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }


  /**
   * Both are written by onContextItemSelected before any permission request and read back in
   * onRequestPermissionsResult.
   */
  private int storagePermissionRequestCode;
  private int pendingItemPosition;

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String permissions[], int[] grantResults) {
    // Code 2 matches the request code stored in onContextItemSelected; other codes go to the
    // superclass.
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty
        if (grantResults.length > 0 &&  
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              applyWallpaper(pendingItemPosition);
          // permission was granted
        }
        break;
      }

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  public final class GridAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;

    private CaptionStore imageCache = null;

    private Context context;

    /**
     * The length of this array sets the number of grid items.
     */
    int itemsArrayId = R.array.Gallery115738_photo_index_files;
    Resources resources = Gallery115738.this.getResources();
    String[] photoFiles = resources.getStringArray(itemsArrayId);

    public GridAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);

      imageCache = CaptionStore.getInstance(context);


    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      ThumbnailViewHolder pvh = (ThumbnailViewHolder) holder;
      if (pvh != null) {
        if (pvh.thumbnail != null) {
          // Uses the same asset folder prefix as getAssetPath, applied here to the index
          // (thumbnail) file list.
          String filename = "Gallery115738/gallery_709815_649829_115738/" + photoFiles[position];
          ThumbnailLoadTask thumbnailLoad = new ThumbnailLoadTask(pvh.thumbnail, filename);
          // The view is tagged with its asset path before the cache lookup. If the cache returns a
          // drawable at once, it is shown and the tag cleared; otherwise the tag stays while the
          // load task is pending.
          pvh.thumbnail.setTag(filename);
          BitmapDrawable bd = imageCache.get(filename, thumbnailLoad);
          if (bd != null){
            pvh.thumbnail.setImageDrawable(bd);
            pvh.thumbnail.setTag(null);
          }
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailViewHolder(v);
    }

    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

      ImageView thumbnail = null;

      public ThumbnailViewHolder(View v) {
        super(v);
        v.setOnClickListener(this);
        // The long-press menu is attached only when at least one of its actions is enabled.
        if (wallpaperEnabled || shareEnabled) {
          v.setOnCreateContextMenuListener(this);
        }
        thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Each thumbnail is a square of the size computed in onCreate, so the columns fill the
          // screen width.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View v) {
        int position = getAdapterPosition();
        try {
          // The content activity is looked up by name; if the class is absent, the tap is silently
          // ignored.
          Class<?> classToLookup = Class.forName("com.mivorio.dev649829.app709815.Gallery115738_Content");
          Intent intent = new Intent(Gallery115738.this, classToLookup);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The content activity receives the tapped position in the index_position extra.
          intent.putExtra("index_position", position);
          ContentLauncher.launch(Gallery115738.this, intent);
        } catch (ClassNotFoundException e) {
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // The group id is the action and the item id is the adapter position, both decoded in
          // onContextItemSelected.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }

    }
  }

  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    private WallpaperChangeReceiver() {
      super();
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
      // Only changes started by a direct WallpaperManager call, which raise the flag, produce a
      // toast; the flag is then cleared so one change gives one toast.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
