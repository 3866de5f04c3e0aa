/*
 * Shows one or more recognised text results in an editable field, one entry at a time, with back
 * and next buttons and an "n/total" counter. The 1-based index selects the entry, and showAction()
 * enables or greys the navigation buttons to match it. A TextWatcher writes each edit back into
 * the current WordsResultBean. The editor text can be copied to the clipboard or shared. User
 * actions are reported to OnSelectActionListener.sure with numeric codes: 0 for back, 1 for
 * complete, 3 for previous and 4 for next.
 */
package com.jp.clear.transcendency.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.bean.WordsResultBean
import com.jp.clear.transcendency.ext.hideSoftInput
import com.jp.clear.transcendency.ui.zsscan.FFShareFileScan
import com.jp.clear.transcendency.util.ToastUtils

/**
 * identifyTextData is not copied; edits are stored in its elements, so a caller holding the same
 * list sees the corrected words.
 */
class FFIdentifyTextDialog(val mContext: Context, var identifyTextData: List<WordsResultBean>?) : FFCommonDialog() {

    var listener: OnSelectActionListener? = null

    /**
     * 1-based position of the displayed entry; the element read is index - 1 and the counter shows
     * "index/size".
     */
    private var index = 1

    fun setOnSelectButtonListener(listener: OnSelectActionListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dd_dialog_identify_text
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

    }


    private fun initView() {

        // Reports code 0 but does not dismiss, so closing is up to the listener.
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            listener?.sure(0)
        }

        if (identifyTextData != null) {
            // This first setText runs before the TextWatcher is added further down, so it does not
            // trigger a write-back.
            view!!.findViewById<EditText>(R.id.et_content).setText(identifyTextData!![index - 1].words)
            showAction()

            // The counter row is made visible only when there is more than one entry; with a
            // single entry it keeps the visibility set in the layout.
            if (identifyTextData!!.size > 1) {
                view!!.findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_photo_number).text = "$index/${identifyTextData!!.size}"
            }

            view!!.findViewById<TextView>(R.id.tv_photo_number).isSelected = false

            view!!.findViewById<TextView>(R.id.tv_check_photo).setOnClickListener {
                // The selected flag holds the toggle state: selected hides the content panel,
                // shows the up arrow and hides the soft keyboard, and unselected restores them.
                view!!.findViewById<TextView>(R.id.tv_check_photo).isSelected = !view!!.findViewById<TextView>(R.id.tv_check_photo).isSelected

                if (view!!.findViewById<TextView>(R.id.tv_check_photo).isSelected) {
                    view!!.findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ic_up_gray), null)
                    view!!.findViewById<TextView>(R.id.tv_check_photo).text = "隐藏图片"
                    view!!.findViewById<LinearLayout>(R.id.ly_content).visibility = View.GONE
                    hideSoftInput(view!!.findViewById<TextView>(R.id.tv_check_photo))

                } else {
                    view!!.findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ic_down), null)
                    view!!.findViewById<TextView>(R.id.tv_check_photo).text = "校验图片"
                    view!!.findViewById<LinearLayout>(R.id.ly_content).visibility = View.VISIBLE

                }
            }

            view!!.findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener {
                // No bounds check is made here; the button relies on showAction() having disabled
                // it at index 1. The index is changed before setText, so the watcher writes into
                // the newly shown entry.
                index--
                view!!.findViewById<TextView>(R.id.tv_photo_number).text = "$index/${identifyTextData!!.size}"
                view!!.findViewById<EditText>(R.id.et_content).setText(identifyTextData!![index - 1].words)
                showAction()

                listener?.sure(3)
            }

            view!!.findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener {

                // Example: with three entries at index 1, a tap makes index 2, sets the label to
                // "2/3", loads element 1 and reports code 4.
                index++
                view!!.findViewById<TextView>(R.id.tv_photo_number).text = "$index/${identifyTextData!!.size}"
                view!!.findViewById<EditText>(R.id.et_content).setText(identifyTextData!![index - 1].words)
                showAction()

                listener?.sure(4)
            }
        }

        view!!.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the trimmed editor text, including any unsaved edits, as a plain-text clip.
            clipboard.setPrimaryClip(ClipData.newPlainText("文字提取", view!!.findViewById<EditText>(R.id.et_content).text.toString().trim()))
            ToastUtils.showShort("复制成功")

        }

        view!!.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            FFShareFileScan.openTextByApp(mContext, view!!.findViewById<EditText>(R.id.et_content).text.toString().trim())
        }

        view!!.findViewById<LinearLayout>(R.id.ly_complte).setOnClickListener {
            // Reports code 1 and then dismisses; if no listener is set, the tap does nothing.
            listener?.let { it ->
                it.sure(1)
                dismiss()
            }
        }

        view!!.findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every change, including setText from navigation, and stores the trimmed
                // text in the entry at the current index.
                identifyTextData!![index - 1].words = s.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }

    private fun showAction() {
        // First entry: back is disabled and grey. Last entry: next is disabled and grey. Anything
        // in between: both are enabled. The index == 1 check is tested first.
        if (index == 1) {
            view!!.findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
            view!!.findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo_grey)
            view!!.findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo)


        } else if (index == identifyTextData!!.size) {
            view!!.findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo)
            view!!.findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
            view!!.findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo_grey)


        } else {
            view!!.findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo)
            view!!.findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo)

        }
    }

    interface OnSelectActionListener {
        fun sure(type: Int)
    }

}
