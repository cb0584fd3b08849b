package net.peldavia.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tab views, one per page. A tap on a tab selects it and reports the new and the previous
 * selection; setCurrentItem only records the selection.
 */
public class Indicator extends LinearLayout {

    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * @return the tab view at position, or null when there is none
     */
    public View getItemView(int position) {
        return getChildAt(position);
    }

    public void setCurrentItem(int position) {
        currentItem = position;
    }

    void setAdapter(IndicatorAdapter adapter) {
        removeAllViews();
        currentItem = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = currentItem;
                    currentItem = position;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            addView(tab);
        }
    }

    /**
     * Gives the number of tabs and the view of each.
     */
    public abstract static class IndicatorAdapter {

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup container);
    }
}
