/*
 * Runs a bottom-tab screen that swaps four fragments inside fl_container and sends an incoming
 * "intent" extra to the cleanup or speed-up screen. On each tab click, every fragment created so
 * far is hidden and all tab visuals are reset. The chosen fragment is then added the first time or
 * shown again later, all in one transaction. Fragments are created lazily and kept in fields, so a
 * tab keeps its instance and state between visits. The extra is handled both at creation and when
 * a running instance receives a new intent.
 */
package com.jp.clear.transcendency.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ext.loadGGDialog
import com.jp.clear.transcendency.ext.loadGGInter
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.ui.camera.FFCameraNewFragment
import com.jp.clear.transcendency.ui.home.ClearRubbishActivityFF
import com.jp.clear.transcendency.ui.home.HomeFragmentFF
import com.jp.clear.transcendency.ui.home.PhoneSpeedActivityFF
import com.jp.clear.transcendency.ui.netspeed.SJNetSpeedFragmentFF
import com.jp.clear.transcendency.ui.slim.SlimFragmentFF
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlin.random.Random
import kotlinx.android.synthetic.main.yh_activity_main.*
import org.jetbrains.anko.startActivityForResult

class MainActivityFF : FFBaseActivity() {

    /**
     * Uses the looper of the thread that builds the activity; onDestroy drops all of its pending
     * callbacks and messages.
     */
    val handler = Handler()
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var firstTime: Long = 0
    /**
     * Each fragment field stays null until its tab is first chosen; once set, the instance has
     * been added to fl_container and hideFragment will hide it.
     */
    private var homeFragment: HomeFragmentFF? = null
    private var slimFragment: SlimFragmentFF? = null
    private var cameraNewFragment: FFCameraNewFragment? = null
    private var netSpeedFragment: SJNetSpeedFragmentFF? = null

    override fun setLayoutId() = R.layout.yh_activity_main

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Creating home here lets setDefaultFragment use homeFragment!! without a null check.
        if (homeFragment == null) {
            homeFragment = HomeFragmentFF()
        }
        setDefaultFragment()

