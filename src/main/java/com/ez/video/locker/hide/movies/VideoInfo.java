package com.ez.video.locker.hide.movies;

public class VideoInfo {

    private String VideoPath;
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
     * Leaves id at its default of 0. Use the four-argument constructor when the id is already
     * known.
     */
    public VideoInfo(String filePath, String thumbnilPath, String orignalPath) {
        this.VideoPath = filePath;
        this.thumbnilPath = thumbnilPath;
        this.orignalPath = orignalPath;
    }

    public VideoInfo(int id,String filePath, String thumbnilPath, String orignalPath) {
        this.VideoPath = filePath;
        this.thumbnilPath = thumbnilPath;
        this.id = id;
        this.orignalPath = orignalPath;
    }

    /**
     * Returns the VideoPath field. The accessor names say "file path" while the field says
     * "VideoPath".
     */
    public String getFilePath() {
        return VideoPath;
    }

    public void setFilePath(String filePath) {
        this.VideoPath = filePath;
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
