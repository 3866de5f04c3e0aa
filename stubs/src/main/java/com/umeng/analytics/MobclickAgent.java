// Stand-in for Umeng analytics (it fails bytecode verification on the JVM): the members this app calls, doing nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {}
    public static void onEvent(Context context, String eventId) {}
}
