/*
 * A ListView whose rows are DragDelItem views that slide left to reveal a menu, driven from this
 * list's touch handling. On down it picks the touched row; if a different row was left open, it
 * closes that row and blocks swiping for the rest of this gesture. Move slides the row while the
 * gesture stays mostly horizontal, and up snaps it open when dragged past half the menu width,
 * otherwise shut. closed, oldView and oldPosition carry the last touched row and whether it is
 * open across gestures, and setCan switches swiping off.
 */
package net.peldavia.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;

@SuppressWarnings("unused")
public class DragDelListView extends ListView {

    private Context context;
    private DragDelItem mTouchView;
    private float mDownX;
    private float mDownY;
    private int mTouchPosition;

    private boolean moveable = false;
    public DragDelListView(Context context) {
        super(context);
        init(context);
    }

    public DragDelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragDelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
   /**
    * True when the last row released was snapped shut, so any row may start a swipe.
    */
   private boolean closed=true;
    private DragDelItem oldView = null;
    private int oldPosition = -1;

    private void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Off any row this is -1 and getChildAt gets a negative index, which yields null,
                // so the gesture is ignored. Every row must be a DragDelItem or the cast fails.
                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

                mTouchView = (DragDelItem) getChildAt(
                        mTouchPosition - getFirstVisiblePosition());
                if (mTouchView != null) {
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // Swiping is allowed on the row already open or when nothing is open; touching
                    // another row only closes the open one.
                    if (oldPosition == mTouchPosition || closed) {
                        moveable=true;
                        mTouchView.mDownX = (int) mDownX;
                    } else {
                        moveable = false;
                      if(oldView!=null) {
                          oldView.smoothCloseMenu();
                      }
                      closed = true;
                    }
                    oldPosition=mTouchPosition;
                    oldView=mTouchView;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchView != null&&moveable&&can) {
                    // The drag must exceed half the menu width (integer division): with a 200 px
                    // menu, down at 500 and up at 380 moves 120 > 100, so the menu opens.
                    if (mTouchView.mDownX - ev.getX() > mTouchView.mMenuView.getWidth() / 2) {
                        mTouchView.smoothOpenMenu();
                        closed=false;
                    }else {
                        mTouchView.smoothCloseMenu();
                       closed=true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Swipes only while vertical drift stays within the first child's height and
                // horizontal travel is at least vertical travel times 2 dp in pixels: at density 3
                // that factor is 6, so 10 px of vertical drift needs 60 px sideways.
                if(mTouchView != null && ! (Math.abs(mDownY - ev.getY())> getChildAt(0).getHeight()) &&
                        !(Math.abs(mDownX - ev.getX())<Math.abs(mDownY - ev.getY())*dp2px(2)) && moveable&&can) {
                    int dis = (int) (mTouchView.mDownX - ev.getX());
                    // state 1: menu already open
                    if(mTouchView.state == 1) {
                        // Adding the menu width measures the drag from the open position rather
                        // than from closed.
                        dis += mTouchView.mMenuView.getWidth();
                    }
                   mTouchView.swipe(dis);
                    if (Math.abs(dis) > 5) {
                        // Beyond 5 px the event reaches ListView as a cancel, so the list does not
                        // also scroll or click the row.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * When false, move and up no longer slide rows, but down still closes another open row.
     */
    private boolean can = true;
    public void setCan(boolean can){
        this.can = can;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

}
