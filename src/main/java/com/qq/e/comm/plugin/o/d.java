/*
 * A failed download: a() gives its code, getMessage() its message.
 */
package com.qq.e.comm.plugin.o;

public final class d extends Exception {
    private final int code;

    public d(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
