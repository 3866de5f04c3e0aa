// Stand-in for the Baidu OCR SDK (not served): only the members this app calls.
package com.baidu.ocr.sdk;

import android.content.Context;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /** The cloud's sign-in: grants a local token. Answers off the main thread, as the SDK does. */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        new Thread(() -> listener.onResult(new AccessToken("local"))).start();
    }

    /** Answers off the main thread; recognition itself comes in a later step. */
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        new Thread(() -> listener.onError(new OCRError(-1, "recognition not available"))).start();
    }
}
