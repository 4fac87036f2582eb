/*
 * A content provider that answers every query with a one-row cursor whose single column holds a
 * display name, and opens one static file for reading on any Uri. Code reading a picked image
 * through a content resolver gets its name and bytes from whatever was assigned to picked and name
 * beforehand, so picked must be set before the provider is used.
 */
package com.jm.armyphotosuit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Plays the system gallery's part: serves one picked file with its display name. */
public class PickerProvider extends ContentProvider {
    /**
     * The file that openFile opens for every Uri, and whose name query reports when name is null.
     */
    public static File picked;
    /** The display name it reports; the picked file's own name when null. */
    public static String name;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
        // For example, with name null and picked at /tmp/a.png, the one row holds a.png.
        cursor.addRow(new Object[]{name != null ? name : picked.getName()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The Uri and the requested mode are ignored, so the descriptor is always read-only on
        // picked.
        return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Reports PNG for every Uri, whatever the picked file actually holds.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
