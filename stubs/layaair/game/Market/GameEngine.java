/*
 * Plain stand-in for the LayaAir game engine, a whole engine that can't be had here. It keeps the
 * proxy and the options, logs the game it would run, and gives a placeholder view that fills the
 * screen in one solid colour: no game runs and nothing is drawn.
 */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int version) {
        Log.i(TAG, "init " + version + " gameUrl=" + mOptions.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        if (mView == null) {
            mView = new View(mContext);
            mView.setBackgroundColor(Color.rgb(20, 40, 90));
        }
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "pause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "resume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "destroy");
    }
}
