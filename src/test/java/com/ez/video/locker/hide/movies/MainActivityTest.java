/*
 * Robolectric tests of the hidden-video list, working on real files under the emulated external
 * storage and rows in the app database. They cover showing saved rows as grid tiles and hiding a
 * video picked through the add button. Hiding moves the file into .IVL under a reversed extension
 * and records it. They also cover playing a tile, and unlocking by long press, which moves the
 * file back to its original path and removes its row. Helpers seed files and rows in the state a
 * completed hide produces.
 */
package com.ez.video.locker.hide.movies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fixed bytes written as the video's content, so each move can be checked byte for byte.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * Rows written through this database show up when MainActivity starts.
     */
    private final Database db = new Database(RuntimeEnvironment.getApplication());

    /**
     * Creates the parent folders first, because the target folders may not exist yet.
     */
    private static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    // A video that an earlier run hid: its file under .IVL and its row
    private File hidden(String name, String thumbnail) throws IOException {
        // The hidden name uses the reversed extension, so clip.mp4 becomes .IVL/clip.4pm. The row
        // records Movies/ as the original location that unlocking moves the file back to.
        File file = write(new File(storage, ".IVL/" + Utils.reverseFileExtension(name)), VIDEO);
        db.insertNewVideo(file.getPath(), thumbnail, new File(storage, "Movies/" + name).getPath());
        return file;
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.gridViewHiddenVideos);
    }

    private static int noVideosVisibility(MainActivity activity) {
        return activity.findViewById(R.id.txtNoVideos).getVisibility();
    }

    @Test
    public void listsHiddenVideosAsTiles() throws IOException {
        // With no rows saved, the empty-list message is visible.
        assertEquals(View.VISIBLE, noVideosVisibility(launch()));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG gives the first tile a decodable thumbnail. The second row's empty path
        // must leave its image empty.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File thumbnail = write(new File(storage, ".IVL/thumbs/a.png"), png.toByteArray());
        hidden("a.mp4", thumbnail.getPath());
        hidden("b.mp4", "");
        MainActivity activity = launch();

        GridView grid = grid(activity);
        // Child count checks that two tiles were actually laid out, not only that the adapter
        // holds two items.
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageViewVideo)).getDrawable());
        assertNull(((ImageView) grid.getChildAt(1).findViewById(R.id.imageViewVideo)).getDrawable());
        assertEquals(View.INVISIBLE, noVideosVisibility(activity));
    }

    @Test
    public void hidesAPickedVideo() throws IOException {
        File video = write(new File(storage, "Movies/clip.mp4"), VIDEO);
        MainActivity activity = launch();

        // The add button must start a get-content request for any video type before the picked
        // result is delivered.
        Intent pick = pick(activity, Uri.fromFile(video));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        // Hiding moves the file: the source is gone and .IVL/clip.4pm holds the same bytes.
        File hidden = new File(storage, ".IVL/clip.4pm");
        assertFalse(video.exists());
        assertArrayEquals(VIDEO, Files.readAllBytes(hidden.toPath()));
        List<VideoInfo> rows = db.getHiddenFiles();
        assertEquals(1, rows.size());
        assertEquals(hidden.getPath(), rows.get(0).getFilePath());
        assertEquals(video.getPath(), rows.get(0).getOrignalPath());
        assertEquals(1, grid(activity).getAdapter().getCount());
        assertEquals(View.INVISIBLE, noVideosVisibility(activity));

        // Another clip.mp4 gets a name of its own; a file that can't be moved is not recorded
        File other = write(new File(storage, "Download/clip.mp4"), new byte[]{1});
        // This file has the same name as the first hidden one, so it must land at a different
        // hidden path without overwriting it; rows.get(1) is its row.
        pick(activity, Uri.fromFile(other));
        // gone.mp4 was never written, so the move fails and no row is added, leaving two.
        pick(activity, Uri.fromFile(new File(storage, "Movies/gone.mp4")));
        rows = db.getHiddenFiles();
        assertEquals(2, rows.size());
        assertArrayEquals(VIDEO, Files.readAllBytes(hidden.toPath()));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(rows.get(1).getFilePath()).toPath()));
        assertEquals(2, grid(activity).getAdapter().getCount());
    }

    // Taps the add button and answers the picker it starts with this video; returns the picker's intent
    private static Intent pick(MainActivity activity, Uri video) {
        activity.findViewById(R.id.fab).performClick();
        // The picker is started for a result, so the test answers that same request with RESULT_OK
        // and the chosen Uri as data.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        return pick;
    }

    @Test
    public void tappingATilePlaysTheHiddenFile() throws IOException {
        File file = hidden("clip.mp4", "");
        MainActivity activity = launch();

        GridView grid = grid(activity);
        // Clicking position 0 must open the hidden file itself, addressed by its plain path, with
        // a generic video type.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(file.getPath()), play.getData());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void longPressUnlocksAVideoUnlessCancelledOrItCannotGoBack() throws IOException {
        File file = hidden("clip.mp4", "");
        File original = new File(storage, "Movies/clip.mp4");
        MainActivity activity = launch();
        GridView grid = grid(activity);

        // Cancelling the confirmation leaves the file, its row and its tile in place.
        AlertDialog dialog = longPress(grid);
        assertEquals("Want to unlock ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so that work the button posted, such as dismissing the dialog, has
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
        assertEquals(1, db.getHiddenFiles().size());
        assertEquals(1, grid.getAdapter().getCount());

        // A file where the original folder was: the video can't go back, so it stays hidden
        File blocked = write(original.getParentFile(), VIDEO);
        longPress(grid).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertEquals(1, db.getHiddenFiles().size());
        assertEquals(1, grid.getAdapter().getCount());
        // A failed unlock must show no toast, and none has been shown earlier in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        blocked.delete();

        // With the folder free again, confirming moves the file back with its bytes, deletes the
        // row, empties the grid and shows the success toast.
        longPress(grid).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertArrayEquals(VIDEO, Files.readAllBytes(original.toPath()));
        assertTrue(db.getHiddenFiles().isEmpty());
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("Video unlocked", ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog longPress(GridView grid) {
        // Calls the long-click listener directly for the first tile and returns the dialog it
        // opened.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
