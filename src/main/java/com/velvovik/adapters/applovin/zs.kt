package com.velvovik.adapters.applovin

import android.app.Activity
import com.applovin.adview.*
import com.applovin.sdk.*
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.*
import com.velvovik.adapters.applovin.core.zt as core

open class zs(protected val unitId: String) :
    MediationAdLoader(), AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdRewardListener {
    protected val sdk get() = core.zz.zs()!!
    protected var ad: AppLovinAd? = null

    override fun loadAd(request: MediationAdUnitRequest) {
        super.loadAd(request)
        sdk.adService.loadNextAdForZoneId(unitId, this)
    }

    override fun showAd(activity: Activity) {
        AppLovinInterstitialAd.create(sdk, activity).apply { setAdDisplayListener(this@zs) }.showAndRender(ad ?: return)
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

class zu(unitId: String) : zs(unitId) {
    override fun showAd(activity: Activity) {
        AppLovinIncentivizedInterstitial.create(sdk).show(ad ?: return, activity, this, null, this)
    }
}

class zt(unitId: String) : zs(unitId) {
    override fun loadAd(request: MediationAdUnitRequest) {
        this.request = request
        AppLovinAdView(AppLovinAdSize.BANNER, unitId, request.context).apply { setAdLoadListener(this@zt) }.loadNextAd()
    }
}

object zr {
    fun zz(packageName: String) = core.zz.zs()?.settings?.setExtraParameter("package_name_override", packageName)
    fun zz(sdk: AppLovinSdk) = sdk.settings.setExtraParameter("disable_b2b_ad_unit_ids", "true")
    fun zr(sdk: AppLovinSdk) = sdk.settings.setExtraParameter("disable_auto_retries", "true")
}
