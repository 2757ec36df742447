/*
 * Stand-in for the LayaAir engine's script runtime, which is not here: RunJS writes the script it
 * would run to the log, where runs and tests read it.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
