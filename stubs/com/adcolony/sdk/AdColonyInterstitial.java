/*
 * Stand-in for the AdColony SDK, an ad service that no registry serves here.
 * There is no ad network: see AdColony.requestInterstitial.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {

    public boolean show() {
        return false;
    }
}
