package com.jp.clear.transcendency.fileutils;

public class AudioBean {
    private final String title;
    private final String path;
    private final long size;
    private boolean isSelect;

    public AudioBean(String title, String path, long size) {
        this.title = title;
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
