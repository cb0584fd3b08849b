/*
 * Caches each child view by id on its first lookup, so rebinding a reused row skips findViewById.
 * Every setter goes through getView(int), changes one child and returns this.
 */
package net.peldavia.adapter.recycleradaper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of the quick adapters. It finds the row's views once and offers setters that return
 * the helper, so calls can be chained.
 */
public class RecylerViewHelper extends RecyclerView.ViewHolder {

    /**
     * Views found so far, keyed by id. A lookup that finds nothing stores null, which reads back
     * as absent, so a missing id is searched again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RecylerViewHelper(View itemView) {
        super(itemView);
    }

    /**
     * @return the row's root view
     */
    public View getView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: asking for a type the view is not fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public RecylerViewHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecylerViewHelper setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a color resource id resolved through the row's context; a raw color int
        // passed here would be read as an id.
        view.setTextColor(itemView.getContext().getResources().getColor(colorRes));
        return this;
    }

    public RecylerViewHelper setTVMaxEms(int viewId, int maxEms) {
        TextView view = getView(viewId);
        view.setMaxEms(maxEms);
        return this;
    }

    public RecylerViewHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecylerViewHelper setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public RecylerViewHelper setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecylerViewHelper setWidth(int viewId, int width) {
        View view = getView(viewId);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The width is in pixels or a LayoutParams constant; the view must already have layout
        // params, or this line throws.
        lp.width = width;
        view.setLayoutParams(lp);
        return this;
    }

    public RecylerViewHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
