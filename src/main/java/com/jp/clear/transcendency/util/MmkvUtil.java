package com.jp.clear.transcendency.util;

import com.tencent.mmkv.MMKV;

public class MmkvUtil {

    public static void set(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * Null when the key was never set.
     */
    public static String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    /**
     * These three read an unset key as 0 or false, the same as a stored 0 or false.
     */
    public static long getLong(String key) {
        return MMKV.defaultMMKV().decodeLong(key, 0L);
    }

    public static int getInt(String key) {
        return MMKV.defaultMMKV().decodeInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return MMKV.defaultMMKV().decodeBool(key, false);
    }

    /**
     * Like getBoolean, but an unset key reads as true (e.g. push stays on until turned off).
     */
    public static boolean getBooleanDefaultTrue(String key) {
        return MMKV.defaultMMKV().decodeBool(key, true);
    }
}
