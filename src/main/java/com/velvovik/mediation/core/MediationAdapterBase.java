package com.velvovik.mediation.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cleversolutions.ads.AdError;
import com.velvovik.mediation.MediationUserPrivacy;

/** A network's adapter; the mediation sets its context service, init request and log tag before initAds. */
public abstract class MediationAdapterBase {
    ContextService contextService;
    MediationInitAdRequest initRequest;
    String logTag;

    public ContextService getContextService() { return contextService; }
    public MediationInitAdRequest getInitRequest() { return initRequest; }
    public String getLogTag() { return logTag; }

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

    /** A meta-data value of the app's manifest, or null. */
    public String getMetaData(String key) {
        Context context = contextService.getContext();
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private AdError notSupported() { return new AdError(0, logTag + " does not support this request"); }

    private MediationAdLoader notSupported(MediationAdUnitRequest request) {
        request.onFailure(notSupported());
        return null;
    }
}
