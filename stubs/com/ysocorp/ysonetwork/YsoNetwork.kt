// Stand-in for the YsoNetwork SDK.
package com.ysocorp.ysonetwork

import android.app.Activity
import android.content.Context
import android.os.*
import java.util.UUID

/**
 * Fakes the ad SDK: loads fill only when the bid response equals key:signal, and show posts
 * display then a completed close once per load.
 */
object YsoNetwork {
    interface Listener {
        fun onLoad(error: String?)
        fun onDisplay()
        fun onClose(complete: Boolean)
    }

    private var signal: String? = null
    private val loaded = HashMap<String, Listener>()

    fun initialize(context: Context) { if (signal == null) signal = UUID.randomUUID().toString() }
    fun isInitialize() = signal != null
    fun getSdkVersion() = "1.2.9"
    fun getSignal() = signal

    fun bannerLoad(key: String, bidResponse: String?, listener: Listener) = load(key, bidResponse, listener)
    fun interstitialLoad(key: String, bidResponse: String?, listener: Listener) = load(key, bidResponse, listener)
    fun rewardedLoad(key: String, bidResponse: String?, listener: Listener) = load(key, bidResponse, listener)

    fun show(key: String, activity: Activity) {
        val listener = loaded.remove(key) ?: return
        post {
            listener.onDisplay()
            listener.onClose(true)
        }
    }

    private fun load(key: String, bidResponse: String?, listener: Listener) = post {
        if (signal != null && bidResponse == "$key:$signal") {
            loaded[key] = listener
            listener.onLoad(null)
        } else listener.onLoad("No fill")
    }

    private fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)
}
