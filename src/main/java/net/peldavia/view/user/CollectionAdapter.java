/*
 * Binds Collection records into swipe rows, with each row view wrapped in a DragDelItem alongside
 * a side delete menu. isStart picks the mode: -1 is browsing, with distance, a checkbox, a right
 * area that opens GuideActivity and a delete button. Other values show a single button that hands
 * the place back through the view's setPlaceResult. In browsing mode, three maps keyed by list
 * position hold each row's checkbox, right area and checked state, which the presenter reads and
 * changes through the public methods. Deletes touch both the database table and the shared list.
 */
package net.peldavia.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.db.CollectionTable;
import net.peldavia.db.HistoryTable;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.util.MapUtil;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.user.present.MyCollectionPresent;
import net.peldavia.widget.sideslip.DragDelItem;

/**
 *  MyCollectionActivity 的 lv 适配器
 */
public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private List<Collection> list;
    /**
     * -1 means browsing; 1 and 0 label the pick button as start or end.
     */
    private int isStart;
    /**
     * When true the list holds History rows, deleted through HistoryTable; otherwise rows go
     * through CollectionTable.
     */
    private boolean isFootprint;
    private MyCollectionPresent  myCollectionPresent;
    private Map<Integer,CheckBox> allCheckBox;
    private Map<Integer, LinearLayout> allRightLayout;
    /**
     * A missing key means unchecked; only taps on a checkbox add entries.
     */
    private Map<Integer,Boolean> allIsChecked;

    /**
     * Captured once from Position at construction, so every distance is measured from where the
     * user was when the adapter was built.
     */
    private double startLat,startLon;

    private CollectionTable cTable;
    private HistoryTable hTable;



    public CollectionAdapter(Context context, List<Collection> list, int isStart, boolean isFootprint, MyCollectionPresent myCollectionPresent) {
        this.context = context;
        this.list = list;
        this.isStart = isStart;
        this.isFootprint = isFootprint;
        this.myCollectionPresent  = myCollectionPresent;
        allCheckBox = new HashMap<>();
        allRightLayout = new HashMap<>();
        allIsChecked  = new HashMap<>();

        startLat = Position.getCurrentPosition().getLat();
        startLon = Position.getCurrentPosition().getLon();

        cTable = new CollectionTable(context);
        hTable = new HistoryTable(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Collection getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Collection collection = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            // Inflated with a null parent, then wrapped, so the DragDelItem becomes the row view
            // and carries the ViewHolder tag; recycled rows reuse both.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collection,null);
            View menuView = LayoutInflater.from(context).inflate(R.layout.item_sideslip_btn,null);
            convertView = new DragDelItem(convertView,menuView);
            vh = new ViewHolder();

            vh.img_place = (ImageView) convertView.findViewById(R.id.iv_pic);
            vh.tv_place  = (TextView) convertView.findViewById(R.id.tv_store);
            vh.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            vh.btn_del = (Button) convertView.findViewById(R.id.btn_sideslip_del);
            vh.ll_right = (LinearLayout) convertView.findViewById(R.id.collection_right);
            vh.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
            vh.cb_selected = (CheckBox) convertView.findViewById(R.id.cb_selected);
            vh.btn_start_or_end = (Button) convertView.findViewById(R.id.btn_start_or_end);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        // Every bound field is set on each call, since a recycled row still shows the last item it
        // held.
        Glide.with(context).load(collection.getPictureWebPath()).into(vh.img_place);
        // Type 1 shows the unit name; any other type shows the building name.
        if (1 == collection.getType()) {
            vh.tv_place.setText(collection.getUnitName());
        } else {
            vh.tv_place.setText(collection.getBuildingName());
        }
        vh.tv_addr.setText(collection.getAddress());

        if (isStart == -1) {
            // Distance from the stored start point to the item, turned into display text by
            // MapUtil.
            double distance = MapUtil.getDistance(startLat, startLon, collection.getLat(), collection.getLon());
            String disTxt = MapUtil.getDisTxt(distance);
            vh.tv_dis.setText(disTxt);
            vh.cb_selected.setTag("" + position);

            // Entries are put by position on each bind, so a recycled view is recorded under the
            // new position it now shows.
            allCheckBox.put(position,vh.cb_selected);
            allRightLayout.put(position,vh.ll_right);


            // 跳转到地图页
            vh.ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,GuideActivity.class);
                    if (1 == collection.getType()) {
                        intent.putExtra("buildingName",collection.getUnitName());
                    } else {
                        intent.putExtra("buildingName",collection.getBuildingName());
                    }
                    intent.putExtra("Lat",collection.getLat());
                    intent.putExtra("Lon",collection.getLon());
                    myCollectionPresent.getMyCollectionView().startActivityWithAnim(intent);
                }
            });


            vh.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is deleted from its table before it leaves the list; in footprint
                    // mode it is cast to History.
                    if (isFootprint) {
                        hTable.delete((History) list.get(position));
                    } else {
                        cTable.delete(list.get(position));
                    }
                    list.remove(position);
                    myCollectionPresent.getCollectionAdapter().notifyDataSetChanged();

                    // Checked flags after the deleted row move down one: with {0=true, 2=true,
                    // 3=false} and row 1 deleted, the result is {0=true, 1=true, 2=false}.
                    allRightLayout.remove(position);
                    allCheckBox.remove(position);
                    allIsChecked.remove(position);
                    Map<Integer,Boolean> shifted = new HashMap<>();
                    for (Map.Entry<Integer,Boolean> entry : allIsChecked.entrySet()) {
                        int key = entry.getKey();
                        shifted.put(key > position ? key - 1 : key, entry.getValue());
                    }
                    allIsChecked.clear();
                    allIsChecked.putAll(shifted);
                    // Once the last row is gone the empty view shows and the toolbar's right text
                    // is hidden.
                    if (list.size() == 0) {
                        myCollectionPresent.getMyCollectionView().setEmptyViewVisibility(View.VISIBLE);
                        myCollectionPresent.getMyCollectionView().setToolBarRightVisibility(View.GONE);
                    }
                }
            });

            vh.cb_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row never tapped has no entry, so its first tap stores true.
                    Boolean isChecked = allIsChecked.get(position);
                    if (isChecked == null) {
                        isChecked = false;
                    }
                    allIsChecked.put(position,!isChecked);
                }
            });

            // Restores the stored state, because a recycled checkbox would otherwise keep the
            // previous row's tick.
            if (allIsChecked.containsKey(position)) {
                vh.cb_selected.setChecked(allIsChecked.get(position));
            } else {
                vh.cb_selected.setChecked(false);
            }
        } else {
            // Picking mode hides the right area and shows the start or end button instead.
            vh.ll_right.setVisibility(View.GONE);
            vh.btn_start_or_end.setVisibility(View.VISIBLE);
            // For values other than 1 or 0 the button text is left as it was.
            if (isStart == 1) {
                vh.btn_start_or_end.setText(context.getString(R.string.set_be_start));
            } else if (isStart == 0) {
                vh.btn_start_or_end.setText(context.getString(R.string.set_be_end));
            }

            vh.btn_start_or_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is read again at click time by the bound position.
                    Collection  collection = list.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("buildingName",collection.getUnitName());
                    intent.putExtra("Lat",collection.getLat());
                    intent.putExtra("Lon",collection.getLon());
                    if (1 == collection.getType()) {
                        intent.putExtra(GuideActivity.INTENT_NAME, collection.getUnitName());
                    } else {
                        intent.putExtra(GuideActivity.INTENT_NAME, collection.getBuildingName());
                    }
                    // MyCollectionActivity's setPlaceResult sets the result and finishes,
                    // returning this place to the caller.
                    myCollectionPresent.getMyCollectionView().setPlaceResult(Activity.RESULT_OK,intent);
                }
            });
        }



        return  convertView;
    }

    public void setCheckBoxVisible(int visible) {
        // Walks keys 0 up to size minus one and applies the visibility to the checkbox stored
        // under each.
        for (int i = 0; i < allCheckBox.size(); i++) {
            allCheckBox.get(i).setVisibility(visible);
        }
    }

    public void setRightLayoutVisible (int visible) {
        for (int i = 0; i < allRightLayout.size(); i++) {
            allRightLayout.get(i).setVisibility(visible);
        }
    }

    public void clearChecked () {
        allIsChecked .clear();
    }

    /**
     * Returns the adapter's own map, not a copy, so changes made by the caller change the checked
     * state the adapter restores.
     */
    public  Map<Integer,Boolean> getAllIsChecked () {
        return allIsChecked;
    }


    class ViewHolder {
        ImageView img_place;
        TextView tv_place, tv_addr, tv_dis;
        Button btn_del,btn_start_or_end;
        LinearLayout ll_right;
        CheckBox cb_selected;
    }

}
