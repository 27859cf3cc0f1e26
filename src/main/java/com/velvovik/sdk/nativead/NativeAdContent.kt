/*
 * Result of a native load: a title and body, null when the network gives none, plus the ad view
 * that the app adds to its layout.
 */
package com.velvovik.sdk.nativead

import android.view.View
import com.cleversolutions.ads.AdError
import com.velvovik.sdk.AdContentInfo

class NativeAdContent(val title: String?, val body: String?, val view: View)

interface NativeAdContentCallback {
    fun onNativeAdLoaded(nativeAd: NativeAdContent, ad: AdContentInfo)
    fun onNativeAdFailedToLoad(error: AdError)
}
