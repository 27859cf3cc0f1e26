/*
 * Public contract for full-screen ads and their callbacks. Every callback method has an empty
 * default, so an implementer overrides only the events it needs, as Logger and the tests do. The
 * listeners are fun interfaces and so accept a lambda.
 */
package com.velvovik.sdk.screen

import android.content.Context
import com.cleversolutions.ads.AdError
import com.velvovik.sdk.*

interface ScreenAdContent {
    val isLoaded: Boolean
    var onImpressionListener: OnAdImpressionListener?
    val contentInfo: AdContentInfo?
    var contentCallback: ScreenAdContentCallback?
    var isAutoloadEnabled: Boolean
    fun load(context: Context?)
    fun destroy()
}

interface ScreenAdContentCallback {
    fun onAdLoaded(ad: AdContentInfo) {}
    fun onAdFailedToLoad(error: AdError) {}
    fun onAdShowed(ad: AdContentInfo) {}
    fun onAdFailedToShow(error: AdError) {}
    fun onAdDismissed(ad: AdContentInfo) {}
}

fun interface OnRewardEarnedListener {
    fun onUserEarnedReward(ad: AdContentInfo)
}
