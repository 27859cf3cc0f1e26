package com.velvovik.sdk.screen

import android.app.Activity
import android.content.Context
import com.velvovik.internal.content.screen.RewardedContent
import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.OnAdImpressionListener
import com.cleversolutions.ads.android.CAS

/**
 * Ad shown based on certain events,
 * such as when a user completes a level in a game or launches an app for the first time.
 * The user gets something of value for interacting with the ad.
 *
 * @constructor Create Rewarded Ad for CAS
 * @param context Activity or Application context.
 * @param casId CAS Manager ID.
 */
class CASRewarded(
    context: Context?,
    casId: String
) : ScreenAdContent {

    /**
     * Create Rewarded Ad for CAS
     *
     * @param casId CAS Manager ID.
     */
    constructor(casId: String) : this(null, casId)

    /**
     * A null context from the casId-only constructor is passed straight to RewardedContent.
     */
    private val content = RewardedContent(context, casId)

    override val isLoaded: Boolean
        get() = content.isLoaded()

    override var onImpressionListener: OnAdImpressionListener?
        get() = content.impressionListener
        set(value) {
            content.impressionListener = value
        }

    override val contentInfo: AdContentInfo?
        get() = content.contentInfo

    override var contentCallback: ScreenAdContentCallback?
        get() = content.contentCallback
        set(value) {
            content.options.contentCallback = value
        }

    override var isAutoloadEnabled: Boolean
        get() = content.autoloadEnabled
        set(value) {
            content.setAutoload(value)
        }

    /**
     * Use logic to allow to fill Interstitial Ad when Rewarded Ad cost is lower in mediation.
     *
     * Default value from `CAS.settings` until set for this ad.
     *
     * @see CASSettings.setAllowInterstitialAdsWhenVideoCostAreLower
     */
    var isExtraFillInterstitialAdEnabled: Boolean
        get() = content.extraFillInterstitialAd
            ?: CAS.settings.getAllowInterstitialAdsWhenVideoCostAreLower()
        set(value) {
            // Once set, this ad stops following later changes to the global setting, because the
            // stored value is no longer null.
            content.extraFillInterstitialAd = value
        }

    override fun load(context: Context?) {
        content.startAd(context, 0)
    }

    override fun destroy() {
        content.destroy()
    }

    /**
     * Show Rewarded Ad in new screen.
     *
     * @param activity Activity with Starting Ad screen.
     * @param listener Reward Listener for handle result events.
     */
    fun show(activity: Activity?, listener: OnRewardEarnedListener) {
        // The listener is set before the show starts, so it is in place for any reward events from
        // this show.
        content.rewardListener = listener
        // Clears the earned flag before each show so a reward from an earlier show is not counted
        // again.
        content.rewardEarned.set(false)
        // Uses the Boolean startAd overload to show, while load uses the Int overload.
        content.startAd(activity, false)
    }

}
