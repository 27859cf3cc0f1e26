// Stand-in for the YsoNetwork SDK's full-screen Activity.
package com.ysocorp.ysonetwork.webview

import android.app.Activity

class YNWebViewActivity : Activity()
