/*
 * File helpers used to hide and restore videos: a reversible renaming of the extension, a move
 * done as copy then delete, and a recursive delete that tells the media scanner about each removed
 * path. MainActivity combines them. It renames a file before moving it into the hidden folder and
 * reverses the rename when moving it back.
 */
package com.ez.video.locker.hide.movies;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Utils {

    // Reverses the characters after the last dot, e.g. "clip.mp4" -> "clip.4pm"
    public static String reverseFileExtension(String fileName){

        int fileNameLength = fileName.length();
        String newFileName = fileName;

        if(fileNameLength > 0){
            String newChar = "";

            // Walks from the end, building the reversed tail and stopping at the first dot it
            // meets. With no dot the loop runs out and the first character never moves, so "abc"
            // gives "acb".
            for (int i = fileNameLength-1;i>-1;i--){

                String ch = fileName.charAt(i)+"";

                if (TextUtils.equals(ch,"."))return newFileName;

                newChar = newChar+ch;

                if (i>0){
                    newFileName = fileName.substring(0,i)+newChar;
                }

            }
        }

        return newFileName;
    }

    public static String cutAndPast(Context context, File srcFile, String destFileName,String DIR_TYPE) {
        File destFile;

        String destFilePath;

        // The "Documents" value selects the hidden folder under external storage. Any other value
        // is taken as the full destination path, and destFileName is unused.
        if (DIR_TYPE == "Documents") {

            destFilePath = Environment.getExternalStorageDirectory()+"/.IVL/";

            File dir = new File(destFilePath);

            if (!dir.exists()){
                dir.mkdirs();
            }

            destFilePath = destFilePath + destFileName;

            destFile = new File(destFilePath);
            // Keeps an earlier hidden file from being overwritten: if "clip.4pm" exists, the next
            // tries are "1_clip.4pm", then "2_clip.4pm", and so on.
            for (int i = 1; destFile.exists(); i++) {
                destFile = new File(dir, i + "_" + destFileName);
            }
            destFilePath = destFile.getPath();

        }else {
            destFilePath = DIR_TYPE;
            destFile = new File(destFilePath);
        }

        try {
            // The source is deleted only after the copy succeeds. An IOException skips the delete
            // and returns an empty string, leaving the original where it was.
            FileUtils.copyFile(srcFile,destFile);

            deleteRecursive(context,srcFile);

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return destFilePath;
    }

    public static void deleteRecursive(Context context, File fileOrDirectory) {
        // Children are deleted first because a directory can only be deleted once it is empty.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(context, child);

        boolean isDeleted = fileOrDirectory.delete();

        if (isDeleted) {
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{fileOrDirectory.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
        Log.i("Utils","File deleted: "+isDeleted);
    }

    public static String renameExtension(File file, String ext) {

        // Uses the first dot, so "a.b.mp4" with ext "mkv" gives "a.mkv". A name with no dot makes
        // substring throw.
        int index = file.getName().indexOf(".");

        String newName = file.getName().substring(0, index);
        newName = newName + "." + ext;

        return newName;
    }
}
