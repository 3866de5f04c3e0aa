package com.jp.clear.transcendency.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class FFBaseDialogFragment : DialogFragment() {
    abstract fun getLayoutId(): Int
    abstract fun animIn(): Int
    abstract fun animOut(): Int
    abstract fun hasTitle(): Boolean
    abstract override fun isCancelable(): Boolean
    abstract fun getGravity(): Int
    abstract fun setWidthScale(): Float
    abstract fun getX(): Int
    abstract fun getY(): Int
    abstract fun dimAmountIsZero(): Boolean
    abstract fun viewCreated(view: View?, savedInstanceState: Bundle?)
    abstract fun dismissDialog()

    fun showDialog(manager: FragmentManager) {
        if (!isAdded) show(manager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!hasTitle()) dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(isCancelable())
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(getGravity())
        window.setLayout((resources.displayMetrics.widthPixels * setWidthScale()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window.attributes = window.attributes.also {
            it.x = getX()
            it.y = getY()
            if (dimAmountIsZero()) it.dimAmount = 0f
        }
        if (animIn() != 0) view?.startAnimation(AnimationUtils.loadAnimation(context, animIn()))
    }

    override fun dismiss() {
        if (animOut() == 0) return super.dismiss()
        val out = AnimationUtils.loadAnimation(context, animOut())
        view?.startAnimation(out)
        view?.postDelayed({ super.dismiss() }, out.duration)
    }
}
