/*
 * Loads one image url into an ImageView, trying the in-memory cache k, then the file f_3 on disk,
 * then a download, and stops at the first source that works. The constructor shows a placeholder
 * bitmap and tags the view with the url. run() then carries out the lookup and hands the decoded e
 * or an error code to the listener e. Tasks for the same url share a lock object in i, so a second
 * task waits for the first download and then finds the file on disk. Field h decides whether
 * results go straight to the listener or through a Runnable given to l0.a.
 */
package com.qq.e.comm.plugin.y;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import android.widget.ImageView;

import com.ks.hcrjhl.mi.R;
import com.qq.e.comm.plugin.i0.v;
import com.qq.e.comm.plugin.n0.j;
import com.qq.e.comm.plugin.util.l0;
import com.qq.e.comm.plugin.util.p;
import com.qq.e.comm.plugin.util.y0;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class f implements Runnable {
    /**
     * Maps a url to the lock object of its running download. An entry exists only from putIfAbsent
     * in run() until its removal in run()'s finally block.
     */
    public static final ConcurrentHashMap<String, Object> i = new ConcurrentHashMap<>();
    /**
     * One config object, built once and passed to every downloader this class creates.
     */
    public static final com.qq.e.comm.plugin.o.c_2 j = new com.qq.e.comm.plugin.o.c_2.b_2().a(
            false).a(10000).b(10000).a();

    public final WeakReference<ImageView> d;
    public final c_2 e;
    public final String c;
    public final File f_3;
    public final boolean g;
    public final boolean h;

    /**
     * Holds at most 5 bitmaps, keyed by url plus two size values (see c()). Soft references let
     * the VM clear a bitmap under memory pressure, so d() must still check every hit.
     */
    public static final LruCache<String, SoftReference<Bitmap>> k = new LruCache<String, SoftReference<Bitmap>>(
            5);

    public f(String url, ImageView imageView, c_2 listener,
             boolean downloadOnly, boolean directCallback, Bitmap bitmap) {
        this.c = url;
        // Runs before d is set, so the placeholder goes to the view parameter directly.
        a(imageView, bitmap);
        d = new WeakReference<ImageView>(imageView);
        e = listener;
        f_3 = new File(y0.b(), y0.f(url));
        g = downloadOnly;
        h = directCallback;
    }

    private void a(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) {
            Object tag = imageView.getTag(R.xml.network_config);
            // The placeholder is applied only when the view is not already tagged with this url. A
            // view that already shows or loads the same url is therefore not blanked.
            if (tag == null || !tag.equals(c)) {
                imageView.setImageBitmap(bitmap);
                imageView.setTag(R.xml.network_config, c);
            }
        }
    }

    private String c() {
        // Key example: url "u" with size values 100 and 50 gives "u_100_50", so the same url shown
        // at another size gets its own cache entry.
        p.a_2 size = p.a(d.get(), 0, 0);
        return c + "_" + size.b() + "_" + size.a();
    }

    private Bitmap d() {
        String key = c();
        SoftReference<Bitmap> ref = k.get(key);
        Bitmap bitmap = ref != null ? ref.get() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        // A cleared reference or a recycled bitmap leaves a dead entry, which is removed so it
        // does not hold an LRU slot.
        k.remove(key);
        return null;
    }

    // Waits for a running download of the same url to finish
    private void e() {
        Object pending = i.get(c);
        if (pending != null) {
            synchronized (pending) {
                // Reads the map again under the lock. If the download ended between the two reads,
                // its notifyAll has already run, and waiting would stall for the full 5000 ms.
                Object again = i.get(c);
                if (again != null) {
                    try {
                        again.wait(5000);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    public void run() {
        // Waiting first lets a concurrent download of the same url finish, so the disk check below
        // can succeed without a second download.
        e();
        if (!g) {
            Bitmap memoryBitmap = d();
            if (memoryBitmap != null) {
                b(new e(memoryBitmap), true);
                return;
            }
        }
        // a(true) returns false only when the cached file failed to decode and was deleted. The
        // task then falls through to a fresh download.
        if (f_3.exists() && a(true)) {
            return;
        }
        // putIfAbsent returns the object another thread inserted first, so every task for this url
        // locks the same object, even if that thread removes the entry right after.
        Object created = new Object();
        Object prior = i.putIfAbsent(c, created);
        Object pending = prior != null ? prior : created;
        synchronized (pending) {
            try {
                b();
                a(false);
            } catch (com.qq.e.comm.plugin.o.d downloadEx) {
                a(downloadEx.a(), downloadEx);
            } finally {
                i.remove(c);
                pending.notifyAll();
            }
        }
    }

    private void b() throws com.qq.e.comm.plugin.o.d {
        com.qq.e.comm.plugin.o.j.f downloader = new com.qq.e.comm.plugin.o.j.f(c, f_3, 1,
                j);
        v.a(1402201, null, Integer.valueOf(g ? 1 : 0));
        if (!downloader.d()) {
            com.qq.e.comm.plugin.i0.f attributes = new com.qq.e.comm.plugin.i0.f();
            attributes.a("rs", c);
            // On failure, reports downloader.b() with the url under "rs", then throws so that
            // run() sends the code to the error callback.
            v.b(1402202, null, Integer.valueOf(downloader.b()),
                    attributes);
            throw new com.qq.e.comm.plugin.o.d(downloader.b(), downloader.a());
        }
    }

    // Returns false when a cached file could not be decoded and was deleted
    private boolean a(final boolean isCached) {
        if (g) {
            // With g set, the file is never decoded; an empty e is delivered instead.
            b(new e(), isCached);
        } else {
            try {
                e decodeFromFile = a();
                if (decodeFromFile != null) {
                    b(decodeFromFile, isCached);
                } else {
                    if (isCached) {
                        f_3.delete();
                        return false;
                    }
                    // A freshly downloaded file that fails to decode is reported as error 102 and
                    // is not retried. Only a cached file is deleted and retried.
                    a(102, new Exception("DecodeFailed"));
                    return true;
                }
            } catch (OutOfMemoryError err) {
                a(101, new Exception(err));
            } catch (Exception e) {
                a(102, new Exception("DecodeFailed"));
            }
        }
        return true;
    }

    private void b(final e decoded, final boolean isCached) {
        // When h is set and a listener exists, the listener runs on the current thread and the
        // view is never updated. Otherwise the Runnable updates the view first and then calls the
        // listener.
        if (h && e != null) {
            g request = a(decoded, isCached);
            ImageView view = d.get();
            e.a(c, view, request);
        } else {
            l0.a(new Runnable() {
                public void run() {
                    final ImageView view = d.get();
                    f.this.a(view, decoded);
                    if (f.this.e != null) {
                        g request = f.this.a(decoded, isCached);
                        f.this.e.a(f.this.c, view, request);
                    }
                }
            });
        }
    }

    private void a(ImageView imageView, e decoded) {
        if (imageView != null) {
            // A j view gets decoded.b() without a tag check. A bitmap is set only while the view's
            // tag still equals this url, so a view reused for another url keeps its newer image.
            if (decoded.c() && (imageView instanceof j)) {
                ((j) imageView).a(decoded.b());
            } else if (decoded.a() != null) {
                Object tag = imageView.getTag(R.xml.network_config);
                if (tag != null && tag.equals(c)) {
                    imageView.setImageBitmap(decoded.a());
                }
            }
        }
    }

    private void a(final int errorCode, final Exception error) {
        // Uses the same rule as b(e, boolean): errors go to the listener directly only when h is
        // set and a listener exists.
        if (!h || e == null) {
            l0.a(new Runnable() {
                public void run() {
                    if (f.this.e != null) {
                        f.this.e.a(f.this.c, errorCode, error);
                    }
                }
            });
        } else {
            e.a(c, errorCode, error);
        }
    }

    private e a() {
        e decodedImage = null;
        // p.a(f_3) is tried first. Only when it returns null is a Bitmap decoded, and only that
        // Bitmap is stored in k, so a memory hit in d() never comes from the Movie path.
        Movie movie = p.a(f_3);
        if (movie != null) {
            decodedImage = new e(movie);
        } else {
            Bitmap bitmap = p.a(f_3, d.get());
            if (bitmap != null) {
                k.put(c(), new SoftReference<Bitmap>(bitmap));
                decodedImage = new e(bitmap);
            }
        }
        return decodedImage;
    }

    private g a(e decoded, boolean isCached) {
        // Bundles the decoded values, the cached flag and the file into a g for the listener.
        return new g.b_2().a(decoded.b()).a(decoded.a()).a(isCached)
                .a(f_3).a();
    }
}
