/*
 * Binds Unit search results to rows, putting the unit name in tv_search_city_name and its floor
 * plan name in tv_search_city_number.
 */
package net.peldavia.view.search;

import android.content.Context;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.Unit;

public class SearchUnitAdapter extends RecyclerQuickAdapter<Unit> {
    public SearchUnitAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, Unit unit) {
        helper.setText(R.id.tv_search_city_name, unit.getName());
        helper.setText(R.id.tv_search_city_number, unit.getFloorPlanName());
    }
}
