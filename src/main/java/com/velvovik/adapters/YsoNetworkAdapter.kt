/*
 * Connects the YsoNetwork SDK to the mediation framework for banner, interstitial and rewarded ads
 * that arrive with a bid response. collectSignals supplies the bidding signal. Each loadAd creates
 * a loader that also serves as the SDK's load callback, passes it to the matching YsoNetwork load
 * call together with the unit id and bid response, and returns it. Requests without a bid response
 * fail through hasBidResponse and get null.
 */
package com.velvovik.adapters

import com.velvovik.adapters.ysonetwork.*
import com.velvovik.mediation.core.MediationAdLoader
import com.velvovik.mediation.core.MediationAdSignalRequest
import com.velvovik.mediation.core.MediationAdUnitRequest
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.mediation.core.MediationBannerAdRequest
import com.velvovik.mediation.core.MediationInitAdRequest
import com.velvovik.mediation.core.MediationInterstitialAdRequest
import com.velvovik.mediation.core.MediationRewardedAdRequest
import com.cleversolutions.ads.AdError
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.webview.YNWebViewActivity

class YsoNetworkAdapter : MediationAdapterBase() {

    override fun loadAd(request: MediationBannerAdRequest): MediationAdLoader? {
        if (!hasBidResponse(request)) return null

        val loader = BannerLoader(request)
        YsoNetwork.bannerLoad(request.unitId, request.bidResponse, loader)
        return loader
    }

    override fun loadAd(request: MediationInterstitialAdRequest): MediationAdLoader? {
        if (!hasBidResponse(request)) return null

        val loader = InterstitialLoader(request)
        YsoNetwork.interstitialLoad(request.unitId, request.bidResponse, loader)
        return loader
    }

    override fun loadAd(request: MediationRewardedAdRequest): MediationAdLoader? {
        if (!hasBidResponse(request)) return null

        val loader = RewardedLoader(request)
        YsoNetwork.rewardedLoad(request.unitId, request.bidResponse, loader)
        return loader
    }

    /**
     * Reports error code 0 on the request itself when bidResponse is null, so callers only need to
     * return null.
     */
    private fun hasBidResponse(request: MediationAdUnitRequest): Boolean {
        if (request.bidResponse == null) {
            request.onFailure(AdError(0, "Supported requests with Bid response only"))
            return false
        }
        return true
    }

    override fun supportBidding(): Int = 9255
    override fun getAdapterVersion(): String = "1.2.9.1"
    override fun getSDKVersion(): String = YsoNetwork.getSdkVersion()
    override fun getActivityClass(): Class<*> = YNWebViewActivity::class.java

    override fun isInitialized(): Boolean = YsoNetwork.isInitialize()

    override fun collectSignals(request: MediationAdSignalRequest) {
        // A null signal is sent as an empty string, so onSuccess is called in every case.
        request.onSuccess(YsoNetwork.getSignal() ?: "")
    }

    override fun initAds(request: MediationInitAdRequest) {
        // Any Throwable from initialize becomes an AdError carrying its text. Success is reported
        // as soon as the call returns, without waiting for a callback.
        try {
            YsoNetwork.initialize(request.context)
            request.onSuccess()
        } catch (e: Throwable) {
            request.onFailure(AdError(0, e.toString()))
        }
    }
}
