// Stand-in for FlexibleAdapter on the android.support RecyclerView: shows a list of items, each
// section's header (an item's getHeader(), compared with equals) just before the first item
// that carries it. The view type is the item's layout. The drag, swipe, sticky-header and
// animation settings do nothing here; only the handle-drag one is kept, for isHandleDragEnabled.
package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static boolean DEBUG = false;

    private final List<T> items = new ArrayList<>();
    /** What is shown: the items with their headers put in. */
    private final List<IFlexible> shown = new ArrayList<>();
    private boolean headersShown;
    private boolean handleDragEnabled;

    public FlexibleAdapter(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        rebuild();
    }

    /**
     * Except for handle drag, this setting and the other setters below it (swipe, long-press drag,
     * scroll animation, orphan headers, unlinking) are ignored in this stub, while FlexibleAdapter
     * acts on them.
     */
    public FlexibleAdapter<T> setRemoveOrphanHeaders(boolean remove) {
        return this;
    }

    public FlexibleAdapter<T> setNotifyChangeOfUnfilteredItems(boolean notify) {
        return this;
    }

    public FlexibleAdapter<T> setAnimationOnScrolling(boolean enabled) {
        return this;
    }

    public FlexibleAdapter<T> setLongPressDragEnabled(boolean enabled) {
        return this;
    }

    public FlexibleAdapter<T> setHandleDragEnabled(boolean enabled) {
        handleDragEnabled = enabled;
        return this;
    }

    public boolean isHandleDragEnabled() {
        return handleDragEnabled;
    }

    public FlexibleAdapter<T> setSwipeEnabled(boolean enabled) {
        return this;
    }

    public FlexibleAdapter<T> setUnlinkAllItemsOnRemoveHeaders(boolean unlink) {
        return this;
    }

    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean display) {
        if (display) {
            showAllHeaders();
        }
        return this;
    }

    public FlexibleAdapter<T> showAllHeaders() {
        if (!headersShown) {
            headersShown = true;
            rebuild();
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Does nothing in this stub, whereas FlexibleAdapter pins the current section's header at the
     * top of the list.
     */
    public void enableStickyHeaders() {
    }

    public void disableStickyHeaders() {
    }

    /** Shows a copy of the given items from now on. */
    public void updateDataSet(List<T> items, boolean animate) {
        // The animate flag is ignored: the whole list is redrawn with notifyDataSetChanged,
        // without the per-item animations FlexibleAdapter can give.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        rebuild();
        notifyDataSetChanged();
    }

    private void rebuild() {
        shown.clear();
        List<IHeader> headers = new ArrayList<>();
        for (T item : items) {
            if (headersShown && item instanceof ISectionable) {
                IHeader header = ((ISectionable) item).getHeader();
                if (header != null && !contains(headers, header)) {
                    headers.add(header);
                    shown.add(header);
                }
            }
            shown.add(item);
        }
    }

    private static boolean contains(List<IHeader> headers, IHeader header) {
        for (IHeader h : headers) {
            if (h == header || h.equals(header)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (IFlexible item : shown) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item has the layout " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        shown.get(position).bindViewHolder(this, holder, position, payloads);
    }
}
