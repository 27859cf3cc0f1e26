/*
 * Describes where a loaded ad came from; as a data class it compares and prints by its four
 * values.
 */
package com.velvovik.sdk

data class AdContentInfo(val format: String, val sourceName: String, @param:AdSourceId val sourceId: Int, val sourceUnitId: String)

fun interface OnAdImpressionListener {
    fun onAdImpression(ad: AdContentInfo)
}
