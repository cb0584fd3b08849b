/*
 * Lists Unit entries, showing each unit's name, building name and floor plan name, and highlights
 * one row at the position stored by setSelectPosition.
 */
package net.peldavia.view.inside;

import android.content.Context;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.Unit;

public class SingleCategoryAdapter extends RecyclerQuickAdapter<Unit> {
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectPosition = 0;

    public SingleCategoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Only stores the index; the caller has to notify the adapter so rows are rebound and the
     * highlight moves.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, Unit item) {
        helper.setText(R.id.tv_category_name, item.getName())
                .setText(R.id.tv_building_name, item.getBuildingName())
                .setText(R.id.tv_floor_plan_name,item.getFloorPlanName());
        // Both branches set a background, so a recycled row never keeps the highlight from an
        // earlier position.
        if (selectPosition == helper.getPosition())
            helper.setBackgroundRes(R.id.rl_item_category, R.color.normal_bg);
        else helper.setBackgroundRes(R.id.rl_item_category, R.color.white);
    }
}
