package com.velvovik.adapters.ysonetwork

import android.app.Activity
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.MediationAdLoader
import com.velvovik.mediation.core.MediationAdUnitRequest
import com.ysocorp.ysonetwork.YsoNetwork

/** YsoNetwork banner loader, and the listener of its load. */
open class zz(request: MediationAdUnitRequest) : MediationAdLoader(request), YsoNetwork.Listener {
    protected val key = request.unitId

    override fun onLoad(error: String?) {
        if (error == null) request?.onSuccess() else request?.onFailure(AdError(3, error))
    }

    override fun onDisplay() {
        request?.onShown()
    }

    override fun onClose(complete: Boolean) {
        request?.onDismissed()
    }
}

/** YsoNetwork interstitial loader. */
open class zr(request: MediationAdUnitRequest) : zz(request) {
    override fun showAd(activity: Activity) = YsoNetwork.show(key, activity)
}

/** YsoNetwork rewarded loader: a show watched to the end earns the reward. */
class zs(request: MediationAdUnitRequest) : zr(request) {
    override fun onClose(complete: Boolean) {
        if (complete) request?.onRewarded()
        super.onClose(complete)
    }
}
