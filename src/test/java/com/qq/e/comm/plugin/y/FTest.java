/*
 * Tests of f against a local HTTP server: download, memory and file caches, errors, and the
 * downloadOnly and directCallback modes. Images are real PNGs decoded in NATIVE graphics mode.
 */
package com.qq.e.comm.plugin.y;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FTest {
    private HttpServer server;
    private String base;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence atomic; it
     * tells how many loads actually reached the network.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Passed to every load; tests that expect no image check that the view shows this exact
     * Bitmap.
     */
    private final Bitmap placeholder = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    private ImageView view;
    private Thread worker;

    /**
     * Keeps the last success result with the thread it arrived on, and the last error code; these
     * stay null or 0 when that callback never runs.
     */
    static class Rec implements c_2 {
        g result;
        int code;
        Thread thread;

        public void a(String url, ImageView v, g r) {
            result = r;
            thread = Thread.currentThread();
        }

        public void a(String url, int errorCode, Exception error) {
            code = errorCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 6 image, so a width of 8 or a height of 6 in a result shows it came from this
        // body.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            String path = ex.getRequestURI().getPath();
            // Paths ending in .png get the PNG, others the text, and paths ending in missing
            // answer 404, so /text is a 200 whose body is no image.
            byte[] body = path.endsWith(".png") ? png.toByteArray() : "no image".getBytes();
            ex.sendResponseHeaders(path.endsWith("missing") ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Unique per run, since the files on disk outlive the run
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + System.nanoTime();
        view = new ImageView(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // Runs the task on a worker thread as the real caller does, then delivers l0's posts
    private Rec load(String url, boolean downloadOnly, boolean direct) throws Exception {
        Rec rec = new Rec();
        worker = new Thread(new f(url, view, rec, downloadOnly, direct, placeholder));
        worker.start();
        worker.join();
        // Posts that reached the main looper wait until this idle runs them on the test thread,
        // which is the main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        return rec;
    }

    private Bitmap shown() {
        // Fails with an exception unless the view holds a BitmapDrawable, so each call also checks
        // that.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsFromNetworkThenMemoryThenFile() throws Exception {
        String url = base + "/a.png";
        Rec rec = load(url, false, false);
        assertSame(Looper.getMainLooper().getThread(), rec.thread);
        g first = rec.result;
        // The first load is not cached, has the full 8-pixel width, is shown in the view and
        // leaves a file on disk.
        assertFalse(first.c());
        assertEquals(8, first.a().getWidth());
        assertSame(first.a(), shown());
        assertTrue(first.d().isFile());

        g memory = load(url, false, false).result;
        assertTrue(memory.c());
        // The same instance, so the second load came from memory.
        assertSame(first.a(), memory.a());

        // With memory cleared only the file is left, and it decodes into a new Bitmap of the same
        // size.
        f.memoryCache.evictAll();
        g file = load(url, false, false).result;
        assertTrue(file.c());
        assertNotSame(first.a(), file.a());
        assertEquals(6, file.a().getHeight());
        assertSame(file.a(), shown());
        // One request for three loads: the memory and file hits made none.
        assertEquals(1, hits.get());
    }

    @Test
    public void failuresReachErrorCallback() throws Exception {
        String missing = base + "/missing";
        // The 404 status becomes the error code, and one of v's logged statistics lines must carry
        // that event number, an rs attribute and the 404.
        assertEquals(404, load(missing, false, false).code);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("1402202")
                && l.msg.contains("\"rs\"") && l.msg.contains("404")));

        // A 200 whose body is not an image ends with code 102, and the view keeps the placeholder.
        assertEquals(102, load(base + "/text", false, false).code);
        assertSame(placeholder, shown());
    }

    @Test
    public void downloadOnlyDeliversEmptyResult() throws Exception {
        // Download only gives neither Bitmap nor Movie, but the file is on disk and the view is
        // untouched.
        g result = load(base + "/b.png", true, false).result;
        assertNull(result.a());
        assertNull(result.b());
        assertTrue(result.d().isFile());
        assertSame(placeholder, shown());
    }

    @Test
    public void directCallbackRunsOnCallingThreadAndLeavesView() throws Exception {
        Rec rec = load(base + "/c.png", false, true);
        assertNotNull(rec.result.a());
        // Direct mode calls back on the worker itself and does not set the view.
        assertSame(worker, rec.thread);
        assertSame(placeholder, shown());
    }
}
