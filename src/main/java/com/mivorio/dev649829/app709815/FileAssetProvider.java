/*
 * Serves the app's bundled assets through a read-only content provider, so other apps can open an
 * image by content URI. The URI path, minus its leading slash, is taken as the asset path.
 * openAssetFile, openTypedAssetFile and query each open that path through the AssetManager fetched
 * in onCreate. Every asset is reported as image/jpeg, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev649829.app709815;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

  private AssetManager assets;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String filePath = uri.getPath().substring(1);
    if (filePath == null) {
        throw new FileNotFoundException(
            createOpenFailureMessage(uri));
    }
    try {
        // A missing asset, or one that cannot be read as a file descriptor, raises IOException
        // here; it is rethrown as FileNotFoundException, which this method declares.
        return assets.openFd(filePath);
    } catch (IOException e) {
        throw new FileNotFoundException(
            createOpenFailureMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    // Returns no descriptor; reads are served by openAssetFile and openTypedAssetFile.
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
      Bundle opts) throws FileNotFoundException {
    String filePath = uri.getPath().substring(1);
    if (filePath == null) {
        throw new FileNotFoundException(
            createOpenFailureMessage(uri));
    }
    try {
        return assets.openFd(filePath);
    } catch (IOException e) {
        throw new FileNotFoundException(
            createOpenFailureMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {

    String filePath = uri.getPath().substring(1);
    // The descriptor is opened only to read the asset's length and is closed right away; any open
    // failure leaves size at 0.
    AssetFileDescriptor afd = null;
    long size = 0L;
    if (filePath != null) {
      try {
          afd = assets.openFd(filePath);
          if (afd != null) {
            size = afd.getLength();
            afd.close();
          }
      } catch (IOException e) {
      }
    }
    String[] cols;
    // A size of 0, from a failed lookup or an empty asset, drops the SIZE column entirely, so the
    // row has three columns instead of four.
    if (size == 0L) {
      cols = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
    } else {
      cols = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
    }
    MatrixCursor cursor = new MatrixCursor(cols);
    if (size == 0L) {
      cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
    } else {
      cursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
    }
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
      return 0;
  }


  private static String createOpenFailureMessage(Uri uri) {
      return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
  }
}
