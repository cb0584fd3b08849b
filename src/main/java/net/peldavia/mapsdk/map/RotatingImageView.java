/*
 * An ImageView that draws its drawable rotated about the view's centre by the angle from setAngle.
 * At angle 0 it uses normal ImageView drawing.
 */
package net.peldavia.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 旋转视图
 *
 */
public final class RotatingImageView extends ImageView {

    private float rotation = 0;
    private Drawable drawable = null;

    public RotatingImageView(Context context) {
        super(context);
    }

    public RotatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setAngle(float degree) {
        // An unchanged angle causes no redraw.
        if (rotation != degree) {
            rotation = degree;
            invalidate();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (rotation == 0) {
            super.onDraw(canvas);
        } else {
            // The drawable is captured on the first rotated draw, with bounds set to the view size
            // at that moment. Later draws reuse both.
            if (drawable == null) {
                drawable = getDrawable();
                drawable.setBounds(0, 0, getWidth(), getHeight());
            }
            // save and restore keep the rotation from affecting later drawing on the same canvas.
            canvas.save();
            // The pivot uses integer halves; for example, width 25 gives a pivot x of 12.
            canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
