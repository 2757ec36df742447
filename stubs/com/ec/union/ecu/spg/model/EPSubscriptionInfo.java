/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): one subscription.
 */
package com.ec.union.ecu.spg.model;

public class EPSubscriptionInfo {
    private final String mPayCode;
    private final boolean mSubsValid;
    private final long mPurchaseTime;
    private final long mExpirationDate;

    public EPSubscriptionInfo(String payCode, boolean subsValid, long purchaseTime, long expirationDate) {
        mPayCode = payCode;
        mSubsValid = subsValid;
        mPurchaseTime = purchaseTime;
        mExpirationDate = expirationDate;
    }

    public String getPayCode() {
        return mPayCode;
    }

    public boolean isSubsValid() {
        return mSubsValid;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public long getExpirationDate() {
        return mExpirationDate;
    }
}
