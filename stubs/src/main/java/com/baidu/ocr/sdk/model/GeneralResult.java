// Stand-in for the Baidu OCR SDK (not served): only the members this app calls.
package com.baidu.ocr.sdk.model;

public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) { this.jsonRes = jsonRes; }

    /** The general_basic JSON: words_result with words. */
    public String getJsonRes() { return jsonRes; }
}
