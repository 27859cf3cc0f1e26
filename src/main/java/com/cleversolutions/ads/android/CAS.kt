/*
 * Global SDK settings and targeting. Setting mutedAdSounds or any of the three privacy choices
 * calls the matching hook on every initialized adapter of every MediationManager. Adapters read
 * the privacy values back through MediationUserPrivacy.
 */
package com.cleversolutions.ads.android

import com.velvovik.mediation.MediationUserPrivacy
import com.velvovik.mediation.core.*
import kotlin.properties.Delegates

object CAS {
    val settings = CASSettings()
    val targetingOptions = TargetingOptions()
}

class TargetingOptions {
    var userID: String? = null
}

/** A change of the muted sounds or of a privacy choice reaches every initialized adapter. */
class CASSettings {
    var debugMode = false
    var mutedAdSounds by reaching(false) { onMuteAdSoundsChanged(it) }
    var userConsent by privacy()
    var optOutSaleUS by privacy()
    var appliesCOPPA by privacy()
    private var allowInterstitialAds = false

    fun getAllowInterstitialAdsWhenVideoCostAreLower() = allowInterstitialAds

    fun setAllowInterstitialAdsWhenVideoCostAreLower(allow: Boolean) { allowInterstitialAds = allow }

    /**
     * Privacy choices start as null, meaning unset. The observable handler runs after the new
     * value is stored, so an adapter that reads MediationUserPrivacy inside onUserPrivacyChanged
     * already sees it.
     */
    private fun privacy() = reaching<Boolean?>(null) { onUserPrivacyChanged(MediationUserPrivacy) }

    private fun <T> reaching(initial: T, change: MediationAdapterBase.(T) -> Unit) =
        Delegates.observable(initial) { _, _, value -> MediationManager.initializedAdapters().forEach { it.change(value) } }
}
