/*
 * Robolectric tests that start MainActivity and check that its launch, lifecycle, update check and
 * back key reach the ad SDK, ad slots, game engine, tracking and script bridge. Each of those
 * reports itself in the log under its own tag, and the tests read these logs back through logs and
 * assertReachedSdkAndAds. ShadowLog is cleared before a step whose output must be checked on its
 * own, so that a later assertion sees only the newest calls. Dialogs are found through
 * ShadowAlertDialog, and the main looper is idled after a click so that the work it posts runs
 * before anything is asserted.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.reyun.tracking.sdk.Tracking;

import java.io.ByteArrayInputStream;

import layaair.game.config.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Names of the ECAdType kinds. Each ECAd prefixes its log lines with its type name, so these
     * strings start the ECAd messages the tests look for.
     */
    static final String[] ADS = {"BANNER", "INTERSTITIAL", "REWARDVIDEO", "FULLVIDEO", "FEED"};

    /** What the app logged under the tag, one message a line. */
    static String logs(String tag) {
        // Joins every message with a trailing newline, so an assertion can match a whole message
        // by ending its pattern with '\n'. A tag with nothing logged gives the empty string.
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * Expects the SDK line as the call followed by a space, because the SDK appends the activity's
     * class name after one. Each ad slot's line must read exactly "KIND call". The call name is
     * passed as the failure message, so a failure names the callback that went missing.
     */
    static void assertReachedSdkAndAds(String call) {
        assertTrue(call, logs("ECUnionSDK").contains(call + " "));
        for (String ad : ADS) {
            assertTrue(ad + " " + call, logs("ECAd").contains(ad + " " + call + "\n"));
        }
    }

    @Test
    public void launchShowsSplashRunsEngineRecordsUserLogsInAndLoadsAds() {
        // setup() drives the activity through create, start and resume, so all launch work has
        // finished before the assertions run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The first child of the content view is expected to be the engine's view, which has a
        // solid-colour background.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getBackground() instanceof ColorDrawable);
        assertTrue(logs("GameEngine").contains("gameUrl=http://stand.alone.version/index.js"));
        SharedPreferences prefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isCreate", false));
        assertTrue(prefs.getLong("createTime", 0) > 0);
        // On a first launch only, register is reported before login, both with the device id, and
        // nothing else is reported under this tag.
        assertEquals("register " + Tracking.getDeviceId() + "\nlogin " + Tracking.getDeviceId() + "\n", logs("Tracking"));
        assertTrue(logs("广告").contains("login onSuccess"));
        // (?s) lets . cross newlines, so this keeps just the first UserInfo{...} text. If nothing
        // matches, replaceAll returns the whole log unchanged.
        String user = logs("广告").replaceAll("(?s).*(UserInfo\\{[^}]*\\}).*", "$1");
        assertTrue(logs("广告").contains("rewardVideo onAdReady\nfullVideo onAdReady"));
        assertReachedSdkAndAds("onResume");

        // The second launch in the same test keeps the same SharedPreferences, so it is seen as a
        // returning user. Only login is tracked, and the same guest user signs in again.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logs("User").contains("User is Create"));
        assertTrue(user, logs("广告").contains(user));
        assertEquals("login " + Tracking.getDeviceId() + "\n", logs("Tracking"));
    }

    @Test
    public void lifecycleReachesSdkAdsEngineAndScript() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared after setup so that the pause check sees only the pause's output.
        ShadowLog.clear();
        controller.pause();
        assertReachedSdkAndAds("onPause");
        // assertEquals on the whole log proves the engine got exactly one pause and nothing else.
        assertEquals("pause\n", logs("GameEngine"));
        assertEquals("if(window.bdAPP_EnterBackground)bdAPP_EnterBackground()\n", logs("ConchJNI"));
        ShadowLog.clear();
        controller.resume();
        assertEquals("resume\n", logs("GameEngine"));
        assertEquals("if(window.bdAPP_EnterForeground)bdAPP_EnterForeground()\n", logs("ConchJNI"));
        // Takes the activity through a full stop and restart back to resumed, so that onStop,
        // onRestart and onStart each fire once.
        controller.pause().stop().restart().start().resume();
        for (String call : new String[]{"onStop", "onRestart", "onStart"}) {
            assertReachedSdkAndAds(call);
        }
        controller.newIntent(new Intent("again"));
        assertReachedSdkAndAds("onNewIntent");
        // Called directly with an empty Configuration. The SDK line then carries the undefined
        // orientation, 0, which the prefix match ignores.
        controller.get().onConfigurationChanged(new Configuration());
        assertReachedSdkAndAds("onConfigurationChanged");
        // Only the ad slots are checked here, because the SDK is given no saved-state call.
        controller.saveInstanceState(new Bundle());
        for (String ad : ADS) {
            assertTrue(logs("ECAd").contains(ad + " onSaveInstanceState"));
        }
        // The SDK line expected below reads "onActivityResult 1 0", so this relies on
        // AR_CHECK_UPDATE being 1.
        controller.get().onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        controller.get().onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        assertTrue(logs("ECUnionSDK").contains("onActivityResult 1 0"));
        // Arrays.toString formats the arrays, giving "[p]" and "[0]".
        assertTrue(logs("ECUnionSDK").contains("onRequestPermissionsResult 7 [p] [0]"));
        ShadowLog.clear();
        controller.pause().stop().destroy();
        assertReachedSdkAndAds("onDestroy");
        assertTrue(logs("GameEngine").contains("destroy"));
    }

    @Test
    public void checkApkUpdateStartsEngineOnlineAndAsksForNetworkOffline() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();
        activity.checkApkUpdate(activity);
        assertTrue(logs("GameEngine").contains("init"));
        // The config is one shared instance, so the finally block sets the key back to 0. Without
        // that, later tests would inherit update handling.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        // A one-element array, because the lambda can only capture effectively final locals.
        final int[] answer = {0};
        try {
            activity.checkApkUpdate(activity, result -> answer[0] = result);
        } finally {
            config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=0".getBytes()));
        }
        assertEquals(1, answer[0]);
        assertTrue(logs("0").contains("==============Java流程 checkApkUpdate\n"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so checkApkUpdate shows the
        // connection-failed dialog instead of going on.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens wireless settings for a result, so returning from settings
        // comes back through onActivityResult with AR_CHECK_UPDATE.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(activity.isFinishing());

        // The network is still null from above, so the same dialog appears again. This time its
        // negative button finishes the activity.
        activity.checkApkUpdate(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyAsksToQuitAndCancelKeepsGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // true means the activity consumed the back key rather than letting it close the screen.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
