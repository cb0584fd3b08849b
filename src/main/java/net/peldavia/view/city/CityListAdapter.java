/*
 * Fills one RecyclerView with three kinds of rows, picked by MultiCityListSupport from the
 * position: the located city at position 0, a grid of hot cities at 1, and one row per city from 2
 * onward. A click on any of them reaches the single OnItemClick listener with a City. City rows
 * show a letter header only when their first pinyin letter differs from the row before.
 * letterIndexes from CityListModel maps a letter to a row position through getLetterPosition.
 */
package net.peldavia.view.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecyclerMultitemTypeSupport;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.util.PinyinUtils;
import net.peldavia.view.city.model.CityListModel;

public final class CityListAdapter extends RecyclerQuickAdapter<City> {

    private List<City> allCities;
    private List<City> hotCities;
    private HashMap<String, Integer> letterIndexes;
    private OnItemClick onItemClick;
    private Context context;
    private String locatedCity;// 定位城市
    private String locateCityUuid;// 定位城市的uuid

    /**
     * This constructor leaves context, the city lists and letterIndexes null, so the hot row, the
     * city rows and getLetterPosition need the six-argument constructor.
     */
    public CityListAdapter(Context mContext, BaseRecyclerMultitemTypeSupport baseRecyclerMultitemTypeSupport) {
        super(mContext, baseRecyclerMultitemTypeSupport);
    }

    public CityListAdapter(Context mContext, BaseRecyclerMultitemTypeSupport baseRecyclerMultitemTypeSupport,
                           String locatedCity, String locateCityUuid,
                           List<City> allCities, CityListModel data) {
        this(mContext, baseRecyclerMultitemTypeSupport);
        this.context = mContext;
        this.locatedCity = locatedCity;
        this.locateCityUuid = locateCityUuid;
        this.allCities = allCities;
        // Hot cities and letter positions come from the model, while the all-cities list is passed
        // separately and read by index when headers are decided.
        this.hotCities = data.getHotCities();
        this.letterIndexes = data.getLetterIndexes();
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, final City city) {
        View mView = helper.getView();
        if (mView == null) {
            return;
        }

        switch (viewType) {
            case MultiCityListSupport.CITY_LIST_ITEM_LOCATE://定位城市
                helper.setText(R.id.tv_located_city, locatedCity);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A located name that is null or empty makes the row ignore clicks;
                        // otherwise a City carrying only name and uuid is built for the listener.
                        if (!TextUtils.isEmpty(locatedCity)) {
                            City city = new City();
                            city.setName(locatedCity);
                            city.setUuid(locateCityUuid);
                            if (onItemClick != null) {
                                onItemClick.itemClick(city);
                            }
                        }
                    }
                });
                break;
            case MultiCityListSupport.CITY_LIST_ITEM_HOT: //热门城市

                WrapGridView grid = (WrapGridView) mView.findViewById(R.id.gv_hot_city);
                // A new grid adapter is made each time this row is bound, wrapping the same
                // hotCities list.
                final HotCityGridAdapter hotCityGridAdapter = new HotCityGridAdapter(context, hotCities);
                grid.setAdapter(hotCityGridAdapter);
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onItemClick != null) {
                            onItemClick.itemClick(hotCityGridAdapter.getItem(position));
                        }
                    }
                });
                break;
            case MultiCityListSupport.CITY_LIST_ITEM_ALL: //所有城市
                // City rows start at position 2, so this test always passes for them.
                if (helper.getPosition() >= 1) {
                    helper.setText(R.id.tv_item_city_listview_name, city.getName());
                    final String currentLetter = PinyinUtils
                            .getFirstLetter(city.getPinYin());
                    String nextLetter = "";
                    if (helper.getPosition() >= 1) {
                        // The other letter comes from allCities at position - 1, the row above;
                        // for example rows 5 and 6 whose cities share a first letter show a header
                        // on row 5 only.
                        nextLetter = PinyinUtils.getFirstLetter(allCities.get(
                                helper.getPosition() - 1).getPinYin());
                    }

                    // 现实字母所在的TextView
                    if (!TextUtils.equals(currentLetter, nextLetter)) {
                        helper.setVisible(R.id.tv_item_city_listview_letter,
                                true);
                        helper.setVisible(R.id.v_letter_line, true);
                        // The header and its divider line are set visible or hidden on each bind,
                        // so a recycled row never keeps a header from an earlier city.
                        helper.setText(R.id.tv_item_city_listview_letter, currentLetter);
                    } else {
                        helper.setVisible(R.id.tv_item_city_listview_letter, false);
                        helper.setVisible(R.id.v_letter_line, false);
                    }

                    // Only the name text is clickable, not the header area above it.
                    helper.setOnClickListener(R.id.tv_item_city_listview_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClick != null) {
                                onItemClick.itemClick(city);
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * 根据字母查询到当前字母所在的position
     */
    public int getLetterPosition(String str) {
        Integer index = letterIndexes.get(str);
        // A letter with no entry gives -1; for example, with letters {"A": 2} a lookup of "Z"
        // returns -1.
        return index == null ? -1 : index;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        public void itemClick(City city);
    }

}
