/*
 * Maps list positions to three row types and each type to a layout for CityListAdapter. Positions
 * 0 and 1 are their own types, located and hot; every later position is a city row.
 */
package net.peldavia.view.city;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecyclerMultitemTypeSupport;

public class MultiCityListSupport implements BaseRecyclerMultitemTypeSupport {

    static final int VIEW_TYPE_COUNT = 3;

    static final int CITY_LIST_ITEM_LOCATE = 0;
    static final int CITY_LIST_ITEM_HOT = 1;
    static final int CITY_LIST_ITEM_ALL = 2;

    @Override
    public int getItemViewType(Object item, int positon) {
        // Positions 0 and 1 equal the LOCATE and HOT constants, so the position is returned as is;
        // position 5 gives 2.
        int result = positon;
        if (positon >= 2) {//从第三个开始是所有城市的列表
            result = CITY_LIST_ITEM_ALL;
        }
        return result;
    }

    @Override
    public int getLayoutId(int itemType) {
        int result;
        switch (itemType) {
            case CITY_LIST_ITEM_LOCATE:
                result = R.layout.view_locate_city;
                break;
            case CITY_LIST_ITEM_HOT:
                result = R.layout.view_hot_city;
                break;
            case CITY_LIST_ITEM_ALL:
            // Any type other than 0 or 1 uses the city row layout.
            default:
                result = R.layout.item_city;
                break;
        }
        return result;
    }

    @Override
    public boolean isConvert(Object item, int position) {
        return true;
    }
}
