/*
 * Sets up app-wide state at startup. It first stores the application context, initializes MMKV
 * and, on API 28 and up, gives WebView a data directory suffix in every process other than the
 * package's own. Only the process named PROCESSNAME goes further: it starts Koin with appModule,
 * sets the default load-more view, applies nightMode, saves the channel, runs initSDK if the user
 * has agreed, and shows the front notification. Activity tracking in ActivityUtil starts only once
 * initSDK has registered this class for lifecycle callbacks.
 */
package com.jp.clear.transcendency.app

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.jp.clear.transcendency.config.FFAppConfig
import com.jp.clear.transcendency.ext.nightMode
import com.jp.clear.transcendency.service.FrontNotify
import com.jp.clear.transcendency.util.ActivityUtil
import com.jp.clear.transcendency.util.ChannelUtil
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.view.roundview.CustomLoadMoreView
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class FFMyApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException, because of the
         * notNull delegate.
         */
        var CONTEXT by Delegates.notNull<Context>()
    }

    val PROCESSNAME = "com.jp.clear.transcendency"


    override fun onCreate() {
        super.onCreate()
        initZMConfig()
    }

    private fun initZMConfig() {
        CONTEXT = applicationContext
        // MMKV is set up before the process check, so every process can use it, and before
        // initJLConfig writes through MmkvUtil.
        MMKV.initialize(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // A process whose name differs from PROCESSNAME, such as com.jp.clear.transcendency:push,
        // returns here and never starts Koin or the SDK.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }

        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@FFMyApplication)
            modules(appModule)
        }

        LoadMoreModuleConfig.defLoadMoreView = CustomLoadMoreView()

        (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setNightMode(nightMode)
        initJLConfig()
        // Without consent the SDK stays off and no lifecycle callbacks are registered until
        // initSDK is called later.
        if (FFAppConfig.isAgree) {
            initSDK()
        }
        FrontNotify.showNotification(this)
    }

    fun initSDK() {
        UMConfigure.preInit(
            this, "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(this)
        )
        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        UMConfigure.setProcessEvent(true)
        // This is the only place the callbacks are registered, so onActivityResumed and
        // onActivityDestroyed run only after the SDK is set up.
        registerActivityLifecycleCallbacks(this)
    }

    private fun initJLConfig() {
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
    }

    private fun getProcessName(context: Context): String? {
        // From API 28 the platform gives the name; reading the file below is the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        var name: String? = null
        try {
            // Trimming every char up to ' ' strips the NUL padding of cmdline; any failure,
            // including an empty file, is caught and leaves name null.
            name = BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return name
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can be loaded before any startup
        // code uses them.
        MultiDex.install(base)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        ActivityUtil.getInstance().appendActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().removeActivity(activity)
    }

}
