/*
 * Runs the ad waterfall for one id. The config comes once from the classpath resource
 * mediation_<id>.json, and units matching the wanted formats are tried in order. Each unit goes
 * through its network's adapter, which is created and initialized on first use and then shared. A
 * unit that fails at any step hands over to the next, and when none is left the listener gets code
 * 3, "No Fill". Reading units and the auction call run on background threads, and their results
 * are posted back to the main looper.
 */
package com.velvovik.mediation.core

import android.content.Context
import android.os.*
import com.cleversolutions.ads.AdError
import com.velvovik.adapters.*
import com.velvovik.internal.content.nativead.NativeOptions
import com.velvovik.sdk.*
import org.json.*
import java.net.*
import kotlin.concurrent.thread

class ContextService(val context: Context)

class MediationManager private constructor(casId: String) {
    private val settings by lazy {
        // Null when the resource is absent. load then sees no units and reports No Fill, as the
        // "missing" id in SdkTest shows.
        javaClass.classLoader!!.getResourceAsStream("mediation_$casId.json")?.use { JSONObject(it.reader().readText()) }
    }
    private val adapters = HashMap<Int, MediationAdapterBase>()
    /**
     * Callbacks waiting for an adapter whose initialization is in flight; the entry exists only
     * during that time.
     */
    private val initializing = HashMap<MediationAdapterBase, MutableList<(MediationAdapterBase?) -> Unit>>()

    fun load(context: Context, formats: List<String>, listener: MediationAdListener, options: NativeOptions? = null) {
        fun next(units: List<JSONObject>) {
            val unit = units.firstOrNull() ?: return listener.onAdFailedToLoad(AdError(3, "No Fill"))
            // Moves to the remaining units: after A fails, [A, B] becomes [B], and [] ends in No
            // Fill.
            val skip = { next(units.drop(1)) }
            adapter(unit.getInt("net"), context) { adapter ->
                if (adapter == null) return@adapter skip()
                val format = unit.getString("format")
                val request = when (format) {
                    "app_open" -> MediationAppOpenAdRequest(unit)
                    "rewarded" -> MediationRewardedAdRequest(unit)
                    "native" -> MediationNativeAdRequest(unit, options!!)
                    else -> MediationInterstitialAdRequest(unit)
                }
                request.context = context
                request.listener = listener
                request.contentInfo = AdContentInfo(format, adapter.logTag, unit.getInt("net"), request.unitId)
                fun start(bidResponse: String?) {
                    request.bidResponse = bidResponse
                    // A null loader, as from an unsupported format, skips the unit. The result
                    // hook is installed only once a loader exists.
                    val loader = request.load(adapter) ?: return skip()
                    request.result = { if (it == null) listener.onAdLoaded(loader, request) else skip() }
                    loader.loadAd(request)
                }
                // Adapters without bidding load at once with no bid. Others first collect a signal
                // and send it to the auction on a background thread. They load with the returned
                // bid, or skip when there is no signal or no bid.
                if (adapter.supportBidding() == 0) return@adapter start(null)
                adapter.collectSignals(MediationAdSignalRequest { signal ->
                    thread {
                        val bid = signal?.let { auction(request.unitId, it) }
                        main.post { if (bid == null) skip() else start(bid) }
                    }
                })
            }
        }
        thread {
            // The JSON read and filter run off the main thread; the waterfall itself starts on the
            // main looper.
            val units = settings?.optJSONArray("units").objects().filter { it.optString("format") in formats }
            main.post { next(units) }
        }
    }

    /**
     * Sends the signal as the request body to the configured auction URL, with the unit id
     * URL-encoded. A non-200 status or any exception gives null.
     */
    private fun auction(unitId: String, signal: String) = runCatching {
        val connection = URL("${settings!!.getString("auction")}?unit=${URLEncoder.encode(unitId, "UTF-8")}").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(signal.toByteArray()) }
        if (connection.responseCode == 200) connection.inputStream.use { it.reader().readText() } else null
    }.getOrNull()

    internal fun adapter(net: Int, context: Context, then: (MediationAdapterBase?) -> Unit) {
        val adapter = adapters.getOrPut(net) {
            // The return leaves adapter before getOrPut stores anything, so an unknown net is not
            // cached and each call answers null.
            when (net) {
                AdSourceId.APPLOVIN -> AppLovinAdapter()
                AdSourceId.YSO_NETWORK -> YsoNetworkAdapter()
                else -> return then(null)
            }.also {
                it.contextService = ContextService(context.applicationContext)
                it.logTag = it.javaClass.simpleName.removeSuffix("Adapter")
            }
        }
        if (adapter.isInitialized()) return then(adapter)
        // A second caller during initialization joins the waiting list instead of starting another
        // init.
        initializing[adapter]?.add(then)?.let { return }
        initializing[adapter] = mutableListOf(then)
        val settings = settings!!
        val network = settings.getJSONArray("networks").objects().firstOrNull { it.getInt("net") == net } ?: JSONObject()
        val units = settings.getJSONArray("units").objects().filter { it.getInt("net") == net }.map(::MediationParameters)
        // On success every waiting callback gets the adapter; on error each gets null. The list is
        // removed first, so a later call that finds the adapter uninitialized starts
        // initialization again.
        adapter.initRequest = MediationInitAdRequest(network, units, settings.optBoolean("test"), adapter.contextService.context) { error ->
            initializing.remove(adapter)?.forEach { it(adapter.takeIf { error == null }) }
        }
        adapter.initAds(adapter.initRequest)
    }

    companion object {
        private val managers = HashMap<String, MediationManager>()
        private val main = Handler(Looper.getMainLooper())

        fun get(casId: String) = managers.getOrPut(casId) { MediationManager(casId) }
        /**
         * Spans all managers, so settings changes reach the adapters of every id.
         */
        fun initializedAdapters() = managers.values.flatMap { it.adapters.values }.filter { it.isInitialized() }
        /**
         * A missing array counts as empty.
         */
        private fun JSONArray?.objects() = if (this == null) emptyList() else (0 until length()).map(::getJSONObject)
    }
}
