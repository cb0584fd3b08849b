/*
 * Drives the city picker screen between CityListView and CityListModel. loadingData fills
 * allCities either at once from the local cache or later from the network callback. locFailureDeal
 * may then pick a default city, and initCityAdapter hands the list, with its header entries added,
 * to the view. Clicks in the full list or the search results go through sendCityInfoBack, which
 * updates the shared Position state and returns the city name as the activity result.
 * searchTxtChange filters allCities, and onLetterChange scrolls to a letter's section.
 */
package net.peldavia.view.city.present;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.common.Position;
import net.peldavia.model.CityInfo;
import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.city.CityListAdapter;
import net.peldavia.view.city.MultiCityListSupport;
import net.peldavia.view.city.ResultListAdapter;
import net.peldavia.view.city.model.CityListModel;

public class CityListPresent extends BasePresent {
    /**
     * These are the values of locateState, which is read from the intent extra
     * INTENT_LOCATE_STATE; a missing extra counts as FAILED.
     */
    public static final int FAILED = 1;
    public static final int SUCCESS = 2;
    public static final String INTENT_LOCATE_STATE = "locateState";

    private CityListView cityListView;
    private CityListModel cityListModel;
    private CityListAdapter cityListAdapter;
    private ResultListAdapter resultListAdapter;

    /**
     * Holds the list returned by the model. When the cache is empty it starts empty and is filled
     * in the network callback, and addBaseCities later inserts the header entries into this same
     * list.
     */
    private List<City> allCities;

    /**
     * locateState is switched to SUCCESS after the fallback runs, while intentLocateState keeps
     * the state passed in by the intent.
     */
    private int locateState;
    private int intentLocateState;



    /**
     * Callbacks the screen implements so the presenter can show results, toggle the search views
     * and close with a result.
     */
    public interface CityListView extends BaseView {
        void setResultViewVisibility(int visibility);

        void setEmptyViewVisibility(int visibility);

        void setCityInfoResult(int result, Intent intent);

        void setToolbarNavigationResult(int result, Intent intent);

        void initCityListAdapter(List<City> citys);

        void hideSoftInput();
    }

    public CityListPresent(CityListView cityListView) {
        super(cityListView);
        this.cityListView = cityListView;
        cityListModel = new CityListModel(mContext);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Both fields start equal, and only locateState changes afterwards.
        intentLocateState = locateState = intent.getIntExtra(INTENT_LOCATE_STATE,FAILED);
    }

