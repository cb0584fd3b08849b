/*
 * Presenter for a unit's detail screen. handleIntent reads the unit and a direction string from
 * the launching intent. loadingData then records a history visit, fills the detail list and
 * presets the favourite toggle. The click handlers open a phone chooser, dial a number or open a
 * web page. setDetailAdapter must run before loadingData, because loadingData clears and refills
 * detailAdapter. The isFirstIn flag, shared by onClickCollect and initCollectionBtn, decides
 * whether a toggle change writes to the collection table.
 */
package net.peldavia.view.detail.present;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.db.model.Collection;
import net.peldavia.open.android.lib.model.UnitDetail;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.detail.DetailAdapter;
import net.peldavia.view.detail.PhoneAdapter;
import net.peldavia.view.detail.model.UnitDetailModel;

public class UnitDetailPresent extends BasePresent {

    public static final String INTENT_UNIT_DETAI = "unitDetail";
    public static final String INTENT_DIRECTION = "direction";
    /**
     * Starts true, and is cleared by the first onClickCollect call or by initCollectionBtn finding
     * no stored favourite; while it is true, a toggle change writes nothing.
     */
    private boolean isFirstIn = true;

    private DetailAdapter detailAdapter;

    private UnitDetailView unitDetailView;
    private UnitDetail uDetail;
    private String direction;

    private UnitDetailModel unitDetailModel;

    public UnitDetailPresent(UnitDetailView unitDetailView) {
        super(unitDetailView);
        this.unitDetailView = unitDetailView;
        unitDetailModel = new UnitDetailModel(mContext);
    }

    @Override
    public void handleIntent(Intent intent) {
        // With no such extra uDetail stays null, and loadingData then only disables the favourite
        // toggle.
        uDetail = (UnitDetail) intent.getSerializableExtra(INTENT_UNIT_DETAI);
        direction = intent.getStringExtra(INTENT_DIRECTION);
        unitDetailModel.setDirection(direction);
    }

    public void setDetailAdapter(RecyclerView rv){
        // Created here and used by loadingData, so calling loadingData first would dereference a
        // null adapter.
        detailAdapter = new DetailAdapter(mContext,R.layout.item_img_with_txt);
        rv.setAdapter(detailAdapter);
        detailAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Map<String,String> item = detailAdapter.getItem(position);
                // "img" holds the icon's resource id as text; it tells which kind of entry was clicked
                String img = item.get("img");
                // The resource id is compared as its decimal string; entries with any other icon
                // ignore the click.
                if(img.equals("" + R.mipmap.icon_telephone)){
                    List<String> list = new ArrayList<String>();
                    // The numbers are copied into a new list before being handed to the dialog.
                    list.addAll(unitDetailModel.getPhoneList(item.get("txt")));
                    unitDetailView.showPhoneDialog(list);
                }else if(img.equals("" + R.mipmap.icon_web)){
                    unitDetailView.showWebDialog(item.get("txt"));
                }
            }
        });
    }

    public void onClickCollect(boolean isChecked){
        // After the first call a checked toggle saves the favourite and an unchecked one removes
        // it; either way the toggle is disabled for 2000 ms so rapid taps cannot repeat the write.
        if(isChecked&&!isFirstIn){  //收藏
            unitDetailView.setCollectClickable(false);
            unitDetailModel.insertCollection(uDetail);
            unitDetailView.showToast(mContext.getString(R.string.collected_success));
            // The Handler uses the calling thread's Looper, so the re-enable runs on that same
            // thread two seconds later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    unitDetailView.setCollectClickable(true);
                }
            }, 2000);

        }else if(!isChecked&&!isFirstIn){  //取消收藏
            unitDetailView.setCollectClickable(false);
            unitDetailModel.deleteCollection(uDetail);
            unitDetailView.showToast(mContext.getString(R.string.cancel_success));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    unitDetailView.setCollectClickable(true);
                }
            }, 2000);
        }
        // Cleared on every call, so at most the very first call is skipped.
        isFirstIn=false;
    }

    public void setPhoneAdapter(RecyclerView rv,final List<String> phoneList){
        PhoneAdapter phoneAdapter = new PhoneAdapter(mContext,R.layout.item_phone);
        phoneAdapter.addAll(phoneList);
        rv.setAdapter(phoneAdapter);
        phoneAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                try {
                    String phone = phoneList.get(position);
                    // Only dashes and parentheses are stripped, e.g. "(010)-1234-5678" becomes
                    // "01012345678"; spaces stay.
                    phone = phone.replace("-","").replace("(","").replace(")","");
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission; a
                    // SecurityException or a missing dialer lands in the catch below.
                    Intent intent = new Intent(Intent.ACTION_CALL ,Uri.parse("tel:"+phone));
                    unitDetailView.startActivity(intent);
                    // Reached only when startActivity did not throw.
                    unitDetailView.onClickPhone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onClickWeb(String web){
        if(!web.toLowerCase().startsWith("http")){
           web = "http://"+web;
        }
        // Only the scheme is lower-cased: intent filters match it case-sensitively.
        Uri uri = Uri.parse(web).normalizeScheme();
        try {
            // Any exception, for example when no app handles the URI, is only printed.
            unitDetailView.startActivity(new Intent(Intent.ACTION_VIEW,uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadingData() {
        // Re-enabled only when a unit is present, so without one the toggle stays disabled.
        unitDetailView.setCollectClickable(false);
        if(uDetail!=null){
            // The visit and the favourite are kept at the unit's position, under its building.
            unitDetailModel.setLat(uDetail.getLat());
            unitDetailModel.setLon(uDetail.getLon());
            unitDetailModel.setAddress(uDetail.getBuildingName());
            unitDetailView.loadBigImg();
            unitDetailModel.insertHistory(uDetail);
            unitDetailView.loadUnitDetail(uDetail);
            // Clearing first keeps a repeated load from duplicating rows.
            detailAdapter.clear();
            detailAdapter.addAll(unitDetailModel.changeDetail2List(uDetail));
            // The toggle's state is set before it is made clickable again.
            initCollectionBtn(uDetail.getUuid());
            unitDetailView.setCollectClickable(true);
        }
    }

    private void initCollectionBtn(String uuid){
        Collection collection = unitDetailModel.queryCollection(uuid,1);
        // A stored favourite leaves isFirstIn true, so the next onClickCollect call saves nothing;
        // with none, the first user tap already saves.
        if(collection!=null){
            unitDetailView.setCollectChecked(true);
        }else{
            unitDetailView.setCollectChecked(false);
            isFirstIn=false;
        }
    }

    public interface UnitDetailView extends BaseView {
        void loadUnitDetail(UnitDetail uDetail);
        void loadBigImg();
        void showWebDialog(String web);
        void showPhoneDialog(List<String> phoneList);
        void setCollectChecked(boolean isChecked);
        void setCollectClickable(boolean holo);
        void onClickPhone();
    }
}
