// Stand-in for AppLovin's direct ads.
package com.applovin.adview

import android.app.Activity
import android.content.Context
import android.view.View
import com.applovin.sdk.*

class AppLovinFullscreenActivity : Activity()

class AppLovinAdView(size: AppLovinAdSize, private val zoneId: String, context: Context) : View(context) {
    private var listener: AppLovinAdLoadListener? = null
    fun setAdLoadListener(listener: AppLovinAdLoadListener) { this.listener = listener }
    fun loadNextAd() = AppLovinSdk.instance.adService.loadNextAdForZoneId(zoneId, listener!!)
}

object AppLovinInterstitialAd {
    fun create(sdk: AppLovinSdk, context: Context) = AppLovinInterstitialAdDialog()
}

class AppLovinInterstitialAdDialog {
    private var listener: AppLovinAdDisplayListener? = null
    fun setAdDisplayListener(listener: AppLovinAdDisplayListener) { this.listener = listener }
    /**
     * Only posts the displayed and hidden callbacks; nothing is rendered, unlike AppLovin, which
     * shows a fullscreen ad.
     */
    fun showAndRender(ad: AppLovinAd) = listener!!.display(ad, null)
}

class AppLovinIncentivizedInterstitial private constructor() {
    fun show(ad: AppLovinAd, context: Context, reward: AppLovinAdRewardListener, playback: AppLovinAdVideoPlaybackListener?, display: AppLovinAdDisplayListener) =
        display.display(ad, reward)

    companion object {
        fun create(sdk: AppLovinSdk) = AppLovinIncentivizedInterstitial()
    }
}
