/*
 * A row view holding content at full width and a menu laid out just past its right edge, outside
 * its own bounds. Sliding works through translationX on both children: swipe sets the offset
 * directly, clamped to the menu width, and smoothOpenMenu or smoothCloseMenu animate it over 200
 * ms. state is switched at the start of an animation, not at its end.
 */
package net.peldavia.widget.sideslip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row with a menu hidden past its right edge. swipe slides the row left by a distance (at
 * most the menu width) and uncovers the menu; smoothOpenMenu and smoothCloseMenu animate to open
 * or closed. state is 1 while open, 0 while closed. DragDelListView drives it.
 */
public class DragDelItem extends ViewGroup {

    private static final long ANIMATION_DURATION = 200;

    final View mContentView;
    final View mMenuView;
    int mDownX;
    int state;
    /**
     * How far the row is slid left, in pixels, kept between 0 and the menu width by swipe and by
     * the animation targets.
     */
    private int offset;
    private ValueAnimator animator;

    public DragDelItem(View contentView, View menuView) {
        this(contentView.getContext(), contentView, menuView);
    }

    private DragDelItem(Context context, View contentView, View menuView) {
        super(context);
        mContentView = contentView;
        mMenuView = menuView;
        addView(contentView);
        addView(menuView);
    }

    void swipe(int dis) {
        // With a 150 px menu, dis 200 gives 150 and dis -20 gives 0.
        setOffset(Math.max(0, Math.min(dis, mMenuView.getWidth())));
    }

    void smoothOpenMenu() {
        state = 1;
        // state changes at once, so it reads open while the slide is still running.
        animateTo(mMenuView.getWidth());
    }

    void smoothCloseMenu() {
        state = 0;
        animateTo(0);
    }

    private void animateTo(int target) {
        // Cancels any running slide so two animators never write the offset. The new one starts
        // from the current offset.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // Both children move by the same amount, so the menu stays against the content's right
        // edge while the layout itself does not change.
        mContentView.setTranslationX(-offset);
        mMenuView.setTranslationX(-offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A known parent width is forced exactly onto the content. An unspecified width is passed
        // through unchanged.
        boolean widthKnown = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int contentWidthSpec = widthKnown
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                : widthMeasureSpec;
        mContentView.measure(contentWidthSpec,
                getChildMeasureSpec(heightMeasureSpec, 0, mContentView.getLayoutParams().height));
        int height = mContentView.getMeasuredHeight();
        // The menu takes its natural width and exactly the content's height.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row's own size is the content's size alone. The menu shows only when translated into
        // view.
        setMeasuredDimension(mContentView.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        // Placed from x = width onward, so at offset 0 it is fully off to the right.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
    }
}
