/*
 * Shows a static about screen with a back arrow that closes it. The title and the app's version
 * name, prefixed with "V", are filled in during initData.
 */
package com.jp.clear.transcendency.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.AppUtils
import com.jp.clear.transcendency.util.StatusBarUtil

class AboutUsActivityFF : FFBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Adds padding to the top bar so it clears the status bar, then switches the status bar to
        // dark mode.
        StatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text="关于我们"
        // The version label always gets a "V" before the name AppUtils returns.
        findViewById<TextView>(R.id.tv_version).text="V"+AppUtils.getAppVersionName()
    }
}
