/*
 * Drives the hospital list screen: it builds a header-grouped grid from local history plus one
 * network request per top-level category, and handles search clicks. A refresh empties realData
 * and puts the history items at its front. It then requests categories, and then hospitals for
 * each top-level category. Each response appends to realData, and only after every request has
 * reported back is realData copied into data and pushed to the adapter. bindActivity and
 * setRlvHospitalAdapter must run before a refresh ends, because its end uses both acPresent and
 * hospitalAdapter.
 */
package net.peldavia.view.main.present;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.BaseFlexibleAdapter;
import net.peldavia.common.Position;
import net.peldavia.db.model.History;
import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.CategoryCallBack;
import net.peldavia.open.android.lib.model.Block;
import net.peldavia.open.android.lib.model.Category;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.main.bean.HospitalHeader;
import net.peldavia.view.main.bean.HospitalItem;
import net.peldavia.view.main.model.MHospitalModel;
import net.peldavia.view.search.SearchActivity;
import net.peldavia.view.search.VoiceSearchActivity;
import net.peldavia.view.search.present.VoiceSearchPresent;

public class MHospitalPresent extends BasePresent {
    private MHospitalModel mHospitalModel;
    private MHospitalView mHospitalView;
    /**
     * The list handed to the adapter. It is refilled from realData only when a round ends or on
     * resume, so it keeps showing the previous result while realData is rebuilt.
     */
    private List<AbstractFlexibleItem> data;
    private BaseFlexibleAdapter hospitalAdapter;
    /**
     * Set by bindActivity and null until then; it is used whenever loading ends.
     */
    private MHospitalAcPresent acPresent;
    /**
     * 是否在刷新数据
     */
    private boolean isRefreshing = false;
    /**
     * Set when any category's hospital request fails in the current round; reset at the start of
     * loadTypeHospital.
     */
    private boolean hadReqFailure = false;
    /**
     * Counts onPostReq calls in the current round; reaching tempList.size() ends the round.
     */
    private int resultNum;
    /**
     * Top-level category headers from the last category response, reused between refreshes; its
     * size is how many hospital requests a round waits for.
     */
    private List<HospitalHeader> tempList;
    /**
     * 诊所的实际数据
     */
    private List<AbstractFlexibleItem> realData;

    public MHospitalPresent(Context context, MHospitalView mHospitalView) {
        super(context, mHospitalView);
        this.mHospitalView = mHospitalView;
        mHospitalModel = new MHospitalModel(mContext);
        data = new ArrayList<>();
        realData = new ArrayList<>();
    }

    public MHospitalPresent bindActivity(MHospitalAcPresent acPresent) {
        this.acPresent = acPresent;
        return this;
    }

    public void hideAcLoading() {
        acPresent.hideLoading();
    }

    @Override
    public void setContext(Context context) {
        // The model gets the context first, so its history table is open before any history lookup
        // made through this presenter.
        mHospitalModel.setContext(context);
        mContext = context;
    }

    /**
     * 设置适配器
     */
    public void setRlvHospitalAdapter() {
        hospitalAdapter = new BaseFlexibleAdapter(data);
        // DEBUG is a static field, so this switches it on for every BaseFlexibleAdapter, not just
        // this one.
        BaseFlexibleAdapter.DEBUG = true;
        mHospitalView.setRlvHospitalAdapter(hospitalAdapter);
        hospitalAdapter.setRemoveOrphanHeaders(false)
                .setNotifyChangeOfUnfilteredItems(true)
                .setAnimationOnScrolling(false);
        hospitalAdapter.setLongPressDragEnabled(false)
                .setHandleDragEnabled(false)
                .setSwipeEnabled(true)
                .setUnlinkAllItemsOnRemoveHeaders(true)
                .setDisplayHeadersAtStartUp(true)
                .setDisplayHeadersAtStartUp(true)
                .showAllHeaders();
        hospitalAdapter.disableStickyHeaders();
    }

