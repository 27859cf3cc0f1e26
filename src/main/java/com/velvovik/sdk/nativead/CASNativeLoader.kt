package com.velvovik.sdk.nativead

import android.content.Context
import android.util.Log
import com.velvovik.internal.content.nativead.NativeContent
import com.velvovik.sdk.OnAdImpressionListener

/**
 * Every property and load call delegates to one NativeContent instance created from the given context,
 * casId and callback.
 */
class CASNativeLoader(context: Context, casId: String, callback: NativeAdContentCallback) {

    private val content = NativeContent(context, casId, callback)

    /**
     * Check if this native ad loader is currently loading.
     */
    val isLoading: Boolean
        get() = content.isLoadingNow || content.requestedAds > 0

    /**
     * Specifies the initial mute state for the video assets if the loaded native ad is a video ad.
     */
    var isStartVideoMuted: Boolean
        get() = content.options.startVideoMuted
        set(value) {
            content.options.startVideoMuted = value
        }

    var onImpressionListener: OnAdImpressionListener?
        get() = content.impressionListener
        set(value) {
            content.impressionListener = value
        }

    /**
     * The placement of ad choices.
     *
     * Valid values are: OPTION_AD_CHOICES_TOP_RIGHT, OPTION_AD_CHOICES_TOP_LEFT, OPTION_AD_CHOICES_BOTTOM_RIGHT and
     * OPTION_AD_CHOICES_BOTTOM_LEFT.
     */
    var adChoicesPlacement: Int
        get() = content.options.adChoicesPlacement
        set(value) {
            content.options.adChoicesPlacement = value
        }

    /**
     * Loads new native ads asynchronously.
     * Does nothing when less than 1 ad is requested.
     *
     * @param maxNumberOfAds The maximum number of native ads to load.
     */
    fun load(maxNumberOfAds: Int) {
        // Zero and negative counts are rejected with only a warning log, so requestedAds keeps its
        // previous value.
        if (maxNumberOfAds < 1) {
            Log.println(
                Log.WARN,
                "CAS.AI",
                "${content.getLogTag()}: CASNativeLoader does nothing when you request less than 1 ad."
            )
            return
        }
        content.requestedAds = maxNumberOfAds
        // Passing 0 as the second argument starts the request; requestedAds must be set first so
        // the request knows how many ads to load.
        content.requestAds(null, 0)
    }

    /**
     * Loads a new native ad asynchronously.
     */
    fun load() {
        // Requests exactly one ad, the same as calling load(1).
        content.requestedAds = 1
        content.requestAds(null, 0)
    }

}
