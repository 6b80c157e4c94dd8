/*
 * Stand-in for the AdColony SDK, an ad service that no registry serves here.
 * There is no ad network: see AdColony.requestInterstitial.
 */
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
