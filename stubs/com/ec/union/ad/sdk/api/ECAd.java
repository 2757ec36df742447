/*
 * Plain stand-in for one union SDK ad slot (an ad service that can't be had here): no ad is
 * fetched or drawn. loadAd makes it ready; showAd reports the show, and a video (reward or
 * full-screen) also its reward and its close, after which it is no longer ready. An empty slot
 * code fails. Visibility is kept and the lifecycle calls are logged.
 */
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class ECAd {
    private static final String TAG = "ECAd";
    private final IECAdListener mListener;
    private final ECAdType mType;
    private boolean mReady;
    private boolean mVisible;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        mListener = listener;
        mType = type;
    }

    public void loadAd(String code) {
        if (TextUtils.isEmpty(code)) {
            mListener.onAdFailed(new ECAdError("empty slot code"));
            return;
        }
        mReady = true;
        mListener.onAdReady();
    }

    public void showAd(String code) {
        if (TextUtils.isEmpty(code)) {
            mListener.onAdFailed(new ECAdError("empty slot code"));
            return;
        }
        log("show " + code);
        mListener.onAdShow();
        if (mType == ECAdType.REWARDVIDEO || mType == ECAdType.FULLVIDEO) {
            mListener.onAdReward();
            mReady = false;
            mListener.onAdDismissed();
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void setVisibility(boolean visible) {
        mVisible = visible;
        log("visible " + mVisible);
    }

    private void log(String message) {
        Log.i(TAG, mType + " " + message);
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onResume() {
        log("onResume");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }
}
