/*
 * Keeps one shared, lazily created set of settings values: temperatures, three size factors, a
 * save time, four strings (img, url, title, text) that start as null, a code, further numeric
 * values and a save flag. All of these live only in memory, start at their field defaults, and
 * change through plain setters or public fields with no checks. The push flag is the exception: it
 * is read and written straight through MmkvUtil under the key person_push, so it survives
 * restarts. Callers reach the values through getInstance.
 */
package com.jp.clear.transcendency.config;

import com.jp.clear.transcendency.util.MmkvUtil;

public class FFAC {

    private static volatile FFAC instance;
    private int saveTime = 30;
    private String img, url, title, text;
    private double wxSize = 1.10, clearSize = 1.20, deepSize = 1.40,tem0=35,tem=26;
    public String code="0";

    public static FFAC getInstance() {
        // Double-checked locking: the outer null test skips the lock once the instance exists, the
        // inner test stops two threads that both saw null from creating two instances, and the
        // volatile field makes the published object visible to other threads.
        if (null == instance) {
            synchronized (FFAC.class) {
                if (null == instance) {
                    instance = new FFAC();
                }
            }
        }
        return instance;
    }


    public double getTem0() {
        return tem0;
    }
    public void setTem0(double tem0) {
        this.tem0 = tem0;
    }

    public double getTem() {
        return tem;
    }

    public void setTem(double tem) {
        this.tem = tem;
    }


    public double getWxSize() {
        return wxSize;
    }

    public void setWxSize(double wxSize) {
        this.wxSize = wxSize;
    }

    public double getClearSize() {
        return clearSize;
    }

    public void setClearSize(double clearSize) {
        this.clearSize = clearSize;
    }

    public double getDeepSize() {
        return deepSize;
    }

    public void setDeepSize(double deepSize) {
        this.deepSize = deepSize;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }
    /**
     * Despite its name this is the setter for save; getSave reads it back, and it starts false.
     */
    public void isSave(boolean is){
        save=is;
    }
    public boolean getSave(){
        return save;
    }
    public int uninstall=37;

    public void setPush(boolean isPush) {
        MmkvUtil.set("person_push", isPush);
    }
    public boolean getPush() {
        // Reads through getBooleanDefaultTrue while FFSourceConfig reads the same key through
        // getBoolean, so the two getters may differ.
        return MmkvUtil.getBooleanDefaultTrue("person_push");
    }

    private boolean save = false;
    private double rubbish_size = 286.99;
    public double getRubbish_size() {
        return rubbish_size;
    }

    public void setRubbish_size(double rubbish_size) {
        this.rubbish_size = rubbish_size;
    }

    private int speedup_size = 35;
    public int getSpeedup_size() {
        return speedup_size;
    }

    public void setSpeedup_size(int speedup_size) {
        this.speedup_size = speedup_size;
    }
}
