/*
 * Shows the new-building list in a three-column grid with pull-to-refresh, and acts as the passive
 * view for MNewBuildingPresent. Unlike the hospital page, the RecyclerView is looked up and given
 * its layout manager and adapter only inside loadingData. Until then rlvNewBuilding is null and
 * setRlvNewBuildingAdapter cannot be served. Search clicks, refresh pulls and resume events go to
 * the presenter, which answers through the view callbacks at the bottom.
 */
package net.peldavia.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.header.DefaultHeader;

import net.peldavia.R;
import net.peldavia.adapter.BaseFlexibleAdapter;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.view.BaseFragment;
import net.peldavia.view.main.present.MNewBuildingPresent;

/**
 * @Description: 新楼广场页面
 */

public class MNewBuildingFragment extends BaseFragment implements MNewBuildingPresent.MNewBuildingView, View
        .OnClickListener {
    private View view;
    private RecyclerView rlvNewBuilding;
    /**
     * getContext() is still null at field initialization because the fragment is unattached;
     * loadingData replaces it with the activity.
     */
    private MNewBuildingPresent mNewBuildingPresent = new MNewBuildingPresent(getContext(), this);
    private CoolRefreshView coolRefreshView;
    private LinearLayout llTxtSearch;
    private ImageButton ibVoiceSearch;

    public MNewBuildingFragment() {
        basePresent = mNewBuildingPresent;
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // A null parent means the XML root's layout params are ignored; the field keeps the view
        // for the later lookup in initRlvNewBuilding.
        view = inflater.inflate(R.layout.fr_main_new_building, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        llTxtSearch = (LinearLayout) view.findViewById(R.id.ll_txt_search);
        ibVoiceSearch = (ImageButton) view.findViewById(R.id.ib_voice_search);
        coolRefreshView = (CoolRefreshView) view.findViewById(R.id.coolRefresh_building);
        // 刷新view
        DefaultHeader header = new DefaultHeader();
        coolRefreshView.setPullHeader(header); //设置刷新头
        // A pull asks the presenter to refresh; the spinner is turned off again through
        // setRefreshing.
        coolRefreshView.setOnRefreshingListener(new CoolRefreshView.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                mNewBuildingPresent.refresh();
            }
        });

    }

    /**
     * Uses the field view from inflateView. Runs after setContext so the presenter already has the
     * activity when it builds the adapter.
     */
    private void initRlvNewBuilding() {
        rlvNewBuilding = (RecyclerView) view.findViewById(R.id.rlv_new_building);
        // Three columns; the layout manager must be attached before the presenter calls back with
        // the adapter.
        rlvNewBuilding.setLayoutManager(mNewBuildingPresent.createNewGridLayoutManager(3));
        mNewBuildingPresent.setRlvNewBuildingAdapter();
    }

    @Override
    protected void initInjector() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mNewBuildingPresent.onResume();
    }

    @Override
    protected void setListener() {
        llTxtSearch.setOnClickListener(this);
        ibVoiceSearch.setOnClickListener(this);
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    protected void loadingData() {
        mNewBuildingPresent.setContext(getActivity());
        // Order matters: context first, then the list and adapter, then the data request that
        // fills the adapter.
        initRlvNewBuilding();
        mNewBuildingPresent.loadingData();
    }

    /**
     * Lets the hosting activity attach its callback object; returns the result of bindActivity.
     */
    public MNewBuildingPresent getMNewBuildingPresent(MNewBuildingPresent.MNewBuildingAcPresent acPresent) {
        return mNewBuildingPresent.bindActivity(acPresent);
    }

    @Override
    public void onClick(View v) {
        mNewBuildingPresent.onClick(v);
    }


    @Override
    public void startActivityWithAnim(Intent intent) {
        AnimationActivityUtil.startAcRinLoutAnim(getActivity(), intent);
    }

    @Override
    public void setRlvNewBuildingAdapter(BaseFlexibleAdapter adapter) {
        // Depends on initRlvNewBuilding having assigned rlvNewBuilding.
        rlvNewBuilding.setAdapter(adapter);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        coolRefreshView.setRefreshing(isRefreshing);
    }
}
