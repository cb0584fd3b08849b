/*
 * A RelativeLayout that the user drags up and down and that snaps to one of three rest positions,
 * TOP, MID or BOTTOM, when released. onInterceptTouchEvent takes the gesture from the children
 * once the finger moves past the touch slop. onTouchEvent then feeds events to a GestureDetector,
 * whose onScroll moves the view, and on release snaps it to the zone that judge picks. The bounds
 * come from the window height given to setWinHeight, the layout's measured height and the head and
 * bottom views, and are recomputed on each touch and in setType. ScrollListener receives move and
 * snap offsets, and the up flag lets onLayout re-pin the view at the bottom after a relayout.
 */
package net.peldavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import net.peldavia.widget.util.ViewHelper;

public class DrawerLayout extends RelativeLayout {

    private View head;
    private View bottom;
    /**
     * Current rest position; judge overwrites it on every release and every scroll step, and
     * onLayout re-pins only while it is BOTTOM.
     */
    private Type type = Type.MID;

    /**
     * 位置：顶部
     * 中间
     * 底部
     */
    public enum Type {
        TOP, MID, BOTTOM
    }

    private float mLastTouchX;
    private float mLastTouchY;
    private int mTouchSlop;
    private GestureDetector gestureDetector;
    private Context context;
    /**
     * Window height in pixels from setWinHeight; it is 0 until set, and initBound derives the
     * middle and lowest positions from it.
     */
    private int mWinHeight;
    private int mHeadHeight = 0;
    private int mBottomHeight = 0;

    /**
     * Y targets for MID, TOP and BOTTOM, recomputed by initBound; onScroll refuses any Y outside
     * minHeight..maxHeight.
     */
    private int midHeight;
    private int minHeight;
    private int maxHeight;

    /**
     * Set by a release, by setType(BOTTOM) or by setUp; onLayout consumes it once to re-pin the
     * view to the bottom after a relayout.
     */
    private boolean up = false;

    private ScrollListener listener;

    public DrawerLayout(Context context) {
        super(context);
        init(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The detector gets events from both onInterceptTouchEvent and onTouchEvent, and its
        // GestureListener does the dragging.
        gestureDetector = new GestureDetector(context, new GestureListener());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setHead(View head) {
        this.head = head;
    }

    public void setBottom(View head) {
        this.bottom = head;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The DisListener hears of every event that passes through interception, before the slop
        // test.
        if (disListener != null) {
            disListener.onTouch();
        }
        final int action = ev.getAction();
        switch (action) {
            // The down position is the reference for the slop test below, and the down event also
            // falls through to the gesture detector so it can start tracking the gesture.
            case MotionEvent.ACTION_DOWN: {
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float y = ev.getY();

                final int yDiff = (int) Math.abs(y - mLastTouchY);
                final int xDiff = (int) Math.abs(x - mLastTouchX);
                // Past the touch slop on either axis, the layout takes the gesture from its
                // children, so later events arrive in onTouchEvent; this move is not passed to the
                // detector.
                if (yDiff > mTouchSlop || xDiff > mTouchSlop) {
                    return true;
                }
            }
        }
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Bounds are refreshed first because the head, bottom and own heights may have changed
        // since the last touch.
        initBound();
        boolean result = false;
        // On release the view jumps to the target of the zone it is in and reports the jump; e.g.
        // with minHeight 100, midHeight 500 and y 250, judge picks TOP and moveY is 100 - 250 =
        // -150.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            up = true;
            int moveY = 0;
            float y = getY();
            Type type = judge(y);
            if (type == Type.TOP) {
                moveY = (int) (minHeight - y);
                setY(minHeight);
            } else if (type == Type.BOTTOM) {
                setY(maxHeight);
                moveY = (int) (maxHeight - y);
            } else {
                setY(midHeight);
                moveY = (int) (midHeight - y);
            }
            if (listener != null) {
                listener.up(moveY, type);
            }
        } else {
            // Any other action clears the re-pin flag, so onLayout acts only right after a
            // release.
            up = false;
        }
        // Every event, the release included, still goes to the detector; returning true when it
        // consumed the event keeps the following events coming here.
        result = gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);

        return result;
    }

