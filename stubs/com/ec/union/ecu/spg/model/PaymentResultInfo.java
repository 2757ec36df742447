/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): a paid order.
 */
package com.ec.union.ecu.spg.model;

public class PaymentResultInfo {
    private final String mPayCode;
    private final String mCpOrderId;

    public PaymentResultInfo(String payCode, String cpOrderId) {
        mPayCode = payCode;
        mCpOrderId = cpOrderId;
    }

    public String getPayCode() {
        return mPayCode;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    @Override
    public String toString() {
        return "PaymentResultInfo{payCode=" + mPayCode + ", cpOrderId=" + mCpOrderId + "}";
    }
}
