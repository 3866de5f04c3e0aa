/*
 * Shows a list of photo file paths from the launching intent in a pager and lets the user page
 * through, delete, crop and rotate them; for contentType 2, confirming runs text recognition on
 * every image and shows the results in a dialog. Each edit writes a new PNG file and swaps the
 * path at the pager's current index, then tells the adapter. Three Photo holders share that index:
 * photos is the set being edited, copyPhotos is a scratch set for the rotate panel, and
 * marketPhotos, when non-null, is kept in step and preferred. initView must read the intent before
 * the adapter and handlers use photos.
 */
package com.jp.clear.transcendency.ui.camera

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2

import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.adapter.FFPhotoPreviewAdapter
import com.jp.clear.transcendency.bean.Photo
import com.jp.clear.transcendency.bean.SupScanBean
import com.jp.clear.transcendency.bean.WordsResultBean
import com.jp.clear.transcendency.dialog.FFCommonTipDialog
import com.jp.clear.transcendency.dialog.FFIdentifyTextDialog
import com.jp.clear.transcendency.dialog.FFProgressDialog
import com.jp.clear.transcendency.ext.rotateImage
import com.jp.clear.transcendency.ext.saveBitmap
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.ui.zsscan.FFFileUtilSup
import com.jp.clear.transcendency.ui.zsscan.FFOcrUtilSup
import com.jp.clear.transcendency.ui.zsscan.FFRecognizeService
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils

class FFPhotoPreviewActivity : FFBaseActivity() {
    /**
     * Read from the "cardType" intent extra; the code here only stores it.
     */
    private var cardType: String? = null
    /**
     * Slot replaced when request 600 comes back with result 601; nothing in this class changes it
     * from its start value of 0.
     */
    private var againIndex = 0
    private var commonTipDialog: FFCommonTipDialog? = null
    /**
     * Created on first use and shared by every handler. It is given photos.paths in initView and
     * copyPhotos.paths while the rotate panel is open.
     */
    private val mAdapter: FFPhotoPreviewAdapter by lazy { FFPhotoPreviewAdapter(this@FFPhotoPreviewActivity) }
    /**
     * Set from the "photos" extra; its paths are indexed the same way as the pager's pages.
     */
    var photos: Photo? = null
    /**
     * Built in initView with its own ArrayList of paths, so rotations made in the rotate panel
     * leave photos alone until they are confirmed.
     */
    private var copyPhotos: Photo? = null
    /**
     * When non-null it receives the same deletes, crops and replacements as photos, and it takes
     * precedence for the crop source, the rotate panel and the returned result.
     */
    private var marketPhotos: Photo? = null
    var contentType = 0  //2：确定时识别文字 7：返回时不提示
    /**
     * Taken from the "isEdit" extra; when true the delete button is hidden and confirming the text
     * dialog returns the photos with RESULT_OK.
     */
    private var isEdit = false
    /**
     * Cleared at the start of each recognition run, so the next showIdentifyTextDialog call builds
     * it over the new list.
     */
    private var identifyTextDialog: FFIdentifyTextDialog? = null
    var identifyText: MutableList<WordsResultBean>? = ArrayList() //保存的识别结果
    /**
     * Progress dialog, created on the first confirm and reused after that.
     */
    var dialog: FFProgressDialog? = null

