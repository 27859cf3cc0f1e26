/*
 * Chains native ad loads through MediationManager until the requested count is met. Each success
 * lowers requestedAds and starts the next load. A failure sets the count to zero, which stops the
 * chain.
 */
package com.velvovik.internal.content.nativead

import android.content.Context
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.*
import com.velvovik.sdk.OnAdImpressionListener
import com.velvovik.sdk.nativead.NativeAdContentCallback

class NativeContent(private val context: Context, private val casId: String, private val callback: NativeAdContentCallback) : MediationAdListener {
    val options = NativeOptions()
    var impressionListener: OnAdImpressionListener? = null
    var isLoadingNow = false
    var requestedAds = 0

    fun getLogTag() = "NativeAd($casId)"

    fun requestAds(context: Context?, flags: Int) {
        // Does nothing while a load is in flight or when no ads are wanted. With requestedAds = 2,
        // one success leaves 1 and loads again; the next leaves 0, and this check ends the chain.
        if (isLoadingNow || requestedAds < 1) return
        isLoadingNow = true
        MediationManager.get(casId).load(context ?: this.context, listOf("native"), this, options)
    }

    override fun onAdLoaded(loader: MediationAdLoader, request: MediationAdUnitRequest) {
        isLoadingNow = false
        // The cast below holds because only the "native" format is requested, and for it the
        // manager builds a MediationNativeAdRequest.
        requestedAds--
        callback.onNativeAdLoaded((request as MediationNativeAdRequest).nativeAd, request.contentInfo)
        requestAds(null, 0)
    }

    override fun onAdFailedToLoad(error: AdError) {
        isLoadingNow = false
        requestedAds = 0
        callback.onNativeAdFailedToLoad(error)
    }

    override fun onAdShown(request: MediationAdUnitRequest) { impressionListener?.onAdImpression(request.contentInfo) }
}

class NativeOptions {
    var startVideoMuted = true
    var adChoicesPlacement = 1
}
