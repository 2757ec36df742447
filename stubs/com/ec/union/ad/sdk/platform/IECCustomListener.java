/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): the custom-data result.
 */
package com.ec.union.ad.sdk.platform;

public interface IECCustomListener {
    void onSuccess(String data);

    void onFail(String errMsg);
}
