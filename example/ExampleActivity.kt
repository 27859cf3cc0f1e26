/*
 * Demo screen that loads three kinds of ads for one id and logs every event under the "Example"
 * tag. An app-open ad is loaded with autoshow on. A rewarded ad is shown from inside its own load
 * callback. A native loader asks for two ads and appends each delivered view to the layout.
 */
package example

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import com.cleversolutions.ads.AdError
import com.velvovik.sdk.*
import com.velvovik.sdk.nativead.*
import com.velvovik.sdk.screen.*

const val CAS_ID = "demo"

class ExampleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        setContentView(layout)
        CASAppOpen(this, CAS_ID).apply { contentCallback = Logger("App open"); isAutoshowEnabled = true }.load(this)
        val rewarded = CASRewarded(this, CAS_ID)
        rewarded.contentCallback = object : Logger("Rewarded") {
            override fun onAdLoaded(ad: AdContentInfo) {
                super.onAdLoaded(ad)
                // Inside the object expression `this` is the Logger, so the activity has to be
                // named with this@ExampleActivity.
                rewarded.show(this@ExampleActivity) { log("Rewarded: reward earned from $it") }
            }
        }
        rewarded.load(this)
        val native = CASNativeLoader(this, CAS_ID, object : NativeAdContentCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAdContent, ad: AdContentInfo) {
                log("Native: loaded \"${nativeAd.title}\", \"${nativeAd.body}\" from $ad")
                layout.addView(nativeAd.view)
            }

            override fun onNativeAdFailedToLoad(error: AdError) = log("Native: failed to load, ${error.message}")
        })
        native.onImpressionListener = OnAdImpressionListener { log("Native: impression of $it") }
        // Asks for two native ads, and each one reaches onNativeAdLoaded above.
        native.load(2)
    }
}

fun log(message: String) { Log.i("Example", message) }

/**
 * Open so the rewarded callback can extend onAdLoaded. Each event is logged with the name as its
 * prefix, and an AdContentInfo prints through its data-class toString.
 */
open class Logger(private val name: String) : ScreenAdContentCallback {
    override fun onAdLoaded(ad: AdContentInfo) = log("$name: loaded $ad")
    override fun onAdFailedToLoad(error: AdError) = log("$name: failed to load, ${error.message}")
    override fun onAdShowed(ad: AdContentInfo) = log("$name: shown $ad")
    override fun onAdFailedToShow(error: AdError) = log("$name: failed to show, ${error.message}")
    override fun onAdDismissed(ad: AdContentInfo) = log("$name: dismissed $ad")
}
