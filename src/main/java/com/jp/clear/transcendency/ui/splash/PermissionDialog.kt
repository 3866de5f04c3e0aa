/*
 * Shows a full-screen, dimmed dialog that explains a permission, taking its text from code "0"
 * (device) or "1" (storage). show and dismiss are overridden so that after an instance is
 * dismissed, later show calls on it do nothing. The texts are filled in after super.show, because
 * the views exist only once onCreate has run. Back finishes the owner activity, and every key-down
 * is consumed.
 */
package com.jp.clear.transcendency.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView

import com.jp.clear.transcendency.R

class PermissionDialog(context: Context, code: String?) : Dialog(context) {
    /**
     * The "0" default is always replaced in init, so a null argument stays null; then show
     * displays nothing and initView sets no text.
     */
    private var code: String? = "0"
    /**
     * isDismiss guards code "0" and isDismiss1 guards code "1"; code is only set in init, so an
     * instance only ever uses the flag that matches its code.
     */
    private var isDismiss = false
    private var isDismiss1 = false

    init {
        this.code = code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yh_splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        // Any other code leaves the layout's default texts.
        when (code) {
            "0" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }
        }
    }

    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)
        when (code) {
            "0" -> {
                if (!isDismiss) {
                    super.show()
                    // The first super.show runs onCreate and sets the content view, so the
                    // findViewById calls in initView only work after it.
                    initView()
                }
            }
            "1" -> {
                if (!isDismiss1) {
                    super.show()
                    initView()
                }
            }
        }
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)
        when (code) {
            "0" -> {
                // The flag is set even if the dialog was never shown, so calling dismiss before
                // show suppresses every later show.
                isDismiss = true
            }
            "1" -> {
                isDismiss1 = true
            }
        }
        super.dismiss()
    }

    /**
     * 按键监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // ownerActivity is not set in this class, so back finishes something only if the caller
        // assigned an owner.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }


}
