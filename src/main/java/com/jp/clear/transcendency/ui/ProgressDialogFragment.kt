/*
 * Shows a loading dialog whose text comes from a string resource. The caller's three-argument show
 * stores the message and cancelability, then displays the dialog under a fixed tag. onViewCreated
 * reads the stored message and falls back to R.string.loading when none was set.
 */
package com.jp.clear.transcendency.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jp.clear.transcendency.R

class ProgressDialogFragment : DialogFragment() {

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }
    /**
     * Kept only in this field and not in arguments, so a recreated dialog shows the default
     * loading text.
     */
    private var messageResId: Int? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.yh_fragment_progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the fragment's own view, the one returned by onCreateView, which is the same
        // object as the view parameter.
        val tvMessage:TextView=this.view!!.findViewById(R.id.tvMessage)
        tvMessage.text=getString(messageResId?: R.string.loading)
    }
    fun show(fragmentManager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId=messageResId
        setCancelable(isCancelable)
        try {
            // Calls DialogFragment's two-argument show, not this overload. An exception thrown
            // here, for example after state was saved, is printed, and no dialog appears.
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
