package com.velvovik.sdk.screen

import android.app.Activity
import android.content.Context
import com.velvovik.internal.content.screen.AppOpenContent
import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.OnAdImpressionListener

/**
 * App Open Ad Content for CAS.
 *
 * @constructor Create App Open Ad Content for CAS
 * @param context Activity or Application context.
 * @param casId CAS Manager ID.
 */
class CASAppOpen constructor(
    context: Context?,
    casId: String
) : ScreenAdContent {

    /**
     * Create App Open Ad Content for CAS
     *
     * @param casId CAS Manager ID.
     */
    constructor(casId: String) : this(null, casId)

    /**
     * When built with only a casId, AppOpenContent receives a null context.
     */
    private val content = AppOpenContent(context, casId)

    override val isLoaded: Boolean
        get() = content.isLoaded()

    override var onImpressionListener: OnAdImpressionListener?
        get() = content.impressionListener
        set(value) {
            content.impressionListener = value
        }

    override val contentInfo: AdContentInfo?
        get() = content.contentInfo

    /**
     * The getter reads content, but the setter writes through the options object.
     */
    override var contentCallback: ScreenAdContentCallback?
        get() = content.contentCallback
        set(value) {
            content.options.contentCallback = value
        }

    override var isAutoloadEnabled: Boolean
        get() = content.autoloadEnabled
        set(value) {
            // Goes through setAutoload instead of writing a field, so the change can act at once.
            content.setAutoload(value)
        }

    /**
     * Whether the `CASAppOpen` is shown automatically when the ad is ready.
     */
    var isAutoshowEnabled: Boolean
        get() = content.autoshowEnabled
        set(value) {
            // Goes through setAutoshow instead of writing a field, so enabling it can act at once.
            content.setAutoshow(value)
        }

    override fun load(context: Context?) {
        // A null context is passed through, the same as in the casId-only constructor.
        content.startAd(context, 0)
    }

    override fun destroy() {
        content.destroy()
    }

    /**
     * Show AppOpen in new screen.
     *
     * @param activity Activity with Starting Ad screen.
     */
    fun show(activity: Activity?) {
        // The Boolean overload of startAd is used for showing, while load passes the Int 0, so the
        // argument type selects the action.
        content.startAd(activity, false)
    }
}
