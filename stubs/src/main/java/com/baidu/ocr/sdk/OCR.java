// Stand-in for the Baidu OCR SDK (not served): only the members this app calls. Recognition hands on to
// Debian's tesseract (tesseract-ocr, chi_sim and eng data) run as a process.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;

public class OCR {
    private static OCR instance;
    /** One worker: requests are answered one at a time, in the order they were sent, as the app relies on. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /** The cloud's sign-in: grants a local token, or with no network fails with the code the app reads as such (283504). Answers off the main thread, as the SDK does. */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        boolean online = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
        new Thread(() -> {
            if (online) listener.onResult(new AccessToken("local"));
            else listener.onError(new OCRError(283504, "network not available"));
        }).start();
    }

    /** Runs tesseract on the image; answers the general_basic JSON (one words entry a line) on the worker. */
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        worker.execute(() -> {
            try {
                Process p = new ProcessBuilder("tesseract", params.getImageFile().getPath(), "stdout", "-l", "chi_sim+eng").start();
                String out = read(p.getInputStream()), err = read(p.getErrorStream());
                int code = p.waitFor();
                if (code != 0) {
                    listener.onError(new OCRError(code, err));
                    return;
                }
                JSONArray words = new JSONArray();
                for (String line : out.split("\n")) {
                    if (!line.trim().isEmpty()) words.put(new JSONObject().put("words", line.trim()));
                }
                listener.onResult(new GeneralResult(new JSONObject().put("log_id", System.currentTimeMillis())
                        .put("words_result_num", words.length()).put("words_result", words).toString()));
            } catch (Exception e) {
                listener.onError(new OCRError(-1, String.valueOf(e.getMessage())));
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toString("UTF-8");
    }
}
