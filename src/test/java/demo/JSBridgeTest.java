/*
 * Calls JSBridge's save data, policy, purchase, subscription, store comment, custom data and
 * statistics entry points on a launched MainActivity. Results are read from the scripts logged
 * under ConchJNI, the replies under ExportJavaFunction, other log tags and the intents the
 * activity started. The static lists and custom data of ECUnionSDK that tests fill are reset after
 * each test.
 */
package demo;

import static demo.MainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        // Kept so a test can pause and resume the activity and read the intents it started.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();
    }

    @After
    public void clearSdk() {
        ECUnionSDK.missingOrders.clear();
        ECUnionSDK.subscriptions.clear();
        ECUnionSDK.customData = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveDataComesBackThroughGetSaveData() {
        // Before any save the reply carries an empty string.
        JSBridge.getSaveData();
        idle();
        assertEquals("getSaveData \n", logs("ExportJavaFunction"));
        JSBridge.saveData("{\"level\":3}");
        JSBridge.getSaveData();
        idle();
        // endsWith, since the earlier empty reply is still in the log.
        assertTrue(logs("ExportJavaFunction").endsWith("getSaveData {\"level\":3}\n"));
    }

    @Test
    public void showPrivatePolicyOpensThePolicyPage() {
        JSBridge.showPrivatePolicy();
        idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.studio.example/private.html", intent.getDataString());
    }

    @Test
    public void buyItemPaysUnpaidAndNeedsOrderId() {
        // Without an orderID no pay callback is logged.
        JSBridge.BDBuyItem("{\"id\":\"sku1\"}");
        idle();
        assertFalse(logs("广告").contains("pay on"));
        // With an orderID the unpaid sku reaches onFailure, and the script gets no paySuccess
        // call.
        JSBridge.BDBuyItem("{\"id\":\"sku1\",\"orderID\":\"o1\"}");
        idle();
        assertTrue(logs("广告").contains("pay onFailure errMsg=not paid: sku1"));
        assertFalse(logs("ConchJNI").contains("bd_pay_paySuccess"));
        JSBridge.BDQueryPurchaseData();
        idle();
        // The purchase query answers an empty JSON array.
        assertEquals("BDQueryPurchaseData []\n", logs("ExportJavaFunction"));
    }

    @Test
    public void missingOrdersReachTheScriptAsPaid() {
        ECUnionSDK.missingOrders.add(new PaymentResultInfo("sku9", "o9"));
        // A missing order reaches the script as paid, with the order ID before the sku.
        JSBridge.checkMissingOrders();
        idle();
        assertEquals("if(window.bd_pay_paySuccess)bd_pay_paySuccess('o9', 'sku9')\n", logs("ConchJNI"));
    }

    @Test
    public void subscriptionStatusListsEachSubscription() {
        // With no subscriptions the script gets '[]'; with one, an array holding its payCode,
        // validity and both times.
        JSBridge.BDQuerySubscriptionStatus();
        idle();
        ECUnionSDK.subscriptions.add(new EPSubscriptionInfo("vip", true, 1000, 2000));
        JSBridge.BDQuerySubscriptionStatus();
        idle();
        assertEquals("if(window.bd_querySubs_statusSuccess)bd_querySubs_statusSuccess('[]')\n"
                + "if(window.bd_querySubs_statusSuccess)bd_querySubs_statusSuccess('"
                + "[{\"payCode\":\"vip\",\"isValid\":true,\"purchaseTime\":1000,\"expirationDate\":2000}]')\n",
                logs("ConchJNI"));
    }

    @Test
    public void commentReturnTellsWhetherThePlayerStayedTenSeconds() throws Exception {
        JSBridge.jumpToComment();
        idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.ks.hcrjhl.mi", intent.getDataString());
        // Returning at once is under ten seconds, so the script hears false.
        controller.pause().resume();
        Field nowMillis = MainActivity.class.getDeclaredField("commentStartMillis");
        nowMillis.setAccessible(true);
        // setLong on null works only for a static field; moving the start ten seconds back makes
        // the next return count as long enough.
        nowMillis.setLong(null, System.currentTimeMillis() - 10 * 1000);
        controller.pause().resume().pause().resume();
        String scripts = logs("ConchJNI");
        assertTrue(scripts.contains("bdAPP_commentReturn('false')"));
        assertTrue(scripts.indexOf("bdAPP_commentReturn('true')") > scripts.indexOf("('false')"));
        // Only one true is sent: the second pause and resume add no further reply.
        assertEquals(scripts.indexOf("bdAPP_commentReturn('true')"), scripts.lastIndexOf("bdAPP_commentReturn"));
    }

    @Test
    public void customDataReachesTheScriptEscapedAndEmptySendsNothing() {
        // Empty custom data sends no script; the quote in it's is escaped with a backslash for the
        // script's string.
        JSBridge.requireCustomData();
        idle();
        assertEquals("", logs("ConchJNI"));
        ECUnionSDK.customData = "it's";
        JSBridge.requireCustomData();
        idle();
        assertEquals("if(window.bdAPP_customDataReturn)bdAPP_customDataReturn('it\\'s')\n", logs("ConchJNI"));
    }

    @Test
    public void statSendsEventsWithTheirValues() {
        JSBridge.stat("{\"id\":\"e1\",\"query\":{\"count\":1}}");
        JSBridge.stat("{\"id\":\"e2\"}");
        // Malformed JSON logs nothing and does not throw; no idle is needed because these lines
        // are logged at once.
        JSBridge.stat("{\"id\":");
        assertEquals("event e1 {count=1}\nevent e2\n", logs("ECUnionSDK"));
    }
}
