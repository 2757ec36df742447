/*
 * Plain stand-in for the union SDK's entry point, a sign-in, billing and ad service that can't be
 * had here. Lifecycle calls and events are logged; login signs in a guest whose id is kept in the
 * app's SharedPreferences; billing answers unpaid. It holds no paid orders, subscriptions or
 * custom data: only test code puts any into missingOrders, subscriptions and customData.
 */
package com.ec.union.ecu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.ec.union.ad.sdk.platform.IECCustomListener;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuerySubsResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ECUnionSDK {
    private static final String TAG = "ECUnionSDK";
    /** Paid orders not yet delivered to the game. */
    public static final List<PaymentResultInfo> missingOrders = new ArrayList<>();
    /** The player's subscriptions. */
    public static final List<EPSubscriptionInfo> subscriptions = new ArrayList<>();
    /** The custom data the platform keeps for this game. */
    public static String customData = "";

    private static void log(String call, Activity activity) {
        Log.i(TAG, call + " " + (activity == null ? null : activity.getClass().getSimpleName()));
    }

    public static void onMainActivityCreate(Activity activity) {
        log("onMainActivityCreate", activity);
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent, activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged " + newConfig.orientation, activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode, activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults), activity);
    }

    public static void login(Activity activity, IECELoginResultListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("ec_union_sdk", Context.MODE_PRIVATE);
        String userId = prefs.getString("guestId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("guestId", userId).commit();
        }
        listener.onSuccess(new UserInfo(userId, "guest"));
    }

    public static void pay(Activity activity, PayInfo payInfo, IECEPayResultListener listener) {
        listener.onFailure("not paid: " + payInfo.getPayCode());
    }

    public static void checkMissingOrders(Activity activity, IMissingRewardResultListener listener) {
        if (missingOrders.isEmpty()) {
            listener.onFailure("no missing orders");
            return;
        }
        for (PaymentResultInfo order : missingOrders) {
            listener.onSuccess(order);
        }
    }

    public static void querySubscriptionStatus(Activity activity, IECQuerySubsResultListener listener) {
        listener.onSuccess(new ArrayList<>(subscriptions));
    }

    public static void querySubscriptionRecords(Activity activity, IECQuerySubsResultListener listener) {
        listener.onSuccess(new ArrayList<>(subscriptions));
    }

    public static void jumpToComment(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void requestCustomData(Activity activity, IECCustomListener listener) {
        listener.onSuccess(customData);
    }

    public static void quit(Activity activity, final IECQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, String> values) {
        Log.i(TAG, "event " + eventId + " " + values);
    }
}
