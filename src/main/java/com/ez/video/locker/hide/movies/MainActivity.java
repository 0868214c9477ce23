/*
 * Shows hidden videos in a grid and moves videos in and out of hiding. Picking a video (after an
 * interstitial, if one is loaded) resolves its file path and saves a thumbnail. The file is then
 * moved into the hidden folder under a name with its extension reversed, recorded in Database and
 * added to the grid adapter. A long press offers to unlock: the file is moved back to its recorded
 * original path, its row is deleted and the grid item is removed. Tapping an item hands the hidden
 * file's path to a video player.
 */
package com.ez.video.locker.hide.movies;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ez.video.locker.hide.movies.Adapters.HiddenVideoAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int PICK_VIDEO = 111;
    private static final String TAG = "MainActivity";

    TextView noVideos;

    /**
     * Path of the most recently picked video, set in onActivityResult and read by hideVideo, which
     * does nothing while it is empty.
     */
    private String videoPath = "";

    private String hiddenPath = "";
    GridView gridView;
    HiddenVideoAdapter adapter;

    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an interstitial is ready it is shown, and the picker opens from its
                // onAdClosed callback set in loadAds. Otherwise the picker opens straight away.
                if (adsManager.mInterstitialAd.isLoaded()) {
                    adsManager.mInterstitialAd.show();
                }else {
                    pickVideo();
                }

            }
        });

        noVideos = findViewById(R.id.txtNoVideos);
        Database db = new Database(this);
        // The grid is filled once here from every stored row. Later hides and unlocks update the
        // adapter directly instead of re-reading the table.
        List<VideoInfo> videos = db.getHiddenFiles();

        adapter = new HiddenVideoAdapter(this,videos);

        // The empty-list label stays visible only when no rows were loaded.
        if (adapter.getCount() > 0){
            noVideos.setVisibility(View.INVISIBLE);
        }

        gridView = findViewById(R.id.gridViewHiddenVideos);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getFilePath is the hidden file's current location, so playback opens the renamed
                // file in the hidden folder.
                String videoPath = adapter.getItem(position).getFilePath();

                playVideo(videoPath);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

                alert.setMessage("Want to unlock ?");
                alert.setPositiveButton("Unlock", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        VideoInfo video = adapter.getItem(position);

                        // The toast appears only when the file was moved back; on failure the item
                        // stays in the grid.
                        if (unLockVideo(video,position))
                            Toast.makeText(MainActivity.this, "Video unlocked", Toast.LENGTH_SHORT).show();
                    }
                });

                //Setting the negative button (Cancel) to click listener
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                alert.show();

                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        loadAds();
    }

    private void pickVideo() {
        Intent videoIntent = new Intent();
        videoIntent.setType("video/*");
        videoIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(videoIntent, PICK_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or a result for another request code, is ignored.
        if (resultCode == RESULT_OK && requestCode == PICK_VIDEO){
            Uri videoUri = data.getData();
            videoPath = PathResolver.getPath(this,videoUri);

            hideVideo();

        }


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    private boolean unLockVideo(VideoInfo video,int position){
        if (video != null) {

            File videoFile = new File(video.getFilePath());

            // Reversing the extension a second time restores the original name, e.g. "clip.4pm"
            // back to "clip.mp4". cutAndPast ignores this name here, because the destination
            // passed is the full original path.
            String newFileName = Utils.reverseFileExtension(videoFile.getName());

            // An empty result means the copy failed. The row and the grid item are then kept, so
            // the video can still be found.
            if (Utils.cutAndPast(this,videoFile,newFileName,video.getOrignalPath()).equals(""))
                return false;

            Database db = new Database(this);
            // The row is deleted only after the file has been moved back.
            db.deleteHiddenFile(video.getId());

            // Scanning the restored path lets the media index see the video again.
            MediaScannerConnection.scanFile(
                    this,
                    new String[]{video.getOrignalPath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            // The position comes from the long press, so the item removed is the one the dialog
            // was opened for.
            adapter.removeItem(position);
            return true;
        }
        return false;
    }

    private void hideVideo() {
        if (!videoPath.equals("")){
            // The thumbnail is made before the move, while the video is still at its original
            // path.
            String thumbnailPath = saveThumbnail(videoPath);

            File videoFile = new File(videoPath);

            String newFileName = Utils.reverseFileExtension(videoFile.getName());

            Log.d(TAG,newFileName);

            // Moves the file into the hidden folder. cutAndPast adds a number prefix when the name
            // is already taken and returns the path it actually used, and that path is what gets
            // stored.
            hiddenPath = Utils.cutAndPast(this,videoFile,newFileName,"Documents");
            // An empty path means the copy failed and the source was left in place, so nothing is
            // recorded.
            if (hiddenPath.equals(""))
                return;

            Database db = new Database(this);

            // The original path is kept so that unLockVideo can move the file back to the same
            // place.
            int id = db.insertNewVideo(hiddenPath,thumbnailPath,videoPath);

            adapter.addItem(new VideoInfo(id,hiddenPath,thumbnailPath,videoPath));

            if (noVideos.getVisibility() == View.VISIBLE){
                noVideos.setVisibility(View.INVISIBLE);
            }
        }

    }

    private String saveThumbnail(String videoPath) {
        String thubPath = "";
        // A null bitmap skips the file write, so the returned and stored thumbnail path is empty.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null){
            File videoFile = new File(videoPath);
            try {

                // Thumbnails are named after the video without its extension, e.g. clip.png for
                // clip.mp4, and sit in the same hidden tree as the moved videos.
                thubPath = Environment.getExternalStorageDirectory()+"/.IVL/thumbs/" + FilenameUtils.removeExtension(videoFile.getName())+".png";
                File dir = new File(Environment.getExternalStorageDirectory() + "/.IVL/thumbs/") ;
                if(!dir.exists())
                    dir.mkdirs();

                FileOutputStream outFile = new FileOutputStream(thubPath);
                thumb.compress(Bitmap.CompressFormat.PNG, 100,outFile);
                outFile.close();
            }catch (Exception e){
                // Any failure while writing returns an empty path instead of the path of a partly
                // written file.
                thubPath = "";
                Log.d(TAG,String.valueOf(e.getMessage()));
            }
        }


        return thubPath;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void playVideo(String videoPath){
        Intent vIntent = new Intent(Intent.ACTION_VIEW);
        // The stored value is a plain file path, parsed here as a Uri.
        vIntent.setDataAndType(Uri.parse(videoPath),"video/*");
        startActivity(vIntent);
    }

    private void loadAds(){
        try{
            AdView mAdView = findViewById(R.id.adViewMain);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        }catch (Exception e){
            Log.e("adMob",e.getMessage());
        }
        adsManager = new AdsManager(this);
        // This listener carries on the fab action once the interstitial is closed.
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                pickVideo();
            }
        });
    }
}
