/*
 * Tests of the splash and the real-name check, both driven through JSBridge with
 * MainActivity started.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashAndRealNameTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Removed after launch, so each test starts with the real-name check not yet passed,
        // whatever launch stored. commit writes at once, before the test body runs.
        activity.getSharedPreferences(RealNameManager.PREFS, 0).edit()
                .remove(RealNameManager.KEY_PASSED).commit();
    }

    /**
     * JSBridge calls are asserted only after this, so any UI work they post to the main thread has
     * run by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashFollowsTheScript() throws Exception {
        SplashDialog splash = MainActivity.mSplashDialog;
        assertTrue(splash.isShowing());
        JSBridge.setFontColor("#112233");
        JSBridge.bgColor("#445566");
        // Tips may mix types. The number 2 is shown as "2".
        JSBridge.setTips(new JSONArray("[\"a\",2]"));
        JSBridge.loading(42.9);
        idle();
        assertEquals(Color.parseColor("#112233"), splash.mText.getCurrentTextColor());
        assertEquals(Color.parseColor("#445566"), ((ColorDrawable) splash.mRoot.getBackground()).getColor());
        // The first tip with the loading value 42.9, shown as 42%, so the fraction is dropped.
        assertEquals("a 42%", splash.mText.getText().toString());
        // Advancing the clock by one TIP_TIME moves to the next tip, while the percentage stays
        // the same.
        ShadowLooper.idleMainLooper(SplashDialog.TIP_TIME, TimeUnit.MILLISECONDS);
        assertEquals("2 42%", splash.mText.getText().toString());
        JSBridge.showTextInfo(false);
        idle();
        // Hiding uses INVISIBLE rather than GONE, so the text keeps its place in the layout.
        assertEquals(View.INVISIBLE, splash.mText.getVisibility());
        JSBridge.showTextInfo(true);
        idle();
        assertEquals(View.VISIBLE, splash.mText.getVisibility());
        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());
    }

    private AlertDialog askRealName() {
        JSBridge.realName();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void confirm(AlertDialog dialog, String name, String id) {
        // The entry fields are filled through the RealNameManager singleton, and the positive
        // button is clicked as a user would.
        RealNameManager.getInstance().mNameEdit.setText(name);
        RealNameManager.getInstance().mIdEdit.setText(id);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void validEntriesPassOnce() {
        AlertDialog dialog = askRealName();
        assertTrue(dialog.isShowing());
        // An 18-character id ending in X is accepted, and the dialog closes.
        confirm(dialog, "张三", "11010519491231002X");
        assertFalse(dialog.isShowing());
        // Asking again after passing opens no new dialog, so the latest dialog is still the same
        // one.
        assertSame(dialog, askRealName());
    }

    @Test
    public void badEntriesKeepTheDialog() {
        AlertDialog dialog = askRealName();
        // A name of only whitespace counts as no name.
        confirm(dialog, " ", "110105194912310021");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // An id of 17 characters is rejected, and the dialog stays open.
        confirm(dialog, "张三", "11010519491231002");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
