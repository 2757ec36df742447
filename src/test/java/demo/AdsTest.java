/*
 * Calls the ad entry points of JSBridge on a launched MainActivity and checks what comes back:
 * replies to the script under the ExportJavaFunction tag and the ad lines under ECAd, each ending
 * in a newline. Static ad codes and flags that a test changes are put back in finally blocks,
 * since they outlive the test.
 */
package demo;

import static demo.MainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the lines logged during launch, so each test compares only its own.
        ShadowLog.clear();
    }

    private static void idle() {
        // Runs whatever the bridge calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoAnswersSuccessAfterTheRewardAndFailureWithoutCode() {
        JSBridge.showAdVideo();
        idle();
        String code = MainActivity.videoCode;
        // With an empty code the same call answers success 0 instead of 1.
        MainActivity.videoCode = "";
        try {
            JSBridge.showAdVideo();
            idle();
        } finally {
            MainActivity.videoCode = code;
        }
        assertEquals("showAdVideo {\"success\":1}\nshowAdVideo {\"success\":0}\n", logs("ExportJavaFunction"));
        ShadowLog.clear();
        // Showing the video logs the code the first call used.
        activity.showVideo();
        assertTrue(logs("ECAd").contains("REWARDVIDEO show " + code));
    }

    @Test
    public void fullVideoAnswersUnderShowFullAdVideo() {
        // The full-screen video answers under showFullAdVideo, not under the name of the call.
        JSBridge.showInterAds();
        idle();
        String code = MainActivity.fullVideoCode;
        MainActivity.fullVideoCode = "";
        try {
            JSBridge.showInterAds();
            idle();
        } finally {
            MainActivity.fullVideoCode = code;
        }
        assertEquals("showFullAdVideo {\"success\":1}\nshowFullAdVideo {\"success\":0}\n", logs("ExportJavaFunction"));
    }

    @Test
    public void interstitialPicksTheSlotByIdxWithinRange() {
        // idx counts from 1: 2 picks insertCodes[1], 9 ends at insertCodes[2], and no idx picks
        // insertCodes[0].
        JSBridge.showHalfInsert("{\"idx\":2}");
        JSBridge.showHalfInsert("{\"idx\":9}");
        JSBridge.showHalfInsert("{}");
        idle();
        assertEquals("INTERSTITIAL show " + MainActivity.insertCodes[1] + "\nINTERSTITIAL show "
                + MainActivity.insertCodes[2] + "\nINTERSTITIAL show " + MainActivity.insertCodes[0] + "\n", logs("ECAd"));
    }

    @Test
    public void interstitialStaysHiddenWhenAdsAreOff() {
        // With ads switched off the call logs nothing at all.
        JSBridge.isAds = false;
        try {
            JSBridge.showHalfInsert("{\"idx\":1}");
            idle();
        } finally {
            JSBridge.isAds = true;
        }
        assertEquals("", logs("ECAd"));
    }

    @Test
    public void feedShowsTheChosenSlotAndHides() {
        JSBridge.showAppFeed("{\"idx\":2}");
        JSBridge.hideAppFeed("{}");
        idle();
        // showFeedAd shows the slot that idx 2 picked again, after the show, visible and hidden
        // lines.
        activity.showFeedAd();
        String slot = "FEED show " + MainActivity.feedCodes[1] + "\n";
        assertEquals(slot + "FEED visible true\nFEED visible false\n" + slot, logs("ECAd"));
    }

    @Test
    public void bannerShowsAndHides() {
        JSBridge.showMiBanner();
        JSBridge.hideMiBanner();
        idle();
        assertEquals("BANNER show " + MainActivity.bannerCode + "\nBANNER visible true\nBANNER visible false\n",
                logs("ECAd"));
    }
}
