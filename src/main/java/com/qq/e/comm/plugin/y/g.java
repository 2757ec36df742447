/*
 * The result that f hands to its listener, built by b_2: a() the Bitmap, b() the Movie,
 * c() true when it came from the memory cache or the file, d() the image's file on disk.
 */
package com.qq.e.comm.plugin.y;

import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.File;

public final class g {
    private final Bitmap bitmap;
    private final Movie movie;
    private final boolean cached;
    private final File file;

    private g(b_2 b) {
        bitmap = b.bitmap;
        movie = b.movie;
        cached = b.cached;
        file = b.file;
    }

    public Bitmap a() {
        return bitmap;
    }

    public Movie b() {
        return movie;
    }

    public boolean c() {
        return cached;
    }

    public File d() {
        return file;
    }

    public static final class b_2 {
        private Bitmap bitmap;
        private Movie movie;
        private boolean cached;
        private File file;

        public b_2 a(Movie movie) {
            this.movie = movie;
            return this;
        }

        public b_2 a(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public b_2 a(boolean cached) {
            this.cached = cached;
            return this;
        }

        public b_2 a(File file) {
            this.file = file;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
