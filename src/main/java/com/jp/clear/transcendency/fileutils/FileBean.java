package com.jp.clear.transcendency.fileutils;

import android.graphics.drawable.Drawable;

public class FileBean {
    private final String path;
    private final String name;
    private final long size;
    private Drawable drawable;//缓存的图标
    private boolean isSelect;

    public FileBean(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
