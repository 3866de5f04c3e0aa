package com.jp.clear.transcendency.ui.mine

import android.os.Bundle
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.bean.FFFeedBackBean
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils
import com.jp.clear.transcendency.vm.FeedbackViewModel
import kotlinx.android.synthetic.main.yh_activity_feedback.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 意见反馈: sends the text and a contact; the server's answer is toasted. */
class FeedbackActivityFF : FFBaseActivity() {
    private val feedbackViewModel: FeedbackViewModel by viewModel()

    override fun setLayoutId(): Int = R.layout.yh_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_feedback_top)
        StatusBarUtil.darkMode(this, true)
        iv_back.setOnClickListener { finish() }
        RxUtils.doubleClick(tv_submit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                feedbackViewModel.getFeedback(FFFeedBackBean().apply {
                    content = et_feedback_content.text.toString().trim()
                    contact = et_feedback_contact.text.toString().trim()
                })
            }
        })
    }

    override fun initData() {
        feedbackViewModel.feedback.observe(this) { ToastUtils.showShort(it) }
    }
}
