/*
 * Represents one building row inside a section headed by a BuildingHeader, for use with
 * FlexibleAdapter. The adapter calls createViewHolder to inflate the row layout, then
 * bindViewHolder to fill in the building's name, its distance from the current position and its
 * icon. A tap on the row's front view starts InMapActivity with the building's name and uuid and
 * the uuid of the selected city taken from Position. The nested holder turns off swipe activation
 * and selection in action mode, and it shows the drag handle only when the adapter enables handle
 * dragging.
 */
package net.peldavia.view.main.bean;

import android.animation.Animator;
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
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.io.Serializable;
import java.util.List;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.util.GenericTools;
import net.peldavia.util.MapUtil;
import net.peldavia.view.inside.InMapActivity;

public class BuildingItem extends AbstractFlexibleItem<BuildingItem.ParentViewHolder>
        implements ISectionable<BuildingItem.ParentViewHolder, BuildingHeader>, IFilterable, Serializable {

  /**
   * Set by the adapter through setHeader; null until this item is placed under a section.
   */
  private BuildingHeader header;
  /**
   * Used for Glide loads and for starting InMapActivity, so it must be a Context that can start
   * activities.
   */
  private Context context;
  private String buildingUuid;
  private String buildingName;
  private String icon;
  private double lat;
  private double lon;

  /**
   * All values are stored as given, with no checks; a null or empty icon is handled later, at bind
   * time.
   */
  public BuildingItem(Context context, String uuid, String name, String icon, double lat,
      double lon) {
    this.context = context;
    this.buildingUuid = uuid;
    this.buildingName = name;
    this.icon = icon;
    this.lat = lat;
    this.lon = lon;

  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getBuildingName() {
    return buildingName;
  }

  public void setBuildingName(String buildingName) {
    this.buildingName = buildingName;
  }

  public String getBuildingUuid() {
    return buildingUuid;
  }

  public void setBuildingUuid(String buildingUuid) {
    this.buildingUuid = buildingUuid;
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

  /**
   * Identity only: two items with the same uuid are still different, so the adapter can hold
   * duplicates and can only find an item through the exact instance.
   */
  @Override
  public boolean equals(Object o) {
    return this == o;
  }

  /**
   * Reports no match for any constraint, so this item never counts as passing a filter.
   */
  @Override
  public boolean filter(String constraint) {
    return false;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_main_building_item;
  }

  @Override
  public BuildingHeader getHeader() {
    return header;
  }

  @Override
  public void setHeader(BuildingHeader header) {
    this.header = header;
  }

  @Override
  public ParentViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater,
      ViewGroup parent) {
    return new ParentViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
  }

  /**
   * Payloads are ignored, so every bind, including a partial update, rewrites all the views and
   * replaces the click listener.
   */
  @Override
  public void bindViewHolder(FlexibleAdapter adapter, ParentViewHolder holder, int position,
      List payloads) {

    holder.mBuildingName.setText(getBuildingName());
    // The item's coordinates come first and the current position second, and Position is read on
    // each bind.
    double distance = MapUtil.getDistance(getLat(), getLon(),
            Position.getCurrentPosition().getLat(), Position.getCurrentPosition().getLon());
    String dis = MapUtil.getDisTxt(distance);
    holder.mDistance.setText(dis);
    // TextUtils.isEmpty is true for both null and "", so either one shows the no-logo image; for
    // example, an icon of "" loads R.mipmap.icon_no_logo.
    if (!TextUtils.isEmpty(getIcon())) {
      Glide.with(context).load(getIcon()).into(holder.mIcon);
    } else {
      Glide.with(context).load(R.mipmap.icon_no_logo).into(holder.mIcon);
    }
    holder.mHoldView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The getters and Position.SELECT_CITY are read when the tap happens, not at bind time, so
        // later setter calls or a change of city are reflected in the extras.
        Intent intent = new Intent(context, InMapActivity.class);
        intent.putExtra("buildingName", getBuildingName());
        intent.putExtra("buildingUuid", getBuildingUuid());
        intent.putExtra("cityUuid", Position.SELECT_CITY.cityUuid);
        context.startActivity(intent);
      }
    });
  }

  /**
   * Caches the row's views once per inflated layout so binds do not look them up again; mHoldView
   * is both the click target and the swipeable front view.
   */
  static final class ParentViewHolder extends ExpandableViewHolder {

    public TextView mBuildingName;
    public TextView mDistance;
    public ImageView mIcon;
    public RelativeLayout mHoldView;

    public ParentViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);
      mBuildingName = (TextView) view.findViewById(R.id.tv_building_name);
      mDistance = (TextView) view.findViewById(R.id.tv_distance);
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
      // Runs on create and on recycle, so visibility must be set on both branches; otherwise a
      // recycled row could keep a handle from a previous state.
      if (mAdapter.isHandleDragEnabled()) {
        // Show handle
        view.setVisibility(View.VISIBLE);
        super.setDragHandleView(view);
      } else {
        // Hide handle
        view.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View view) {
      super.onClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
      return super.onLongClick(view);
    }

    @Override
    protected void toggleActivation() {
      super.toggleActivation();
    }

    /**
     * The elevation is dip2px applied to 4f with the item view's own context.
     */
    @Override
    public float getActivationElevation() {
      return GenericTools.dip2px(itemView.getContext(), 4f);
    }

    /**
     * Returning false leaves the row unactivated while it is being swiped.
     */
    @Override
    protected boolean shouldActivateViewWhileSwiping() {
      return false;
    }

    /**
     * Returning false means this holder adds no selection of its own while action mode is active.
     */
    @Override
    protected boolean shouldAddSelectionInActionMode() {
      return false;
    }

    /**
     * The swipe front is the same RelativeLayout that carries the click listener.
     */
    @Override
    public View getFrontView() {
      return mHoldView;
    }

    /**
     * No rear views on either side, so a swipe has no background layout to show.
     */
    @Override
    public View getRearLeftView() {
      return null;
    }

    @Override
    public View getRearRightView() {
      return null;
    }

    /**
     * Left empty, so no scroll animators are added for this row.
     */
    @Override
    public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {

    }
  }


}
