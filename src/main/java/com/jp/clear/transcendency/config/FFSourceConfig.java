/*
 * Holds a second lazily created singleton of settings with the same temperature, size and
 * save-time defaults as FFAC, plus netPer, testNet and a WiFi name. The values are separate
 * fields, so a setter here does not change FFAC's copy. Only the push flag is shared, because both
 * classes store it in MmkvUtil under person_push.
 */
package com.jp.clear.transcendency.config;

import com.jp.clear.transcendency.util.MmkvUtil;

public class FFSourceConfig {
    private static volatile FFSourceConfig instance;
    private double tem0=35,tem=26;
    private double wxSize=1.10,clearSize=1.20,deepSize=1.40;

    private int saveTime=30;
    private String wifiname;

    private int netPer=20;

    public static FFSourceConfig getInstance() {
        // Same double-checked locking as FFAC; the volatile field is what lets the unlocked first
        // check be correct.
        if(null == instance) {
            synchronized (FFSourceConfig.class) {
                if(null == instance) {
                    instance = new FFSourceConfig();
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


    public int getSaveTime() {
        return saveTime;
    }
    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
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

    private float testNet=5.0f;

    public float getTestNet() {
        return testNet;
    }

    public void setTestNet(float testNet) {
        this.testNet = testNet;
    }

    public void setPush(boolean isPush) {
        MmkvUtil.set("person_push", isPush);
    }
    public boolean getPush() {
        return MmkvUtil.getBoolean("person_push");
    }

    public void setWifiName(String str) {
        wifiname = str;
    }
    public String getWifiname() {
        // Returns 未知 until setWifiName stores a value; storing null brings that fallback back.
        if(wifiname == null){
            return "未知";
        }
        return wifiname;
    }
}
