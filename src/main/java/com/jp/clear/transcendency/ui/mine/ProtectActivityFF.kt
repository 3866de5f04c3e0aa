/*
 * Builds a settings screen whose rows each run their action inside the lambda passed to
 * loadGGInter. The rows toggle the push flag stored in FFAC, check a remote config for a newer
 * version, open agreement pages through WebJHelper, open the about and feedback screens, and run
 * two flows that end the app. The update check runs as a coroutine on the main dispatcher, and its
 * Job is held in updateCheckJob. The unregister flow chains two FFUnRegistAccountDialog instances,
 * mode 0 then mode 1. Both the unregister flow and the revoke-agreement flow post the shared
 * exitAppTask to exitHandler with a 3000 ms delay.
 */
package com.jp.clear.transcendency.ui.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.api.FFRetrofitClient
import com.jp.clear.transcendency.api.NEW_URL
import com.jp.clear.transcendency.bean.FFUpdateInfoBean
import com.jp.clear.transcendency.bean.FFUpdateRequest
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.config.FFAppConfig
import com.jp.clear.transcendency.dialog.FFDeleteUserDialog
import com.jp.clear.transcendency.dialog.FFNewVersionDialog
import com.jp.clear.transcendency.dialog.FFUnRegistAccountDialog
import com.jp.clear.transcendency.ext.click
import com.jp.clear.transcendency.ext.loadGGInter
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.ui.wb.WebJHelper
import com.jp.clear.transcendency.util.ActivityUtil
import com.jp.clear.transcendency.util.AppSizeUtils
import com.jp.clear.transcendency.util.AppUtils
import com.jp.clear.transcendency.util.ChannelUtil
import com.jp.clear.transcendency.util.DeviceUtils
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.yh_activity_protect.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 协议、检查更新与账号注销页面
 */
