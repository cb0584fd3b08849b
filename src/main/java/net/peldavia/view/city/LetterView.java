/*
 * Draws a vertical index of 28 equal rows and maps each touch's y position to a row. choose holds
 * the selected row: onTouchEvent updates it and notifies the listener and overlay only when the
 * row changes, and onDraw draws that row bold.
 */
package net.peldavia.view.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter bar beside the city list: the located and hot sections, then A to Z. Touching or dragging
 * over it reports each letter reached and shows it in the overlay until the finger lifts.
 */
public class LetterView extends View {

    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no row is selected; it is reset on up or cancel.
     */
    private int choose = -1;
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setColor(Color.GRAY);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // The row is y / height * 28. On a 560 px tall view, y = 100 gives 5, the letter D. A zero
        // height, before layout, gives row 0 instead of dividing by zero.
        int index = height == 0 ? 0 : (int) (event.getY() / height * LETTERS.length);
        // Clamps a finger dragged above or below the view, where y is negative or past the height,
        // to the first or last row.
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
            default:
                // Moves within the same row don't repeat the callback or the overlay update.
                if (index != choose) {
                    choose = index;
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == choose);
            // x is the centre because the paint is centre-aligned. ascent is negative, so
            // subtracting (ascent + descent) / 2 lowers the baseline until the text's middle sits
            // at the row centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
