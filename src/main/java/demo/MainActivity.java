/*
 * Runs a LayaAir game engine in a full-screen activity and connects it to ECUnionSDK for login,
 * payment, subscriptions, the comment page and custom data. It also manages five ECAd slots:
 * banner, interstitial, reward video, full-screen video and feed. onCreate runs in a fixed order:
 * splash dialog, window setup, SDK notification, engine creation, login, then ad creation. Every
 * lifecycle callback goes to the SDK and to each ad object that exists, and pause/resume also
 * drive the engine and the JSBridge background/foreground events. Static methods reach the SDK
 * through the mainActivity field; results go back to script through JSBridge, and reward outcomes
 * go through the shared rewardListener.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.IECCustomListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuerySubsResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;
import com.reyun.tracking.sdk.Tracking;

import java.io.InputStream;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Log tag shared by all ad, login, payment and subscription log lines in this class.
     */
    private static final String TAG = "广告";
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set in onCreate and never cleared; static methods such as login, pay and jumpToComment pass
     * it to the SDK, so they need onCreate to have run first, or they pass null.
     */
    private static MainActivity mainActivity;

    /**
     * Request code that checkApkUpdate passes to settingNetwork; the settings screen's result
     * comes back through onActivityResult, which hands it on to ECUnionSDK.
     */
    public static final int AR_CHECK_UPDATE = 1; // 检查应用更新

    /**
     * Time in milliseconds of the last reward-video load that showVideo or showRewardVideo asked
     * for; both methods share it, so the 3000 ms throttle covers calls from either one.
     */
    private static long mTime = 0;

    private static long mFullVideoTime;
    private static long mRewardVideoTime;

    /**
     * Slot code that showBanner passes to bannerAd.showAd each time the banner is shown.
     */
    public static String bannerCode = "10000092";

    private ECAd bannerAd;


    /**
     * Last visibility requested through setBannerShow; it is written even when bannerAd is still
     * null.
     */
    private boolean mBannerIsShow;

    /**
     * showInsert clamps its index into this array, so with three codes idx 5 picks index 2 and idx
     * -1 picks index 0.
     */
    public static String[] insertCodes = {"10000096" , "1000001949" , "1000001950"};
    private ECAd interstitialAd;


    public static String fullVideoCode = "10000095";
    private ECAd fullVideoAd;
    /**
     * Throttle timestamp for full-video loads, kept apart from mTime so reward and full-video
     * reloads never block each other.
     */
    private static long mFullVideoLoadTime = 0;


    public static String videoCode = "10000094";
    private ECAd rewardVideoAd;

    public static String splashCode = "10000091";

    private static long mTime2 = 0;

    /**
     * Feed slot codes; nowFeedCodeIdx selects one, and setFeedShow keeps it in range.
     */
    public static String[] feedCodes = {"10000093" , "1000001951"};
    private ECAd feedAd;
    private boolean mFeedIsShow;
    private String nowFeedCode;
    /**
     * Reset to 0 by initAd and updated only by setFeedShow; showFeedAd reuses whichever slot was
     * chosen last.
     */
    private int nowFeedCodeIdx;


    /**
     * Becomes true only after initEngine has created mPlugin, so onPause, onResume and onDestroy
     * skip engine calls that would otherwise reach a null plugin.
     */
    boolean isLoad = false;
    boolean isExit = false;

    public AdResultListener interListener;  //这里接口回掉

    /**
     * Set by both showRewardVideo and showFulldVideo, and read by the reward-video and full-video
     * callbacks. It is never reset to null, so any later reward or failure from either ad goes to
     * the most recent listener.
     */
    public AdResultListener rewardListener;  //这里的是接口回掉



    /**
     * Returns null until the first onCreate has run.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before login() below, because login passes this static field to
        // ECUnionSDK.
        mainActivity = this;

        // Window features must be requested before any content view is set; initEngine sets the
        // content view later in this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Gives JSBridge a direct reference to this activity before the engine starts, so
        // script-side calls can reach it.
        JSBridge.mMainActivity = this;
        // The splash is shown before the engine builds its view and is kept in a static field so
        // static code can reach it.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        // 刘海屏适配
        xiaomiView();

        //调用这个方法
        ECUnionSDK.onMainActivityCreate(this);

        // Replaces the activity content with the engine's view and records first-launch and login
        // tracking.
        initEngine();

        //调用这个方法
        login();

        // Creates the ad objects and preloads both video ads; the lifecycle forwarding below only
        // reaches ads that exist by then.
        initAd();
    }

    // 刘海屏适配
    private void xiaomiView() {
        //隐藏虚拟按键，沉浸式全屏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The display-cutout mode attribute exists only from Android P (API 28), so older versions
        // keep the default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }



    /**
     * Builds the engine in a required order: attach the RuntimeProxy, set the localize and gameUrl
     * options, then call game_plugin_init, and only after that take its view as the content view.
     * Besides onCreate, checkApkUpdate's callback calls this on an update result of 1. The second
     * half records a first-launch registration once per install and reports a login on every call.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        View view = mPlugin.game_plugin_get_view();
        setContentView(view);
        isLoad = true;


        //首次启动时记录创建信息
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install or cleared app data counts as the first
        // launch.
        boolean isCreate = prefs.getBoolean("isCreate",false);
        if(!isCreate){
            // 创角
            Log.e("User" ,"User Create");
            // On first launch the device id doubles as the account id for the register event.
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isCreate" , true);
            editor.putLong("createTime" , System.currentTimeMillis());
            // commit writes synchronously, so the flag is stored before the method goes on and a
            // later launch takes the else branch.
            editor.commit();
        }else{
            Log.e("User" ,"User is Create");
        }

        //登入
        Tracking.setLoginSuccessBusiness(Tracking.getDeviceId());

    }


    /**
     * 判断网络是否开启
     *
     * @param context
     * @return
     */
    public boolean isOpenNetwork(Context context) {
        // When the config turns network checking off, the device always counts as online.
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected; with no active network
        // (for example in airplane mode) getActiveNetworkInfo returns null and the result is
        // false.
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }
    
    //设置网络
    public void settingNetwork(final Context context, final int requestCode) {
        // The click listeners cast the context to Activity, so callers must pass an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                try {
                    // Build.VERSION.SDK is the API level as a string; above 10 the generic
                    // wireless-settings action is used, otherwise the settings component is named
                    // explicitly. Any exception from parsing or launching is only printed, and the
                    // dialog closes with nothing more happening.
                    if (Integer.valueOf(Build.VERSION.SDK) > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing the negative button closes the dialog and finishes the activity that
                // was passed in.
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog dialog = builder.create();
        // The dialog cannot be dismissed by tapping outside it, so the user has to pick one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * When offline, this shows the settings dialog and returns without ever calling callback.
     * Otherwise the config property IsHandleUpdateAPK, defaulting to "0", decides: any other value
     * hands the check to AutoUpdateAPK and relays its result, while "0" reports 1 at once.
     */
    public void checkApkUpdate(Context context, ValueCallback<Integer> callback) {
        if (!isOpenNetwork(context)) {
            settingNetwork(context, AR_CHECK_UPDATE);
            return;
        }
        String s = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
        if (!"0".equals(s)) {
            Log.e("0","==============Java流程 checkApkUpdate");
            //应用更新处理
            new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                @Override
                public void onReceiveValue(Integer result) {
                    Log.e("",">>>>>>>>>>>>>>>>>>");
                    callback.onReceiveValue(result);
                }
            });
        } else {
            Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
            callback.onReceiveValue(1);
        }
    }

    /**
     * Loads assets/config.ini from the classpath into the config singleton first, because both the
     * network check and the property lookup read from it. A result of 1 starts the engine; any
     * other result finishes the activity.
     */
    public void checkApkUpdate(Context context) {
        InputStream inputStream = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(inputStream);

        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer result) {
                // The Integer is unboxed for the comparison, so a null result would throw here.
                if (result == 1) {
                    initEngine();
                } else {
                    finish();
                }
            }
        });

    }


