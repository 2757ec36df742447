/*
 * Download settings, built by b_2: a() whether HTTP caches may be used, b() the connect timeout
 * and c() the read timeout, both in ms.
 */
package com.qq.e.comm.plugin.o;

public final class c_2 {
    private final boolean useCaches;
    private final int connectTimeout;
    private final int readTimeout;

    private c_2(b_2 b) {
        useCaches = b.useCaches;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
    }

    public boolean a() {
        return useCaches;
    }

    public int b() {
        return connectTimeout;
    }

    public int c() {
        return readTimeout;
    }

    public static final class b_2 {
        private boolean useCaches;
        private int connectTimeout;
        private int readTimeout;

        public b_2 a(boolean useCaches) {
            this.useCaches = useCaches;
            return this;
        }

        public b_2 a(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public b_2 b(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
