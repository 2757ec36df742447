/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): the sign-in result.
 */
package com.ec.union.ecu.spg.intface;

import com.ec.union.ecu.spg.model.UserInfo;

public interface IECELoginResultListener {
    void onSuccess(UserInfo userInfo);

    void onFailure(String errMsg);
}
