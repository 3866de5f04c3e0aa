package com.jp.clear.transcendency.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

abstract class FFBaseDialog(context: Context) : Dialog(context) {
    protected abstract fun getContentViewId(): Int
    protected abstract fun init()
    protected abstract fun setEnterAnim(): AnimatorSet?
    protected abstract fun setExitAnim(): AnimatorSet?
    protected abstract fun setWidthScale(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        val exit = setExitAnim() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@FFBaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
