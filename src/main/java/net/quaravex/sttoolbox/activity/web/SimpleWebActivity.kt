/*
 * Shows a WebView loading the URL passed under INTENT_PARAM_KEY_URL when the activity is created.
 */
package net.quaravex.sttoolbox.activity.web

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import java.io.Serializable

import net.quaravex.sttoolbox.R

/**
 * シンプルなWeb画面
 */
class SimpleWebActivity : AppCompatActivity() {

    companion object {
        /**
         * URLパラメータのキー
         */
        val INTENT_PARAM_KEY_URL = "url"
    }

    /**
     * Webビュー
     */
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.st_simple_web_activity)
        // The cast throws when the url extra is missing, so the launching intent must carry it.
        val url = intent.getStringExtra(INTENT_PARAM_KEY_URL) as String

        webView = findViewById(R.id.webView)
        // webView was assigned on the line above, so the non-null assertion holds here.
        webView!!.loadUrl(url)
    }

    /**
     * Activity起動用パラメータ
     * @param title 画面タイトル
     * @param url 表示するURL
     */
    class Params(val title: String, val url: String) : Serializable
}
