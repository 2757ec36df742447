/*
 * Stand-in for the union SDK's ads (an ad service that can't be had here): the ad slot kinds.
 */
package com.ec.union.ad.sdk.api;

public enum ECAdType {
    BANNER, INTERSTITIAL, REWARDVIDEO, FULLVIDEO, FEED
}