    /**
     * Head and bottom heights are updated only while the view is set and not GONE; otherwise the
     * last stored value, 0 at first, is kept. Example: window 1920, own height 800 and bottom 120
     * give midHeight (1920 - 800) / 2 = 560 and maxHeight 1920 - 800 - 120 = 1000.
     */
    private void initBound() {
        int mHeight = getMeasuredHeight();
        if (head != null && head.getVisibility() != View.GONE) {
            // The head's bottom padding is subtracted, so the TOP position lies that much higher
            // than the head's full height.
            mHeadHeight = head.getHeight() - head.getPaddingBottom();
        }
        if (bottom != null && bottom.getVisibility() != View.GONE) {
            mBottomHeight = bottom.getHeight();
        }

        minHeight = mHeadHeight;
        midHeight = (mWinHeight - mHeight) / 2;
        //因BOTTOM会在底下有部分，因此要加下边距
        maxHeight = mWinHeight;
        maxHeight = maxHeight - mHeight - mBottomHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After a release or setType(BOTTOM) the layout may have a new measured height; the bottom
        // target is recomputed from it and applied once, and the listener hears only of a real
        // change.
        if (type == Type.BOTTOM && up) {
            up = false;
            float y = getY();
            int destY = mWinHeight - this.getMeasuredHeight() - mBottomHeight;
            if (y != destY) {
                setY(destY);
                if (listener != null) {
                    listener.up((int) (destY - y), type);
                }
            }
        }
    }

    /**
     * 屏幕高度
     *
     * @param height
     */
    public void setWinHeight(int height) {
        this.mWinHeight = height;
    }

    class GestureListener implements GestureDetector.OnGestureListener {


        /**
         * touch
         * 按下动作
         *
         * @param motionEvent
         * @return
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true lets the detector keep tracking this gesture so that onScroll is
            // called for later moves.
            return true;
        }

        /**
         * touch
         * 如果手指按住一段时间且没有移动
         * 即便没有松开，也会回调这个方法
         *
         * @param motionEvent
         */
        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        /**
         * touch
         * 轻击手势
         *
         * @param motionEvent
         * @return
         */
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        /**
         * touch
         * 滚动手势
         *
         * @param e1
         * @param e2
         * @param distanceX
         * @param distanceY
         * @return
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // moveY is the distance from the down point to the current point, not the step since
            // the last callback, and it is added to the current Y; e.g. down at 100, now at 130
            // and Y 400 gives 430.
            float s = e1.getY();
            float e = e2.getY();

            int moveY = (int) (e - s);
            float y = getY() + moveY;

            // A move that would leave minHeight..maxHeight is dropped whole rather than clamped,
            // yet it is still reported as consumed.
            if (y < minHeight || y > maxHeight) {
                return true;
            }

            ViewHelper.setY(DrawerLayout.this, y);
            if (listener != null) {
                // judge also stores the zone in the type field while the view moves.
                listener.scroll(moveY, judge(y));
            }
            return true;
        }

        /**
         * touch
         * 长按手势
         *
         * @param motionEvent
         */
        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        /**
         * touch
         *
         * @param e1
         * @param e2
         * @param velocityX
         * @param velocityY
         * @return
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are consumed without moving the view; the snap on release in onTouchEvent
            // does the positioning.
            return true;
        }
    }

    public interface ScrollListener {


        /**
         * 动画结束后
         *
         * @param moveY moveY为0则不移动或在极限位置
         * @param type
         */
        void up(int moveY, Type type);

        /**
         * 移动过程中
         *
         * @param moveY
         * @param type
         */
        void scroll(int moveY, Type type);

    }

    /**
     * 设置位置
     *
     * @param type
     */
    public void setType(Type type) {
        // Acts only on a real change, and sets the zone directly instead of asking judge as a
        // release does.
        if (this.type != type) {

            this.type = type;
            initBound();
            int moveY = 0;
            float y = getY();
            if (type == Type.TOP) {
                setY(minHeight);
                moveY = (int) (minHeight - y);
            } else if (type == Type.BOTTOM) {
                // Arms the re-pin so that the next layout pass moves the view to the bottom worked
                // out from its new height.
                up = true;
                setY(maxHeight);
                moveY = (int) (maxHeight - y);
            } else {
                setY(midHeight);
                moveY = (int) (midHeight - y);
            }
            if (listener != null) {
                listener.up(moveY, type);
            }
        }
    }

    /**
     * 获取当前位置
     *
     * @return
     */
    public Type getType() {
        return this.type;
    }

    /**
     * 设置当前状态位置
     * 布局onLayout改变后会记录，用于移动置底后显示高度
     *
     * @param up
     */
    public void setUp(boolean up) {
        this.up = up;
    }

    private Type judge(float y) {
        // Zones split at the midpoints between targets, using integer division; e.g. min 100, mid
        // 500 and max 900 give TOP below 300, BOTTOM above 700 and MID otherwise, and the result
        // is also stored in type.
        if (y < (midHeight + minHeight) / 2) {
            type = Type.TOP;
        } else if (y > (maxHeight + midHeight) / 2) {
            type = Type.BOTTOM;
        } else {
            type = Type.MID;
        }
        return type;
    }

    private DisListener disListener;

    public interface DisListener {
        void onTouch();
    }

    public void setDisListener(DisListener listener) {
        this.disListener = listener;
    }

}
