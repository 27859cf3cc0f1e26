/*
 * Request objects passed between MediationManager, adapters and loaders. MediationParameters wraps
 * one JSON object from the config. A unit request carries its context, listener, content info and
 * a result hook. Load outcomes go through the hook the manager installs; shown, rewarded,
 * dismissed and show failures go straight to the listener. Each request subclass selects the
 * adapter's matching loadAd overload.
 */
package com.velvovik.mediation.core

import android.app.Activity
import android.content.Context
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.android.CAS
import com.velvovik.internal.content.nativead.NativeOptions
import com.velvovik.mediation.MediationUserPrivacy
import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.nativead.NativeAdContent
import org.json.JSONObject

open class MediationParameters(internal val json: JSONObject) {
    val unitLabel: String get() = json.optString("label")
    val parameterKeys get() = json.keys().asSequence().toList()
    /**
     * A missing key gives null here, while unitLabel and unitId give an empty string.
     */
    fun getStrParameter(key: String): String? = json.optString(key, null)
    fun getIntParameter(key: String, default: Int) = json.optInt(key, default)
}

class MediationInitAdRequest(
    json: JSONObject, val configurations: List<MediationParameters>, val isTestRequest: Boolean, val context: Context,
    private val done: (AdError?) -> Unit
) : MediationParameters(json) {
    val appID: String get() = json.optString("app_id")
    val privacy get() = MediationUserPrivacy
    val isDebugLogsEnabled get() = CAS.settings.debugMode
    /**
     * Both outcomes end in the manager's callback, which passes the adapter or null to every
     * waiting caller.
     */
    fun onSuccess() = done(null)
    fun onFailure(error: AdError) = done(error)
}

class MediationAdSignalRequest(private val done: (String?) -> Unit) {
    fun onSuccess(signal: String) = done(signal)
    /**
     * The error is dropped, and a null signal makes the manager skip the unit.
     */
    fun onFailure(error: AdError) = done(null)
}

interface MediationAdListener {
    fun onAdLoaded(loader: MediationAdLoader, request: MediationAdUnitRequest)
    fun onAdFailedToLoad(error: AdError)
    fun onAdShown(request: MediationAdUnitRequest)
    fun onAdRewarded(request: MediationAdUnitRequest) {}
    fun onAdDismissed(request: MediationAdUnitRequest) {}
    fun onAdFailedToShow(error: AdError) {}
}

abstract class MediationAdUnitRequest(json: JSONObject) : MediationParameters(json) {
    val unitId: String get() = json.optString("unit_id")
    var bidResponse: String? = null
    /**
     * The manager sets these lateinit fields before load. A loader that reports an event before
     * then would throw.
     */
    lateinit var context: Context
    internal lateinit var listener: MediationAdListener
    internal lateinit var contentInfo: AdContentInfo
    /**
     * Empty until the manager sets it after the loader is created, so until then onSuccess and
     * onFailure do nothing.
     */
    internal var result: (AdError?) -> Unit = {}

    fun onSuccess() = result(null)
    fun onFailure(error: AdError) = result(error)
    fun onShown() = listener.onAdShown(this)
    fun onRewarded() = listener.onAdRewarded(this)
    fun onDismissed() = listener.onAdDismissed(this)
    fun onShowFailed(error: AdError) = listener.onAdFailedToShow(error)
    /**
     * Each override calls adapter.loadAd(this) with its own static type, so Kotlin picks the
     * matching overload without a format switch.
     */
    internal abstract fun load(adapter: MediationAdapterBase): MediationAdLoader?
}

class MediationBannerAdRequest(json: JSONObject, val adSizeId: Int) : MediationAdUnitRequest(json) {
    override fun load(adapter: MediationAdapterBase) = adapter.loadAd(this)
}

class MediationInterstitialAdRequest(json: JSONObject) : MediationAdUnitRequest(json) {
    override fun load(adapter: MediationAdapterBase) = adapter.loadAd(this)
}

class MediationAppOpenAdRequest(json: JSONObject) : MediationAdUnitRequest(json) {
    override fun load(adapter: MediationAdapterBase) = adapter.loadAd(this)
}

class MediationRewardedAdRequest(json: JSONObject) : MediationAdUnitRequest(json) {
    override fun load(adapter: MediationAdapterBase) = adapter.loadAd(this)
}

class MediationNativeAdRequest(json: JSONObject, val options: NativeOptions) : MediationAdUnitRequest(json) {
    lateinit var nativeAd: NativeAdContent

    fun onSuccess(ad: NativeAdContent) {
        // Stored before onSuccess because the listener reads nativeAd from the request in
        // onAdLoaded.
        nativeAd = ad
        onSuccess()
    }

    override fun load(adapter: MediationAdapterBase) = adapter.loadAd(this)
}

/**
 * A loader gets its request either in the constructor or in loadAd.
 */
abstract class MediationAdLoader(protected var request: MediationAdUnitRequest? = null) {
    open fun loadAd(request: MediationAdUnitRequest) { this.request = request }
    open fun showAd(activity: Activity) {}
}
