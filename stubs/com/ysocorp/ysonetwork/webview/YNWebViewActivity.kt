// Stand-in for the YsoNetwork SDK's Activity.
package com.ysocorp.ysonetwork.webview

import android.app.Activity

class YNWebViewActivity : Activity()
