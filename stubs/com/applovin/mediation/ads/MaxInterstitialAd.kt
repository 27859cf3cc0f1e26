// Stand-in for AppLovin MAX's ads.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.applovin.mediation.*
import com.applovin.sdk.*

internal fun MaxAdListener.fill(adUnitId: String, keep: (MaxAd) -> Unit = {}) = post {
    val sdk = AppLovinSdk.instance
    if (sdk.isInitialized && adUnitId in sdk.adUnitIds) onAdLoaded(MaxAd(adUnitId).also(keep)) else onAdLoadFailed(adUnitId, MaxError(204, "No fill"))
}

open class MaxInterstitialAd(private val adUnitId: String) {
    private var listener: MaxAdListener? = null
    private var ad: MaxAd? = null
    fun setListener(listener: MaxAdListener) { this.listener = listener }
    fun loadAd() = listener!!.fill(adUnitId) { ad = it }

    fun showAd(activity: Activity?) {
        val listener = listener!!
        val ad = ad ?: return listener.onAdDisplayFailed(MaxAd(adUnitId), MaxError(-23, "Ad is not ready"))
        this.ad = null
        // No ad is shown: displayed, a reward for rewarded ads, then hidden are posted back to
        // back, unlike MAX, which shows a fullscreen ad.
        post {
            listener.onAdDisplayed(ad)
            if (this is MaxRewardedAd) (listener as MaxRewardedAdListener).onUserRewarded(ad, MaxReward())
            listener.onAdHidden(ad)
        }
    }
}

class MaxAppOpenAd(adUnitId: String) : MaxInterstitialAd(adUnitId) {
    fun showAd() = showAd(null)
}

class MaxRewardedAd private constructor(adUnitId: String) : MaxInterstitialAd(adUnitId) {
    companion object {
        private val ads = HashMap<String, MaxRewardedAd>()
        fun getInstance(adUnitId: String) = ads.getOrPut(adUnitId) { MaxRewardedAd(adUnitId) }
    }
}

class MaxAdView(private val adUnitId: String, context: Context) : View(context) {
    private var listener: MaxAdViewAdListener? = null
    fun setListener(listener: MaxAdViewAdListener) { this.listener = listener }
    fun loadAd() = listener!!.fill(adUnitId)
}
