/*
 * Hosts a WebView that shows one agreement page, chosen by the "url" intent extra as a key into
 * URLs cached in MmkvUtil. onCreate sets the layout, locks portrait and calls initData, which
 * reads the extras through getBundleExtras and then runs initViewsAndEvents; that method
 * configures the WebView before it loads anything. When "type" is 0, or the cache has no URL for
 * the key, getAgreementList fetches the agreement list, caches the URLs by protocol type and calls
 * loadWebView, which falls back to a fixed error URL. The WebViewClient intercepts two URL
 * schemes, stops loads on SSL errors and, on pages from the cached agreement host, writes the
 * stored token into localStorage. agreementJob is shared with onDestroy, which cancels it.
 */
package com.jp.clear.transcendency.ui.wb

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.api.FFRetrofitClient
import com.jp.clear.transcendency.api.NEW_URL
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.SPUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 内部浏览器
 */
class FFSAActivity : AppCompatActivity() {
    /**
     * Key of the cached agreement URL, read by initViewsAndEvents, loadWebView and
     * isAgreementPage; it stays null only when the intent has no extras.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0, which is also the default when the extra is missing, forces a network fetch; any other
     * value tries the cache first.
     */
    private var mType = 0
    /**
     * Filled from an intercepted URL's redirect_url query parameter and consumed once in onResume.
     */
    private var redirectUrl: String? = null
    /**
     * Guards the token injection on KITKAT and later; nothing resets it, so only the first
     * matching page in this activity gets the script.
     */
    var isLoad = false
    /**
     * Kept so that onDestroy can cancel an unfinished fetch.
     */
    private var agreementJob: Job? = null