    /**
     * 创建网格布局
     * 创建了新对象后记得设置适配器
     */
    public GridLayoutManager createNewGridLayoutManager(final int mColumnCount) {
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new SmoothScrollGridLayoutManager(mContext, mColumnCount);

        // Items whose view type is R.layout.item_main_header span the whole row and the rest take
        // one span, so with 3 columns each header sits alone, with its hospitals up to three per
        // row. The lookup reads hospitalAdapter, so the adapter must exist before the grid lays
        // out.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (hospitalAdapter.getItemViewType(position)) {
                    case R.layout.item_main_header:
                        return mColumnCount;
                    default:
                        return 1;
                }
            }
        });
        return gridLayoutManager;
    }

    public void showNoDataDialog() {
        acPresent.showNoDataDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新的时候onResume不该更新历史数据
        if (!isRefreshing) {
            // During a refresh, realData is being filled by asynchronous callbacks; publishing it
            // here would show a partial list, so the round's end publishes instead.
            resetHistoryHospital(true);
        }
    }

    @Override
    public void loadingData() {
        refresh();
    }

    /*------以下全是控制模块------*/

    /**
     * 刷新
     */
    public void refresh() {
        // 第一步 先清空temp数据
        isRefreshing = true;
        // Only realData is emptied; data and the adapter keep the old rows until the round ends,
        // so the screen doesn't go blank while loading.
        clearData();
        // 第二步 更新历史记录
        resetHistoryHospital(false);
        // 第三步 加载类别数据后再加载诊所数据
        loadType();
        // 第四步回到真正的请求诊所数据
        // 第五步将真正的数据填充显示到界面上


    }

    /**
     * 清空（只清空诊所的）实际数据
     */
    public void clearData() {
        realData.clear();
    }

    /**
     * 更新历史诊所数据
     *
     * @param isResume 是否是更新数据集
     */
    public void resetHistoryHospital(boolean isResume) {
        if (mContext != null) {
            // The model returns either exactly three rows or none, so this branch is in effect
            // "has history" versus "no history".
            List<History> historyHospital = mHospitalModel.getHistoryHospital();
            if (historyHospital.size() >= 3) {
                //存在历史数据的情况找到还存在的历史数据删除之
                if (realData.size() != 0) {
                    HospitalItem item = (HospitalItem) realData.get(0);
                    if (item.getHeader().getTypeName().equals("\u6700\u8fd1\u8bbf\u95ee")) {
                        // Walking backwards keeps the indices of unvisited items stable while
                        // removing, e.g. [h1,h2,h3,c1] becomes [c1] before the new rows go in.
                        for (int i = realData.size() - 1; i >= 0; i--) {
                            HospitalItem buildingItem = (HospitalItem) realData.get(i);
                            if (buildingItem.getHeader().getTypeName().equals("\u6700\u8fd1\u8bbf\u95ee")) {
                                realData.remove(i);
                            }
                        }
                    }
                }
                //更新历史数据
                HospitalHeader historyHeader = new HospitalHeader(mContext, "", "\u6700\u8fd1\u8bbf\u95ee", "");
                for (int i = 0; i < historyHospital.size(); i++) {
                    History history = historyHospital.get(i);
                    HospitalItem buildingItem = mHospitalModel.changeHistory2HospitalItem(history);
                    buildingItem.setHeader(historyHeader);
                    // Inserting at index i puts the new history rows at positions 0 to 2, ahead of
                    // any category items, e.g. [c1,c2] becomes [n1,n2,n3,c1,c2].
                    realData.add(i, buildingItem);
                }
                // When called from refresh, isResume is false and the adapter is updated only when
                // the round ends; on resume the change is shown at once.
                if (isResume) {
                    data.clear();
                    data.addAll(realData);
                    hospitalAdapter.updateDataSet(data, false);
                }
            } else {
                //不存贮历史数据的情况找到还存在的历史数据删除之
                if (realData.size() != 0) {
                    HospitalItem item = (HospitalItem) realData.get(0);
                    if (item.getHeader().getTypeName().equals("\u6700\u8fd1\u8bbf\u95ee")) {
                        for (int i = realData.size() - 1; i >= 0; i--) {
                            HospitalItem buildingItem = (HospitalItem) realData.get(i);
                            if (buildingItem.getHeader().getTypeName().equals("\u6700\u8fd1\u8bbf\u95ee")) {
                                realData.remove(i);
                            }
                        }
                        if (isResume) {
                            data.clear();
                            data.addAll(realData);
                            hospitalAdapter.updateDataSet(data, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载类别,每一列返回接口后放入temp中
     */
    public void loadType() {
        mHospitalModel.reqType(new CategoryCallBack() {
            @Override
            public void onReceiveCategory(List<Category> categoryList) {
                if (tempList == null) {
                    tempList = new ArrayList<>();
                } else {
                    tempList.clear();
                }
                for (Category category : categoryList) {
                    // Only top-level categories (null or empty parent uuid) become section
                    // headers, and each gets one hospital request.
                    if (TextUtils.isEmpty(category.getParentUuid())) {
                        HospitalHeader header = new HospitalHeader(mContext, category.getLogo(), category.getName(), category.getUuid());
                        tempList.add(header);
                    }
                }
                loadTypeHospital();
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e(code + msg);
                // A category failure ends the round here with no hospital requests. The adapter is
                // given realData, which after refresh's clearData holds only any history items.
                isRefreshing = false;
                acPresent.hideLoading();
                mHospitalView.showToast(R.string.net_error);
                mHospitalView.setRefreshing(false);
                data.clear();
                data.addAll(realData);
                hospitalAdapter.updateDataSet(realData, false);
            }
        });
    }

    /**
     * 加载诊所数据后显示界面
     */
    private void loadTypeHospital() {
        // Both counters restart each round and are shared by all the callbacks created below.
        resultNum = 0;
        hadReqFailure = false;
        if (tempList.isEmpty()) {
            // No category to request: end the refresh now and show what realData holds.
            isRefreshing = false;
            acPresent.hideLoading();
            mHospitalView.setRefreshing(false);
            data.clear();
            data.addAll(realData);
            hospitalAdapter.updateDataSet(data, false);
            if (hospitalAdapter.getItemCount() == 0) {
                acPresent.showNoDataDialog();
            }
            return;
        }
        // One request per header, tagged with its index i as remark; the model asks for three
        // hospitals per category at the current position.
        for (int i = 0; i < tempList.size(); i++) {
            final HospitalHeader type = tempList.get(i);
            mHospitalModel.reqHospital(i, type.getTypeUuid(), Position.getCurrentPosition().getLat(),
                    Position.getCurrentPosition().getLon(), new BlockCallBack() {
                        @Override
                        public void onReceiveBlock(List<Block> blockList, int totalNum) {
                            // Items are appended in the order responses arrive, each carrying its
                            // category header; a null or empty list adds nothing.
                            if (blockList != null && blockList.size() != 0) {
                                for (Block block : blockList) {
                                    HospitalItem item = new HospitalItem(mContext, block.getUuid(),
                                            block.getLogo(), block.getName(), block.getLat()
                                            , block.getLon(), block.getGrade(), block.getAddress());
                                    item.setHeader(type);
                                    realData.add(item);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            L.e("reqHospital--" + msg);
                            hadReqFailure = true;
                        }

                        @Override
                        public void onPostReq() {
                            resultNum++;
                            // The round ends on the tempList.size()-th onPostReq call: with 4
                            // categories, the fourth call publishes realData, whatever order the
                            // responses came in.
                            if (resultNum == tempList.size()) {
                                isRefreshing = false;
                                acPresent.hideLoading();
                                mHospitalView.setRefreshing(false);
                                data.clear();
                                data.addAll(realData);
                                hospitalAdapter.updateDataSet(data, false);
                                if (hospitalAdapter.getItemCount() == 0) {
                                    acPresent.showNoDataDialog();
                                }
                            }
                            // The error toast needs both a failed request and nothing at all to
                            // show; partial results are shown without it.
                            if (hadReqFailure && resultNum == tempList.size()) {
                                if (realData.size() == 0) {
                                    mHospitalView.showToast(R.string.net_error);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 子View和View都需要通过Present来处理交互
     *
     * @param view 被点击的view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            //搜索
            case R.id.ll_txt_search: {
                Intent intent = new Intent(mContext, SearchActivity.class);
                // The text search screen receives 2 under "type"; the voice search screen gets its
                // own hospital search-type constant.
                intent.putExtra("type", 2);
                mHospitalView.startActivityWithAnim(intent);
                break;
            }

            //语音
            case R.id.ib_voice_search: {
                Intent voiceSearchIntent = new Intent(mContext, VoiceSearchActivity.class);
                voiceSearchIntent.putExtra("searchType", VoiceSearchPresent.SEARCH_TYPE_HOSPITAL);
                mHospitalView.startActivityWithAnim(voiceSearchIntent);
                break;
            }
            default:
                break;
        }
    }

    public void startActivity(Intent intent) {
        mHospitalView.startActivity(intent);
    }

    public interface MHospitalAcPresent extends BaseAcPresent {

    }

    /**
     * Adds animated navigation, adapter installation and the refreshing indicator to BaseView for
     * this screen.
     */
    public interface MHospitalView extends BaseView {
        void startActivityWithAnim(Intent intent);

        void setRlvHospitalAdapter(BaseFlexibleAdapter hospitalAdapter);

        void setRefreshing(boolean b);
    }
}
