/*
 * Turns a Uri returned by a content picker into a file-system path. It chooses the case by
 * authority first and scheme second. Media documents are looked up by id in the external video
 * table, and external-storage documents are joined onto the storage root. Other content Uris are
 * queried directly for their data column, file Uris give their own path, and anything else yields
 * an empty string.
 */
package com.ez.video.locker.hide.movies;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PathResolver {

    // Returns the file-system path of the video behind a picker's Uri, or "" when none is found
    public static String getPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if ("com.android.providers.media.documents".equals(authority)) {
            // Document ids have the form type:rest, and the limit of 2 keeps any later colons in
            // the rest, so "video:9" gives "9".
            String id = DocumentsContract.getDocumentId(uri).split(":", 2)[1];
            return queryData(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
        }
        if ("com.android.externalstorage.documents".equals(authority)) {
            // For "primary:Movies/b.mp4" this keeps "Movies/b.mp4", which is appended to the
            // external storage root.
            String relativePath = DocumentsContract.getDocumentId(uri).split(":", 2)[1];
            return Environment.getExternalStorageDirectory() + "/" + relativePath;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return "";
    }

    /**
     * Reads the DATA column of the first row. A null cursor, a missing column, no rows or a null
     * value each give an empty string, and the finally block closes the cursor on every path after
     * it is opened.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return "";
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) {
                return cursor.getString(column);
            }
            return "";
        } finally {
            cursor.close();
        }
    }
}
