/*
 * Shows license text in a WebView placed inside the main drawer screen. onCreate first builds and
 * injects a per-activity component, then sets up the toolbar and drawer and loads the first
 * license URL. It then installs a client that intercepts every link. A link to the second license
 * page loads in place, and any other link goes to the Navigator. Back walks the WebView history
 * first, and with no history left it opens the random pack screen.
 */
package ru.brararen.chgk.ui.activity.license

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import javax.inject.Inject
import ru.brararen.chgk.R
import ru.brararen.chgk.data.License
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate
import ru.brararen.chgk.ui.activity.base.PresentedActivity
import ru.brararen.chgk.ui.activity.base.ToolbarHelper
import ru.brararen.chgk.ui.mvp.view.MvpView
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

class LicenseActivity : PresentedActivity(), MvpView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LicenseActivity::class.java)
        }
    }

    @Inject
    lateinit var toolbarDelegate: ToolbarHelper

    @Inject
    lateinit var mainDrawerDelegate: MainDrawerDelegate

    val navigator: Navigator = Navigator.instance

    private lateinit var component: LicenseComponent
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is built and injected before super.onCreate, so the injected toolbar and
        // drawer delegates are set before they are used below.
        component = appComponent.licenseComponent(ActivityContext(this))
        component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)

        toolbarDelegate.initToolbar()
        mainDrawerDelegate.show(mvpDelegate, DrawerItem.LICENSE)
        toolbarDelegate.setTitle(R.string.license_title)

        webView = findViewById(R.id.webView)
        webView.loadUrl(License.LICENSE_1.url)
        webView.webViewClient = LicenseWebViewClient()
        webView.requestFocus()
    }

    override fun onBackPressed() {
        // If the user followed a link to the second license page, back returns to the first page;
        // only with no history left does it leave for the random pack screen.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            navigator.openRandomPack(this, true)
        }

    }

    private inner class LicenseWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            openUrl(url)
            // Returning true stops the WebView from loading the URL itself, so openUrl alone
            // decides where the link goes.
            return true
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // This request-based overload funnels into the same openUrl as the string variant.
            openUrl(request.url.toString())
            return true
        }

        // The second license page stays inside the WebView, any other link is handed to the navigator
        private fun openUrl(url: String) {
            // The match is an exact string comparison, so the same page with a different query or
            // fragment goes to the navigator.
            if (url == License.LICENSE_2.url) {
                webView.loadUrl(url)
            } else {
                navigator.openUrl(this@LicenseActivity, url)
            }
        }
    }
}
