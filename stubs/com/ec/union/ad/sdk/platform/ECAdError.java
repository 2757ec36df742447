/*
 * Stand-in for the union SDK's ads (an ad service that can't be had here): why an ad failed.
 */
package com.ec.union.ad.sdk.platform;

public class ECAdError {
    private final String mErrorMsg;

    public ECAdError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return "ECAdError{" + mErrorMsg + "}";
    }
}
