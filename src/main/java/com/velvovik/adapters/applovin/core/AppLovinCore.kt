/*
 * Shared AppLovin state and the MAX-based loaders. AppLovinCore is a single instance holding the
 * SDK object and a preload flag. MaxAdLoader picks a MAX ad class by format, listens to it, and
 * forwards load, display, hide and reward events to its request. MaxNativeLoader buffers at most
 * one loaded ad, hands it to the next native request, and reports the impression when MAX pays
 * revenue for that ad.
 */
package com.velvovik.adapters.applovin.core

import android.app.Activity
import com.applovin.mediation.*
import com.applovin.mediation.ads.*
import com.applovin.mediation.nativeAds.*
import com.applovin.sdk.AppLovinSdk
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.*
import com.velvovik.sdk.nativead.NativeAdContent

class AppLovinCore private constructor() {
    private var sdk: AppLovinSdk? = null
    private var preload = false

    fun setSdk(sdk: AppLovinSdk) { this.sdk = sdk }
    fun getSdk() = sdk
    fun setPreload(preload: Boolean) { this.preload = preload }
    fun isPreload() = preload
    /**
     * When no SDK is stored, fails the native request with code 0 and still returns the null so
     * the caller can stop.
     */
    fun getSdk(request: MediationNativeAdRequest) = sdk.also { if (it == null) request.onFailure(AdError(0, "AppLovin SDK is not initialized")) }

    companion object {
        val instance = AppLovinCore()
    }
}

class MaxAdLoader(private val unitId: String, private val format: MaxAdFormat) : MediationAdLoader(), MaxRewardedAdListener, MaxAdViewAdListener {
    /**
     * Set during loadAd to show the ad just created. Banners keep the empty default, so showAd
     * does nothing for them.
     */
    private var show: (Activity) -> Unit = {}

    override fun loadAd(request: MediationAdUnitRequest) {
        super.loadAd(request)
        when (format) {
            MaxAdFormat.BANNER -> MaxAdView(unitId, request.context).also { it.setListener(this); it.loadAd() }
            MaxAdFormat.APP_OPEN -> MaxAppOpenAd(unitId).also { it.setListener(this); show = { _ -> it.showAd() }; it.loadAd() }
            MaxAdFormat.REWARDED -> MaxRewardedAd.getInstance(unitId).also { it.setListener(this); show = it::showAd; it.loadAd() }
            else -> MaxInterstitialAd(unitId).also { it.setListener(this); show = it::showAd; it.loadAd() }
        }
    }

    override fun showAd(activity: Activity) = show(activity)
    override fun onAdLoaded(ad: MaxAd) { request?.onSuccess() }
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) { request?.onFailure(AdError(error.code, error.message)) }
    override fun onAdDisplayed(ad: MaxAd) { request?.onShown() }
    override fun onAdHidden(ad: MaxAd) { request?.onDismissed() }
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) { request?.onShowFailed(AdError(error.code, error.message)) }
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) { request?.onRewarded() }
}

fun maxBannerLoader(unitId: String) = MaxAdLoader(unitId, MaxAdFormat.BANNER)

fun maxRewardedLoader(unitId: String) = MaxAdLoader(unitId, MaxAdFormat.REWARDED)

/**
 * The first request fixes the unit id and context for every later load of this loader.
 */
class MaxNativeLoader(first: MediationNativeAdRequest, sdk: AppLovinSdk) : MediationAdLoader(), MaxAdRevenueListener {
    private val unitId = first.unitId
    private val loader = MaxNativeAdLoader(unitId, sdk, first.context)
    // Delivered ads still waiting for their impression, keyed by ad. An entry is removed when its
    // impression is reported, so each ad reports at most once.
    private val shown = HashMap<MaxAd, MediationAdUnitRequest>()
    private var loaded: Pair<MaxNativeAdView, MaxAd>? = null

    init {
        loader.setRevenueListener(this)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView, ad: MaxAd) {
                loaded = view to ad
                deliver()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                request?.onFailure(AdError(error.code, error.message))
            }
        })
    }

    fun getUnitId() = unitId

    override fun loadAd(request: MediationAdUnitRequest) {
        super.loadAd(request)
        // If an ad is already buffered, for example one preloaded after the previous delivery, the
        // request is served at once without a new load.
        if (loaded == null) loader.loadAd() else deliver()
    }

    private fun deliver() {
        // Without a pending native request, the buffered ad stays in loaded until the next loadAd.
        val request = request as? MediationNativeAdRequest ?: return
        val (view, ad) = loaded ?: return
        loaded = null
        // Both are cleared before onSuccess, so a second deliver cannot hand over the same ad or
        // reuse the same request.
        this.request = null
        shown[ad] = request
        request.onSuccess(NativeAdContent(ad.nativeAd?.title, ad.nativeAd?.body, view))
        // With preload on, the next ad is fetched right away and waits in loaded for the following
        // request.
        if (AppLovinCore.instance.isPreload()) loader.loadAd()
    }

    override fun onAdRevenuePaid(ad: MaxAd) { shown.remove(ad)?.onShown() }
}