    @Override
    public void loadingData() {
        allCities = cityListModel.getAllCity(new CityCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
                cityListView.showLoading(R.string.loading);
            }

            @Override
            public void onReceiveCityList(List<City> data, int totalNum) {
                cityListModel.dealCitiesData(data);
                // allCities here is the empty list returned by getAllCity, so filling it keeps the
                // same object that the rest of the presenter refers to.
                allCities.addAll(data);
                // Runs before initCityAdapter, so allCities.get(0) inside locFailureDeal is still
                // a real city and not a header entry.
                locFailureDeal();

                initCityAdapter(allCities);
            }

            @Override
            public void onFailure(int code, String msg) {
                cityListView.showToast(mContext.getString(R.string.net_error));
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                cityListView.hideLoading();
            }
        });

        if (allCities.size() != 0) {
            locFailureDeal();
            initCityAdapter(allCities);
        }
    }

    /**
     * When locating failed, the first city becomes both the selected and the current city, and its
     * coordinates are used for both positions. Switching locateState to SUCCESS makes this
     * fallback run at most once per screen.
     */
    private void locFailureDeal() {
        if (locateState == FAILED && !allCities.isEmpty()) {
            locateState = SUCCESS;
            City city = allCities.get(0);
            CityInfo cityInfo = new CityInfo(city.getUuid(), city.getName(), city.getLat(), city.getLon());
            Position.SELECT_CITY.setCityInfo(cityInfo);
            Position.CURRENT_CITY.setCityInfo(cityInfo);
            Position.setCurrentPosition(city.getLat(), city.getLon());
            Position.setLocPosition(city.getLat(), city.getLon());
        }
    }

    private void initCityAdapter(List<City> data) {
        // The toast covers an empty list, whether it came from the cache or from the server.
        if (data == null || data.isEmpty()) {
            cityListView.showToast(R.string.net_error);
        } else {
            List<City> modifyData = cityListModel.addBaseCities(data);
            cityListView.initCityListAdapter(modifyData);
        }
    }

    public void setCityListAdapter(RecyclerView recycler, List<City> data) {
        // The adapter is built once with the selection at that moment; later calls only reattach
        // it and replace its items.
        if (cityListAdapter == null) {
            cityListAdapter = new CityListAdapter(mContext,
                    new MultiCityListSupport(),
                    Position.SELECT_CITY.cityName,
                    Position.SELECT_CITY.cityUuid,
                    allCities,
                    cityListModel);
        }

        cityListAdapter.setOnItemClick(new CityListAdapter.OnItemClick() {
            @Override
            public void itemClick(City city) {
                sendCityInfoBack(city);
            }
        });

        recycler.setAdapter(cityListAdapter);
        // Clearing before addAll makes the adapter show exactly data instead of appending to
        // earlier items.
        cityListAdapter.clear();
        cityListAdapter.addAll(data);
    }

    public void onClickToolBarNavigation() {
        // A city name is returned only when the screen was opened after a failed location and some
        // city is selected. Otherwise the result carries no data.
        if (intentLocateState == CityListPresent.FAILED && !TextUtils.isEmpty(Position.SELECT_CITY.cityName)) {
            Intent intent = new Intent();
            intent.putExtra("cityName", Position.SELECT_CITY.cityName);
            cityListView.setToolbarNavigationResult(Activity.RESULT_OK, intent);
        } else {
            cityListView.setToolbarNavigationResult(Activity.RESULT_OK, null);
        }
    }

    public void setResultListAdapter(RecyclerView recycler) {
        if (resultListAdapter == null) {
            resultListAdapter = new ResultListAdapter(mContext, R.layout.item_city_search);
        }
        recycler.setAdapter(resultListAdapter);
        resultListAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                City city = resultListAdapter.getItem(position);
                sendCityInfoBack(city);
            }
        });
    }

    /**
     * Entries without a uuid are ignored. The selection is saved only when it changed. For the
     * current city, when a located position is known, the located coordinates are kept instead of
     * the city's own.
     */
    private void sendCityInfoBack(City city) {
        if (city.getUuid() == null) {
            return;
        }
        if (!city.getUuid().equals(Position.SELECT_CITY.cityUuid)) {
            cityListModel.saveClickInfo(city);
        }
        if (city.getUuid().equals(Position.CURRENT_CITY.cityUuid) && Position.LOC_POSITION != null) {
            Position.setCurrentPosition(Position.LOC_POSITION.getLat(), Position.LOC_POSITION.getLon());
        } else {
            Position.setCurrentPosition(city.getLat(), city.getLon());
        }

        Intent intent = new Intent();
        intent.putExtra("cityName", city.getName());
        cityListView.setCityInfoResult(Activity.RESULT_OK, intent);
    }

    /**
     * Matching is a plain substring test of the lowercased query on name or pinyin, so "bei"
     * matches a city whose pinyin is "beijing". setResultListAdapter must have run before a query
     * that finds matches.
     */
    public void searchTxtChange(String q) {
        if (TextUtils.isEmpty(q)) {
            cityListView.setEmptyViewVisibility(View.GONE);
            cityListView.setResultViewVisibility(View.GONE);
        } else {
            String keyword = q.toLowerCase();
            List<City> result = new ArrayList<>();
            // Once addBaseCities has run, allCities also holds the header entries, so they take
            // part in the search.
            for (City city : allCities) {
                if (city.getName().contains(keyword) || city.getPinYin().contains(keyword)) {
                    result.add(city);
                }
            }

            if (result.size() == 0) {
                cityListView.setEmptyViewVisibility(View.VISIBLE);
                cityListView.setResultViewVisibility(View.GONE);
            } else {
                cityListView.setEmptyViewVisibility(View.GONE);
                cityListView.setResultViewVisibility(View.VISIBLE);

                resultListAdapter.clear();
                resultListAdapter.addAll(result);
            }
        }
    }

    public void onLetterChange(RecyclerView cityRecycler, String pinyin) {
        // Before the adapter is built there is nothing to scroll, so the letter change is ignored.
        if (cityListAdapter != null) {
            int letterPosition = cityListAdapter.getLetterPosition(pinyin);
            cityRecycler.scrollToPosition(letterPosition);
        }
    }
}
