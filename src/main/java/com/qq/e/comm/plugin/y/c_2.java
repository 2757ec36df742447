/*
 * Listener of an image load by f: the decoded result, or an error code with its exception.
 */
package com.qq.e.comm.plugin.y;

import android.widget.ImageView;

public interface c_2 {
    void a(String url, ImageView view, g result);

    void a(String url, int errorCode, Exception error);
}
