/*
 * A divider line of size pixels above every row of a vertical list, spanning the list's padded
 * width minus a left and right margin. The base class reserves the gap through setItemOffsets and
 * paints the rectangle from getDividerBound into it.
 */
package net.peldavia.widget.pullrecyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line above each row of a vertical list, inset by a left and right margin in pixels.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final int leftMargin;
    private final int rightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    @Override
    protected Rect getDividerBound(View child, RecyclerView parent) {
        // Sits just above the child and follows its translation. For example, top 100, size 1 and
        // translationY 0.4 give the rows 99 to 100.
        int top = child.getTop() - size + Math.round(child.getTranslationY());
        // With width 480, no padding and margins 16 and 16, the line runs from 16 to 464.
        return new Rect(parent.getPaddingLeft() + leftMargin, top,
                parent.getWidth() - parent.getPaddingRight() - rightMargin, top + size);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        // Pushes the row down by size so the rectangle from getDividerBound falls into this gap.
        outRect.set(0, size, 0, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Raw pixels. No dp conversion is done.
         */
        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
