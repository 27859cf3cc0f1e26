/*
 * Loaders for AppLovin zone ads. InterstitialLoader loads the next ad for its zone, keeps it, and
 * renders it on show. The same object is the AppLovin load, display and reward listener, and it
 * turns each event into a call on its current request. RewardedLoader changes only how the kept ad
 * is shown, and BannerLoader changes only how it is loaded.
 */
package com.velvovik.adapters.applovin

import android.app.Activity
import com.applovin.adview.*
import com.applovin.sdk.*
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.*
import com.velvovik.adapters.applovin.core.AppLovinCore

open class InterstitialLoader(protected val unitId: String) :
    MediationAdLoader(), AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdRewardListener {
    /**
     * Throws until AppLovinCore.setSdk has stored an SDK, so these loaders work only after that.
     */
    protected val sdk get() = AppLovinCore.instance.getSdk()!!
    protected var ad: AppLovinAd? = null

    override fun loadAd(request: MediationAdUnitRequest) {
        super.loadAd(request)
        sdk.adService.loadNextAdForZoneId(unitId, this)
    }

    override fun showAd(activity: Activity) {
        // When no ad has been received yet, the return inside the argument ends showAd before
        // anything is rendered.
        AppLovinInterstitialAd.create(sdk, activity).apply { setAdDisplayListener(this@InterstitialLoader) }.showAndRender(ad ?: return)
    }

    override fun adReceived(ad: AppLovinAd) {
        this.ad = ad
        request?.onSuccess()
    }

    override fun failedToReceiveAd(errorCode: Int) { request?.onFailure(AdError(errorCode, "No ad for zone '$unitId'")) }
    override fun adDisplayed(ad: AppLovinAd) { request?.onShown() }
    override fun adHidden(ad: AppLovinAd) { request?.onDismissed() }
    override fun userRewardVerified(ad: AppLovinAd, response: Map<String, String>) { request?.onRewarded() }
}

class RewardedLoader(unitId: String) : InterstitialLoader(unitId) {
    override fun showAd(activity: Activity) {
        AppLovinIncentivizedInterstitial.create(sdk).show(ad ?: return, activity, this, null, this)
    }
}

class BannerLoader(unitId: String) : InterstitialLoader(unitId) {
    override fun loadAd(request: MediationAdUnitRequest) {
        // Stores the request itself, as the base loadAd does, then loads through a banner view
        // created for the zone in the request's context.
        this.request = request
        AppLovinAdView(AppLovinAdSize.BANNER, unitId, request.context).apply { setAdLoadListener(this@BannerLoader) }.loadNextAd()
    }
}

object SdkOverrides {
    /**
     * Does nothing when no SDK is stored, because the ?. chain yields null.
     */
    fun overridePackageName(packageName: String) = AppLovinCore.instance.getSdk()?.settings?.setExtraParameter("package_name_override", packageName)
    fun disableB2bAdUnitIds(sdk: AppLovinSdk) = sdk.settings.setExtraParameter("disable_b2b_ad_unit_ids", "true")
    fun disableAutoRetries(sdk: AppLovinSdk) = sdk.settings.setExtraParameter("disable_auto_retries", "true")
}
