/*
 * One hospital row in a section headed by a HospitalHeader, for use with FlexibleAdapter. Binding
 * fills in the name, the grade, the distance from the current position and the logo, falling back
 * to a no-logo image. A tap reports an analytics event, copies the item's fields into a new Block,
 * stores it in the shared static Position.CURRENT_BLOCK and then starts HospitalMapActivity with
 * the block's uuid and name. The nested holder caches the row's views, shows the drag handle only
 * when handle dragging is enabled and uses the front view for swiping.
 */
package net.peldavia.view.main.bean;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.io.Serializable;
import java.util.List;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.common.UmengManager;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.util.GenericTools;
import net.peldavia.util.MapUtil;
import net.peldavia.view.inside.HospitalMapActivity;

public class HospitalItem extends AbstractFlexibleItem<HospitalItem.ParentViewHolder>
        implements ISectionable<HospitalItem.ParentViewHolder, HospitalHeader>, Serializable {

    private HospitalHeader header;
    private Context context;
    private String uuid;
    private String icon;
    private String name;
    private double lat;
    private double lon;

    /**
     * The order is uuid, icon, name, unlike BuildingItem's uuid, name, icon, so callers must pass
     * icon before name here.
     */
    public HospitalItem(Context context, String uuid, String icon, String name, double lat, double lon,String grade,String address) {
        this.context = context;
        this.uuid = uuid;
        this.icon = icon;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.grade = grade;
        this.address = address;

    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Declared below the accessors but set in the constructor like the other fields.
     */
    private String grade;
    private String address;

    /**
     * Identity only, so the adapter treats separate items for the same hospital as distinct.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public HospitalHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(HospitalHeader header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_main_hospital_item;
    }

    @Override
    public ParentViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ParentViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    /**
     * Payloads are ignored, so each bind resets every view and the click listener.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ParentViewHolder holder, int position, List payloads) {
        holder.tvName.setText(getName());
        // The grade string is shown as given, in the rate view.
        holder.tvRate.setText(getGrade());
        double distance = MapUtil.getDistance(getLat(),getLon(), Position.getCurrentPosition().getLat(), Position.getCurrentPosition().getLon());
        String dis = MapUtil.getDisTxt(distance);
        holder.tvDistance.setText(dis);
        // Both null and "" fall back to R.mipmap.icon_no_logo.
        if(!TextUtils.isEmpty(getIcon())) {
            Glide.with(context).load(getIcon()).into(holder.mIcon);
        }else{
            Glide.with(context).load(R.mipmap.icon_no_logo).into(holder.mIcon);
        }
        // The getters are read at tap time, so the Block reflects any setter calls made after
        // binding.
        holder.mHoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManager.sendToUMeng(context, "main4hospital_enter_hospital");
                // Each tap builds a fresh Block holding all seven fields, including grade, logo
                // and address, which are not sent as extras.
                Block block = new Block();
                block.setLat(getLat());
                block.setLon(getLon());
                block.setGrade(getGrade());
                block.setLogo(getIcon());
                block.setAddress(getAddress());
                block.setName(getName());
                block.setUuid(getUuid());
                // The shared static is assigned before startActivity, so it already holds this
                // hospital when the new screen starts, and it replaces whatever block a previous
                // tap stored.
                Position.CURRENT_BLOCK = block;
                // Only the uuid and name travel in the Intent; the other fields are available only
                // through Position.CURRENT_BLOCK.
                Intent intent = new Intent(context, HospitalMapActivity.class);
                intent.putExtra("blockUuid", block.getUuid());
                intent.putExtra("blockName", block.getName());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Finds the row's views once per inflation; tvRate shows the grade and mHoldView is both click
     * target and swipe front.
     */
    static final class ParentViewHolder extends ExpandableViewHolder {

        public TextView tvName;
        public TextView tvDistance;
        public TextView tvRate;
        public ImageView mIcon;
        public RelativeLayout mHoldView;

        public ParentViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            tvRate = (TextView) view.findViewById(R.id.tv_rate);
            mIcon = (ImageView) view.findViewById(R.id.ib_pic);
            mHoldView = (RelativeLayout) view.findViewById(R.id.front_view);

        }

        /**
         * Sets the proper view that will be identified as draggable handle on user interaction;
         * therefore the view's TouchListener will be set internally to start Drag. This method is
         * automatically called when the ViewHolder is created or recycled.
         *
         * @param view the actual draggable handle
         */
        @Override
        protected void setDragHandleView(@NonNull View view) {
            // Visibility is set on both branches because this runs on create and on recycle.
            if (mAdapter.isHandleDragEnabled()) {
                // Show handle
                view.setVisibility(View.VISIBLE);
                super.setDragHandleView(view);
            } else {
                // Hide handle
                view.setVisibility(View.GONE);
            }
        }

        /**
         * The elevation is dip2px applied to 4f with the item view's context, as in BuildingItem.
         */
        @Override
        public float getActivationElevation() {
            return GenericTools.dip2px(itemView.getContext(), 4f);
        }

        /**
         * The swipe front is the same RelativeLayout that carries the click listener.
         */
        @Override
        public View getFrontView() {
            return mHoldView;
        }

    }
}
