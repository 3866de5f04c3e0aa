package com.jp.clear.transcendency.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jp.clear.transcendency.app.FFMyApplication;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    // Posted to the main thread, so callers on any thread can use it.
    private static void show(CharSequence text, int duration) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(FFMyApplication.Companion.getCONTEXT(), text, duration).show());
    }
}
