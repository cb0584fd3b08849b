/*
 * Hosts the map view of the hospital screen and passes map engine setup, listeners, bundle
 * handling, data loading and stop events to HospitalMapFrPresent, which reaches the map through
 * getMapView. The activity's presenter is linked in through getFrPresent.
 */
package net.peldavia.view.inside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import net.peldavia.R;
import net.peldavia.mapsdk.view.MapView;
import net.peldavia.view.BaseFragment;
import net.peldavia.view.inside.present.HospitalMapFrPresent;

/**
 * 具体的地图上的操作
 */
public class HospitalMapFragment extends BaseFragment implements HospitalMapFrPresent.HospitalMapFrView{

    private MapView mapView;
    private View view;
    /**
     * Built before the fragment is attached, so getContext() yields null here; a context is
     * supplied in onActivityCreated.
     */
    private HospitalMapFrPresent hospitalMapFrPresent = new HospitalMapFrPresent(getContext(), this);

    @Override
    protected View inflateView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fr_hmmap, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        mapView = (MapView) view.findViewById(R.id.mapview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mapView is already found by initView at this point; the saved state is forwarded to it.
        mapView.onCreate(savedInstanceState);

        // The presenter is notified and given a context only when the host is HospitalMapActivity.
        if (getActivity() instanceof HospitalMapActivity) {
            hospitalMapFrPresent.notifyActivityCreated();
            hospitalMapFrPresent.setContext(getContext());
        }
    }

    @Override
    protected void initInjector() {
        hospitalMapFrPresent.initMapEngine();
    }

    @Override
    protected void setListener() {
        hospitalMapFrPresent.setListener();
    }

    @Override
    public void getBundle(Bundle bundle) {
        hospitalMapFrPresent.getBundle(bundle);
    }

    @Override
    protected void loadingData() {
        hospitalMapFrPresent.loadingData();
    }

    @Override
    public void onStop() {
        super.onStop();
        hospitalMapFrPresent.onStop();
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    public HospitalMapFrPresent getFrPresent(HospitalMapFrPresent.AcPresent acPresent) {
        return hospitalMapFrPresent.bindAcPresent(acPresent);
    }
}
