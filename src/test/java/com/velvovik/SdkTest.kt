/*
 * Robolectric tests of the whole flow with the "demo" config. They cover app-open autoload and
 * autoshow, rewarded shows with their rewards, settings reaching the waterfall and the AppLovin
 * SDK, one-by-one native delivery, and adapter checks of init and requests. Results come back
 * through posts to the main looper, so every test waits with waitUntil.
 */
package com.velvovik

import android.app.Activity
import android.os.Looper
import auction.AuctionServer
import com.applovin.sdk.*
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.android.CAS
import com.velvovik.adapters.*
import com.velvovik.mediation.core.*
import com.velvovik.sdk.*
import com.velvovik.sdk.nativead.*
import com.velvovik.sdk.screen.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/**
 * Runs posted main-looper tasks until done is true or five seconds pass. On timeout it returns
 * quietly, and the following assertion fails instead.
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

@RunWith(RobolectricTestRunner::class)
class SdkTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val callback = object : ScreenAdContentCallback {
        override fun onAdLoaded(ad: AdContentInfo) { events += "${ad.format} ${ad.sourceName} ${ad.sourceUnitId}" }
        override fun onAdFailedToLoad(error: AdError) { events += "failed ${error.code}" }
        override fun onAdShowed(ad: AdContentInfo) { events += "shown" }
        override fun onAdFailedToShow(error: AdError) { events += "not shown" }
        override fun onAdDismissed(ad: AdContentInfo) { events += "dismissed" }
    }

    private fun waitFor(count: Int) = waitUntil { events.size >= count }

    @Test
    fun appOpenShowsAfterLoadAutoloadAndAutoshow() {
        val ad = CASAppOpen(activity, "demo")
        ad.contentCallback = callback
        ad.onImpressionListener = OnAdImpressionListener { events += "impression" }
        // Showing before any load reports "not shown" as the first event.
        ad.show(activity)
        ad.isAutoloadEnabled = true
        waitFor(2)
        ad.show(activity)
        waitFor(6)
        ad.isAutoshowEnabled = true
        waitFor(11)
        // Trace: "not shown", then loaded. The first show gives impression, shown, dismissed, and
        // autoload loads again, for six events. With autoshow on, the loaded ad shows at once and
        // its dismissal reloads. The new load then shows itself, up to the impression at event
        // eleven.
        val shown = listOf("app_open AppLovin 9c8b7a6f5e4d3c2b", "impression", "shown", "dismissed")
        assertEquals(listOf("not shown") + shown + shown + shown.take(2), events.take(11))
        ad.destroy()
        assertFalse(ad.isLoaded)
    }

    @Test
    fun rewardedFromYsoNetworkEarnsOneRewardEachShow() {
        val auction = AuctionServer("demo")
        val ad = CASRewarded(activity, "demo")
        val rewards = mutableListOf<AdContentInfo>()
        ad.contentCallback = callback
        for (show in 1..2) {
            ad.load(activity)
            // Round one waits for event 1 (loaded) and round two for event 4, since each show adds
            // shown and dismissed.
            waitFor(show * 3 - 2)
            ad.show(activity) { rewards += it }
            waitFor(show * 3)
        }
        auction.stop()
        assertEquals(listOf("rewarded YsoNetwork yso-rewarded", "shown", "dismissed").let { it + it }, events)
        // Two shows give two rewards, one each.
        assertEquals(2, rewards.size)
    }

    @Test
    fun settingsReachTheWaterfallAndTheInitializedAdapters() {
        CAS.settings.setAllowInterstitialAdsWhenVideoCostAreLower(true)
        val ad = CASRewarded(activity, "demo")
        ad.contentCallback = callback
        ad.load(activity)
        waitFor(1)
        // With interstitials allowed, the first load is filled from the interstitial unit. After
        // the switch, the next load lists only rewarded units.
        CAS.settings.setAllowInterstitialAdsWhenVideoCostAreLower(false)
        ad.load(activity)
        // The "missing" id has no config resource, so its waterfall is empty and fails with code
        // 3.
        CASAppOpen(activity, "missing").apply { contentCallback = callback }.load(null)
        waitFor(3)
        assertEquals(listOf("interstitial AppLovin demo-interstitial", "failed 3", "rewarded AppLovin 4b1a7c9d2e3f5a6b"), events)
        CAS.settings.mutedAdSounds = true
        CAS.settings.userConsent = true
        CAS.settings.optOutSaleUS = true
        // Each setter above reaches the initialized AppLovin adapter, and the test checks the
        // result through the AppLovin SDK's own settings.
        assertTrue(AppLovinSdk.getInstance(activity).settings.isMuted && AppLovinPrivacySettings.hasUserConsent() && AppLovinPrivacySettings.isDoNotSell())
    }

    @Test
    fun nativeLoaderDeliversAdsOneByOneWithImpressions() {
        val ads = mutableListOf<NativeAdContent>()
        val loader = CASNativeLoader(activity, "demo", object : NativeAdContentCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAdContent, ad: AdContentInfo) { ads += nativeAd }
            override fun onNativeAdFailedToLoad(error: AdError) {}
        })
        loader.onImpressionListener = OnAdImpressionListener { events += it.sourceUnitId }
        loader.load(2)
        assertTrue(loader.isLoading)
        waitUntil { ads.size == 2 }
        assertFalse(loader.isLoading)
        assertNotEquals(ads[0].title, ads[1].title)
        activity.setContentView(ads[1].view)
        // The test expects exactly one impression once the second ad's view is attached.
        assertEquals(listOf("1f2e3d4c5b6a7980"), events)
    }

    @Test
    fun adaptersCheckTheirInitAndRequests() {
        var outcome: Any? = null
        // Resets outcome, runs the action with a callback that records the error code or "loaded",
        // and waits for it.
        fun run(action: ((AdError?) -> Unit) -> Unit): Any? {
            outcome = null
            action { outcome = it?.code ?: "loaded" }
            waitUntil { outcome != null }
            return outcome
        }
        fun init(appId: String, unit: String) =
            run { AppLovinAdapter().initAds(MediationInitAdRequest(JSONObject().put("app_id", appId), listOf(MediationParameters(JSONObject(unit))), true, activity, it)) }
        // COPPA is set for the three inits and afterwards returned to null, the unset state.
        CAS.settings.appliesCOPPA = true
        val inits = listOf(init("a".repeat(85), "{}"), init("a".repeat(86), """{"label":"Direct"}"""), init("a".repeat(86), """{"label":"Core","unit_id":"0a1b2c3d4e5f6a7b"}"""))
        CAS.settings.appliesCOPPA = null
        var adapter: MediationAdapterBase = YsoNetworkAdapter()
        fun load(request: MediationAdUnitRequest) = run { request.context = activity; request.result = it; request.load(adapter)?.loadAd(request) }
        val request = MediationRewardedAdRequest(JSONObject())
        // Expects YsoNetworkAdapter to fail a rewarded request with code 0 and to return no
        // loader.
        assertEquals(0, load(request))
        assertNull(request.load(adapter))
        // Net 5 is resolved through the manager, which creates and initializes the adapter; the
        // test waits until it is an AppLovinAdapter.
        MediationManager.get("demo").adapter(5, activity) { adapter = it!! }
        waitUntil { adapter is AppLovinAdapter }
        fun banner(label: String, unitId: String, adSizeId: Int = 0) = load(MediationBannerAdRequest(JSONObject().put("label", label).put("unit_id", unitId), adSizeId))
        // Expected outcomes in order: the three inits, then the five banners built from label,
        // unit id and size id.
        assertEquals(listOf(10, 2, 10, "loaded", "loaded", 10, 10, 0), inits + listOf(banner("Core", "0a1b2c3d4e5f6a7b"), banner("Direct", "zone"),
            banner("Core", "0a1b2c3d4e5f6a7"), banner("Core", "ffffffffffffffff"), banner("Core", "0a1b2c3d4e5f6a7b", 3)))
    }
}
