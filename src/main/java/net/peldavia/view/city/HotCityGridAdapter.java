/*
 * Supplies the hot-city names to the grid inside the hot row of CityListAdapter, one text cell per
 * City. Cells are reused through a holder kept in each view's tag, so each text view is found only
 * once.
 */
package net.peldavia.view.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.open.android.lib.model.City;

public final class HotCityGridAdapter extends BaseAdapter {
    private List<City> list = new ArrayList<>();
    private Context context;

    public HotCityGridAdapter(Context context, List<City> hotCities) {
        // The empty list from the field is replaced by the caller's list, which must not be null
        // because getCount and getItem read it directly.
        this.list = hotCities;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final City getItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        if (convertView == null) {
            myHolder = new MyHolder();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout root's own layout parameters.
            convertView = mInflater.inflate(R.layout.item_hot_city, null);
            // The holder is tagged before its text view is filled in; both happen before the view
            // is returned.
            convertView.setTag(myHolder);
            myHolder.textView = (TextView) convertView.findViewById(R.id.city_hot_text);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        myHolder.textView.setText(list.get(position).getName());
        return convertView;
    }

    private final class MyHolder {
        TextView textView;
    }
}
