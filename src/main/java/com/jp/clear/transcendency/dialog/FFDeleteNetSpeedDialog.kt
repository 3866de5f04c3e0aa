/*
 * Shows a confirmation dialog built directly on Dialog rather than on FFBaseDialog. onCreate sets
 * the layout, blocks cancelling by back press or outside touch, and stores the display metrics.
 * onAttachedToWindow then sizes the window to 0.9 of the screen width. Both buttons share one
 * ClickListener that dispatches on the view id.
 */
package com.jp.clear.transcendency.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.jp.clear.transcendency.R

/**
 * 网速测试确认弹窗
 */
class FFDeleteNetSpeedDialog(private val activity: Activity) : Dialog(activity, R.style.UpdateDialog) {
    /**
     * Set in onCreate and read with !! in onAttachedToWindow, so sizing relies on onCreate having
     * run first.
     */
    protected var dm: DisplayMetrics? = null
    protected var width = 0
    protected var widthScale = 1.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cs_dialog_netspeed_delete)
        // With both turned off, only the two buttons close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dm = activity.resources.displayMetrics
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        widthScale = 0.9f
        // On a 1080 px wide screen this gives 972 px.
        width = if (widthScale == 0f) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            (dm!!.widthPixels * widthScale).toInt()
        }
        val params = window!!.attributes
        params.width = width
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    private fun initView() {
        findViewById<View>(R.id.tv_close).setOnClickListener(ClickListener())
        findViewById<View>(R.id.tv_sure).setOnClickListener(ClickListener())

        val fl_a_container = findViewById<FrameLayout>(R.id.fl_a_container)
        // This container is always hidden when the dialog opens.
        fl_a_container.visibility = View.GONE
    }

    var listener: OnSelectButtonListener? = null
    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // Closing does not call the listener; only tv_sure does.
                R.id.tv_close -> dismiss()
                R.id.tv_sure -> {
                    listener?.sure()
                    dismiss()
                }
            }
        }
    }

    interface OnSelectButtonListener {
        fun sure()
    }

}
