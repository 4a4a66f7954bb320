package com.brinovio.modogoitsolutions

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

class WebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The WebView is the whole content view, so tests find it as the first child of
        // android.R.id.content.
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // Links followed inside the page load in this WebView instead of leaving the app.
        webView.webViewClient = WebViewClient()
        // The page address comes in the "sk" extra from MainActivity.
        webView.loadUrl(intent.getStringExtra("sk")!!)
        setContentView(webView)
    }
}
