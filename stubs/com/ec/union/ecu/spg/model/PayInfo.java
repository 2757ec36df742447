/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): what is to be paid.
 */
package com.ec.union.ecu.spg.model;

public class PayInfo {
    private String mCpOrderId;
    private String mPayCode;

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public void setPayCode(String payCode) {
        mPayCode = payCode;
    }

    public String getPayCode() {
        return mPayCode;
    }
}