    /**
     * The tv_title header follows each title the loaded page reports.
     */
    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title)!!.setText(title)
        }
    }
    val webViewClient: WebViewClient = object : WebViewClient() {
        // Returning true tells the WebView not to load the URL itself; every path returns true, so
        // even ordinary links are loaded through the explicit loadUrl in the else branch.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                //解决 跳转外链 报错。
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    // For a matching URL whose query holds redirect_url=X, X is stored and loaded
                    // on the next onResume, after the user returns from the other app.
                    val parse: Uri = Uri.parse(url)
                    redirectUrl = parse.getQueryParameter("redirect_url")
                    val extraHeaders = HashMap<String, String>()
                    //这里设置referer 要和实际请求的domain一致。
                    extraHeaders["Referer"] = "https://referer.example/web/"
                    // The extra headers map sends the Referer with this one request.
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                    return true
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // Hands the URL to whichever app handles its scheme; if none does,
                    // startActivity throws ActivityNotFoundException and the catch below runs.
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                } else {
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
            } catch (e: Exception) {
                // Any exception from the branches above shows a toast and steps back one page in
                // history.
                ToastUtils.showShort("检测到您还未安装微信")
                findViewById<WebView>(R.id.webView).goBack() //返回上一页
            }
            return true
        }

        override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
            // cancel() drops the load instead of proceeding past the certificate error.
            sslErrorHandler.cancel() // 证书有误时不加载页面
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // The token is injected only into pages on the same host as the cached agreement URL;
            // see isAgreementPage.
            if (!isAgreementPage(url)) {
                return
            }
            // evaluateJavascript exists from KITKAT on; older versions run the same script as a
            // javascript: URL without the isLoad guard, so it runs again on every matching page
            // finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad) {
                    findViewById<WebView>(R.id.webView)
                            .evaluateJavascript("window.localStorage.setItem('token','" + SPUtils.getInstance().getString("token") + "');", null)
                    isLoad = true
                }
            } else {
                findViewById<WebView>(R.id.webView)
                        .loadUrl("javascript:(function(){window.localStorage.setItem('token','" + SPUtils.getInstance().getString("token") + "')})()")
            }
        }
    }

    //创建布局
    override fun onCreate(savedInstanceState: Bundle?) {
        // All later steps look views up by id, so setContentView has to come before initData.
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())

        try {
            // An exception from setting the orientation is swallowed so that the activity still
            // starts.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }

        initImmersionBar()
        initData()
    }

    /**
     * 初始化沉浸式
     */
    fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.color_FFFFFF).init()
    }

    protected fun getBundleExtras(extras: Bundle) {
        // getString with a default returns "" for a missing key, so a bundle without "url" gives
        // "", which matches no branch below.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    protected fun initViewsAndEvents() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true);
        //初始化WebView
        initWebView()
        //加载本地协议
        if (mType == 0) {
            // With type 0 the cache is ignored; loadWebView picks the page once the fetch ends.
            getAgreementList()
        } else {
            // Cache first: for example, "user_agreement" with a cached URL loads it at once with
            // no request; an empty cache falls back to the fetch, and an unknown key loads
            // nothing.
            if (mUrl != null) {
                when (mUrl) {
                    "privacy_agreement" -> {//隐私协议
                        if (TextUtils.isEmpty(MmkvUtil.getString("privacy_agreement"))) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                        }
                    }
                    "user_agreement" -> {//用户协议
                        if (TextUtils.isEmpty(MmkvUtil.getString("user_agreement"))) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))
                        }
                    }
                    "detailed_list_agreement" -> {//商品详情页
                        if (TextUtils.isEmpty(MmkvUtil.getString("detailed_list_agreement"))) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                        }
                    }
                    "sdk_list_agreement" -> {//三方协议
                        if (TextUtils.isEmpty(MmkvUtil.getString("sdk_list_agreement"))) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                        }
                    }
                }
            }
        }

        // The back icon is wired up only after loading has started.
        initListener()
    }

    /**
     * Returns false when mUrl, the page URL, its host or the cached URL is missing; host names
     * that differ only in letter case count as equal.
     */
    private fun isAgreementPage(url: String?): Boolean {
        val key = mUrl ?: return false
        val pageHost = Uri.parse(url ?: return false).host ?: return false
        val agreementUrl = MmkvUtil.getString(key)
        if (TextUtils.isEmpty(agreementUrl)) return false
        return pageHost.equals(Uri.parse(agreementUrl).host, ignoreCase = true)
    }

    private fun getAgreementList() {
        /*
         *1为隐私协议 2为用户协议
         *  7为三方列表
         *  8为商品详情列表
         * */
        agreementJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // A new client is built on every call.
                val service = FFRetrofitClient(NEW_URL).service
                val result = service.getAgreementConfig()
                // The cache is written only on code 200 with data. Even so, loadWebView runs on
                // success, failure and exception alike, and falls back to the cached values; once
                // onDestroy has cancelled the request, nothing is loaded.
                if (result.code == 200 && result.data != null) {
                    // Only types 1, 2, 7 and 8 are mapped to keys; items with a null or other type
                    // are skipped, and if two items share a type, the later URL overwrites the
                    // earlier one.
                    for (item in result.data!!) {
                        if (item?.protocolType != null && item.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType != null && item.protocolType == 2) {
                            MmkvUtil.set("user_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType != null && item.protocolType == 7) {
                            MmkvUtil.set("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType != null && item.protocolType == 8) {
                            MmkvUtil.set("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
                loadWebView()
            } catch (e: Exception) {
                if (isActive) loadWebView()
            }
        }
    }

    /**
     * For a known key with a cached URL that URL is loaded; a null mUrl, an unknown key or an
     * empty cache loads the fixed error URL.
     */
    private fun loadWebView() {
        if (mUrl != null) {
            when (mUrl) {
                "privacy_agreement" -> {//隐私协议
                    if (TextUtils.isEmpty(MmkvUtil.getString("privacy_agreement"))) {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                    }
                }
                "user_agreement" -> {//用户协议
                    if (TextUtils.isEmpty(MmkvUtil.getString("user_agreement"))) {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))
                    }
                }
                "detailed_list_agreement" -> {//商品详情页
                    if (TextUtils.isEmpty(MmkvUtil.getString("detailed_list_agreement"))) {
                        // As for the other agreements, an empty cache after the fetch shows the
                        // error URL.
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                    }
                }
                "sdk_list_agreement" -> {//三方协议
                    if (TextUtils.isEmpty(MmkvUtil.getString("sdk_list_agreement"))) {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                    }
                }
                else ->{
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                }
            }
        }else{
            findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        }
    }

    private fun initWebView() {
        val settings = findViewById<WebView>(R.id.webView).settings
        // JavaScript is needed for the localStorage script in onPageFinished.
        settings.javaScriptEnabled = true
        // Both clients must be attached before any loadUrl, which holds because initViewsAndEvents
        // calls this method first.
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        // With LOAD_NO_CACHE, agreement pages are always fetched from the
        // network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Zoom support together with the display controls set below lets the user zoom the page.
        settings.setSupportZoom(true) // 支持缩放

        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true) // 将图片调整到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN) // 支持内容重新布局

        //设置 缩放工具
        settings.setDisplayZoomControls(true)
        settings.defaultFontSize = 12
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers is process-wide and restarts JavaScript timers for all WebViews.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        // The redirect page is loaded on the first resume after it is set, then cleared.
        if (!TextUtils.isEmpty(redirectUrl)) findViewById<WebView>(R.id.webView).loadUrl(redirectUrl!!)
        redirectUrl = null
    }

    fun initData() {
        // Without extras, mUrl stays null and mType 0, so the fetch runs and then loads the error
        // URL.
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }

        initViewsAndEvents()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the activity instead of going back in the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling before destroy() keeps a late fetch result from loading into a destroyed
        // WebView.
        agreementJob?.cancel()
        try {
            // Exceptions during teardown are swallowed.
            findViewById<WebView>(R.id.webView)!!.removeAllViews()
            findViewById<WebView>(R.id.webView)!!.destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Passed to setContentView in onCreate.
     */
    fun setLayoutId(): Int {
        return R.layout.yh_app_web_activity
    }
}
