/*
 * Yso Network loaders that receive their request at construction and act as the network's
 * listener. A load result becomes success, or failure with code 3. Display and close become shown
 * and dismissed. The interstitial loader adds showing by unit id, and the rewarded loader reports
 * a reward when a close is marked complete.
 */
package com.velvovik.adapters.ysonetwork

import android.app.Activity
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.*
import com.ysocorp.ysonetwork.YsoNetwork

open class BannerLoader(request: MediationAdUnitRequest) : MediationAdLoader(request), YsoNetwork.Listener {
    override fun onLoad(error: String?) {
        if (error == null) request?.onSuccess() else request?.onFailure(AdError(3, error))
    }

    override fun onDisplay() { request?.onShown() }

    override fun onClose(complete: Boolean) { request?.onDismissed() }
}

open class InterstitialLoader(request: MediationAdUnitRequest) : BannerLoader(request) {
    override fun showAd(activity: Activity) = YsoNetwork.show(request!!.unitId, activity)
}

class RewardedLoader(request: MediationAdUnitRequest) : InterstitialLoader(request) {
    override fun onClose(complete: Boolean) {
        // The reward is sent before the dismissal, so listeners receive it first.
        if (complete) request?.onRewarded()
        super.onClose(complete)
    }
}
