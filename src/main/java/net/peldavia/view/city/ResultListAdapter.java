/*
 * Shows search results as plain rows holding only each city's name, in the single layout given by
 * the caller.
 */
package net.peldavia.view.city;

import android.content.Context;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.City;

/**
 * 搜索结果适配器
 */
public class ResultListAdapter extends RecyclerQuickAdapter<City> {
    /**
     * The layoutId must contain a tv_name text view, which convert fills.
     */
    public ResultListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, City city) {
        helper.setText(R.id.tv_name, city.getName());
    }
}
