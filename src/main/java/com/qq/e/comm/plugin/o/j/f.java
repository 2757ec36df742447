/*
 * Downloads one url into a file over HttpURLConnection with the given settings, in at most
 * `attempts` tries. Each try writes a temporary file beside the target and renames it onto the
 * target on success. After a failure b() gives the HTTP status of an answer other than 2xx, or
 * IO_ERROR when no such answer came or the file could not be written; a() gives the message.
 */
package com.qq.e.comm.plugin.o.j;

import com.qq.e.comm.plugin.o.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class f {
    private static final int IO_ERROR = -1;

    private final String url;
    private final File target;
    private final int attempts;
    private final c_2 settings;
    private int code;
    private String message;

    public f(String url, File target, int attempts, c_2 settings) {
        this.url = url;
        this.target = target;
        this.attempts = attempts;
        this.settings = settings;
    }

    public boolean d() {
        for (int i = 0; i < attempts; i++) {
            if (e()) {
                return true;
            }
        }
        return false;
    }

    private boolean e() {
        HttpURLConnection conn = null;
        File tmp = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(settings.a());
            conn.setConnectTimeout(settings.b());
            conn.setReadTimeout(settings.c());
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                return fail(status, "HTTP " + status);
            }
            tmp = File.createTempFile(target.getName(), ".tmp", target.getParentFile());
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(target)) {
                return fail(IO_ERROR, "RenameFailed");
            }
            return true;
        } catch (IOException | RuntimeException ex) {
            return fail(IO_ERROR, String.valueOf(ex));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    private boolean fail(int code, String message) {
        this.code = code;
        this.message = message;
        return false;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
