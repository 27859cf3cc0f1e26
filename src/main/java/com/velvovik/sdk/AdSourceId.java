package com.velvovik.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifiers of the ad sources that an ad impression can come from.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdSourceId {

    /**
     * Google AdMob and Ad Manager mediation:
     * Ad Network name associated with the identifier:
     * AdMob
     */
    int GOOGLE_ADS = 0;

    /**
     * Ad Network name associated with the identifier:
     * Liftoff Monetize
     */
    int LIFTOFF_MONETIZE = 1;

    /**
     * Ad Network name associated with the identifier:
     * Kidoz
     */
    int KIDOZ = 2;

    /**
     * Ad Network name associated with the identifier:
     * Chartboost
     */
    int CHARTBOOST = 3;

    /**
     * Ad Network name associated with the identifier:
     * Unity Ads
     */
    int UNITY_ADS = 4;

    /**
     * Ad Network name associated with the identifier:
     * AppLovin
     */
    int APPLOVIN = 5;

    /**
     * Ad Network name associated with the identifier:
     * SuperAwesome
     */
    @Deprecated
    int SUPER_AWESOME = 6;

    /**
     * Ad Network name associated with the identifier:
     * Startio
     */
    int STARTIO = 7;

    /**
     * Ad Network name associated with the identifier:
     * Clever Ads Solution
     */
    int CAS_EXCHANGE = 8;

    /**
     * Ad Network name associated with the identifier:
     * Facebook Audience
     */
    int AUDIENCE_NETWORK = 9;

    /**
     * Ad Network name associated with the identifier:
     * InMobi
     */
    int INMOBI = 10;

    /**
     * Ad Network name associated with the identifier:
     * Digital Turbine Exchange
     */
    int DT_EXCHANGE = 11;

    /**
     * Ad Network name associated with the identifier:
     * My.com target
     */
    int MYTARGET = 12;

    /**
     * Ad Network name associated with the identifier:
     * CrossPromotion
     */
    int CROSSPROMO = 13;

    /**
     * Ad Network name associated with the identifier:
     * Iron Source
     */
    int IRONSOURCE = 14;

    /**
     * Ad Network name associated with the identifier:
     * Yandex.Ads
     */
    int YANDEX_ADS = 15;

    /**
     * Ad Network name associated with the identifier:
     * HyprMX
     */
    int HYPRMX = 16;

    /**
     * Ad Network name associated with the identifier:
     * Smaato
     */
    int SMAATO = 18;

    /**
     * Ad Network name associated with the identifier:
     * BIGO ADS
     */
    int BIGO = 19;

    /**
     * Ad Network name associated with the identifier:
     * Ogury
     */
    int OGURY = 20;

    /**
     * Ad Network name associated with the identifier:
     * Madex
     */
    int MADEX = 21;

    /**
     * Ad Network name associated with the identifier:
     * Mintegral
     */
    int MINTEGRAL = 23;

    /**
     * Ad Network name associated with the identifier:
     * Pangle
     */
    int PANGLE = 24;

    /**
     * Ad Network name associated with the identifier:
     * YsoNetwork
     */
    int YSO_NETWORK = 25;

    /**
     * Ad Network name associated with the identifier:
     * Prado
     */
    int PRADO = 26;

    /**
     * Ad Network name associated with the identifier:
     * Maticoo
     */
    int MATICOO = 27;

    /**
     * Ad Network name associated with the identifier:
     * DSP Exchange
     */
    int DSP_EXCHANGE = 30;

    /**
     * Ad Network name associated with the identifier:
     * PubMatic
     */
    int PUBMATIC = 28;

    /**
     * Ad Network name associated with the identifier:
     * Last page Ad
     */
    int LAST_PAGE_AD = 31;

    /**
     * Ad Network name associated with the identifier:
     * Custom name
     */
    int CUSTOM = 32;

    /**
     * Ad Network associated with the identifier:
     * Can't identify
     */
    int UNKNOWN = 33;


}
