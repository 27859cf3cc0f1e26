package com.cleversolutions.ads.android

import com.velvovik.mediation.MediationUserPrivacy
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.mediation.core.MediationManager
import kotlin.properties.Delegates

object CAS {
    val settings = CASSettings()
    val targetingOptions = TargetingOptions()
}

class TargetingOptions {
    var userID: String? = null
}

/**
 * A change of the muted sounds or of a privacy choice reaches every adapter already initialized.
 * Each privacy choice is null while the user has not made it.
 */
class CASSettings {
    var debugMode = false
    var mutedAdSounds by reaching(false) { onMuteAdSoundsChanged(it) }
    var userConsent: Boolean? by reaching(null) { onUserPrivacyChanged(MediationUserPrivacy) }
    var optOutSaleUS: Boolean? by reaching(null) { onUserPrivacyChanged(MediationUserPrivacy) }
    var appliesCOPPA: Boolean? by reaching(null) { onUserPrivacyChanged(MediationUserPrivacy) }
    private var allowInterstitialAds = false

    fun getAllowInterstitialAdsWhenVideoCostAreLower() = allowInterstitialAds

    fun setAllowInterstitialAdsWhenVideoCostAreLower(allow: Boolean) {
        allowInterstitialAds = allow
    }

    private fun <T> reaching(initial: T, change: MediationAdapterBase.(T) -> Unit) =
        Delegates.observable(initial) { _, _, value -> MediationManager.initializedAdapters().forEach { it.change(value) } }
}
