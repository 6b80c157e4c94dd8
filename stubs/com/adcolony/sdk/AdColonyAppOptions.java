/*
 * Stand-in for the AdColony SDK, an ad service that no registry serves here.
 * There is no ad network: see AdColony.requestInterstitial.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String gdprConsentString) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
        return this;
    }
}
