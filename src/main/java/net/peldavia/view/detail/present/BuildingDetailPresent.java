/*
 * Presenter for the building detail screen, which also serves a block detail when the intent
 * carries type 2. handleIntent must run before loadingData: it reads uuid and type, and
 * loadingData then creates the map fragment and picks the request. A successful reply is kept in
 * bDetail or blockDetail; the row adapter is filled, the collect box is set from the collection
 * table, and the map moves to the coordinates. Clicks on rows, the collect box and the go-here and
 * indoor-map buttons read those stored fields.
 */
package net.peldavia.view.detail.present;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.common.Position;
import net.peldavia.common.UmengManager;
import net.peldavia.db.model.Collection;
import net.peldavia.open.android.lib.callback.BlockDetailCallBack;
import net.peldavia.open.android.lib.callback.BuildingDetailCallBack;
import net.peldavia.open.android.lib.model.BlockDetail;
import net.peldavia.open.android.lib.model.BuildingDetail;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.detail.BuildingDetailMapFragment;
import net.peldavia.view.detail.DetailAdapter;
import net.peldavia.view.detail.PhoneAdapter;
import net.peldavia.view.detail.model.BuildingDetailModel;
import net.peldavia.view.guide.GuideActivity;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;
import net.peldavia.widget.DrawerLayout;

public class BuildingDetailPresent extends BasePresent {

    public static final String INTENT_UUID = "uuid";
    public static final String INTENT_TYPE = "type";

    /**
     * Defaults to 0 when the extra is missing; read by every branch that chooses between the
     * building and block variants.
     */
    private int type;
    private String uuid;
    /**
     * Stays true until initCollectionBtn has set the collect box. If the view passes that
     * programmatic check back to onClickCollect, the event is ignored instead of inserting the
     * collection again.
     */
    private boolean isFirstIn = true;

    /**
     * Set by the request callbacks; null until the matching reply arrives.
     */
    private BuildingDetail bDetail;
    private BlockDetail blockDetail;

    private BuildingDetailModel buildingDetailModel;  //数据
    private BuildingDetailView buildingDetailView;    //界面
    private BuildingDetailMapFragment bFragment;      //地图
    private DetailAdapter detailAdapter;

    public BuildingDetailPresent(BuildingDetailView buildingDetailView) {
        super(buildingDetailView);
        this.buildingDetailView = buildingDetailView;
        buildingDetailModel = new BuildingDetailModel(mContext);
    }

    @Override
    public void handleIntent(Intent intent) {
        uuid = intent.getStringExtra(INTENT_UUID);
        type = intent.getIntExtra(INTENT_TYPE,0);//若为2表示为比邻区块详情页，请求接口不同
    }

    public int getType() {
        return type;
    }

    public void initMapView() {
        // loadingData calls this before any request, so bFragment exists by the time the success
        // callbacks use it.
        bFragment = new BuildingDetailMapFragment();
        buildingDetailView.addFragmentToStack(bFragment);
    }

