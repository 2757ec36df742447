/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): the signed-in user.
 */
package com.ec.union.ecu.spg.model;

public class UserInfo {
    private final String mUserId;
    private final String mUserName;

    public UserInfo(String userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + mUserId + ", userName=" + mUserName + "}";
    }
}
