/*
 * Shows hospitals for the selected city in a three-column grid with pull-to-refresh, and acts as
 * the passive view for MHospitalPresent. The presenter is built with the fields and registered in
 * the constructor. Search clicks, refresh pulls and resume events are forwarded to it, and it
 * calls back through setRlvHospitalAdapter, setRefreshing and startActivityWithAnim. loadingData
 * gives the presenter the hosting activity as context before the adapter is built. It skips
 * loading and shows the no-data dialog when no city is selected.
 */
package net.peldavia.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.header.DefaultHeader;

import net.peldavia.R;
import net.peldavia.adapter.BaseFlexibleAdapter;
import net.peldavia.common.Position;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.view.BaseFragment;
import net.peldavia.view.main.present.MHospitalPresent;

/**
 * @Description: 主页列表
 */

public class MHospitalFragment extends BaseFragment implements MHospitalPresent.MHospitalView, View.OnClickListener {
    private View view;
    private RecyclerView rlvHospital;
    /**
     * The fragment is not attached yet while fields initialize, so getContext() yields null here;
     * loadingData supplies the real context later through setContext.
     */
    private MHospitalPresent mHospitalPresent = new MHospitalPresent(getContext(), this);
    private CoolRefreshView coolRefreshView;
    private LinearLayout llTxtSearch;
    private ImageButton ibVoiceSearch;

    public MHospitalFragment() {
        // Stored in the inherited basePresent so the base fragment can reach the same presenter
        // instance.
        basePresent = mHospitalPresent;
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the view is kept in a field because initRlvHospital looks up children from it.
        view = inflater.inflate(R.layout.fr_main_hospital, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        // initRlvHospital reads the field set by inflateView, not the parameter, so inflateView
        // must have run first.
        initRlvHospital();
        llTxtSearch = (LinearLayout) view.findViewById(R.id.ll_txt_search);
        ibVoiceSearch = (ImageButton) view.findViewById(R.id.ib_voice_search);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setText(R.string.please_input_hospital);
    }

    private void initRlvHospital() {
        rlvHospital = (RecyclerView) view.findViewById(R.id.rlv_hospital);
        coolRefreshView = (CoolRefreshView) view.findViewById(R.id.coolRefresh_hospital);
        // 刷新view
        DefaultHeader header = new DefaultHeader();
        coolRefreshView.setPullHeader(header); //设置刷新头
        // A pull calls refresh on the presenter, which stops the spinner again through
        // setRefreshing(false).
        coolRefreshView.setOnRefreshingListener(new CoolRefreshView.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                mHospitalPresent.refresh();
            }
        });
    }

    @Override
    protected void initInjector() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mHospitalPresent.onResume();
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
        mHospitalPresent.setContext(getActivity());
        // The layout manager is set before setRlvHospitalAdapter calls back with the adapter.
        rlvHospital.setLayoutManager(mHospitalPresent.createNewGridLayoutManager(3));
        mHospitalPresent.setRlvHospitalAdapter();

        // TextUtils.isEmpty treats both null and "" as empty. With no selected city the loading
        // indicator is hidden and the dialog is shown, so no request is made.
        if (TextUtils.isEmpty(Position.SELECT_CITY.cityUuid)) {
            mHospitalPresent.showNoDataDialog();
            mHospitalPresent.hideAcLoading();
        } else {
            mHospitalPresent.loadingData();
        }

    }

    /**
     * Lets the hosting activity attach its own callback object, and returns whatever bindActivity
     * returns.
     */
    public MHospitalPresent getMHospitalPresent(MHospitalPresent.MHospitalAcPresent acPresent) {
        return mHospitalPresent.bindActivity(acPresent);
    }

    @Override
    public void startActivityWithAnim(Intent intent) {
        AnimationActivityUtil.startAcRinLoutAnim(getActivity(), intent);
    }

    @Override
    public void setRlvHospitalAdapter(BaseFlexibleAdapter hospitalAdapter) {
        rlvHospital.setAdapter(hospitalAdapter);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        coolRefreshView.setRefreshing(isRefreshing);
    }

    @Override
    public void onClick(View v) {
        // The search box and the voice button share this listener; the presenter tells them apart
        // by the view passed in.
        mHospitalPresent.onClick(v);
    }
}
