/*
 * Holds the data for one hidden video: its current file path, its thumbnail path, a numeric id and
 * its original path. Every field can be changed through setters, and no value is checked.
 */
package com.ez.video.locker.hide.movies;

public class VideoInfo {

    private String filePath;
    private String thumbnilPath;
    private int id;
    private String orignalPath;

    public String getOrignalPath() {
        return orignalPath;
    }

    public void setOrignalPath(String orignalPath) {
        this.orignalPath = orignalPath;
    }

    /**
     * The id stays 0 here, so callers that need a real id must use the four-argument constructor
     * or call setId.
     */
    public VideoInfo(String filePath, String thumbnilPath, String orignalPath) {
        this.filePath = filePath;
        this.thumbnilPath = thumbnilPath;
        this.orignalPath = orignalPath;
    }

    public VideoInfo(int id,String filePath, String thumbnilPath, String orignalPath) {
        this.filePath = filePath;
        this.thumbnilPath = thumbnilPath;
        this.id = id;
        this.orignalPath = orignalPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumbnilPath() {
        return thumbnilPath;
    }

    public void setThumbnilPath(String thumbnilPath) {
        this.thumbnilPath = thumbnilPath;
    }
}
