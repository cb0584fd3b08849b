/*
 * Binds each Building to a list row. The row shows its picture loaded through Glide, name, address
 * and formatted distance from the current position. Tapping the row's enter area starts
 * GuideActivity with the building name and coordinates.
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
import net.peldavia.open.android.lib.model.Building;
import net.peldavia.util.MapUtil;
import net.peldavia.view.guide.GuideActivity;

/**
 * 首页-更多-新楼广场-列表
 */

public class MoreBuildingAdapter extends RecyclerQuickAdapter<Building> {

    public MoreBuildingAdapter(Context context, int layoutResId) {
        // layoutResId is the row layout the base adapter inflates for every item.
        super(context, layoutResId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, final Building building) {
        ImageView typeIconView = (ImageView) helper.getView(R.id.iv_icon);
        Glide.with(context)
                .load(building.getPictureWebPath())
                .into(typeIconView);
        helper
                .setText(R.id.tv_name, building.getName())
                .setText(R.id.tv_position, building.getAddress());

        // Recomputed on every bind from Position.getCurrentPosition(), so rebound rows reflect the
        // latest position; getDisTxt turns the number into display text.
        double distance = MapUtil.getDistance(building.getLat(), building.getLon(),
                Position.getCurrentPosition().getLat(), Position.getCurrentPosition().getLon());
        String dis = MapUtil.getDisTxt(distance);
        helper.setText(R.id.tv_distance, dis);
        helper.setOnClickListener(R.id.ll_enter_room, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras use the keys "buildingName", "Lat" and "Lon" exactly; a reader must use
                // the same case-sensitive strings.
                Intent intent = new Intent(context, GuideActivity.class);
                intent.putExtra("buildingName", building.getName());
                intent.putExtra("Lat", building.getLat());
                intent.putExtra("Lon", building.getLon());
                context.startActivity(intent);
            }
        });

    }
}
