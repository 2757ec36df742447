/*
 * Where downloaded images live: b() the folder under java.io.tmpdir (the app's cache folder on
 * Android), f(url) the file name for a url, the MD5 of the url in hex.
 */
package com.qq.e.comm.plugin.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class y0 {
    private y0() {
    }

    public static File b() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "images");
        dir.mkdirs();
        return dir;
    }

    public static String f(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
