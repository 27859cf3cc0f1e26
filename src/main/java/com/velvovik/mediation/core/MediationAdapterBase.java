/*
 * Base of every network adapter. The manager fills contextService, logTag and initRequest, calls
 * initAds, and then calls one loadAd overload per request. Each default loadAd fails the request
 * with code 0 and returns null. The manager moves on to the next unit when it gets a null loader.
 * Bidding is off unless supportBidding returns non-zero.
 */
package com.velvovik.mediation.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cleversolutions.ads.AdError;
import com.velvovik.mediation.MediationUserPrivacy;

public abstract class MediationAdapterBase {
    public ContextService contextService;
    public MediationInitAdRequest initRequest;
    public String logTag;

    public abstract String getSDKVersion();
    public abstract String getAdapterVersion();
    public String getMinSDKVersion() { return ""; }
    public abstract Class<?> getActivityClass();
    public abstract void initAds(MediationInitAdRequest request);
    public abstract boolean isInitialized();
    public int supportBidding() { return 0; }

    public void collectSignals(MediationAdSignalRequest request) { request.onFailure(notSupported()); }
    public MediationAdLoader loadAd(MediationBannerAdRequest request) { return notSupported(request); }
    public MediationAdLoader loadAd(MediationInterstitialAdRequest request) { return notSupported(request); }
    public MediationAdLoader loadAd(MediationAppOpenAdRequest request) { return notSupported(request); }
    public MediationAdLoader loadAd(MediationRewardedAdRequest request) { return notSupported(request); }
    public MediationAdLoader loadAd(MediationNativeAdRequest request) { return notSupported(request); }

    public void onUserPrivacyChanged(MediationUserPrivacy privacy) {}
    public void onMuteAdSoundsChanged(boolean muted) {}

    public String getMetaData(String key) {
        Context context = contextService.getContext();
        try {
            // Reads the app's manifest meta-data. A missing bundle, a missing key or any exception
            // during the lookup gives null.
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    private AdError notSupported() { return new AdError(0, logTag + " does not support this request"); }

    /**
     * Inside the manager, the request's result hook is still the empty default here, so the
     * failure is dropped and only the null return moves the waterfall on.
     */
    private MediationAdLoader notSupported(MediationAdUnitRequest request) {
        request.onFailure(notSupported());
        return null;
    }
}
