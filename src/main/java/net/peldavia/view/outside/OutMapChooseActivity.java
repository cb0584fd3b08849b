/*
 * Lets the user pick a start or end point by dragging a map. It embeds a map fragment in
 * position-picking mode, receives each new map centre over RxBus on "choosePosOutMap", and
 * reverse-geocodes that centre to show an address. The select button returns the last centre as
 * "Lat" and "Lon", plus the displayed name, through the activity result. The intent's "isStart"
 * extra decides whether the texts refer to the start or the end point, and the map buttons forward
 * location and zoom requests to the fragment.
 */
package net.peldavia.view.outside;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.util.GenericTools;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.guide.GuideActivity;

public class OutMapChooseActivity extends BaseActivity implements View.OnClickListener {

    private BaiduFragment baiduFragment;
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private TextView title;
    private ImageButton ibPosition;
    private ImageButton ibZoomIn;
    private ImageButton ibZoomOut;
    private TextView tvName;
    private ImageView ivIcon;
    private Button btnSelect;
    private GeoCoder geoCoder;
    private ReverseGeoCodeOption reverseGeoCodeOption;
    /**
     * Starts at the current position, so selecting without moving the map returns that position;
     * each "choosePosOutMap" event replaces it.
     */
    private LatLng centerLatLng = new LatLng(Position.getCurrentPosition().getLat(),Position.getCurrentPosition().getLon());
    /**
     * A value of 1 means the start point; any other value from the intent selects the end-point
     * texts.
     */
    private int isStart = 1;

    public static final String INTENT_START_TYPE = "isStart";


    @Override
    protected int setContentView() {
        return R.layout.ac_out_map_choose;
    }

    @Override
    protected void initInjector() {
        RxBus.get().register(this);
    }

    @Override
    protected void handleIntent() {
        isStart = getIntent().getIntExtra(INTENT_START_TYPE,1);
    }

    @Override
    protected void initView() {
        // btnSelect is looked up before initTb because initTb sets its text.
        btnSelect = (Button) findViewById(R.id.btn_select);
        initTb();
        tvName = (TextView) findViewById(R.id.tv_name);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        
        baiduFragment = new BaiduFragment();
        addFragmentToStack(baiduFragment);
        initMapButton();
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        // The shared centre toolbar layout is inflated into toolbar_center first, so that its
        // title view can be found below.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center,toolbarCenter);
        title = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (isStart == 1) {
            title.setText(getString(R.string.select_start_pos));
            btnSelect.setText(getString(R.string.select_start_pos));
        }else {
            title.setText(getString(R.string.select_end_pos));
            btnSelect.setText(getString(R.string.select_end_pos));
        }
    }

    private void addFragmentToStack(Fragment fragment) {
        Bundle bundle = new Bundle();
        // These are the "type" and "position" keys that BaiduRouteFragment.getBundle reads: 1
        // equals its TYPE_CHOOSE_POS, and the status bar height becomes the compass y offset.
        bundle.putInt("type",1);
        bundle.putInt("position", GenericTools.getStatusBarHeight(getApplicationContext()));
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Replacing rather than adding keeps a single map fragment in fl_map.
        ft.replace(R.id.fl_map, fragment);
        ft.commit();
    }

    private void initMapButton() {
        ibPosition = (ImageButton) findViewById(R.id.ib_position);
        ibZoomIn = (ImageButton) findViewById(R.id.ib_zoomin);
        ibZoomOut = (ImageButton) findViewById(R.id.ib_zoomout);
    }

    @Override
    protected void setListener() {
        ibPosition.setOnClickListener(this);
        ibZoomIn.setOnClickListener(this);
        ibZoomOut.setOnClickListener(this);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("Lat",centerLatLng.latitude);
                intent.putExtra("Lon",centerLatLng.longitude);
                // tvName is cleared whenever the centre changes and is filled again when the
                // reverse-geocode result arrives, so it is empty until the new name is known.
                intent.putExtra(GuideActivity.INTENT_NAME,tvName.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void loadingData() {
        // The geocoder and the reused option object must exist before positionChoose runs; the
        // initial call then looks up the name for the starting position.
        geoCoder = GeoCoder.newInstance();
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        geoCoder.setOnGetGeoCodeResultListener(new ResultListener());
        positionChoose(centerLatLng);
    }

    @Subscribe(
            tags = {
                    @Tag("choosePosOutMap")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void positionChoose(Object latlng) {
        // Expects a LatLng payload, as posted by BaiduRouteFragment's touch handler.
        centerLatLng = (LatLng) latlng;
        tvName.setText("");
        // A single ReverseGeoCodeOption is reused, and each call overwrites its location before
        // sending a new request.
        reverseGeoCodeOption.location(centerLatLng);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    public void onClick(View v) {
        // The location and zoom buttons are forwarded to the map fragment, and the zoom buttons
        // themselves are passed along with the direction.
        switch (v.getId()) {
            case R.id.ib_position:
                baiduFragment.startLoc();
                break;
            case R.id.ib_zoomin:
                baiduFragment.controlZoomShow(ibZoomIn, ibZoomOut, true);
                break;
            case R.id.ib_zoomout:
                baiduFragment.controlZoomShow(ibZoomIn, ibZoomOut, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder and stops RxBus delivery when the screen goes away.
        geoCoder.destroy();
        RxBus.get().unregister(this);
    }


    /**
     * Only reverse-geocode results are used; forward geocode results are ignored.
     */
    class ResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null result leaves the name empty.
            if (result != null) {
                tvName.setText(result.getAddress());
            }
        }
    }
}