    public void setBuildingDetailAdapter(RecyclerView rv) {
        detailAdapter = new DetailAdapter(mContext, R.layout.item_img_with_txt);
        rv.setAdapter(detailAdapter);
        detailAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                onClickDetailItem(position);
            }
        });
    }

    /**
     * 上滑框收起
     * @param dlTouch
     */
    public void onClickIbUp(DrawerLayout dlTouch) {
        dlTouch.setType(DrawerLayout.Type.MID);
    }

    /**
     * 点击标题栏改变上滑框
     * @param dlTouch
     */
    public void onClickTouch(DrawerLayout dlTouch) {
        // Bottom and top both go to middle, and middle goes to bottom; any other state is left
        // unchanged.
        if (dlTouch.getType() == DrawerLayout.Type.BOTTOM) {
            dlTouch.setType(DrawerLayout.Type.MID);
        } else if (dlTouch.getType() == DrawerLayout.Type.MID) {
            dlTouch.setType(DrawerLayout.Type.BOTTOM);
        } else if (dlTouch.getType() == DrawerLayout.Type.TOP) {
            dlTouch.setType(DrawerLayout.Type.MID);
        }
    }

    /**
     *  点击收藏按钮
     * @param ibCollect
     */
    public void onClickCollect(final CheckBox ibCollect, boolean isChecked) {
        UmengManager.sendToUMeng(mContext, "building_collect");
        // Only events after the first one act. The box is made unclickable for 2000 ms after each
        // insert or delete, so taps within that window are not taken.
        if (isChecked && !isFirstIn) {
            ibCollect.setClickable(false);
            // Type 0 uses the building detail; any other type uses the block detail.
            if (type == 0)
            buildingDetailModel.insertCollection(bDetail);
            else
                buildingDetailModel.insertCollection(blockDetail);
            buildingDetailView.showToast(mContext.getString(R.string.collected_success));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ibCollect.setClickable(true);
                }
            }, 2000);
        } else if (!isChecked && !isFirstIn) {
            ibCollect.setClickable(false);
            if ((type == 0))
                buildingDetailModel.deleteCollection(bDetail);
            else
                buildingDetailModel.deleteCollection(blockDetail);
            buildingDetailView.showToast(mContext.getString(R.string.cancel_success));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ibCollect.setClickable(true);
                }
            }, 2000);
        }
        isFirstIn = false;
    }

    /**
     * 点击详情控件
     * @param position
     */
    public void onClickDetailItem(int position) {
        // Rows are matched by their icon id string rather than by position, since empty fields are
        // left out and shift positions; rows with any other icon do nothing on tap.
        Map<String, String> item = detailAdapter.getItem(position);
        String img = item.get(BuildingDetailModel.MAP_IMG);
        if (img.equals("" + R.mipmap.icon_telephone)) {
            List<String> list = new ArrayList<String>();
            // The row text is split on spaces, so a row "555-1 555-2" offers two numbers in the
            // dialog.
            list.addAll(buildingDetailModel.getPhoneList(item.get(BuildingDetailModel.MAP_TXT)));
            buildingDetailView.showPhoneDialog(list);
        } else if (img.equals("" + R.mipmap.icon_location)) {
            if (type == 0)
            bFragment.setCurrent2CenterMap(bDetail.getLat(), bDetail.getLon());
            else
            bFragment.setCurrent2CenterMap(blockDetail.getLat(), blockDetail.getLon());
            // Centers the map on the stored detail's coordinates, then calls showInfo2Map with
            // null.
            bFragment.showInfo2Map(null);
        } else if (img.equals("" + R.mipmap.icon_web)) {
            buildingDetailView.showWebDialog(item.get(BuildingDetailModel.MAP_TXT));
        }
    }

    public void setPhoneDialogAdapter(RecyclerView rv, final List<String> phoneList) {
        // The listener uses the same phoneList passed in, so the position the adapter reports
        // indexes that list.
        final PhoneAdapter phoneAdapter = new PhoneAdapter(mContext, R.layout.item_phone);
        phoneAdapter.addAll(phoneList);
        rv.setAdapter(phoneAdapter);
        phoneAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                onClickPhoneItem(phoneList, position);
                // Dialing is attempted first; the view is told about the tap afterwards.
                buildingDetailView.onClickPhone();
            }
        });
    }

    public void onClickPhoneItem(final List<String> phoneList, int position) {
        try {
            // Dashes and parentheses are removed, e.g. "(010)123-45" becomes "01012345".
            // ACTION_CALL needs the call permission, and any exception from starting it is only
            // printed.
            String phone = phoneList.get(position).replace("-", "").replace("(", "").replace(")", "");
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
            buildingDetailView.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void onClickWeb(String web) {
        if (!web.toLowerCase().startsWith("http")) {
            web = "http://" + web;
        }
        // Only the scheme is lower-cased: intent filters match it case-sensitively.
        Uri uri = Uri.parse(web).normalizeScheme();
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Any exception from starting the activity is printed and swallowed.
            buildingDetailView.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onClick(View v, ImageButton ibZoomIn, ImageButton ibZoomOut) {
        switch (v.getId()) {
            case R.id.ll_go_here:  //这里去
                goHere();
                break;
            case R.id.ll_inside_map:  //室内地图
                insideMap();
                break;
            case R.id.ib_position: //定位
                bFragment.startLoc();
                break;
            case R.id.ib_zoomin: //拉近地图
                bFragment.controlZoomShow(ibZoomIn, ibZoomOut, true);
                break;
            case R.id.ib_zoomout: //拉远地图
                bFragment.controlZoomShow(ibZoomIn, ibZoomOut, false);
                break;
        }
    }

    public void goHere() {
        Intent intent = new Intent(mContext, GuideActivity.class);
        // A tap before the reply arrives only shows a toast. Both kinds hand the guide activity a
        // name and coordinates under the same keys: buildingName, Lat and Lon.
        if (type == 0) {
            if (bDetail == null) {
                buildingDetailView.showToast("无法获取位置");
                return;
            }
            UmengManager.sendToUMeng(mContext, "building_go_here");
            intent.putExtra("buildingName", bDetail.getName());
            intent.putExtra("Lat", bDetail.getLat());
            intent.putExtra("Lon", bDetail.getLon());
        } else {
            if (blockDetail == null) {
                buildingDetailView.showToast("无法获取位置");
                return;
            }
            UmengManager.sendToUMeng(mContext, "building4hospital_go_here");
            intent.putExtra("buildingName", blockDetail.getName());
            intent.putExtra("Lat", blockDetail.getLat());
            intent.putExtra("Lon", blockDetail.getLon());
        }
        buildingDetailView.goHere(intent);
    }

    /**
     * Opens the indoor map with the extras that the list rows send. The name comes with the
     * detail, so a tap before it arrives only says that it is loading.
     */
    public void insideMap() {
        Intent intent;
        if (type == 0 ? bDetail == null : blockDetail == null) {
            buildingDetailView.showToast(mContext.getString(R.string.loading_data));
            return;
        }
        // Buildings open the indoor map with the building and city uuids, blocks open the hospital
        // map with the block uuid; both take the uuid from the intent, not from the detail.
        if (type == 0) {
            intent = new Intent(mContext, InMapActivity.class);
            intent.putExtra("buildingName", bDetail.getName());
            intent.putExtra("buildingUuid", uuid);
            intent.putExtra("cityUuid", Position.SELECT_CITY.cityUuid);
        } else {
            intent = new Intent(mContext, HospitalMapActivity.class);
            intent.putExtra("blockUuid", uuid);
            intent.putExtra("blockName", blockDetail.getName());
        }
        buildingDetailView.startActivity(intent);
    }


    @Override
    public void loadingData() {
        // The fragment must exist before the request, because both success callbacks call
        // bFragment.refreshMap.
        initMapView();
        // Only 2 selects the block request; every other value requests a building.
        if (type == 2)
            reqBlockDetail();  //请求比邻区块接口
        else
            reqBuildingDetail(); //请求大厦详情接口
    }
    /**********************************************请求数据****************************************************/

    private void reqBlockDetail() {
        buildingDetailModel.reqBlockDetail(uuid, new BlockDetailCallBack() {

            @Override
            public void onPreReq() {
                super.onPreReq();
                // Loading is shown in onPreReq and hidden in onPostReq; onFailure also hides it.
                buildingDetailView.showLoading(R.string.loading);
            }

            @Override
            public void onReceiveBlockDetail(BlockDetail blockDetail) {
                // A null detail is reported as a network error and nothing is stored, so the click
                // handlers keep treating the data as not loaded.
                if (blockDetail == null) {
                    buildingDetailView.showToast(mContext.getString(R.string.net_error));
                } else {
                    // blockDetail is assigned before initCollectionBtn, so a collect event raised
                    // while the box is being set sees the detail.
                    buildingDetailModel.insertHistory(blockDetail); //加入历史记录
                    detailAdapter.addAll(buildingDetailModel.changeDetail2List(blockDetail)); //更新适配器
                    BuildingDetailPresent.this.blockDetail = blockDetail;
                    buildingDetailView.onReqBlockDetailSuccess(blockDetail);
                    initCollectionBtn("" + blockDetail.getUuid());     //初始化收藏按钮
                    bFragment.refreshMap(blockDetail.getLat(), blockDetail.getLon(),
                            blockDetail.getName(), buildingDetailView.getCompassMargin());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e(msg);
                buildingDetailView.showToast(R.string.net_error);
                buildingDetailView.hideLoading();
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                buildingDetailView.hideLoading();
            }
        });
    }


    private void reqBuildingDetail() {
        buildingDetailModel.reqBuildingDetail(uuid, new BuildingDetailCallBack() {

            @Override
            public void onPreReq() {
                super.onPreReq();
                buildingDetailView.showLoading(R.string.loading);
            }

            @Override
            public void onReceiveBuildingDetail(BuildingDetail buildingDetail) {
                if (buildingDetail == null) {
                    buildingDetailView.showToast(mContext.getString(R.string.net_error));
                } else {
                    detailAdapter.addAll(buildingDetailModel.changeDetail2List(buildingDetail)); //更新适配器
                    BuildingDetailPresent.this.bDetail = buildingDetail;
                    buildingDetailView.onReqBuildingDetailSuccess(buildingDetail);
                    initCollectionBtn(buildingDetail.getUuid());     //初始化收藏按钮
                    // Reads the field just assigned, the same object as buildingDetail.
                    bFragment.refreshMap(bDetail.getLat(), bDetail.getLon(),
                            bDetail.getName(), buildingDetailView.getCompassMargin());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e(msg);
                buildingDetailView.showToast(R.string.net_error);
                buildingDetailView.hideLoading();
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                buildingDetailView.hideLoading();
            }
        });
    }

    private void initCollectionBtn(String uuid) {
        Collection collection = null;
        // Buildings are looked up with type 0 and blocks with 2, the types the model uses when it
        // builds their Collection records.
        if (type == 0)
            collection = buildingDetailModel.queryCollection(uuid, 0);
        else
            collection = buildingDetailModel.queryCollection(uuid, 2);
        // A found row checks the box and leaves isFirstIn true so the resulting event is ignored.
        // Otherwise the box is cleared and the flag dropped right away, so no event is waited for.
        if (collection != null) {
            buildingDetailView.setIbCollectChecked(true);
        } else {
            buildingDetailView.setIbCollectChecked(false);
            isFirstIn = false;
        }
    }

    /**
     * Screen-side contract the presenter drives: goHere, showWebDialog and showPhoneDialog receive
     * values prepared here, and onClickPhone is called after a dial attempt.
     */
    public interface BuildingDetailView extends BaseView {
        void addFragmentToStack(BuildingDetailMapFragment bFragment);

        int getCompassMargin();

        void onReqBuildingDetailSuccess(BuildingDetail buildingDetail);

        void onReqBlockDetailSuccess(BlockDetail blockDetail);

        void setIbCollectChecked(boolean isCollected);

        void onClickPhone();

        void goHere(Intent intent);

        void showWebDialog(String web);

        void showPhoneDialog(List<String> phones);
    }
}
