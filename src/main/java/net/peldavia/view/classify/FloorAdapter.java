/*
 * Fills the floor dialog grid, binding only each floor's name into its text view; the row layout
 * comes from the caller.
 */
package net.peldavia.view.classify;

import android.content.Context;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.view.classify.bean.Floor;

public class FloorAdapter extends RecyclerQuickAdapter<Floor> {

    public FloorAdapter(Context context,int layoutId) {
        super(context, layoutId);
    }


    @Override
    protected void convert(int viewType, RecylerViewHelper helper, Floor floor) {
        helper.setText(R.id.tv_floor, floor.getName());
    }
}
