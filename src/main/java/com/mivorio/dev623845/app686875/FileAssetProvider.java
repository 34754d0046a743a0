/*
 * Serves files from the app's assets through a content provider, mapping the URI path without its
 * leading slash to an asset path. Both asset-file open methods return a descriptor from
 * AssetManager.openFd, and query returns a single-row cursor describing the file. Every file is
 * reported as image/jpeg, and the insert, update and delete calls change nothing.
 */
package com.mivorio.dev623845.app686875;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 以 AssetFileDescriptor 形式提供 Assets 中文件的 ContentProvider
 **/
public class FileAssetProvider extends ContentProvider {
    /**
     * Builds the localized message for the FileNotFoundException thrown when an asset can't be
     * opened.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
    private AssetManager assetManager;

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Example: a URI path of /images/a.jpg opens the asset images/a.jpg. openFd needs the asset to
     * be stored uncompressed, and any IOException it throws becomes a FileNotFoundException.
     */
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(FileAssetProvider.buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(FileAssetProvider.buildErrorMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Ignores the MIME filter and options and opens the asset the same way as openAssetFile.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(FileAssetProvider.buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(FileAssetProvider.buildErrorMessage(uri));
        }
    }

    /**
     * Ignores projection, selection and sort order and describes the asset named by the URI path.
     * The length is read by opening a descriptor and then closing it.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long fileLength = 0;
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                AssetFileDescriptor assetFileDescriptor = this.assetManager.openFd(assetPath);
                if (assetFileDescriptor != null) {
                    fileLength = assetFileDescriptor.getLength();
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        // A length of 0, which is also the value left when the asset can't be opened, drops the
        // _size column. The display name and _data both hold the URI's last path segment.
        String[] projectionAvailable = fileLength != 0 ? new String[]{"_display_name", "_size", "mime_type", "_data"} : new String[]{"_display_name", "mime_type", "_data"};
        MatrixCursor out = new MatrixCursor(projectionAvailable);

        if (fileLength != 0) {
            out.addRow(new Object[]{uri.getLastPathSegment(),
                    Long.valueOf(fileLength),
                    "image/jpeg",
                    uri.getLastPathSegment()});
        } else {
            out.addRow(new Object[]{uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()});
        }

        return out;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
