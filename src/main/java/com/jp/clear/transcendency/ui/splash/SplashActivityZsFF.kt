/*
 * Runs the launch screen, which gates entry on privacy consent. initView always starts a
 * background fetch of protocol URLs into MmkvUtil. If consent is already stored it proceeds at
 * once; otherwise it shows AgreementDialogFF, whose agree path saves consent, proceeds and
 * initializes SDKs through the application. Proceeding registers two launcher shortcuts once,
 * plays an animation, and after 5000 ms opens MainActivityFF and finishes. onDestroy clears the
 * pending task, and the back key is ignored throughout.
 */
package com.jp.clear.transcendency.ui.splash

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.api.FFRetrofitClient
import com.jp.clear.transcendency.api.NEW_URL
import com.jp.clear.transcendency.app.FFMyApplication
import com.jp.clear.transcendency.config.FFAppConfig
import com.jp.clear.transcendency.ui.MainActivityFF
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.SPUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZsFF : FFBaseActivity() {

    override fun setLayoutId(): Int = R.layout.yh_activity_splash
    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        // The fetch does not block; the dialog or the animation starts while the request is still
        // in flight.
        getAgreementList()
        if(FFAppConfig.isAgree){
            next()
        }else{
            AgreementDialogFF.showAgreementDialog(this, object :
                AgreementDialogFF.AgreementCallBack {
                override fun onDelay() {
                    finish()
                }

                override fun onAgree() {
                    // Consent is saved first, then navigation is scheduled, then initSDK runs;
                    // this class calls initSDK only on this agree path.
                    FFAppConfig.saveAgreement(true)
                    next()
                    (FFMyApplication.CONTEXT as FFMyApplication).initSDK()
                }
            })
        }
    }

    private fun getAgreementList() {
        // The scope is created here and is not cancelled in onDestroy, so the request can complete
        // after the activity has finished.
        CoroutineScope(Dispatchers.Main).launch {
            FFRetrofitClient(NEW_URL).apply {
                with(try {
                    service.getAgreementConfig()
                } catch (e: Exception) {
                    // A failed request returns silently and leaves any previously stored URLs
                    // unchanged.
                    return@launch
                }) {
                    try {
                        // Only code 200 is processed. Each non-null entry is matched against types
                        // 1, 2, 7 and 8 and stored under its own key, and other types are ignored.
                        // If two entries share a type, the later one wins: for example [type 1 →
                        // a, type 1 → b] leaves privacy_agreement = b.
                        if (code == 200) {
                            data?.let {
                                it.forEach {
                                    it?.let {
                                        if (it.protocolType == 1) {
                                            MmkvUtil.set("privacy_agreement", it.protocolUrl)
                                        }
                                    }
                                    it?.let {
                                        if (it.protocolType == 2) {
                                            MmkvUtil.set("user_agreement", it.protocolUrl)
                                        }
                                    }
                                    it?.let {
                                        if (it.protocolType == 7) {
                                            MmkvUtil.set("sdk_list_agreement", it.protocolUrl)
                                        }
                                    }
                                    it?.let {
                                        if (it.protocolType == 8) {
                                            MmkvUtil.set("detailed_list_agreement", it.protocolUrl)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    fun next() {
        createShortcut()
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE
        // skipMemoryCache keeps the animation out of Glide's memory cache.
        Glide.with(this).load(R.mipmap.iv_splash_ani).skipMemoryCache(true).into(findViewById<ImageView>(R.id.iv_ani));
        // The launch intent's index (default 0) is kept so that toHome can forward it to the main
        // screen.
        index = intent.getIntExtra("index", 0)
        // goMain runs 5000 ms later on the main thread unless onDestroy removes it first.
        mHandler.postDelayed(mGoMainTask,5000)
    }

    private val mHandler = Handler(Looper.getMainLooper())

    private val mGoMainTask = object : Runnable {
        override fun run() {
            goMain()
        }
    }
    /**
     * Written in next before the delayed task reads it in toHome.
     */
    private var index = 0

    fun goMain() {
        toHome()
    }

    fun toHome() {
        val startMain = Intent(this, MainActivityFF::class.java)
        startMain.putExtra("tag", "splash")
        startMain.putExtra("index", index)
        startMain.putExtra("fromTag", 1)
        // CLEAR_TOP together with finish leaves the main screen in place of the splash.
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(startMain)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending task keeps the main screen from opening after the splash is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed so the user cannot leave during the splash; while the agreement dialog
        // is up, the dialog handles keys itself.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // The SharedPreferences flag is written only after the list has been assigned, so
                // an exception leaves it false and the shortcuts are retried on the next launch.
                if (SPUtils.getInstance().getBoolean("isShortcutCreated", false)) return
                val shortcutManager = getSystemService(ShortcutManager::class.java)
                val shortcutInfoList = ArrayList<ShortcutInfo>()

                // Each shortcut uses its label string as the id; ranks 0 and 1 set the order of
                // clear and speed.
                createShortcutInfo(resources.getString(R.string.clear), resources.getString(R.string.clear), 0, R.drawable.icon_laun_clear, "clear")?.let {
                    shortcutInfoList.add(it)
                }

                createShortcutInfo(resources.getString(R.string.sjjs), resources.getString(R.string.sjjs), 1, R.drawable.icon_laun_speed, "speed")?.let {
                    shortcutInfoList.add(it)
                }

                // Assigning replaces the app's whole dynamic-shortcut list with these two entries.
                shortcutManager?.dynamicShortcuts = shortcutInfoList

                SPUtils.getInstance().put("isShortcutCreated", true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun createShortcutInfo(
        id: String,
        shortLabel: String,
        rank: Int,
        icon: Int,
        intentAction: String
    ): ShortcutInfo? {
        // Below API 25 this returns null and the caller adds nothing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createIntent(intentAction)?.let {
                ShortcutInfo.Builder(this, id)
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setRank(rank)
                    .setIcon(Icon.createWithResource(this, icon))
                    .setIntent(it)
                    .build()
            }
        } else null
    }

    private fun createIntent(action: String): Intent {
        return Intent(this, MainActivityFF::class.java).apply {
            setAction(Intent.ACTION_MAIN)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The shortcut's action name travels as the "intent" extra, and ACTION_MAIN with
            // NEW_TASK lets the launcher start MainActivityFF directly.
            putExtra("intent", action)
        }
    }

}
