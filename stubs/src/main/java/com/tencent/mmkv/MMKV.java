// Stand-in for MMKV (its native library can't load on the JVM): the members this app calls, kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        if (context == null) throw new IllegalStateException("MMKV.initialize was not called");
        return new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) { return sp.edit().putString(key, value).commit(); }
    public boolean encode(String key, boolean value) { return sp.edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, int value) { return sp.edit().putInt(key, value).commit(); }
    public boolean encode(String key, long value) { return sp.edit().putLong(key, value).commit(); }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { return sp.getString(key, defaultValue); }
    public boolean decodeBool(String key, boolean defaultValue) { return sp.getBoolean(key, defaultValue); }
    public int decodeInt(String key, int defaultValue) { return sp.getInt(key, defaultValue); }
    public long decodeLong(String key, long defaultValue) { return sp.getLong(key, defaultValue); }
}
