/*
 * Stand-in for the LayaAir engine's bridge back to the script, which is not here: CallBackToJS
 * writes the method name and the value it would hand to the script to the log.
 */
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, String value) {
        Log.i("ExportJavaFunction", method + " " + value);
    }
}
