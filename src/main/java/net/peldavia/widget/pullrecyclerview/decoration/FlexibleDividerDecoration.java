/*
 * Base for item dividers. A subclass says where a row's divider rectangle goes and how much space
 * to reserve for it. This class decides per row whether the divider is hidden, zeroes the offsets
 * of hidden rows and paints the rest. Settings come from a self-typed Builder that subclass
 * builders extend.
 */
package net.peldavia.widget.pullrecyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider drawn between rows in one colour; a VisibilityProvider can hide the divider of a row.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * If colorResId is never called, the colour stays 0, which draws fully transparent.
     */
    protected final Paint paint = new Paint();
    /**
     * Thickness in pixels. The builder starts it at 1 and offers no setter for it.
     */
    protected final int size;
    protected final VisibilityProvider visibilityProvider;

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected FlexibleDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        visibilityProvider = builder.visibilityProvider;
    }

    protected boolean isHidden(int position, RecyclerView parent) {
        // A row with no adapter position, such as one being removed, is treated like a hidden one
        // and gets neither gap nor line.
        return position == RecyclerView.NO_POSITION
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    /**
     * @return where the divider of this row goes
     */
    protected abstract Rect getDividerBound(View child, RecyclerView parent);

    protected abstract void setItemOffsets(Rect outRect);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Hidden rows get zero offsets, so no empty gap is left where their divider would be.
        if (isHidden(parent.getChildAdapterPosition(view), parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            setItemOffsets(outRect);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited. onDraw paints before the rows, so a row's own
        // background can cover an overlapping divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isHidden(parent.getChildAdapterPosition(child), parent)) {
                c.drawRect(getDividerBound(child, parent), paint);
            }
        }
    }

    /**
     * T is the concrete builder type, so chained calls keep returning the subclass builder and its
     * own setters stay reachable. The cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context context;
        private int color;
        private int size = 1;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public T colorResId(int colorId) {
            color = context.getResources().getColor(colorId);
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }
    }
}
