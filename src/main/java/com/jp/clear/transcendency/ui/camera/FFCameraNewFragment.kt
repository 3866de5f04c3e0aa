package com.jp.clear.transcendency.ui.camera

import android.content.Intent
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.bean.Photo
import com.jp.clear.transcendency.ui.base.FFBaseFragment
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import kotlinx.android.synthetic.main.yh_fragment_camera_new.*

/** 文字提取 tab: album → preview, where 完成 runs the recognition (contentType 2). */
class FFCameraNewFragment : FFBaseFragment() {
    override fun setLayoutResId(): Int = R.layout.yh_fragment_camera_new

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_camera_top)
        RxUtils.doubleClick(tv_choose_photo, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(Intent(requireContext(), FFPhotoAlbumActivity::class.java)
                    .putExtra("contentType", 2).putExtra("isSelectorqNumber", 20)
                    .putExtra("isagin", 0).putExtra("cardType", ""), 700)
            }
        })
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 701 && data != null) {
            startActivity(Intent(requireContext(), FFPhotoPreviewActivity::class.java)
                .putExtra("photos", data.getParcelableExtra<Photo>("photos"))
                .putExtra("contentType", 2).putExtra("cardType", "").putExtra("isEdit", false))
        }
    }
}
