/*
 * Offers an app update: it shows the version and description, lets the user download the APK from
 * apkUrl with InstallUtils, and installs it. The constructor only stores the strings; onCreate
 * builds the view and calls initView, which deletes a stale external copy, picks the download path
 * and wires the two buttons. Pressing update starts downLoadApk, whose callbacks drive the
 * progress text and bar. On completion hasSameSigner must accept the file before installAPK is
 * called.
 */
package com.jp.clear.transcendency.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jp.clear.transcendency.R;
import com.jp.clear.transcendency.util.ToastUtils;
import com.maning.updatelibrary.InstallUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class FFNewVersionDialog extends Dialog {

    private TextView mBtUpdate;
    private TextView mBtNoUpdate;
    private TextView mTvMessage;
    private Window mDialogWindow;
    private Activity context;
    private String mPath;
    private Listener mListener;//dismiss监听
    String version;
    String description;
    String mustUpdate;
    String apkUrl;
    File apkFile = null;
    private ProgressBar numberProgressBar;
    private LinearLayout mLinearLayout;

    /**
     * apkUrl must not be null, since initView calls lastIndexOf on it; mustUpdate is compared to
     * the exact string false.
     */
    public FFNewVersionDialog(Activity context, String versionName, String description, String apkUrl, String mustUpdate) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.version = versionName;
        this.description = description;
        this.mustUpdate = mustUpdate;
        this.apkUrl = apkUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dialog_new_version);
        // The dialog cannot be closed with back; dismissal depends on the skip button, which is
        // shown only when mustUpdate is "false".
        setCancelable(false);
        // Transparent window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }


    private void initView() {
        mBtUpdate = (TextView) findViewById(R.id.bt_update);
        mBtNoUpdate = (TextView) findViewById(R.id.bt_noupdate);
        TextView tv_version = (TextView) findViewById(R.id.tv_new_version);

        TextView tv_description = (TextView) findViewById(R.id.tv_new_description);
        mTvMessage = (TextView) findViewById(R.id.tv_updatedialog_msg);
        numberProgressBar = (ProgressBar) findViewById(R.id.number_progress_bar);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_button);
        // A versionName of 2.1 is shown as V2.1.
        tv_version.setText("V" + version);
        tv_description.setText(description);
        //取消更新按钮
        mBtNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The file name is everything after the last slash, so a/b/app.apk gives app.apk; with no
        // slash lastIndexOf returns -1 and the whole string is used.
        int position = apkUrl.lastIndexOf("/");
        String apkName = apkUrl.substring(position + 1, apkUrl.length());

        // The stale copy under the external xiya folder is removed whether it is a file or a
        // directory; if nothing exists there, recursionDeleteFile does nothing.
        File oldApkFile = new File(Environment.getExternalStorageDirectory() + "/xiya/" + apkName);
        //删除以前下载的apk文件
        recursionDeleteFile(oldApkFile);

        // On success apkFile points into internal files storage; otherwise it stays null and the
        // update button only repeats the toast below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The target name is always xiya.apk in internal storage, independent of the name in
            // the URL.
            String savePath = context.getFilesDir().getAbsolutePath() + "/xiya/xiya.apk";
            apkFile = new File(savePath);
        } else {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }

        // Any value other than the exact string false, including null, hides the skip button.
        if ("false".equals(mustUpdate)) {
            mBtNoUpdate.setVisibility(View.VISIBLE);
        } else {
            mBtNoUpdate.setVisibility(View.GONE);
        }

        //更新按钮
        mBtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkFile == null) {
                    ToastUtils.showShort("SDCard不存在或者写保护");
                    return;
                }
                ToastUtils.showShort("开始下载");
                numberProgressBar.setVisibility(View.VISIBLE);
                // Hides the buttons while downloading; a failed download or install and a rejected
                // signature show them again.
                mLinearLayout.setVisibility(View.GONE);
                downLoadApk();
            }
        });
    }

    //设置dismiss监听

    public void setDismissListener(Listener listener) {
        mListener = listener;
    }

    //点击监听
    public interface Listener {
        void onClick(View v);
    }

    /**
     * apkFile must be non-null here; the update button checks that before calling.
     */
    public void downLoadApk() {
        InstallUtils.with(context).setApkUrl(apkUrl).setApkPath(apkFile.getAbsolutePath()).setCallBack(new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {

            }

            //得到下载进度条的进度
            @Override
            public void onLoading(long total, long current) {
                // Percent uses long integer division, so current 512 of total 2048 gives 25, and
                // fractions are truncated.
                mTvMessage.setText("升级中(" + (current * 100 / total) + "%)");
                numberProgressBar.setProgress((int) (current * 100 / total));
            }

            @Override
            public void onComplete(String path) {
                mTvMessage.setText("升级中(100%)");
                numberProgressBar.setProgress(100);

                // A rejected file is deleted and the buttons return, so the user can try again or
                // skip when allowed.
                if (!hasSameSigner(path)) {
                    new File(path).delete();
                    numberProgressBar.setVisibility(View.GONE);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    return;
                }

                // Only failure is handled here; onSuccess leaves the dialog as it is.
                InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Exception e) {
                        System.out.println("错误信息: " + e.getMessage());
                        numberProgressBar.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            //下载失败
            @Override
            public void onFail(Exception e) {
                numberProgressBar.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void cancle() {
            }
        }).startDownload();
    }


    /**
     * Accepts the file only when its package info can be read, it has at least one signature, its
     * package name equals this app's, and its signature set equals the installed app's. Comparing
     * HashSets ignores order and duplicates. A NameNotFoundException for the installed package
     * also yields false.
     */
    private boolean hasSameSigner(String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0 || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //删除文件夹的递归函数

    public void recursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
            } else {
                for (File childfile : childFile) {
                    recursionDeleteFile(childfile);
                }
                file.delete();
            }

        }
    }
}
