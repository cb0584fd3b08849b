/*
 * Binds each Block in a recycler list to one row, showing its logo, name, address and its distance
 * from the device's current position. The distance is formatted by MapUtil from the block's
 * coordinates and the coordinates Position currently reports. Tapping the row's entry area starts
 * GuideActivity with the block's name and coordinates as extras, so the next screen gets
 * everything it needs through the Intent alone.
 */
package net.peldavia.view.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.common.Position;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.util.MapUtil;
import net.peldavia.view.guide.GuideActivity;

public class MoreHospitalAdapter extends RecyclerQuickAdapter<Block> {

    public MoreHospitalAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Called once per bound row. The listener captures the final block, so a tap always sends the
     * Block this row was last bound to, even after recycling.
     */
    @Override
    protected void convert(int viewType, RecylerViewHelper helper, final Block block) {
        ImageView typeIconView = helper.getView(R.id.iv_icon);
        Glide.with(context).load(block.getLogo()).into(typeIconView);
        helper.setText(R.id.tv_name, block.getName()).setText(R.id.tv_position, block.getAddress());
        // Position is read at bind time, so the distance text stays as it was when the row was
        // bound until the row is bound again.
        double distance = MapUtil.getDistance(block.getLat(), block.getLon(), Position.getCurrentPosition().getLat(), Position.getCurrentPosition().getLon());
        String dis = MapUtil.getDisTxt(distance);
        helper.setText(R.id.tv_distance, dis);
        helper.setOnClickListener(R.id.ll_enter_room
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Lat and Lon go in as doubles, so the receiving screen must read them
                        // back as double extras under these exact keys.
                        Intent intent = new Intent(context, GuideActivity.class);
                        intent.putExtra("buildingName", block.getName());
                        intent.putExtra("Lat", block.getLat());
                        intent.putExtra("Lon", block.getLon());
                        context.startActivity(intent);
                    }
                });
    }
}
