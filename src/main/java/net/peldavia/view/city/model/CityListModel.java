/*
 * Loads the city list for the city picker and keeps derived views of it. getAllCity reads the
 * local CityTable cache. Only when that cache is empty does it start a network request, and the
 * caller's callback must then pass the result to dealCitiesData, which replaces the cache.
 * addBaseCities sorts the list by pinyin, puts two header entries in front and rebuilds
 * letterIndexes, which maps each first letter to the position where its run starts.
 */
package net.peldavia.view.city.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.db.CityTable;
import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.open.android.lib.model.builder.CityBuilder;
import net.peldavia.util.PinyinUtils;
import net.peldavia.view.BaseModel;

public class CityListModel extends BaseModel {
    private CityTable cityTable;
    private List<City> allCities;
    private List<City> hotCities;
    private HashMap<String, Integer> letterIndexes;

    public CityListModel(Context context) {
        super(context);
        cityTable = new CityTable(context);
    }

    /**
     * Returns the cached cities, or a new empty list when the cache is empty. In that case the
     * data arrives later through cityCallBack, and hotCities keeps its old value until
     * dealCitiesData runs.
     */
    public List<City> getAllCity(CityCallBack cityCallBack) {
        allCities = cityTable.query();
        if (allCities.isEmpty()) {
            getCitiesListFromNet(cityCallBack);
            return new ArrayList<>();
        } else {
            hotCities = initHotCities(allCities);
            return allCities;
        }
    }

    private void getCitiesListFromNet(CityCallBack cityCallBack) {
        CityBuilder cityBuilder = new CityBuilder();
        // Only the first page, of at most 50 cities, is requested.
        cityBuilder.pageIndex(1).pageSize(50);
        manager.reqCityList(cityBuilder, cityCallBack);
    }

    public void dealCitiesData(List<City> data) {
        allCities = data;
        hotCities = initHotCities(data);
        // The table is cleared before inserting, so the cache holds exactly the latest server
        // list.
        cityTable.delete();
        cityTable.insertAll(data);
    }

    public void saveClickInfo(City city) {
        Position.SELECT_CITY.setCityInfo(city.getUuid(),
                city.getName(),
                city.getLat(),
                city.getLon());
    }

    /**
     * Takes the first five cities in the given order, or all of them when there are fewer; a list
     * of 3 gives 3 hot cities.
     */
    private List<City> initHotCities(List<City> allCities) {
        List<City> hotCities = new ArrayList<>();
        if (allCities.size() >= 5) {
            for (int i = 0; i < 5; i++) {
                hotCities.add(allCities.get(i));
            }
        } else {
            hotCities.addAll(allCities);
        }

        return hotCities;
    }

    public List<City> getHotCities() {
        return hotCities;
    }

    public List<City> addBaseCities(List<City> data) {
        // Orders only by the lowercased first pinyin character. Collections.sort is stable, so
        // cities sharing a first letter keep their relative order.
        Collections.sort(data, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                char l = lhs.getPinYin().toLowerCase().charAt(0);
                char r = rhs.getPinYin().toLowerCase().charAt(0);
                return l == r ? 0 : l > r ? 1 : -1;
            }
        });

        // The two header entries are inserted after sorting, so they stay at positions 0 and 1
        // whatever their pinyin. The list passed in is changed in place and also returned.
        City locCity = new City();
        locCity.setName("定位");
        locCity.setPinYin("0");
        data.add(0, locCity);

        City hotCity = new City();
        hotCity.setName("热门");
        hotCity.setPinYin("1");
        data.add(1, hotCity);

        initLetterIndexes(data);

        return data;
    }

    private void initLetterIndexes(List<City> data) {
        letterIndexes = new HashMap<>();
        // Records an index only where the first letter differs from the previous entry's. With
        // letters B, B, C at indexes 2 to 4, this stores B to 2 and C to 4.
        for (int index = 0; index < data.size(); index++) {
            String curLetter = PinyinUtils.getFirstLetter(data.get(index).getPinYin());
            String preLetter = index >= 1 ? PinyinUtils.getFirstLetter(data.get(index - 1).getPinYin()) : "";
            if (!TextUtils.equals(curLetter, preLetter)) {
                letterIndexes.put(curLetter, index);
            }
        }
    }

    public HashMap<String, Integer> getLetterIndexes() {
        return letterIndexes;
    }
}
