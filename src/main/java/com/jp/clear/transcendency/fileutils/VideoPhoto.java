package com.jp.clear.transcendency.fileutils;

public class VideoPhoto {
    private final String path;
    private final String title;
    private final long size;
    private final int mode_type;//1 图片 2 视频
    private boolean isSelect;

    public VideoPhoto(String path, String title, long size, int mode_type) {
        this.path = path;
        this.title = title;
        this.size = size;
        this.mode_type = mode_type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getMode_type() {
        return mode_type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "VideoPhoto{path='" + path + "', title='" + title + "', size=" + size + ", mode_type=" + mode_type + "}";
    }
}
