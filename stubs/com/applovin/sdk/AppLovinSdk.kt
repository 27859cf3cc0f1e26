// Stand-in for the AppLovin SDK.
package com.applovin.sdk

import android.content.Context
import android.os.*

internal fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()
    val adService = AppLovinAdService()
    var isInitialized = false
    internal var adUnitIds = listOf<String>()

    // Marks the SDK ready at once and posts the callback, without contacting AppLovin's servers as
    // the real SDK does.
    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener) {
        adUnitIds = configuration.adUnitIds
        isInitialized = true
        post { listener.onSdkInitialized(AppLovinSdkConfiguration()) }
    }

    // Empty here; AppLovin opens its mediation debugger screen.
    fun showMediationDebugger() {}

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        const val VERSION = "13.3.1"
        internal val instance = AppLovinSdk()
        fun getInstance(context: Context) = instance
    }
}

class AppLovinSdkConfiguration

class AppLovinSdkInitializationConfiguration(internal val adUnitIds: List<String>) {
    class Builder {
        private var adUnitIds = listOf<String>()
        fun setMediationProvider(provider: String) = this
        fun setPluginVersion(version: String) = this
        fun setAdUnitIds(adUnitIds: List<String>) = apply { this.adUnitIds = adUnitIds }
        fun build() = AppLovinSdkInitializationConfiguration(adUnitIds)
    }

    companion object {
        /**
         * The SDK key is ignored here, though AppLovin needs it to initialize.
         */
        fun builder(sdkKey: String) = Builder()
    }
}

class AppLovinSdkSettings {
    val extraParameters = HashMap<String, String>()
    val termsAndPrivacyPolicyFlowSettings = AppLovinTermsAndPrivacyPolicyFlowSettings()
    var isVerboseLogging = false
    var isMuted = false
    fun setExtraParameter(key: String, value: String) = extraParameters.set(key, value)
    /**
     * Ignored here; AppLovin keeps the identifier.
     */
    fun setUserIdentifier(userIdentifier: String) {}
    fun setCreativeDebuggerEnabled(enabled: Boolean) {}
}

class AppLovinTermsAndPrivacyPolicyFlowSettings {
    var isEnabled = true
}

object AppLovinPrivacySettings {
    private var consent = false
    private var doNotSell = false
    fun setHasUserConsent(consent: Boolean) { this.consent = consent }
    fun hasUserConsent() = consent
    fun setDoNotSell(doNotSell: Boolean) { this.doNotSell = doNotSell }
    fun isDoNotSell() = doNotSell
}

class AppLovinAd

enum class AppLovinAdSize { BANNER }

interface AppLovinAdLoadListener {
    fun adReceived(ad: AppLovinAd)
    fun failedToReceiveAd(errorCode: Int)
}

interface AppLovinAdDisplayListener {
    fun adDisplayed(ad: AppLovinAd)
    fun adHidden(ad: AppLovinAd)
}

interface AppLovinAdRewardListener { fun userRewardVerified(ad: AppLovinAd, response: Map<String, String>) }

interface AppLovinAdVideoPlaybackListener

class AppLovinAdService {
    fun loadNextAdForZoneId(zoneId: String, listener: AppLovinAdLoadListener) = post {
        if (AppLovinSdk.instance.isInitialized && zoneId.isNotEmpty()) listener.adReceived(AppLovinAd()) else listener.failedToReceiveAd(204)
    }
}

internal fun AppLovinAdDisplayListener.display(ad: AppLovinAd, reward: AppLovinAdRewardListener?) = post {
    adDisplayed(ad)
    reward?.userRewardVerified(ad, mapOf())
    adHidden(ad)
}
