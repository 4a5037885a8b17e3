/*
 * Shows a Compose web page screen for a title and URL passed as intent extras. start builds the
 * intent with the same keys that onCreate reads back. The screen's close callback finishes the
 * activity.
 */
package com.cs.bd.bdMediation.feature.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.cs.bd.bdMediation.core.base.BaseActivity

class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var title = ""
        var url = ""
        // If the extras or a key are missing, title and url stay as empty strings.
        intent.extras?.let { bundle ->
            title = bundle.getString(PARAMS_TITLE, "")
            url = bundle.getString(PARAMS_URL, "")
        }

        setContent {
            WebViewContent(title, url) {
                finish()
            }
        }
    }

    companion object {
        private const val PARAMS_TITLE = "params_title"
        private const val PARAMS_URL = "params_url"

        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra(PARAMS_TITLE, title)
                putExtra(PARAMS_URL, url)
            }
            context.startActivity(intent)
        }
    }
}
