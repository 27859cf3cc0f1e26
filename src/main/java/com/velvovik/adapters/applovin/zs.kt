package com.velvovik.adapters.applovin

import android.app.Activity
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.MediationAdLoader
import com.velvovik.mediation.core.MediationAdUnitRequest
import com.velvovik.adapters.applovin.core.zt as core

/** Direct AppLovin loader of a zone: interstitial or app open. */
open class zs(private val unitId: String) :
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

/** Direct AppLovin rewarded loader. */
class zu(unitId: String) : zs(unitId) {
    override fun showAd(activity: Activity) {
        AppLovinIncentivizedInterstitial.create(sdk).show(ad ?: return, activity, this, null, this)
    }
}

/** Direct AppLovin banner loader. */
class zt(private val unitId: String) : zs(unitId) {
    override fun loadAd(request: MediationAdUnitRequest) {
        this.request = request
        AppLovinAdView(AppLovinAdSize.BANNER, unitId, request.context).apply { setAdLoadListener(this@zt) }.loadNextAd()
    }
}

/** Steps of the AppLovin init, each a setting of the SDK. */
object zr {
    /** The package-name override of a non-test request. */
    fun zz(packageName: String) = core.zz.zs()?.settings?.setExtraParameter("package_name_override", packageName)

    /** Before an init with listed MAX units: the SDK takes no other units than those. */
    fun zz(sdk: AppLovinSdk) = sdk.settings.setExtraParameter("disable_b2b_ad_unit_ids", "true")

    /** After init: the SDK leaves retries of failed loads to the mediation's waterfall. */
    fun zr(sdk: AppLovinSdk) = sdk.settings.setExtraParameter("disable_auto_retries", "true")
}
