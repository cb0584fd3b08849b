/*
 * Shows each Block from a search as one row, with its name in the tv_search_city_name field of the
 * layout given to the constructor.
 */
package net.peldavia.view.search;

import android.content.Context;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.Block;

public class SearchBlockAdapter extends RecyclerQuickAdapter<Block>{
    public SearchBlockAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, Block block) {
        helper.setText(R.id.tv_search_city_name, block.getName());
    }
}
