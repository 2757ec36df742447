/*
 * An ImageView that plays the GIF Movie given to a(Movie): each draw shows the frame for the
 * time since a(Movie), scaled to the view, and asks for the next draw.
 */
package com.qq.e.comm.plugin.n0;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

public class j extends ImageView {
    private Movie movie;
    private long start;

    public j(Context context) {
        super(context);
    }

    public void a(Movie movie) {
        this.movie = movie;
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie m = movie;
        if (m == null || m.width() <= 0 || m.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        int duration = m.duration();
        m.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        canvas.save();
        canvas.scale(getWidth() / (float) m.width(), getHeight() / (float) m.height());
        m.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