class ProtectActivityFF : FFBaseActivity() {
    private var manufacturer: String? = null
    /**
     * Each dialog field starts null and is created on the first click that needs it. Later clicks
     * reuse the same instance and only replace its listener.
     */
    private var unRegistAccountDialog: FFUnRegistAccountDialog? = null
    private var unRegistAccountDialogTwo: FFUnRegistAccountDialog? = null
    private var deleteUserDialog: FFDeleteUserDialog? = null
    private val mHandler = Handler(Looper.getMainLooper())
    private var versionDialog: FFNewVersionDialog? = null
    private var updateCheckJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_protect
    }

    /**
     * Main-looper handler that carries only the delayed exitAppTask posts; exitAppTask empties
     * this handler when it runs.
     */
    private var exitHandler = Handler(Looper.getMainLooper())
    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        // Pads rl_pro_top by the status bar height, and the darkMode call passes false.
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
        StatusBarUtil.darkMode(this, false)
        // Prefixes the version name, so a version name of 1.2.0 shows as "V 1.2.0".
        tv_version.text = "V " + AppUtils.getAppVersionName()
        // Seeds the checkbox from the stored push flag, so each time the screen opens it reflects
        // the last saved choice.
        iv_check.isSelected = FFAC.getInstance().push
        iv_check.click {
            this@ProtectActivityFF.loadGGInter {
                // The view is flipped first and the new selected state is then written back. For
                // example, a stored true shows as selected, and one click saves false.
                iv_check.isSelected = !iv_check.isSelected
                FFAC.getInstance().push = iv_check.isSelected

            }
        }
        // Unlike the other rows, this row logs its analytics event outside the loadGGInter lambda
        // rather than inside it.
        RxUtils.doubleClick(rl_update1, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityFF, "jcgx")
                this@ProtectActivityFF.loadGGInter {
                    // appSource and configKey are fixed strings; only channelName varies, as read
                    // from ChannelUtil for this build.
                    val request = FFUpdateRequest()
                    request.appSource = "cfql"
                    request.channelName = ChannelUtil.getChannel(this@ProtectActivityFF)
                    request.configKey = "version_message_info"
                    // The coroutine scope is not tied to the activity lifecycle; the Job is kept
                    // in updateCheckJob, which onDestroy cancels.
                    updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            // A new FFRetrofitClient pointed at NEW_URL is built for every check
                            // rather than kept between clicks.
                            val service = FFRetrofitClient(NEW_URL).service
                            val result = service.getUpdate(request)
                            // A non-200 code and any thrown exception report a failed check;
                            // every other path except a newer version with status 1 ends in the
                            // "already latest" toast, including an empty configValue.
                            if (result.code == 200) {
                                if (result.data != null && !TextUtils.isEmpty(result.data!!.configValue)) {
                                    val data = result.data!!
                                    // The JSON is parsed before status is examined, so a malformed
                                    // configValue fails the check even when status is not 1.
                                    val updateInfoBean = Gson().fromJson(data.configValue, FFUpdateInfoBean::class.java)
                                    if (data.status == 1) {
                                        // When the parsed bean or its versionId is null, neither
                                        // the dialog nor a toast appears.
                                        if (updateInfoBean != null && updateInfoBean.versionId != null) {
                                            // isUpdate compares the installed version name with
                                            // versionId; the dialog appears only when it returns
                                            // true.
                                            if (AppSizeUtils.isUpdate(AppUtils.getAppVersionName(), updateInfoBean.versionId!!)) {
                                                // versionBody, downloadUrl and mustUpdate are
                                                // force-unwrapped, so a missing field throws, and
                                                // the catch below reports the failed check.
                                                versionDialog = FFNewVersionDialog(
                                                    this@ProtectActivityFF,
                                                    updateInfoBean.versionId!!,
                                                    updateInfoBean.versionBody!!,
                                                    updateInfoBean.downloadUrl!!,
                                                    updateInfoBean.mustUpdate!!
                                                )
                                                // The dialog is stored in versionDialog, so each
                                                // later check that finds a newer version overwrites
                                                // the reference with a new dialog.
                                                versionDialog!!.show()
                                            } else {
                                                ToastUtils.showShort("您已是最新版本")
                                            }
                                        }
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }else{
                                ToastUtils.showShort("检查更新失败")
                            }
                        } catch (e: Exception) {
                            // Network and parse failures are reported as a failed check, unless
                            // onDestroy cancelled it.
                            if (isActive) ToastUtils.showShort("检查更新失败")
                        }
                    }

                }
            }
        })

        // Opens the page keyed "user_agreement" with the given title; the privacy, SDK-list and
        // personal-information rows below use the same call with their own keys.
        RxUtils.doubleClick(rl_invite1, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    MobclickAgent.onEvent(this@ProtectActivityFF, "yhxy")
                    WebJHelper.showWeb(
                        this@ProtectActivityFF,
                        "user_agreement",
                        "用户协议"
                    )
                }
            }
        })

        // Each of this row and the feedback row logs its event and then starts its activity
        // without finishing this one, so back returns here.
        RxUtils.doubleClick(rl_gywm, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    MobclickAgent.onEvent(this@ProtectActivityFF, "gywm")
                    val intent = Intent(this@ProtectActivityFF, AboutUsActivityFF::class.java)
                    startActivity(intent)
                }
            }
        })
        RxUtils.doubleClick(rl_yjfk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    MobclickAgent.onEvent(this@ProtectActivityFF, "yjfk")
                    val intent = Intent(this@ProtectActivityFF, FeedbackActivityFF::class.java)
                    startActivity(intent)
                }
            }
        })
        RxUtils.doubleClick(rl_ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    MobclickAgent.onEvent(this@ProtectActivityFF, "ysxy")
                    WebJHelper.showWeb(this@ProtectActivityFF, "privacy_agreement", "隐私协议")
                }
            }
        })
        // First step of account removal: agreeing in the mode 0 dialog only opens the mode 1
        // dialog, and that second dialog is what schedules the exit.
        RxUtils.doubleClick(rl_account_unregist, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    MobclickAgent.onEvent(this@ProtectActivityFF, "zhzx")

                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = FFUnRegistAccountDialog(this@ProtectActivityFF, 0)
                    }

                    // The listener is set again on every click, replacing the one set on an
                    // earlier click of the same reused dialog.
                    unRegistAccountDialog!!.setSureListen(object :
                        FFUnRegistAccountDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccountTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()

                }
            }
        })
        RxUtils.doubleClick(rl_sdk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    WebJHelper.showWeb(
                        this@ProtectActivityFF,
                        "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }
            }
        })
        RxUtils.doubleClick(rl_detailed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    WebJHelper.showWeb(
                        this@ProtectActivityFF,
                        "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }
            }
        })
        // Revoking the agreement skips any second confirmation. Sure shows the toast and schedules
        // the same exit as the unregister flow.
        RxUtils.doubleClick(rl_delete_user, object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ProtectActivityFF.loadGGInter {
                    MobclickAgent.onEvent(this@ProtectActivityFF, "cxxy")
                    if (deleteUserDialog == null) {
                        deleteUserDialog = FFDeleteUserDialog(this@ProtectActivityFF)
                    }
                    deleteUserDialog!!.setSureListen(object : FFDeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            // The toast promises an exit after 3 seconds, which matches the 3000
                            // ms delay posted just below.
                            Toast.makeText(
                                this@ProtectActivityFF,
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The same exitAppTask is posted here and from the second unregister
                            // dialog, so confirming both within 3000 ms queues it twice; the task
                            // clears exitHandler first, so only one run does the teardown.
                            exitHandler.postDelayed(exitAppTask, 3000)

                        }
                    })
                    deleteUserDialog!!.show()

                }
            }
        })

    }

    /**
     * Runs on the main looper about 3000 ms after a confirmation. It resets the stored settings
     * first and then finishes all activities through ActivityUtil.
     */
    private val exitAppTask = Runnable {

        // Removes every pending post on exitHandler, including a second queued copy of this task,
        // before the teardown that ends the app.
        exitHandler.removeCallbacksAndMessages(null)
        // Turns push off and saves the agreement flag as false, so both values read false the next
        // time they are loaded.
        FFAC.getInstance().push = false
        FFAppConfig.saveAgreement(false)
        ActivityUtil.getInstance().finishAllActivity()
    }


    /**
     * 显示注销账号二次弹框
     */
    fun showUnRegistAccountTwo() {
        // Mode 1 marks this dialog as the second confirmation. Like the first dialog, it is
        // created once and reused.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = FFUnRegistAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : FFUnRegistAccountDialog.OnClickListen {
            override fun onClickAgree() {
                // Confirming here shows the toast and queues exitAppTask on exitHandler. The
                // second dialog is the only place in the unregister flow that ends the app.
                Toast.makeText(this@ProtectActivityFF, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                exitHandler.postDelayed(exitAppTask, 3000)

            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * initData wires only the back arrow, and that arrow finishes just this activity while leaving
     * the rest of the stack in place.
     */
    override fun initData() {
        iv_pro_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Only mHandler is cleared here; a pending exitAppTask lives on exitHandler and still runs
     * after this activity is destroyed. A running update check is cancelled.
     */
    override fun onDestroy() {
        // The base class teardown runs first; clearing mHandler and cancelling the update Job
        // follow it.
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        updateCheckJob?.cancel()
    }




}
