/*
 * Lets the user pick images from the device's media store, copies the chosen ones into app storage
 * and hands them back to the calling activity as a result. On start it reads its settings from
 * intent extras, then asks for storage permission. Only once permission is granted does it query
 * the images, keep paths with an image extension whose file still exists, and give them to the
 * adapter. Taps on an item's choose icon toggle its selection and keep selectedCount in step,
 * under either a single-select rule or a capped multi-select rule. The next-step button copies
 * each chosen file, shows copy progress in a dialog and finishes with result code 701.
 */
package com.jp.clear.transcendency.ui.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.adapter.FFChoosePictureAdapter
import com.jp.clear.transcendency.bean.FFPhotoAlbumBean
import com.jp.clear.transcendency.bean.Photo
import com.jp.clear.transcendency.dialog.FFPermissionsTipDialog
import com.jp.clear.transcendency.dialog.FFProgressDialog
import com.jp.clear.transcendency.ui.base.FFBaseActivity
import com.jp.clear.transcendency.ui.zsscan.FFFileUtilSup
import com.jp.clear.transcendency.util.DateUtil
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.dd_activity_photo_album.*
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 本地相册
 */
class FFPhotoAlbumActivity : FFBaseActivity() {
    /**
     * Album entries in media store order, shared with the adapter; the click handler reads each
     * bean's isChoose from here, so positions in this list must match adapter positions.
     */
    private var paths: MutableList<FFPhotoAlbumBean> = ArrayList()
    private val mAdapter: FFChoosePictureAdapter by lazy { FFChoosePictureAdapter(this) }
    /**
     * Running count of chosen items, raised or lowered after each toggle; showProgress compares
     * the number of copied files with it to decide when to return.
     */
    private var selectedCount = 0//判断选中数量
    private var isLoad = false
    /**
     * Passed through into the returned Photo, as an empty string when the caller gave none.
     */
    private  var cardType:String?= null

    override fun setLayoutId(): Int {
        return R.layout.dd_activity_photo_album
    }

