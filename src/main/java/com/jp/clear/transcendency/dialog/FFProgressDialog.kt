/*
 * Shows a progress dialog whose visible widgets are chosen by the constructor's type, and lets
 * callers push numeric progress into its horizontal bar. The layout and width factor go to the
 * FFCommonDialog base through overrides. viewCreated then shows or hides views once, after
 * inflation. updateProgress dereferences view with !!, so it may only be called after the view has
 * been created.
 */
package com.jp.clear.transcendency.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.jp.clear.transcendency.R

/**
 * Type 0 (the default) and any value other than 1 to 3 leave the inflated layout untouched. 1
 * shows only the circular spinner. 2 and 3 show the spinner, the bar and the tip, and 3 also
 * replaces the tip text.
 */
class FFProgressDialog(var tcontext: Context, var type: Int = 0) : FFCommonDialog() {
    override fun getLayoutId(): Int = R.layout.dd_dialog_progress
    override fun setWidthScale(): Float = 0.8f
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closing is possible through this button only while it stays visible; types 1 to 3 hide
        // it below.
        this.view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        if (type == 1){
            this.view!!.findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
            this.view!!.findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.GONE
            this.view!!.findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
            this.view!!.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        }else if (type == 2 || type == 3){
            this.view!!.findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
            this.view!!.findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.VISIBLE
            // The numeric counter is hidden here, so in these types progress shows only through
            // the bar, not as text.
            this.view!!.findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
            this.view!!.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            this.view!!.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            this.view!!.findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
            if (type == 3){
                this.view!!.findViewById<TextView>(R.id.tv_tip).text = "图片格式转化中.."
            }
            this.view!!.findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(tcontext.resources.getColor(R.color.transparent))
        }
    }

    /**
     * Sets the bar's max to totalProgress and its progress to currentProgress, then writes both as
     * text. For example, 3 and 10 give a bar 30% full and the text "3/10".
     */
    fun updateProgress(currentProgress:Int,totalProgress:Int){
        if (view!!.findViewById<ProgressBar>(R.id.scan_progressbar) != null){
            // max first, so the progress is not clamped to the previous max
            view!!.findViewById<ProgressBar>(R.id.scan_progressbar).max = totalProgress
            view!!.findViewById<ProgressBar>(R.id.scan_progressbar).progress = currentProgress
            view!!.findViewById<TextView>(R.id.tv_current_progress).text ="$currentProgress/$totalProgress"
        }

    }
}
