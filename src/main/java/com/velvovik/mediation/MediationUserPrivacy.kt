/*
 * Read-only view of the privacy choices in CAS.settings, read again at each access; null means no
 * choice was made.
 */
package com.velvovik.mediation

import com.cleversolutions.ads.android.CAS

object MediationUserPrivacy {
    fun hasConsent(sourceId: Int) = CAS.settings.userConsent
    val isOptOutSaleUS get() = CAS.settings.optOutSaleUS
    val isAppliesCOPPA get() = CAS.settings.appliesCOPPA
}
