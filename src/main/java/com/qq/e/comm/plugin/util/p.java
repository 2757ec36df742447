/*
 * Image helpers: a(View, int, int) the size to show a view at, a(File) a GIF Movie,
 * a(File, ImageView) a Bitmap sampled down to the view's size.
 */
package com.qq.e.comm.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class p {
    private p() {
    }

    // Per side: the layout size where set, else the measured size, else the number given
    public static a_2 a(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            width = lp != null && lp.width > 0 ? lp.width
                    : view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : width;
            height = lp != null && lp.height > 0 ? lp.height
                    : view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : height;
        }
        return new a_2(width, height);
    }

    // A Movie when the file starts with the GIF signature, else null
    public static Movie a(File file) {
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != 6) {
                return null;
            }
        } catch (IOException ex) {
            return null;
        }
        String sig = new String(head, StandardCharsets.US_ASCII);
        if (!sig.equals("GIF87a") && !sig.equals("GIF89a")) {
            return null;
        }
        return Movie.decodeFile(file.getPath());
    }

    public static Bitmap a(File file, ImageView view) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        a_2 size = a(view, 0, 0);
        int sample = 1;
        if (size.a() > 0 && size.b() > 0) {
            while (opts.outWidth / (sample * 2) >= size.a()
                    && opts.outHeight / (sample * 2) >= size.b()) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    public static final class a_2 {
        private final int width;
        private final int height;

        a_2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int a() {
            return width;
        }

        public int b() {
            return height;
        }
    }
}
