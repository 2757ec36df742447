/*
 * The loading splash over the game: a full-screen dialog in the background colour with one line of
 * text in the font colour, showing the current tip and the loading percent. While it is up, the
 * tips take turns every few seconds. MainActivity shows it in onCreate; the script drives it
 * through JSBridge and closes it with hideSplash.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SplashDialog extends Dialog {
    /**
     * Time in milliseconds each tip stays before the next one is shown.
     */
    static final long TIP_TIME = 3000;

    final FrameLayout mRoot;
    final TextView mText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String[] mTips = new String[0];
    private int mTipIdx = 0;
    private int mPercent = 0;

    private final Runnable mNextTip = new Runnable() {
        public void run() {
            if (mTips.length > 0) {
                mTipIdx = (mTipIdx + 1) % mTips.length;
                updateText();
            }
            mHandler.postDelayed(this, TIP_TIME);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Only dismissSplash closes the splash; the back key does not.
        setCancelable(false);
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(Color.BLACK);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        mRoot.addView(mText, lp);
        setContentView(mRoot);
        updateText();
    }

    public void showSplash() {
        show();
        mHandler.removeCallbacks(mNextTip);
        mHandler.postDelayed(mNextTip, TIP_TIME);
    }

    public void dismissSplash() {
        mHandler.removeCallbacks(mNextTip);
        dismiss();
    }

    public void setFontColor(int color) {
        mText.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    /**
     * Replaces the tips and starts again from the first one.
     */
    public void setTips(String[] tips) {
        mTips = tips;
        mTipIdx = 0;
        updateText();
    }

    public void setPercent(int percent) {
        mPercent = percent;
        updateText();
    }

    public void showTextInfo(boolean show) {
        mText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateText() {
        String tip = mTips.length > 0 ? mTips[mTipIdx] + " " : "";
        mText.setText(tip + mPercent + "%");
    }
}
