// Stand-in for AppLovin MAX's ad types and listeners.
package com.applovin.mediation

import com.applovin.mediation.nativeAds.MaxNativeAd

class MaxAd internal constructor(val adUnitId: String, val nativeAd: MaxNativeAd? = null)

class MaxError internal constructor(val code: Int, val message: String)

class MaxReward

/**
 * AppLovin MAX has more formats, such as native and MREC; this stub has only four.
 */
enum class MaxAdFormat { BANNER, INTERSTITIAL, APP_OPEN, REWARDED }

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxRewardedAdListener : MaxAdListener { fun onUserRewarded(ad: MaxAd, reward: MaxReward) }

interface MaxAdViewAdListener : MaxAdListener

fun interface MaxAdRevenueListener { fun onAdRevenuePaid(ad: MaxAd) }
