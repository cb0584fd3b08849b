/*
 * Describes one unit cell in a sectioned FlexibleAdapter grid. It stores a unit's ids, title and
 * icon address and inflates item_classify_unit_item. On bind it writes the title, loads the icon
 * with Glide and forwards taps on the front view to an OnClickUnitItemListener. The adapter
 * assigns each item to a UnitHeader section through setHeader, and the nested ParentViewHolder
 * caches the three views and tunes FlexibleAdapter's drag, activation and swipe hooks for this
 * cell.
 */
package net.peldavia.view.classify.bean;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;
import java.util.List;

import net.peldavia.R;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.GenericTools;

public class UnitItem extends AbstractFlexibleItem<UnitItem.ParentViewHolder>
        implements ISectionable<UnitItem.ParentViewHolder, UnitHeader>, IFilterable, Serializable {

    private String unitUuid;
    private String title;
    private String icon;
    private String floorPlanUuid;
    private UnitHeader header;
    /**
     * Used only as the Glide context when binding, so it must stay valid while the item is on
     * screen.
     */
    private Context context;
    /**
     * May be null; a tap on the cell is then ignored.
     */
    private OnClickUnitItemListener onClickUnitItemListener;

    /**
     * Leaves title, icon and both uuids null until their setters run, so bind would show a null
     * title.
     */
    public UnitItem(Context context, OnClickUnitItemListener onClickUnitItemListener) {
        this.context = context;
        this.onClickUnitItemListener = onClickUnitItemListener;
    }

    public UnitItem(Context context,OnClickUnitItemListener onClickUnitItemListener, String title, String icon, String unitUuid, String floorPlanUuid) {
        this.context = context;
        this.onClickUnitItemListener = onClickUnitItemListener;
        this.title = title;
        this.icon = icon;
        this.unitUuid = unitUuid;
        this.floorPlanUuid = floorPlanUuid;
    }

    public String getFloorPlanUuid() {
        return floorPlanUuid;
    }

    public void setFloorPlanUuid(String floorPlanUuid) {
        this.floorPlanUuid = floorPlanUuid;
    }

    public String getUnitUuid() {
        return unitUuid;
    }

    public void setUnitUuid(String unitUuid) {
        this.unitUuid = unitUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality: two items holding the same uuid and title are still distinct to the
        // adapter, which affects how updateDataSet and lookups match items.
        return this == o;
    }

    @Override
    public boolean filter(String constraint) {
        // Reports no match for any constraint, so a filtered adapter keeps none of these items.
        return false;
    }

    @Override
    public UnitHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(UnitHeader header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_classify_unit_item;
    }

    @Override
    public ParentViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ParentViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ParentViewHolder holder, int position, List payloads) {
        holder.mUnitName.setText(getTitle());
        // A Glide load is issued into the view even when there is no icon, which replaces any
        // request a recycled holder still had for another item's image.
        if (!TextUtils.isEmpty(getIcon())) {
            Glide.with(context).load(getIcon()).into(holder.mIcon);
        } else {
            Glide.with(context).load("").into(holder.mIcon);
        }
        // The listener is set again on every bind so a recycled holder reports the item it
        // currently shows, not the one it was first bound to.
        holder.mHoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickUnitItemListener != null)
                    onClickUnitItemListener.onClickUnitItem(UnitItem.this);
            }
        });
    }

    public interface OnClickUnitItemListener {
        void onClickUnitItem(UnitItem unitItem);
    }

    /**
     * Views are looked up once per holder and reused across binds; front_view is both the tap
     * target and the swipe front.
     */
    static final class ParentViewHolder extends FlexibleViewHolder {

        public TextView mUnitName;
        public ImageView mIcon;
        public LinearLayout mHoldView;

        public ParentViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mUnitName = (TextView) view.findViewById(R.id.tv_name);
            mIcon = (ImageView) view.findViewById(R.id.iv_icon);
            mHoldView = (LinearLayout) view.findViewById(R.id.front_view);
        }

        @Override
        protected void setDragHandleView(@NonNull View view) {
            // The handle is only shown and registered when the adapter has handle drag on;
            // ClassifyPresent turns it off, so the handle is hidden there.
            if (mAdapter.isHandleDragEnabled()) {
                view.setVisibility(View.VISIBLE);
                super.setDragHandleView(view);

            } else {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Logs the adapter position before handing the click to FlexibleViewHolder's selection
            // handling.
            L.e(" position " + getAdapterPosition());
            super.onClick(view);
        }

        @Override
        public boolean onLongClick(View view) {
            L.e(" position " + getAdapterPosition());
            return super.onLongClick(view);
        }

        @Override
        protected void toggleActivation() {
            super.toggleActivation();
        }

        @Override
        public float getActivationElevation() {
            // Elevation while activated comes from GenericTools.dip2px with 4f for the item's
            // context.
            return GenericTools.dip2px(itemView.getContext(), 4f);
        }

        @Override
        protected boolean shouldActivateViewWhileSwiping() {
            return false;
        }

        @Override
        protected boolean shouldAddSelectionInActionMode() {
            return false;
        }

        /**
         * Swipes move this view; with both rear views null there is nothing revealed behind it.
         */
        @Override
        public View getFrontView() {
            return mHoldView;
        }

        @Override
        public View getRearLeftView() {
            return null;
        }

        @Override
        public View getRearRightView() {
            return null;
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {

        }
    }
}
