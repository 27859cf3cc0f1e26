// Stand-in for AppLovin MAX's native ads.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.widget.TextView
import com.applovin.mediation.*
import com.applovin.sdk.*

class MaxNativeAd internal constructor(val title: String, val body: String)

open class MaxNativeAdListener {
    open fun onNativeAdLoaded(view: MaxNativeAdView, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
}

class MaxNativeAdView internal constructor(context: Context, private val attached: () -> Unit) : TextView(context) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached()
    }
}

class MaxNativeAdLoader(private val adUnitId: String, private val sdk: AppLovinSdk, private val context: Context) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var count = 0
    fun setNativeAdListener(listener: MaxNativeAdListener) { this.listener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener) { revenueListener = listener }

    /**
     * Fills with a plain text view titled by a load counter, where MAX renders a network's ad;
     * revenue fires when that view attaches to a window.
     */
    fun loadAd() = post {
        if (!sdk.isInitialized || adUnitId !in sdk.adUnitIds) return@post listener!!.onNativeAdLoadFailed(adUnitId, MaxError(204, "No fill"))
        val ad = MaxAd(adUnitId, MaxNativeAd("Native ad ${++count}", "From unit $adUnitId"))
        listener!!.onNativeAdLoaded(MaxNativeAdView(context) { revenueListener?.onAdRevenuePaid(ad) }.apply { text = ad.nativeAd!!.title }, ad)
    }
}
