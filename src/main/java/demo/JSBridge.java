/*
 * Exposes static methods that the game's JavaScript calls through the LayaAir bridge, and sends
 * results back the same way. Most calls post a Runnable to the main-looper handler, because they
 * touch MainActivity, its splash dialog or ad views. Results return either through
 * ExportJavaFunction.CallBackToJS, under a method name the JS side listens for, or through
 * ConchJNI.RunJS with a script that calls a window function only if it exists. The shared state is
 * mMainActivity, which must be assigned before any call that uses it, plus the flags isAds and
 * isPurchase, which skip ads and payment and report success at once.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ec.union.ecu.pub.ECUnionSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread, in the order it
     * was posted.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until assigned from outside. Posted Runnables dereference it when they run, not
     * when they are posted.
     */
    public static MainActivity mMainActivity = null;
    /**
     * When false, every ad call returns early. showAdVideo and showInterAds still report success
     * 1, so the game goes on as if the ad had been watched.
     */
    public static boolean isAds = true;
    /**
     * When false, BDBuyItem reports a successful payment to JS without calling MainActivity.pay.
     */
    public static boolean isPurchase = true;


    public static void jsError(final String dat) {
        m_Handler.post(new Runnable() {
            public void run() {
            }
        });
    }

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            public void run() {
                // Uses the static splash dialog on MainActivity, not the instance in
                // mMainActivity, so it works even before mMainActivity is assigned.
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    public static void setFontColor(final String fc) {
        m_Handler.post(new Runnable() {
            public void run() {
                // Color.parseColor accepts forms such as "#RRGGBB". Any other string throws
                // IllegalArgumentException inside the posted Runnable, on the main thread.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(fc));
            }
        });
    }

    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    String[] tipArray = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        // getString turns non-string items into text, so ["a",2] becomes
                        // {"a","2"}. A JSONException skips setTips entirely, so the old tips stay.
                        tipArray[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String bc) {
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(bc));
            }
        });
    }


    public static void loading(final double percent) {
        m_Handler.post(new Runnable() {
            public void run() {
                // The cast drops the fraction: 42.9 becomes 42.
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    public static void showBanner(final String par)
    {
        // Banner calls only log here and return early when ads are off.
        if(!isAds)
            return;
        Log.e("Banner","showBanner");
    }

    public static void closeBanner() {
        if(!isAds)
            return;
        Log.e("Banner","closeBanner");
    }

    /**
     * 显示个原生Banner(小米)
     */
    public static void showMiBanner() {
        if(!isAds)
            return;
        Log.e("Banner","showMiBanner");
        m_Handler.post(new Runnable() {
            public void run() {
                // The banner view is toggled on the UI thread through the activity instance.
                mMainActivity.setBannerShow(true);
            }
        });
    }

    /**
     * 隐藏原生Banner(小米)
     */
    public static void hideMiBanner() {
        if(!isAds)
            return;
        Log.e("Banner","hideMiBanner");
        m_Handler.post(new Runnable() {
            public void run() {
                mMainActivity.setBannerShow(false);
            }
        });

    }

    /**
     * 显示应用推荐(小米)
     */
    public static void showAppFeed(final String par)//{\"idx\":\"id\"}
    {
        if(!isAds)
            return;
        Log.e("feedBanner","showFeedBanner");
        m_Handler.post(new Runnable() {
            public void run() {
                try
                {
                    final JSONObject args = new JSONObject(par);
                    if(args.has("idx"))
                    {
                        // JS sends a 1-based idx and the activity takes a 0-based one: {"idx":3}
                        // becomes 2. A missing idx falls back to 0, and unparseable JSON shows
                        // nothing.
                        mMainActivity.setFeedShow(true,args.getInt("idx")-1);
                    }
                    else
                    mMainActivity.setFeedShow(true,0);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏应用推荐(小米)
     */
    public static void hideAppFeed(final String par)
    {
        if(!isAds)
            return;
        Log.e("feedBanner","closeFeedBanner");
        m_Handler.post(new Runnable() {
            public void run() {
                // Hiding always passes index 0; the par argument is ignored.
                mMainActivity.setFeedShow(false,0);

            }
        });
    }

    /**
     * 显示激励视频广告
     */
    public static void showAdVideo()
    {
        if(!isAds) {
            JSONObject res = new JSONObject();
            try {
                res.put("success", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With ads off, the callback runs at once on the calling thread, not through the
            // handler.
            ExportJavaFunction.CallBackToJS(JSBridge.class, "showAdVideo", res.toString());
            return;
        }
        m_Handler.post(new Runnable() {
            public void run() {
                // Exactly one of OnFail or OnSuccess sends success 0 or 1 under the name
                // "showAdVideo". The failure message is not passed on to JS.
                mMainActivity.showRewardVideo(new MainActivity.AdResultListener() {
                    @Override
                    public void OnFail(String msg)
                    {
                        JSONObject res = new JSONObject();
                        try
                        {
                            res.put("success", 0);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        ExportJavaFunction.CallBackToJS(JSBridge.class,"showAdVideo", res.toString());
                    }

                    @Override
                    public void OnSuccess() {
                        JSONObject res = new JSONObject();
                        try
                        {
                            res.put("success",1);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        ExportJavaFunction.CallBackToJS(JSBridge.class,"showAdVideo", res.toString());
                    }
                });
            }
        });
    }

    /**
     * 显示插屏广告
     */
    public static void showInterAds()
    {
        if(!isAds) {
            JSONObject res = new JSONObject();
            try {
                res.put("success", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback name is "showFullAdVideo", not the method name, so JS must listen under
            // that name on both the early-return path and the listener path.
            ExportJavaFunction.CallBackToJS(JSBridge.class, "showFullAdVideo", res.toString());
            return;
        }
        m_Handler.post(new Runnable() {
            public void run()
            {
                mMainActivity.showFulldVideo(new MainActivity.AdResultListener() {
                    @Override
                    public void OnFail(String msg)
                    {
                        JSONObject res = new JSONObject();
                        try
                        {
                            res.put("success", 0);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        ExportJavaFunction.CallBackToJS(JSBridge.class,"showFullAdVideo", res.toString());
                    }
                    @Override
                    public void OnSuccess() {
                        JSONObject res = new JSONObject();
                        try
                        {
                            res.put("success", 1);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        ExportJavaFunction.CallBackToJS(JSBridge.class, "showFullAdVideo", res.toString());
                    }
                });
            }
        });
    }

    public static void showHalfInsert(final String par)
    {
        // Like the other ad calls, it returns early when ads are off. It uses the same 1-based to
        // 0-based idx conversion as showAppFeed.
        if(!isAds)
            return;
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    final JSONObject args = new JSONObject(par);
                    if(args.has("idx"))
                    {
                        mMainActivity.showInsert(args.getInt("idx")-1);
                    }
                    else
                    mMainActivity.showInsert(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

//游戏数据埋点Start-----

    public static void stat(final String par)   //{\"id\":\"UMENG_event_id\",\"query\":{\"count\": 1}}
    {
        // Runs on the calling thread, not the handler. With "query" present, the event carries
        // that object as a string map; otherwise only the id is sent.
        try
        {
            JSONObject jsObject = new JSONObject(par);
            if(jsObject.has("query"))
            {
                JSONObject queryObject = jsObject.getJSONObject("query");
                ECUnionSDK.onEventObject(mMainActivity,jsObject.getString("id"),parseJsonMap(queryObject));
            }else{
                ECUnionSDK.onEvent(mMainActivity,jsObject.getString("id"));
            }
            // Logged only after the event was sent; a JSON error skips both the event and the log.
            Log.d("Stat",jsObject.getString("id"));
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> parseJsonMap(JSONObject object) throws JSONException {
        Map<String,String> mapRet = new HashMap<>();
        // Only top-level keys are copied. getString turns each value into text, so {"count":1}
        // becomes {"count":"1"}.
        Iterator<String> iterator = object.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            String value = object.getString(key);
            mapRet.put(key,value);
        }
        return mapRet;
    }

//---- 游戏数据埋点结束

    // 实名认证start----
    public static void realName() {
        m_Handler.post(new Runnable() {
            public void run() {
                // The real-name check runs on the UI thread through RealNameManager's single
                // instance.
                RealNameManager.getInstance().realName();
            }
        });
    }

    public static void startLevel(final String id) {
        m_Handler.post(new Runnable() {
            public void run() {

            }
        });
    }

    public static void finishLevel(final String id) {
        m_Handler.post(new Runnable() {
            public void run() {
            }
        });
    }


    public static void showPrivatePolicy()
    {
        m_Handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                // Opens the policy page with an ACTION_VIEW intent through mMainActivity. If no
                // app handles the URI, startActivity throws on the main thread.
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("http://www.studio.example/private.html");
                intent.setData(uri);
                mMainActivity.startActivity(intent);
            }
        });
    }

    public static void failLevel(final String par) {
        m_Handler.post(new Runnable() {
            public void run() {
            }
        });
    }

    public static void saveData(final String data) {
        m_Handler.post(new Runnable() {
            public void run() {
                // All game progress is one string under key "data" in the private "game_data"
                // preferences, so each save replaces the previous one. commit() writes
                // synchronously before the Runnable ends.
                SharedPreferences sp = mMainActivity.getSharedPreferences("game_data", Activity.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putString("data", data);
                et.commit();
            }
        });
    }

    public static void getSaveData() {
        m_Handler.post(new Runnable() {
            public void run() {
                SharedPreferences sp = mMainActivity.getSharedPreferences("game_data", Activity.MODE_PRIVATE);
                // When nothing was saved, JS receives an empty string.
                String data = sp.getString("data","");
                ExportJavaFunction.CallBackToJS(JSBridge.class,"getSaveData", data);
            }
        });
    }

    public static void bdAPP_EnterBackground() {
        // Runs on the calling thread. The window check makes the script a no-op if the game
        // defines no such handler.
        ConchJNI.RunJS("if(window.bdAPP_EnterBackground)bdAPP_EnterBackground()");
    }

    public static void bdAPP_EnterForeground() {
        ConchJNI.RunJS("if(window.bdAPP_EnterForeground)bdAPP_EnterForeground()");
    }

    public static void BDQueryPurchaseData(){
        m_Handler.post(new Runnable() {
            public void run() {
                // The reply is always an empty JSON array, "[]".
                ExportJavaFunction.CallBackToJS(JSBridge.class,"BDQueryPurchaseData", (new JSONArray()).toString());
            }
        });
    }

    /**
     * param must hold "id" and "orderID". A missing key throws JSONException, which is only
     * logged, so JS gets no reply.
     */
    public static void BDBuyItem(final String param){  // _sku, _developerPayload
        if(!isPurchase) {
            try {
                final JSONObject args = new JSONObject(param);
                String sku = args.getString("id");
                String developPayload = args.getString("orderID");
                // With payment off, success is reported at once on the calling thread, passing
                // orderID first and then id.
                ConchJNI.RunJS("if(window.bd_pay_paySuccess)bd_pay_paySuccess('" + escapeJs(developPayload)+ "', '" + escapeJs(sku) + "')");
            }catch (final JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    final JSONObject args = new JSONObject(param);
                    String sku = args.getString("id");
                    String developPayload = args.getString("orderID");
                    // Both values are read before the call, so a malformed param never reaches
                    // MainActivity.pay.
                    MainActivity.pay(developPayload, sku);
                }catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bd_pay_paySuccess(String developPayload, String sku){
        try {
            // The script receives sku first and then developPayload, in the reverse of this
            // method's parameter order. Both are escaped so a quote cannot end the JS string
            // literal.
            ConchJNI.RunJS("if(window.bd_pay_paySuccess)bd_pay_paySuccess('" + escapeJs(sku)+ "', '" + escapeJs(developPayload) + "')");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void BDQuerySubscriptionStatus(){
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.querySubscriptionStatus();
            }
        });
    }

    public static void bd_querySubs_statusSuccess(JSONArray infos){
        try {
            // The array is passed as one escaped JSON text string, which the JS handler must parse
            // itself.
            ConchJNI.RunJS("if(window.bd_querySubs_statusSuccess)bd_querySubs_statusSuccess('" + escapeJs(infos.toString()) + "')");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void checkMissingOrders() {
        m_Handler.post(new Runnable() {
            public void run() {
                // The check runs on the UI thread through a static method on MainActivity.
                MainActivity.checkMissingOrders();
            }
        });
    }

    // ---------- 评论相关 start ----------
    /**
     * 调用评论方法。
     */
    public static void jumpToComment() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.jumpToComment();
            }
        });
    }

    public static void commentReturn(boolean ret){
        // The boolean is sent as the quoted text 'true' or 'false', not as a JS boolean.
        ConchJNI.RunJS("if(window.bdAPP_commentReturn)bdAPP_commentReturn('" + ret+ "')");
    }
    // ---------- 评论相关 end ----------

    // ---------- 用户自定义数据相关 start ----------
    /**
     * 调用获取自定义方法
     */
    public static void requireCustomData() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.requireCustomData();
            }
        });
    }

    public static void customDataReturn(String ret){
        // An empty result is dropped and no JS handler is called.
        if(ret.equals("")){ return;}
        ConchJNI.RunJS("if(window.bdAPP_customDataReturn)bdAPP_customDataReturn('" + escapeJs(ret)+ "')");
    }
    // ---------- 用户自定义数据相关 end ----------

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again: it's becomes it\'s. A null value stays null, and when concatenated it
        // appears in the script as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
