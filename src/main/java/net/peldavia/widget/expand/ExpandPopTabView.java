/*
 * Manages a row of equal-width tabs backed by four parallel lists (tab views, content views, popup
 * heights, keep-open flags), all indexed by the order in which tabs are added. openIndex holds the
 * tab whose drop-down is showing, or -1 when none is. Opening a tab builds a new PopupWindow under
 * the row, and at most one is shown at a time. Content views report picks through onItemSelected,
 * which retitles the matching tab and closes the popup unless that tab keeps it open.
 */
package net.peldavia.widget.expand;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs. Tapping a tab opens its content view in a drop-down below the row, tapping
 * it again closes it. A selection in the content puts its text on the tab.
 */
public class ExpandPopTabView extends LinearLayout {

    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> contents = new ArrayList<>();
    private final List<Integer> heights = new ArrayList<>();
    private final List<Boolean> keepOpens = new ArrayList<>();
    private PopupWindow popupWindow;
    private int openIndex = -1;
    private OnExpandViewClickListener onExpandViewClickListener;

    public interface OnExpandViewClickListener {
        void onClick();
    }

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnExpandViewClickListener(OnExpandViewClickListener listener) {
        this.onExpandViewClickListener = listener;
    }

    /**
     * Adds a tab showing text; view opens below the row with the given height. With keepOpen the
     * drop-down stays open after a selection.
     */
    public void addItemToExpandTab(String text, View view, int height, boolean keepOpen) {
        final TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tab.setPadding(0, padding, 0, padding);
        // The index is captured before the add calls below, so it equals this tab's position in
        // all four lists.
        final int index = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outside listener is told of every tab click before the drop-down opens or
                // closes.
                if (onExpandViewClickListener != null) {
                    onExpandViewClickListener.onClick();
                }
                // A second click on the open tab closes its drop-down; a click on any other tab
                // switches to that tab's content.
                if (openIndex == index) {
                    dismissPopWindow();
                } else {
                    showPop(index);
                }
            }
        });
        tabs.add(tab);
        contents.add(view);
        heights.add(height);
        keepOpens.add(keepOpen);
        // A zero width with weight 1 gives every tab an equal share of the row.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Called by a content view when one of its entries is picked.
     */
    public void onItemSelected(View content, String showText) {
        // The content is matched against the views passed to addItemToExpandTab; a view not added
        // there is ignored.
        int index = contents.indexOf(content);
        if (index < 0) {
            return;
        }
        tabs.get(index).setText(showText);
        if (!keepOpens.get(index)) {
            dismissPopWindow();
        }
    }

    public void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // This is reset even when no popup is showing, so it can always be called to clear the
        // open state.
        openIndex = -1;
    }

    private void showPop(int index) {
        // Closing the current popup first keeps only one drop-down on screen.
        dismissPopWindow();
        View content = contents.get(index);
        // A view may have only one parent, so content still attached from an earlier popup is
        // detached before it is reused.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // This uses the row's width once laid out, and MATCH_PARENT before layout; the height is
        // the one given for this tab.
        popupWindow = new PopupWindow(content, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                heights.get(index));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches on the open tab are consumed so they do not dismiss the popup.
                // Otherwise the tab's own click, arriving after an outside dismissal had reset
                // openIndex, would reopen it instead of closing it.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE && isOnOpenTab(event);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This keeps openIndex in step when the popup closes through an outside touch or
                // by other means, not only through dismissPopWindow.
                openIndex = -1;
            }
        });
        popupWindow.showAsDropDown(this);
        openIndex = index;
    }

    /**
     * This compares raw screen coordinates with the tab's on-screen bounds: a tab at (0, 200)
     * sized 180×48 matches x in [0, 180) and y in [200, 248).
     */
    private boolean isOnOpenTab(MotionEvent event) {
        if (openIndex < 0) {
            return false;
        }
        View tab = tabs.get(openIndex);
        int[] location = new int[2];
        tab.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + tab.getWidth()
                && y >= location[1] && y < location[1] + tab.getHeight();
    }
}