        ll_one.setOnClickListener {
            // Tapping the current tab again does nothing, so no extra transaction or analytics
            // event is sent.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Hiding everything before adding or showing one fragment leaves exactly one fragment
            // visible.
            hideFragment(fragmentTransaction)
            // Must run before this tab is marked, because it clears the selected flag, text colour
            // and icon of every tab.
            updateDefault()
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
            MobclickAgent.onEvent(this, "qlzq")
            // The first visit adds the fragment; later visits show the kept instance.
            if (homeFragment == null) {
                homeFragment = HomeFragmentFF()
                fragmentTransaction.add(R.id.fl_container, homeFragment!!)
            } else {
                fragmentTransaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.colorAccent))
            iv_one.setImageResource(R.mipmap.main_home_selected)
            ll_one.isSelected = true
            // The hide, add or show steps above take effect together only at this commit.
            fragmentTransaction.commit()
        }

        // Same flow as the home tab, for the camera fragment.
        ll_two.setOnClickListener {
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideFragment(fragmentTransaction)
            updateDefault()
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
            MobclickAgent.onEvent(this, "qlzq")
            if (cameraNewFragment == null) {
                cameraNewFragment = FFCameraNewFragment()
                fragmentTransaction.add(R.id.fl_container, cameraNewFragment!!)
            } else {
                fragmentTransaction.show(cameraNewFragment!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.colorAccent))
            iv_two.setImageResource(R.mipmap.main_sjjw_selected)
            ll_two.isSelected = true
            fragmentTransaction.commit()
        }

        // Same flow, for the slim fragment.
        ll_three.setOnClickListener {
            if (ll_three.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideFragment(fragmentTransaction)
            updateDefault()
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
            MobclickAgent.onEvent(this, "qlzq")
            if (slimFragment == null) {
                slimFragment = SlimFragmentFF()
                fragmentTransaction.add(R.id.fl_container, slimFragment!!)
            } else {
                fragmentTransaction.show(slimFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.colorAccent))
            iv_three.setImageResource(R.mipmap.main_sygj_selected)
            ll_three.isSelected = true
            fragmentTransaction.commit()
        }


        // Same flow, for the net-speed fragment.
        ll_five.setOnClickListener {
            if (ll_five.isSelected) {
                return@setOnClickListener
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideFragment(fragmentTransaction)
            updateDefault()
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
            MobclickAgent.onEvent(this, "qlzq")
            if (netSpeedFragment == null) {
                netSpeedFragment = SJNetSpeedFragmentFF()
                fragmentTransaction.add(R.id.fl_container, netSpeedFragment!!)
            } else {
                fragmentTransaction.show(netSpeedFragment!!)
            }
            tv_five.setTextColor(resources.getColor(R.color.colorAccent))
            iv_five.setImageResource(R.mipmap.main_star_selected)
            ll_five.isSelected = true
            fragmentTransaction.commit()
        }
    }

    /**
     * Puts all four tabs back to unselected: gray text, plain icon and isSelected false.
     */
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_five.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_two.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_three.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_five.setTextColor(resources.getColor(R.color.color_AFB0B3))
        iv_one.setImageResource(R.mipmap.main_home)
        iv_two.setImageResource(R.mipmap.main_sjjw)
        iv_three.setImageResource(R.mipmap.main_sygj)
        iv_five.setImageResource(R.mipmap.main_star)
    }

    /**
     * Adds home without hiding anything, which is correct only while no other fragment has been
     * added yet; homeFragment must already be non-null.
     */
    private fun setDefaultFragment() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_container, homeFragment!!).commit()
        ll_one.isSelected = true
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.main_home_selected)
    }

    /**
     * Does not call super, so nothing is written to outState, including fragment state.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: presses at 10000 and 11500 ms differ by 1500, so the activity finishes. Presses
        // at 10000 and 12500 ms differ by 2500, so the toast shows again and firstTime becomes
        // 12500.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Handles the extra on a fresh launch; onNewIntent covers delivery to an instance that already
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dealPushResponse(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    /**
     * Only the values "clear" and "speed" trigger an action. Any other non-empty value is just
     * removed. In both cases the action runs in the callback given to loadGGDialog, which is
     * itself the callback given to loadGGInter.
     */
    private fun dealPushResponse(intent: Intent?) {
        if (intent != null) {
            val uMessage = intent.getStringExtra("intent")
            if (!uMessage.isNullOrEmpty()) {
                when (uMessage) {
                    "clear" -> {
                        loadGGInter {
                            loadGGDialog {
                                // A rubbish size of zero or less shows a toast instead of opening
                                // the cleanup screen.
                                if (FFAC.getInstance().rubbish_size <= 0) {
                                    ToastUtils.showLong("暂无垃圾可清理")
                                    return@loadGGDialog
                                }
                                // Both branches start their screen with request code 999.
                                startActivityForResult<ClearRubbishActivityFF>(999)
                            }
                        }

                    }
                    "speed" -> {
                        loadGGInter {
                            loadGGDialog {
                                // Milliseconds since the time stored under "speed_time". The limit
                                // 10*60*1000 is 600000 ms: a value stored five minutes ago gives
                                // about 300000, which is within the limit, so a toast shows and
                                // nothing opens.
                                val time = System.currentTimeMillis() - MmkvUtil.getLong("speed_time")
                                if (time <= 10 * 60 * 1000) {
                                    ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                                    return@loadGGDialog
                                }
                                // speedup_size is set to a random 35..59 (nextInt(25) gives 0..24)
                                // only when a positive time was stored; otherwise it keeps its
                                // current value.
                                if (MmkvUtil.getLong("speed_time") > 0) {
                                    FFAC.getInstance().speedup_size = Random.nextInt(25) + 35
                                }
                                startActivityForResult<PhoneSpeedActivityFF>(999)

                            }
                        }
                    }
                }
                // Removes the extra from the activity's stored intent (this.intent), not from the
                // parameter. This runs right after the loadGGInter call returns.
                this.intent.removeExtra("intent")
            }
        }
    }

    /**
     * Skips null fields, so only fragments that have already been added are hidden.
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment!!)
        }
        if (slimFragment != null) {
            fragmentTransaction.hide(slimFragment!!)
        }
        if (cameraNewFragment != null) {
            fragmentTransaction.hide(cameraNewFragment!!)
        }
        if (netSpeedFragment != null) {
            fragmentTransaction.hide(netSpeedFragment!!)
        }
    }
}
