/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): the subscription query result.
 */
package com.ec.union.ecu.spg.intface;

import com.ec.union.ecu.spg.model.EPSubscriptionInfo;

import java.util.List;

public interface IECQuerySubsResultListener {
    void onSuccess(List<EPSubscriptionInfo> subsList);

    void onFailure(String errMsg);
}
