/*
 * Loads one image url into an ImageView, trying the in-memory cache, then the file on disk,
 * then a download, and stops at the first source that works. The constructor shows a placeholder
 * bitmap and tags the view with the url. run() then carries out the lookup and hands the decoded e
 * or an error code to the listener. Tasks for the same url share a lock object in pendingDownloads,
 * so a second task waits for the first download and then finds the file on disk. directCallback
 * decides whether results go straight to the listener or through a Runnable given to l0.a.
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
    public static final ConcurrentHashMap<String, Object> pendingDownloads =
            new ConcurrentHashMap<>();
    /**
     * One config object, built once and passed to every downloader this class creates.
     */
    public static final com.qq.e.comm.plugin.o.c_2 downloadSettings =
            new com.qq.e.comm.plugin.o.c_2.b_2().a(false).a(10000).b(10000).a();

    public final WeakReference<ImageView> imageViewRef;
    public final c_2 listener;
    public final String url;
    public final File file;
    public final boolean downloadOnly;
    public final boolean directCallback;

    /**
     * Holds at most 5 bitmaps, keyed by url plus two size values (see cacheKey()). Soft references
     * let the VM clear a bitmap under memory pressure, so fromMemory() must still check every hit.
     */
    public static final LruCache<String, SoftReference<Bitmap>> memoryCache =
            new LruCache<String, SoftReference<Bitmap>>(5);

    public f(String url, ImageView imageView, c_2 listener,
             boolean downloadOnly, boolean directCallback, Bitmap bitmap) {
        this.url = url;
        // Runs before imageViewRef is set, so the placeholder goes to the view parameter directly.
        showPlaceholder(imageView, bitmap);
        imageViewRef = new WeakReference<ImageView>(imageView);
        this.listener = listener;
        file = new File(y0.b(), y0.f(url));
        this.downloadOnly = downloadOnly;
        this.directCallback = directCallback;
    }

    private void showPlaceholder(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) {
            Object tag = imageView.getTag(R.xml.network_config);
            // The placeholder is applied only when the view is not already tagged with this url. A
            // view that already shows or loads the same url is therefore not blanked.
            if (tag == null || !tag.equals(url)) {
                imageView.setImageBitmap(bitmap);
                imageView.setTag(R.xml.network_config, url);
            }
        }
    }

    private String cacheKey() {
        // Key example: url "u" with size values 100 and 50 gives "u_100_50", so the same url shown
        // at another size gets its own cache entry.
        p.a_2 size = p.a(imageViewRef.get(), 0, 0);
        return url + "_" + size.b() + "_" + size.a();
    }

    private Bitmap fromMemory() {
        String key = cacheKey();
        SoftReference<Bitmap> ref = memoryCache.get(key);
        Bitmap bitmap = ref != null ? ref.get() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        // A cleared reference or a recycled bitmap leaves a dead entry, which is removed so it
        // does not hold an LRU slot.
        memoryCache.remove(key);
        return null;
    }

    // Waits for a running download of the same url to finish
    private void awaitPendingDownload() {
        Object pending = pendingDownloads.get(url);
        if (pending != null) {
            synchronized (pending) {
                // Reads the map again under the lock. If the download ended between the two reads,
                // its notifyAll has already run, and waiting would stall for the full 5000 ms.
                Object again = pendingDownloads.get(url);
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
        awaitPendingDownload();
        if (!downloadOnly) {
            Bitmap memoryBitmap = fromMemory();
            if (memoryBitmap != null) {
                deliver(new e(memoryBitmap), true);
                return;
            }
        }
        // deliverFile(true) returns false only when the cached file failed to decode and was
        // deleted. The task then falls through to a fresh download.
        if (file.exists() && deliverFile(true)) {
            return;
        }
        // putIfAbsent returns the object another thread inserted first, so every task for this url
        // locks the same object, even if that thread removes the entry right after.
        Object created = new Object();
        Object prior = pendingDownloads.putIfAbsent(url, created);
        Object pending = prior != null ? prior : created;
        synchronized (pending) {
            try {
                download();
                deliverFile(false);
            } catch (com.qq.e.comm.plugin.o.d downloadEx) {
                deliverError(downloadEx.a(), downloadEx);
            } finally {
                pendingDownloads.remove(url);
                pending.notifyAll();
            }
        }
    }

    private void download() throws com.qq.e.comm.plugin.o.d {
        com.qq.e.comm.plugin.o.j.f downloader = new com.qq.e.comm.plugin.o.j.f(url, file, 1,
                downloadSettings);
        v.a(1402201, null, downloadOnly ? 1 : 0);
        if (!downloader.d()) {
            com.qq.e.comm.plugin.i0.f attributes = new com.qq.e.comm.plugin.i0.f();
            attributes.a("rs", url);
            // On failure, reports downloader.b() with the url under "rs", then throws so that
            // run() sends the code to the error callback.
            v.b(1402202, null, downloader.b(), attributes);
            throw new com.qq.e.comm.plugin.o.d(downloader.b(), downloader.a());
        }
    }

    // Returns false when a cached file could not be decoded and was deleted
    private boolean deliverFile(final boolean isCached) {
        if (downloadOnly) {
            // With downloadOnly set, the file is never decoded; an empty e is delivered instead.
            deliver(new e(), isCached);
        } else {
            try {
                e decodeFromFile = decodeFile();
                if (decodeFromFile != null) {
                    deliver(decodeFromFile, isCached);
                } else {
                    if (isCached) {
                        file.delete();
                        return false;
                    }
                    // A freshly downloaded file that fails to decode is reported as error 102 and
                    // is not retried. Only a cached file is deleted and retried.
                    deliverError(102, new Exception("DecodeFailed"));
                    return true;
                }
            } catch (OutOfMemoryError err) {
                deliverError(101, new Exception(err));
            } catch (Exception e) {
                deliverError(102, new Exception("DecodeFailed"));
            }
        }
        return true;
    }

    private void deliver(final e decoded, final boolean isCached) {
        // When directCallback is set and a listener exists, the listener runs on the current thread
        // and the view is never updated. Otherwise the Runnable updates the view first and then
        // calls the listener.
        if (directCallback && listener != null) {
            listener.a(url, imageViewRef.get(), toResult(decoded, isCached));
        } else {
            l0.a(new Runnable() {
                public void run() {
                    final ImageView view = imageViewRef.get();
                    showDecoded(view, decoded);
                    if (listener != null) {
                        listener.a(url, view, toResult(decoded, isCached));
                    }
                }
            });
        }
    }

    private void showDecoded(ImageView imageView, e decoded) {
        if (imageView != null) {
            // A j view gets decoded.b() without a tag check. A bitmap is set only while the view's
            // tag still equals this url, so a view reused for another url keeps its newer image.
            if (decoded.c() && (imageView instanceof j)) {
                ((j) imageView).a(decoded.b());
            } else if (decoded.a() != null) {
                Object tag = imageView.getTag(R.xml.network_config);
                if (tag != null && tag.equals(url)) {
                    imageView.setImageBitmap(decoded.a());
                }
            }
        }
    }

    private void deliverError(final int errorCode, final Exception error) {
        // Uses the same rule as deliver: errors go to the listener directly only when
        // directCallback is set and a listener exists.
        if (!directCallback || listener == null) {
            l0.a(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.a(url, errorCode, error);
                    }
                }
            });
        } else {
            listener.a(url, errorCode, error);
        }
    }

    private e decodeFile() {
        e decodedImage = null;
        // p.a(file) is tried first. Only when it returns null is a Bitmap decoded, and only that
        // Bitmap is stored in memoryCache, so a memory hit in fromMemory() never comes from the
        // Movie path.
        Movie movie = p.a(file);
        if (movie != null) {
            decodedImage = new e(movie);
        } else {
            Bitmap bitmap = p.a(file, imageViewRef.get());
            if (bitmap != null) {
                memoryCache.put(cacheKey(), new SoftReference<Bitmap>(bitmap));
                decodedImage = new e(bitmap);
            }
        }
        return decodedImage;
    }

    private g toResult(e decoded, boolean isCached) {
        // Bundles the decoded values, the cached flag and the file into a g for the listener.
        return new g.b_2().a(decoded.b()).a(decoded.a()).a(isCached)
                .a(file).a();
    }
}
