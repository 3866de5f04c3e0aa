/*
 * Requests a Baidu OCR access token from an API key and secret key pair. It reports the result in
 * three ways: it sets the shared FFAppConfig.gotToken flag, calls the optional InitListener with
 * true or false, and gives the optional TokenListener the token string. On failure some error
 * codes also show a toast through toToast.
 */
package com.jp.clear.transcendency.ui.zsscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.jp.clear.transcendency.config.FFAppConfig

object FFOcrUtilSup {

    /**
     * baidu token
     */
    fun initOcr(context: Context, listener: InitListener? = null, tokenListener: TokenListener? = null) {
        OCR.getInstance(context).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken) {
                Log.e(
                    "AK，SK方式获取token成功",
                    "信息" + accessToken.getAccessToken()
                )
                // The flag is set before either listener runs, so a listener that reads
                // FFAppConfig.gotToken already sees the new value.
                FFAppConfig.gotToken = true
                listener?.onResult(true)
                tokenListener?.onResult(accessToken.getAccessToken())
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e(
                    "AK，SK方式获取token失败",
                    error.message.toString()
                )
                // Only these two error codes show a toast; for any other code, the only trace is
                // the log and the printed stack trace.
                when (error.getErrorCode()) {
                    283504 -> toToast(context, "请检查网络是否连接!")
                    283602 -> toToast(context, "请确保不要改变设备的本地时间!")
                    else -> {}
                }
                FFAppConfig.gotToken = false
                listener?.onResult(false)
                // Failure still calls TokenListener, with an empty string, so a caller tells
                // success from failure by checking for an empty token.
                tokenListener?.onResult("")
            }
        }, context, "YOUR_API_KEY", "YOUR_SECRET_KEY")
    }

    /**
     * Posts the Toast to the main thread, so it can be asked for from a callback thread, which
     * then goes on to its listeners.
     */
    internal fun toToast(context: Context, content: String){
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, content, Toast.LENGTH_SHORT).show() }
    }

    /**
     * onResult takes a nullable Boolean, but initOcr only ever passes true or false.
     */
    interface InitListener{
        fun onResult(result: Boolean?)
    }

    interface TokenListener{
        fun onResult(accessToken: String)
    }

}
