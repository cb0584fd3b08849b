/*
 * A view that draws a filled centre circle and, while started, three rings that expand and fade on
 * a 2-second cycle. start records the clock and begins a redraw loop that each frame re-posts, and
 * stop ends that loop. Touches count only while enabled, and a tap is reported only when both the
 * down and the up fall inside the centre circle.
 */
package net.peldavia.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round button in the centre with rings that spread from it while started. A tap inside the
 * centre circle is reported while the view is enabled.
 */
public class WaveView extends View {

    /**
     * Time for one ring to grow from the circle's edge to the outer radius.
     */
    private static final long WAVE_DURATION = 2000;
    private static final int WAVE_COUNT = 3;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;
    private OnClickCenterListener onClickCenterListener;

    public interface OnClickCenterListener {
        void onClickCenter();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.rgb(0x2a, 0x9a, 0xf0));
        wavePaint.setColor(Color.rgb(0x2a, 0x9a, 0xf0));
    }

    public void setOnClickCenterListener(OnClickCenterListener listener) {
        this.onClickCenterListener = listener;
    }

    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    private float centerRadius() {
        // A sixth of the shorter side, so 480 by 800 gives 80.
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view consumes nothing, so touches go to views behind it.
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        boolean inCenter = dx * dx + dy * dy <= centerRadius() * centerRadius();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down outside the circle is refused, so the rest of that gesture never arrives
            // here.
            return inCenter;
        }
        // The up must also be inside the circle. Sliding out before lifting reports nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && inCenter && onClickCenterListener != null) {
            onClickCenterListener.onClickCenter();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float inner = centerRadius();
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        if (running) {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            for (int i = 0; i < WAVE_COUNT; i++) {
                // Rings are a third of a cycle apart. At 500 ms elapsed they reach (500), (500 +
                // 666) and (500 + 1333) modulo 2000, which is 0.25, about 0.58 and about 0.92.
                float progress = ((elapsed + i * WAVE_DURATION / WAVE_COUNT) % WAVE_DURATION) / (float) WAVE_DURATION;
                // Alpha 120 at the circle's edge falls to 0 as a ring reaches the outer radius.
                wavePaint.setAlpha((int) (120 * (1 - progress)));
                canvas.drawCircle(cx, cy, inner + (outer - inner) * progress, wavePaint);
            }
            // Re-posts only while running. After stop, the next draw paints no rings and posts
            // nothing.
            postInvalidateOnAnimation();
        }
        // Drawn last so the centre circle sits on top of the rings.
        canvas.drawCircle(cx, cy, inner, centerPaint);
    }
}