//    下面都是SDK的代码
    // onActivityResult方法必须调用这个方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK gets every activity result, including the one for AR_CHECK_UPDATE.
        ECUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ECUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // 生命周期的处理
    @Override
    protected void onStart() {
        super.onStart();

        // The SDK is notified first, then each ad object that has been created; the other
        // lifecycle methods follow the same null-checked pattern.
        ECUnionSDK.onStart(this);
        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if (interstitialAd != null) {
            interstitialAd.onStart();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }

        if(fullVideoAd != null){
            fullVideoAd.onStart();
        }

        if(feedAd != null){
            feedAd.onStart();
        }
    }

    // 生命周期的处理
    @Override
    protected void onRestart() {
        super.onRestart();
        ECUnionSDK.onRestart(this);

        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if (interstitialAd != null) {
            interstitialAd.onRestart();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if(fullVideoAd != null){
            fullVideoAd.onRestart();
        }
        if(feedAd != null){
            feedAd.onRestart();
        }
    }

    // 生命周期的处理
    @Override
    protected void onPause() {
        super.onPause();
        // The engine is paused only once it exists; the ads are paused after it.
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }

        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if (interstitialAd != null) {
            interstitialAd.onPause();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if(fullVideoAd != null){
            fullVideoAd.onPause();
        }
        if(feedAd != null){
            feedAd.onPause();
        }

        //通知JS退到后台
        JSBridge.bdAPP_EnterBackground();
        ECUnionSDK.onPause(this);
    }

    // 生命周期的处理
    @Override
    protected void onStop() {
        super.onStop();

        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if (interstitialAd != null) {
            interstitialAd.onStop();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if(fullVideoAd != null){
            fullVideoAd.onStop();
        }
        if(feedAd != null){
            feedAd.onStop();
        }

        ECUnionSDK.onStop(this);
    }

    // 生命周期的处理
    @Override
    protected void onResume() {
        super.onResume();


        // Engine resume uses the same isLoad guard as pause.
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }

        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if (interstitialAd != null) {
            interstitialAd.onResume();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }

        if(fullVideoAd != null){
            fullVideoAd.onResume();
        }

        if(feedAd != null){
            feedAd.onResume();
        }
        ECUnionSDK.onResume(this);

        //通知JS重新进入前台
        JSBridge.bdAPP_EnterForeground();
        //从评论页返回时，回传是否离开满10秒
        if(commentStartMillis != 0){
            boolean awayTenSeconds = System.currentTimeMillis() - commentStartMillis >= 10 * 1000;
            commentStartMillis = 0;
            JSBridge.commentReturn(awayTenSeconds);
        }

    }

    // 生命周期的处理
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is destroyed before the ads and the SDK.
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if(fullVideoAd!=null){
            fullVideoAd.onDestroy();
        }
        if(feedAd!=null){
            feedAd.onDestroy();
        }
        ECUnionSDK.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps Activity's default finish from running; quitting is handled
        // through dispatchKeyEvent instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//不会执行系统的返回方法
        }
        return super.onKeyDown(keyCode, event);
    }

    // 生命周期的处理
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ECUnionSDK.onNewIntent(this, intent);
        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if (interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);
        }
    }


    // 生命周期的处理
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (interstitialAd != null) {
            interstitialAd.onSaveInstanceState(outState);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAd != null) {
            feedAd.onSaveInstanceState(outState);
        }
    }

    // 生命周期的处理
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ECUnionSDK.onConfigurationChanged(this, newConfig);
        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd != null) {
            interstitialAd.onConfigurationChanged(newConfig);
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }

        if (feedAd != null) {
            feedAd.onConfigurationChanged(newConfig);
        }
    }



    /**
     * Each ad is created only when its field is null, so repeated calls keep the existing objects.
     * Banner, interstitial and feed callbacks only log. The reward-video and full-video callbacks
     * report to rewardListener and reload after dismissal. Only the two video ads are preloaded
     * here; the other slots load through showAd.
     */
    public void initAd() {
        if (bannerAd == null) {
            bannerAd = new ECAd(MainActivity.this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }


            }, ECAdType.BANNER);
            
        }

        if (interstitialAd == null) {
            interstitialAd = new ECAd(MainActivity.this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }


            }, ECAdType.INTERSTITIAL);
        }

        if (rewardVideoAd == null) {
            rewardVideoAd = new ECAd(MainActivity.this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                    // A load or show failure hands the SDK's error message to whichever listener
                    // last asked for a video.
                    if(rewardListener != null){
                        rewardListener.OnFail(error.getErrorMsg());
                    }
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // 加载下一个激励视频
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd(videoCode);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");

                    // The reward is granted on the reward callback, not on dismissal, so closing
                    // the video early produces no OnSuccess.
                    if(rewardListener != null){
                        rewardListener.OnSuccess();
                        // A failed reload after dismissal must not reach the listener that was rewarded.
                        rewardListener = null;
                    }
                }


            }, ECAdType.REWARDVIDEO);
        }

        if (rewardVideoAd != null) {
            // Preloads the first reward video so it can be ready before the script first asks for
            // it.
            rewardVideoAd.loadAd(videoCode);
        }

        if (fullVideoAd == null) {
            fullVideoAd = new ECAd(MainActivity.this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG ,"fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG ,"fullVideo onAdFailed: " + error.toString());
                    // Full-video failures go to the same rewardListener as reward-video failures.
                    if(rewardListener != null){
                        rewardListener.OnFail(error.getErrorMsg());
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG ,"fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG ,"fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG ,"fullVideo onAdDismissed");
                    if(fullVideoAd != null){
                        fullVideoAd.loadAd(fullVideoCode);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG ,"rewardVideo onAdReward");

                    // A full-video reward also reports OnSuccess to the shared listener.
                    if(rewardListener != null){
                        rewardListener.OnSuccess();
                        // A failed reload after dismissal must not reach the listener that was rewarded.
                        rewardListener = null;
                    }
                }
            }, ECAdType.FULLVIDEO);
        }

        if (fullVideoAd != null) {
            // Preloads the full-screen video the same way as the reward video.
            fullVideoAd.loadAd(fullVideoCode);
        }

        // 创建信息流广告
        if (feedAd == null) {
            feedAd = new ECAd(MainActivity.this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG ,"feed onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG ,"feed onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG ,"feed onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG ,"feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG ,"feed onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG ,"feed onAdReward");
                }
            }, ECAdType.FEED);
        }

        // Starts feed selection at the first code, so showFeedAd before any setFeedShow uses
        // feedCodes[0].
        nowFeedCodeIdx = 0;

    }

    public void showFeedAd() {
        Log.i(TAG, "加载展示信息流广告---->");
        // Shows the feed slot chosen last; it does nothing until initAd has created feedAd.
        if(feedAd != null){
            feedAd.showAd(feedCodes[nowFeedCodeIdx]);
        }
    }

    public void setFeedShow(boolean b,int idx) {
        mFeedIsShow = b;
        if(feedAd != null){
            Log.i(TAG , "设置feed广告Visibility：" + b);
            if(b){
                // Clamps into the code array, so with two codes idx 3 becomes 1 and idx -2 becomes
                // 0. When hiding, the index is left unchanged.
                nowFeedCodeIdx = Math.min(Math.max(0 , idx) , feedCodes.length - 1);
                // showAd runs before setVisibility(true); hiding only changes visibility and does
                // not reload.
                feedAd.showAd(feedCodes[nowFeedCodeIdx]);
            }

            feedAd.setVisibility(b);
        }
    }


    // 加载展示广告
    public void showBanner() {
        Log.i(TAG, "加载展示横幅广告---->");
         // Unlike setBannerShow, this does not check for null, so it requires initAd to have run.
         bannerAd.showAd(bannerCode );

    }

    public void setBannerShow(boolean b) {
        mBannerIsShow = b;
        if(bannerAd != null){
            // Every request to show calls showAd again before the visibility is set.
            if(b == true){
                showBanner();
            }
            Log.i(TAG , "设置banner广告Visibility：" + b);
            bannerAd.setVisibility(b);
        }
    }

    // 加载展示广告
    public void showInsert(int idx) {
        Log.e(TAG, "加载展示插屏---->");
        if(interstitialAd != null){
            // Same clamping as the feed index: with three codes idx 7 becomes 2.
            idx = Math.min(Math.max(0 , idx) , insertCodes.length - 1);
            interstitialAd.showAd(insertCodes[idx]);
        }
    }



    /**
     * Sets no listener, so any reward or failure goes to whatever rewardListener already holds.
     * When the ad is not ready, a reload is requested at most once every 3000 ms.
     */
    public void showVideo() {
        //广告事件处理
        Log.i(TAG, "展示视频广告...");

        if (rewardVideoAd != null ) {
            if(rewardVideoAd.isReady()){
                rewardVideoAd.showAd(videoCode);
            }else{
                Log.i(TAG, "video ad is not read");
                long time = System.currentTimeMillis();
                // mTime is 0 before the first load, so the first call always loads. Later, a call
                // 2000 ms after the last load is skipped and one 3500 ms after it loads again.
                if (0 == mTime || time - mTime > 3000) {
                    mTime = time;
                    rewardVideoAd.loadAd(videoCode);
                }
            }
        }
    }


    /**
     * Stores the observer before trying to show the ad, so callbacks from this show reach it. When
     * no ad is ready the user sees a toast, and the observer gets no immediate OnFail; it hears
     * only if the throttled reload later fails.
     */
    public void showRewardVideo(AdResultListener observer )
    {

        //广告事件处理
        Log.i(TAG, "展示视频广告...");

        rewardListener = observer;

        if (rewardVideoAd != null) {
            if(rewardVideoAd.isReady()){
                rewardVideoAd.showAd(videoCode);
            }else{
                Log.i(TAG, "video ad is not read");
                Toast.makeText(this, "暂无广告", Toast.LENGTH_LONG).show();

                long time = System.currentTimeMillis();
                if (0 == mTime || time - mTime > 3000) {
                    mTime = time;
                    rewardVideoAd.loadAd(videoCode);
                }
            }
        }
    }


    /**
     * Mirrors showRewardVideo for the full-screen slot, throttling reloads with mFullVideoLoadTime
     * instead of mTime, and shares rewardListener with the reward video.
     */
    public void showFulldVideo(AdResultListener observer )
    {

        //广告事件处理
        Log.i(TAG, "展示全屏视频广告...");

        rewardListener = observer;

        if (fullVideoAd != null) {
            if(fullVideoAd.isReady()){
                fullVideoAd.showAd(fullVideoCode);
            }else{
                Log.i(TAG, "fullVideo ad is not read");
                Toast.makeText(this, "暂无广告", Toast.LENGTH_LONG).show();

                long time = System.currentTimeMillis();
                if (0 == mFullVideoLoadTime || time - mFullVideoLoadTime > 3000) {
                    mFullVideoLoadTime = time;
                    fullVideoAd.loadAd(fullVideoCode);
                }
            }
        }
    }



    // 拦截返回键，调用SDK的退出接口
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back key-down events are intercepted and handed to the SDK quit flow; key-up and
        // all other keys take the normal dispatch path. onQuit finishes the activity and ends the
        // process, while onCancel leaves the game running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "调用退出接口---->");
            //调用这个方法
            ECUnionSDK.quit(MainActivity.this, new IECQuitResultListener() {
                @Override
                public void onQuit() {
                    MainActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //登录时使用
    public static void login(){
        // Depends on mainActivity being set; the user info is only logged.
        ECUnionSDK.login(mainActivity, new IECELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (userInfo != null){
                    // 获取用户角色等信息
                    Log.i(TAG, userInfo.toString());
                    if(!TextUtils.isEmpty(userInfo.getUserId())){
                        String userId = userInfo.getUserId();
                    }
                    if(!TextUtils.isEmpty(userInfo.getUserId())){
                        String userName = userInfo.getUserName();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * The cp order id is passed through the SDK and comes back in the result, so script can match
     * a success to its own order. Only success is reported to script; failure and cancel are only
     * logged or ignored.
     */
    public static void pay(String cpOrderId , String productId){
        final PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId(cpOrderId);    // 设置CP透传参数
        payInfo.setPayCode(productId);      // 设置商品代码，需要根据平台方后端配置的信息进行
        ECUnionSDK.pay(mainActivity, payInfo, new IECEPayResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "pay onSuccess " + paymentResultInfo.toString());
                JSBridge.bd_pay_paySuccess(paymentResultInfo.getPayCode(),paymentResultInfo.getCpOrderId());
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "pay onFailure errMsg=" + errMsg);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void checkMissingOrders() {
        // Recovered orders are reported through the same JSBridge success call as pay, so script
        // treats them as ordinary successful purchases.
        ECUnionSDK.checkMissingOrders(mainActivity, new IMissingRewardResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "checkMissingOrders onSuccess " + paymentResultInfo.toString());
                JSBridge.bd_pay_paySuccess(paymentResultInfo.getPayCode(),paymentResultInfo.getCpOrderId());
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "checkMissingOrders onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * Always answers script: on success with one object per subscription holding payCode, isValid,
     * purchaseTime and expirationDate; with an empty array when the list is null or the query
     * fails.
     */
    public static  void querySubscriptionStatus()
    {
        ECUnionSDK.querySubscriptionStatus(mainActivity, new IECQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> subsList) {
                JSONArray jArray = new JSONArray();

                if(subsList!=null){
                    for(int i=0;i<subsList.size();i++){
                        EPSubscriptionInfo subscriptionInfo = subsList.get(i);
                        // 提取出接口返回数据中的订阅商品代码、订阅状态、订阅购买时间戳、订阅到期时间戳
                        String payCode = subscriptionInfo.getPayCode();
                        boolean isValid = subscriptionInfo.isSubsValid();
                        long purchaseTime = subscriptionInfo.getPurchaseTime();
                        long expirationDate = subscriptionInfo.getExpirationDate();
                        JSONObject obj = new JSONObject();

                        // A JSONException is only printed, and the possibly partial object is
                        // still added to the array.
                        try {
                            obj.put("payCode",payCode);
                            obj.put("isValid",isValid);
                            obj.put("purchaseTime",purchaseTime);
                            obj.put("expirationDate",expirationDate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jArray.put(obj);
                    }
                }
                JSBridge.bd_querySubs_statusSuccess(jArray);
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, errMsg);


                JSBridge.bd_querySubs_statusSuccess(new JSONArray());

            }
        });
    }

    public static void querySubscriptionRecords(){
        ECUnionSDK.querySubscriptionRecords(mainActivity, new IECQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> subsList) {
                if(subsList != null){
                    for(int i=0;i<subsList.size();i++){
                        EPSubscriptionInfo subscriptionInfo = subsList.get(i);
                        // 提取出接口返回数据中的订阅商品代码、订阅购买时间戳、订阅到期时间戳
                        String payCode = subscriptionInfo.getPayCode();
                        long purchaseTime = subscriptionInfo.getPurchaseTime();
                        long expirationDate = subscriptionInfo.getExpirationDate();

                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, errMsg);

            }
        });
    }



    /**
     * Static so the static and bridge code can reach the splash created in onCreate.
     */
    public static SplashDialog mSplashDialog;
    /**
     * Outcome callback for the video ads: OnSuccess on a reward, OnFail with the SDK's error
     * message.
     */
    public interface AdResultListener{
        void OnSuccess();
        void OnFail(String errMsg);
    }

    /**
     * 0 means no comment-page visit is pending; onResume checks and clears it.
     */
    private static long commentStartMillis = 0;
    public static void jumpToComment(){
        // The time is taken before the comment page opens, so onResume can measure how long the
        // user was away.
        commentStartMillis = System.currentTimeMillis();
        ECUnionSDK.jumpToComment(mainActivity);
    }

    public static void requireCustomData(){
        // The returned string goes to script as is; failure is ignored, so script gets no reply in
        // that case.
        ECUnionSDK.requestCustomData(mainActivity, new IECCustomListener() {
            @Override
            public void onSuccess(String s) {
                JSBridge.customDataReturn(s);
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

}
