/*
 * Robolectric tests of the rules beneath hiding: resolving a picked Uri to a path, flipping a file
 * extension to disguise it, and storing hidden-video rows. A fake MediaStore provider answers the
 * path queries, so each Uri branch of the resolver can be checked without real media.
 */
package com.ez.video.locker.hide.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HidingRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // Answers MediaStore queries with a _data path made from the row's id
    public static class VideoProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String id = "_id=?".equals(selection) ? selectionArgs[0] : uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/sdcard/Movies/video" + id + ".mp4"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pathResolverFindsThePathBehindEachKindOfUri() {
        // Registering under MediaStore.AUTHORITY sends both the direct video Uri and the document
        // lookup, which queries EXTERNAL_CONTENT_URI, to the fake provider.
        Robolectric.setupContentProvider(VideoProvider.class, MediaStore.AUTHORITY);

        assertEquals("/sdcard/Movies/a.mp4", PathResolver.getPath(context, Uri.fromFile(new File("/sdcard/Movies/a.mp4"))));
        Uri video = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7");
        assertEquals("/sdcard/Movies/video7.mp4", PathResolver.getPath(context, video));
        // The document id "video:9" is split to "9", which reaches the provider as the selection
        // argument.
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:9");
        assertEquals("/sdcard/Movies/video9.mp4", PathResolver.getPath(context, document));
        Uri onCard = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/b.mp4");
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/b.mp4", PathResolver.getPath(context, onCard));
        // No provider is registered for this authority, so nothing answers the query and the
        // resolver returns an empty string.
        assertEquals("", PathResolver.getPath(context, Uri.parse("content://nobody.here/videos/1")));
    }

    @Test
    public void reverseFileExtensionTurnsOnlyTheLastExtensionAndBack() {
        // Only the characters after the last dot are reversed, so applying the function twice
        // restores the name, and "my.clip.mkv" keeps "my.clip" unchanged.
        assertEquals("clip.4pm", Utils.reverseFileExtension("clip.mp4"));
        assertEquals("clip.mp4", Utils.reverseFileExtension("clip.4pm"));
        assertEquals("my.clip.vkm", Utils.reverseFileExtension("my.clip.mkv"));
    }

    @Test
    public void databaseInsertsListsAndDeletesHiddenVideos() {
        // The checks below rely on ids growing with each insert and on rows being listed in
        // insertion order.
        Database db = new Database(context);
        int first = db.insertNewVideo("/h/a.4pm", "/h/thumbs/a.png", "/m/a.mp4");
        int second = db.insertNewVideo("/h/b.4pm", "", "/m/b.mp4");
        assertTrue(second > first);

        List<VideoInfo> rows = db.getHiddenFiles();
        assertEquals(2, rows.size());
        assertEquals(first, rows.get(0).getId());
        assertEquals("/h/a.4pm", rows.get(0).getFilePath());
        assertEquals("/h/thumbs/a.png", rows.get(0).getThumbnilPath());
        assertEquals("/m/a.mp4", rows.get(0).getOrignalPath());

        // Deleting returns true the first time and false for an id whose row is already gone.
        assertTrue(db.deleteHiddenFile(first));
        assertFalse(db.deleteHiddenFile(first));
        assertEquals(1, db.getHiddenFiles().size());
        assertEquals(second, db.getHiddenFiles().get(0).getId());
    }
}
