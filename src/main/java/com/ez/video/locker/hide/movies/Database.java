/*
 * Stores one row per hidden video in a SQLite table: the hidden file's path (the uri column), its
 * thumbnail path and the path it was moved from. Inserts return the new row's id by reading back
 * the highest id. Reads return every row as VideoInfo objects, and deletes work by id.
 */
package com.ez.video.locker.hide.movies;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {
    private static final String TAG = Database.class.getSimpleName();
    /**
     * Schema version passed to SQLiteOpenHelper; onUpgrade does nothing, so raising this value
     * leaves the existing table unchanged.
     */
    private static int VERSION = 1;
    private static String DBName = "db_fileLocker";

    // Table and column names
    private final String table = "tbl_hiddenFile_info";
    private final String cId = "id";
    private final String cUri = "uri";
    private final String cThumbnill = "thumbnil_path";
    private final String cOrignalPath = "orignal_path";



    public Database(Context context) {
        super(context, DBName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the statement harmless when the table is already there;
        // autoincrement keeps ids rising, which getLastInsertedId depends on.
        String sql = "CREATE TABLE IF NOT EXISTS "+ table
                +" ("+ cId + " INTEGER PRIMARY KEY autoincrement,"
                + cUri + " Text,"
                + cThumbnill + " TEXT,"
                + cOrignalPath + " TEXT"+")";

        db.execSQL(sql);
        Log.i(TAG,"Table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public int insertNewVideo(String Uri, String thumbnillPath,String origPath){

        String query = "Insert Into "+table+"("+cUri+","+cThumbnill+","+cOrignalPath+") " +
                "Values(?,?,?)";

        SQLiteDatabase db = getWritableDatabase();
        // Bound arguments keep quotes or other SQL characters in file paths from breaking the
        // statement.
        db.execSQL(query, new Object[]{Uri, thumbnillPath, origPath});
        Log.i(TAG,"New Video Inserted");

        // This works because autoincrement ids only grow, so the highest id is the row just
        // inserted.
        return getLastInsertedId();
    }

    public ArrayList<VideoInfo> getHiddenFiles(){
        ArrayList<VideoInfo> hiddenFileList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "Select "+cId+", "+cUri+", "+cThumbnill+","+cOrignalPath+" from "+table;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do{
                // Column indexes follow the order of the select list: 0 is the id, 1 the hidden
                // path, 2 the thumbnail and 3 the original path.
                int id = cursor.getInt(0);
                String uri = cursor.getString(1);
                String thumbPath = cursor.getString(2);
                String orignalPath = cursor.getString(3);

                VideoInfo info = new VideoInfo(id,uri,thumbPath,orignalPath);
                hiddenFileList.add(info);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return hiddenFileList;
    }

    public boolean deleteHiddenFile(int id){
        SQLiteDatabase db = getWritableDatabase();
        String s = "Delete from "+table+" where "+cId+" = "+id;
        // Returns true only when a row with that id existed and was removed; an unknown id gives
        // false.
        return db.delete(table,cId +" = "+ id,null) > 0;
    }

    // Returns the id of the most recently inserted row, or -1 if the table is empty
    public int getLastInsertedId(){
        int id = -1;
        SQLiteDatabase db = getReadableDatabase();
        String query = "Select * FROM " + table+" order by "+cId+" desc limit 1";
        Cursor cursor = db.rawQuery(query,null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();

        return id;
    }


}
