/*
 * Opens one bundled help page: the "index" extra, 0 when absent, picks both the title from
 * R.array.web_titles and the asset page from PAGES, so the two arrays must stay in the same order;
 * index 1, for instance, shows the second title over web/route.html.
 */
package cn.pelrarix

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

/** Shows one of the help pages shipped in assets: "index" 0–4, as in R.array.web_titles. */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val index = intent.getIntExtra("index", 0)
        findViewById<ImageView>(R.id.icBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvTitle).text = resources.getStringArray(R.array.web_titles)[index]
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/web/${PAGES[index]}.html")
    }

    companion object {
        private val PAGES = arrayOf("use", "route", "ticket", "refund", "agreement")
    }
}