    override fun initData() {
    }
    /**
     * Read from the "isSelectorqNumber" extra; it becomes the cap only when "isagin" is nonzero.
     */
    private var maxSelectCount = 0//可选择的最大数量
    private var isAgain = 0
    /**
     * Chooses the selection rule: 3, 4 and 5 allow one item, and any other value allows up to
     * numberTip.
     */
    private var contentType =0
    override fun initView(savedInstanceState: Bundle?) {
        tv_title.text ="相册导入"
        iv_back.setOnClickListener { finish() }
        if(intent != null){
            contentType = intent.getIntExtra("contentType",0)
            maxSelectCount = intent.getIntExtra("isSelectorqNumber",0)
            isAgain = intent.getIntExtra("isagin",0)
            val cardType1 = intent.getStringExtra("cardType")
            if (cardType1 != null) {
                cardType = cardType1
            }
            if(isAgain !=0){
                // When isAgain is nonzero, the cap comes from the caller instead of the default of
                // 20; a caller passing 0 here sets a cap of 0.
                numberTip = maxSelectCount
            }
        }
        StatusBarUtil.setPaddingSmart(this, ly_top_title)
        checkAndRequestPermission()
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_choose_state -> {
                    //这些类型只能单选
                    if(contentType ==3 || contentType ==4 || contentType ==5){
                        // selectedCount is set to 1 on every tap here rather than counted,
                        // whatever state updateSingleItems leaves the item in.
                        mAdapter.updateSingleItems(position)
                        selectedCount =1
                    }else{
                        // At the cap, tapping an unchosen item is refused with a toast, while
                        // tapping a chosen one falls to the else branch and unchooses it. For
                        // example, with numberTip 20 and 20 chosen, a tap on a 21st item only
                        // shows the message.
                        if (selectedCount == numberTip && !paths[position].isChoose){
                            if (contentType ==4){
                                mAdapter.updateItems(position)
                                if (paths[position].isChoose) {
                                    selectedCount += 1
                                } else {
                                    selectedCount -= 1
                                }
                            }else{
                                ToastUtils.showShort("最多支持选择${numberTip}张")
                            }

                        }else{
                            // The count follows the item's state after the toggle, so it relies on
                            // updateItems flipping isChoose on the bean held in paths.
                            mAdapter.updateItems(position)
                            if (paths[position].isChoose) {
                                selectedCount += 1
                            } else {
                                selectedCount -= 1
                            }
                        }
                    }

                    // Refreshed after every tap, refused ones included.
                    tv_selector_number.setText("已选择图片${selectedCount}张")
                }
            }
        }
        RxUtils.doubleClick(tv_next_step, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // With nothing chosen, no copy run starts and a toast asks for a selection.
                if (selectedCount > 0) {
                    // isLoad is never set, so this guard always passes and repeat taps are held
                    // back only by the double-click filter.
                    if (!isLoad) {
                        showView()
                    }
                } else {
                    ToastUtils.showShort("请选择图片")
                }
            }
        })
    }

    private fun showView() {
        showProgress()
    }


    /**
     * Cap for multi-select, 20 unless initView replaces it from the intent.
     */
    private var numberTip = 20
    /**
     * Absolute paths of the copies made in the current run; showProgress starts a new list each
     * time, so entries from an earlier run are not returned again.
     */
    private var photos:MutableList<String> =ArrayList()
    /**
     * Copies the chosen files one by one in album order, skipping any with an empty path, a
     * missing file or a failed copy, and reports progress against selectedCount. Example: three
     * chosen, one deleted since the scan; two copies are made, the in-loop check never matches,
     * and the check after the loop dismisses the dialog and returns the two paths.
     */
    private fun showProgress() {
        photos = ArrayList()
        // The progress dialog is created once and reused across runs.
        if (dialog == null) {
            dialog = FFProgressDialog(this)
        }
        dialog!!.showDialog(supportFragmentManager)
        updateProgress(0)
        for (i in 0 until paths.size) {
            if (paths[i].isChoose) {
                if (paths[i].path.isNullOrEmpty()) { //如果选择的图片为空 则跳过
                    continue
                }
                if (!File(paths[i].path).exists()) { //如果选择的图片不存在 则跳过
                    continue
                }
                // The name is the current time in milliseconds and the album index, so copies made
                // within the same millisecond don't overwrite each other.
                val saveFile = FFFileUtilSup.getSaveFile(this, System.currentTimeMillis().toString() + "_" + i + ".jpg")
                // copySdcardFile returns -1 on any exception, so a failed copy is skipped like a
                // missing file.
                if (copySdcardFile(paths[i].path, saveFile.absolutePath) != 0) { //拷贝失败 则跳过
                    continue
                }
                photos.add(saveFile.absolutePath)
                updateProgress(photos.size)
                // The dialog closes and the result is returned once the copied count reaches
                // selectedCount; if any chosen file was skipped, the check after the loop does it.
                if (photos.size == selectedCount) {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    toPreview()
                }
            }
        }
        // Reached when fewer files were copied than chosen; with zero copies the screen stays open
        // and shows a toast instead of returning an empty result.
        if (photos.size != selectedCount) {
            dialog?.dismiss()
            if (photos.isNotEmpty()) toPreview() else ToastUtils.showShort("请选择图片")
        }
    }

    /**
     * Posts to the UI thread and pushes the count only while the inner dialog exists and is
     * showing, so calls made before it appears are dropped.
     */
    private fun updateProgress(index: Int) {
        runOnUiThread {
            if (dialog != null) {
                if (dialog!!.dialog != null && dialog!!.dialog!!.isShowing) {
                    dialog?.updateProgress(index,selectedCount)
                }
            }
        }
    }
    /**
     * 加载预览阶段
     */
    private  var dialog: FFProgressDialog?= null
    /**
     * Wraps the copied paths, the card type and the start time into a Photo, returns it under the
     * "photos" extra with result code 701 and closes the screen; the title text appends the start
     * time as formatted by DateUtil.
     */
    private fun toPreview() {
        val startTimer = System.currentTimeMillis()
        val photo = Photo(photos, "文字提取", "文字提取" + DateUtil.convertMsToDate(startTimer),
            cardType?:"", 0, startTimer)
        val intent = Intent()
        intent.putExtra("photos",photo)
        setResult(701,intent)
        finish()
    }
    /**
     * Created on first use and reused; each showing replaces its listener, so the button acts on
     * the type from the latest call.
     */
    private var permissionsDialog: FFPermissionsTipDialog?= null
    /**
     * Asks for both storage permissions as one combined result. A grant loads the album, a denial
     * that can still be asked again offers a retry, and a permanent denial offers the app's
     * settings page.
     */
    private fun checkAndRequestPermission() {
        //指定具体某项权限，需要进行权限判断
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEachCombined(*storagePermissions)
            .subscribe { permission ->
                if (permission.granted) { // All permissions are granted !
                    getSystemPhotoList(this@FFPhotoAlbumActivity)
                } else if (permission.shouldShowRequestPermissionRationale) { // At least one denied permission without ask never again
                    showPermissionDialog(1)
                } else { // At least one denied permission with ask never again
                    // Need to go to the settings
                    showPermissionDialog(2)
                }
            }
    }

    private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private fun showPermissionDialog(type: Int) {
        if (permissionsDialog == null) {
            permissionsDialog = FFPermissionsTipDialog(this@FFPhotoAlbumActivity)
        }
        permissionsDialog!!.setOnSelectButtonListener(object : FFPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                if (type == 1) {
                    checkAndRequestPermission()//再次请求权限
                } else {
                    // Type 2 opens this app's details page in system settings, where the
                    // permission can be granted by hand.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        })
        permissionsDialog!!.show()
    }


    /**
     * Clears paths and runs the whole image query again on each call, so the list and the adapter
     * reflect the media store at that moment.
     */
    fun getSystemPhotoList(context: Context) {
        paths.clear()
        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver = context.contentResolver
        // A null projection, selection and sort order return every column of every external image
        // row, in the provider's default order.
        val cursor = mContentResolver.query(
            imageUri, null, null, null, null
        )
        try {
            if (cursor == null || cursor.count <= 0) {
                //没有数据，或出错
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor?.close()
                    return
                }
            }
        } catch (e: Exception) {
        }
        while (cursor!!.moveToNext()) {
            //查询数据
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))

            // If the path has no dot, startPos is -1 and picType becomes the whole path, which
            // matches none of the accepted extensions. For example, /a/b/IMG_1.JPG gives picType
            // jpg and is kept.
            val startPos = path.lastIndexOf(".")
            val endPos = path.length
            val picType = path.substring(startPos + 1, endPos).lowercase()
            //判断文件类型
            if ("JPG" == picType.uppercase() || "jpg" == picType.lowercase() || "png" == picType.lowercase() || "jpeg" == picType.lowercase() || "bmp" == picType.lowercase()) {
                val photoAlbumBean = FFPhotoAlbumBean()
                // Rows whose file no longer exists on disk are dropped.
                if (File(path).exists()) {
                    photoAlbumBean.path = path
                    paths.add(photoAlbumBean)
                }
            } else {
                continue
            }
        }
        // The cursor is closed once the scan is done.
        try {
            cursor.close()
        } catch (e: Exception) {
        }
        // The adapter is attached here, after permission is granted, rather than in initView.
        val recyclerView = findViewById<RecyclerView>(R.id.rv_photo_album)
        recyclerView.adapter = mAdapter
        mAdapter.setNewInstance(paths)
    }

    //将fromFile的内容拷贝到toFile
    fun copySdcardFile(fromFile: String?, toFile: String?): Int {
        // Returns 0 when the whole file was copied and -1 on any exception, such as a missing
        // source or an unwritable target; a failure partway can leave a partial target file
        // behind.
        try {
            FileInputStream(fromFile).use { fosfrom ->
                FileOutputStream(toFile).use { fosto ->
                    val bt = ByteArray(1024)
                    var c: Int
                    // read returns -1 at end of file, which ends the loop; a short read writes only
                    // the c bytes received. Both streams are closed on the way out, also on an error.
                    while (fosfrom.read(bt).also { c = it } > 0) {
                        fosto.write(bt, 0, c) //将内容写到新文件当中
                    }
                }
            }

        } catch (ex: java.lang.Exception) {
            return -1
        }
        return 0
    }


}
