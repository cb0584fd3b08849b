/*
 * Binds building search totals to rows: the name goes in the first text field and a phrase
 * containing the total number of results goes in the second.
 */
package net.peldavia.view.search;

import android.content.Context;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.SearchBuildingTotal;

public class SearchBuildingTotalAdapter extends RecyclerQuickAdapter<SearchBuildingTotal>{
    public SearchBuildingTotalAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, SearchBuildingTotal searchBuildingTotal) {
        helper.setText(R.id.tv_search_city_name, searchBuildingTotal.getName());
        // The count text is the arrange string, then getTotalNum, then the result_num string; a
        // total of 12 sits between those two resources.
        helper.setText(R.id.tv_search_city_number, (context.getString(R.string.arrange)) + searchBuildingTotal.getTotalNum() + context.getString(R.string.result_num));
    }
}
