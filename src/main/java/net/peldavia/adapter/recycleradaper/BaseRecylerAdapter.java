/*
 * Keeps the rows in its own list and maps RecyclerView's callbacks onto it: getItemViewType asks
 * the type support or gives 0, onCreateViewHolder inflates that type's layout and wraps it with
 * getAdapterHelper, and onBindViewHolder hands the row's item to convert. The add, addAll, remove
 * and clear methods each end in notifyDataSetChanged, so every visible row is rebound and no item
 * animations run. A click listener set at any time reaches rows already created, because each
 * row's handler reads the field at click time.
 */
package net.peldavia.adapter.recycleradaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with one layout, or with several through a
 * BaseRecyclerMultitemTypeSupport. Subclasses bind a row in convert. Every change of the list
 * notifies the view.
 */
public abstract class BaseRecylerAdapter<T, H extends RecylerViewHelper> extends RecyclerView.Adapter<H> {

    protected Context context;
    /**
     * Layout used by the single-layout constructor; 0 when a type support picks the layouts
     * instead.
     */
    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    private final BaseRecyclerMultitemTypeSupport multitemTypeSupport;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public BaseRecylerAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.multitemTypeSupport = null;
    }

    public BaseRecylerAdapter(Context context, BaseRecyclerMultitemTypeSupport multitemTypeSupport) {
        this.context = context;
        this.layoutResId = 0;
        this.multitemTypeSupport = multitemTypeSupport;
    }

    /**
     * Binds one row; viewType is 0 unless a type support gives the types.
     */
    protected abstract void convert(int viewType, H helper, T item);

    protected abstract H getAdapterHelper(View itemView);

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (multitemTypeSupport != null) {
            return multitemTypeSupport.getItemViewType(data.get(position), position);
        }
        return 0;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = multitemTypeSupport != null ? multitemTypeSupport.getLayoutId(viewType) : layoutResId;
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final H helper = getAdapterHelper(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at creation, because a
                // reused or shifted row would otherwise report an old index; NO_POSITION shows up
                // while a change is not yet laid out.
                int position = helper.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(H helper, int position) {
        T item = data.get(position);
        // When isConvert returns false, convert is skipped and the reused holder keeps whatever it
        // showed for its previous item.
        if (multitemTypeSupport == null || multitemTypeSupport.isConvert(item, position)) {
            // The holder's view type is the value getItemViewType gave for this position, so
            // convert sees the same type its layout was chosen by.
            convert(helper.getItemViewType(), helper, item);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
