package com.jp.clear.transcendency.ui.zsscan

import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import java.io.File

object FFRecognizeService {
    /** Hands the JSON answer, or the error message, to the listener (on the SDK's thread). */
    fun recGeneralBasic(ctx: Context, filePath: String, listener: ServiceListener) {
        val param = GeneralBasicParams()
        param.setImageFile(File(filePath))
        OCR.getInstance(ctx).recognizeGeneralBasic(param, object : OnResultListener<GeneralResult> {
            override fun onResult(result: GeneralResult) {
                listener.onResult(result.jsonRes)
            }

            override fun onError(error: OCRError) {
                // Errors go to the same callback as results, so the listener gets either the JSON
                // answer or the error message and must tell them apart itself.
                listener.onResult(error.message)
            }
        })
    }

    interface ServiceListener {
        fun onResult(result: String?)
    }
}
