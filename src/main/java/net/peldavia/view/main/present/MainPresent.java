/*
 * Coordinates the main screen. It switches between a hospital fragment and a building fragment,
 * finds the user's city and starts each fragment's data load. loadingData switches to the checked
 * fragment and starts the location engine. A location fix, or a failed fix, leads to reqCityList,
 * which picks a city, updates the toolbar and calls fragmentLoadData. fragmentLoadData refreshes
 * whichever fragment presenter is visible. If that presenter does not exist yet, hadLoadedData
 * defers the load until switchFragment creates it. The class also serves as the activity-level
 * presenter for both fragment presenters, passing their loading and no-data requests on to the
 * view.
 */
package net.peldavia.view.main.present;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.common.UmengManager;
import net.peldavia.engine.OutLocationEngine;
import net.peldavia.model.LocationInfo;
import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.callback.IndoorCallBack;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.open.android.lib.model.Indoor;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.city.CityListActivity;
import net.peldavia.view.main.MHospitalFragment;
import net.peldavia.view.main.MNewBuildingFragment;
import net.peldavia.view.main.model.MainModel;
import net.peldavia.view.user.UserPageActivity;

public class MainPresent extends BasePresent
        implements MHospitalPresent.MHospitalAcPresent, MNewBuildingPresent.MNewBuildingAcPresent {
    /**
     * The tags let switchFragment find fragments it added earlier and show or hide them instead of
     * creating them again.
     */
    private static final String HOSPITAL_FRAGMENT_TAG = "hospitalFragmentTag";
    private static final String NEW_BUILDING_FRAGMENT_TAG = "newBuildingFragmentTag";
    /**
     * REQUEST_CODE and INTENT_BACK_CITY_NAME must match what the city list returns to
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 1;
    public static final String INTENT_BACK_CITY_NAME = "cityName";

    private MainView mainView;
    private MainModel mainModel;

    /**
     * Holds the last portrait id applied to the view, starting at the default icon.
     */
    private int defaultPortraitId = R.mipmap.user_icon;

    private MHospitalPresent mHospitalPresent;
    private MNewBuildingPresent mNewBuildingPresent;

    /**
     * Set when a city is picked from the list, so the next fragment switch also reloads the other
     * fragment.
     */
    private boolean hadChangeCity;
    /**
     * Becomes true after the first switchFragment, so the city-change reload applies only to later
     * switches.
     */
    private boolean hadSwitchFragment;

    private WifiManager wm;
    private OutLocationEngine outLocationEngine;
    // 1代表定位失败，2代表定位成功
    private int locateState = 1;
    /**
     * Decides whether loadingData starts the location engine. stopLoc clears it; onClickReLoc and
     * setNeedLocating can set it again.
     */
    private boolean needLocating = true;
    private boolean intoUserPage;
    private String locCityName;
    /**
     * Set when fragmentLoadData runs before the visible fragment's presenter exists.
     * switchFragment then replays the load.
     */
    private boolean hadLoadedData = false;

    public interface MainView extends BaseView {
        boolean getBuildingChecked();
        String getToolBarRightText();
        void setToolBarRightText(String str);
        void setPortraitBackgroundResource(int portraitId);
        void showNoDataDialog();
        void showLocFailureDialog();
        void startUserPageActivity(Intent intent);
        void startCityListActivity(Intent intent);
    }

    public MainPresent(MainView view) {
        super(view);
        mainView = view;
        mainModel = new MainModel(mContext);
        outLocationEngine = new OutLocationEngine(mContext);
    }

    /**
     * Hides the fragment that is not checked, then shows the checked one or creates and adds it. A
     * new fragment's presenter is obtained by passing this, which makes it available to
     * fragmentLoadData. Only creating the hospital fragment shows the loading indicator.
     */
    public void switchFragment() {
        FragmentManager fManager = mainView.getFrManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        boolean isBuilding = mainView.getBuildingChecked();
        MHospitalFragment hFragment
                = (MHospitalFragment) fManager.findFragmentByTag(HOSPITAL_FRAGMENT_TAG);
        MNewBuildingFragment nbFragment
                = (MNewBuildingFragment) fManager.findFragmentByTag(NEW_BUILDING_FRAGMENT_TAG);
        if (isBuilding) {
            if (hFragment != null) transaction.hide(hFragment);
            if (nbFragment == null) {
                nbFragment = new MNewBuildingFragment();
                mNewBuildingPresent = nbFragment.getMNewBuildingPresent(this);
                transaction.add(R.id.fl_fragment, nbFragment, NEW_BUILDING_FRAGMENT_TAG);
            } else {
                transaction.show(nbFragment);
            }
        } else {
            if (nbFragment != null) transaction.hide(nbFragment);
            if (hFragment == null) {
                hFragment = new MHospitalFragment();
                showLoading(R.string.loading);
                mHospitalPresent = hFragment.getMHospitalPresent(this);
                transaction.add(R.id.fl_fragment, hFragment, HOSPITAL_FRAGMENT_TAG);
            } else {
                transaction.show(hFragment);
            }
        }
        transaction.commit();
        // Example: on the building tab the user picks a new city, so the building list reloads in
        // onActivityResult. The next switch to hospitals then shows loading and reloads that list
        // too, and clears hadChangeCity so later switches do not reload.
        if (hadChangeCity && hadSwitchFragment) {
            mainView.showLoading(R.string.loading);
            hadChangeCity = false;
            fragmentLoadData();
        }
        hadSwitchFragment = true;
        // Replays a load that fragmentLoadData deferred because this fragment's presenter did not
        // exist yet.
        if (hadLoadedData) {
            fragmentLoadData();
            hadLoadedData = false;
        }
    }

    /**
     * Without a selected city uuid, the visible list is cleared and the no-data dialog is shown
     * instead of making a request. Loading is deferred while the visible fragment's presenter is
     * null.
     */
    public void fragmentLoadData() {
        boolean isBuilding = mainView.getBuildingChecked();
        // Only the visible fragment's presenter is checked, chosen by the building toggle.
        if (isBuilding ? mNewBuildingPresent == null : mHospitalPresent == null) {
            hadLoadedData = true;
        } else {
            if (TextUtils.isEmpty(Position.SELECT_CITY.cityUuid)) {
                if (!isBuilding) mHospitalPresent.clearData();
                else mNewBuildingPresent.clearData();
                mainView.hideLoading();
                showNoDataDialog();
            } else if (isBuilding) mNewBuildingPresent.refresh();
            else mHospitalPresent.refresh();
        }
    }

    /**
     * Sends the current locate state (1 or 2) so the city list can show whether locating failed.
     */
    public void onClickToolBarRight() {
        UmengManager.sendToUMeng(mContext, "main_click_change_city");
        Intent intent = new Intent(mContext, CityListActivity.class);
        intent.putExtra("locateState", locateState);
        mainView.startCityListActivity(intent);
    }

    /**
     * When a city name has already been located, only the city list is requested again. Otherwise
     * the location engine restarts.
     */
    public void onClickReLoc() {
        mainView.showLoading(R.string.loading);
        String locString = mContext.getResources().getString(R.string.locating);
        mainView.setToolBarRightText(locString);
        needLocating = true;
        if (!TextUtils.isEmpty(locCityName)) {
            reqCityList(locCityName);
        } else {
            outLocationEngine.start();
        }
    }

    public void setOutLocationEngineListener() {
        outLocationEngine.setOutLocationListener(new OutLocationEngine.OutLocationListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                // A fix without a city name falls back to the first city in the list and does not
                // stop the engine.
                if (TextUtils.isEmpty(locationInfo.getCity())) {
                    reqCityList("");
                } else {
                    locCityName = locationInfo.getCity();
                    // Both the current and the located position take the fix's coordinates before
                    // the city list is requested.
                    Position.setCurrentPosition(locationInfo.getLatitude(), locationInfo.getLongitude());
                    Position.setLocPosition(locationInfo.getLatitude(), locationInfo.getLongitude());
                    stopLoc();
                    reqCityList(locationInfo.getCity());
                    // Uses the WifiManager set up in loadingData. A non-null result marks the
                    // current position as indoor with its building and floor plan uuids; a null
                    // result or a failure leaves the position unchanged.
                    mainModel.reqIndoor(locationInfo, wm, new IndoorCallBack() {
                        @Override
                        public void onFailure(int code, String msg) {
                            L.e(msg);
                        }

                        @Override
                        public void onReceiveIndoor(Indoor indoor) {
                            if (indoor != null) {
                                Position.getCurrentPosition().setBuildingUuid(indoor.getBuildingUuid());
                                Position.getCurrentPosition().setfUuid(indoor.getFloorPlanUuid());
                                Position.getCurrentPosition().setIndoor(true);
                            }
                        }
                    });
                }
            }

            @Override
            public void onLocationFailure() {
                stopLoc();
                reqCityList("");
            }
        });
    }

    /**
     * Resets locateState to failure, hides loading, shows the location-failure dialog and sets the
     * failed text in the toolbar.
     */
    private void locateFailure() {
        locateState = 1;
        String locString = mContext.getResources().getString(R.string.located_failed);
        mainView.hideLoading();
        mainView.showLocFailureDialog();
        mainView.setToolBarRightText(locString);
    }

    private void reqCityList(final String cityName) {
        mainModel.reqCityList(new CityCallBack() {
            @Override
            public void onReceiveCityList(List<City> citys, int totalNum) {
                // With a null or empty list, c stays a new City, and it is still saved, shown in
                // the toolbar and followed by a load.
                City c = new City();
                if (citys != null && !citys.isEmpty()) {
                    if (!TextUtils.isEmpty(cityName)) {
                        boolean isHad = false;
                        for (City city : citys) {
                            // Matches by exact name. Example: the name "A" is not in ["B","C"], so
                            // B is chosen and both positions move to B's coordinates. On a match
                            // the positions from the location fix are kept.
                            if (city.getName().equals(cityName)) {
                                isHad = true;
                                c = city;
                                break;
                            }
                        }
                        if (!isHad) {
                            c = citys.get(0);
                            Position.setLocPosition(c.getLat(), c.getLon());
                            Position.setCurrentPosition(c.getLat(), c.getLon());
                        }
                    } else {
                        c = citys.get(0);
                        Position.setLocPosition(c.getLat(), c.getLon());
                        Position.setCurrentPosition(c.getLat(), c.getLon());
                    }
                }
                mainModel.saveLocationCityInfo(c);
                // Any received city list counts as a successful locate, including one that falls
                // back to the first city.
                locateState = 2;
                mainView.setToolBarRightText(c.getName());
                fragmentLoadData();
            }

            @Override
            public void onFailure(int code, String msg) {
                locateFailure();
                L.e(msg);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and its only button ends the process with System.exit(0).
     */
    public void getTokenFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(R.string.alert)
                .setMessage(R.string.networt_error)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                }).show();
    }

    public void setNeedLocating(boolean need) {
        needLocating = need;
    }

    public boolean needLocating() {
        return needLocating;
    }

    /**
     * The view is updated only when the model's id differs from the last one applied, so an
     * unchanged portrait is not set again.
     */
    public void resetPortrait() {
        int portraitId = mainModel.getPortraitId();
        if (portraitId != defaultPortraitId) {
            mainView.setPortraitBackgroundResource(portraitId);
            defaultPortraitId = portraitId;
        }
    }

    public void onClickPortrait() {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        mainView.startUserPageActivity(intent);
        // Makes the next onResume refresh the portrait once, after returning from the user page.
        intoUserPage = true;
    }

    /**
     * The WifiManager is fetched once and kept. A scan starts on every call, so the indoor request
     * made after a location fix can use the results.
     */
    @Override
    public void loadingData() {
        switchFragment();
        mainView.showLoading(R.string.loading);
        if (needLocating) outLocationEngine.start();
        if (wm == null) wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wm.startScan();
    }

    public void onActivityResult(int requestCode, Intent data) {
        // Any city returned from the list counts as located. The list reloads only when the
        // returned name differs from the one in the toolbar.
        if (requestCode == REQUEST_CODE && data != null) {
            locateState = 2;
            String cityName = data.getStringExtra(INTENT_BACK_CITY_NAME);
            if (!mainView.getToolBarRightText().equals(cityName)) {
                mainView.showLoading(R.string.loading);
                hadChangeCity = true;
                mainView.setToolBarRightText(cityName);
                fragmentLoadData();
            }
        }
    }

    @Override
    public void onResume() {
        if (intoUserPage) {
            intoUserPage = false;
            resetPortrait();
        }
    }

    /**
     * Stopping clears needLocating, so a later loadingData does not restart the engine unless
     * onClickReLoc or setNeedLocating(true) turns it back on.
     */
    @Override
    public void onStop() {
        stopLoc();
    }

    public void stopLoc() {
        needLocating = false;
        outLocationEngine.stop();
    }

    /**
     * These forwarders carry out the loading and no-data callbacks that the fragment presenters
     * make through their activity presenter interfaces.
     */
    @Override
    public void showLoading(int string_res) {
        mainView.showLoading(string_res);
    }

    @Override
    public void hideLoading() {
        mainView.hideLoading();
    }

    @Override
    public void showNoDataDialog() {
        mainView.showNoDataDialog();
    }
}
