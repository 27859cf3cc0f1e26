/*
 * Runs one full-screen ad slot. Loads go through MediationManager for the subclass formats. A
 * success keeps the winning loader, and the slot counts as loaded until the ad is dismissed or
 * destroyed. Autoload starts a new load after each dismissal. Autoshow shows each ad as soon as it
 * loads. Every event is passed on to the content callback.
 */
package com.velvovik.internal.content.screen

import android.app.Activity
import android.content.Context
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.android.CAS
import com.velvovik.mediation.core.*
import com.velvovik.sdk.*
import com.velvovik.sdk.screen.*
import java.util.concurrent.atomic.AtomicBoolean

abstract class ScreenContent(private var context: Context?, private val casId: String) : MediationAdListener {
    val options = ScreenOptions()
    val contentCallback get() = options.contentCallback
    var impressionListener: OnAdImpressionListener? = null
    var contentInfo: AdContentInfo? = null
    var autoloadEnabled = false
    var autoshowEnabled = false
    private var loader: MediationAdLoader? = null
    protected abstract val formats: List<String>

    fun isLoaded() = loader != null

    fun setAutoload(enabled: Boolean) {
        autoloadEnabled = enabled
        if (enabled && loader == null) startAd(null, 0)
    }

    fun setAutoshow(enabled: Boolean) {
        autoshowEnabled = enabled
        // An ad that is already loaded is shown at once; otherwise onAdLoaded shows it when it
        // arrives.
        if (enabled && loader != null) startAd(null, true)
    }

    /**
     * The two startAd overloads are told apart by the second argument: an Int loads, a Boolean
     * shows.
     */
    fun startAd(context: Context?, flags: Int) {
        // A given context replaces the stored one, so later autoloads keep using it. With no
        // context at all, the load fails with code 0.
        this.context = context ?: this.context
        MediationManager.get(casId).load(this.context ?: return onAdFailedToLoad(AdError(0, "No context")), formats, this)
    }

    fun startAd(activity: Activity?, autoshow: Boolean) {
        val loader = loader
        // Without an activity argument, the stored context is used only when it is an Activity. If
        // there is no loader or no target, the show fails with code 1.
        val target = activity ?: context as? Activity
        if (loader == null || target == null) onAdFailedToShow(AdError(1, "Ad is not ready")) else loader.showAd(target)
    }

    fun destroy() { loader = null }

    override fun onAdLoaded(loader: MediationAdLoader, request: MediationAdUnitRequest) {
        this.loader = loader
        contentInfo = request.contentInfo
        contentCallback?.onAdLoaded(request.contentInfo)
        if (autoshowEnabled) startAd(null, true)
    }

    override fun onAdFailedToLoad(error: AdError) { contentCallback?.onAdFailedToLoad(error) }

    override fun onAdShown(request: MediationAdUnitRequest) {
        // The impression is reported before onAdShowed.
        impressionListener?.onAdImpression(request.contentInfo)
        contentCallback?.onAdShowed(request.contentInfo)
    }

    override fun onAdDismissed(request: MediationAdUnitRequest) {
        // Cleared first because a shown ad is spent, so isLoaded turns false and autoload can load
        // a replacement.
        loader = null
        contentCallback?.onAdDismissed(request.contentInfo)
        if (autoloadEnabled) startAd(null, 0)
    }

    override fun onAdFailedToShow(error: AdError) { contentCallback?.onAdFailedToShow(error) }
}

class ScreenOptions {
    var contentCallback: ScreenAdContentCallback? = null
}

class AppOpenContent(context: Context?, casId: String) : ScreenContent(context, casId) {
    override val formats = listOf("app_open")
}

class RewardedContent(context: Context?, casId: String) : ScreenContent(context, casId) {
    var extraFillInterstitialAd: Boolean? = null
    var rewardListener: OnRewardEarnedListener? = null
    val rewardEarned = AtomicBoolean()
    /**
     * Computed on each load, so a change of the global setting reaches the next waterfall. A
     * non-null extraFillInterstitialAd takes precedence over the setting.
     */
    override val formats
        get() = listOf("rewarded") +
            if (extraFillInterstitialAd ?: CAS.settings.getAllowInterstitialAdsWhenVideoCostAreLower()) listOf("interstitial") else listOf()

    override fun onAdRewarded(request: MediationAdUnitRequest) {
        // Only the call that flips the flag from false to true reaches rewardListener; later calls
        // are dropped while the flag stays set.
        if (rewardEarned.compareAndSet(false, true)) rewardListener?.onUserEarnedReward(request.contentInfo)
    }
}
