/*
 * Drives a picker from scroll position. setItems pads the list with OFFSET blank strings at each
 * end and builds one fixed-height TextView per entry, so the views in container match items index
 * for index. A scroll offset maps to the row in the middle slot as OFFSET plus the rounded number
 * of rows scrolled. onScrollChanged uses this to restyle that row while the wheel moves, while
 * only select and setSelection change selectedIndex. After a drag, snapTask polls the scroll
 * position until it stops and then calls select, which clamps to a real item, scrolls it into the
 * middle and notifies the listener.
 */
package net.peldavia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing three rows; the middle row is the selection. Indexes count one empty row
 * above the first item, so item 0 is index 1. A drag snaps to the nearest row and a tap picks the
 * tapped row; either one reports the new index. setSelection reports nothing. While disabled the
 * wheel ignores touches.
 */
public class WheelView extends ScrollView {

    /**
     * OFFSET is the number of blank rows padding each end, so the first item can sit in the middle
     * slot.
     */
    private static final int OFFSET = 1;
    private static final int DISPLAY_COUNT = OFFSET * 2 + 1;
    /**
     * Milliseconds between checks of whether a fling has stopped.
     */
    private static final long SNAP_CHECK_DELAY = 50;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint strokePaint = new Paint();
    private final int itemHeight;
    /**
     * This always holds an index into items, counting the leading blank rows, and starts on the
     * first real item.
     */
    private int selectedIndex = OFFSET;
    /**
     * Colour resources left at 0 are skipped in refreshItems, so text keeps its previous colour.
     */
    private int commonTextColorRes;
    private int selectTextColorRes;
    /**
     * Background resources left at 0 clear the row's background.
     */
    private int selectTextBackgroundRes;
    private int commonTextBackgroundRes;
    private float downY;
    /**
     * Set once a touch moves more than a quarter row from downY; it decides between snapping and
     * tap selection on release.
     */
    private boolean dragged;
    private OnWheelViewListener onWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // ScrollView skips onDraw by default; this enables it so that the two divider lines get
        // drawn.
        setWillNotDraw(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        // This gives about one pixel per dp: at density 3, itemHeight is 108 px and the stroke is
        // 3 px.
        strokePaint.setStrokeWidth(Math.max(1, itemHeight / 36));
        // Colour 0 is transparent, so no divider lines show until setStrokeColor is called.
        strokePaint.setColor(0);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public void setCommonTextColor(int colorRes) {
        commonTextColorRes = colorRes;
        refreshItems();
    }

    public void setSelectTextColor(int colorRes) {
        selectTextColorRes = colorRes;
        refreshItems();
    }

    public void setSelectTextBackground(int drawableRes) {
        selectTextBackgroundRes = drawableRes;
        refreshItems();
    }

    public void setCommonTextBackground(int drawableRes) {
        commonTextBackgroundRes = drawableRes;
        refreshItems();
    }

    public void setStrokeColor(int colorRes) {
        strokePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public void setItems(List<String> list) {
        items.clear();
        // For a list of [a, b], items becomes ["", a, b, ""], so only indexes 1 and 2 can be
        // selected.
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        // The text views are rebuilt from scratch, keeping each child at the same index as its
        // entry in items.
        container.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // A new list always starts with its first real item selected and the wheel scrolled to the
        // top.
        selectedIndex = OFFSET;
        scrollTo(0, 0);
        refreshItems();
        requestLayout();
    }

    /**
     * Moves the wheel to index (the empty row above the first item counts) without reporting it.
     */
    public void setSelection(int position) {
        // The position is clamped to real items. With four entries, 0 becomes 1 and 5 becomes 2.
        selectedIndex = Math.max(OFFSET, Math.min(position, items.size() - OFFSET - 1));
        // Scrolling the selection's row into the middle means scrolling down by one row less than
        // its index.
        final int y = (selectedIndex - OFFSET) * itemHeight;
        scrollTo(0, y);
        // ScrollView clamps scrollTo to the laid-out content, so before layout the first call can
        // stay at 0. The posted call repeats it after layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
        refreshItems();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to exactly three rows; with 36 dp rows that is 108 dp,
        // whatever the parent allows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_COUNT, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This highlights the row currently in the middle while moving: at t = 50 with 36 px rows,
        // round(1.39) = 1, giving index 2. selectedIndex is left unchanged.
        refreshItems(OFFSET + Math.round(t / (float) itemHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled wheel never intercepts, so it cannot start scrolling from a child's touch.
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming the event here means a disabled or empty wheel neither scrolls nor selects.
        if (!isEnabled() || items.isEmpty()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag threshold is a quarter of a row, 9 dp; smaller moves still count as a
                // tap.
                if (Math.abs(ev.getY() - downY) > itemHeight / 4f) {
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Super handles the release first, so a fling can start before a snap check or a
                // tap selection is set up.
                boolean result = super.onTouchEvent(ev);
                if (dragged) {
                    postDelayed(snapTask, SNAP_CHECK_DELAY);
                } else {
                    // The tapped row comes from content coordinates: a touch at y = 80 with
                    // scrollY 36 and 36 px rows gives 116/36 = 3. select clamps blank rows.
                    int tapped = (int) ((ev.getY() + getScrollY()) / itemHeight);
                    select(tapped);
                }
                return result;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A drag ends in a selection only after the scroll position is the same in two checks 50 ms
     * apart.
     */
    private final Runnable snapTask = new Runnable() {
        // -1 never equals a real scroll position, so the first check always reschedules.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                // still flinging: look again a little later
                lastY = y;
                postDelayed(this, SNAP_CHECK_DELAY);
                return;
            }
            // Resetting here lets the next drag start polling afresh.
            lastY = -1;
            // The row nearest the middle slot wins: scrollY 50 with 36 px rows rounds to one row,
            // giving index 2.
            select(OFFSET + Math.round(y / (float) itemHeight));
        }
    };

    private void select(int index) {
        // Clamping keeps the blank padding rows from being selected; with four entries, index 0
        // becomes 1 and index 3 becomes 2.
        if (index < OFFSET || index > items.size() - OFFSET - 1) {
            index = Math.max(OFFSET, Math.min(index, items.size() - OFFSET - 1));
        }
        selectedIndex = index;
        // The smooth scroll also triggers onScrollChanged, which keeps restyling rows as the wheel
        // settles.
        smoothScrollTo(0, (index - OFFSET) * itemHeight);
        refreshItems();
        // The listener gets the index counting the leading blank rows, plus the item text at that
        // index.
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItems() {
        refreshItems(selectedIndex);
    }

    private void refreshItems(int centerIndex) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // Rows with empty text, including the padding, never take the selected style.
            boolean selected = i == centerIndex && !items.get(i).isEmpty();
            int colorRes = selected ? selectTextColorRes : commonTextColorRes;
            if (colorRes != 0) {
                tv.setTextColor(getResources().getColor(colorRes));
            }
            int backgroundRes = selected ? selectTextBackgroundRes : commonTextBackgroundRes;
            // This is applied even when the resource is 0, which clears any earlier background.
            tv.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ScrollView draws in content coordinates, so adding scrollY keeps the lines fixed on
        // screen around the middle row. At scrollY 72 with 36 px rows, they fall at 108 and 144.
        float top = getScrollY() + OFFSET * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, strokePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, strokePaint);
    }
}