    /**
     * A contentType of 7 leaves at once; any other value asks for confirmation through showBackTip
     * first.
     */
    override fun onBackPressed() {
        if (contentType != 7) {
            showBackTip()
        } else {
            finish()
        }
    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.dd_activity_photo_preview
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this@FFPhotoPreviewActivity, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "文字提取"
        // Inside this block, intent still refers to the activity's launch intent.
        intent?.run {
            photos = intent.getParcelableExtra("photos")
            // Only the six listed fields are carried into the copy. The new ArrayList holds the
            // same path strings, but removing or replacing an entry in one list leaves the other
            // as it was.
            copyPhotos = photos?.run { Photo(ArrayList(paths!!), title, name, cardType, type, createTime) }
            contentType = intent.getIntExtra("contentType", 0)
            cardType = intent.getStringExtra("cardType")
            isEdit = intent.getBooleanExtra("isEdit", false)
            if (isEdit) {
                findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            }
        }
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (this@FFPhotoPreviewActivity.contentType != 7) {
                    showBackTip()
                } else {
                    finish()
                }
            }
        })

        // Keeps one neighbouring page laid out on each side of the current one.
        findViewById<ViewPager2>(R.id.imgs_viewpager).offscreenPageLimit = 1
        // The adapter and the "1/n" label are only set when a Photo came in with the intent.
        photos?.run {
            findViewById<ViewPager2>(R.id.imgs_viewpager).adapter = mAdapter
            mAdapter.setNewInstance(this.paths)
            findViewById<TextView>(R.id.tv_photo_number).text = "1/" + this.paths!!.size
        }
        findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_corp_photo).setText("裁剪图片")
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
        // Keeps the page label and the arrow buttons in step with the page. With 3 photos,
        // position 0 shows "1/3" with only next enabled, position 1 enables both, and position 2
        // shows "3/3" with only back enabled. A single photo disables both arrows.
        findViewById<ViewPager2>(R.id.imgs_viewpager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                photos?.let {
                    val pageNumber = position + 1
                    findViewById<TextView>(R.id.tv_photo_number).text = "$pageNumber/" + it.paths!!.size
                    if (it.paths!!.size == 1) {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo_grey);
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo_grey);
                        return;
                    }
                    if (pageNumber == 1) {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo);
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo_grey);
                        return;
                    }
                    if (pageNumber == it.paths!!.size) {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo_grey);
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo);
                        return;
                    }
                    findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                    findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo);
                    findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                    findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo);
                }

            }
        })
        //上一张
        findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Moves one page back; on the first page the button has already been disabled by
                // the page callback.
                findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1)
            }
        })
        //下一张
        findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Moves one page forward; on the last page the button has already been disabled by
                // the page callback.
                findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1)
            }
        })
        //删除
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Removes the current page's path from photos, then removes the same index from
                // copyPhotos and marketPhotos wherever that index exists. An empty list closes the
                // screen.
                photos?.run {
                    if (this.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                        this.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        copyPhotos?.let {
                            if (it.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                                it.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            }
                        }
                        marketPhotos?.let {
                            if (it.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                                it.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        if (this.paths!!.size == 0) {
                            findViewById<TextView>(R.id.tv_photo_number).text = "0/0"
                            finish()
                        } else {
                            // The label shows the one-based page the pager stays on. For example,
                            // deleting page 2 of 4 shows "2/3".
                            findViewById<TextView>(R.id.tv_photo_number).text = "${findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1}/" + this.paths!!.size;
                            // Index 0 is loaded into iv_one and every later index into iv_two.
                            // With three paths, iv_two is targeted twice and is left with the
                            // request for index 2.
                            for (i in 0 until photos!!.paths!!.size) {
                                if (i == 0) {
                                    Glide.with(this@FFPhotoPreviewActivity)
                                            .load(photos!!.paths!![i])
                                            .into(findViewById<ImageView>(R.id.iv_one))
                                } else {
                                    Glide.with(this@FFPhotoPreviewActivity)
                                            .load(photos!!.paths!![i])
                                            .into(findViewById<ImageView>(R.id.iv_two))
                                }
                            }
                        }
                    }
                }

            }
        })
        /**
         * 复制
         */
        RxUtils.doubleClick(findViewById(R.id.tv_copy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Copies photos.qrtext as plain text; when photos or qrtext is null, nothing
                // happens.
                if (photos != null) {
                    photos!!.qrtext?.let {
                        val cm: ClipboardManager? = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val mClipData: ClipData = ClipData.newPlainText("Label", it)
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData)
                            Toast.makeText(this@FFPhotoPreviewActivity.getApplication(), "复制成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })

        //裁剪图片
        RxUtils.doubleClick(findViewById(R.id.tv_corp_photo), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showCrop(true)
            }
        })
        //关闭矫正
        RxUtils.doubleClick(findViewById(R.id.iv_corp_colse), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showCrop(false)
            }
        })
        //完成裁剪
        RxUtils.doubleClick(findViewById(R.id.iv_corp_complate), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Crops the image to the overlay's frame rectangle and saves the result as a new
                // PNG. If the save succeeds, the current index in marketPhotos and photos points
                // at that file. The panel closes whenever a bitmap came back, even when the save
                // fails. It stays open when crop returns null.
                val frameRect: Rect? = findViewById<FrameOverlayView>(R.id.overlay_view).getFrameRect()
                val found: Bitmap? = findViewById<CropView>(R.id.crop_view).crop(frameRect)
                found?.run {
                    // The file is named after the current time in milliseconds, so each save gets
                    // a new file and the older path is simply dropped from the list.
                    val mFile = FFFileUtilSup.getSaveFile(this@FFPhotoPreviewActivity, "${System.currentTimeMillis()}.png")
                    val success = saveBitmap(found, mFile)
                    if (success) {
                        found.recycle()
                        if (marketPhotos != null) {
                            marketPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = mFile.absolutePath
                        }
                        photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = mFile.absolutePath
                        mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    }
                    showCrop(false)
                }
            }
        })
        /**
         * 旋转逆时针
         */
        RxUtils.doubleClick(findViewById(R.id.tv_to_left), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Rotates the current photo 90° counter-clockwise. The file is decoded first, and
                // a nonzero degree read from it is applied so the turn starts from the image as it
                // appears. The result goes to a new file whose path replaces the current entry.
                if (photos != null && photos!!.paths!!.size > 0) {
                    val options = BitmapFactory.Options()
                    var bitmap = BitmapFactory.decodeFile(photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem], options)
                    val degree = CropView.readPictureDegree(photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                    if (degree != 0) {
                        bitmap = CropView.rotateBitmap(bitmap, degree)
                    }
                    bitmap?.let {
                        val found: Bitmap? = rotateImage(-90, it)
                        found?.run {
                            val mFile = FFFileUtilSup.getSaveFile(this@FFPhotoPreviewActivity, "${System.currentTimeMillis()}.png")
                            val success = saveBitmap(found, mFile)
                            if (success) {
                                found.recycle()
                                photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = mFile.absolutePath
                                mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            }
                        }
                    }
                }
            }
        })
        // Opens the rotate panel over a fresh copy of the paths from marketPhotos, or from photos
        // when it is null. The adapter then shows that copy, so later turns only change
        // copyPhotos.
        RxUtils.doubleClick(findViewById(R.id.tv_to_left_one), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (marketPhotos != null) {
                    val paths = ArrayList<String>()
                    paths.addAll(marketPhotos!!.paths!!)
                    copyPhotos!!.paths = paths
                } else {
                    val paths = ArrayList<String>()
                    paths.addAll(this@FFPhotoPreviewActivity.photos!!.paths!!)
                    copyPhotos!!.paths = paths
                }
                mAdapter.setNewInstance(copyPhotos!!.paths)
                showLeftTwo()
            }
        })
        // Closes the rotate panel without copying copyPhotos back, so photos and marketPhotos keep
        // their paths.
        RxUtils.doubleClick(findViewById(R.id.iv_left_colse), object : RxUtils.OnEvent {
            override fun onEventClick() {
                closeLeftTwo()
            }
        })
        // Copies the rotated paths into marketPhotos, or into photos when it is null, and reloads
        // the two thumbnails. A list of one path hides iv_two. The panel then closes.
        RxUtils.doubleClick(findViewById(R.id.iv_left_complate), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (marketPhotos != null) {
                    val paths = ArrayList<String>()
                    paths.addAll(copyPhotos!!.paths!!)
                    marketPhotos!!.paths = paths
                    Glide.with(this@FFPhotoPreviewActivity)
                            .load(marketPhotos!!.paths!![0])
                            .into(findViewById<ImageView>(R.id.iv_one))
                    if (marketPhotos!!.paths!!.size >= 2) {
                        Glide.with(this@FFPhotoPreviewActivity)
                                .load(marketPhotos!!.paths!![1])
                                .into(findViewById<ImageView>(R.id.iv_two))
                    } else {
                        findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                    }
                } else {
                    val paths = ArrayList<String>()
                    paths.addAll(copyPhotos!!.paths!!)
                    this@FFPhotoPreviewActivity.photos!!.paths = paths
                    Glide.with(this@FFPhotoPreviewActivity)
                            .load(this@FFPhotoPreviewActivity.photos!!.paths!![0])
                            .into(findViewById<ImageView>(R.id.iv_one))
                    if (this@FFPhotoPreviewActivity.photos!!.paths!!.size >= 2) {
                        Glide.with(this@FFPhotoPreviewActivity)
                                .load(this@FFPhotoPreviewActivity.photos!!.paths!![1])
                                .into(findViewById<ImageView>(R.id.iv_two))
                    } else {
                        findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                    }
                }
                closeLeftTwo()
            }
        })
        // Works like the main rotate button, but reads and replaces entries in copyPhotos. It
        // refreshes the whole adapter, because the adapter is showing the copy.
        RxUtils.doubleClick(findViewById(R.id.tv_to_left_one_action), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (copyPhotos != null && copyPhotos!!.paths!!.size > 0) {
                    val options = BitmapFactory.Options()
                    var bitmap = BitmapFactory.decodeFile(copyPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem], options)
                    val degree = CropView.readPictureDegree(copyPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                    if (degree != 0) {
                        bitmap = CropView.rotateBitmap(bitmap, degree)
                    }
                    bitmap?.let {
                        val found: Bitmap? = rotateImage(-90, it)
                        found?.run {
                            val mFile = FFFileUtilSup.getSaveFile(this@FFPhotoPreviewActivity, "${System.currentTimeMillis()}.png")
                            val success = saveBitmap(found, mFile)
                            if (success) {
                                found.recycle()
                                copyPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = mFile.absolutePath
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        })
        //确定
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_complte), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Only contentType 2 does anything on confirm. The progress dialog opens at 0, the
                // recogniser is initialised, and each path in photos is then sent for recognition
                // separately.
                if (contentType == 2) {
                    if (dialog == null) {
                        dialog = FFProgressDialog(this@FFPhotoPreviewActivity)
                    }
                    dialog!!.showDialog(supportFragmentManager)
                    // Captured by every callback and only changed inside runOnUiThread, so the
                    // count grows on the main thread one finished image at a time.
                    var index = 0
                    updateProgress(index)
                    FFOcrUtilSup.initOcr(this@FFPhotoPreviewActivity, object : FFOcrUtilSup.InitListener {
                        override fun onResult(result: Boolean?) {
                            // Each run starts an empty result list; every callback adds exactly
                            // one entry, empty when parsing fails or no words are found.
                            identifyText = ArrayList()
                            // The text dialog of an earlier run holds that run's list, so a new
                            // one is built for this run.
                            identifyTextDialog = null
                            if (result == true) {
                                for (i in 0 until photos!!.paths!!.size) {
                                    FFRecognizeService.recGeneralBasic(this@FFPhotoPreviewActivity, photos!!.paths!![i], object : FFRecognizeService.ServiceListener {
                                        override fun onResult(result: String?) {
                                            try {
                                                val bean: SupScanBean = Gson().fromJson(result, object : TypeToken<SupScanBean>() {}.type)
                                                if (!bean.words_result.isNullOrEmpty()) {
                                                    // Words are joined with no separator: entries "ab"
                                                    // and "cd" become "abcd".
                                                    val buffer = StringBuffer()
                                                    for (j in 0 until bean.words_result!!.size) {
                                                        buffer.append(bean.words_result!![j].words)
                                                    }
                                                    identifyText!!.add(WordsResultBean(buffer.toString()))
                                                } else {
                                                    identifyText!!.add(WordsResultBean(""))
                                                }
                                            } catch (e: Exception) {
                                                identifyText!!.add(WordsResultBean(""))
                                            }
                                            runOnUiThread(object : Runnable {
                                                override fun run() {
                                                    index += 1
                                                    updateProgress(index)
                                                    // With 3 photos the progress goes 1/3, 2/3, 3/3, and
                                                    // the results dialog opens only when the count
                                                    // reaches the number of paths.
                                                    if (index == photos!!.paths!!.size) {
                                                        if (dialog != null) {
                                                            dialog!!.dismiss()
                                                        }
                                                        if (identifyText != null && identifyText!!.size > 0) {
                                                            showIdentifyTextDialog(2)
                                                        } else {
                                                            ToastUtils.showShort("无识别结果")
                                                        }
                                                    }
                                                }
                                            })
                                        }
                                    })
                                }
                            } else {
                                // Without a token nothing is recognised; the progress closes.
                                runOnUiThread { dialog?.dismiss() }
                            }
                        }
                    })
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(index: Int) {
        // Forwards progress only while the dialog's inner dialog exists and is showing; the total
        // is the current number of photos.
        if (dialog != null && dialog!!.dialog != null && dialog!!.dialog!!.isShowing) {
            dialog!!.updateProgress(index, photos!!.paths!!.size)
        }
    }

    /**
     * Leaves the rotate panel. The pager area is hidden and the two-thumbnail view and bottom bar
     * are shown; showLeftTwo sets the exact opposite visibilities.
     */
    private fun closeLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    private fun showLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
    }

    /**
     * 识别文字结果
     */
    fun showIdentifyTextDialog(currentType: Int) {
        // The dialog is built once per recognition run, with that run's list, and reused on later
        // calls.
        if (identifyTextDialog == null) {
            // The dialog is given the identifyText list that is current when it is built.
            identifyTextDialog = FFIdentifyTextDialog(this@FFPhotoPreviewActivity, identifyText)
        }
        identifyTextDialog?.let {
            it.showDialog(supportFragmentManager)
            // The listener is set again on each call and replaces the one set before.
            it.setOnSelectButtonListener(object : FFIdentifyTextDialog.OnSelectActionListener {
                override fun sure(type: Int) {
                    // Type 0 asks before leaving, and type 1 finishes the screen. Types 3 and 4
                    // step the pager back and forward.
                    if (type == 0) {
                        showBackTip()
                    } else if (type == 1) {
                        // Type 1 does nothing when photos is null. In edit mode it sets the
                        // "isrefresh" flag in MMKV and returns marketPhotos, or photos when that
                        // is null, under "photos" with RESULT_OK.
                        if (this@FFPhotoPreviewActivity.photos != null) {
                            if (isEdit) {
                                if (dialog != null) {
                                    dialog!!.dismiss()
                                }
                                MmkvUtil.set("isrefresh", true)
                                val intent = Intent()
                                if (marketPhotos != null) {
                                    intent.putExtra("photos", marketPhotos)
                                } else {
                                    intent.putExtra("photos", photos)
                                }
                                setResult(RESULT_OK, intent)
                                finish()
                            } else {
                                finish()
                            }
                        }
                    } else if (type == 3) {
                        findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1)
                    } else if (type == 4) {
                        findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1)
                    }
                }
            })
        }

    }

    /**
     * 矫正
     */
    @SuppressLint("SetTextI18n")
    private fun showCrop(show: Boolean) {
        // Opening the crop panel hides the pager, page index and bottom bar, and loads the current
        // page's path from marketPhotos, or from photos, when that index exists. Closing it
        // restores those views and clears the crop view's file.
        if (show) {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.VISIBLE
            if (marketPhotos != null) {
                if (marketPhotos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view).setFilePath(marketPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            } else {
                if (this@FFPhotoPreviewActivity.photos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view).setFilePath(this@FFPhotoPreviewActivity.photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.GONE
            findViewById<CropView>(R.id.crop_view).setFilePath(null)
        }
    }

    /**
     * 图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception thrown while handling a result is caught and dropped.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Request 600 answered with 601 replaces the photo at againIndex with the first
            // returned path. The same replacement is mirrored in marketPhotos.
            if (requestCode == 600 && resultCode == 601) {
                if (data != null) {
                    val againPhotos: Photo? = data.getParcelableExtra("photos")
                    againPhotos?.let {
                        if (it.paths != null && it.paths!!.size > 0) {
                            photos?.let {
                                it.paths!![againIndex] = againPhotos.paths!![0]
                                if (marketPhotos != null) {
                                    marketPhotos!!.paths!![againIndex] = againPhotos.paths!![0]
                                }
                                mAdapter.notifyItemChanged(againIndex)
                            }
                        }
                    }
                }
            }
            // Results 778 and 779 for request 777 are handled the same way: this screen passes 999
            // back and closes.
            if (requestCode == 777 && resultCode == 778) {
                setResult(999)
                finish()
            }
            if (requestCode == 777 && resultCode == 779) {
                setResult(999)
                finish()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 返回提示
     */
    private fun showBackTip() {
        // The dialog is built once and reused. Its confirm listener, title and text are applied
        // again on every call, after show. Confirming only finishes the screen and sets no result
        // here.
        if (commonTipDialog == null) {
            commonTipDialog = FFCommonTipDialog(this@FFPhotoPreviewActivity, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        commonTipDialog?.run {
            setConfirmListen(object : FFCommonTipDialog.OnClickListen {
                override fun onClickConfirm() {
                    finish()
                }
            })
            show()
            setTitle("提示")
            setContent("返回将放弃已拍摄页面，确认返回吗？")
        }
    }
}
