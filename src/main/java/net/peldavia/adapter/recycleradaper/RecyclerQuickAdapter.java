/*
 * Fixes the holder type to RecylerViewHelper, so a subclass only writes convert. Each new row gets
 * a fresh helper wrapped around the inflated view, which then caches that row's child views.
 */
package net.peldavia.adapter.recycleradaper;

import android.content.Context;
import android.view.View;

/**
 * The quick adapter the screens extend: rows are bound through a RecylerViewHelper.
 */
public abstract class RecyclerQuickAdapter<T> extends BaseRecylerAdapter<T, RecylerViewHelper> {

    public RecyclerQuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public RecyclerQuickAdapter(Context context, BaseRecyclerMultitemTypeSupport multitemTypeSupport) {
        super(context, multitemTypeSupport);
    }

    @Override
    protected RecylerViewHelper getAdapterHelper(View itemView) {
        return new RecylerViewHelper(itemView);
    }
}
